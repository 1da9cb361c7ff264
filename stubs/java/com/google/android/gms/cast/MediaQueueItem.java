// Stand-in for Google Cast's com.google.android.gms.cast.MediaQueueItem (play-services-cast, which no registry here
// serves): one entry of the receiver's play queue.
package com.google.android.gms.cast;

public class MediaQueueItem {
    private final MediaInfo mMedia;

    private MediaQueueItem(MediaInfo media) {
        mMedia = media;
    }

    public MediaInfo getMedia() {
        return mMedia;
    }

    public static class Builder {
        private final MediaInfo mMedia;

        public Builder(MediaInfo media) {
            mMedia = media;
        }

        public MediaQueueItem build() {
            return new MediaQueueItem(mMedia);
        }
    }
}
