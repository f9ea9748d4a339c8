package jp.ne.elbelix.android.switchwallpaper.db.entity;

/**
 * ウィジェット1つ分の設定値.
 */
public class SystemDto {
  /** ウィジェットのid. */
  public int id;
  /** モード(0:簡易モード、1:IDモード). */
  public int mode;
  /** ドロイド番号. */
  public int droidNo;
  /** 背景番号. */
  public int backNo;
  /** アニメーションするか(1:する、0:しない). */
  public int updateAnimeFlag;
}
