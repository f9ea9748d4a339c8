/*
 * Decodes an image file at full size and resizes it with filtering to exactly the given width and
 * height, without keeping its aspect ratio.
 */
package jp.ne.elbelix.android.switchwallpaper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * ビットマップに関するユーティリティクラスです.
 */
public class BitmapUtil {
  /**
   * 画像ファイルを読み込み、指定した大きさに拡大縮小します.
   *
   * @param path
   *          画像ファイルのパス
   * @param width
   *          幅
   * @param height
   *          高さ
   * @return 拡大縮小したビットマップ
   */
  public static Bitmap scaleBitmap(final String path, final int width,
      final int height) {
    return Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), width,
        height, true);
  }
}
