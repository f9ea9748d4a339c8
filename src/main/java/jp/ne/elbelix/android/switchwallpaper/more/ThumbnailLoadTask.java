/*
 * Rebuilds the thumbnail grid after the piece count changes. A progress dialog that can't be
 * cancelled is shown first, and the file list and adapter are then rebuilt off the UI thread.
 * Afterwards the new adapter is attached to the grid and the dialog is closed.
 */
package jp.ne.elbelix.android.switchwallpaper.more;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.GridView;

import java.util.ArrayList;

import jp.ne.elbelix.android.switchwallpaper.R;

/**
 * サムネイルを読み込みなおす.
 *
 */
final class ThumbnailLoadTask extends AsyncTask<Object, Object, Object> {
	/** アクティビティ. */
	private MoreSwitchActivity activity;

	/** プログレス. */
	private ProgressDialog progressDialog;

	/**
	 * コンストラクタ.
	 *
	 * @param moreSwitchActivity
	 *            アクティビティ
	 */
	ThumbnailLoadTask(final MoreSwitchActivity moreSwitchActivity) {
		this.activity = moreSwitchActivity;
		progressDialog = new ProgressDialog(moreSwitchActivity);
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// ファイル名リストを作り直す
		MoreSwitchActivity.fileNames = new ArrayList<String>(MoreSwitchActivity.pieceCount);
		// The list is replaced just above because loadThumbnails appends to it; this call also
		// replaces the static adapter that onPostExecute reads.
		activity.loadThumbnails();
		return null;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// XMLレイアウトのGridViewと連動
		final GridView grid = activity.findViewById(R.id.grid);
		// イベントリスナ登録
		grid.setOnItemClickListener(activity);
		// Adapterとの連動
		grid.setAdapter(MoreSwitchActivity.adapter);
		progressDialog.dismiss();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		final String message = activity.getResources().getString(
				R.string.switch_progress_message);
		progressDialog.setMessage(message);
		// Without cancel, the dialog stays up until onPostExecute dismisses it, so the grid can't
		// be used while it is rebuilt.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
