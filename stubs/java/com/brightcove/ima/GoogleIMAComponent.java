// Stand-in for the Brightcove player SDK's Google IMA plugin, com.brightcove.ima, and the Google IMA SDK behind it: an
// ad service, which is not rebuilt here. It plays no ad: asked for the ads of a VAST tag, it fetches nothing and
// reports through the player's event emitter, on the main looper, that the ad failed to play ("didFailToPlayAd"), as
// when no ad server answers; the video then plays on its own.
package com.brightcove.ima;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.view.BrightcoveVideoView;

public class GoogleIMAComponent {
    private final EventEmitter mEventEmitter;

    public GoogleIMAComponent(BrightcoveVideoView videoView, EventEmitter eventEmitter) {
        mEventEmitter = eventEmitter;
    }

    public void requestAds(String vastUrl) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mEventEmitter.emit(new Event("didFailToPlayAd"));
            }
        });
    }
}
