package jp.ne.elbelix.android.switchwallpaper.simple;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.RemoteViews;

import java.io.IOException;
import java.io.InputStream;

import jp.ne.elbelix.android.switchwallpaper.R;
import jp.ne.elbelix.android.switchwallpaper.db.sql.SystemDao;
import jp.ne.elbelix.android.switchwallpaper.more.MoreSwitchActivity;
import jp.ne.elbelix.android.switchwallpaper.util.FileUtil;
import jp.ne.elbelix.android.switchwallpaper.util.PreferencesUtil;

/**
 * ウィジェットの壁紙を変更するスレッドクラス
 */
public class SimpleThread extends Thread {
  /** 直前の壁紙の名前 */
  String pageName;
  /** コンテキスト */
  protected Context context;
  /** ウィジェットのid */
  private int widgetIds[];
  /** ドロイド番号 */
  private int droidNumbers[];
  /** 背景番号 */
  private int backNumbers[];
  /** プレビュー画像 */
  private Bitmap previews[];
  /** アニメーションフレーム */
  private static int animationFrames[] = { 0, 2, 1, 2 };
  /** 他のウィジェットのid */
  private int otherWidgetIds[];
  /** 他のウィジェットのモード */
  private int otherModes[];
  /** 他のウィジェットのドロイド番号 */
  private int otherDroidNumbers[];
  /** 他のウィジェットの背景番号 */
  private int otherBackNumbers[];
  /** プレビューのリソースID */
  private int previewResId;
  /** テーマ番号 */
  protected int theme;
  /** ヴァリアントID */
  protected int variant;
  /** アニメーション */
  private int animate;
  /** ウィジェットのid */
  private int widgetId;

  /**
   * コンストラクタ
   * @param context コンテキスト
   * @param appWidgetId ウィジェットのid
   */
  public SimpleThread(Context context, int appWidgetId) {
    super();
    this.context = context;
    this.widgetId = appWidgetId;
    // ウィジェットが指定されているか？
    if (appWidgetId != -1) {
      // データを取得する
      SystemDao dao = new SystemDao(context);
      // The cursor's column order is relied on: 0 is the mode, 1 the droid number (theme), 2 the
      // background number (variant), 3 the animation setting.
      Cursor c = dao.selectUpdateData(appWidgetId);
      int mode = c.getInt(0);
      theme = c.getInt(1);
      variant = c.getInt(2);
      animate = c.getInt(3);
      c.close();
      // 最初の値が0の場合はテーマ5にする
      if (mode == 0) {
        // Only the theme falls back to 5 when the mode is 0. Variant and animation are still taken
        // from the cursor.
        theme = 5;
      }
      // ウィジェットのidを覚えておく
      widgetIds = new int[] { appWidgetId };
      // 数字
      droidNumbers = new int[] { 0 };
      backNumbers = new int[] { 0 };
      // Only backNumbers is read later, as the suffix of the droid_1_ and droid_4_ image names.
      c = dao.selectNo(appWidgetId);
      droidNumbers[0] = c.getInt(0);
      backNumbers[0] = c.getInt(1);
      c.close();
      // 他のウィジェットのデータを取得する
      c = dao.selectOtherWidgets(appWidgetId);
      // The arrays are sized from the row count. With no rows they are empty, and the loops over
      // the other widgets in run() do nothing.
      int count = c.getCount();
      otherWidgetIds = new int[count];
      otherModes = new int[count];
      otherDroidNumbers = new int[count];
      otherBackNumbers = new int[count];
      for (int i = 0; i < count; i++) {
        otherWidgetIds[i] = c.getInt(0);
        otherModes[i] = c.getInt(1);
        otherDroidNumbers[i] = c.getInt(2);
        otherBackNumbers[i] = c.getInt(3);
        // Each row holds id, mode, droid number and background number in that column order.
        c.moveToNext();
      }
      c.close();
      // 壁紙のプレビューリソースを用意する
      previews = new Bitmap[3];
      Resources resources = context.getResources();
      for (int i = 0; i < previews.length; i++) {
        // For theme 5 and variant 2 this loads droid_5_2_1 to droid_5_2_3. getIdentifier returns 0
        // for a missing name.
        int drawableId = resources.getIdentifier("droid_" + theme + "_"
            + variant + "_" + (i + 1), "drawable",
            "jp.ne.elbelix.android.switchwallpaper");
        previews[i] = BitmapFactory.decodeResource(resources, drawableId, null);
        // 3枚目のプレビューのリソースID
        if (i == 2) {
          // The third frame's id is reused as the static "updating" image in run().
          previewResId = drawableId;
        }
      }
    }
  }

  /**
   * 指定したファイルを壁紙に設定します。ファイルがない場合は壁紙を消去します。
   * @param fileName ファイル名
   */
  void changeWallpaper(String fileName) {
    // The ".png" is appended by readInputStreamFile. A missing file yields null, and the wallpaper
    // is cleared instead.
    InputStream inputStream = FileUtil.readInputStreamFile("/SwitchWallpaper/"
        + fileName);
    try {
      if (inputStream != null) {
        context.setWallpaper(inputStream);
      } else {
        context.clearWallpaper();
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * 非同期処理の完了とアニメーションを同期化します。
   * @param saveThread 非同期処理スレッド
   * @param views リモートビュー
   * @param manager AppWidgetManager
   */
  private void waitWithAnimation(Thread saveThread, RemoteViews views,
      AppWidgetManager manager) {
    // アニメーションしない？
    if (animate == 0) {
      // 非同期処理を待つ
      try {
        // Without animation this blocks until saving ends. An interrupt ends the wait early.
        saveThread.join();
      } catch (InterruptedException e) {
        ;
      }
    } else {
      // アニメーションする
      for (int i = 0; saveThread.isAlive(); i++) {
        // 画像を変更する
        views.setImageViewBitmap(R.id.droid_image,
            previews[animationFrames[i]]);
        // Frames index previews through animationFrames, so the sequence is preview 0, 2, 1, 2,
        // then repeat.
        manager.updateAppWidget(widgetIds, views);
        // Setting i to -1 makes the loop increment return it to 0, which restarts the frame
        // sequence.
        if (i + 1 >= animationFrames.length) {
          i = -1;
        }
        // スリープする
        try {
          // isAlive is checked only between frames, so the loop may run up to 350 ms past the end
          // of the save.
          Thread.sleep(350L);
        } catch (InterruptedException e) {
          ;
        }
      }
    }
  }

  /**
   * 現在の壁紙をビットマップで取得します。
   * @return 現在の壁紙
   */
  Bitmap getWallpaperBitmap() {
    // The cast requires getWallpaper to return a BitmapDrawable.
    return ((BitmapDrawable) context.getWallpaper()).getBitmap();
  }

  /**
   * 現在の番号から次の番号を計算します。
   * @param number 現在の番号
   * @return 次の画像番号
   */
  protected int nextState(int number) {
    // 0と1を交互に切り替える
    number++;
    // This toggles 0 to 1 and 1 to 0. Any value above 1 also becomes 0.
    if (1 < number) {
      number = 0;
    }
    return number;
  }

  /**
   * タッチイベントを含めたドロイド君の画像IDを取得します。
   * @param number 番号
   * @param index ウィジェットのインデックス
   * @return ドロイド君の画像ID
   */
  protected int getDrawableId(final int number, final int index) {
    int id;
    // Zero selects the droid_1_ images and anything else the droid_4_ images. index must be a
    // valid index into backNumbers.
    if (number == 0) {
      id = context.getResources().getIdentifier(
          "droid_1_" + backNumbers[index], "drawable",
          "jp.ne.elbelix.android.switchwallpaper");
    } else {
      id = context.getResources().getIdentifier(
          "droid_4_" + backNumbers[index], "drawable",
          "jp.ne.elbelix.android.switchwallpaper");
    }
    return id;
  }

  /**
   * サービスを実行するPendingIntentを取得します。
   * @param intent インテント
   * @return PendingIntent
   */
  protected PendingIntent getServicePendingIntent(Intent intent) {
    return PendingIntent.getService(context, 0, intent, 0);
  }

  /**
   * 設定画面を起動するためのインテントを作成します。
   * @return インテント
   */
  protected Intent createSettingIntent() {
    return new Intent(context,
        SimpleSettingService.class);
  }

  /**
   * 壁紙の更新を実行します。
   */
  public void run() {
    // -1 means no widget. Then only the wallpaper is switched and no views are touched.
    if (widgetId != -1) {
      // 更新処理の実行を開始する
      AppWidgetManager manager = AppWidgetManager.getInstance(context);
      RemoteViews views = new RemoteViews(context.getPackageName(),
          R.layout.widget_simple_main);
      // ステータスを更新中にしてタッチイベントを無効化する
      for (int i = 0; i < widgetIds.length; i++) {
        // The third preview frame is shown while the switch is in progress.
        views.setImageViewResource(R.id.droid_image, previewResId);
        views.setOnClickPendingIntent(R.id.droid_image,
            getServicePendingIntent(null));
        manager.updateAppWidget(widgetIds[i], views);
      }
      for (int i = 0; i < otherWidgetIds.length; i++) {
        // Mode 0 uses droid_5_<back>_3. Other modes use droid_<droid>_<back>_3.
        views.setImageViewResource(R.id.droid_image,
            (otherModes[i] == 0) ? context.getResources().getIdentifier(
                "droid_5_" + otherBackNumbers[i] + "_3", "drawable",
                "jp.ne.elbelix.android.switchwallpaper") : context
                .getResources().getIdentifier(
                    "droid_" + otherDroidNumbers[i] + "_" + otherBackNumbers[i] + "_3",
                    "drawable",
                    "jp.ne.elbelix.android.switchwallpaper"));
        views.setOnClickPendingIntent(R.id.droid_image,
            getServicePendingIntent(null));
        manager.updateAppWidget(otherWidgetIds[i], views);
      }
      // 現在の壁紙のフォルダ名
      int before = PreferencesUtil.getPreferences(context, "switch", 0);
      // The folder name is zero-padded, e.g. 1 becomes "01". pageName is also read by
      // WallpaperSaveThread for the thumbnail name.
      pageName = String.format("%02d", before);
      // 現在の壁紙の保存先と次の壁紙のファイル名
      String pathName = "/SwitchWallpaper/" + pageName;
      // The current wallpaper is saved under the before name, and the next one is loaded from the
      // next name.
      int next = nextState(before);
      String fileName = String.format("%02d", next);
      // 非同期処理にする
      Thread saveThread = new WallpaperSaveThread(this, fileName, pathName);
      saveThread.start();
      // 待つ
      waitWithAnimation(saveThread, views, manager);
      // 次へ
      PreferencesUtil.setPreferences(context, "switch", next);
      // インテント作成
      Intent intent = createSettingIntent();
      // Each widget gets its own data URI. All PendingIntents use request code 0, so without the
      // URI they would be the same one.
      for (int i = 0; i < widgetIds.length; i++) {
        // ドロイド君の絵を変更する
        views.setImageViewResource(R.id.droid_image, getDrawableId(next, i));
        // 設定画面へ遷移する
        intent.setData(ContentUris.withAppendedId(
            Uri.parse("content://jp.ne.elbelix.android.switchwallpaper"),
            widgetIds[i]));
        views.setOnClickPendingIntent(R.id.droid_image,
            getServicePendingIntent(intent));
        // ウィジェットの表示を更新する
        manager.updateAppWidget(widgetIds[i], views);
      }
      for (int i = 0; i < otherWidgetIds.length; i++) {
        Intent otherIntent;
        // Mode 0 opens SimpleSettingService. Any other mode opens MoreSwitchActivity.
        if (otherModes[i] == 0) {
          otherIntent = new Intent(this.context,
              SimpleSettingService.class);
        } else {
          otherIntent = new Intent(this.context, MoreSwitchActivity.class);
        }
        // ドロイド君の絵を変更する
        views.setImageViewResource(R.id.droid_image, (otherModes[i] == 0) ? ((next == 0) ? context
            .getResources()
            .getIdentifier("droid_1_" + otherBackNumbers[i], "drawable",
                "jp.ne.elbelix.android.switchwallpaper") : context
            .getResources()
            .getIdentifier("droid_4_" + otherBackNumbers[i], "drawable",
                "jp.ne.elbelix.android.switchwallpaper")) : context
            .getResources().getIdentifier(
                "droid_" + otherDroidNumbers[i] + "_" + otherBackNumbers[i], "drawable",
                "jp.ne.elbelix.android.switchwallpaper"));
        // 設定画面へ遷移する
        otherIntent.setData(ContentUris.withAppendedId(Uri
            .parse("content://jp.ne.elbelix.android.switchwallpaper"),
            otherWidgetIds[i]));
        // The PendingIntent kind must match otherIntent's target: a service for mode 0, an activity
        // otherwise.
        views.setOnClickPendingIntent(R.id.droid_image, (otherModes[i] == 0) ? PendingIntent
            .getService(context, 0, otherIntent, 0) : PendingIntent.getActivity(context,
            0, otherIntent, 0));
        // ウィジェットの表示を更新する
        manager.updateAppWidget(otherWidgetIds[i], views);
      }
    } else {
      // 現在の壁紙のフォルダ名
      int before = PreferencesUtil.getPreferences(context, "switch", 0);
      // With no widget, the save thread is not waited on. The preference advances at once.
      pageName = String.format("%02d", before);
      // 現在の壁紙の保存先と次の壁紙のファイル名
      String pathName = "/SwitchWallpaper/" + pageName;
      int next = nextState(before);
      String fileName = String.format("%02d", next);
      // 非同期処理にする
      new WallpaperSaveThread(this, fileName, pathName).start();
      // 次へ
      PreferencesUtil.setPreferences(context, "switch", next);
    }
  }
}
