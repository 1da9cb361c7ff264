package com.dorvalia.ratiotv.player.brightcove.views;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvalia.ratiotv.views.PlayerControls;

/**
 * The player controls as the Brightcove player pages inflate them (brightcove_player_controls),
 * driven by a BrightcovePlayer as their MediaPlayerControl.
 */
public class BrightcovePlayerControls extends PlayerControls {

    public BrightcovePlayerControls(Context context) {
        super(context);
    }

    public BrightcovePlayerControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrightcovePlayerControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
