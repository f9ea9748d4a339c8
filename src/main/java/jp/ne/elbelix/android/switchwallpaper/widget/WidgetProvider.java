/*
 * Draws each placed widget from its stored settings row and removes that row when the widget is
 * removed. updateWidget reads the mode, droid number and background number for one widget ID and
 * builds a drawable name from them. It sends that image together with a click action, which starts
 * SimpleSettingService in mode 0 and MoreSwitchActivity otherwise. The static needsInit flag is
 * set at class load and again by onEnabled. While it is set, the next onUpdate redraws every
 * widget that has a stored row and then clears the flag, so later onUpdate calls only run the
 * version check.
 */
package jp.ne.elbelix.android.switchwallpaper.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.widget.RemoteViews;

import jp.ne.elbelix.android.switchwallpaper.R;
import jp.ne.elbelix.android.switchwallpaper.db.entity.SystemDto;
import jp.ne.elbelix.android.switchwallpaper.db.sql.SystemDao;
import jp.ne.elbelix.android.switchwallpaper.more.MoreSwitchActivity;
import jp.ne.elbelix.android.switchwallpaper.simple.SimpleSettingService;
import jp.ne.elbelix.android.switchwallpaper.util.DirectoryComposition;
import jp.ne.elbelix.android.switchwallpaper.util.PreferencesUtil;

/**
 * このアプリケーションのAppWidget（ウィジェット）のプロバイダクラス。
 * 
 * AppWidgetProviderはBroadcastReceiverであるためタイムアウトの制限が適用されます。
 * 例えば、AsyncTaskなどで非同期処理をしようとすると、ウィジェットが正しく更新されない場合があります。
 */
public class WidgetProvider extends AppWidgetProvider
{

	/** プロセスのクリア後、最初の初期化が必要かどうかを管理するフラグ */
	private static boolean needsInit = true;

	/**
	 * ウィジェットを更新する。
	 * 
	 * @param context
	 * @param appWidgetId
	 */
	static void updateWidget(Context context, int appWidgetId)
	{
		int droidNo;
		int backNo;
		SystemDao systemDao = new SystemDao(context);
		Cursor sCursor = systemDao.selectAll(appWidgetId);
		// Columns are read by index from the row that selectAll returns: 0 is the mode, 1 the
		// droid number and 2 the background number.
		int mode = sCursor.getInt(0);

		// ■モードの確認。
		// 簡易モード時は、フリップスイッチの状態も確認。
		if (mode == 0)
		{
			int switchNo = PreferencesUtil.getPreferences(context, "switch",
					0);
			// OFF時は1。ON時は4。
			droidNo = switchNo == 0 ? 1 : 4;
			backNo = sCursor.getInt(2);
		} else
		{
			// IDモード時は指定されているものが入る。
			droidNo = sCursor.getInt(1);
			backNo = sCursor.getInt(2);
		}

		// ■名前の設定。
		String name = "droid_" + droidNo + "_" + backNo;

		// drawableリソースから画像を取得する。
		Resources res = context.getResources();
		int resId = res.getIdentifier(name, "drawable",
				"jp.ne.elbelix.android.switchwallpaper");

		// All needed values have been read, so the cursor is closed before the views are built.
		sCursor.close();

		// ウィジェットに送る情報をセットする
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		RemoteViews widgetView = new RemoteViews(context.getPackageName(),
				R.layout.widget);

		// Appending the widget ID gives each widget's intent its own data, for example ending in
		// "/12" for widget 12. Every PendingIntent here uses request code 0, so without this data
		// the intents of different widgets would match and share one target. It also lets the
		// started component learn which widget was tapped from the URI.
		Uri contentUri = ContentUris.withAppendedId(
				Uri.parse("content://jp.ne.elbelix.android.switchwallpaper"), appWidgetId);

		PendingIntent pendingIntent = null;
		// エンジン簡易モード時。
		if (mode == 0)
		{
			Intent intent = new Intent(context, SimpleSettingService.class);
			// Uriを指定するようにした。
			intent.setData(contentUri);
			pendingIntent = PendingIntent.getService(context,
					0 /* no requestCode */, intent, 0 /* no flags */);
		}
		// IDモード時。
		else
		{
			Intent intent = new Intent(context, MoreSwitchActivity.class);
			// Uriを指定するようにした。
			intent.setData(contentUri);
			pendingIntent = PendingIntent.getActivity(context,
					0 /* no requestCode */, intent, 0 /* no flags */);
		}

		widgetView.setOnClickPendingIntent(R.id.widget_imageview, pendingIntent);
		widgetView.setImageViewResource(R.id.widget_imageview, resId);

		// The click action and the image are both replaced in a single update that affects only
		// this widget.
		appWidgetManager.updateAppWidget(appWidgetId, widgetView);
	}

	/**
	 * ホームスクリーンへ配置されたウィジェットの削除時に呼び出されるハンドラ。
	 * 
	 * @see android.appwidget.AppWidgetProvider#onDeleted(
	 *      android.content.Context, int[])
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds)
	{
		super.onDeleted(context, appWidgetIds);

		final int appWidgetIdsLength = appWidgetIds.length;
		SystemDao systemDao = new SystemDao(context);
		SystemDto systemDto = new SystemDto();

		// この処理を毎回更新作成というのはどうかと思う。
		for (int i = 0; i < appWidgetIdsLength; i++)
		{
			// One DTO is reused and only its id changes, so each delete targets one widget's row.
			systemDto.id = appWidgetIds[i];
			systemDao.delete(systemDto);
		}
	}

	/**
	 * ウィジェットが配置可能な状態になった場合に呼び出される。
	 * 
	 * @see android.appwidget.AppWidgetProvider#onEnabled(android.content.Context)
	 */
	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);

		// プロセス復帰時。新しくonUpdate通るからね。
		needsInit = true;

	}

	/**
	 * ウィジェット作成時に呼び出されるハンドラ。
	 * 
	 * @see android.appwidget.AppWidgetProvider#onUpdate(android.content.Context,
	 *      android.appwidget.AppWidgetManager, int[])
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		// アプリケーションの互換保証。念のため。
		DirectoryComposition.checkVersion(context);

		// プロセスクリア後は一気に最初のものから更新する。
		if (needsInit)
		{
			SystemDao systemDao = new SystemDao(context);
			Cursor sCursor = systemDao.selectIdAll();
			// Loops once per row, reads each widget ID from column 0 and redraws that widget
			// before moving the cursor on.
			for (int i = 0; i < sCursor.getCount(); i++)
			{
				updateWidget(context, sCursor.getShort(0));
				sCursor.moveToNext();
			}
			sCursor.close();

			// Cleared so that later onUpdate calls skip the full redraw until onEnabled or a fresh
			// class load sets it again.
			needsInit = false;
			return;
		}
	}

}
