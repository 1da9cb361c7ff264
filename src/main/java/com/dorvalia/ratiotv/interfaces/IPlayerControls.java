/*
 * Contract for the control surface of a video player. It is wired to a MediaPlayerControl, a
 * progress listener and a stream type. It is then driven through reset, playing and paused states,
 * duration and progress values, and starting and stopping its clock. It shows optional buttons
 * whose clicks go to the favorite, share and extra-controls listeners.
 */
package com.dorvalia.ratiotv.interfaces;

import android.view.View;
import android.widget.MediaController;

import com.dorvalia.ratiotv.player.IVideoProgressListener;
import com.dorvalia.ratiotv.player.StreamType;
import com.dorvalia.schema.FeedGridItem;

public interface IPlayerControls {

	public void setMediaPlayerControl(MediaController.MediaPlayerControl mediaPlayerControl);
	public void setVideoProgressListener(IVideoProgressListener videoProgressListener);
	public void setStreamType(StreamType streamType);
	public void reset();
	public void setPlayingState();
	public void setPausedState();
	public void setDuration(int duration);
	public void startClock();
	public void stopClock();
	public void setProgress(int progress);
	public int getProgress();
	/**
	 * The flag decides whether the fullscreen button is included when the controls are shown.
	 */
	public void show(boolean showFullscreenBtn);
	
	/**
	 * The favorite and share setters each take a FeedGridItem together with the click listener.
	 */
	public void setFavoriteClickListener(View.OnClickListener onFavoriteClickListener, FeedGridItem item);
	public void setIsFavorited(boolean isFavorited);
	public void setShareClickListener(View.OnClickListener onShareClickListener, FeedGridItem item);
	
	/**
	 * The listener set here declares handlers for the share, fullsize, captions and next-video
	 * buttons, as declared in IPlayerExtraControlsListener.
	 */
	public void setPlayerExtraControlsListener(IPlayerExtraControlsListener playerExtraControlsListener);
	public void showFullsizeBtn(boolean isEnabled);
	public void showOnlyFullsizeBtn(boolean isEnabled);
	public void showCaptionsBtn(boolean isEnabled);
	public void showNextVideoBtn(boolean isEnabled);

}
