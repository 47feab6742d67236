/*
 * Shared settings handed to every renderable: the screen size, scale factors against a 480x800
 * reference, the Android Context, the music manager and the current game instance. The screen size
 * starts at the reference size. After a caller writes screenWidth and screenHeight, it must call
 * RecalculateScale so the scale factors match the new size.
 */
package com.jalrebex.pocketpoliticians.engine;

import android.content.Context;
import android.util.Log;

import com.jalrebex.pocketpoliticians.GameSystem.GameInstance;
import com.jalrebex.pocketpoliticians.MusicManager;

public class GameContext {
	/**
	 * Reference layout size. Drawing code writes sizes in these units and multiplies them by
	 * xScale and yScale.
	 */
	private static final float GLOBAL_REFERENCE_HEIGHT= 800.0f;
	private static final float GLOBAL_REFERENCE_WIDTH= 480.0f;

	//These are the screen resolutions
	public float screenWidth, screenHeight;

	//Expressed as number
	public float xScale=1,yScale=1;
	public float txtScale=1;//approximation of the font scale

	public Context context = null;
	
	public MusicManager musicManager = null;
	
	//Pointers
	public GameInstance ptrInstance = null;

	public GameContext() {
		screenWidth = GLOBAL_REFERENCE_WIDTH;
		screenHeight= GLOBAL_REFERENCE_HEIGHT;
	}
	
	public void RecalculateScale() { 
		xScale = screenWidth/GLOBAL_REFERENCE_WIDTH;
		yScale = screenHeight/GLOBAL_REFERENCE_HEIGHT;
	
		if (screenHeight!=GLOBAL_REFERENCE_HEIGHT){
			// Skipped when the height equals the reference, because that would divide by zero, so
			// txtScale keeps its last value. For example, 720x1280 gives 1 - (480-720)/(800-1280)
			// = 1 - 0.5 = 0.5.
			txtScale = 0 - ((GLOBAL_REFERENCE_WIDTH- screenWidth)/(GLOBAL_REFERENCE_HEIGHT - screenHeight)) + 1;
		}
		
		Log.d("INFO","screenWidth: " + screenWidth); 
		Log.d("INFO","screenHeight: " + screenHeight);
		Log.d("INFO","Xscale: " + xScale);
		Log.d("INFO","Yscale: " + yScale);
		Log.d("INFO","TXTscale: " + txtScale);
	}
	
}
