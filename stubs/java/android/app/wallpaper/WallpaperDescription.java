// Stand-in for the Android 16 WallpaperDescription, missing from the SDK 35 jar: Robolectric's WallpaperManager shadow names it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
