package com.dorvalia.common.utils;

public class DebugUtils {

    // The values in this file are used to toggle debug code throughout your app.

    public static final boolean ENABLED = true;

    // Blur overlay settings
    public static boolean blurringEnabled = false;
    /**
     * Read by BlurredOverlayUtils.handleBlurRotation and applied only to the first, 1 ms re-blur.
     */
    public static boolean doAsyncBlurOnRotation = true;
    public static boolean doFadeInBlurOnRotation = true;

    // Pause image loading while scrolling or flinging
    public static boolean pauseOnScroll = true;
    public static boolean pauseOnFling = true;
}
