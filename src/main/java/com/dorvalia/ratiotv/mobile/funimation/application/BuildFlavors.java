/*
 * Holds the build's fixed territory code as a compile-time constant.
 */
package com.dorvalia.ratiotv.mobile.funimation.application;

public class BuildFlavors
{
    public static final String TERRITORY = "IE";
}
