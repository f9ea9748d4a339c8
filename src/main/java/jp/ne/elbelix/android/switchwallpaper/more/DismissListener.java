/*
 * Negative-button handler for the piece-count dialog: it only dismisses the dialog, so the seek
 * bar value is dropped and no setting changes.
 */
package jp.ne.elbelix.android.switchwallpaper.more;

import android.content.DialogInterface;

/**
 * ダイアログを消す.
 *
 */
final class DismissListener implements DialogInterface.OnClickListener {
  /** アクティビティ. */
  private MoreSwitchActivity activity;

  /**
   * コンストラクタ.
   *
   * @param activity
   *          アクティビティ
   */
  DismissListener(final MoreSwitchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
