/*
 * Opens a sport type chooser, reading the preselected type index, the current type name and a
 * manual-input flag from the launching intent before building the list. The list is drawn by
 * SportTypeAdapter, which receives this activity. A static instance reference, read through
 * Companion.getInstance, lets other code reach the live page while it exists.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.BaseActivity;
import com.ixvinix.mhealth.R;
import com.utilities.WrapContentLinearLayoutManager;

import app.binding.SportTypeListviewBinding;

// 選擇運動類型的頁面。

public final class SportTypeActivity extends BaseActivity {

	/**
	 * Holds the most recently created page. It is set in onCreate and cleared in onDestroy.
	 */
	public static SportTypeActivity instance;  // 自己。
	public static final Companion companion = new Companion();
	public SportTypeAdapter adapter;
	public SportTypeListviewBinding binding;
	public int sportType;  // 選擇的運動類型。
	public String nowSportType = "";
	public boolean fromManualInput;

	public final View.OnClickListener onBackClickListener = view -> {
		finish();
	};

	private void setupViews() {
		binding.actionBar.titleText.setText(getString(R.string.tv_sport_type));

		binding.actionBar.backButton.setVisibility(View.VISIBLE);
		binding.actionBar.backButton.setOnClickListener(onBackClickListener);

		binding.sportTypeList.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
		adapter = new SportTypeAdapter(this);
		binding.sportTypeList.setAdapter(adapter);
	}

	public final int getSportType() {
		return sportType;
	}

	public final String getNowSportType() {
		return nowSportType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before setupViews creates the adapter, so the reference is in place while the
		// list is built.
		instance = this;
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);

		binding = SportTypeListviewBinding.inflate(getLayoutInflater());
		this.setContentView(binding.getRoot());

		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		assert b != null;
		// Yields -1 when the extra is absent; the key contains spaces and must match the sender
		// exactly.
		sportType = b.getInt("sport type name", -1);
		// A missing extra yields null here, replacing the empty-string default.
		nowSportType = intent.getStringExtra("now_sport_type");
		fromManualInput = intent.getBooleanExtra("FROMMANUALINPUT", false);
		setupViews();
	}

	@Override
	public void onPause() {
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// If a newer page has already overwritten instance, the older page's destruction leaves
		// that reference alone.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public static final class Companion {

		public Companion() {
		}

		/**
		 * Returns null until onCreate runs and again after onDestroy.
		 */
		public final SportTypeActivity getInstance() {
			return SportTypeActivity.instance;
		}
	}
}
