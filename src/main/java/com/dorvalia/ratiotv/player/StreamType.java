/*
 * Stream categories that the player controls receive through setStreamType.
 */
package com.dorvalia.ratiotv.player;

public enum StreamType {
    VOD,
    LIVE,
    LIVE_EVENT;
}
