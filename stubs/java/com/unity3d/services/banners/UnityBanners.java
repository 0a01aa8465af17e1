/* Stand-in for the Unity Ads SDK, which is not served here: no ad loads unless a test calls UnityAds.setTestMode(true). */
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;

import com.unity3d.ads.UnityAds;

public final class UnityBanners {
    private static IUnityBannerListener listener;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    /** Gives a blank test banner in test mode, otherwise an error. */
    public static void loadBanner(Activity activity, String placementId) {
        if (UnityAds.isTestMode()) {
            listener.onUnityBannerLoaded(placementId, new View(activity));
        } else {
            listener.onUnityBannerError("No fill for " + placementId);
        }
    }
}
