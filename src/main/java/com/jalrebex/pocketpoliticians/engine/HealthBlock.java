/*
 * Draws a health panel for one Politician: a rounded box with its name, its level, a health bar
 * and an HP readout. Each Update polls the politician. When its health differs from the cached
 * value, Update stores the new value and starts a flash, which Draw counts down and uses to switch
 * the bar colour. For the player's panel, Update also bobs the box around its starting y while it
 * is the player's turn and no messages are queued.
 */
package com.jalrebex.pocketpoliticians.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.jalrebex.pocketpoliticians.GameSystem.Politician;

public class HealthBlock extends Renderable {

	//Settings
	float level = 10;
	/**
	 * The last health value read from the politician. Any change starts a flash, whether health
	 * went up or down.
	 */
	float health = 100;
	/**
	 * The starting y, which the bobbing in Update stays centred on.
	 */
	float oY = 0;
	public boolean isPlayerHealth = false;

	Paint borderPaint = null;
	Paint fillPaint = null;
	Paint healthPaint = null;
	Paint flashPaint = null;
	Paint pText;
	
	//Settings
	public String title = "A wild OBAMA";

	TextBlock txtName=null;
	TextBlock txtLevel=null;
	
	Politician self;
	
	//Some animation properties
	private boolean doFlash = false;
	private int flashCounter = 10;
	private int flashCycle = 5;

	/**
	 * The width and height are fixed at 250x80 reference units, scaled once here.
	 */
	public HealthBlock(GameContext myContext,Politician politician,int x,int y) {
		super(myContext,null,x,y);

		_width = 250*myContext.xScale;
		_height = 80*myContext.yScale;
		oY = y;
		self = politician;

		borderPaint = new Paint();
		fillPaint = new Paint();
		healthPaint = new Paint();
		flashPaint = new Paint();
		pText = new Paint();

		//Initialize text
		txtName = new TextBlock(myContext,title);
		txtLevel = new TextBlock(myContext,"Lv: " + level);
		txtName.setTextSize(14);
		txtLevel.setTextSize(14);

		pText.setTextSize((12)*myContext.txtScale);

		borderPaint.setColor(Color.rgb(115,133,133));
		fillPaint.setColor(Color.rgb(4,24,43));
		healthPaint.setColor(Color.rgb(171,17,17));
		flashPaint.setColor(Color.rgb(55,6,10));

		pText.setColor(Color.WHITE);
	}

	public void SetTitle(String title){
		this.title = title;
		txtName.content = title;
	}

	/**
	 * Does nothing while a flash is running, so repeated changes do not restart it. A flash lasts
	 * 4 cycles of 11 drawn frames each, because Draw counts flashCounter from 10 down to below 0
	 * before it lowers flashCycle.
	 */
	public void Flash(){
		if(!doFlash) {
			flashCounter = 10;
			flashCycle = 4;
			doFlash = true;
		}
	}
	
	public void Update() {
		// When the box is more than 10 pixels above its start it moves down at 1.5 per update, and
		// more than 10 below it moves up. A zero velocity is kicked to 1.5 so the box never rests
		// between the bounds. At any other time the velocity is set to zero, wherever the box is.
		if(isPlayerHealth && context.ptrInstance != null) {
			if(context.ptrInstance.currentPlayer == 0 && context.ptrInstance.messages.size() == 0) {
				float diff  = oY - GetY();
				if(_vy == 0)SetVY(1.5f);
				
				if(diff > 10)SetVY(1.5f);
				else if (diff  < -10)SetVY(-1.5f);
			}else SetVY(0.0f);
		}

		// The level text refreshes only when a game instance is set.
		if(context != null && context.ptrInstance != null)
			txtLevel.content = "Lv: " + self.GetLevel();

		// This is an exact float comparison, so any change in health, however small, triggers a
		// flash.
		if(self.GetHealth() !=  health) {
			Log.d("INFO","Flashing");
			health = self.GetHealth();Flash();
		}

		super.Update();
	}

	public void Draw(Canvas c) {
		float txtPadding = 10*context.txtScale;
		float border = 3;
		float healthPadding = 2;
		float healthHeight = 18*context.yScale;
		float healthYPadding = 20*context.yScale;
		
		c.drawRoundRect(new RectF(_x,_y,_x+_width,_y+_height), txtPadding ,txtPadding, borderPaint);
		c.drawRoundRect(new RectF(_x+border,_y+border,_x+_width-border,_y+_height-border), context.xScale*txtPadding,context.yScale*txtPadding, fillPaint);
		
		float healthWidth = _width * 0.85f;
		// This is the width of lost health. For example, with _width 250 and health 40,
		// healthWidth is 212.5 and lostHealthWidth is 127.5.
		float lostHealthWidth =  healthWidth * ((100-self.GetHealth()) / 100.0f);
		// The offset centres the bar, which is 85% of the panel width, inside the panel.
		float barOffset = (_width /2) - healthWidth/2;
		float barX = _x + barOffset;

		txtName.SetX((int)(barX));
		txtName.SetY((int)(_y+border+(15.0f*context.yScale)+healthPadding ));

		txtLevel.SetX((int)(barX+healthWidth - txtLevel._width +5));
		txtLevel.SetY((int)(_y+border+(15.0f*context.yScale)+healthPadding ));

		txtName.Draw(c);txtLevel.Draw(c);

		// The flash advances once per Draw, not once per Update. doFlash clears when the cycle
		// count reaches zero.
		if(doFlash && flashCycle > 0) {
			flashCounter--;
			if(flashCounter < 0) {
				flashCounter = 10;
				flashCycle--;
			}
			if(flashCycle <= 0){ doFlash = false;} 
		}

		Paint pHealth = healthPaint;
		// The flash colour shows on even cycles (4 and 2), so a new flash starts dark. The bar is
		// then drawn in full in this colour, and the lost share is covered from the left in the
		// panel's fill colour.
		if(doFlash && flashCycle % 2 == 0) pHealth = flashPaint;

		//Red background of the health bar
		c.drawRect(new RectF(barX,_y+border+5+txtName._height+healthYPadding,_x+border+5+ healthWidth,_y+border+5+txtName._height + healthHeight + healthYPadding),pHealth);
		//draw the top fill of the rectangle
		c.drawRect(new RectF(barX, _y + border +5+ txtName._height + healthYPadding,_x + border + 5 + lostHealthWidth ,_y + border +5+ txtName._height +healthHeight+healthYPadding),fillPaint);
		//Draw the health text
		c.drawText("HP: (" + (short)health +"/100)", barX, _y + (15*context.yScale) + border + txtName._height+5,pText);
	}

}
