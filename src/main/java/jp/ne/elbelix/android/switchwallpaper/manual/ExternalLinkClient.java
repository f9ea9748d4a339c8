/*
 * Keeps the manual's WebView from following links itself: each clicked URL is parsed, and links
 * with an http, https or market scheme are opened in another app by an ACTION_VIEW intent started
 * from the owning activity.
 */
package jp.ne.elbelix.android.switchwallpaper.manual;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * リンククリック設定クラス.
 */
final class ExternalLinkClient extends WebViewClient {
  /**
   * 自身がアクティビティ.
   */
  private ManualActivity activity;

  /**
   * コンストラクタ.
   *
   * @param activity
   *          アクティビティ
   */
  ExternalLinkClient(final ManualActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(final WebView view,
      final String url) {
    final Uri uri = Uri.parse(url);
    final String scheme = uri.getScheme();
    // A link with any other scheme, or with none, starts nothing, yet its load is still cancelled
    // by the return of true.
    if ("http".equals(scheme) || "https".equals(scheme)
        || "market".equals(scheme)) {
      final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      activity.startActivity(intent);
    }
    // リンク先のURLをロードするかどうか
    return true;
  }
}
