package com.dorvalia.ratiotv.player.uplynk.ads;

import java.util.List;

/**
 * One ad of the preplay response's ad_info, as Gson reads it: its asset id and its click-through
 * URLs.
 */
@SuppressWarnings("unused")
public class UplynkAd {
    String asset_id;
    List<String> clicks;

    public String getAsset_id() {
        return asset_id;
    }

    public List<String> getClicks() {
        return clicks;
    }
}
