// Stand-in for Adobe's video heartbeat SDK, which no registry serves: a chapter of the video.
package com.adobe.primetime.va;

public class ChapterInfo {
    public Long position;
    public Double startTime;
    public Double length;
}
