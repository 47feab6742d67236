package com.jalrebex.pocketpoliticians.engine.scenes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jalrebex.pocketpoliticians.engine.GameContext;
import com.jalrebex.pocketpoliticians.engine.Renderable;

import java.util.ArrayList;

/**
 * A scene owns a list of renderables that are updated and drawn in registration order.
 */
public abstract class BaseScene
{
	// Fade effect code
	private RectF screenBounds = null;
	private Paint pEffect = null;
	
	private boolean mFadeOut = false;
	
	// elements on this scene
	private ArrayList<Renderable> elements = new ArrayList<Renderable>();
	
	// flags
	public boolean mPaused = false;
	public boolean mVisible = true;
	
	// runs once when the scene is fully faded out
	public Runnable onFadeComplete = null;
	
	// when the user triggers a scene-specific event, this runnable is called
	public Runnable onScreenFinished = null;
	
	// scene context
	protected GameContext context;
	protected Context appContext;
	
	public BaseScene(GameContext ctx, Context appCtx)
	{
		pEffect = new Paint();
		
		context = ctx;
		appContext = appCtx;
		
		screenBounds = new RectF(0, 0, context.screenWidth, context.screenHeight);
		
		pEffect.setColor(Color.BLACK);
		pEffect.setAlpha(0);
	}
	
	protected void TriggerFinish()
	{
		if (onScreenFinished != null)
			onScreenFinished.run();
	}
	
	public void FadeOut()
	{
		mFadeOut = true;
	}
	
	// register an element into the list
	public void RegisterElement(Renderable item)
	{
		elements.add(item);
	}
	
	// unregister all elements
	public void ClearElements()
	{
		elements.clear();
	}
	
	// called by the engine to initialize this scene
	public abstract void initialize();
	
	// called by engine to update scene logic
	public void onUpdate()
	{
		if (mFadeOut)
		{
			// increase alpha
			pEffect.setAlpha(Math.min(pEffect.getAlpha() + 5, 255));
			if (pEffect.getAlpha() == 255 && onFadeComplete != null)
			{
				onFadeComplete.run();
				onFadeComplete = null;
			}
		}
		
		if (!mPaused)
		{
			// size() is read on each pass, so elements added during an Update are also updated in
			// this pass.
			for (int i = 0; i < elements.size(); i++)
				elements.get(i).Update();
		}
	}
	
	// called by engine to draw the scene
	public void onDraw(Canvas c)
	{
		// Pausing hides the elements as well as freezing them.
		if (!mPaused && mVisible)
		{
			for (int i = 0; i < elements.size(); i++)
				elements.get(i).Draw(c);
		}
		
		if (mFadeOut)
		{
			// The overlay is drawn after the elements, so it darkens them.
			c.drawRect(screenBounds, pEffect);
		}
	}
}
