/*
 * Turns raw Android key events into calls on abstract per-button hooks for the D-pad, play/pause
 * and menu keys. handleKeyDown accepts only the first ACTION_DOWN of a press and picks a hook by
 * keycode. Every other keycode is passed, with its event, to onKeyCode. The hook's boolean becomes
 * the method's result, telling the caller whether the key was consumed.
 */
package com.amazon.tv.carousel.components;

import android.content.Context;
import android.view.KeyEvent;

/**
 * Helper class that abstracts basic keystrokes that map to their equivalent remote
 * controls
 */
public abstract class RemoteActionHandler {
    public boolean handleKeyDown(Context context, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Holding a key produces events with repeat counts 1, 2 and so on; these fail this test
        // and return false without reaching any hook.
        boolean uniqueEvent = (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN);

        // Only respond to the first key press, so that we don't wind up moving
        // the selection cursor too far in any direction
        if (uniqueEvent) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                handled = onSelectButton(context);
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                handled = onLeftButton(context);
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                handled = onRightButton(context);
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                handled = onUpButton(context);
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                handled = onDownButton(context);
                break;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                handled = onPlayButton(context);
                break;

            case KeyEvent.KEYCODE_MENU:
                handled = onMenuButton(context);
                break;

            // Any key not listed here, including Enter, reaches the subclass through onKeyCode.
            default:
                handled = onKeyCode(context, keyCode, event);
            }
        }
        return handled;
    }

    protected abstract boolean onKeyCode(Context context, int keyCode, KeyEvent event);

    protected abstract boolean onPlayButton(Context context);

    protected abstract boolean onMenuButton(Context context);

    protected abstract boolean onSelectButton(Context context);

    protected abstract boolean onLeftButton(Context context);

    protected abstract boolean onRightButton(Context context);

    protected abstract boolean onUpButton(Context context);

    protected abstract boolean onDownButton(Context context);
}
