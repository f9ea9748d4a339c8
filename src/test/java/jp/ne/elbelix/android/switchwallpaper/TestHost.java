/*
 * Test helpers that stand in for the device. They give the application context with external
 * storage marked mounted, place widgets and store their settings rows, write solid-colour pictures
 * into the app folder, read the wallpaper's colour, and wait for background threads to finish.
 */
package jp.ne.elbelix.android.switchwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import jp.ne.elbelix.android.switchwallpaper.db.entity.SystemDto;
import jp.ne.elbelix.android.switchwallpaper.db.sql.SystemDao;
import jp.ne.elbelix.android.switchwallpaper.simple.SimpleThread;
import jp.ne.elbelix.android.switchwallpaper.util.FileUtil;
import jp.ne.elbelix.android.switchwallpaper.widget.WidgetProvider;

/** What the device and the widget host give the app in the tests. */
public final class TestHost {
  public static Context context() {
    // This is set on every call, so any code that checks the storage state sees it mounted.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    return RuntimeEnvironment.getApplication();
  }

  /** A widget placed by the host and stored as the settings screen stores it. */
  public static int widget(int mode, int droidNo, int backNo) {
    int id = shadowOf(AppWidgetManager.getInstance(context()))
        .createWidget(WidgetProvider.class, R.layout.widget);
    SystemDto dto = new SystemDto();
    dto.id = id;
    dto.mode = mode;
    dto.droidNo = droidNo;
    dto.backNo = backNo;
    // updateAnimeFlag is not set here, so it stays 0.
    new SystemDao(context()).insert(dto);
    return id;
  }

  public static Bitmap picture(int color) {
    // The picture is 12x12 and filled with one colour, so a single pixel identifies it.
    Bitmap bitmap = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    return bitmap;
  }

  /** Stores a picture as /SwitchWallpaper/NAME.png. */
  public static void file(String name, int color) {
    FileUtil.writeBitmapFile("/SwitchWallpaper/" + name, picture(color), true, false);
  }

  public static int wallpaperColor() {
    return ((BitmapDrawable) context().getWallpaper()).getBitmap().getPixel(0, 0);
  }

  /** Waits for the wallpaper threads that a service started, and for those they started. */
  public static void joinWorkers() throws InterruptedException {
    // Repeats until a pass finds no live matching thread, because a joined thread may have started
    // another one in the meantime.
    for (boolean found = true; found;) {
      found = false;
      ThreadGroup group = Thread.currentThread().getThreadGroup();
      // The extra room is there because enumerate silently drops threads that do not fit; copyOf
      // then trims the array to the count it returns.
      Thread[] threads = new Thread[group.activeCount() + 16];
      for (Thread t : Arrays.copyOf(threads, group.enumerate(threads))) {
        if (t.isAlive() && (t instanceof SimpleThread
            || t.getClass().getSimpleName().equals("WallpaperSaveThread"))) {
          t.join();
          found = true;
        }
      }
    }
  }

  private TestHost() {
  }
}
