/*
 * Draws the end-of-game overlay. A translucent black layer covers the screen, and a centred box
 * holds a win or loss prompt with YES and NO text buttons. A touch is passed to YES first and only
 * reaches NO if YES reports no hit. Update advances both buttons before its own update. The
 * buttons are moved inside Draw, so their hit positions follow the box only once a frame has been
 * drawn.
 */
package com.jalrebex.pocketpoliticians.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

public class GameOverBlock extends Renderable {

	public TextBlock txtYes=null,txtNo=null; 
	
	private Paint pText,pAlphaChannel;
	private RectF rAlphaBox;
	
	public GameOverBlock(GameContext myContext) {
		super(myContext, null,0,0);
		
		txtYes = new TextBlock(context,"YES");
		txtNo = new TextBlock(context,"NO");
		
		pAlphaChannel = new Paint();
		pText = new Paint();
		
		// The overlay size comes from the screen size at construction. A later change to
		// screenWidth or screenHeight does not resize it.
		rAlphaBox = new RectF(0,0,context.screenWidth,context.screenHeight);
		
		pAlphaChannel.setColor(Color.BLACK);
		
		pText.setColor(Color.WHITE);
		pText.setTextSize((14)*context.txtScale);
		pText.setTypeface(Typeface.MONOSPACE);
		
		// An alpha of 60 out of 255 leaves the game visible through the black layer.
		pAlphaChannel.setAlpha(60);
		pText.setAlpha(255);
	}
	
	public boolean onWorldTouch(float x,float y){
		return txtYes.onWorldTouch(x, y) || txtNo.onWorldTouch(x, y);
	}
	
	public void Update(){
		txtYes.Update();txtNo.Update();
		
		super.Update();
	}

	public void Draw(Canvas c){
		c.drawRect(rAlphaBox, pAlphaChannel);
		
		// The box is 350x250 in reference units. At scale 1 on a 480x800 screen, this centres it
		// at boxX 65 and boxY 275.
		float menuWidth = 350*context.xScale; float menuHeight = 250*context.yScale;
		float boxX = ((context.screenWidth - menuWidth)/2) ;
		float boxY = ((context.screenHeight - menuHeight)/2);
		
		drawRoundedBox(c, boxX,boxY,menuWidth,menuHeight, 3f, Color.BLACK, Color.GRAY);
		
		String message = "TEST MESSAGE";
		// Without a game instance the placeholder text stays. Otherwise playerDied chooses the
		// loss text over the win text.
		if(context != null && context.ptrInstance != null){
			if(context.ptrInstance.playerDied)message = "You lost! Play again?";
			else message = "You've Won! Play again?";
		}
		
		// The left edge is chosen so the measured text sits centred in the box.
		float centerX = boxX + (menuWidth - pText.measureText(message) )/2;
		float oY = boxY + 50*context.yScale;
		
		c.drawText(message, centerX, oY, pText);
		
		//Draw buttons
		txtYes.SetX(boxX + txtYes._width + 10);
		txtYes.SetY(boxY + 150*context.yScale);
				
		txtNo.SetX(boxX + menuWidth - txtNo._width - 10 - 10);
		txtNo.SetY(boxY + 150*context.yScale);
		
		txtYes.Draw(c);txtNo.Draw(c);
		
	}

}
