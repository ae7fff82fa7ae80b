/*
 * Lets the user pick a sport mode from the sport_mode string array and returns the chosen label to
 * the caller under the "data" extra. Position 0 returns at once. Positions 1 to 3 open a
 * sub-screen with the position as request code, and onActivityResult maps that code back to the
 * same label when the sub-screen reports RESULT_OK. The adapter highlights the label passed in
 * "SportMode". While MySportActivity.m_bLoginStatus is false, it disables and greys the friend and
 * route rows (positions 2 and 3).
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.mhealth.R;

public class SportModeActivity extends ListActivity {
	private ImageButton m_imageBtnBack;
	private TextView m_tvTitle;
	
	private String m_sportModeStr = "";
	
	private EfficientAdapter m_adapter;
	private String[] mStrings;
	
	/**
	 * These constants serve as both list positions and request codes, so they must match the order
	 * of R.array.sport_mode.
	 */
	private final int SPORT_MODE_SPORT = 0;
	private final int SPORT_MODE_TARGET = 1;
	private final int SPORT_MODE_FRIEND = 2;
	private final int SPORT_MODE_ROUTE = 3;
	
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		Intent startIntent = getIntent(); 
		// The caller must pass this extra, because getView calls equals on it.
		m_sportModeStr = startIntent.getStringExtra("SportMode");
		
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		setContentView(R.layout.sport_listview_older);
		
		// The order matters: initial sets text on the title view that findView looks up, and the
		// adapter's getCount reads mStrings, which initial fills.
		findView();
		initial();
		steListViewData();
		
		// Makes the hardware volume keys adjust the music stream, the same stream SoundManager
		// plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	protected void onPause() {  
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}
	
	protected void onDestroy()
	{
		super.onDestroy();	
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any data the sub-screen returns is ignored; only the label at the request code's
		// position is sent back. If the sub-screen is cancelled, this list stays open.
		if (RESULT_OK == resultCode) {
			Intent intent = new Intent();
			intent.putExtra("data", mStrings[requestCode]);
			setResult(RESULT_OK, intent);
			finish();
		}
	}	

	private void initial() {
		Resources res = getResources();
		
		m_tvTitle.setText(getString(R.string.tv_sport_mode));
		
		mStrings = res.getStringArray(R.array.sport_mode);
	}

	private void findView() {
		m_tvTitle = (TextView)findViewById(R.id.textView_title);
		m_imageBtnBack = (ImageButton)findViewById(R.id.imageButton_back);
		m_imageBtnBack.setOnClickListener(onBack);
	}

	private void steListViewData(){
		
		m_adapter = new EfficientAdapter(this);		
		setListAdapter(m_adapter);		
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
			
			if (position == SPORT_MODE_SPORT) {
				Intent intent = new Intent();
				intent.putExtra("data", mStrings[SPORT_MODE_SPORT]);
				setResult(RESULT_OK, intent);
				finish();
			} else if (position == SPORT_MODE_TARGET) {
				Intent intent = new Intent(SportModeActivity.this, SettingTargetActivity.class);
				startActivityForResult(intent, SPORT_MODE_TARGET);
					
			} else if (position == SPORT_MODE_FRIEND) {
				Intent intent = new Intent(SportModeActivity.this, ChallengeFriendActivity.class);
				startActivityForResult(intent, SPORT_MODE_FRIEND);
					
			} else if (position == SPORT_MODE_ROUTE) {
				Intent intent = new Intent(SportModeActivity.this, RoutesActivity.class);
				startActivityForResult(intent, SPORT_MODE_ROUTE);
			}
	}	
	
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ViewHolder holder = null;


		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public boolean isEnabled(int position) {
			
			// A logged-in user can pick every row. Otherwise rows 2 and 3 cannot be selected,
			// which matches the grey text set in getView.
			if (MySportActivity.m_bLoginStatus ) {
				return true;
			} else if ((position != 2) && (position != 3)){
				return true;
			} else {
				return false;
			}
		}

		public int getCount() {
			return mStrings.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			String strItem;
	        strItem = mStrings[position];
	        
	    	// Recycled row views keep the holder in their tag, which avoids repeated findViewById
	    	// calls. Because of this, the background and text colour must be set on every call, or
	    	// a reused row would show its previous state.
	    	if (convertView == null) {
				convertView = mInflater.inflate(R.layout.setting_list_view_item_older, null);
				holder = new ViewHolder();
				
				holder.tvItem = (TextView) convertView.findViewById(android.R.id.text1);
				
				convertView.setTag(holder);	
			} else {
				holder = (ViewHolder) convertView.getTag();
			}			
			
			holder.tvItem.setText(strItem);
			
			
			// Highlight the currently selected sport mode
			if (m_sportModeStr.equals(mStrings[position])) {
				
				holder.tvItem.setBackgroundResource(R.color.highlight);
					
				// Whenever the highlighted label is not the target-setting one,
				// ChallengeTargetActivity's highlight position is reset to -1.
				if (!m_sportModeStr.equals(getString(R.string.tv_setting_target))) {
					ChallengeTargetActivity.SETTING_TARTGET_HIGHLIGHT_POS = -1;
				}
			} else {
				holder.tvItem.setBackgroundResource(0);
			}	
			
			holder.tvItem.setTextColor(Color.BLACK);
			
			// Friend and route modes are greyed out while logged out
			if (!MySportActivity.m_bLoginStatus && (position == 2 || position == 3)) {
				
				holder.tvItem.setTextColor(Color.parseColor(getString(R.drawable.sport_setting_listview_color)));
			}
			
			return convertView;
		}
	}
	
	private class ViewHolder {
		TextView tvItem;
	}	
	
	/**
	 * Calls finish without setResult, so the caller receives RESULT_CANCELED.
	 */
	private View.OnClickListener onBack = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
