package jp.ne.elbelix.android.switchwallpaper.more;

import android.widget.ImageView;

/**
 * サムネイルホルダー.
 */
final class ThumbnailHolder {
	/** サムネイル. */
	public ImageView thumbnail;
	/** 選択マーク. */
	public ImageView selectedMark;
	/** アクティビティ. */
	private MoreSwitchActivity activity;

	/**
	 * コンストラクタ.
	 *
	 * @param activity
	 *            アクティビティ
	 */
	ThumbnailHolder(final MoreSwitchActivity activity) {
		// Holds the two image views of a grid cell. It is stored as the view tag, so recycled
		// cells skip inflating.
		this.activity = activity;
	}
}
