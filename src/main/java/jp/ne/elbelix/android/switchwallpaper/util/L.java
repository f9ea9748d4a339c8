package jp.ne.elbelix.android.switchwallpaper.util;

import android.util.Log;

/**
 * デバッグログを使用するクラスです。
 */
public class L {
	/**
	 * DEBUG = true の時、ログを出力します。
	 */
	private static boolean DEBUG = false;

	/**
	 * Logレベル:debug
	 * @param msg
	 */
	public static void d(String msg) {
		// DEBUG is false, so every method here is a no-op. Output would use the tag
		// "SwitchWallpaper".
		if (DEBUG) {
			Log.d("SwitchWallpaper", msg);
		}
	}

	/**
	 * Logレベル:error
	 * @param msg
	 */
	public static void e(String msg) {
		if (DEBUG) {
			Log.e("SwitchWallpaper", msg);
		}
	}

	/**
	 * Logレベル:info
	 * @param msg
	 */
	public static void i(String msg) {
		if (DEBUG) {
			Log.i("SwitchWallpaper", msg);
		}
	}

	/**
	 * Logレベル:verbose
	 * @param msg
	 */
	public static void v(String msg) {
		if (DEBUG) {
			Log.v("SwitchWallpaper", msg);
		}
	}

	/**
	 * Logレベル:warning
	 * @param msg
	 */
	public static void w(String msg) {
		if (DEBUG) {
			Log.w("SwitchWallpaper", msg);
		}
	}
}
