package jp.ne.elbelix.android.switchwallpaper.more;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Keeps the piece-count label in step with the seek bar as "<progress><unit>", for example 12
 * followed by the unit string.
 */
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
	 * @param label1
	 *            ラベル
	 * @param unit1
	 *            単位
	 * @param activity
	 *            アクティビティ
	 */
	ProgressLabelListener(final MoreSwitchActivity activity,
			final TextView label1, final String unit1) {
		this.activity = activity;
		label = label1;
		unit = unit1;
	}

	@Override
	public final void onProgressChanged(final SeekBar arg0,
			final int arg1, final boolean arg2) {
		// シークバーの移動でラベルの値が変わる
		label.setText(String.valueOf(arg0.getProgress()) + unit);
	}

	/**
	 * The label is also refreshed on touch start and stop, so it matches the bar even when it does
	 * not move.
	 */
	@Override
	public final void onStartTrackingTouch(final SeekBar arg0) {
		// 触った時にも勿論更新
		label.setText(String.valueOf(arg0.getProgress()) + unit);
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar arg0) {
		// 触った時にも勿論更新
		label.setText(String.valueOf(arg0.getProgress()) + unit);
	}

}
