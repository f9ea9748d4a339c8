/*
 * Shows the bundled HTML manual in a WebView. Link clicks go through ExternalLinkClient, and the
 * page's JavaScript can reach LinkInterface under the name "android". The quit menu item ends the
 * screen with result code 9, which MoreSwitchActivity treats as a request to close itself as well.
 */
package jp.ne.elbelix.android.switchwallpaper.manual;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import java.util.Locale;

import jp.ne.elbelix.android.switchwallpaper.R;

public class ManualActivity extends Activity {
  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.manual);

    final WebView webView = findViewById(R.id.manualWebView);

    // スクロールバーのスタイル設定
    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    // リンククリック時のイベント
    webView.setWebViewClient(new ExternalLinkClient(this));

    // JavaScriptの動作をオンに
    webView.getSettings().setJavaScriptEnabled(true);

    // JavaScriptに渡すAndroid classを指定
    webView.addJavascriptInterface(new LinkInterface(this), "android");

    // 言語が日本語の場合は日本語のHTMLを出力する
    if (Locale.getDefault().equals(Locale.JAPAN)) {
      // Locale.equals needs the language and the country to match, so only ja_JP gets the Japanese
      // page; a bare "ja" locale falls through to index.html.
      webView.loadUrl("file:///android_asset/index_ja.html");
    } else {
      webView.loadUrl("file:///android_asset/index.html");
    }
  }

  @Override public final boolean onCreateOptionsMenu(final Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.manual_menu, menu);
    return true;
  }

  @Override protected void onDestroy() {
    // The WebView is fetched again by id because onCreate keeps no reference to it, and it is
    // destroyed before super.onDestroy.
    final WebView webView = findViewById(R.id.manualWebView);
    webView.setWebChromeClient(null);
    webView.destroy();
    super.onDestroy();
  }

  @Override public final boolean onOptionsItemSelected(final MenuItem item) {
    boolean result = false;
    switch (item.getItemId()) {
    case R.id.menu_quit:
      // 9 is the result code that MoreSwitchActivity.onActivityResult checks before finishing too.
      setResult(9);
      finish();
      result = true;
      break;
    default:
      break;
    }
    return result;
  }

  /**
   * JavaScriptに共有するクラス.
   */
  public static class LinkInterface {
    private ManualActivity activity;

    public LinkInterface(final ManualActivity activity) {
      this.activity = activity;
    }

    /**
     * アプリケーションのバージョンを取得する.
     *
     * @return アプリケーションのバージョン
     */
    public String getAppVer() {
      // Stays empty if the package lookup fails, so the page gets "" rather than an exception.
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
}
