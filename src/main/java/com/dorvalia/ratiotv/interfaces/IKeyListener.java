/*
 * Key press and key release callbacks with the same signatures as Android's Activity onKeyDown and
 * onKeyUp.
 */
package com.dorvalia.ratiotv.interfaces;

import android.view.KeyEvent;

public interface IKeyListener {
    public boolean onKeyDown(int keyCode, final KeyEvent event);
    public boolean onKeyUp(int keyCode, final KeyEvent event);
}
