// Stand-in for Adobe's video heartbeat SDK, which no registry serves: the tracker of video
// playback. It sends nothing anywhere, so each track call does nothing.
package com.adobe.primetime.va;

import com.adobe.primetime.core.plugin.IPlugin;

import java.util.List;

public class VideoHeartbeat {

    public VideoHeartbeat(PlayerDelegate playerDelegate, List<IPlugin> plugins) {
    }

    public void configure(ConfigData configData) {
    }

    public void trackPlay() {
    }

    public void trackPause() {
    }

    public void trackComplete() {
    }

    public void trackBufferStart() {
    }

    public void trackBufferComplete() {
    }

    public void trackVideoLoad() {
    }

    public void trackVideoUnload() {
    }
}
