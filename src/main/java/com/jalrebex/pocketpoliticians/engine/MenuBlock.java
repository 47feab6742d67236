/*
 * Runs the battle command bar at the bottom of the screen as a state machine held in currentMenu.
 * In MENU_CHECK and MENU_WAIT, Update pulls the next message from the GameInstance and switches to
 * MENU_MESSAGE. A touch then returns to MENU_CHECK to fetch the next message. Callbacks installed
 * on the instance move the bar to MENU_MAIN, MENU_MESSAGE or MENU_WAIT as turns start and end.
 * MENU_MAIN shows four action buttons and MENU_ATTACK shows up to four ability buttons. Each
 * button handler calls the instance and then returns to MENU_CHECK, so the messages it produced
 * are shown.
 */
package com.jalrebex.pocketpoliticians.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;

import com.jalrebex.pocketpoliticians.GameSystem.Ability;
import com.jalrebex.pocketpoliticians.GameSystem.GameInstance;
import com.jalrebex.pocketpoliticians.GameSystem.Politician;

import java.util.ArrayList;

public class MenuBlock extends Renderable {

	Paint barFillPaint = null;
	Paint barBorderPaint = null;
	Paint messagePaint = null;
	Paint menuBorderPaint = null;
	Paint menuFillPaint = null;
	Paint menuTextPaint = null;

	Paint subMenuBorder = null;
	Paint subMenuFill = null;

	Paint darkBluePaint = null;

	/**
	 * These state codes are only compared with each other, so they just need to differ.
	 */
	private int MENU_ATTACK = 1;
	private int MENU_MAIN = 5;
	private int MENU_MESSAGE = 6;
	private int MENU_CHECK = 7;
	private int MENU_WAIT = 8;

	/**
	 * True while the computer acts. Draw then uses the dark blue background instead of the normal
	 * fill.
	 */
	boolean enemyMenu = false; 
	
	/**
	 * Starting in MENU_CHECK means any messages already queued are shown before the main menu.
	 */
	private int currentMenu = MENU_CHECK;
	private float width = 400;
	private float height = 120;
	/**
	 * The share of the bar width taken by the main action box. For example, 480 * 0.45 gives 216.
	 */
	private float menuWidth = 0.45f;	

	public Runnable onTurnStart = null; //Called when LocalPLayerTurn Starts
	public Runnable onEnemyTurnStart = null;
	public boolean showMessage = false;
	public String currentMessage = "";

	private final GameInstance ptrInstance;
	private final Politician ptrPlayer;

	private ArrayList<MenuOption> options = null;

	private ArrayList<TextBlock> menuButtons = null;
	private ArrayList<TextBlock> attackButtons = null;

	public MenuBlock(GameContext myContext,GameInstance instance) {
		super(myContext, null,0,0);

		height *= context.yScale;
		width = context.screenWidth;
		_width = width;_height = height;

		// The bar sits against the bottom edge and spans the full screen width.
		SetY(context.screenHeight-height);

		ptrInstance = instance;
		// The number of attack buttons is fixed here from the player's abilities. Update later
		// reads abilities by the same index, so that list must keep at least that many entries.
		ptrPlayer = ptrInstance.GetUserPlayer();

		// These assignments replace any callbacks the instance already held. Only one MenuBlock
		// can drive an instance at a time.
		ptrInstance.onTurnStart = new Runnable() {
			@Override
			public void run() {
				enemyMenu = false;
				currentMenu = MENU_MESSAGE;
			}
		};
		// The computer turn runs at once, inside this callback. MENU_WAIT then lets Update pick up
		// the messages that turn produced.
		ptrInstance.onTurnEnd = new Runnable() {
			@Override
			public void run() {
				ptrInstance.DoComputerTurn();
				if(onEnemyTurnStart != null)onEnemyTurnStart.run();
				enemyMenu = true;
				currentMenu = MENU_WAIT;
			}
		};
		ptrInstance.onEnemyTurnEnd = new Runnable() {
			@Override
			public void run() {
				currentMenu = MENU_MAIN; enemyMenu = false;
			}
		};
		
		ptrInstance.onMessagesCycled =  new Runnable() {
			@Override
			public void run() {
				currentMenu = MENU_MAIN;
			}
		};

		options = new ArrayList<MenuOption>();
		menuButtons = new ArrayList<TextBlock>();
		attackButtons = new ArrayList<TextBlock>();

		for(int i=0;i<ptrPlayer.abilities.size();i++) {
			final Ability ability  = ptrPlayer.abilities.get(i);
			final TextBlock newTextBlock = new TextBlock(context, ability.title);
			newTextBlock.setTextSize(18);
			newTextBlock.paint.setFakeBoldText(false);
			// The handler reads the ability from the tag rather than the captured variable, so the
			// refresh in Update decides which ability is used.
			newTextBlock.tag = ability;
			newTextBlock.onClick  = new Runnable() {
				@Override
				public void run() {
					ptrInstance.DoAttack((Ability)newTextBlock.tag);
					currentMenu = MENU_CHECK;
					// This runs this block's own onTurnStart field, not the instance callback of
					// the same name.
					if(onTurnStart != null)onTurnStart.run();
				}
			};
			attackButtons.add(newTextBlock);
		}
		
		TextBlock txtFight = new TextBlock(context, "FIGHT");
		txtFight.setTextSize(16);
		txtFight.onClick  = new Runnable() { @Override public void run() {currentMenu = MENU_ATTACK;} };
		TextBlock txtResearch = new TextBlock(context, "RESEARCH");
		txtResearch.setTextSize(16);
		txtResearch.onClick  = new Runnable(){
			@Override
			public void run() {
				ptrInstance.DoResearch();
				currentMenu = MENU_CHECK;
			}
		};
		TextBlock txtRun = new TextBlock(context, "RUN");
		txtRun.setTextSize(18);
		txtRun.onClick  = new Runnable(){
			@Override
			public void run() {
				ptrInstance.TryRun();
				currentMenu = MENU_CHECK;
			}
		};
		TextBlock txtBag = new TextBlock(context, "HEAL");
		txtBag.setTextSize(18);
		txtBag.onClick  = new Runnable(){
			@Override
			public void run() {
				ptrInstance.DoHeal();
				currentMenu = MENU_CHECK;
			}
		};

		// List order sets the layout in Draw: index 0 is top-left, 1 top-right, 2 bottom-left and
		// 3 bottom-right. This puts FIGHT and HEAL on top and RESEARCH and RUN below.
		menuButtons.add(txtFight);
		menuButtons.add(txtBag);
		menuButtons.add(txtResearch);
		menuButtons.add(txtRun);

		barFillPaint = new Paint();
		barBorderPaint = new Paint();
		menuBorderPaint = new Paint();
		menuFillPaint = new Paint();
		menuTextPaint = new Paint();
		messagePaint = new Paint();
		subMenuBorder = new Paint();
		subMenuFill = new Paint();
		darkBluePaint = new Paint();

		barFillPaint.setColor(Color.rgb(46,54,67));
		barBorderPaint.setColor(Color.rgb(84,97,105));
		menuBorderPaint.setColor(Color.rgb(1,63,138));
		darkBluePaint.setColor(Color.rgb(0, 1, 65));
		menuFillPaint.setColor(Color.rgb(4,24,43));
		menuTextPaint.setColor(Color.WHITE);
		messagePaint.setColor(Color.WHITE);

		subMenuBorder.setColor(Color.rgb(146,0,5));
		subMenuFill.setColor(Color.rgb(4,24,43));

		menuTextPaint.setTypeface(Typeface.MONOSPACE);
		menuTextPaint.setTextSize(18*context.txtScale);
		
		messagePaint.setTypeface(Typeface.MONOSPACE);
		messagePaint.setTextSize(18*context.txtScale);

	}

	public void ClearOptions() {
		options.clear();
	}

	public void AddOption(String text,Handler event) {
		MenuOption option = new MenuOption();
		option.text = text; option.event = event;
		options.add(option);
	}

	/**
	 * The touch that dismisses a message moves to MENU_CHECK before the buttons are tested, so it
	 * never presses a button. Only the buttons of the current menu get the touch. Once a hit is
	 * found, including one from the bar itself, the remaining buttons are skipped, so at most one
	 * button fires.
	 */
	public boolean onWorldTouch(float x,float y) {
		if(currentMenu == MENU_MESSAGE)currentMenu = MENU_CHECK;
		boolean mWasHit = super.onWorldTouch(x,y);

		if(currentMenu == MENU_MAIN) {
			for(Renderable txtBlock : menuButtons) {
				if(mWasHit || txtBlock.onWorldTouch(x, y)) mWasHit = true;
			}
		}else if(currentMenu == MENU_ATTACK) {
			for(Renderable txtBlock : attackButtons) {
				if(mWasHit || txtBlock.onWorldTouch(x, y)) mWasHit = true;
			}
		}

		return mWasHit;
	}

	/**
	 * Button titles and tags are copied from the player's abilities every frame, so changes to
	 * abilities show up without rebuilding the buttons.
	 */
	public void Update() {
		for(int i=0;i<attackButtons.size();i++){
			TextBlock button = attackButtons.get(i);
			Ability ability = ptrPlayer.abilities.get(i);
			button.tag = ability;
			button.content = ability.title;
		}

		// Messages are polled only in these two states. A null message leaves the state unchanged
		// until a callback moves it on.
		if(currentMenu == MENU_CHECK || currentMenu == MENU_WAIT) {
			//Check the messages
			String msg = ptrInstance.GetNextMessage();

			if(msg != null){
				currentMessage = msg;
				currentMenu = MENU_MESSAGE;
			}
		}


		super.Update();
	}

	/**
	 * Only MENU_ATTACK draws anything. Any other menu type draws nothing.
	 */
	private void drawSubMenu(Canvas c,int menuType) {
		if(menuType == MENU_ATTACK){

			int border = 5;

			c.drawRoundRect(new RectF(_x,_y,_x + width,_y + height), 10, 10, subMenuBorder);
			c.drawRoundRect(new RectF(_x + border, _y + border, _x + width - border,_y + height - border), 5, 5,subMenuFill);

			for(int i=0;i<ptrPlayer.abilities.size();i++) {
				// Only the first four abilities get a corner slot. Any extra abilities are not
				// drawn or placed.
				if(i < 4) {
					float px = 0,py=0;

					float txtPadding = 30*context.txtScale;
					String txt = ptrPlayer.abilities.get(i).title;
					if(i == 0)
					{
						px = _x + txtPadding;
						py = _y + txtPadding;
					}
					else if(i == 1) //Top right
					{
						// Right-side entries end txtPadding short of the right edge. The text is
						// measured with menuTextPaint rather than the button's own paint.
						px = _x  - txtPadding + width - (int)menuTextPaint.measureText(txt);
						py = _y + txtPadding;
					}
					else if (i== 2)//bottom left
					{
						px = _x + txtPadding;
						py = _y + height - txtPadding;
					}
					else if (i== 3)//bottom right
					{
						px = _x  - txtPadding + width - (int)menuTextPaint.measureText(txt);
						py = _y + height - txtPadding;
					}

					TextBlock block = attackButtons.get(i);
					block.SetX(px);block.SetY(py);
					block.Draw(c);
				}
			}

		}
	}

	//override
	public void Draw(Canvas c) {
		float border = 5;
		c.drawRoundRect(new RectF(_x,_y,_x + width,_y + height), 10, 10, barBorderPaint);
		
		if(!enemyMenu)c.drawRect(new RectF(_x + border,_y + border,_x + width - border,_y + height - border), barFillPaint);
		else c.drawRect(new RectF(_x + border,_y + border,_x + width - border,_y + height - border),darkBluePaint);

		// The null guard keeps measureText and drawText from receiving null.
		if(currentMessage == null)currentMessage = ""; 
		if(currentMenu == MENU_MESSAGE) {
			float centerY = _y + height/2 ;
			float centerX = _x + width/2 - menuTextPaint.measureText(currentMessage)/2;

			c.drawText(currentMessage, centerX, centerY, menuTextPaint);

		}
		else if(currentMenu == MENU_MAIN ) {
			// In the main menu, currentMessage is rebuilt from the player's name every frame,
			// replacing the last game message.
			currentMessage = "What will "+ptrPlayer.name+" do?";
			float messageX = _x + border + 15*context.xScale;
			float messageY =  _y + height/2;
			c.drawText(currentMessage, messageX, messageY, messagePaint);

			// The box is anchored to the right. For example, a width of 480 at _x 0 gives mWidth
			// 216 and mX 269.
			float mWidth = (int)(width*menuWidth);
			float mHeight = height;
			float mPadding = 5;
			float mFillPadding = 1;

			float mX = _x + width - mWidth + mPadding;
			float mY = _y + mPadding;

			c.drawRoundRect(new RectF(_x +  width - mWidth + mPadding, _y + mPadding, _x + width - mPadding,_y + mHeight - mPadding),5, 5, menuBorderPaint);
			c.drawRoundRect(new RectF(_x +  width - mWidth + border+ mPadding + mFillPadding, _y + border + mPadding + mFillPadding, _x + width - border - mPadding- mFillPadding,_y + mHeight - border - mPadding - mFillPadding),7, 7, menuFillPaint);

			for(int i=0;i<menuButtons.size();i++) {
				TextBlock txtBlock = menuButtons.get(i);
				String text = txtBlock.content;

				float x=0,y=0;
				float padding = 25*context.txtScale;
				if(i == 0) {
					x = mX + padding + mFillPadding ;
					y = mY + padding + border + mFillPadding;
				}else if(i == 1) { //Top right
					x= mX + mWidth - padding - mFillPadding - menuTextPaint.measureText(text);
					y= mY + padding + border + mFillPadding;
				}else if(i == 2) { //Bottom left
					x = mX + padding + mFillPadding ;
					// Since mHeight equals height, this matches the bottom-right row's y.
					y = height + mY - padding - mFillPadding;
				}else if(i == 3) { //Bottom right
					x= mX + mWidth - padding - mFillPadding - menuTextPaint.measureText(text);
					y= mY + mHeight - padding - mFillPadding;
				}
				txtBlock.SetX((int)x); txtBlock.SetY((int)y);
				txtBlock.Draw(c);

			}
		}else if(currentMenu == MENU_ATTACK) {
			drawSubMenu(c, MENU_ATTACK);
		}

	}

}
