// Stand-in for the Android device's wallpaper service under Robolectric: hands back the wallpaper
// that was set, clears it, and gives the display's size as the desired size.
package jp.ne.elbelix.android.switchwallpaper.stubs;

import android.app.WallpaperManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@Implements(WallpaperManager.class)
public class ShadowDeviceWallpaperManager extends ShadowWallpaperManager {
  @Implementation
  protected Drawable getDrawable() {
    return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
        getBitmap(WallpaperManager.FLAG_SYSTEM));
  }

  @Implementation
  protected void clear() {
    setBitmap(null, null, false, WallpaperManager.FLAG_SYSTEM);
  }

  @Implementation
  protected int getDesiredMinimumWidth() {
    // Always the display width, and the height below; Android returns the suggested size, or zero
    // or less when none.
    return display().widthPixels;
  }

  @Implementation
  protected int getDesiredMinimumHeight() {
    return display().heightPixels;
  }

  private static DisplayMetrics display() {
    return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
  }
}
