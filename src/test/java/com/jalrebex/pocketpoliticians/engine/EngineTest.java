/*
 * Checks engine pieces on their own: the battle menu's touch handling, the health bar's change
 * after damage, hit boxes of text and scaled sprites, an NPC's pan-in and where it stops. Each
 * test builds its parts from the shared context and draws onto an off-screen bitmap, and JUnit
 * gives every test a new instance, so the scale set in the sprite test does not leak into the
 * others.
 */
package com.jalrebex.pocketpoliticians.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.jalrebex.pocketpoliticians.GameSystem.Ability;
import com.jalrebex.pocketpoliticians.GameSystem.GameInstance;
import com.jalrebex.pocketpoliticians.GameSystem.Politician;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
	final GameContext context = new GameContext();
	final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

	@Test
	public void aTapOnAMessageOnlyDismissesItAndOneTapFiresOneButton() {
		GameInstance instance = new GameInstance(context);
		// Side 0 makes OBAMA the user, so the prompt below names OBAMA.
		instance.InitializeSide(0);
		MenuBlock menu = new MenuBlock(context, instance);
		menu.Update();
		// The centre tap dismisses the opening message.
		menu.onWorldTouch(240, 400);
		menu.Update();
		menu.Draw(new Canvas(screen));
		assertEquals("What will OBAMA do?", menu.currentMessage);

		// The tap on RESEARCH returns true, and the computer's turn does not start until its
		// messages are read.
		assertTrue(menu.onWorldTouch(300, 790));
		menu.Update();
		assertEquals("OBAMA did some research.", menu.currentMessage);
		// A tap on FIGHT while a message shows must not open the abilities.
		menu.onWorldTouch(300, 710);
		menu.Update();
		assertEquals("New attacks have been discovered!", menu.currentMessage);

		instance.currentPlayer = 0;
		// After giving the turn back to the user, the tap dismisses the message still showing.
		menu.onWorldTouch(240, 400);
		menu.Update();
		// FIGHT's and RESEARCH's hit boxes overlap here: only FIGHT, the first, fires.
		assertTrue(menu.onWorldTouch(300, 748));
		// FIGHT only opens the abilities: no message is queued and the turn stays with the user.
		assertTrue(instance.messages.isEmpty());
		assertEquals(0, instance.currentPlayer);
	}

	@Test
	public void theHealthBarFlashesWhenHealthChanges() {
		Politician politician = new Politician("OBAMA");
		HealthBlock block = new HealthBlock(context, politician, 20, 20);
		block.Update();
		block.Draw(new Canvas(screen));
		// (220, 75) lies inside the bar of a block placed at (20, 20). At full health it shows one
		// colour, and after a change in health it shows another.
		assertEquals(Color.rgb(171, 17, 17), screen.getPixel(220, 75));

		politician.applyDamage(new Ability("x", false, null, null, 0, 0, 0, 0, 0.1f), false, 90f);
		block.Update();
		block.Draw(new Canvas(screen));
		assertEquals(Color.rgb(55, 6, 10), screen.getPixel(220, 75));
	}

	@Test
	public void aTextBlockIsHitAroundItsBaseline() {
		TextBlock text = new TextBlock(context, "FIGHT");
		final int[] clicks = {0};
		text.onClick = () -> clicks[0]++;
		text.SetX(100);
		text.SetY(300);
		// Height 20 and padding 20 on each side of the baseline.
		assertTrue(text.onWorldTouch(101, 261));
		assertTrue(text.onWorldTouch(101, 339));
		assertFalse(text.onWorldTouch(101, 260));
		assertFalse(text.onWorldTouch(101, 340));
		assertFalse(text.onWorldTouch(100, 300));
		assertFalse(text.onWorldTouch(100 + text._width, 300));
		// Only the two hits fire onClick.
		assertEquals(2, clicks[0]);
	}

	@Test
	public void aSpriteIsHitWhereItIsDrawn() {
		// A scale of 2 doubles both position and size: 100 * 2 = 200 and 20 * 2 = 40.
		context.xScale = context.yScale = 2;
		Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		Renderable sprite = new Renderable(context, red, 100, 100);
		final int[] clicks = {0};
		sprite.onClick = () -> clicks[0]++;
		sprite.Draw(new Canvas(screen));
		// Drawn from 200 to 240 on both axes.
		assertEquals(Color.RED, screen.getPixel(230, 230));
		sprite.onWorldTouch(230, 230);
		assertEquals(1, clicks[0]);
		assertEquals(Color.TRANSPARENT, screen.getPixel(130, 130));
		// 130 lies outside the drawn square, so the count stays at 1.
		sprite.onWorldTouch(130, 130);
		assertEquals(1, clicks[0]);
	}

	@Test
	public void panInStopsOnTheFirstTickPastItsTarget() {
		NPC npc = new NPC(context, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), 0, 45);
		npc.PanIn(100);
		assertEquals(-150f, npc.GetX(), 0);
		// The other 23 of the 40 ticks must leave it at 105.
		for (int i = 0; i < 40; i++) npc.Update();
		// -150 + 15 * 17 = 105 is the first position past 100.
		assertEquals(105f, npc.GetX(), 0);
	}
}
