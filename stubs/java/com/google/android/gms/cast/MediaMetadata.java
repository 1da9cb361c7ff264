// Stand-in for Google Cast's com.google.android.gms.cast.MediaMetadata (play-services-cast, which no registry here
// serves): the title and images of a media item.
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "title";

    private final int mMediaType;
    private final Map<String, String> mStrings = new HashMap<String, String>();
    private final List<WebImage> mImages = new ArrayList<WebImage>();

    public MediaMetadata(int mediaType) {
        mMediaType = mediaType;
    }

    public void putString(String key, String value) {
        mStrings.put(key, value);
    }

    public void addImage(WebImage image) {
        mImages.add(image);
    }
}
