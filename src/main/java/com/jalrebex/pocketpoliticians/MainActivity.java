/*
 * The activity wires a BattleView, a MusicManager, a GameContext and one GameInstance together and
 * switches between two scenes. Each scene is built by clearing the view and adding renderables. On
 * the main menu, a side choice calls InitializeSide and builds the battle scene. On game over, an
 * overlay is added whose yes option levels up, resets and rebuilds the battle, and whose no option
 * returns to the menu. Touches are rate-limited and forwarded to the view, and lifecycle callbacks
 * pause, resume or stop the music.
 */
package com.jalrebex.pocketpoliticians;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MotionEvent;

import com.jalrebex.pocketpoliticians.GameSystem.GameInstance;
import com.jalrebex.pocketpoliticians.engine.GameContext;
import com.jalrebex.pocketpoliticians.engine.GameOverBlock;
import com.jalrebex.pocketpoliticians.engine.HealthBlock;
import com.jalrebex.pocketpoliticians.engine.MenuBlock;
import com.jalrebex.pocketpoliticians.engine.NPC;
import com.jalrebex.pocketpoliticians.engine.Renderable;

import java.util.Date;

public class MainActivity extends Activity {
	MusicManager musicManager;
	
	// App Specific Defines
	int MAIN_INTRO = 0;
	int MAIN_MENU = 1;
	int BATTLE_INTRO = 3;
	int BATTLE_SCREEN = 4;
	int GAME_OVER = 5;
	
	// App State Variables
	int CURRENT_STATE = MAIN_INTRO;

	
	// Game Information
	GameContext gameContext = null;
	GameInstance instance = null;
	BattleView view = null;
	
	// Booleans
	boolean isMainMenu = true;
	boolean isPaused = false;
	/**
	 * This is set by the menu callbacks: true goes with side 1 and false with side 0.
	 * initBattleScene reads it to pick the opposite bitmap for the enemy.
	 */
	boolean isRomney = false;
	boolean isRomenyWinner = false;
	
	// Menus
	MenuBlock menu = null;
	HealthBlock userHealthBlock = null;
	/**
	 * The menu's turn callbacks read this field when they run, not when they are created.
	 */
	NPC enemy = null;
	
	
	// Game Over
	String gameOverText = "";
	
	// Temporary Variables
	float lastHealthOffset = -1;
	float startY = 0;
	int winCoolDown = 0;
	/**
	 * This holds the time of the last touch that was let through, and is null until the first one.
	 */
	Date lastClick = null;
	

	/**
	 * The scene is cleared first, then renderables are added bottom to top: background, menu,
	 * enemy and health blocks. Because the list order is also the touch order, the background is
	 * offered touches first.
	 */
	private void initBattleScene() {
		view.ClearScene();
		instance.GetEnemyPlayer().Initialize();
		instance.GetUserPlayer().Initialize();
		
		// The game-over block is added on top of the current battle scene without clearing it.
		instance.onGameOver = new Runnable() {
			
			@Override
			public void run() {
				instance.messages.clear();
				GameOverBlock block = new GameOverBlock(gameContext);
				
				//Yes click listener
				block.txtYes.onClick = new Runnable() {
					
					@Override
					public void run() {
						instance.GetUserPlayer().LevelUp();
						instance.Reset();
						// initBattleScene clears the scene, which removes this block, and
						// registers a fresh onGameOver.
						initBattleScene();
						
					}
				};
				
				// No click listener
				block.txtNo.onClick = new Runnable() {
					
					@Override
					public void run() {
						initMainMenuScreen();
						
					}
				};
				view.AddRenderable(block);
			}
		};
		
		// Setup the Battle Background
		Renderable background = new Renderable(gameContext, BitmapFactory.decodeResource(getResources(), R.drawable.flag), 0,0);
		view.AddRenderable(background);

		// Setup the Menu		
		menu = new MenuBlock(gameContext, instance);
		// The callbacks use the enemy field that is assigned further down, which is fine because
		// they only run after the scene is built.
		menu.onTurnStart = new Runnable() {
			
			@Override
			public void run() {
				enemy.Flash();
			}
		};
		
		menu.onEnemyTurnStart = new Runnable() {
			
			@Override
			public void run() {
				enemy.Bounce();				
			}
		};
		view.AddRenderable(menu);

		
		// Setup the Enemy
		int enemyBitmap = R.drawable.romney;
		if(isRomney)
			enemyBitmap = R.drawable.obama;
		
		enemy = new NPC(gameContext,BitmapFactory.decodeResource(getResources(),enemyBitmap),0,45);
		enemy.SetScale(0.75f, 0.75f);
		// The pan target is 480 minus the scaled width, unscaled by the screen factors. For
		// example, a width of 200 gives 480 - 150 = 330.
		enemy.PanIn((int) (480.0f - (enemy._width * 0.75f)));
		view.AddRenderable(enemy);
		
		
		HealthBlock opponentHealth = new HealthBlock(gameContext, instance.GetEnemyPlayer(),20,20);
		opponentHealth.SetTitle("A wild " + instance.GetEnemyPlayer().name);
		view.AddRenderable(opponentHealth);

		// The position is scaled by the screen factors. For example, with xScale and yScale both
		// 1.5, the block sits at (330, 885).
		userHealthBlock = new HealthBlock(gameContext, instance.GetUserPlayer(),(int)(220 * gameContext.xScale), (int)(590 * gameContext.yScale));
		userHealthBlock.SetTitle(instance.GetUserPlayer().name);
		userHealthBlock.isPlayerHealth = true;
		view.AddRenderable(userHealthBlock);
		
		musicManager.PlayMusic(musicManager.MUSIC_BATTLE);
		CURRENT_STATE = BATTLE_SCREEN;
	}
	
	// Sets up the main menu scene.
	public void initMainMenuScreen(){
		view.ClearScene();
		CURRENT_STATE = MAIN_MENU;
		MainMenu mainMenu = new MainMenu(gameContext, 0,0);
		// The bitmap choice in initBattleScene depends on isRomney, so it is set before
		// initBattleScene runs.
		mainMenu.onObamaClick = new Runnable() {
			
			@Override
			public void run() {
				isRomney = true;
				instance.InitializeSide(1);
				initBattleScene();

			}
		};
		
		mainMenu.onRomneyClick = new Runnable() {
			
			@Override
			public void run() {
				isRomney = false;
				instance.InitializeSide(0);
				initBattleScene();
			}
		};
		
		musicManager.PlayMusic(musicManager.MUSIC_MENU);
		view.AddRenderable(mainMenu);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		
		view = findViewById(R.id.battleView);
		musicManager = new MusicManager(this);
		
		gameContext = new GameContext();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Determine screen width/height
		gameContext.screenHeight = dm.heightPixels;
        gameContext.screenWidth = dm.widthPixels;
        gameContext.context = this;
        gameContext.musicManager = musicManager;
        // This must follow the screen size assignments, since the scale factors are used by every
        // scene built later.
        gameContext.RecalculateScale();
        
        // The same instance is shared with the view, whose logic thread calls Monitor on it, and
        // with the context.
        instance = new GameInstance(gameContext);
        view.ptrInstance = instance;
        gameContext.ptrInstance = instance;
        
		initMainMenuScreen();
	}
	

	
	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
        musicManager.PauseMusic();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		musicManager.StartMusic();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isPaused = true;
		musicManager.StopMusic();
	}
	
	/**
	 * Touches within 500 ms of the last accepted touch are dropped, and lastClick moves only when
	 * a touch is accepted. Every MotionEvent counts, including down, move and up. For example, if
	 * a touch is accepted at t=1000, one at t=1300 is dropped and one at t=1600 passes.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// rate limits touching to avoid sensitivity issues
		if(lastClick == null)
			lastClick = new Date();
		else{
			Date currentDate = new Date();
			if(currentDate.getTime() - lastClick.getTime() < 500)
			return false;
			lastClick =  new Date();
		}
					
		// Raw pixel coordinates are passed unchanged.
		view.onWorldTouch(event.getX(),event.getY());

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

}
