/*
 * Receives key down and key up events together with their key codes.
 */
package com.dorvalia.ratiotv.firetv.interfaces;

import android.view.KeyEvent;

public interface IDirectionalKeyListener {

    public void onKeyDown(int keyCode, KeyEvent event);
    public void onKeyUp(int keyCode, KeyEvent event);
}
