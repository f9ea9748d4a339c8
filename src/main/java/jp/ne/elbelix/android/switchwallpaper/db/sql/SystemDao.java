/*
 * Reads and writes the per-widget settings table through one writable database. insert and delete
 * take a SystemDto. The select methods bind the widget id as a query argument and hand back a
 * cursor already moved to its first row, so a caller can read columns right after checking
 * getCount.
 */
package jp.ne.elbelix.android.switchwallpaper.db.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.ne.elbelix.android.switchwallpaper.db.DatabaseOpenHelper;
import jp.ne.elbelix.android.switchwallpaper.db.entity.SystemDto;

/**
 * ウィジェット設定テーブルを操作するクラス. select系は先頭行に移動したカーソルを返す.
 */
public class SystemDao {
  /** データベース. */
  private final SQLiteDatabase db;

  /**
   * コンストラクタ.
   *
   * @param context
   *          コンテキスト
   */
  public SystemDao(final Context context) {
    // The writable handle is opened once here and reused by every later call.
    db = new DatabaseOpenHelper(context).getWritableDatabase();
  }

  /**
   * ウィジェットの設定を登録する.
   *
   * @param dto
   *          設定値
   */
  public final void insert(final SystemDto dto) {
    final ContentValues values = new ContentValues();
    values.put("id", dto.id);
    values.put("mode", dto.mode);
    values.put("droid_no", dto.droidNo);
    values.put("back_no", dto.backNo);
    values.put("update_anime_flag", dto.updateAnimeFlag);
    // id is the primary key, so inserting a widget id that is already stored fails; insert reports
    // that by returning -1, which is ignored here.
    db.insert("system", null, values);
  }

  /**
   * ウィジェットの設定を削除する.
   *
   * @param dto
   *          idを設定した設定値
   */
  public final void delete(final SystemDto dto) {
    // Only dto.id is read, so the other fields may be left unset.
    db.delete("system", "id = ?", new String[] { String.valueOf(dto.id) });
  }

  /**
   * @param appWidgetId
   *          ウィジェットのid
   * @return mode, droid_no, back_no
   */
  public final Cursor selectAll(final int appWidgetId) {
    // The id is bound as text, and the INTEGER column affinity makes it compare as a number.
    return select("SELECT mode, droid_no, back_no FROM system WHERE id = ?",
        appWidgetId);
  }

  /**
   * @return 全ウィジェットのid
   */
  public final Cursor selectIdAll() {
    final Cursor c = db.rawQuery("SELECT id FROM system", null);
    c.moveToFirst();
    return c;
  }

  /**
   * @param appWidgetId
   *          ウィジェットのid
   * @return mode, droid_no, back_no, update_anime_flag
   */
  public final Cursor selectUpdateData(final int appWidgetId) {
    return select("SELECT mode, droid_no, back_no, update_anime_flag"
        + " FROM system WHERE id = ?", appWidgetId);
  }

  /**
   * @param appWidgetId
   *          ウィジェットのid
   * @return droid_no, back_no
   */
  public final Cursor selectNo(final int appWidgetId) {
    return select("SELECT droid_no, back_no FROM system WHERE id = ?",
        appWidgetId);
  }

  /**
   * @param appWidgetId
   *          除くウィジェットのid
   * @return 他の全ウィジェットの id, mode, droid_no, back_no
   */
  public final Cursor selectOtherWidgets(final int appWidgetId) {
    // Returns every row except the given widget: with ids 5 and 7 stored, passing 5 yields only
    // the row for 7.
    return select("SELECT id, mode, droid_no, back_no FROM system WHERE id <> ?",
        appWidgetId);
  }

  private Cursor select(final String sql, final int appWidgetId) {
    final Cursor c = db.rawQuery(sql,
        new String[] { String.valueOf(appWidgetId) });
    // On an empty result moveToFirst returns false and no column can be read. The cursor is
    // returned open either way.
    c.moveToFirst();
    return c;
  }
}
