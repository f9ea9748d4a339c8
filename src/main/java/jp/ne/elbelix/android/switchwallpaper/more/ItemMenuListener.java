/*
 * Handles the long-press item menu for one grid slot. Choice 0 makes that slot the selected one:
 * it saves the slot under the "switch" key and redraws the grid so the check mark moves. Choice 1
 * shares the slot's PNG file through a chooser.
 */
package jp.ne.elbelix.android.switchwallpaper.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.ne.elbelix.android.switchwallpaper.util.FileUtil;
import jp.ne.elbelix.android.switchwallpaper.util.PreferencesUtil;

/**
 * アイテムメニュークリック時のリスナ.
 *
 */
final class ItemMenuListener implements DialogInterface.OnClickListener {
	/** 選択されたインデックス. */
	private final int index;

	/** アクティビティ. */
	private MoreSwitchActivity activity;

	/**
	 * コンストラクタ.
	 *
	 * @param activity
	 *            アクティビティ
	 * @param index
	 *            選択されたインデックス
	 */
	ItemMenuListener(final MoreSwitchActivity activity, final int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		// which is the position in R.array.item_menu, so these cases follow that array's order.
		switch (which) {
		case 0:
			// 選択インデックスに選択されたアイテムの値を渡す
			MoreSwitchActivity.selectedIndex = index;
			// 選択されたインデックスの値を保存
			PreferencesUtil.setPreferences(MoreSwitchActivity.appContext, "switch", index);
			// 選択部分を変えるためにアダプタに変更を通知する
			MoreSwitchActivity.adapter.notifyDataSetChanged();
			break;
		case 1:
			// ファイルのURIを取得
			final String number = String.format("%02d", index);
			// Two-digit zero padding matches the names that loadThumbnails looks for, e.g. index 3
			// gives "/SwitchWallpaper/03.png".
			final String file = "/SwitchWallpaper/" + number + ".png";
			final Uri uri = Uri.fromFile(FileUtil.getFilePath(file));
			// ファイルを共有する
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			activity.startActivity(Intent.createChooser(intent,
					null));
			break;
		default:
			break;
		}
	}
}
