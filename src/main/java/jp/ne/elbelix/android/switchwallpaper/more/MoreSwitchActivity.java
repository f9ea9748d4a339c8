/*
 * Lists the wallpaper pieces as a thumbnail grid. onCreate fills the static fields (context, piece
 * count, selected index, thumbnail size). loadThumbnails then pairs each slot from 00 to
 * pieceCount-1 with its PNG under /SwitchWallpaper/ and builds the static adapter, which
 * ItemMenuListener, PieceSaveListener and ThumbnailLoadTask read or replace. A tap hands the slot
 * and the launching intent's widget id to MoreSettingService and closes the screen. A long press
 * on an unselected slot opens the item menu, and the options menu sets the piece count, opens the
 * manual or quits.
 */
package jp.ne.elbelix.android.switchwallpaper.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import jp.ne.elbelix.android.switchwallpaper.R;
import jp.ne.elbelix.android.switchwallpaper.dialog.SettingDialog;
import jp.ne.elbelix.android.switchwallpaper.manual.ManualActivity;
import jp.ne.elbelix.android.switchwallpaper.util.BitmapUtil;
import jp.ne.elbelix.android.switchwallpaper.util.DirectoryComposition;
import jp.ne.elbelix.android.switchwallpaper.util.FileUtil;
import jp.ne.elbelix.android.switchwallpaper.util.PreferencesUtil;

public class MoreSwitchActivity extends Activity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/** サムネイルアダプター. */
	static ThumbnailAdapter adapter;

	/** アプリケーションコンテキスト. */
	static Context appContext;

	/** ファイル名リスト. */
	static ArrayList<String> fileNames;

	/** ホームディレクトリ. */
	private static String wallpaperDir;

	/** 分割数. */
	static int pieceCount;

	/** 選択されたサムネイルのインデックス番号. */
	static int selectedIndex;

	/** サムネイルの幅. */
	private static int thumbWidth;

	/** サムネイルの高さ. */
	private static int thumbHeight;

	/** 大きい画面(高さ800以上)向けフラグ. */
	static boolean largeScreen;

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// 9 is the result ManualActivity sets from its quit item, so quitting the manual also
		// closes this screen.
		case 9:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 初回起動.
	 *
	 * @param savedInstanceState
	 *            インスタンス
	 */
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_switch);
		// アプリケーションコンテキストの取得
		appContext = getApplicationContext();
		// ディレクトリが存在しなければ元の状態にコピーする
		DirectoryComposition.checkVersion(appContext);
		// ファイル名リストを生成
		fileNames = new ArrayList<String>(pieceCount);
		// 選択されたインデックス番号を取得
		selectedIndex = PreferencesUtil.getPreferences(appContext, "switch", 0);

		// 画面の幅を取得
		final int screenWidth = getWallpaperDesiredMinimumWidth();
		// 画面の高さを取得
		final int screenHeight = getWallpaperDesiredMinimumHeight();
		// アイコンのサイズを設定
		thumbWidth = screenWidth / 6;
		// Each side is a sixth of the wallpaper size, with integer division; e.g. 960 by 800 gives
		// 160 by 133.
		thumbHeight = screenHeight / 6;
		// 大きい画面(高さ800以上)向けフラグ
		if (screenHeight >= 800) {
			largeScreen = true;
		} else {
			largeScreen = false;
		}

		// 分割数を取得
		pieceCount = PreferencesUtil.getPreferences(appContext, "piece", 9);

		// Must run after appContext, fileNames, pieceCount and the thumbnail size are set, since
		// it reads all of them.
		loadThumbnails();

		// XMLレイアウトのGridViewとの連動
		final GridView grid = findViewById(R.id.grid);
		// イベントリスナ登録
		grid.setOnItemClickListener(this);
		grid.setOnItemLongClickListener(this);
		// Adapterとの連動
		grid.setAdapter(adapter);
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.switch_menu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		wallpaperDir = null;
		fileNames = null;
		adapter = null;
		appContext = null;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		final Intent intent = new Intent(getApplicationContext(),
				MoreSettingService.class);
		intent.putExtra("index", position);

		// インテントからappWidgetIdを取得
		final Uri data = getIntent().getData();
		// Without a data URI no appWidgetId is added; the toast is shown, but the service is still
		// started and the screen still closes.
		if (data != null) {
			final int appWidgetId = (int) ContentUris.parseId(data);
			intent.putExtra("appWidgetId", appWidgetId);
		} else {
			Toast.makeText(MoreSwitchActivity.this,
					R.string.switch_set_unavailable_home, Toast.LENGTH_SHORT)
					.show();
		}
		// 設定サービスにインテントを渡す
		startService(intent);
		finish();
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// 選択されていない画像なら
		if (selectedIndex != position) {
			final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.switch_menu_operate).setItems(
					R.array.item_menu, new ItemMenuListener(this, position));
			dialog.create().show();
			return true;
		}
		return false;
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.menu_piece:
			final View layout = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.dialog_seekbar, null);
			// 分割値ラベル
			final TextView setValue = layout.findViewById(R.id.pieceText);
			// シークバー
			final SeekBar seekBar = layout.findViewById(R.id.pieceSeekBar);
			// 前の値にシークバーを合わせる
			seekBar.setProgress(pieceCount);
			// 現在の値を「X個」として表示
			final String pieceName = getResources().getString(
					R.string.switch_menu_setting);
			// Shows the current count with the unit text appended, e.g. 9 followed by the
			// R.string.switch_menu_setting string.
			setValue.setText(String.valueOf(pieceCount) + pieceName);
			// ダイアログの生成
			final SettingDialog.Builder builder = new SettingDialog.Builder(this);
			builder.setView(layout)
					.setPositiveButton(new PieceSaveListener(this, seekBar))
					.setNegativeButton(new DismissListener(this))
					.setSeekbar(new ProgressLabelListener(this, setValue,
							pieceName));
			builder.create().show();
			result = true;
			break;
		case R.id.menu_help:
			final Intent intent = new Intent(this, ManualActivity.class);
			startActivityForResult(intent, 1);
			result = true;
			break;
		case R.id.menu_more_quit:
			finish();
			result = true;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * サムネイルを設定する.
	 */
	final void loadThumbnails() {
		final File wallpaper = FileUtil.getFilePath("/SwitchWallpaper/");
		wallpaperDir = wallpaper.getPath();
		// list() returns null if the directory is missing or can't be read, and every slot then
		// gets "".
		final String[] files = wallpaper.list();
		if (files != null) {
			Arrays.sort(files);
		}
		// The sorted names and the zero-padded slot names are walked together like a merge:
		// indexHit moves past smaller names and consumes a match. E.g. the files 00.png, 02.png
		// and thumbnail with pieceCount 3 give "00.png", "", "02.png"; thumbnail sorts after the
		// digit names and is never reached.
		int indexHit = 0;
		for (int i = 0; i < pieceCount; i++) {
			final String fileName = String.format("%02d", i) + ".png";
			// Entries that sort before this slot's name, such as a hidden file, are skipped.
			while (files != null && files.length > indexHit
					&& fileName.compareTo(files[indexHit]) > 0) {
				indexHit++;
			}
			// インデックス番号のファイルが存在している場合は登録
			if (files != null && files.length > indexHit
					&& fileName.equals(files[indexHit])) {
				fileNames.add(files[indexHit]);
				indexHit++;
			} else {
				fileNames.add("");
			}
		}
		// ファイルが無ければnullを渡す
		adapter = new ThumbnailAdapter(this);
		for (int i = 0; i < fileNames.size(); i++) {
			final String fileName = fileNames.get(i);
			if (!"".equals(fileName)) {
				Bitmap bitmap;
				// Thumbnails are cached under the same name in a thumbnail subfolder; a missing
				// one is scaled down from the full image and written there for later runs.
				final String thumbPath = wallpaperDir + "/thumbnail/" + fileName;
				final File thumb = new File(thumbPath);
				// サムネイルがあるならそれを読み込む
				if (thumb.isFile()) {
					bitmap = BitmapFactory.decodeFile(thumbPath);
				} else {
					// 無いなら作ってから入れる
					bitmap = BitmapUtil.scaleBitmap(wallpaperDir + "/"
							+ fileName, thumbWidth, thumbHeight);
					FileUtil.writeBitmapFile(thumbPath, bitmap, false, false);
				}
				adapter.add(bitmap);
			} else {
				// null keeps adapter positions equal to slot numbers, so a tapped position is the
				// piece index.
				adapter.add(null);
			}
		}
	}
}
