/*
 * Checks the picture-folder migrations that checkVersion performs. A version 4 install is moved
 * out of its old folder and its stored flag is carried over. A version 8 install gets two-digit
 * file names. A first run only stores the version, and every case ends at version 10.
 */
package jp.ne.elbelix.android.switchwallpaper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.ne.elbelix.android.switchwallpaper.TestHost;

@RunWith(RobolectricTestRunner.class)
public class DirectoryCompositionTest {
  /**
   * Built per test instance, so each test starts from TestHost.context() with storage mounted.
   */
  private final Context context = TestHost.context();

  @Test
  public void upgradeMovesOldFolderCarriesBetAndPadsNames() {
    PreferencesUtil.setPreferences(context, "ver", 4);
    context.getSharedPreferences("SwitchWallpaper", Context.MODE_PRIVATE).edit()
        .putString("bet", "true").commit();
    FileUtil.writeBitmapFile("/TheBetUnder/head/wallpaper", TestHost.picture(Color.RED), true, false);
    FileUtil.writeBitmapFile("/TheBetUnder/tail/wallpaper", TestHost.picture(Color.BLUE), true, false);

    DirectoryComposition.checkVersion(context);

    assertFalse(FileUtil.getFilePath("/TheBetUnder").exists());
    // The two old pictures come out as pieces 00.png and 01.png, and the thumbnail folder gets a
    // .nomedia file.
    assertTrue(FileUtil.getFilePath("/SwitchWallpaper/00.png").isFile());
    assertTrue(FileUtil.getFilePath("/SwitchWallpaper/01.png").isFile());
    assertTrue(FileUtil.getFilePath("/SwitchWallpaper/thumbnail/.nomedia").isFile());
    assertEquals(1, PreferencesUtil.getPreferences(context, "switch", 0));
    assertEquals(10, PreferencesUtil.getPreferences(context, "ver", 0));
  }

  @Test
  public void upgradeFromVersion8KeepsNomediaAndPadsNames() throws Exception {
    PreferencesUtil.setPreferences(context, "ver", 8);
    TestHost.file("3", Color.RED);
    TestHost.file("thumbnail/3", Color.RED);
    FileUtil.getFilePath("/SwitchWallpaper/thumbnail/.nomedia").createNewFile();

    DirectoryComposition.checkVersion(context);

    assertTrue(FileUtil.getFilePath("/SwitchWallpaper/03.png").isFile());
    assertTrue(FileUtil.getFilePath("/SwitchWallpaper/thumbnail/03.png").isFile());
    assertTrue(FileUtil.getFilePath("/SwitchWallpaper/thumbnail/.nomedia").isFile());
    assertEquals(10, PreferencesUtil.getPreferences(context, "ver", 0));
  }

  @Test
  public void firstRunOnlyStoresTheVersion() {
    // With no version stored there is nothing to migrate, so the unpadded 3.png is left as it is.
    TestHost.file("3", Color.RED);
    DirectoryComposition.checkVersion(context);
    assertTrue(FileUtil.getFilePath("/SwitchWallpaper/3.png").isFile());
    assertEquals(10, PreferencesUtil.getPreferences(context, "ver", 0));
  }
}
