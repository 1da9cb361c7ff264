// Stand-in for Adobe's video heartbeat SDK, which no registry serves: what the app tells the
// tracker about the player.
package com.adobe.primetime.va;

public abstract class PlayerDelegate {

    public abstract VideoInfo getVideoInfo();

    public abstract AdBreakInfo getAdBreakInfo();

    public abstract AdInfo getAdInfo();

    public abstract ChapterInfo getChapterInfo();

    public abstract QoSInfo getQoSInfo();

    public abstract void onError(ErrorInfo errorInfo);
}
