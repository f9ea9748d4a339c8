package jp.ne.elbelix.android.switchwallpaper.widget;

import android.app.Activity;

/**
 * 共通設定用アクティビティ。
 */
public class CommonSettingActivity extends Activity
{
}
