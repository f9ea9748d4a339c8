/*
 * Creates the SQLite file that holds one settings row per widget, at schema version 1. The single
 * table has the widget id as its primary key, and its columns match the fields of SystemDto and
 * the names SystemDao uses.
 */
package jp.ne.elbelix.android.switchwallpaper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * ウィジェット設定のデータベースを作成するクラス.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
  /**
   * コンストラクタ.
   *
   * @param context
   *          コンテキスト
   */
  public DatabaseOpenHelper(final Context context) {
    super(context, "switchwallpaper.db", null, 1);
  }

  @Override
  public final void onCreate(final SQLiteDatabase db) {
    db.execSQL("CREATE TABLE system (id INTEGER PRIMARY KEY, mode INTEGER,"
        + " droid_no INTEGER, back_no INTEGER, update_anime_flag INTEGER)");
  }

  @Override
  public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
      final int newVersion) {
  }
}
