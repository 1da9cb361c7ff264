/*
 * Gathers string constants shared across the app: keys for languages, playback preferences, legal
 * and help pages, content types, navigation targets and settings items, plus a few values such as
 * language codes and on/off labels. Only the string values matter when keys are matched, so
 * changing a value changes every lookup that uses it.
 */
package com.draratro.funimation.shared.application;

public class Constants {
    public static final String LANGUAGES = "languages";
    /**
     * Language codes; FunLocalSettings gives both the AUDIO and SUBTITLE settings ENGLISH as their
     * initial value.
     */
    public static final String ENGLISH = "en";
    public static final String JAPANESE = "ja";

    public static final String PLAYBACK_PREFERENCES = "playbackPreferences";
    public static final String CLOSED_CAPTION_LANGUAGE = "closedCaptionLanguage";
    public static final String AUTO_PLAY = "autoPlay";
    public static final String SUBTITLE = "subtitle";
    public static final String AUDIO = "audio";

    /**
     * The constant name TERMS differs from its value "termOfUse"; code comparing strings sees only
     * the value.
     */
    public static final String TERMS = "termOfUse";
    public static final String PRIVACY_POLICY = "privacyPolicy";
    public static final String ABOUT = "about";
    public static final String FAQ = "faq";

    public static final String CONTENT_TYPE = "contentType";
    public static final String FEATURED = "featured";
    public static final String SCHEDULE = "schedule";
    public static final String HUB = "hub";
    public static final String GENRE = "genre";
    public static final String GENRES = "genres";
    public static final String RELEASE_YEAR = "releaseYear";
    public static final String LEGEND_1D = "legend1D";
    public static final String EPISODE = "episode";
    public static final String FORMAT = "format";
    public static final String MEMBERSHIP_CARD = "membershipCard";
    public static final String FORGOT_PASSWORD = "forgotPassword";
    public static final String WELCOME_PAGE = "welcomePage";

    /**
     * Keys for sign-in and subscription steps; START_TRIAL and FREE_TRIAL are separate keys with
     * distinct values.
     */
    public static final String RECENT_CONTENT_ITEM = "recentContentItem";
    public static final String LOG_IN = "logIn";
    public static final String START_TRIAL = "startTrial";
    public static final String FREE_TRIAL = "freeTrial";
    public static final String SELECT_PLAN = "selectPlan";
    public static final String START_SUBSCRIPTION =  "startSubscription";

    public static final String DETAIL = "detail";
    public static final String DETAIL_EPISODE = "detailEpisode";
    public static final String RECENTLY_ADDED = "recentlyAdded";
    public static final String FIRE_HOME = "fireHome";
    public static final String FIRE_CAROUSEL1D = "fireCarousel1D";

    public static final String LOCAL_SETTING = "localSetting";
    public static final String WATCHLIST_FILTER = "watchlistFilter";
    public static final String IN_PLACE_NAV = "inPlaceNav";
    public static final String SETTINGS_PICKER = "settingsPicker";
    public static final String MENU_FULL = "menuFull";
    public static final String DURATION = "duration";
    public static final String CONTINUE_WATCHING = "continueWatching";
    public static final String VERTICAL = "vertical";
    public static final String EPISODE_NUMBER = "episodeNumber";
    public static final String WIFI_ONLY = "wifiOnly";

    public static final String SETTINGS_TOGGLE = "settingsToggle";
    public static final String SETTINGS_BUTTON = "settingsButton";
    public static final String SETTINGS_WEB_LINK = "settingsWebLink";

    public static final String ACCOUNT_PREFERENCES = "accountPreferences";
    public static final String LINK_BUTTON = "linkButton";

    /**
     * ACTION_BAR and ACTION hold different values, so they are not interchangeable despite the
     * shared name prefix.
     */
    public static final String ACTION_BAR = "actionBar";
    public static final String ACTION = "action";
    public static final String SMALL_TEXT = "smallText";
    /**
     * Unlike the camel-case keys above, these values start with a capital letter, and
     * String.equals comparisons against them are case-sensitive.
     */
    public static final String ON = "On";
    public static final String OFF = "Off";
}
