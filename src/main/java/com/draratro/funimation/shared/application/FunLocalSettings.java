package com.draratro.funimation.shared.application;

import com.dorvalia.ratiotv.application.LocalSettings;

/***
 * Extends the LocalSettings to apply more items to the list of settings
 */
public class FunLocalSettings extends LocalSettings  {

    @Override
    protected void initLocalSettings() {
        // Base settings are initialised first, then audio and subtitle default to English.
        super.initLocalSettings();

        initSetting(Constants.AUDIO, Constants.ENGLISH);
        initSetting(Constants.SUBTITLE, Constants.ENGLISH);
    }
}
