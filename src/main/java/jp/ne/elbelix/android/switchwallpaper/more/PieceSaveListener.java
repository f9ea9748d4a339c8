/*
 * OK-button handler for the piece-count dialog: it stores the seek bar value under "piece" and
 * copies it to MoreSwitchActivity.pieceCount. It then starts a ThumbnailLoadTask to rebuild the
 * grid for the new count and dismisses the dialog.
 */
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
	 * @param seekBar
	 *            シークバー
	 */
	PieceSaveListener(final MoreSwitchActivity activity,
			final SeekBar seekBar) {
		this.activity = activity;
		this.seekBar = seekBar;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// プログレスバーの値をもとに保存
		final int pieceCount = seekBar.getProgress();
		PreferencesUtil.setPreferences(MoreSwitchActivity.appContext, "piece", pieceCount);
		// 分割数を更新する
		MoreSwitchActivity.pieceCount = pieceCount;

		final ThumbnailLoadTask task = new ThumbnailLoadTask(activity);
		task.execute();
		dialog.dismiss();
	}

}
