package jp.ne.elbelix.android.switchwallpaper.simple;

import android.graphics.Bitmap;

import jp.ne.elbelix.android.switchwallpaper.util.BitmapUtil;
import jp.ne.elbelix.android.switchwallpaper.util.FileUtil;

/**
 * 壁紙を保存するスレッドクラス
 */
final class WallpaperSaveThread extends Thread {
  /** SimpleThreadオブジェクト */
  private SimpleThread thread;
  /** 壁紙のファイル名 */
  private String fileName;
  /** ファイルのパス名 */
  private String pathName;

  /**
   * コンストラクタ
   * @param thread SimpleThreadオブジェクト
   * @param fileName ファイル名
   * @param pathName パス名
   */
  WallpaperSaveThread(final SimpleThread thread, final String fileName,
      final String pathName) {
    this.thread = thread;
    this.fileName = fileName;
    this.pathName = pathName;
  }

  /**
   * 非同期処理
   */
  public final void run() {
    // 現在の壁紙をビットマップに変換する
    Bitmap bitmap = thread.getWallpaperBitmap();
    // 次の壁紙を設定する
    thread.changeWallpaper(fileName);
    // 現在の壁紙を保存する
    FileUtil.writeBitmapFile(pathName, bitmap, true, false);
    // サムネイルを保存する
    // The thumbnail is a sixth of the desired minimum size in integer division, e.g. 960x800 gives
    // 160x133.
    int width = thread.context.getWallpaperDesiredMinimumWidth() / 6;
    int height = thread.context.getWallpaperDesiredMinimumHeight() / 6;
    // This reads back the PNG written just above, so it must follow that write. The bitmap was
    // captured before changeWallpaper replaced it.
    bitmap = BitmapUtil.scaleBitmap(FileUtil.getFilePath(
        pathName + ".png")
        .getPath(), width, height);
    // サムネイルファイルを保存する
    FileUtil.writeBitmapFile("/SwitchWallpaper/thumbnail/"
        + thread.pageName, bitmap, true, true);
  }
}
