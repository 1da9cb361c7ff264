// Stand-in for the cast companion library's utils.Utils (no registry serves that library): media info to and from a
// bundle, so that it can go to the cast controller screen in an intent. The bundle keeps what the receiver plays:
// the content id, its content type and the stream type.
package com.google.android.libraries.cast.companionlibrary.utils;

import android.os.Bundle;

import com.google.android.gms.cast.MediaInfo;

public class Utils {
    private static final String KEY_CONTENT_ID = "contentId";
    private static final String KEY_CONTENT_TYPE = "contentType";
    private static final String KEY_STREAM_TYPE = "streamType";

    public static Bundle mediaInfoToBundle(MediaInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT_ID, info.getContentId());
        bundle.putString(KEY_CONTENT_TYPE, info.getContentType());
        bundle.putInt(KEY_STREAM_TYPE, info.getStreamType());
        return bundle;
    }

    public static MediaInfo bundleToMediaInfo(Bundle bundle) {
        return new MediaInfo.Builder(bundle.getString(KEY_CONTENT_ID))
                .setContentType(bundle.getString(KEY_CONTENT_TYPE))
                .setStreamType(bundle.getInt(KEY_STREAM_TYPE))
                .build();
    }
}
