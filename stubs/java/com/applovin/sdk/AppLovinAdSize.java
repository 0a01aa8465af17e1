/* Stand-in for the AppLovin SDK, which is not served here: no ad loads unless a test calls AppLovinSdk.setTestAds(true). */
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize();
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
