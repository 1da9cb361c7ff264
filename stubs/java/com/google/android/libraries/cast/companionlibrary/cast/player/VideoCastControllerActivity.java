// Stand-in for the cast companion library's VideoCastControllerActivity (no registry serves that library): the
// screen that runs the media on the cast device. Started with the extras "media" (a bundle of Utils), "startPoint"
// and "shouldStart", it has the receiver load the media when it should start; it follows the receiver's state
// through setPlaybackStatus and closes when the session ends. Of its controls it shows only the cast button, through
// which a person stops casting.
package com.google.android.libraries.cast.companionlibrary.cast.player;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;
import android.view.ViewGroup;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;

public class VideoCastControllerActivity extends Activity {

    private final VideoCastConsumerImpl mStatusConsumer = new VideoCastConsumerImpl() {
        @Override
        public void onRemoteMediaPlayerStatusUpdated() {
            setPlaybackStatus(VideoCastManager.getInstance().getPlaybackStatus());
        }

        @Override
        public void onDisconnected() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new MediaRouteButton(this, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Bundle media = getIntent().getBundleExtra("media");
        if (savedInstanceState == null && media != null && getIntent().getBooleanExtra("shouldStart", false)) {
            VideoCastManager.getInstance().loadMedia(Utils.bundleToMediaInfo(media), true,
                    getIntent().getIntExtra("startPoint", 0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoCastManager.getInstance().addVideoCastConsumer(mStatusConsumer);
        mStatusConsumer.onRemoteMediaPlayerStatusUpdated();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoCastManager.getInstance().removeVideoCastConsumer(mStatusConsumer);
    }

    public void setPlaybackStatus(int state) {
    }
}
