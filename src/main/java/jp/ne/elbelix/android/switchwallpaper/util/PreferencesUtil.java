package jp.ne.elbelix.android.switchwallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * SharedPreference のユーティリティクラスです。
 * 
 */
public class PreferencesUtil {
	/**
	 * SharedPreferences よりデータを取得します。指定したキーがない場合、デフォルトの値を返します。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param key
	 *            キー
	 * @param defaultvalue
	 *            デフォルトの値
	 * @return 値
	 */
	public final static String getPreferences(final Context context,
			final String key, final String defaultvalue) {
		// Every method shares the private "SwitchWallpaper" file, so keys are global across the
		// app.
		SharedPreferences pref = context.getSharedPreferences("SwitchWallpaper",
				Activity.MODE_PRIVATE);
		// Each key must keep one stored type. Reading it with another type's getter throws
		// ClassCastException.
		return pref.getString(key, defaultvalue);
	}

	/**
	 * SharedPreferences よりデータを取得します。指定したキーがない場合、デフォルトの値を返します。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param key
	 *            キー
	 * @param defaultvalue
	 *            デフォルトの値
	 * @return 値
	 */
	public final static boolean getPreferences(final Context context,
			final String key, final boolean defaultvalue) {
		SharedPreferences pref = context.getSharedPreferences("SwitchWallpaper",
				Activity.MODE_PRIVATE);
		return pref.getBoolean(key, defaultvalue);
	}

	/**
	 * SharedPreferences よりデータを取得します。指定したキーがない場合、デフォルトの値を返します。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param key
	 *            キー
	 * @param defaultvalue
	 *            デフォルトの値
	 * @return 値
	 */
	public final static int getPreferences(final Context context,
			final String key, final int defaultvalue) {
		SharedPreferences pref = context.getSharedPreferences("SwitchWallpaper",
				Activity.MODE_PRIVATE);
		// The default is returned only when the key is absent. A stored 0 is returned as 0.
		return pref.getInt(key, defaultvalue);
	}

	/**
	 * SharedPreferences にデータを保存します。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param key
	 *            キー
	 * @param value
	 *            値
	 */
	public final static void setPreferences(final Context context,
			final String key, final boolean value) {
		SharedPreferences pref = context.getSharedPreferences("SwitchWallpaper",
				Activity.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putBoolean(key, value);
		// commit writes synchronously on the calling thread. Its success result is ignored.
		edit.commit();
	}

	/**
	 * SharedPreferences にデータを保存します。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param key
	 *            キー
	 * @param value
	 *            値
	 */
	public final static void setPreferences(final Context context,
			final String key, final int value) {
		SharedPreferences pref = context.getSharedPreferences("SwitchWallpaper",
				Activity.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putInt(key, value);
		// Same synchronous commit. Values written here are read back through the int getter.
		edit.commit();
	}
}
