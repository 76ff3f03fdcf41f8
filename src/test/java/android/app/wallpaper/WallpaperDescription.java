package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class; on SDK 35 an
 * empty class of the name lets WallpaperManager load.
 */
public final class WallpaperDescription {
}
