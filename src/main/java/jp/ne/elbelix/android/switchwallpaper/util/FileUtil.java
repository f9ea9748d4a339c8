/*
 * Maps app paths onto device storage and reads and writes PNG wallpaper files there. getFilePath
 * prefixes a path with the external storage directory when that storage is mounted, and with the
 * data directory otherwise. readInputStreamFile and writeBitmapFile both go through it and add
 * ".png" to the name.
 */
package jp.ne.elbelix.android.switchwallpaper.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ファイル操作に関するユーティリティクラスです。
 * 
 */
public class FileUtil {
  /**
   * ファイル操作 指定したパスへのファイルオブジェクトを生成します。
   * 
   * @param path
   *          ストレージのルートからのパス
   * @return パスへのFileオブジェクト
   */
  public static File getFilePath(final String path) {
    File file;
    // The path is appended directly, so it must begin with "/".
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      // 外部ストレージを使用する場合
      file = new File(Environment.getExternalStorageDirectory().getPath() + path);
    } else {
      // 端末内ストレージを使用する場合
      file = new File(Environment.getDataDirectory().getPath() + path);
    }
    return file;
  }

  /**
   * ファイル読込 ファイル名を受け取り、画像ファイルのInputStreamを取得します。
   * 
   * @param filename
   *          ファイル名
   * @return InputStream
   */
  public static final InputStream readInputStreamFile(final String filename) {
    // Callers pass the name without an extension: "/SwitchWallpaper/01" opens
    // .../SwitchWallpaper/01.png.
    File file = FileUtil.getFilePath(filename + ".png");
    FileInputStream inputStream = null;
    // ファイルが存在しない場合
    if (!file.isFile()) {
      inputStream = null;
    } else {
      try {
        inputStream = new FileInputStream(file);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }
    return inputStream;
  }

  /**
   * ファイル書込 ファイル名とビットマップデータ、保存オプションを指定して、データを書き込みます。
   * 
   * @param filename
   *          ファイル名
   * @param bitmap
   *          ビットマップデータ
   * @param isStoragePath
   *          trueの場合、ストレージからのパスとして扱い、拡張子.pngを付けます。
   * @param createNoMedia
   *          .nomedia を作成するか
   */
  public static final void writeBitmapFile(final String filename,
      final Bitmap bitmap, final boolean isStoragePath,
      final boolean createNoMedia) {
    File file = null;
    // データ保存ファイルを取得
    if (isStoragePath) {
      file = FileUtil.getFilePath(filename + ".png");
    } else {
      // With isStoragePath false, filename is used as a full path and no extension is added.
      file = new File(filename);
    }
    // mkdirs returns true only when it created directories, so .nomedia is written only when the
    // folder is first made.
    if (file.getParentFile().mkdirs()) {
      // .nomedia を作成
      if (createNoMedia) {
        File noMedia = new File(file.getParent() + "/" + ".nomedia");
        try {
          noMedia.createNewFile();
        } catch (IOException e) {
          ;
        }
      }
    }
    FileOutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(file);
      // Write errors are printed and swallowed, so the caller cannot tell that saving failed.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
      outputStream.flush();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
