/*
 * Starts a SimpleThread for the widget named in the start intent's data URI and stops itself
 * immediately, so the switch runs on that thread outside the service's lifetime.
 */
package jp.ne.elbelix.android.switchwallpaper.simple;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.os.IBinder;

/**
 * 簡易モードのウィジェットから起動され、壁紙を切り替えるサービス.
 */
public class SimpleSettingService extends Service {
  @Override
  public final IBinder onBind(final Intent intent) {
    return null;
  }

  @Override
  public final void onStart(final Intent intent, final int startId) {
    super.onStart(intent, startId);
    // データURIの末尾がウィジェットのid。無ければ-1(ウィジェットなし)。
    int appWidgetId = -1;
    // These checks let a start without data run with -1.
    if (intent != null && intent.getData() != null) {
      appWidgetId = (int) ContentUris.parseId(intent.getData());
    }
    new SimpleThread(getApplicationContext(), appWidgetId).start();
    stopSelf();
  }
}
