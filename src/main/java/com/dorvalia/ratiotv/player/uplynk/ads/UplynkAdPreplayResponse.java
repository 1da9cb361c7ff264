/*
 * Holds the response to a preplay request: a prefix, an interstitial URL, a play URL, a sid and
 * nested ad info. It also offers a lookup that finds one ad by its asset id.
 */
package com.dorvalia.ratiotv.player.uplynk.ads;

@SuppressWarnings("unused")
public class UplynkAdPreplayResponse {
    String prefix;
    String interstitialURL;
    UplynkAdInfo ad_info;
    String playURL;
    String sid;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getInterstitialURL() {
        return interstitialURL;
    }

    public void setInterstitialURL(String interstitialURL) {
        this.interstitialURL = interstitialURL;
    }

    public UplynkAdInfo getAd_info() {
        return ad_info;
    }

    public void setAd_info(UplynkAdInfo ad_info) {
        this.ad_info = ad_info;
    }

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Scans ad_info's ad list in order and returns the first ad whose asset id equals ad_id. It
     * returns null when ad_info is absent, when its ad list is absent or when nothing matches.
     * equals is called on ad_id, so ad_id must not be null. An ad whose asset id is null just does
     * not match.
     */
    public UplynkAd findUplynkAdByAssetId(String ad_id) {
        if(this.getAd_info() != null && this.getAd_info().getAds() != null){
            for (UplynkAd ad : this.getAd_info().getAds()) {
                if (ad_id.equals(ad.getAsset_id())) {
                    return ad;
                }
            }
        }
        return null;
    }
}
