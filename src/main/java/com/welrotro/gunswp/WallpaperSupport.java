/*
 * Fixed answers on how a picture may be set as wallpaper, plus a way to open the system wallpaper
 * picker.
 */
package com.welrotro.gunswp;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {

    // ACTION_ATTACH_DATA, the "set as" intent, exists on every API level that the app runs on.
    public static boolean isSetAsSupported() {

        return true;
    }

    // Without a chooser WallpaperManager sets the exported picture itself, which the system
    // picker could not, so the picker is not preferred.
    public static boolean hasFallback() {

        return false;
    }

    public static void showFallback(Activity activity) {

        // Starts the picker directly; if no app handles the action, startActivity throws.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
