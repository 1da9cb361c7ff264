// Stand-in for the Brightcove player SDK's captioning.BrightcoveCaptionFormat, which no registry serves: the MIME
// type and language of a caption source.
package com.brightcove.player.captioning;

public class BrightcoveCaptionFormat {
    private final String mType;
    private final String mLanguage;

    private BrightcoveCaptionFormat(String type, String language) {
        mType = type;
        mLanguage = language;
    }

    public static BrightcoveCaptionFormat createCaptionFormat(String type, String language) {
        return new BrightcoveCaptionFormat(type, language);
    }
}
