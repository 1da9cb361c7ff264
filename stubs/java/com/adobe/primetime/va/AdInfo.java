// Stand-in for Adobe's video heartbeat SDK, which no registry serves: an ad within its break.
package com.adobe.primetime.va;

public class AdInfo {
    public String id;
    public Long position;
    public Double length;
}
