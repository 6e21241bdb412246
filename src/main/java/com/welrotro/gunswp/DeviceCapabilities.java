/*
 * Answers whether wallpaper actions are off; the answer is fixed at false.
 */
package com.welrotro.gunswp;

public final class DeviceCapabilities {

    // No device that this build targets lacks wallpapers, so the wallpaper action stays on.
    public static boolean isWallpaperDisabled() {

        return false;
    }
}
