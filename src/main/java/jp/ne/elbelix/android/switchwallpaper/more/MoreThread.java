package jp.ne.elbelix.android.switchwallpaper.more;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import jp.ne.elbelix.android.switchwallpaper.simple.SimpleThread;

/**
 * Widget worker that always shows the piece chosen in MoreSwitchActivity.
 */
public class MoreThread extends SimpleThread {
  /** 次に表示するステート番号. */
  private int pieceId;

  /**
   * コンストラクタ.
   *
   * @param context
   *          アプリケーションコンテキスト
   * @param index
   *          次に表示するステート番号
   * @param appWidgetId
   *          ウィジェットのインデックス番号
   */
  public MoreThread(final Context context, final int index,
      final int appWidgetId) {
    super(context, appWidgetId);
    pieceId = index;
  }

  /**
   * ウィジェット画像の次のステートを取得する.
   *
   * @param state
   *          前回のステート番号
   * @return ウィジェット次のステート番号
   */
  @Override
  protected final int nextState(final int state) {
    // The previous state is ignored; the next state is always the chosen piece.
    return pieceId;
  }

  /**
   * ウィジェット画像のリソースIDを取得する.
   *
   * @param number
   *          次のステート番号(未使用)
   * @param index
   *          ウィジェットのインデックス(未使用)
   * @return ウィジェット画像のリソースID
   */
  @Override
  protected final int getDrawableId(final int number, final int index) {
    // Looks up "droid_<theme>_<variant>" by name. getIdentifier returns 0 when no drawable has
    // that name.
    return context.getResources().getIdentifier(
        "droid_" + theme + "_" + variant, "drawable",
        "jp.ne.elbelix.android.switchwallpaper");
  }

  /**
   * 設定画面を開くペンディングインテントを取得する.
   *
   * @param intent
   *          インテント
   * @return ペンディングインテント
   */
  @Override
  protected final PendingIntent getServicePendingIntent(final Intent intent) {
    // Request code 0 and no flags, so an existing matching PendingIntent is returned as is.
    return PendingIntent.getActivity(context, 0, intent, 0);
  }

  /**
   * アプリケーション設定用インテントを生成する.
   *
   * @return アプリケーション設定用インテント
   */
  @Override
  protected final Intent createSettingIntent() {
    // Tapping the widget opens the piece grid.
    return new Intent(context, MoreSwitchActivity.class);
  }
}
