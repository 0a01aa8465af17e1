package com.belvaro.mshow;

/**
 * The ad unit ids in use, set by TransitionConfig.merg().
 */
public class AdsObj {
    public static String bannerID = "ADMOB_BANNER_ID";
    public static String interstetialID = "ADMOB_INTERSTITIAL_ID";
}
