/*
 * Lists the sport modes from the sport_mode array and highlights the one named by the "SportMode"
 * extra. Tapping the row at currentIndex saves that mode and returns its name right away, while
 * tapping rows 1 to 3 opens a sub-screen for result with the position as request code.
 * onActivityResult then returns items[requestCode] under "data", so both paths send the caller the
 * chosen mode's name. The inner adapter reads the activity's items, mode and currentIndex
 * directly.
 */
package com.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseActivity;
import com.ixvinix.mhealth.R;
import com.utilities.WrapContentLinearLayoutManager;

import app.binding.SportListViewNewBinding;
import app.util2.RecordingManager;
import app.api.SportTracker;

// 選擇運動模式的頁面。

public final class SportModeActivity extends BaseActivity {

	/**
	 * These codes double as row positions: the click handler compares the tapped position with
	 * them and onActivityResult indexes items by the returned code, so they must follow the order
	 * of the sport_mode array.
	 */
	public final int targetRequest = 1;  // 目標運動模式。
	public final int challengeRequest = 2;  // 挑戰好友模式。
	public final int routeRequest = 3;  // 路線模式。

	public SportListViewNewBinding binding = null;
	public String[] items = null;
	public String mode = "";
	public int currentIndex;

	public final View.OnClickListener onBackClickListener = view -> {
		finish();
	};

	private void setupViews() {
		binding.actionBar.titleText.setText(getString(R.string.tv_sport_mode));

		binding.actionBar.backButton.setVisibility(View.VISIBLE);
		binding.actionBar.backButton.setOnClickListener(onBackClickListener);

		binding.rvSportMode.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
		binding.rvSportMode.setHasFixedSize(true);
	}

	private void loadItems() {
		items = getResources().getStringArray(R.array.sport_mode);
	}

	public SportModeAdapter adapter;

	private void setupAdapter() {
		adapter = new SportModeAdapter(this);
		binding.rvSportMode.setAdapter(adapter);
	}

	public final class SportModeAdapter extends RecyclerView.Adapter {
		public Activity activity;

		public SportModeAdapter(Activity activity) {
			this.activity = activity;
		}

		public final View.OnClickListener itemClickListener = view -> {
			SportModeAdapter adapter = this;
			SportModeActivity activity = SportModeActivity.this;
			Intent intent = null;
			if (adapter.activity != null) {
				// The tag is the Integer position set in onBindViewHolder; concatenating it with
				// an empty string and parsing turns it back into an int.
				int mode = Integer.parseInt("" + view.getTag());
				// This check runs first, so if currentIndex equals a request code, that row
				// returns at once instead of opening its sub-screen.
				if (mode == currentIndex) {
					// Without a MainScreen instance the panel close, save and resume are skipped,
					// but the state reset and result below still run.
					if (MainScreen.Companion.getInstance() != null) {
						MainScreen.Companion.getInstance().closePanel();
						RecordingManager.INSTANCE.saveSportMode();
						RecordingManager.resumeIfActive();
					}

					RecordingManager.INSTANCE.setOverTargetText("");

					SportStartFragment fragment = SportStartFragment.getInstance();
					if (fragment != null) {
						fragment.loadSportType();
					}
					RecordingManager.INSTANCE.clearTargetRoute();

					intent = new Intent();
					intent.putExtra("data", items[currentIndex]);
					activity.setResult(RESULT_OK, intent);
					activity.finish();

				} else if (mode == targetRequest) {  // 目標運動模式。

					// Target mode clears the same state as a direct pick before opening its
					// screen; challenge and route leave it untouched.
					RecordingManager.INSTANCE.setOverTargetText("");

					SportStartFragment fragment = SportStartFragment.getInstance();
					if (fragment != null) {
						fragment.loadSportType();
					}
					RecordingManager.INSTANCE.clearTargetRoute();

					intent = new Intent(activity, SportModeTargetActivity.class);
					activity.startActivityForResult(intent, targetRequest);

				} else if (mode == challengeRequest) {  // 挑戰好友模式。
					intent = new Intent(activity, SportModeChallengeFriendActivity.class);
					activity.startActivityForResult(intent, challengeRequest);

				} else if (mode == routeRequest) {  // 路線模式。

					intent = new Intent(activity, RouteActivity.class);
					activity.startActivityForResult(intent, routeRequest);
				}
			}
		};

		@Override
		public int getItemCount() {
			return (items != null) ? items.length : 0;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.setting_list_view_item, parent, false);
			return new ItemViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof ItemViewHolder) {
				if (items != null) {
					ItemViewHolder innerHolder = (ItemViewHolder)holder;
					// The click listener reads this tag to learn which row was tapped.
					innerHolder.getLabel().setTag(position);
					innerHolder.getLabel().setText(items[position]);

					if (items[position].equals(mode)) {
						innerHolder.getLabel().setBackgroundResource(R.color.highlight);

						// Showing any mode other than the target-setting one resets lastMode to
						// -1, so SportModeTargetActivity will not highlight an earlier target row.
						if (!getString(R.string.tv_setting_target).equals(mode)) {
							SportModeTargetSetActivity.lastMode = -1;
						}
					} else {
						innerHolder.getLabel().setBackgroundResource(0);
					}

					innerHolder.getLabel().setTextColor(Color.BLACK);

					// Unless SportTracker.flagUnused is true, rows 2 and 3, the challenge and
					// route positions, are disabled and greyed out.
					if (!SportTracker.flagUnused && (position == 2 || position == 3)) {
						innerHolder.getLabel().setEnabled(false);
						innerHolder.getLabel().setTextColor(ContextCompat.getColor(activity, R.color.sport_setting_listview_color));
					}
				}
			}
		}

		public final class ItemViewHolder extends RecyclerView.ViewHolder {
			public final TextView label;

			public ItemViewHolder(@NonNull View itemView) {
				super(itemView);
				label = itemView.findViewById(R.id.text1);
				label.setOnClickListener(itemClickListener);
			}

			public final TextView getLabel() {
				return label;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any OK result returns the name at the request code's index; for example, a target set
		// through request 1 returns items[1]. A cancelled sub-screen leaves this page open.
		if (RESULT_OK == resultCode) {
			final Intent intent = new Intent();
			intent.putExtra("data", items[requestCode]);
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before setupAdapter so the first bind can highlight the current mode; a missing
		// extra leaves it null and no row matches.
		mode = getIntent().getStringExtra("SportMode");  // 取得外部傳入的目前運動模式。

		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		binding = SportListViewNewBinding.inflate(getLayoutInflater());
		this.setContentView(binding.getRoot());
		setupViews();
		loadItems();
		setupAdapter();
	}

	@Override
	public void onPause() {
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}
}
