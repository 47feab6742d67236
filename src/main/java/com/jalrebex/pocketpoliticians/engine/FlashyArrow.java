package com.jalrebex.pocketpoliticians.engine;

import android.graphics.Bitmap;

public class FlashyArrow extends Renderable {
private final int threshold = 25;
int sign = 1;
int speed = 8;
int oY = 0;

	public FlashyArrow(GameContext context, Bitmap image, int x, int y) {
		super(context, image, x, y);
		oY= y;
		SetVY(speed);
	}
	
	@Override
	public void Update() {
		// Reverse direction once the arrow has moved far enough from its origin
		if(Math.abs(oY - GetY()) > threshold) {
			// The flip happens on the first frame past 25, so at speed 8 the arrow swings to about
			// ±32 from its origin.
			sign *= -1;
			SetVY(speed * sign);
		}
		
		super.Update();
	}

}
