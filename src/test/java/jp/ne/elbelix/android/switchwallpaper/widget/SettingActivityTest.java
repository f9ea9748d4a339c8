/*
 * Drives the widget configuration screen the way a widget host does, starting it with the
 * configure action and a widget id. Each tab's button must store the row, draw the widget, return
 * RESULT_OK carrying that id, and finish. The menu tests cover the manual, whose result 9 closes
 * this screen, and the end item.
 */
package jp.ne.elbelix.android.switchwallpaper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.ne.elbelix.android.switchwallpaper.R;
import jp.ne.elbelix.android.switchwallpaper.db.sql.SystemDao;
import jp.ne.elbelix.android.switchwallpaper.manual.ManualActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
  private AppWidgetManager manager;
  private int widgetId;
  private SettingActivity activity;

  @Before
  public void setUp() {
    // Set before the activity is built, so its start sees mounted storage.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
    widgetId = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget);
    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    // Runs anything posted to the main looper during setup before the tests act.
    ShadowLooper.idleMainLooper();
  }

  private int drawableOf(int viewId, boolean background) {
    ImageView view = (ImageView) activity.findViewById(viewId);
    // Returns the drawable resource id the view was created from; background picks the view's
    // background instead of its image.
    return shadowOf(background ? view.getBackground() : view.getDrawable()).getCreatedFromResId();
  }

  private void assertConfigured(int mode, int droidNo, int backNo, int anime, int shown) {
    // Reads the stored row back through the same query used for widget updates, so the mode, both
    // numbers and the animation flag are all checked.
    Cursor c = new SystemDao(activity).selectUpdateData(widgetId);
    assertEquals(mode, c.getInt(0));
    assertEquals(droidNo, c.getInt(1));
    assertEquals(backNo, c.getInt(2));
    assertEquals(anime, c.getInt(3));
    ImageView widget = (ImageView) shadowOf(manager).getViewFor(widgetId);
    assertEquals(shown, shadowOf(widget.getDrawable()).getCreatedFromResId());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // The result must carry the widget id, as the widget host requires of a configuration screen.
    assertEquals(widgetId, shadowOf(activity).getResultIntent()
        .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void simpleModeSavesRowDrawsWidgetAndReturnsOk() {
    assertEquals("Simple", ((TextView) activity.findViewById(R.id.settings_simple_tab_title)).getText());
    ((Spinner) activity.findViewById(R.id.simple_droid)).setSelection(2);
    ShadowLooper.idleMainLooper();
    // Spinner position 2 becomes background 3 with droid 0, so the preview shows droid_1_3.
    assertEquals(R.drawable.droid_1_3, drawableOf(R.id.settings_simple_preview, true));
    ((CheckBox) activity.findViewById(R.id.settings_simple_check)).setChecked(true);
    activity.onClickSimple(null);
    // The stored row is mode 0, droid 0 and background 3, and the checked box stores animation
    // flag 1.
    assertConfigured(0, 0, 3, 1, R.drawable.droid_1_3);
  }

  @Test
  public void idModeSavesBothNumbersWithModeOne() {
    assertEquals("ID", ((TextView) activity.findViewById(R.id.settings_more_tab_title)).getText());
    ((Spinner) activity.findViewById(R.id.more_droid)).setSelection(5);
    ((Spinner) activity.findViewById(R.id.more_background)).setSelection(1);
    ShadowLooper.idleMainLooper();
    assertEquals(R.drawable.droid_6_2, drawableOf(R.id.settings_more_preview, true));
    activity.onClickMore(null);
    // Positions 5 and 1 are stored as droid 6 and background 2; no checkbox is set, so the flag is
    // 0.
    assertConfigured(1, 6, 2, 0, R.drawable.droid_6_2);
  }

  @Test
  public void menuOpensManualForResultAndEnds() {
    ShadowActivity shadow = shadowOf(activity);
    assertTrue(shadow.clickMenuItem(R.id.settings_manual_ext_menu));
    Intent started = shadow.getNextStartedActivityForResult().intent;
    assertEquals(ManualActivity.class.getName(), started.getComponent().getClassName());
    // A cancelled manual leaves the screen open; only result 9 ends it.
    shadow.receiveResult(started, Activity.RESULT_CANCELED, null);
    assertFalse(activity.isFinishing());
    shadow.receiveResult(started, 9, null);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void endMenuFinishes() {
    assertTrue(shadowOf(activity).clickMenuItem(R.id.settings_end_menu));
    assertTrue(activity.isFinishing());
  }
}
