// Patches the host, not the app: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36
// class, which android-all 15 lacks; an empty class of that name lets WallpaperManager load.
package android.app.wallpaper;

public final class WallpaperDescription {
}
