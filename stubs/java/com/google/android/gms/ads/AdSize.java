/* Stand-in for Google's AdMob SDK, which is not served here: no ad loads, every load fails with no fill. */
package com.google.android.gms.ads;

public final class AdSize {
    /** The smart banner size. */
    public static final AdSize c = new AdSize();

    private AdSize() {
    }
}
