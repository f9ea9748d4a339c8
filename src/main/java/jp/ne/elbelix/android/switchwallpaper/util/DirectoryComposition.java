/*
 * Moves files and settings left by earlier app versions into the current layout, once per upgrade.
 * checkVersion compares the stored "ver" preference against fixed thresholds. Below 5 it turns the
 * old head and tail wallpapers into 0.png and 1.png, moves the old root folder to
 * /SwitchWallpaper/ and carries the "bet" flag over to "switch". Below 7 it creates the thumbnail
 * folder, and below 10 it pads file names with allRenameTo. It then stores the installed version
 * code so the steps do not run again.
 */
package jp.ne.elbelix.android.switchwallpaper.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;

/**
 * 旧バージョンのフォルダ構成を現在の構成に移行するクラス。
 * 
 */
public class DirectoryComposition {

  /**
   * フォルダ内のファイルをリネームします。
   * 
   * @param path
   *          フォルダのパス
   */
  public static void allRenameTo(final String path) {
    // Numbered files are padded to two digits, e.g. "3.png" becomes "03.png". Files whose name does
    // not start with digits before its first dot, such as .nomedia, are left as they are.
    File dir = FileUtil.getFilePath(path);
    // ディレクトリの場合
    if (dir.isDirectory()) {
      for (File f : dir.listFiles()) {
        // ファイルの場合
        if (f.isFile()) {
          String name = f.getName();
          String[] split = name.split("\\.");
          // split keeps a name with no dot whole, so "12" also matches and becomes "12.png". Every
          // match gets the .png extension, whatever it had before.
          if (null != name && split[0].matches("[0-9]+")) {
            File newFile = new File(f.getParent() + "/"
                + String.format("%02d", Integer.valueOf(split[0])) + ".png");
            // The boolean result of renameTo is ignored, so a rename that fails leaves the file as
            // it was.
            f.renameTo(newFile);
          }
        } else {
          // .nomedia を作成
          File noMedia = new File(dir.getPath() + "/thumbnail/.nomedia");
          try {
            noMedia.createNewFile();
          } catch (IOException e) {
            ;
          }
        }
      }
    }
  }

  /**
   * バージョンチェック
   * 
   * @param context
   *          コンテキスト
   */
  public final static void checkVersion(Context context) {
    // バージョンコードの確認
    int versionCode = PreferencesUtil.getPreferences(context, "ver", 0);
    // A stored version of 10 or more skips everything. Version 0 means no value was stored yet:
    // the migration is skipped and only the version is written.
    if (10 > versionCode) {
      // 初回でなければ
      if (0 != versionCode) {
        // フォルダ構成チェック
        if (5 > versionCode) {
          // The whole block depends on the old folder existing; without it the "bet" setting is
          // not carried over either.
          File rootDir = FileUtil.getFilePath("/TheBetUnder/");
          if (rootDir.isDirectory()) {
            // head/wallpaper.pngを0.pngに
            File oldFileHead = new File(rootDir.getPath()
                + "/head/wallpaper.png");
            if (oldFileHead.isFile()) {
              File newFileHead = new File(rootDir.getPath() + "/0.png");
              oldFileHead.renameTo(newFileHead);
            }
            // tail/wallpaper.pngを1.pngに
            File oldFileTail = new File(rootDir.getPath()
                + "/tail/wallpaper.png");
            if (oldFileTail.isFile()) {
              File newFileTail = new File(rootDir.getPath() + "/1.png");
              oldFileTail.renameTo(newFileTail);
            }
            // 新ファイルのための掃除
            File head = new File(rootDir.getPath() + "/head");
            if (head.isDirectory()) {
              // File.delete removes only an empty directory, so a folder that still holds files
              // stays in place.
              head.delete();
            }
            File tail = new File(rootDir.getPath() + "/tail");
            if (tail.isDirectory()) {
              tail.delete();
            }
            // SwitchWallpaperにディレクトリ移動
            File dest = FileUtil.getFilePath("/SwitchWallpaper/");
            rootDir.renameTo(dest);
            // betの設定をswitchへ移行する
            if ("false".equals(PreferencesUtil.getPreferences(context, "bet",
                "false"))) {
              // A "bet" value of "false", or a missing key, maps to switch 0; any other value maps
              // to 1.
              PreferencesUtil.setPreferences(context, "switch", 0);
            } else {
              PreferencesUtil.setPreferences(context, "switch", 1);
            }
          }
        } // end if

        if (7 > versionCode) {
          // フォルダ作成
          FileUtil.getFilePath("/SwitchWallpaper/thumbnail/").mkdir();
        }
        if (10 > versionCode) {
          // フォルダ変更
          allRenameTo("/SwitchWallpaper/thumbnail/");
          // allRenameTo does nothing when the given path is not a directory, so a missing folder
          // is skipped.
          allRenameTo("/SwitchWallpaper/");
        }
      }
      // バージョンコードの更新
      int version = 0;
      try {
        // If the lookup fails, version stays 0 and 0 is stored, so the next call treats it as a
        // first run.
        version = context.getPackageManager().getPackageInfo(
            context.getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
        ;
      }
      PreferencesUtil.setPreferences(context, "ver", version);
    }
  }
}
