/*
 * Drives WidgetProvider directly through onReceive under Robolectric, then checks what each widget
 * shows through the shadow AppWidgetManager and which rows remain in SystemDao. Widgets are
 * registered with TestHost.widget before any broadcast. An enable followed by an update must draw
 * every stored widget, not only the ids named in the update intent.
 */
package jp.ne.elbelix.android.switchwallpaper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.ne.elbelix.android.switchwallpaper.R;
import jp.ne.elbelix.android.switchwallpaper.TestHost;
import jp.ne.elbelix.android.switchwallpaper.db.sql.SystemDao;
import jp.ne.elbelix.android.switchwallpaper.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
  private final Context context = TestHost.context();
  private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
  private final WidgetProvider provider = new WidgetProvider();

  /**
   * When no ids are passed, as for the enable broadcasts, the extra holds an empty array.
   */
  private void send(String action, int... ids) {
    provider.onReceive(context, new Intent(action).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
  }

  /**
   * Reads the view Robolectric holds for the widget, taking its root to be an ImageView; the
   * drawable is null while nothing has set an image on it.
   */
  private Drawable shown(int widgetId) {
    return ((ImageView) shadowOf(manager).getViewFor(widgetId)).getDrawable();
  }

  @Test
  public void updateRedrawsStoredWidgetsOncePerEnableAndDeleteRemovesRows() {
    int simple = TestHost.widget(0, 0, 3);
    int id = TestHost.widget(1, 7, 2);
    send(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
    send(AppWidgetManager.ACTION_APPWIDGET_UPDATE, simple);
    assertEquals(R.drawable.droid_1_3, shadowOf(shown(simple)).getCreatedFromResId());
    assertEquals(R.drawable.droid_7_2, shadowOf(shown(id)).getCreatedFromResId());
    // After these broadcasts the ver preference reads 10.
    assertEquals(10, PreferencesUtil.getPreferences(context, "ver", 0));

    int later = TestHost.widget(1, 2, 2);
    send(AppWidgetManager.ACTION_APPWIDGET_UPDATE, later);
    // A widget stored after the last enable stays blank on update until another enable arrives.
    assertNull(shown(later));
    send(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
    send(AppWidgetManager.ACTION_APPWIDGET_UPDATE, later);
    assertEquals(R.drawable.droid_2_2, shadowOf(shown(later)).getCreatedFromResId());

    for (int deleted : new int[] {simple, later}) {
      provider.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
          .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, deleted));
    }
    // Deleting simple and later removes their rows, so only id is left.
    assertEquals(1, new SystemDao(context).selectIdAll().getCount());
    assertEquals(id, new SystemDao(context).selectIdAll().getInt(0));
  }
}
