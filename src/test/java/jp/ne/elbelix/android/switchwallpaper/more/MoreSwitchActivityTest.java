/*
 * Drives the piece grid screen end to end. The setup stores a red wallpaper and pieces 00, 01 and
 * 03, leaving 02 missing. It also marks piece 1 as current through the switch preference and adds
 * an ID-mode widget. Each test taps, long-presses or uses a menu, then runs the started
 * MoreSettingService itself and waits for its threads with TestHost.joinWorkers before reading the
 * wallpaper, the files, the preferences and the widget's view.
 */
package jp.ne.elbelix.android.switchwallpaper.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import jp.ne.elbelix.android.switchwallpaper.R;
import jp.ne.elbelix.android.switchwallpaper.TestHost;
import jp.ne.elbelix.android.switchwallpaper.manual.ManualActivity;
import jp.ne.elbelix.android.switchwallpaper.util.FileUtil;
import jp.ne.elbelix.android.switchwallpaper.util.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class MoreSwitchActivityTest {
  private Context context;
  private int widget;

  @Before
  public void setUp() throws Exception {
    context = TestHost.context();
    context.setWallpaper(TestHost.picture(Color.RED));
    TestHost.file("00", Color.GREEN);
    TestHost.file("01", Color.BLUE);
    TestHost.file("03", Color.YELLOW);
    PreferencesUtil.setPreferences(context, "switch", 1);
    // The widget is mode 1 with droid 2 and background 6, which is why the redrawn widget shows
    // droid_2_6.
    widget = TestHost.widget(1, 2, 6);
  }

  private MoreSwitchActivity open(Uri data) {
    return Robolectric.buildActivity(MoreSwitchActivity.class,
        new Intent(context, MoreSwitchActivity.class).setData(data)).setup().get();
  }

  private MoreSwitchActivity open() {
    // The widget id is appended to the data URI, which is how the activity learns which widget
    // opened it.
    return open(ContentUris.withAppendedId(
        Uri.parse("content://jp.ne.elbelix.android.switchwallpaper"), widget));
  }

  private GridView grid(Activity activity) {
    return (GridView) activity.findViewById(R.id.grid);
  }

  private ImageView cell(GridView grid, int position, int viewId) {
    // Builds a fresh cell from the adapter, so the check sees what the adapter would draw now
    // rather than a laid-out child.
    return (ImageView) grid.getAdapter().getView(position, null, grid).findViewById(viewId);
  }

  @Test
  public void gridShowsThumbnailsBlackSlotsAndCurrentMark() {
    GridView grid = grid(open());
    // The grid has nine cells while no piece count is stored.
    assertEquals(9, grid.getAdapter().getCount());
    // Opening the screen has already written a thumbnail for piece 00.
    assertTrue(FileUtil.getFilePath("/SwitchWallpaper/thumbnail/00.png").isFile());
    for (int position : new int[] {0, 1, 3}) {
      assertNotNull(((BitmapDrawable) cell(grid, position, R.id.widgetThumbnail).getDrawable()).getBitmap());
    }
    ImageView empty = cell(grid, 2, R.id.widgetThumbnail);
    // Position 2 has no file, so its cell is a plain black background instead of a thumbnail.
    assertEquals(Color.BLACK, ((ColorDrawable) empty.getBackground()).getColor());
    // The done mark sits only on position 1, the piece that the switch preference names.
    assertEquals(R.drawable.ic_menu_done,
        shadowOf(cell(grid, 1, R.id.selectedMark).getBackground()).getCreatedFromResId());
    assertNull(cell(grid, 0, R.id.selectedMark).getBackground());
  }

  @Test
  public void pickingPieceSavesCurrentSetsItAndRedrawsWidget() throws Exception {
    MoreSwitchActivity activity = open();
    // Tapping position 3 does not switch anything in the activity itself; it starts the service
    // with index 3 and the widget id, then closes the grid.
    grid(activity).performItemClick(null, 3, 3);
    Intent started = shadowOf(activity).getNextStartedService();
    assertEquals(3, started.getIntExtra("index", 0));
    assertEquals(widget, started.getIntExtra("appWidgetId", 0));
    assertTrue(activity.isFinishing());

    // The service is run by hand, because Robolectric only records a started service.
    Robolectric.buildService(MoreSettingService.class, started).create().startCommand(0, 1);
    TestHost.joinWorkers();
    assertEquals(Color.YELLOW, TestHost.wallpaperColor());
    // The save of the outgoing current piece 1 is checked through its thumbnail file.
    assertTrue(FileUtil.getFilePath("/SwitchWallpaper/thumbnail/01.png").isFile());
    assertEquals(3, PreferencesUtil.getPreferences(context, "switch", 0));
    ImageView shown = (ImageView) shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widget);
    // switch now names piece 3, and the widget is redrawn from its stored numbers.
    assertEquals(R.drawable.droid_2_6, shadowOf(shown.getDrawable()).getCreatedFromResId());
  }

  @Test
  public void pickingWithoutWidgetShowsToastAndStillSwitches() throws Exception {
    // No data URI means no widget. The activity shows a toast and the intent carries no widget id,
    // so the service falls back to -1.
    MoreSwitchActivity activity = open(null);
    grid(activity).performItemClick(null, 0, 0);
    assertEquals(context.getString(R.string.switch_set_unavailable_home), ShadowToast.getTextOfLatestToast());
    Intent started = shadowOf(activity).getNextStartedService();
    assertFalse(started.hasExtra("appWidgetId"));

    Robolectric.buildService(MoreSettingService.class, started).create().startCommand(0, 1);
    TestHost.joinWorkers();
    assertEquals(Color.GREEN, TestHost.wallpaperColor());
    // The piece still switches: green piece 0 is set and becomes current.
    assertEquals(0, PreferencesUtil.getPreferences(context, "switch", 1));
  }

  @Test
  public void pieceMenuSelectsOrSharesOnlyOtherPieces() {
    MoreSwitchActivity activity = open();
    GridView grid = grid(activity);
    // Long-pressing the current piece opens no menu.
    grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    grid.getOnItemLongClickListener().onItemLongClick(grid, null, 3, 3);
    // Item 1 shares the piece through a chooser that wraps ACTION_SEND, with the file 03.png as
    // its stream.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals(Uri.fromFile(FileUtil.getFilePath("/SwitchWallpaper/03.png")),
        send.getParcelableExtra(Intent.EXTRA_STREAM));

    grid.getOnItemLongClickListener().onItemLongClick(grid, null, 3, 3);
    // Item 0 makes piece 3 current in the preference and moves the done mark to it.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    assertEquals(3, PreferencesUtil.getPreferences(context, "switch", 0));
    assertEquals(R.drawable.ic_menu_done,
        shadowOf(cell(grid, 3, R.id.selectedMark).getBackground()).getCreatedFromResId());
  }

  @Test
  public void longPressOnOtherPieceOpensMenuWithoutPicking() {
    MoreSwitchActivity activity = open();
    GridView grid = grid(activity);
    // Real touch events on a laid-out child let the grid's own long-press handling decide, rather
    // than a direct listener call.
    View piece = grid.getChildAt(3);
    float x = piece.getLeft() + piece.getWidth() / 2f;
    float y = piece.getTop() + piece.getHeight() / 2f;
    long down = SystemClock.uptimeMillis();
    grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
    // Advancing the main looper by twice the long-press timeout lets the long press fire before
    // the finger lifts.
    ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
    grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
        MotionEvent.ACTION_UP, x, y, 0));
    ShadowLooper.idleMainLooper();
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    // The lift after the long press must not count as a tap: no service is started and the grid
    // stays open.
    assertNull(shadowOf(activity).getNextStartedService());
    assertFalse(activity.isFinishing());
  }

  private AlertDialog pieceDialog(MoreSwitchActivity activity, int progress) {
    assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_piece));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((SeekBar) dialog.findViewById(R.id.pieceSeekBar)).setProgress(progress);
    return dialog;
  }

  @Test
  public void pieceCountDialogSavesAndReloadsOrOnlyCloses() {
    MoreSwitchActivity activity = open();
    AlertDialog dialog = pieceDialog(activity, 7);
    // Cancel discards the moved bar, so the piece preference stays unset; it is read here through
    // its default of 9.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertFalse(dialog.isShowing());
    assertEquals(9, PreferencesUtil.getPreferences(context, "piece", 9));

    dialog = pieceDialog(activity, 4);
    // Progress 4 is shown as 4 pieces, one piece per step.
    assertEquals("4 pieces",
        ((TextView) dialog.findViewById(R.id.pieceText)).getText().toString());
    // Runs the reload task inline so the grid is refilled before the asserts.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(4, PreferencesUtil.getPreferences(context, "piece", 9));
    // After OK the count is stored and the grid reloads with 4 cells.
    assertEquals(4, grid(activity).getAdapter().getCount());
  }

  @Test
  public void helpOpensManualWhoseQuitClosesGridAndQuitFinishes() {
    MoreSwitchActivity activity = open();
    assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_help));
    Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(ManualActivity.class.getName(), started.getComponent().getClassName());
    // Result 9 from the manual closes the grid as well.
    shadowOf(activity).receiveResult(started, 9, null);
    assertTrue(activity.isFinishing());

    activity = open();
    assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_more_quit));
    assertTrue(activity.isFinishing());
  }
}
