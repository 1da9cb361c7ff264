package com.dorvalia.common.interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Blurred overlay interface. Implement once for e.g. BlurredOverlayActivity and once for BlurredOverlayDialogFragment
 * Controls whether we should update or show and hide a blurred overlay image
 *
 */
public interface BlurredOverlay {

    /**
     * hide is called before, and show after, each re-blur in
     * BlurredOverlayUtils.resetBlurredImage.
     */
    void hide();
    void show();
	boolean isVisible();
    int getCropHeight();
	void setBlurredImage(Drawable image, boolean fadeIn);
    void showBlurredImage(boolean fadeIn);
    void hideBlurredImage();
    /**
     * async and fadeIn are the flags for one re-blur pass.
     */
    void resetBlurredImage(boolean async, boolean fadeIn);
    void handleBlurRotation();
    void setBlurringView(BlurringView view);
    Context getMyContext();
}
