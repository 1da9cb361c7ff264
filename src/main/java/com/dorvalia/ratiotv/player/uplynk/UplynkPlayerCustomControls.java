/*
 * Concrete player that inflates a custom controls view into the controls layout and wires it to
 * the listeners given at construction. The superclass receives the same controls object through
 * getPlayerControls when playContent runs.
 */
package com.dorvalia.ratiotv.player.uplynk;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvalia.ratiotv.interfaces.IPlayerControls;
import com.dorvalia.ratiotv.interfaces.IPlayerControlsCustom;
import com.dorvalia.ratiotv.interfaces.IPlayerExtraControlsListener;
import com.dorvalia.ratiotv.interfaces.IPlayerListener;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.player.IVideoProgressListener;
import com.dorvalia.ratiotv.watchlists.HistoryStateProvider;
import com.uplynk.media.MediaPlayer;

public class UplynkPlayerCustomControls extends UplynkPlayer {

    /**
     * Hides the superclass field of the same name, which is set from getPlayerControls only in
     * playContent.
     */
    protected IPlayerControlsCustom mPlayerControls;
    protected ViewGroup mControlsLayout;

    public UplynkPlayerCustomControls(ViewGroup playerView,
                                      MediaPlayer.OnCompletionListener onCompletionListener,
                                      MediaPlayer.OnErrorListener onErrorListener,
                                      IPlayerExtraControlsListener playerExtraControlsListener,
                                      HistoryStateProvider historyStateProvider,
                                      IPlayerListener playerListener,
                                      IVideoProgressListener videoProgressListener) {

        super(playerView, onCompletionListener, onErrorListener, historyStateProvider, playerListener);
        mControlsLayout = (ViewGroup) playerView.findViewById(R.id.controls_layout);
        // Inflated with attachToRoot false and then added explicitly, so it takes layout params
        // from the controls layout; the root view must implement IPlayerControlsCustom.
        mPlayerControls = (IPlayerControlsCustom) LayoutInflater.from(mControlsLayout.getContext()).inflate(R.layout.player_controls, mControlsLayout, false);
        mPlayerControls.setPlayerExtraControlsListener(playerExtraControlsListener);
        mPlayerControls.setVideoProgressListener(videoProgressListener);
        mControlsLayout.addView(mPlayerControls.getView());
    }

    @Override
    public IPlayerControls getPlayerControls() {
        return mPlayerControls;
    }

    @Override
    protected void attachPlayerControls(){
        // Called from onPrepared, so the controls gain playback control only once the stream is
        // prepared.
        mPlayerControls.setMediaPlayerControl(this);
    }
}
