/*
 * Shows the string array passed under "content" as a tappable list headed by the passed "title"
 * and hands the tapped position back to the caller. onCreate reads the extras before building the
 * views because setupViews and setupList read the title and content fields. Tapping a row finishes
 * with RESULT_OK, while the back button finishes without setting a result.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.BaseActivity;
import com.ixvinix.mhealth.R;

import app.binding.SportListViewBinding;

// 顯示傳入的清單，並回傳選擇位置的頁面。

public final class SportListViewActivity extends BaseActivity {

	public SportListViewBinding binding = null;
	public String title;
	public String[] content = null;

	public final View.OnClickListener onBackClickListener = view -> {
		finish();
	};

	public final AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
		Intent intent = new Intent();
		// Only the zero-based position is returned, not the text, so the caller maps it back to
		// its own array; tapping the third row returns id 2.
		intent.putExtra("id", position);
		setResult(RESULT_OK, intent);
		finish();
	};

	private void setupViews() {
		binding.actionBar.titleText.setText(title);
		binding.actionBar.backButton.setVisibility(View.VISIBLE);
		binding.actionBar.backButton.setOnClickListener(onBackClickListener);
		// The target hint appears only when the title equals the tv_setting_target string; any
		// other title, or none, hides it.
		if (getString(R.string.tv_setting_target).equals(title)) {
			binding.layoutSettingTargetMessage.setVisibility(View.VISIBLE);
		} else {
			binding.layoutSettingTargetMessage.setVisibility(View.GONE);
		}
		binding.list.setOnItemClickListener(onItemClickListener);
	}

	private void readExtras() {
		Bundle bundle = this.getIntent().getExtras();
		assert bundle != null;
		title = bundle.getString("title");
		content = bundle.getStringArray("content");
		bundle.clear();
	}

	public final void setupList() {
		binding.list.setAdapter(new ArrayAdapter(this, R.layout.setting_list_view_item, content));
		binding.list.setTextFilterEnabled(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold);
		readExtras();
		binding = SportListViewBinding.inflate(getLayoutInflater());
		this.setContentView(binding.getRoot());
		setupViews();
		setupList();
	}

	@Override
	public void onPause() {
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_bottom);
		super.onPause();
	}
}
