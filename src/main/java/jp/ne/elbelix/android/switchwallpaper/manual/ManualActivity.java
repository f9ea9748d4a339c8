package jp.ne.elbelix.android.switchwallpaper.manual;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import java.util.Locale;

import jp.ne.elbelix.android.switchwallpaper.R;

/**
 * Shows the bundled help pages. The page script can read the app version through the "android"
 * interface.
 */
public class ManualActivity extends Activity {
  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.manual);

    final WebView mWebView = (WebView) findViewById(R.id.manualWebView);

    // スクロールバーのスタイル設定
    mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    // リンククリック時のイベント
    mWebView.setWebViewClient(new ExternalLinkClient(this));

    // JavaScriptの動作をオンに
    mWebView.getSettings().setJavaScriptEnabled(true);

    // JavaScriptに渡すAndroid classを指定
    mWebView.addJavascriptInterface(new ManualActivity$LinkInterface(this), "android");

    // 言語が日本語の場合は日本語のHTMLを出力する
    if (Locale.getDefault().equals(Locale.JAPAN)) {
      mWebView.loadUrl("file:///android_asset/index_ja.html");
    } else {
      mWebView.loadUrl("file:///android_asset/index.html");
    }
  }

  @Override public final boolean onCreateOptionsMenu(final Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.manual_menu, menu);
    return true;
  }

  /**
   * The WebView is looked up again here and destroyed before super.onDestroy().
   */
  @Override protected void onDestroy() {
    final WebView mWebView = (WebView) findViewById(R.id.manualWebView);
    mWebView.setWebChromeClient(null);
    mWebView.destroy();
    super.onDestroy();
  }

  @Override public final boolean onOptionsItemSelected(final MenuItem item) {
    boolean result = false;
    switch (item.getItemId()) {
    case R.id.menu_quit:
      // Result code 9 means "quit". MoreSwitchActivity finishes itself when it receives it.
      setResult(9);
      finish();
      result = true;
      break;
    default:
      break;
    }
    return result;
  }
}
