/*
 * Checks that SceneManager switches scenes only when its fade finishes. Ticks are driven through
 * the outgoing scene's onUpdate, the switch lands on the 51st tick, and the finished fade is drawn
 * over that scene's white full-screen element.
 */
package com.jalrebex.pocketpoliticians.engine.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.jalrebex.pocketpoliticians.engine.GameContext;
import com.jalrebex.pocketpoliticians.engine.Renderable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneManagerTest {
	static BaseScene Scene(GameContext context) {
		// An anonymous scene with an empty initialize and null as the second argument, enough to
		// register elements and run updates.
		return new BaseScene(context, null) {
			@Override
			public void initialize() {}
		};
	}

	@Test
	public void transitionActivatesTheTargetOnceTheFadeIsComplete() {
		GameContext context = new GameContext();
		SceneManager manager = new SceneManager(context);
		BaseScene menu = Scene(context), battle = Scene(context);
		manager.AddScene(menu);
		manager.AddScene(battle);
		manager.ActivateScene(0);
		Bitmap white = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		// A white full-screen element, so black at the centre can only come from the fade.
		menu.RegisterElement(new Renderable(context, white, 0, 0));

		manager.Transition(1);
		// Alpha rises by 5 a tick, so it reaches 255 on the 51st.
		for (int i = 0; i < 50; i++) menu.onUpdate();
		// After 50 ticks the alpha is 250 and the menu is still current.
		assertSame(menu, manager.currentScene);
		menu.onUpdate();
		assertSame(battle, manager.currentScene);
		// The finished fade covers the scene's elements.
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		menu.onDraw(new Canvas(screen));
		assertEquals(Color.BLACK, screen.getPixel(240, 400));
	}
}
