package com.dorvalia.ratiotv.interfaces;

/**
 * Player callback interface with a single first-start hook.
 */
public interface IPlayerListener {
	/**
	 * Called at the time of onStart, but only once when the player is initially created. 
	 * This is only called the very first time the video is played after initially creating the player.
	 */
	public void onInitialStart();
}
