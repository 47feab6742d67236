/*
 * Draws one string as a bitmap-less Renderable, so the base class leaves width and height at zero
 * until setTextSize measures the text. Touches use a padded hit box, and unlike the base class a
 * hit returns true, so this block claims the touch.
 */
package com.jalrebex.pocketpoliticians.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextBlock extends Renderable
{
	public Paint textPaint = new Paint();
	protected String content;
	/**
	 * Static, so all text blocks share one default size.
	 */
	static float size = 20.0f;
	public Object tag;
	
	public TextBlock(GameContext ctx, String text)
	{
		super(ctx, null, 0, 0);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Typeface.MONOSPACE);
		textPaint.setFakeBoldText(true);
		
		// Content must be set before setTextSize, because the width is measured from it.
		content = text;
		setTextSize(size);
	}
	
	public void setTextSize(float txtSize)
	{
		// For example, size 20 with txtScale 1.5 gives 30 pixels, which also becomes _height.
		txtSize *= context.txtScale;
		textPaint.setTextSize(txtSize);
		_height = txtSize;
		_width = (int)textPaint.measureText(content);
	}
	
	@Override
	public boolean onWorldTouch(float x, float y)
	{
		// _y is the text baseline, so the vertical range spans a full height plus padding above
		// and below it.
		boolean hit = true;
		float padding = 20 * context.yScale;
		
		if (x <= _x) hit = false;
		if (x >= _x+_width) hit = false;
		if (y <= _y-_height-padding) hit = false;
		if (y >= _y+_height+padding) hit = false;
		
		if (hit)
		{
			if (onClick != null)
				onClick.run();
		}
		
		return hit;
	}
	
	@Override
	public void Draw(Canvas c)
	{		
		// draw the text
		c.drawText(content, _x, _y, textPaint);
	}
}
