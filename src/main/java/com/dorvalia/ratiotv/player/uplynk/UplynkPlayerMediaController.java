/*
 * Adds an on-screen media controller to an Uplynk-based player. The constructor finds the controls
 * container in the given layout, inflates the controller view and adds it there, and passes the
 * extra-controls listener on to it. The player then offers that controller as its controls. When
 * the base class asks for the controls to be attached, the controller is anchored to the texture
 * view and given this player as its playback control.
 */
package com.dorvalia.ratiotv.player.uplynk;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvalia.ratiotv.interfaces.IPlayerControls;
import com.dorvalia.ratiotv.interfaces.IPlayerExtraControlsListener;
import com.dorvalia.ratiotv.interfaces.IPlayerListener;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.player.RTVMediaController;
import com.dorvalia.ratiotv.watchlists.HistoryStateProvider;
import com.uplynk.media.MediaPlayer;

public class UplynkPlayerMediaController extends UplynkPlayer {
    protected ViewGroup mControlsLayout;
    protected RTVMediaController mMediaController;

    public UplynkPlayerMediaController(ViewGroup layout,
                                       MediaPlayer.OnCompletionListener onCompletionListener,
                                       MediaPlayer.OnErrorListener onErrorListener,
                                       IPlayerExtraControlsListener playerExtraControlsListener,
                                       HistoryStateProvider historyStateProvider,
                                       IPlayerListener playerListener) {
        // The base player is set up first, so its work with the layout is done before the controls
        // container is looked up.
        super(layout, onCompletionListener, onErrorListener, historyStateProvider, playerListener);

        mControlsLayout = (ViewGroup)layout.findViewById(R.id.controls_layout);
        // Inflating with attachToRoot set to false uses the container only for layout parameters;
        // the view is then added with addView, so it goes into the container just once.
        mMediaController = (RTVMediaController)LayoutInflater.from(layout.getContext())
                .inflate(R.layout.rtv_media_controller, mControlsLayout, false);
        mMediaController.setPlayerExtraControlsListener(playerExtraControlsListener);

        mControlsLayout.addView(mMediaController);
    }


    @Override
    public IPlayerControls getPlayerControls() {
        return mMediaController;
    }

    @Override
    protected void attachPlayerControls() {
        // mTextureView comes from the base class and must already exist when the base class calls
        // this.
        mMediaController.setAnchorView(mTextureView);
        mMediaController.setMediaPlayerControl(this);
    }

}
