package com.jalrebex.pocketpoliticians.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An NPC starts off-screen and runs pan-in, bounce, flash and fade effects, each advanced one step
 * per Update tick.
 */
public class NPC extends Renderable
{
	public boolean IsDead = false;
	
	// pan-in effect variables
	private boolean isPan = false;
	private boolean fadeOut = false;
	private boolean doFlash = false;
	private boolean doBounce = false;
	
	private float targetX = 0, targetY = 0;
	
	// bounce effect variables
	int bounceCount = 4;
	
	// flash effect variables
	final int count_time = 5;
	int cycleCounter = 5;
	int timeCounter = 4;
	
	public NPC(GameContext ctx, Bitmap b, int x, int y)
	{
		// position NPC outside the screen by default
		// position is set in pan-in
		super(ctx, b, -b.getWidth(), y);
		
		// initialize target position
		targetY = GetY();
	}
	
	// makes the generic NPC pan in.
	public void PanIn(int targetX)
	{
		// start NPC's position just off the screen
		SetX(-1 * (_width + 50));
		// Rebuilds the matrix so the off-screen position takes effect before the next draw.
		Update();
		
		// save target position
		this.targetX = targetX;
		
		isPan = true;
		// The pan stops on the first tick X passes targetX, so at 15 per tick it can end up to 15
		// beyond it.
		SetVX(15.0f);
	}
	
	// when called, the NPC bounces
	public void Bounce()
	{
		SetVY(-15.0f);
		bounceCount = 4;
		doBounce = true;
	}
	
	// when called, flashes
	public void Flash()
	{
		cycleCounter = 5;
		timeCounter = count_time;
		doFlash = true;
	}
	
	// fade character out
	public void FadeOut()
	{
		fadeOut = true;
	}
	
	// performed when the character is hit, override in inheriting classes
	public void HitEffect()
	{
	
	}
	
	@Override
	public void Update()
	{
		// STOP THE PANNING
		if (isPan && GetX() > targetX)
		{
			SetVX(0);
			isPan = false;
		}
		
		if (doBounce)
		{
			// Velocity reverses each time Y strays more than 25 from the Y set at construction,
			// and four reversals end the bounce.
			if (Math.abs(GetY() - targetY) > 25.0f)
			{
				bounceCount--;
				SetVY(-1 * _vy);
				// Steps back by the reversed velocity so the next tick starts inside the band
				// again.
				SetY(GetY() + _vy);
			}
			
			if (bounceCount == 0)
			{
				SetVY(0);
				doBounce = false;
			}
		}
		
		if (fadeOut)
		{
			if (paint.getAlpha() > 0)
			{
				// Losing 10 per tick, full alpha 255 reaches 0 in 26 ticks while the NPC sinks 2
				// per tick; after that it is marked dead.
				paint.setAlpha(Math.max(0, paint.getAlpha() - 10));
				SetVY(2.0f);
			}
			else
			{
				fadeOut = false;
				IsDead = true;
			}
		}
		
		if (doFlash)
		{
			// With Flash() setting timeCounter to 5, each cycle lasts 6 ticks, so five cycles take
			// 30 ticks.
			if (timeCounter > 0)
			{
				timeCounter--;
			}
			else
			{
				cycleCounter--;
				timeCounter = count_time;
			}
			
			// stop flashing once the cycles have run out
			if (cycleCounter <= 0 )
			{
				doFlash = false;
			}
		}
		
		// Runs last so velocity changes made above apply in this same tick.
		super.Update();
	}
	
	@Override
	public void Draw(Canvas c)
	{
		// Nothing draws until PanIn has set a nonzero targetX, and even-numbered flash cycles are
		// skipped.
		if (targetX != 0)
		{
			if ((cycleCounter % 2 == 0) && doFlash)
			{
				// hidden during this flash cycle
			}
			else
			{
				super.Draw(c);
			}
		}
	}
}
