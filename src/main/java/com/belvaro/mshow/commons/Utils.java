/*
 * Static checks on the device: whether the UI mode is television and whether a package is
 * installed.
 */
package com.belvaro.mshow.commons;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public final class Utils {
    private Utils() {
    }

    /** Whether the app runs on a TV set. */
    public static boolean isDirectTv(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A missing UI mode service counts as not a TV.
        return uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            // Any package that is found gives true; NameNotFoundException means it is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
