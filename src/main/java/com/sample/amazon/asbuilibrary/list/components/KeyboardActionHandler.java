package com.sample.amazon.asbuilibrary.list.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of Action Handler that supports handling key codes consolidation
 * to hook more than one Key Down event to a single handler.
 *
 */
public abstract class KeyboardActionHandler extends RemoteActionHandler {
    /**
     * ENTER is routed to onSelectButton, so it acts like DPAD_CENTER. Add entries here to bind
     * further keys.
     */
    private final CustomActionHandler[] mHandlers = new CustomActionHandler[] {
        new CustomActionHandler(KeyEvent.KEYCODE_ENTER) {
            @Override
            public boolean onKeycode(final Context context, final KeyEvent event) {
                return KeyboardActionHandler.this.onSelectButton(context);
            }
        }
    };

    private final Map<Integer, CustomActionHandler> mCustomHandlers = new HashMap<>();

    /**
     * Field initializers run before this body, so mHandlers is filled here. If two handlers list
     * the same code, the later one in the array wins.
     */
    @SuppressLint("UseSparseArrays")
    protected KeyboardActionHandler() {
        for (CustomActionHandler handler : mHandlers) {
            if (handler.getKeycodes() != null)
                for(int key : handler.getKeycodes()) {
                    mCustomHandlers.put(key, handler);
                }
        }
    }

    @Override
    protected boolean onKeyCode(final Context context, final int keyCode, final KeyEvent event) {
        final CustomActionHandler handler = mCustomHandlers.get(keyCode);
        // Keys without a registered handler report false, leaving them unhandled.
        return handler != null && handler.onKeycode(context, event);
    }

    /**
     * Non-static so a handler can call the enclosing instance's methods.
     */
    abstract class CustomActionHandler {
        private final int[] mCodes;
        public CustomActionHandler(final int code) {
            mCodes = new int[] { code };
        }

        public CustomActionHandler(final int[] codes) {
            // Copied so later changes to the caller's array do not alter the registered codes.
            mCodes = Arrays.copyOf(codes, codes.length);
        }

        public int[] getKeycodes() {
            return mCodes;
        }

        /**
         * Handle a keypress
         * @param context The activity context for the handler
         * @param event The key event associated with the keypress being handled
         * @return True if the keypress was consumed; false if not
         */
        protected abstract boolean onKeycode(final Context context, final KeyEvent event);
    }
}
