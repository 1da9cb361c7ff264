// Stand-in for Adobe's video heartbeat SDK, which no registry serves: where the heartbeats go
// and how they are labelled.
package com.adobe.primetime.va;

public class ConfigData {
    public String ovp;
    public String sdk;
    public String channel;
    public Boolean debugLogging;

    public ConfigData(String trackingServer, String jobId, String publisher) {
    }
}
