package com.draratro.funimation;

/***
 * Defines the constants used for the current build (Example: application ID, version number, etc...)
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.Funimation.FunimationNow.IE";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "IE";
    public static final String VERSION_NAME = "1.0.5";
    public static final int VERSION_CODE = 352;
}
