/*
 * Stores two widgets and checks that selectOtherWidgets for the first returns only the second
 * one's row, with the columns id, mode, droid_no and back_no in that order.
 */
package jp.ne.elbelix.android.switchwallpaper.db.sql;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.ne.elbelix.android.switchwallpaper.TestHost;

@RunWith(RobolectricTestRunner.class)
public class SystemDaoTest {
  @Test
  public void otherWidgetsLeaveOutTheGivenOne() {
    int own = TestHost.widget(0, 0, 4);
    int other = TestHost.widget(1, 6, 3);
    Cursor c = new SystemDao(TestHost.context()).selectOtherWidgets(own);
    assertEquals(1, c.getCount());
    // No moveToFirst is needed, because the cursor comes back on its first row.
    assertEquals(other, c.getInt(0));
    assertEquals(1, c.getInt(1));
    assertEquals(6, c.getInt(2));
    assertEquals(3, c.getInt(3));
  }
}
