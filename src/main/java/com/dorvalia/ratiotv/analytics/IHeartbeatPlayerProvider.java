/*
 * Supplies the player name, live flag, video id and duration in milliseconds that
 * HeartbeatPlayerDelegate reports.
 */
package com.dorvalia.ratiotv.analytics;

public interface IHeartbeatPlayerProvider {
	String getPlayerName();
	boolean isLiveStreaming();
	String getVideoId();
	long getDurationInMills();
}
