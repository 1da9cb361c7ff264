package com.sample.amazon.asbuilibrary.list.components;

import android.content.Context;
import android.view.KeyEvent;

/**
 * Dispatches common remote keys to dedicated handler methods.
 *
 */
public abstract class RemoteActionHandler {
    /**
     * Handles a key down event.
     * @param context The activity context for the handler
     * @param keyCode The key code type
     * @param event The key event
     * @return true if the key code is handled and further processing should stop, otherwise return false.
     */
    public boolean handleKeyDown(final Context context, final int keyCode, final KeyEvent event) {
        // only process first KEY_DOWN events, no repeats
        if ((event.getAction() != KeyEvent.ACTION_DOWN) || (event.getRepeatCount() != 0)) {
            // Key-up events and auto-repeats return false so the caller can pass them on.
            return false;
        }

        // These keys never reach onKeyCode. Each returns its handler's result as the handled flag.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return onLeftButton(context);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return onRightButton(context);
            case KeyEvent.KEYCODE_DPAD_UP:
                return onUpButton(context);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return onDownButton(context);
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return onSelectButton(context);
            case KeyEvent.KEYCODE_MENU:
                return onMenuButton(context);
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                return onPlayButton(context);
        }

        // Any key not listed above goes here, for example ENTER in KeyboardActionHandler.
        return onKeyCode(context, keyCode, event);
    }


    protected abstract boolean onLeftButton(final Context context);
    protected abstract boolean onRightButton(final Context context);
    protected abstract boolean onUpButton(final Context context);
    protected abstract boolean onDownButton(final Context context);
    protected abstract boolean onSelectButton(final Context context);
    protected abstract boolean onPlayButton(final Context context);
    protected abstract boolean onMenuButton(final Context context);
    /**
     * Fallback for keys outside the switch in handleKeyDown. Return true only if the key was
     * consumed.
     */
    protected abstract boolean onKeyCode(final Context context, final int keyCode, final KeyEvent event);
}
