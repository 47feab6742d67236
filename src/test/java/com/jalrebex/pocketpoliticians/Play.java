/*
 * Plays the game end to end with the view's real threads, feeding taps from the "taps" system
 * property and saving the screen plus a status line after each step. Each tap becomes a down and
 * an up at one point, while "away" pauses the activity and destroys the surface, then resumes and
 * recreates it. A one-second sleep after each step lets the threads draw before Show writes the
 * bitmap and prints the current message and every character's health.
 */
package com.jalrebex.pocketpoliticians;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalrebex.pocketpoliticians.GameSystem.Politician;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the game with Robolectric as the device: a 480x800 bitmap is the screen, every sound is
 * given a length, and -Dtaps="x,y x,y ..." are the user's fingers ("away" leaves and comes back).
 * Screens are saved as target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	/**
	 * Each lock returns a new Canvas over the same bitmap, so whatever the view draws ends up in
	 * screen.
	 */
	final ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			return new Canvas(screen);
		}
	};
	ActivityController<MainActivity> controller;

	@Test
	public void play() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		activity.view.surfaceCreated(holder);
		// Gives the draw thread time to paint the select screen before the first capture.
		Thread.sleep(1000);
		Show(0, "start");

		String taps = System.getProperty("taps", "").trim();
		int step = 1;
		// With the property empty or unset there are no steps, and only the start screen is saved.
		// Taps are split on any run of whitespace.
		for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
			if (tap.equals("away")) {
				controller.pause();
				activity.view.surfaceDestroyed(holder);
				Thread.sleep(1000);
				controller.resume();
				activity.view.surfaceCreated(holder);
			} else {
				String[] xy = tap.split(",");
				// A tap that is not "x,y" with two numbers throws here and ends the run.
				Touch(activity, MotionEvent.ACTION_DOWN, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				Touch(activity, MotionEvent.ACTION_UP, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			}
			Thread.sleep(1000);
			Show(step++, tap);
		}

		activity.view.surfaceDestroyed(holder);
		controller.pause().stop().destroy();
	}

	void Touch(MainActivity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		// Returns the event to the pool once the activity has handled it.
		event.recycle();
	}

	void Show(int step, String tap) throws Exception {
		MainActivity activity = controller.get();
		File dir = new File("target/screens");
		dir.mkdirs();
		synchronized (holder) {
			// The step is padded to two digits, so step 3 is saved as 03.png.
			try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d.png", step)))) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		// The tap is left-aligned in nine characters, and each character adds its name and health
		// to one decimal place, for example " OBAMA 93.5".
		StringBuilder line = new StringBuilder(String.format("%02d %-9s | %s |", step, tap,
				activity.CURRENT_STATE == activity.MAIN_MENU ? "select a side" : activity.menu.currentMessage));
		for (Politician p : activity.instance.characters)
			line.append(String.format(" %s %.1f", p.name, p.GetHealth()));
		System.out.println(line);
	}
}
