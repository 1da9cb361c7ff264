// Stand-in for the Brightcove player SDK's model.Video, which no registry serves: a video by its URL.
package com.brightcove.player.model;

public class Video {
    private final String mUrl;

    private Video(String url) {
        mUrl = url;
    }

    public static Video createVideo(String url) {
        return new Video(url);
    }

    public String getUrl() {
        return mUrl;
    }
}
