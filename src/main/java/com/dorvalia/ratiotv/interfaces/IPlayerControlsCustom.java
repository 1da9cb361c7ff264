/*
 * Extends the player controls with a title, a root view, and direct play and pause calls. Rewind
 * and fast-forward are split into key-down and key-up calls. It also adds a fullscreen toggle and
 * queries for forced fullscreen and visibility.
 */
package com.dorvalia.ratiotv.interfaces;

import android.view.View;

public interface IPlayerControlsCustom extends IPlayerControls {

	public void setTitle(String title);
	
	public View getView();
	
	public void play();
	public void pause();
	
	public void rewindKeyDown();
	public void fastForwardKeyDown();
	public void rewindKeyUp();
	public void fastForwardKeyUp();
	
	public void toggleFullscreen();
	public boolean isForcedFullScreen();
	
	public boolean isVisible();

}
