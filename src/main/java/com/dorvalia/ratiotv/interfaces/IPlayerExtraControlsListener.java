/*
 * Receives clicks from the extra player buttons (share, fullsize, captions and next video) and
 * requests to show the controls. It also answers whether fullsize and captions are currently on.
 */
package com.dorvalia.ratiotv.interfaces;

public interface IPlayerExtraControlsListener {

	public void showControls(boolean forceShow);
	public void onShareBtnClicked();
	public void onFullsizeBtnClicked();
	public void onCaptionsBtnClicked();
	public void onNextVideoBtnClicked();
	public boolean isFullsizePlayer();
	public boolean isCaptionsEnabled();
}
