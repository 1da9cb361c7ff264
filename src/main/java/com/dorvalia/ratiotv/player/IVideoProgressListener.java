/*
 * Receives video playback progress as a quartile number and as a percentage.
 */
package com.dorvalia.ratiotv.player;

public interface IVideoProgressListener {
    void onQuartile(int quartile);

    void onProgress(int percentage);
}
