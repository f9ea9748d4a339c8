/*
 * Draws each grid cell from a list of Bitmaps, one per piece slot, where null stands for a slot
 * without a file. Cells use the more_grid layout, and a ThumbnailHolder kept in the view's tag
 * lets recycled views skip inflation and lookups. The static appContext must be set before
 * construction, since both the inflater and the super call read it.
 */
package jp.ne.elbelix.android.switchwallpaper.more;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import jp.ne.elbelix.android.switchwallpaper.R;

/**
 * サムネイル用アダプター.
 *
 */
final class ThumbnailAdapter extends ArrayAdapter<Bitmap> {

  /**
   * レイアウトインフレータ.
   */
  private final LayoutInflater inflater = LayoutInflater
      .from(MoreSwitchActivity.appContext);
  /** アクティビティ. */
  private MoreSwitchActivity activity;

  /**
   * アダプタの生成.
   *
   * @param activity
   *          アクティビティ
   */
  ThumbnailAdapter(final MoreSwitchActivity activity) {
    // Resource id 0 is passed because getView inflates its own layout.
    super(MoreSwitchActivity.appContext, 0);
    this.activity = activity;
  }

  /**
   * 表示項目を設定.
   *
   * @param position
   *          位置
   * @param convertView
   *          転換ビュー
   * @param parent
   *          親ビュー
   * @return ビュー
   */
  @Override
  public final View getView(final int position, final View convertView,
      final ViewGroup parent) {
    ThumbnailHolder holder;
    View view = convertView;
    // A recycled view without a holder tag is treated like a new one.
    if (convertView == null || convertView.getTag() == null) {
      holder = new ThumbnailHolder(activity);
      // インフレーター
      view = inflater.inflate(R.layout.more_grid, null);
      holder.thumbnail = view.findViewById(R.id.widgetThumbnail);
      holder.selectedMark = view.findViewById(R.id.selectedMark);
      if (MoreSwitchActivity.largeScreen) {
        // The sizes are fixed pixel values: 130 when the screen height was at least 800, otherwise
        // 84.
        holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(130,
            130));
      } else {
        holder.thumbnail
            .setLayoutParams(new RelativeLayout.LayoutParams(84, 84));
      }
      view.setTag(holder);
    } else {
      holder = (ThumbnailHolder) convertView.getTag();
    }
    final Bitmap thumb = getItem(position);
    holder.thumbnail.setImageBitmap(thumb);
    if (thumb == null) {
      holder.thumbnail.setBackgroundColor(Color.BLACK);
    }

    // Only the cell at selectedIndex gets the check mark, and every other cell's mark is cleared,
    // which matters for recycled views.
    if (MoreSwitchActivity.selectedIndex == position) {
      holder.selectedMark.setBackgroundResource(R.drawable.ic_menu_done);
    } else {
      holder.selectedMark.setBackgroundDrawable(null);
    }
    return view;
  }
}
