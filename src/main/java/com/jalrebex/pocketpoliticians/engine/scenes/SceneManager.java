/*
 * Holds scenes by index, in the order they were added. Transition fades the current scene and
 * defers the switch to that scene's fade-complete callback.
 */
package com.jalrebex.pocketpoliticians.engine.scenes;

import com.jalrebex.pocketpoliticians.engine.GameContext;

import java.util.ArrayList;

public class SceneManager
{
	ArrayList<BaseScene> scenes = new ArrayList<BaseScene>();
	BaseScene currentScene;
	
	GameContext context;
	
	public SceneManager(GameContext ctx)
	{
		context = ctx;
	}
	
	// invoke this scene
	public void ActivateScene(int sceneIndex)
	{
		// An index at or past the list size is ignored, which keeps the current scene.
		if (sceneIndex < scenes.size())
			currentScene = scenes.get(sceneIndex);
	}
	
	public void AddScene(BaseScene scene)
	{
		scenes.add(scene);
	}
	
	// transitions to another scene
	public void Transition(final int sceneIndex)
	{
		if (currentScene != null)
		{
			// This replaces any pending callback, so only the latest requested index is activated.
			currentScene.onFadeComplete = new Runnable() {
				@Override
				public void run() {
					ActivateScene(sceneIndex);
				}
			};
			
			currentScene.FadeOut();
		}
		else
			ActivateScene(sceneIndex);
	}
}
