/*
 * A Renderable that draws the side-select image with two flashing arrows and turns a touch into a
 * delayed side choice. A touch in the bottom-left or bottom-right region stores a callback and
 * starts a fade. Each Update tick lowers the alpha of the menu and both arrows. Once the menu's
 * own alpha reaches zero or below, the stored callback runs, and it calls onObamaClick or
 * onRomneyClick if set. While fading, Draw paints black first.
 */
package com.jalrebex.pocketpoliticians;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.jalrebex.pocketpoliticians.engine.FlashyArrow;
import com.jalrebex.pocketpoliticians.engine.GameContext;
import com.jalrebex.pocketpoliticians.engine.Renderable;

import java.util.Date;

public class MainMenu extends Renderable {
	FlashyArrow blueArrow; 
	FlashyArrow redArrow;
	
	public Runnable onObamaClick = null;
	public Runnable onRomneyClick = null;
	/**
	 * This is built per touch and wraps the chosen click handler, so that handler is looked up
	 * only when the fade ends.
	 */
	public Runnable onTransitioned = null;
	
	// Transition Variables
	boolean doTransition = false;
	boolean skipDrawing = false;
	int transitionCount = 6;	
	Date startTime = null;

	public MainMenu(GameContext context, int x, int y) {
		super(context, null, x, y);
		bitmap = BitmapFactory.decodeResource(context.context.getResources(), R.drawable.selectscreen);
		blueArrow = new FlashyArrow(context, BitmapFactory.decodeResource(context.context.getResources(), R.drawable.bluearrow),320,170);
		redArrow = new FlashyArrow(context, BitmapFactory.decodeResource(context.context.getResources(), R.drawable.redarrow),30,170);
	}
	
	@Override
	public boolean onWorldTouch(float x, float y) {
		boolean isHandled = false;
		
		float left = 0;
		float bottom = context.screenHeight;
		float right = context.screenWidth;
		
		// The left hit box is x in (0, 230*xScale), within the bottom 450*yScale pixels. For
		// example, with a height of 1280 and yScale 1.0, y must lie strictly between 830 and 1280,
		// so points on the edges miss.
		if(x > left && x < left + (230 * context.xScale) && y > bottom - (450 * context.yScale) && y < bottom ){
			onTransitioned = new Runnable() {
				
				@Override
				public void run() {
					if(onObamaClick != null)
					 onObamaClick.run();
					
				}
			};
			TransitionFlash();
			isHandled = true;
		}else if(x > right - (230 * context.xScale) && x < right && y > bottom - (450 * context.yScale) && y < bottom){
			onTransitioned = new Runnable() {
				
				@Override
				public void run() {
					if(onRomneyClick != null)
						onRomneyClick.run();					
				}
			};
			TransitionFlash();
			isHandled = true;
		}
		
		return isHandled;
	}
	
	/**
	 * A second touch during a fade replaces the callback and restarts the time, but leaves alpha
	 * where it is, so the fade carries on.
	 */
	public void TransitionFlash(){
		startTime = new Date();
		transitionCount = 6;
		doTransition = true;
	}
	
	@Override
	public void Update() {
		// Each tick subtracts 18. From 255, the 14th tick passes 3 and the 15th passes -15, which
		// is roughly 0.6 s at the logic thread's 40 ms sleep.
		if(doTransition && transitionCount > 0){
			skipDrawing = true;
			int speed = 18;
			super.SetAlpha(super.GetAlpha() - speed);
			blueArrow.SetAlpha(blueArrow.GetAlpha() - speed);
			redArrow.SetAlpha(redArrow.GetAlpha() - speed);
			
			// The callback runs from Update, on the logic thread, while the view's list lock is
			// held.
			if(paint.getAlpha() <= 0)
			{
				if(onTransitioned != null)
				onTransitioned.run();
			}
		}
			
		super.Update();
		blueArrow.Update();
		redArrow.Update();		
	}

	@Override
	public void Draw(Canvas c) {
		// The black fill makes the fading image fade toward black instead of over the previous
		// frame.
		if(doTransition)
		c.drawColor(Color.BLACK);
		super.Draw(c);
		blueArrow.Draw(c);
		redArrow.Draw(c);
	}
	
	
}
