/* Stand-in for Google's AdMob SDK, which is not served here: no ad loads, every load fails with no fill. */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
