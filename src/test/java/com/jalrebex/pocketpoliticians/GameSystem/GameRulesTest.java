/*
 * Checks game rules without a device: the spread of damage and healing from one ability, the
 * callbacks fired when the message queue runs dry, and a single game over when both sides die at
 * once. Each test builds its own GameInstance or Politician, so no state carries from one test to
 * the next.
 */
package com.jalrebex.pocketpoliticians.GameSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalrebex.pocketpoliticians.engine.GameContext;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GameRulesTest {
	/**
	 * Applies a 0.1-power ability to a fresh politician and returns 100 minus its health. A
	 * positive result is damage and a negative one is healing, measured from the 100 that the
	 * other tests expect as full health.
	 */
	static float Loss(CreatureType effective, CreatureType notEffective, boolean targetSelf) {
		Politician target = new Politician("TARGET");
		target.applyDamage(new Ability("x", false, effective, notEffective, 0, 0, 0, 0, 0.1f), targetSelf, 90f);
		return 100f - target.GetHealth();
	}

	@Test
	public void damageFollowsTheTargetsTypeAndSelfTargetingHeals() {
		// 65 * 0.1 = 6.5 times a multiplier of 0.85 to 1.35, plus 1 when most effective, less 0.5
		// when least effective.
		float neutral = Loss(null, null, false);
		assertTrue(neutral >= 6.5f * 0.85f && neutral <= 6.5f * 1.35f);
		// With Fire as the effective type and Water as the ineffective one, the loss must fall
		// between 6.5 * 1.85 = 12.025 and 6.5 * 2.35 = 15.275.
		float most = Loss(CreatureType.Fire, CreatureType.Water, false);
		assertTrue(most >= 6.5f * 1.85f && most <= 6.5f * 2.35f);
		float least = Loss(CreatureType.Water, CreatureType.Fire, false);
		assertTrue(least >= 6.5f * 0.35f && least <= 6.5f * 0.85f);
		// Targeting itself turns the loss negative: health must rise by between 5.525 and 8.775.
		float healed = Loss(null, null, true);
		assertTrue(healed <= -6.5f * 0.85f && healed >= -6.5f * 1.35f);
	}

	@Test
	public void anEmptyQueueEndsTheTurnOfWhoeverJustActed() {
		GameInstance instance = new GameInstance(new GameContext());
		instance.InitializeSide(0);
		final List<String> calls = new ArrayList<String>();
		instance.onMessagesCycled = () -> calls.add("cycled");
		instance.onTurnEnd = () -> calls.add("user turn ended");
		instance.onEnemyTurnEnd = () -> calls.add("computer turn ended");

		// The first message is returned without firing any callback.
		assertEquals("A wild ROMNEY has appeared!", instance.GetNextMessage());
		assertTrue(calls.isEmpty());
		// When the computer's turn is current, an empty queue fires "cycled" and then ends the
		// user's turn, because the user acted last.
		instance.currentPlayer = 1;
		assertNull(instance.GetNextMessage());
		instance.currentPlayer = 0;
		assertNull(instance.GetNextMessage());
		assertEquals(List.of("cycled", "user turn ended", "cycled", "computer turn ended"), calls);
	}

	@Test
	public void bothDyingInOneCheckEndsTheGameOnce() {
		GameInstance instance = new GameInstance(new GameContext());
		instance.InitializeSide(1);
		// At 1.6 health the user already counts as dead, as the playerDied check below shows.
		instance.GetUserPlayer().health = 1.6f;
		instance.GetEnemyPlayer().health = 0;
		final int[] gameOvers = {0};
		instance.onGameOver = () -> gameOvers[0]++;

		instance.Monitor();
		// A second check with both still dead must not report game over again.
		instance.Monitor();
		assertEquals(1, gameOvers[0]);
		assertTrue(instance.enemyDied && instance.playerDied);
	}
}
