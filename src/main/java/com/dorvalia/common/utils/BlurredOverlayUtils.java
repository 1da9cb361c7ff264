/*
 * Static helpers that drive a BlurredOverlay's image: hiding it, setting or showing it with an
 * optional fade-in, and re-blurring it by hiding the overlay, having the BlurringView blur into
 * it, then showing it again. On rotation a visible overlay's image is hidden at once and
 * re-blurred twice, with the async and fade flags for the first pass read from DebugUtils.
 */
package com.dorvalia.common.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dorvalia.common.interfaces.BlurredOverlay;
import com.dorvalia.common.interfaces.BlurringView;

/**
 * Helpers for showing, hiding and refreshing a blurred overlay image.
 */
public class BlurredOverlayUtils {
    private static final String TAG = BlurredOverlayUtils.class.getSimpleName();

    /**
     * Lazily created by getInstance; the static helpers below do not touch it.
     */
    private static BlurredOverlayUtils sBlurredOverlayUtils;

    public static BlurredOverlayUtils getInstance() {
        if (sBlurredOverlayUtils == null)
            sBlurredOverlayUtils = new BlurredOverlayUtils();
        return sBlurredOverlayUtils;
    }

    public static void handleBlurRotation(final BlurredOverlay overlay, final BlurringView view, ImageView blurredImage, final boolean doCrop) {
        if (overlay.isVisible()) {
            hideBlurredImage(blurredImage);

            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, normally the main thread.
            Handler h = new Handler();
            // Delays in milliseconds: one reset almost at once and one three seconds later; only
            // the first may be async or fade in, and the later one is synchronous without fade.
            int[] updateTimes = {1, 3000};
            for (int i = 0; i < updateTimes.length; i++) {
                final boolean async = (i == 0 && DebugUtils.doAsyncBlurOnRotation);
                final boolean doFadeIn = (i == 0 && DebugUtils.doFadeInBlurOnRotation);

                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetBlurredImage(overlay, view, async, doFadeIn, doCrop);
                    }
                }, updateTimes[i]);
            }
        }
    }

    public static void hideBlurredImage(ImageView blurredImage) {
        Logger.Logd(TAG, "hideBlurredImage");
        blurredImage.setVisibility(View.GONE);
    }

    public static void setBlurredImage(ImageView blurredImage, Drawable drawable, boolean fadeIn) {
        Logger.Logd(TAG, "setBlurredImage");
        blurredImage.setVisibility(View.VISIBLE);
        blurredImage.setImageDrawable(drawable);

        if (fadeIn) {
            Logger.Logd(TAG, "fadeIn");
            Animation anim = AnimationUtils.loadAnimation(blurredImage.getContext(), android.R.anim.fade_in);
            blurredImage.startAnimation(anim);
        }
    }

    public static void showBlurredImage(ImageView blurredImage, boolean fadeIn) {
        Logger.Logd(TAG, "setBlurredImage");
        blurredImage.setVisibility(View.VISIBLE);

        if (fadeIn) {
            Logger.Logd(TAG, "fadeIn");
            Animation anim = AnimationUtils.loadAnimation(blurredImage.getContext(), android.R.anim.fade_in);
            blurredImage.startAnimation(anim);
        }
    }

    /**
     * The overlay is hidden before the view blurs into it and shown again only after blurOverlay
     * returns.
     */
    public static void resetBlurredImage(BlurredOverlay overlay, BlurringView view, boolean async, boolean fadeIn, boolean doCrop) {
        Logger.Logd(TAG, "resetBlurredImage");
        overlay.hide();
        view.blurOverlay(overlay, async, fadeIn, doCrop);
        overlay.show();
    }
}
