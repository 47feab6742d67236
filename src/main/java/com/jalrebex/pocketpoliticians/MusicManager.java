/*
 * Wraps two MediaPlayers, one for looping background music and one for one-shot sound effects.
 * Each play call stops and releases the current player, then builds a new one from a raw resource
 * with MediaPlayer.create. Effects pick one resource at random from a small set for that id.
 * Pause, start and stop act only on the music player.
 */
package com.jalrebex.pocketpoliticians;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicManager {
	/**
	 * Ids are compared by value. Music uses 0 and 1, and effects use 2 to 4.
	 */
	public static int MUSIC_MENU = 0;
	public static int MUSIC_BATTLE = 1;
	public static int EFFECT_SWORD = 2;
	public static int EFFECT_SWORD_CRITICAL = 3;
	public static int EFFECT_MISS = 4;
	
	
	private MediaPlayer player;
	private MediaPlayer effectPlayer;
	private Context context;
	
	public MusicManager(Context ctx){
		context = ctx;
		// Empty players are created here so the first play call has a player to stop and release.
		player = new MediaPlayer();
		effectPlayer = new MediaPlayer();
	}
	
	public void PlayEffect(int effect){
		effectPlayer.stop();
		effectPlayer.release();
		int[] audioResources;
		
		if(effect == EFFECT_SWORD){
			// Air slash sound
			audioResources = new int[]{
					R.raw.sword,
					R.raw.swordschwing1
			};
			
		}else if(effect == EFFECT_SWORD_CRITICAL){
			// Double Sword sound
			audioResources = new int[]{
					R.raw.swordschwing2
			};
		}else if(effect == EFFECT_MISS){
			audioResources = new int[]{
					R.raw.sword1,
					R.raw.sword2,
					R.raw.sword3
			};
		}else
			return;
		
		// Randomly selects the audio resource to produce sound
		int i = (int)(Math.random() * audioResources.length);
		effectPlayer = MediaPlayer.create(context, audioResources[i]);
		effectPlayer.setLooping(false); // Set looping
		effectPlayer.start();
	}
	
	public void PlayMusic(int theme){
		player.stop();
		player.release();
		if(theme == MUSIC_MENU)
		{
			player = MediaPlayer.create(context, R.raw.menuscore);
		}else if(theme == MUSIC_BATTLE){
			player = MediaPlayer.create(context, R.raw.battle);
		}
		// Music loops until it is replaced, paused or stopped, while effects play once.
		player.setLooping(true); // Set looping 
		player.start();
	}
	
	/**
	 * Effects are not affected by this. StartMusic resumes the same player after a pause.
	 */
	public void PauseMusic(){
		if(player != null)
		player.pause();
	}
	
	public void StartMusic(){
		if(player != null)
		player.start();
	}
	
	public void StopMusic(){
		if(player != null)
		player.stop();
	}
}
