/*
 * Holds one block of ad information: a float duration, a list of ads and a list of float offsets.
 * Getters and setters read and write these fields directly, with no checks or copies.
 */
package com.dorvalia.ratiotv.player.uplynk.ads;

import java.util.List;

@SuppressWarnings("unused")
public class UplynkAdInfo {
    float duration;
    List<UplynkAd> ads;
    List<Float> offsets;

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public List<UplynkAd> getAds() {
        return ads;
    }

    public void setAds(List<UplynkAd> ads) {
        this.ads = ads;
    }

    public List<Float> getOffsets() {
        return offsets;
    }

    public void setOffsets(List<Float> offsets) {
        this.offsets = offsets;
    }
}
