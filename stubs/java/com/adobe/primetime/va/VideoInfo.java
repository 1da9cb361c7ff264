// Stand-in for Adobe's video heartbeat SDK, which no registry serves: the video being played
// (length and playhead in seconds).
package com.adobe.primetime.va;

public class VideoInfo {
    public String id;
    public String streamType;
    public String playerName;
    public Double length;
    public Double playhead;
}
