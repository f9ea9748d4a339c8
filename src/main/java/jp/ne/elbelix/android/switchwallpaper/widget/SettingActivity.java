/*
 * Lets the user set up one home-screen widget in either a simple mode or an ID mode, shown as two
 * tabs. onCreate reads the widget ID and connects three spinners, which share one seven-entry
 * adapter, to onItemSelected. onItemSelected keeps the chosen numbers in static fields and swaps
 * the matching preview image. Pressing a mode's button writes those numbers as a row through
 * SystemDao. finishWithMode then redraws the widget through WidgetProvider.updateWidget and
 * returns the widget ID to the host. The options menu opens the manual or closes the screen.
 */
package jp.ne.elbelix.android.switchwallpaper.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import jp.ne.elbelix.android.switchwallpaper.R;
import jp.ne.elbelix.android.switchwallpaper.db.entity.SystemDto;
import jp.ne.elbelix.android.switchwallpaper.db.sql.SystemDao;
import jp.ne.elbelix.android.switchwallpaper.manual.ManualActivity;

/**
 * ウィジェットの設定画面を扱うActivity。
 */
public class SettingActivity extends Activity implements AdapterView.OnItemSelectedListener
{
	/** 簡易モード時のプレビュー用ImageView */
	private static ImageView simplePreview;

	/** IDモード時のプレビュー用ImageView */
	private static ImageView morePreview;

	/** AppWidgetのID */
	private static int appWidgetId = 0;

	/** 簡易モード時の設定値 */
	private static int simpleNumber = 0;

	/** IDモード時の設定値1 */
	private static int moreFirstStyle = 0;

	/** IDモード時の設定値2 */
	private static int moreSecondStyle = 0;

	private void finishWithMode(int mode)
	{
		// ウィジェットを更新
		// updateWidget reads this widget's row back from the database, so the caller must insert
		// the settings before calling this.
		WidgetProvider.updateWidget(this.getApplicationContext(), appWidgetId);

		// 結果を返却
		Intent resultValue = new Intent();
		// The widget host needs the widget ID back in a RESULT_OK intent to keep a newly placed
		// widget; the "mode" extra tells the caller which of the two modes was saved.
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		resultValue.putExtra("mode", mode);
		setResult(RESULT_OK, resultValue);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 忘れずに。
		if (resultCode == 9)
		{
			// Only result code 9 closes this screen too, and the manual is the only activity
			// started here for a result; any other code leaves the settings open.
			finish();
		}
	}

	/**
	 * IDモードオンクリック時。
	 * 
	 * @param v
	 */
	public void onClickMore(View v)
	{
		CheckBox checkBox = findViewById(R.id.settings_more_check);
		// The check box state is stored as 1 or 0 in updateAnimeFlag.
		int check = checkBox.isChecked() ? 1 : 0;

		SystemDto systemDto = new SystemDto();
		SystemDao systemDao = new SystemDao(getApplicationContext());

		systemDto.id = appWidgetId;
		// Mode 1 is the ID mode, where WidgetProvider.updateWidget uses droidNo and backNo as
		// stored, so 3 and 5 give the drawable "droid_3_5".
		systemDto.mode = 1;
		systemDto.droidNo = moreFirstStyle;
		systemDto.backNo = moreSecondStyle;
		systemDto.updateAnimeFlag = check;
		systemDao.insert(systemDto);

		finishWithMode(1);
	}

	/**
	 * 簡易モードオンクリック時。
	 * 
	 * @param v
	 */
	public void onClickSimple(View v)
	{
		CheckBox checkBox = findViewById(R.id.settings_simple_check);
		int check = checkBox.isChecked() ? 1 : 0;

		SystemDto systemDto = new SystemDto();
		SystemDao systemDao = new SystemDao(getApplicationContext());

		systemDto.id = appWidgetId;
		// Mode 0 leaves droidNo unset because updateWidget takes the droid from the "switch"
		// preference in this mode and reads only backNo, so simpleNumber becomes the background
		// part of the image name.
		systemDto.mode = 0;
		systemDto.backNo = simpleNumber;
		systemDto.updateAnimeFlag = check;
		systemDao.insert(systemDto);

		finishWithMode(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);

		// アプリ部品（AppWidget）のIDを取得する
		Bundle extras = getIntent().getExtras();
		// When the intent has no extras, appWidgetId keeps whatever value the static field already
		// holds, because static fields outlive this instance.
		if (extras != null)
		{
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// finish() only schedules closing, so the rest of onCreate still runs and builds the
		// screen.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
		{
			finish();
		}

		// レイアウトを取得
		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());
		Resources res = getResources();

		// TabHostの設定。
		TabHost tabHost = findViewById(R.id.settings_tab_host);
		tabHost.setup();
		// 簡易モードタブ
		View simpleTab = inflater.inflate(R.layout.setting_simple_tab, null);
		TextView tabSimpleTitle = simpleTab
				.findViewById(R.id.settings_simple_tab_title);
		tabSimpleTitle.setText(R.string.simple_title);
		TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("SimpleTab");
		// The title view from the inflated tab layout becomes the tab's indicator, and setContent
		// names a view already inside the TabHost layout, so each tab shows that part of
		// setting_activity.
		tabSpec1.setIndicator(tabSimpleTitle);
		tabSpec1.setContent(R.id.settings_simple_number);
		tabHost.addTab(tabSpec1);
		// IDモードタブ
		View moreTab = inflater.inflate(R.layout.setting_more_tab, null);
		TextView tabMoreTitle = moreTab
				.findViewById(R.id.settings_more_tab_title);
		tabMoreTitle.setText(R.string.more_title);
		TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("MoreTab");
		tabSpec2.setIndicator(tabMoreTitle);
		tabSpec2.setContent(R.id.settings_more_setting);
		tabHost.addTab(tabSpec2);

		// スピナーに表示するものを指定する
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add(res.getString(R.string.spinner_female));
		adapter.add(res.getString(R.string.spinner_lady));
		adapter.add(res.getString(R.string.spinner_lolita));
		adapter.add(res.getString(R.string.spinner_male));
		adapter.add(res.getString(R.string.spinner_mizu));
		adapter.add(res.getString(R.string.spinner_nekomimi));
		adapter.add(res.getString(R.string.spinner_robo));

		Spinner moreDroidSpinner = findViewById(R.id.more_droid);
		moreDroidSpinner.setAdapter(adapter);
		moreDroidSpinner.setOnItemSelectedListener(this);

		Spinner simpleDroidSpinner = findViewById(R.id.simple_droid);
		simpleDroidSpinner.setAdapter(adapter);
		simpleDroidSpinner.setOnItemSelectedListener(this);

		Spinner moreBackgroundSpinner = findViewById(R.id.more_background);
		moreBackgroundSpinner.setAdapter(adapter);
		moreBackgroundSpinner.setOnItemSelectedListener(this);

		// onItemSelected draws into these previews, so they must be set before any selection event
		// arrives.
		simplePreview = findViewById(R.id.settings_simple_preview);
		morePreview = findViewById(R.id.settings_more_preview);

	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.settings_menu, menu);
		return true;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		boolean simpleChanged = false;
		boolean moreChanged = false;

		// The spinner's view ID tells which setting changed, and only the preview of the affected
		// mode is redrawn below.
		switch (parent.getId())
		{
			case R.id.more_droid:
				// Adding 1 turns the zero-based position into the one-based number used in
				// drawable names, so the fourth entry gives 4.
				moreFirstStyle = position + 1;
				moreChanged = true;
				break;
			case R.id.simple_droid:
				simpleNumber = position + 1;
				simpleChanged = true;
				break;
			case R.id.more_background:
				moreSecondStyle = position + 1;
				moreChanged = true;
				break;
		}

		Resources res = getResources();
		int resId;
		String name;

		// 簡易表示
		if (simpleChanged)
		{
			// The simple preview always uses droid 1, so picking the third entry gives
			// "droid_1_3".
			name = "droid_1_" + simpleNumber;
			resId = res.getIdentifier(name, "drawable",
					"jp.ne.elbelix.android.switchwallpaper");
			simplePreview.setBackgroundResource(resId);
		}

		// IDモード表示
		if (moreChanged)
		{
			// Both ID-mode numbers go into the name, so a spinner that has not yet reported a
			// choice still holds 0 and yields names such as "droid_2_0". getIdentifier returns 0
			// when no drawable has that name.
			name = "droid_" + moreFirstStyle + "_" + moreSecondStyle;
			resId = res
					.getIdentifier(name, "drawable",
							"jp.ne.elbelix.android.switchwallpaper");
			morePreview.setBackgroundResource(resId);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		Intent intent;
		boolean result = false;

		// Returns true only for the two menu items handled here and false for any other item.
		switch (item.getItemId())
		{
		// マニュアル拡張
		case R.id.settings_manual_ext_menu:
			// マニュアルはちゃんとActivityが返ってくるようにする。
			intent = new Intent(SettingActivity.this, ManualActivity.class);
			startActivityForResult(intent, 1);
			result = true;
			break;
		// 終了
		case R.id.settings_end_menu:
			finish();
			result = true;
			break;
		}

		return result;
	}

}
