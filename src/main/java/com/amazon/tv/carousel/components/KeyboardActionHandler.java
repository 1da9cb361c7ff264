/*
 * Extends the remote-control dispatch with a table that maps keycodes to handlers, for keys that
 * RemoteActionHandler.handleKeyDown sends to its default branch. The constructor files each entry
 * of mHandlers under every keycode it declares, and onKeyCode looks the incoming code up in that
 * map. The one entry routes Enter to onSelectButton, so a keyboard Enter acts like the D-pad
 * center button.
 */
package com.amazon.tv.carousel.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class that abstracts basic keystrokes that map to their equivalent remote
 * controls
 */
public abstract class KeyboardActionHandler extends RemoteActionHandler {
    /**
     * Binds one or more keycodes to a single action; the array constructor copies its input, so
     * later edits to the caller's array do not change the binding.
     */
    abstract class CustomActionHandler {
        private final int[] mCodes;

        public CustomActionHandler(int code) {
            mCodes = new int[] { code };
        }

        public CustomActionHandler(int[] codes) {
            mCodes = Arrays.copyOf(codes, codes.length);
        }

        public int[] getKeycodes() {
            return mCodes;
        }

        protected abstract boolean onKeycode(Context context, KeyEvent event);
    };

    private final CustomActionHandler[] mHandlers = new CustomActionHandler[] {
        new CustomActionHandler(KeyEvent.KEYCODE_ENTER) {
            @Override
            public boolean onKeycode(Context context, KeyEvent event) {
                return onSelectButton(context);
            }
        }
    };

    private final Map<Integer, CustomActionHandler> mCustomHandlers = new HashMap<Integer, CustomActionHandler>();

    @SuppressLint("UseSparseArrays")
    protected KeyboardActionHandler() {
        // If two handlers claim the same keycode, the later one in mHandlers replaces the earlier
        // map entry.
        for (CustomActionHandler action :mHandlers) {
            if (action.getKeycodes() != null) {
                for (int i : action.getKeycodes()) {
                    mCustomHandlers.put(i, action);
                }
            }
        }
    }

    @Override
    protected boolean onKeyCode(Context context, int keyCode, KeyEvent event) {
        CustomActionHandler handler = mCustomHandlers.get(keyCode);
        // A keycode with no entry returns false, reporting the event as unhandled.
        return (handler != null) ? handler.onKeycode(context, event) : false;
    }
}
