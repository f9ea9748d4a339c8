/*
 * Wraps AlertDialog.Builder so a dialog gets a custom view, OK and Cancel buttons from platform
 * strings, and a listener on the view's pieceSeekBar. The builder keeps the view it was given
 * because setSeekbar looks the bar up in it, so setView must be called before setSeekbar.
 */
package jp.ne.elbelix.android.switchwallpaper.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;

import jp.ne.elbelix.android.switchwallpaper.R;

/**
 * シークバーを持つ設定ダイアログ.
 */
public class SettingDialog {
  /**
   * シークバーを持つ設定ダイアログのビルダ.
   */
  public static class Builder {
    /** ダイアログのビルダ. */
    private final AlertDialog.Builder builder;
    /** ダイアログのビュー. */
    private View view;

    public Builder(final Context context) {
      builder = new AlertDialog.Builder(context);
    }

    public Builder setView(final View view) {
      // Kept so setSeekbar can find pieceSeekBar; until this call view is null and setSeekbar
      // would throw.
      this.view = view;
      builder.setView(view);
      return this;
    }

    public Builder setPositiveButton(
        final DialogInterface.OnClickListener listener) {
      builder.setPositiveButton(android.R.string.ok, listener);
      return this;
    }

    public Builder setNegativeButton(
        final DialogInterface.OnClickListener listener) {
      builder.setNegativeButton(android.R.string.cancel, listener);
      return this;
    }

    /**
     * ビューのシークバーにリスナを設定する. setViewの後に呼ぶ.
     */
    public Builder setSeekbar(
        final SeekBar.OnSeekBarChangeListener listener) {
      ((SeekBar) view.findViewById(R.id.pieceSeekBar))
          .setOnSeekBarChangeListener(listener);
      return this;
    }

    public AlertDialog create() {
      return builder.create();
    }
  }
}
