/* Stand-in for Crashlytics (Fabric), which is not served here: reports go to the log under the tag Crashlytics. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                Log.i("Fabric", "Initialized " + kit.getClass().getSimpleName());
            }
        }
        return singleton;
    }
}
