/*
 * Keeps the piece-count dialog's label showing the seek bar value with the unit string appended
 * directly, with no space; e.g. progress 5 shows "5" followed by the unit. Each callback,
 * including touch start and stop, rewrites the label from the bar's current progress.
 */
package jp.ne.elbelix.android.switchwallpaper.more;

import android.widget.SeekBar;
import android.widget.TextView;

final class ProgressLabelListener implements SeekBar.OnSeekBarChangeListener {
	/** ラベル. */
	private final TextView label;
	/** 単位. */
	private final String unit;
	/** アクティビティ. */
	private MoreSwitchActivity activity;

	/**
	 * コンストラクタ.
	 *
	 * @param activity
	 *            アクティビティ
	 * @param label
	 *            ラベル
	 * @param unit
	 *            単位
	 */
	ProgressLabelListener(final MoreSwitchActivity activity,
			final TextView label, final String unit) {
		this.activity = activity;
		this.label = label;
		this.unit = unit;
	}

	/**
	 * fromUser is not checked, so changes made in code also update the label.
	 */
	@Override
	public final void onProgressChanged(final SeekBar seekBar,
			final int progress, final boolean fromUser) {
		// シークバーの移動でラベルの値が変わる
		label.setText(String.valueOf(seekBar.getProgress()) + unit);
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		// 触った時にも勿論更新
		label.setText(String.valueOf(seekBar.getProgress()) + unit);
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		// 触った時にも勿論更新
		label.setText(String.valueOf(seekBar.getProgress()) + unit);
	}

}
