/*
 * Lists the target kinds from the setting_target array and opens SportModeTargetSetActivity for
 * the tapped one, passing its title, a prompt string and its position. When that screen returns OK
 * under the matching request code, this page finishes with an empty OK result, which
 * SportModeActivity maps to its target mode name. If SportModeTargetSetActivity.lastMode holds a
 * row, that row is highlighted shortly after the list is filled.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.BaseActivity;
import com.ixvinix.mhealth.R;

import app.binding.SportListViewBinding;

// 選擇目標運動的頁面。

public final class SportModeTargetActivity extends BaseActivity {

	public SportListViewBinding binding = null;
	/**
	 * Not assigned in this class, so it keeps the int default 0 unless set; the same value
	 * launches the target-set screen and is matched in onActivityResult.
	 */
	public int requestCode;
	public String[] items = null;

	public final View.OnClickListener onBackClickListener = view -> {
		finish();
	};

	public final AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
		Intent intent = new Intent(SportModeTargetActivity.this, SportModeTargetSetActivity.class);
		intent.putExtra("title", items[position]);

		// Positions above 2 put no "content" extra; the title and mode are still passed.
		switch (position) {
			case 0: {
				intent.putExtra("content", getString((R.string.tv_target_distance)));
				break;
			}
			case 1: {
				intent.putExtra("content", getString(R.string.tv_target_time));
				break;
			}
			case 2: {
				intent.putExtra("content", getString(R.string.tv_target_calories));
				break;
			}
		}
		intent.putExtra("mode", position);
		startActivityForResult(intent, requestCode);
	};

	private void setupViews() {
		binding.actionBar.titleText.setText(getString(R.string.tv_setting_target));
		binding.actionBar.backButton.setVisibility(View.VISIBLE);
		binding.actionBar.backButton.setOnClickListener(onBackClickListener);
		binding.layoutSettingTargetMessage.setVisibility(View.VISIBLE);
		binding.list.setOnItemClickListener(onItemClickListener);
	}

	private void loadItems() {
		items = getResources().getStringArray(R.array.setting_target);
	}

	private void setupList() {
		binding.list.setAdapter(new ArrayAdapter(this, R.layout.setting_list_view_item, items));
		binding.list.setTextFilterEnabled(true);

		if (SportModeTargetSetActivity.lastMode != -1) {
			SportModeTargetActivity activity = this;
			// The 200 ms delay gives the ListView time to create its row views, since getChildAt
			// only reaches rows already attached.
			new Handler().postDelayed(() -> {
				highlightSelected(activity);  // 反白選擇的項目。
			}, 200);
		}
	}

	// 反白選擇的項目。
	static void highlightSelected(SportModeTargetActivity activity) {
		activity.binding.list.getChildAt(SportModeTargetSetActivity.lastMode).setBackgroundResource(R.color.highlight);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed: a cancelled screen or another request code keeps this page open.
		if (RESULT_OK == resultCode && requestCode == this.requestCode) {
			Intent intent = new Intent();
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);

		binding = SportListViewBinding.inflate(getLayoutInflater());
		this.setContentView(binding.getRoot());

		setupViews();
		loadItems();
		setupList();
	}

	@Override
	public void onPause() {
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}
}
