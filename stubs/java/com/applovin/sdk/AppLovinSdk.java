/* Stand-in for the AppLovin SDK, which is not served here: no ad loads unless a test calls AppLovinSdk.setTestAds(true). */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    boolean testAds;
    private final AppLovinAdService adService = new AppLovinAdService(this);

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public static void setTestAds(boolean enabled) {
        INSTANCE.testAds = enabled;
    }

    public boolean isTestAds() {
        return testAds;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
