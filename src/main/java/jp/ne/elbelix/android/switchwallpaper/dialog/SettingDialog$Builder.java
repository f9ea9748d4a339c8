package jp.ne.elbelix.android.switchwallpaper.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;

import jp.ne.elbelix.android.switchwallpaper.R;

/**
 * シークバーを持つ設定ダイアログのビルダ.
 */
public class SettingDialog$Builder {
  /** ダイアログのビルダ. */
  private final AlertDialog.Builder builder;
  /** ダイアログのビュー. */
  private View view;

  public SettingDialog$Builder(final Context context) {
    builder = new AlertDialog.Builder(context);
  }

  public SettingDialog$Builder setView(final View view1) {
    view = view1;
    builder.setView(view1);
    return this;
  }

  public SettingDialog$Builder setPositiveButton(
      final DialogInterface.OnClickListener listener) {
    builder.setPositiveButton(android.R.string.ok, listener);
    return this;
  }

  public SettingDialog$Builder setNegativeButton(
      final DialogInterface.OnClickListener listener) {
    builder.setNegativeButton(android.R.string.cancel, listener);
    return this;
  }

  /**
   * ビューのシークバーにリスナを設定する. setViewの後に呼ぶ.
   */
  public SettingDialog$Builder setSeekbar(
      final SeekBar.OnSeekBarChangeListener listener) {
    ((SeekBar) view.findViewById(R.id.pieceSeekBar))
        .setOnSeekBarChangeListener(listener);
    return this;
  }

  public AlertDialog create() {
    return builder.create();
  }
}
