// Stand-in for a class of Android SDK 36 that Robolectric 4.18.1's wallpaper shadow names: without
// it, WallpaperManager can't load on SDK 35 and setting a wallpaper fails under Robolectric.
package android.app.wallpaper;

public final class WallpaperDescription {
}
