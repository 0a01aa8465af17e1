/* Stand-in for the Unity Ads SDK, which is not served here: no ad loads unless a test calls UnityAds.setTestMode(true). */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED }

    private static IUnityAdsListener listener;
    private static boolean testMode;

    private UnityAds() {
    }

    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        if (!testMode) {
            adsListener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No ads for " + gameId);
        } else {
            adsListener.onUnityAdsReady("video");
        }
    }

    /** Ready only after initialize in test mode. */
    public static boolean isReady(String placementId) {
        return testMode && listener != null;
    }

    /** Plays the test ad, which ends at once. */
    public static void show(Activity activity, String placementId) {
        if (isReady(placementId)) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
