/*
 * Builds the selection menu scene. Initialize first clears anything already registered, so calling
 * it again does not stack duplicates. It then registers the background image and then two arrows,
 * which draw in that order so the arrows appear over the background.
 */
package com.jalrebex.pocketpoliticians.engine.scenes;

import android.content.Context;

import com.jalrebex.pocketpoliticians.R;
import com.jalrebex.pocketpoliticians.engine.BitmapHelper;
import com.jalrebex.pocketpoliticians.engine.FlashyArrow;
import com.jalrebex.pocketpoliticians.engine.GameContext;
import com.jalrebex.pocketpoliticians.engine.Renderable;

public class MenuScene extends BaseScene
{
	public MenuScene(GameContext ctx, Context appCtx)
	{
		super(ctx, appCtx);
	}
	
	@Override
	public void initialize()
	{
		ClearElements();
		
		Renderable img = new Renderable(context, BitmapHelper.LoadResource(appContext, R.drawable.selectscreen), 0, 0);
		RegisterElement(img);
		
		// Both arrows start at the origin, since no position is set here.
		FlashyArrow redArrow = new FlashyArrow(context, BitmapHelper.LoadResource(appContext, R.drawable.redarrow), 0, 0);
		FlashyArrow blueArrow = new FlashyArrow(context, BitmapHelper.LoadResource(appContext, R.drawable.bluearrow), 0, 0);
		
		RegisterElement(redArrow);
		RegisterElement(blueArrow);
	}
}
