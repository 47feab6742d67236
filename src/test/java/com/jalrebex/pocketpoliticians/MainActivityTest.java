/*
 * Drives MainActivity under Robolectric through side selection, message reading, each battle
 * command, game over, the touch throttle, music across the lifecycle, the options menu and surface
 * recreation. Reflection helpers reach private state (the view's objects list, the music player,
 * politician stats) so a test can rig an outcome, for example by setting accuracy to 0. Touch
 * calls the view's world-touch handler directly, while Dispatch goes through dispatchTouchEvent
 * and so meets the activity's half-second filter. Every test starts from a freshly set-up
 * activity.
 */
package com.jalrebex.pocketpoliticians;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.jalrebex.pocketpoliticians.GameSystem.Politician;
import com.jalrebex.pocketpoliticians.engine.GameOverBlock;
import com.jalrebex.pocketpoliticians.engine.Renderable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each job through MainActivity, with the surface left uncreated: the test does the view's logic
 * loop (Monitor, then Update on every renderable) and drawing itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * Rebuilt by Start before each test, so no test sees another's activity.
	 */
	ActivityController<MainActivity> controller;
	MainActivity activity;
	/**
	 * A 480x800 bitmap, matching the configured screen size, that Frame draws onto.
	 */
	final Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

	@Before
	public void Start() {
		// Gives every media source a 250 ms length with no preparation delay, so the shadow player
		// can prepare and play whatever the activity loads.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
		// setup() takes the activity through create, start and resume, which starts the menu
		// music.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * getDeclaredField looks only at the object's exact runtime class, so an inherited field is
	 * not found and this throws NoSuchFieldException.
	 */
	static Object Field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * setFloat requires a primitive float field. A stat of any other type makes this throw.
	 */
	static void Set(Politician politician, String stat, float value) throws Exception {
		Field field = Politician.class.getDeclaredField(stat);
		field.setAccessible(true);
		field.setFloat(politician, value);
	}

	static float Get(Politician politician, String stat) throws Exception {
		return (Float) Field(politician, stat);
	}

	@SuppressWarnings("unchecked")
	ArrayList<Renderable> Objects() throws Exception {
		return (ArrayList<Renderable>) Field(activity.view, "objects");
	}

	MediaPlayer Music() throws Exception {
		return (MediaPlayer) Field(activity.musicManager, "player");
	}

	/**
	 * Stands in for the logic thread: one Monitor call and one Update on every renderable per
	 * tick. The index loop re-reads the size on each pass, so renderables added during an Update
	 * are updated in the same tick and no iterator is broken.
	 */
	void Tick(int times) throws Exception {
		for (int t = 0; t < times; t++) {
			activity.instance.Monitor();
			ArrayList<Renderable> objects = Objects();
			for (int i = 0; i < objects.size(); i++) objects.get(i).Update();
		}
	}

	void Frame() throws Exception {
		for (Renderable object : Objects()) object.Draw(screen);
	}

	void Touch(float x, float y) {
		activity.view.onWorldTouch(x, y);
	}

	/**
	 * Sends only ACTION_DOWN. Going through the activity means lastClick decides whether the touch
	 * is kept.
	 */
	void Dispatch(float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Touches each shown message away until the menu asks again; returns the messages shown. */
	List<String> Read() throws Exception {
		// Each round ticks, draws, records the message and taps the centre to dismiss it, for at
		// most 40 rounds. A message still showing after a tap is recorded only once, because it
		// matches the last entry.
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 40; i++) {
			Tick(1);
			Frame();
			String message = activity.menu.currentMessage;
			// The "What will ... do?" prompt means control is back with the user, so that prompt
			// is not part of the result.
			if (message.startsWith("What will")) return shown;
			if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(message)) shown.add(message);
			Touch(240, 400);
		}
		throw new AssertionError("the menu never came back: " + shown);
	}

	/** Picks ROMNEY on the select screen, waits out the fade and reads the opening message. */
	List<String> Battle() throws Exception {
		// The bottom-left corner picks ROMNEY. Sixteen ticks is one more than the fade needs, as
		// the next test shows.
		Touch(100, 700);
		Tick(16);
		return Read();
	}

	int GameOverBoxes() throws Exception {
		int boxes = 0;
		for (Renderable object : Objects()) if (object instanceof GameOverBlock) boxes++;
		return boxes;
	}

	@Test
	public void opensOnTheSelectScreenWithMenuMusic() throws Exception {
		assertEquals(activity.MAIN_MENU, activity.CURRENT_STATE);
		assertTrue(Music().isPlaying());
	}

	@Test
	public void theBottomCornersPickASideAndOtherTouchesDoNothing() throws Exception {
		// A touch near the top of the select screen must not start a battle, even after 20 ticks.
		Touch(240, 100);
		Tick(20);
		assertEquals(activity.MAIN_MENU, activity.CURRENT_STATE);

		Touch(100, 700);
		// The battle starts on the 15th tick after the pick, not the 14th.
		Tick(14);
		assertEquals(activity.MAIN_MENU, activity.CURRENT_STATE);
		Tick(1);
		assertEquals("A wild OBAMA has appeared!", activity.menu.currentMessage);
		assertEquals("ROMNEY", activity.instance.GetUserPlayer().name);
		assertEquals("OBAMA", activity.instance.GetEnemyPlayer().name);

		// Returns to the select screen in the same activity, so the bottom-right corner can be
		// tried.
		activity.initMainMenuScreen();
		Touch(400, 700);
		Tick(16);
		assertEquals(activity.BATTLE_SCREEN, activity.CURRENT_STATE);
		assertEquals("OBAMA", activity.instance.GetUserPlayer().name);
		assertEquals("ROMNEY", activity.instance.GetEnemyPlayer().name);
	}

	@Test
	public void aTouchOnAMessageShowsTheNextUntilTheMenuAsks() throws Exception {
		assertEquals(List.of("A wild OBAMA has appeared!"), Battle());
		assertEquals("What will ROMNEY do?", activity.menu.currentMessage);
	}

	@Test
	public void anAbilityHitsThenTheComputerMissesAndControlComesBack() throws Exception {
		Battle();
		Politician user = activity.instance.GetUserPlayer(), enemy = activity.instance.GetEnemyPlayer();
		// Accuracy 1000 makes the user's hit certain and 0 makes the computer miss, so both
		// outcomes below are fixed.
		Set(user, "accuracy", 1000);
		Set(enemy, "accuracy", 0);
		// Touches FIGHT, draws once, then touches the ability at the left of the same row.
		Touch(320, 710);
		Frame();
		Touch(60, 705);
		assertTrue(enemy.GetHealth() < 100);
		// The damage and the handover to the computer (player 1) happen on the touch itself,
		// before any message is read.
		assertEquals(1, activity.instance.currentPlayer);

		List<String> shown = Read();
		assertTrue(shown.get(0), shown.get(0).startsWith("ROMNEY used '"));
		// The last two messages are the computer's move and its miss, whatever came before them.
		assertTrue(shown.toString(), shown.get(shown.size() - 2).startsWith("OBAMA used '"));
		assertEquals("The speech missed its mark.", shown.get(shown.size() - 1));
		assertEquals(100f, user.GetHealth(), 0);
		assertEquals(0, activity.instance.currentPlayer);
	}

	@Test
	public void healRaisesStatsByATenthUpToFullHealthAndPassesTheTurn() throws Exception {
		Battle();
		Politician user = activity.instance.GetUserPlayer();
		// 95 raised by a tenth would be 104.5, so health stops at 100, while attack and accuracy
		// each grow by a factor of 1.1.
		Set(user, "health", 95);
		float attack = Get(user, "attack"), accuracy = Get(user, "accuracy");
		Set(activity.instance.GetEnemyPlayer(), "accuracy", 0);
		Touch(440, 710);
		assertEquals(100f, user.GetHealth(), 0);
		assertEquals(attack * 1.1f, Get(user, "attack"), 0.001f);
		assertEquals(accuracy * 1.1f, Get(user, "accuracy"), 0.001f);
		assertEquals(1, activity.instance.currentPlayer);
		assertEquals("ROMNEY took a sip of water.", Read().get(0));
	}

	@Test
	public void researchAndRunEachCostTheTurn() throws Exception {
		Battle();
		Set(activity.instance.GetEnemyPlayer(), "accuracy", 0);
		// The RESEARCH button, at the right of the lower row.
		Touch(320, 785);
		assertEquals(1, activity.instance.currentPlayer);
		assertEquals("ROMNEY did some research.", Read().get(0));

		// The RUN button. Its failure message is the second one shown.
		Touch(440, 785);
		assertEquals(1, activity.instance.currentPlayer);
		assertEquals("You failed to run.", Read().get(1));
	}

	@Test
	public void gameOverBoxComesOnceAndNoGoesBackToTheSelectScreen() throws Exception {
		Battle();
		// 1.6 counts as dead. Two ticks must still bring up exactly one game-over box.
		Set(activity.instance.GetEnemyPlayer(), "health", 1.6f);
		Tick(2);
		assertEquals(1, GameOverBoxes());
		Frame();
		// The NO answer, at the right of the box.
		Touch(383, 425);
		assertEquals(activity.MAIN_MENU, activity.CURRENT_STATE);
	}

	@Test
	public void yesAfterALossLevelsUpAndStartsAFreshBattle() throws Exception {
		Battle();
		Politician user = activity.instance.GetUserPlayer();
		Set(user, "health", 0);
		Tick(1);
		Frame();
		// The YES answer, at the left of the box. After a loss it raises the user to level 2,
		// restores both sides to 100, clears playerDied and removes the box.
		Touch(125, 425);
		assertEquals(2, user.GetLevel());
		assertEquals(activity.BATTLE_SCREEN, activity.CURRENT_STATE);
		assertEquals(0, GameOverBoxes());
		assertEquals(100f, user.GetHealth(), 0);
		assertEquals(100f, activity.instance.GetEnemyPlayer().GetHealth(), 0);
		assertFalse(activity.instance.playerDied);
	}

	@Test
	public void touchesWithinHalfASecondAreDropped() throws Exception {
		// The first touch lands where nothing reacts. The second comes within half a second of it
		// and is dropped, so the side pick never happens.
		Dispatch(240, 100);
		Dispatch(100, 700);
		Tick(20);
		assertEquals(activity.MAIN_MENU, activity.CURRENT_STATE);

		// Moving lastClick 600 ms into the past lets the next touch through.
		activity.lastClick = new Date(new Date().getTime() - 600);
		Dispatch(100, 700);
		Tick(20);
		assertEquals(activity.BATTLE_SCREEN, activity.CURRENT_STATE);
	}

	@Test
	public void musicPausesResumesAndStops() throws Exception {
		MediaPlayer music = Music();
		controller.pause();
		assertFalse(music.isPlaying());
		controller.resume();
		assertTrue(music.isPlaying());
		controller.pause().stop().destroy();
		// Destroying the activity leaves the player STOPPED rather than just paused.
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(music).getState());
	}

	@Test
	public void optionsMenuHasSettings() {
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		MenuItem settings = menu.findItem(R.id.menu_settings);
		assertNotNull(settings);
		assertEquals("Settings", settings.getTitle().toString());
	}

	@Test
	public void theGameGoesOnAfterTheUserComesBack() throws Exception {
		// The holder hands the view's draw thread the shared bitmap canvas in place of a real
		// surface.
		ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return screen;
			}
		};
		activity.view.surfaceCreated(holder);
		// Destroying the surface must end both threads, or the joins below would hang.
		activity.view.surfaceDestroyed(holder);
		((Thread) Field(activity.view, "uxThread")).join();
		((Thread) Field(activity.view, "logicThread")).join();

		// On the recreated surface the pick must still go through, and the threads move the game
		// to battle. The wait is up to 250 * 20 ms = 5 s.
		activity.view.surfaceCreated(holder);
		Touch(100, 700);
		for (int i = 0; i < 250 && activity.CURRENT_STATE != activity.BATTLE_SCREEN; i++) Thread.sleep(20);
		activity.view.surfaceDestroyed(holder);
		((Thread) Field(activity.view, "uxThread")).join();
		((Thread) Field(activity.view, "logicThread")).join();
		assertEquals(activity.BATTLE_SCREEN, activity.CURRENT_STATE);
	}
}
