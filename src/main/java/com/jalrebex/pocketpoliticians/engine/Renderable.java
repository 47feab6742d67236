package com.jalrebex.pocketpoliticians.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A base drawable with a position, a velocity and a bitmap drawn through a matrix.
 */
public class Renderable
{
	// renderable properties
	protected float _x = 0.0f, _y = 0.0f, _vx = 0.0f, _vy = 0.0f;
	protected Paint paint = null;
	protected Matrix matrix = null;
	protected Bitmap bitmap = null;
	public float _width = 0.0f, _height = 0.0f, _scaleX = 1.0f, _scaleY = 1.0f;
	final public GameContext context;
	
	// onClick is invoked when this renderable was clicked
	public Runnable onClick = null;
	
	// initializes a new renderable
	public Renderable(GameContext gameCtx, Bitmap b, int x, int y)
	{
		bitmap = b;
		context = gameCtx;
		
		if (bitmap != null)
		{
			// The size is in screen pixels, so a 100px bitmap at xScale 1.5 gives a width of 150.
			_width = b.getWidth()*gameCtx.xScale;
			_height = b.getHeight()*gameCtx.yScale;
		}
		
		matrix = new Matrix();
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		
		_scaleX = gameCtx.xScale;
		_scaleY = gameCtx.yScale;
		
		SetX(x);
		SetY(y);
		
		matrix.setTranslate(_x, _y);
		// Translate comes before scale, so the top-left lands at (_x * _scaleX, _y * _scaleY); _x
		// 10 at scale 2 draws at 20.
		matrix.postScale(_scaleX, _scaleY);
	}
	
	// called by the game loop when a touch event occurs
	// returns true if this object is eligible to be the exclusive recipient of this touch
	public boolean onWorldTouch(float x, float y)
	{		
		// The box is where the matrix draws the bitmap, at the scaled position. The inequalities
		// are strict, so touches exactly on an edge miss. Returning false means this object never
		// claims the touch.
		float left = _x*_scaleX, top = _y*_scaleY;
		if (x > left && y > top && x < (left+_width) && y < (top+_height))
		{
			if (onClick != null)
				onClick.run();
		}
		
		return false;
	}
	
	public float GetAlpha()
	{
		return paint.getAlpha();
	}
	
	public void SetAlpha(float a)
	{
		// Negative values clamp to 0 and fractions are truncated.
		paint.setAlpha((int)Math.max(a, 0));
	}
	
	// set the scale for width and height of this renderable
	public void SetScale(float x, float y)
	{
		// The scale is relative to the context scale, so SetScale(1, 1) restores the default size.
		_scaleX = context.xScale * x;
		_scaleY = context.yScale * y;
		
		// update the width and height attributes
		if (bitmap != null)
		{
			_width = bitmap.getWidth() * _scaleX;
			_height = bitmap.getHeight() * _scaleY;
		}
	}
	
	// Sets the horizontal velocity
	public void SetVX(float vx)
	{
		_vx = vx;
	}
	
	// Sets the vertical velocity
	public void SetVY(float vy)
	{
		_vy = vy;
	}
	
	// Sets the horizontal position of the object
	public void SetX(float x)
	{
		_x = x;
	}
	
	// Sets the vertical position of the object
	public void SetY(float y)
	{
		_y = y;
	}
	
	public float GetX()
	{
		return _x;
	}
	
	public float GetY()
	{
		return _y;
	}
	
	/*
	 * TODO: Cache this stuff!
	 * */
	
	// Draws a rounded box with the specified parameters
	protected void drawRoundedBox(Canvas c, float x, float y, float width, float height, float radius, int color, int fillColor)
	{
		Paint pBorder = new Paint();
		Paint pFill = new Paint();
		pBorder.setColor(color);
		pFill.setColor(fillColor);
		
		// Both paints are drawn at 150 of 255 opacity.
		pBorder.setAlpha(150);
		pFill.setAlpha(150);
		
		RectF r, r2;
		r = new RectF(x, y, x+width, y+height);
		// The fill is inset by radius on every side, leaving a border band that wide. Width and
		// height must exceed 2 * radius.
		r2 = new RectF(x+radius, y+radius, x+width-radius, y+height-radius);
		
		c.drawRoundRect(r, radius, radius, pBorder);
		c.drawRoundRect(r2, radius, radius, pFill);
	}
	
	// updates the renderable object this should be called on every tick
	//	only override if you need specific functionality
	public void Update()
	{
		SetX(_x+_vx);
		SetY(_y+_vy);
		
		if (matrix != null)
		{
			// set translation and scale
			matrix.setTranslate(GetX(), GetY());
			matrix.postScale(_scaleX, _scaleY);
		}
	}
	
	// draws the renderable object this should be called on every frame
	// only override if you need specific functionality
	public void Draw(Canvas c)
	{
		// A Renderable built with a null bitmap must override this, as TextBlock does.
		c.drawBitmap(bitmap, matrix, paint);
	}
}
