/*
 * Passes the piece index and widget id from its start intent to a new MoreThread, a missing id
 * becoming -1, and stops itself at once while the thread does the work.
 */
package jp.ne.elbelix.android.switchwallpaper.more;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * ピース一覧で選ばれたピースを壁紙に設定するサービス.
 */
public class MoreSettingService extends Service {
  @Override
  public final IBinder onBind(final Intent intent) {
    return null;
  }

  @Override
  public final void onStart(final Intent intent, final int startId) {
    super.onStart(intent, startId);
    final int index = intent.getIntExtra("index", 0);
    final int appWidgetId = intent.getIntExtra("appWidgetId", -1);
    new MoreThread(getApplicationContext(), index, appWidgetId).start();
    stopSelf();
  }
}
