// Stand-in for Adobe's video heartbeat SDK, which no registry serves: an ad break.
package com.adobe.primetime.va;

public class AdBreakInfo {
    public String playerName;
    public Long position;
}
