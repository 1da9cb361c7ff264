package com.dorvalia.common.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurring View interface. Implement on view from which you want blurring to occur
 * Controls whether we are blurring and controls the blurring functions
 *
 */
public interface BlurringView {
    void enableDrawingCache();
    Bitmap getDrawingCache();
    void clearDrawingCache();
    /**
     * fadeIn and doCrop are boxed, but BlurredOverlayUtils passes primitives, so they are never
     * null from there.
     */
    void blurOverlay(BlurredOverlay overlay, boolean async, Boolean fadeIn, Boolean doCrop);
    Context getMyContext();
}
