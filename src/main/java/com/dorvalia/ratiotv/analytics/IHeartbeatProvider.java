/*
 * Declares six string getters by which an implementer supplies heartbeat tracking settings.
 */
package com.dorvalia.ratiotv.analytics;

public interface IHeartbeatProvider {
    String getHeartbeatTrackingServer();
    String getHeartbeatPublisher();
    String getHeartbeatOvp();
    String getHeartbeatChannel();
    String getHeartbeatSdk();
    String getHeartbeatJobId();
}
