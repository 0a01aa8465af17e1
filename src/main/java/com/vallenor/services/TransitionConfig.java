package com.vallenor.services;

import android.text.TextUtils;

import com.belvaro.mshow.AdsObj;

/**
 * Ad ids: the built-in ones (simu) and the ones chosen from the remote config (trans).
 */
public class TransitionConfig {
    public static String simuA = "ADMOB_BANNER_ID";
    public static String simuF = "ADMOB_INTERSTITIAL_ID";
    public static String simuU = "ADMOB_APP_ID";
    public static String transA = simuA;
    public static String transF = simuF;
    public static String transU = simuU;

    /** Applies the chosen banner and interstitial ids; an id that was not given changes nothing. */
    public static void merg() {
        if (!TextUtils.isEmpty(transA)) {
            AdsObj.bannerID = transA;
        }
        if (!TextUtils.isEmpty(transF)) {
            AdsObj.interstetialID = transF;
        }
    }
}
