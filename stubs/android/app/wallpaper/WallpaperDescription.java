// Stand-in for the Android device's wallpaper service under Robolectric: Robolectric's
// ShadowWallpaperManager names this SDK 36 class, which android-all 15 lacks. Only what it touches.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
  public SparseArray<Rect> getCropHints() {
    // Always empty here; Android returns the stored crop hints.
    return new SparseArray<Rect>();
  }
}
