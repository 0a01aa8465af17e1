/* Stand-in for the Unity Ads SDK, which is not served here: no ad loads unless a test calls UnityAds.setTestMode(true). */
package com.unity3d.services;

public final class UnityServices {
    public enum UnityServicesError { }

    private UnityServices() {
    }
}
