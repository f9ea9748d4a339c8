/*
 * Checks the help screen. The asset page it loads depends on the default locale, its JavaScript
 * bridge reports the app version, its quit menu returns result 9 and finishes, and its link client
 * hands only web and market links to other apps.
 */
package jp.ne.elbelix.android.switchwallpaper.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import jp.ne.elbelix.android.switchwallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class ManualActivityTest {
  /**
   * Captured when the test instance is made and restored after each test, because the tests change
   * the JVM-wide default locale.
   */
  private final Locale locale = Locale.getDefault();

  @After
  public void restoreLocale() {
    Locale.setDefault(locale);
  }

  private ManualActivity open() {
    return Robolectric.buildActivity(ManualActivity.class).setup().get();
  }

  @Test
  public void showsHelpWithVersionAndQuitReturnsNine() throws Exception {
    Locale.setDefault(Locale.US);
    ManualActivity activity = open();
    ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.manualWebView));
    assertEquals("file:///android_asset/index.html", web.getLastLoadedUrl());
    // Opening the asset proves the loaded page really ships with the app; this throws if the file
    // is missing.
    activity.getAssets().open("index.html").close();
    assertEquals("1.0", ((ManualActivity.LinkInterface) web.getJavascriptInterface("android")).getAppVer());

    assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_quit));
    // 9 is the code that the settings and piece screens also treat as a request to close.
    assertEquals(9, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void japaneseLocaleShowsJapanesePage() throws Exception {
    Locale.setDefault(Locale.JAPAN);
    ManualActivity activity = open();
    assertEquals("file:///android_asset/index_ja.html",
        shadowOf((WebView) activity.findViewById(R.id.manualWebView)).getLastLoadedUrl());
    activity.getAssets().open("index_ja.html").close();
  }

  @Test
  public void onlyWebAndMarketLinksOpenOutside() {
    ManualActivity activity = open();
    WebView view = (WebView) activity.findViewById(R.id.manualWebView);
    ExternalLinkClient client = new ExternalLinkClient(activity);
    for (String url : new String[] {"http://a.example/", "https://a.example/", "market://details?id=x"}) {
      assertTrue(client.shouldOverrideUrlLoading(view, url));
      Intent started = shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, started.getAction());
      assertEquals(url, started.getDataString());
    }
    // The asset link is consumed as well, but no activity is started for it.
    assertTrue(client.shouldOverrideUrlLoading(view, "file:///android_asset/index.html"));
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
