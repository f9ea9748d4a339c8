/*
 * Checks a tap on a simple-mode widget. The service saves the current wallpaper under its piece
 * number, sets the other piece, flips the switch preference between 0 and 1 and redraws every
 * widget. tap sends the widget id in the data URI and then waits for the worker threads.
 */
package jp.ne.elbelix.android.switchwallpaper.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.ne.elbelix.android.switchwallpaper.R;
import jp.ne.elbelix.android.switchwallpaper.TestHost;
import jp.ne.elbelix.android.switchwallpaper.util.FileUtil;
import jp.ne.elbelix.android.switchwallpaper.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class SimpleSettingServiceTest {
  private Context context;

  @Before
  public void setUp() throws Exception {
    context = TestHost.context();
    context.setWallpaper(TestHost.picture(Color.RED));
  }

  private void tap(int widgetId) throws InterruptedException {
    Intent intent = new Intent(context, SimpleSettingService.class).setData(ContentUris
        .withAppendedId(Uri.parse("content://jp.ne.elbelix.android.switchwallpaper"), widgetId));
    Robolectric.buildService(SimpleSettingService.class, intent).create().startCommand(0, 1);
    TestHost.joinWorkers();
  }

  private int shown(int widgetId) {
    ImageView view = (ImageView) shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId);
    return shadowOf(view.getDrawable()).getCreatedFromResId();
  }

  @Test
  public void tapSavesCurrentSetsOtherFlipsSwitchAndRedrawsWidgets() throws Exception {
    TestHost.file("01", Color.BLUE);
    int widget = TestHost.widget(0, 0, 2);
    int other = TestHost.widget(1, 3, 5);
    tap(widget);

    File saved = FileUtil.getFilePath("/SwitchWallpaper/00.png");
    // The first tap finds state 0, so the red wallpaper is saved as 00.png.
    assertEquals(Color.RED, BitmapFactory.decodeFile(saved.getPath()).getPixel(0, 0));
    Bitmap thumbnail = BitmapFactory.decodeFile(
        FileUtil.getFilePath("/SwitchWallpaper/thumbnail/00.png").getPath());
    // The thumbnail is one sixth of the desired wallpaper size in each direction.
    assertEquals(context.getWallpaperDesiredMinimumWidth() / 6, thumbnail.getWidth());
    assertEquals(context.getWallpaperDesiredMinimumHeight() / 6, thumbnail.getHeight());
    assertEquals(Color.BLUE, TestHost.wallpaperColor());
    // switch is now 1, pointing at the blue piece that was just set.
    assertEquals(1, PreferencesUtil.getPreferences(context, "switch", 0));
    assertEquals(R.drawable.droid_4_2, shown(widget));
    // Both widgets are redrawn, the untapped ID-mode one from its stored numbers 3 and 5.
    assertEquals(R.drawable.droid_3_5, shown(other));

    // The second tap saves the blue one as 01 and sets the red 00 back.
    tap(widget);
    assertEquals(Color.RED, TestHost.wallpaperColor());
    assertEquals(0, PreferencesUtil.getPreferences(context, "switch", 1));
    // Back at state 0, the tapped widget changes from droid_4_2 to droid_1_2.
    assertEquals(R.drawable.droid_1_2, shown(widget));
  }

  @Test
  public void aThreadMadeLaterLeavesTheRunningOnesWidgets() throws Exception {
    int widget = TestHost.widget(0, 0, 2);
    int other = TestHost.widget(1, 3, 5);
    // Creating a second thread for the other widget, which is never started, must not change what
    // the first one redraws; run is called directly on the test thread.
    SimpleThread running = new SimpleThread(context, widget);
    new SimpleThread(context, other);
    running.run();
    TestHost.joinWorkers();
    assertEquals(R.drawable.droid_4_2, shown(widget));
    assertEquals(R.drawable.droid_3_5, shown(other));
  }

  @Test
  public void missingNextFileClearsTheWallpaper() throws Exception {
    tap(TestHost.widget(0, 0, 1));
    // With no 01 file to switch to, the wallpaper is cleared, while the outgoing picture is still
    // saved as 00.
    assertNull(((BitmapDrawable) context.getWallpaper()).getBitmap());
    assertTrue(FileUtil.getFilePath("/SwitchWallpaper/00.png").isFile());
  }

  @Test
  public void nextStateTogglesZeroAndOne() {
    // -1 stands for no widget; nextState maps 0 to 1 and 1 to 0.
    SimpleThread thread = new SimpleThread(context, -1);
    assertEquals(1, thread.nextState(0));
    assertEquals(0, thread.nextState(1));
  }
}
