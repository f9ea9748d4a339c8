package jp.ne.elbelix.android.switchwallpaper.more;

import android.content.DialogInterface;
import android.widget.SeekBar;

import jp.ne.elbelix.android.switchwallpaper.util.PreferencesUtil;

final class PieceSaveListener implements DialogInterface.OnClickListener {
	/** シークバー. */
	private final SeekBar seekBar;

	/** アクティビティ. */
	private MoreSwitchActivity activity;

	/**
	 * コンストラクタ.
	 *
	 * @param activity
	 *            アクティビティ
	 * @param seekBar1
	 *            シークバー
	 */
	PieceSaveListener(final MoreSwitchActivity activity,
			final SeekBar seekBar1) {
		this.activity = activity;
		seekBar = seekBar1;
	}

	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		// プログレスバーの値をもとに保存
		final int tmp = seekBar.getProgress();
		// Saved under "piece", the key onCreate reads. Progress 0 gives an empty grid.
		PreferencesUtil.setPreferences(MoreSwitchActivity.appContext, "piece", tmp);
		// 分割数を更新する
		MoreSwitchActivity.pieceCount = tmp;

		final ThumbnailLoadTask task = new ThumbnailLoadTask(activity);
		task.execute();
		arg0.dismiss();
	}

}
