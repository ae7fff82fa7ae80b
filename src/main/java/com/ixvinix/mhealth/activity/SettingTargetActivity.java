/*
 * Lists the target kinds from R.array.setting_target and opens ChallengeTargetActivity for the
 * tapped row, passing its title, an explanatory string and the row position as the mode. When that
 * screen returns RESULT_OK this one returns RESULT_OK too and finishes, while the back button
 * finishes with no result set. The row named by
 * ChallengeTargetActivity.SETTING_TARTGET_HIGHLIGHT_POS is highlighted shortly after start-up.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.mhealth.R;

public class SettingTargetActivity extends ListActivity {
	// request code for the target screen
	private final int TARGET = 0;

	private TextView m_tvTitle = null;
	private ImageButton m_imageBtnBack = null;

	/**
	 * Row labels, filled by initial and read by the adapter and the click handler.
	 */
	private String[] mStrings;

	/**
	 * These match the row positions sent as the "mode" extra.
	 */
	public static final int MODE_DISTANCE = 0;
	public static final int MODE_TIME = 1;
	public static final int MODE_CALORIES = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		setContentView(R.layout.sport_listview_older);

		// findView assigns m_tvTitle, which initial writes, and initial fills mStrings, which the
		// adapter needs.
		findView();
		initial();
		steListViewData();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onPause() {
		 overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the target screen passes back up.
		if (Activity.RESULT_OK == resultCode && requestCode == TARGET) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private void initial() {
		Resources res = getResources();
		m_tvTitle.setText(getString(R.string.tv_setting_target));

		mStrings = res.getStringArray(R.array.setting_target);

	}

	private void findView() {
		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_imageBtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		m_imageBtnBack.setOnClickListener(onBack);

		LinearLayout layoutTargetMessage = (LinearLayout) findViewById(R.id.layout_setting_target_message);
		layoutTargetMessage.setVisibility(View.VISIBLE);
	}

	// split data into listview
	private void steListViewData() {
		setListAdapter(new ArrayAdapter<String>(this,
				R.layout.setting_list_view_item, mStrings));
		ListView lv = getListView();
		lv.setTextFilterEnabled(true);

		// -1 means no row is highlighted.
		if(ChallengeTargetActivity.SETTING_TARTGET_HIGHLIGHT_POS != -1){
			// highlight the row after the list has been laid out
			final Handler handler = new Handler();
			// The 200 ms delay lets the rows exist first; getChildAt counts only visible rows.
			handler.postDelayed(new Runnable() {
				public void run() {
	
					getListView().getChildAt(ChallengeTargetActivity.SETTING_TARTGET_HIGHLIGHT_POS)
							.setBackgroundResource(R.color.highlight);
				}
			}, 200);
		
		}

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Intent intent = new Intent(SettingTargetActivity.this,
				ChallengeTargetActivity.class);
		intent.putExtra("title", mStrings[position]);
		// Positions 1, 0 and 2 get the time, distance and calories text; any other position sends
		// no "content".
		if (1 == position) {
			intent.putExtra("content", getString(R.string.tv_target_time));
		} else if (0 == position) {
			intent.putExtra("content", getString(R.string.tv_target_distance));
		} else if (2 == position) {
			intent.putExtra("content", getString(R.string.tv_target_calories));
		}
		intent.putExtra("mode", position);
		startActivityForResult(intent, TARGET);
	}

	private View.OnClickListener onBack = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// No result is set, so the caller gets RESULT_CANCELED.
			finish();
		}

	};
}
