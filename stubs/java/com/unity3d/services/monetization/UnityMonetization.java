/* Stand-in for the Unity Ads SDK, which is not served here: no ad loads unless a test calls UnityAds.setTestMode(true). */
package com.unity3d.services.monetization;

import android.app.Activity;

public final class UnityMonetization {
    public enum PlacementContentState { }

    private UnityMonetization() {
    }

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener,
                                  boolean testMode) {
    }
}
