package jp.ne.elbelix.android.switchwallpaper.manual;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * JavaScriptに共有するクラス.
 */
public class ManualActivity$LinkInterface {
  private ManualActivity activity;

  public ManualActivity$LinkInterface(final ManualActivity activity) {
    this.activity = activity;
  }

  /**
   * アプリケーションのバージョンを取得する.
   *
   * @return アプリケーションのバージョン
   */
  public String getAppVer() {
    // Returns "" when the package info cannot be found, so the page never receives an exception.
    String appVer = "";
    try {
      final PackageInfo pack = activity.getPackageManager().getPackageInfo(
          activity.getPackageName(), 0);
      appVer = pack.versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return appVer;
  }
}
