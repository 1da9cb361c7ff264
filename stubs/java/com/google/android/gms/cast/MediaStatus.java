// Stand-in for Google Cast's com.google.android.gms.cast.MediaStatus (play-services-cast, which no registry here
// serves): the states of the receiver's player, as distinct compile-time constants.
package com.google.android.gms.cast;

public class MediaStatus {
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;

    /** Why the player is idle: it played its item to the end. */
    public static final int IDLE_REASON_FINISHED = 1;
}
