package com.jalrebex.pocketpoliticians.engine.scenes;

import static org.junit.Assert.assertSame;

import com.jalrebex.pocketpoliticians.engine.GameContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest {
	static BaseScene Scene(GameContext context) {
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

		manager.Transition(1);
		// Alpha rises by 5 a tick, so it reaches 255 on the 51st.
		for (int i = 0; i < 50; i++) menu.onUpdate();
		assertSame(menu, manager.currentScene);
		menu.onUpdate();
		assertSame(battle, manager.currentScene);
	}
}
