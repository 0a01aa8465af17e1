/* Stand-in for SoLoader: the served one fails in this host, and React Native's native libraries are not here. */
package com.facebook.soloader;

import android.content.Context;

public final class SoLoader {
    private SoLoader() {
    }

    public static void init(Context context, boolean nativeExopackage) {
    }
}
