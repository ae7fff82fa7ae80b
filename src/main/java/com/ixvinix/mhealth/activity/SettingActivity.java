/*
 * Shows the app's settings menu as a list built from ten string resource ids, where each id serves
 * both as the row label and as the key that decides which screen a click opens. EfficientAdapter
 * draws the rows and reads MySportActivity.m_bLoginStatus on every call, so the share and privacy
 * rows are greyed out and disabled while logged out. onListItemClick reads the id back from the
 * clicked view's tag, logs an analytics event for most rows and starts the matching screen with
 * request code 0. onActivityResult reacts to RESULT_OK from any of those screens, and a static
 * instance lets other code reach the live activity.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.R;
import com.view.SettingUserInfoActivity;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.util.Utils;

import java.util.ArrayList;

public class SettingActivity extends ListActivity {
	/**
	 * Positions into m_ArrayList_Id, matching setting_share and setting_privacy in the order
	 * onCreate adds them; reordering that list means updating these two values.
	 */
	private final int SETTING_SHARE = 4;
	private final int SETTING_PRIVACY = 5;
	private EfficientAdapter m_adapter;
	private ArrayList<Integer> m_ArrayList_Id = new ArrayList<Integer>();
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no live
	 * activity exists.
	 */
	public static SettingActivity m_instance = null;
	private Tracker m_Tracker;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_instance = this;
		// The field is initialised where it is declared, so this check always passes and the ten
		// ids are added once per new activity.
		if (m_ArrayList_Id != null) {
			m_ArrayList_Id.add(R.string.setting_info);
			m_ArrayList_Id.add(R.string.setting_sport);
			m_ArrayList_Id.add(R.string.setting_notify);
			m_ArrayList_Id.add(R.string.setting_equipment);
			m_ArrayList_Id.add(R.string.setting_share);
			m_ArrayList_Id.add(R.string.setting_privacy);
			m_ArrayList_Id.add(R.string.setting_instant_upload_track_point);
			m_ArrayList_Id.add(R.string.setting_qustion);
			m_ArrayList_Id.add(R.string.setting_function_navigation);
			m_ArrayList_Id.add(R.string.setting_about);
					
		}
		setContentView(R.layout.setting_list_view_older);
		
		// Must be assigned before any click, because sendEvent dereferences it without a check.
		m_Tracker = Utils.GAEasyTracker(this);
		m_adapter = new EfficientAdapter(this);
		setListAdapter(m_adapter);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	 protected void onResume() {
		super.onResume();		
		//Facebook Start
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		//Facebook End
	}
	
	@Override
	protected void onDestroy() {
		// Cleared before the superclass call so getInstance stops handing out an activity that is
		// being destroyed.
		m_instance = null;
		super.onDestroy();
	}
	
    /**
     * Builds one analytics event hit from the four values and sends it through m_Tracker; every
     * caller here passes an empty label and 0.
     */
    private void sendEvent(String _sCategory,String _sAction,String _sLabel,Long _lValue)
    {
      // Build and send an Event.
    	m_Tracker.send(new HitBuilders.EventBuilder().setCategory(_sCategory)
          .setAction(_sAction)
          .setLabel(_sLabel).setValue(_lValue).build());    	
    }
	
	
	
	private class EfficientAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		/**
		 * A single holder field shared by all rows; getView reassigns it on every call, so it is
		 * only meaningful within one call.
		 */
		private ViewHolder holder = null;
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		/**
		 * Disabled rows ignore clicks; while logged out, positions 4 and 5 return false, which
		 * matches the colouring in getView.
		 */
		@Override
		public boolean isEnabled(int position) {
			// Share and privacy settings require a logged-in user
			if(!MySportActivity.m_bLoginStatus) {
				if (position == SETTING_SHARE ||position == SETTING_PRIVACY)
					return false;
				else 
					return true;
			} else {
				return true;
			}
		}
		
		@Override
		public int getCount() {
			return m_ArrayList_Id.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is given, and keeps the TextView lookup in
			// the view's tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.setting_list_view_item_older, null);

				holder = new ViewHolder();
				holder.tvItem = (TextView) convertView
						.findViewById(android.R.id.text1);
	
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Example: position 4 yields R.string.setting_share, which becomes both the label text
			// and the click key.
			final int i_int_Id = m_ArrayList_Id.get(position);
			holder.tvItem.setText(getString(i_int_Id));
			holder.tvItem.setTextColor(Color.BLACK);
			// Stored as a string; onListItemClick reads R.id.tag_first from the clicked view,
			// returns early if it is absent, and parses it back with Integer.parseInt.
			holder.tvItem.setTag(R.id.tag_first, ""+i_int_Id);
			// Recycled rows are first reset to black above, so only the two restricted rows get
			// the grey colour while logged out.
			if ( !MySportActivity.m_bLoginStatus ) {
				if ( position == SETTING_SHARE || position == SETTING_PRIVACY ){
					holder.tvItem.setTextColor(Color.parseColor(getString(R.drawable.sport_setting_listview_color)));
				}
			}
			return convertView;
		}
	}
	

	class ViewHolder {
		TextView tvItem;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// While the side menu is open, a click only triggers MySportActivity's Animation and
		// returns, so no screen opens.
		if(MySportActivity.getInstance() != null && MySportActivity.getInstance().m_bMenuOut) {
			MySportActivity.getInstance().Animation();
			return;
		}				
		if(v.getTag(R.id.tag_first) == null)
			return;
		
		
		
		Intent intent = new Intent();
		int i_int = Integer.parseInt(""+v.getTag(R.id.tag_first));

	    if ( i_int == R.string.setting_info ) {
	    	  // Only shows a toast; the flow continues and still opens a screen.
	    	  if (!BaseDTO.isInternetConnected(this, false))
	              Toast.makeText(this, "網路連線失敗,請您稍後再試試", Toast.LENGTH_SHORT).show();
	    	sendEvent("設定","個人","",0L);

			if(MySportActivity.m_bLoginStatus)
			{
				intent.setClass(SettingActivity.this,SettingUserInfoActivity.class);
			}//if
			else
			{
				if (MySportActivity.getInstance() != null)
				{
					// 0: no workout in progress
					if (MySportActivity.getInstance().m_nSportStatus != 0 || MySportActivity.getInstance().isCountdown())
					{
						Toast.makeText(SettingActivity.this,getString(R.string.err_please_start_sport),Toast.LENGTH_LONG).show();
						return;
					}
				}
				
				// A value of -1 sends the user to GuestActivity with closeActivity set; any other
				// value opens LoginNewActivity. Both paths pass mode 1.
				if (LoginNewActivity.m_nLoginMode != -1) {
					intent.setClass(SettingActivity.this, LoginNewActivity.class);
				} else {
					intent.setClass(SettingActivity.this, GuestActivity.class);	
					intent.putExtra("closeActivity", true);
				}
				intent.putExtra("mode", 1);
				
				
							
			}//else
			
		}//if settinginfo
		else if ( i_int == R.string.setting_sport ) {//運動設定
			//GA
			sendEvent("設定","運動","",0L);
			intent.setClass(SettingActivity.this,SettingSportActivity.class);
		}//else if
		else if ( i_int == R.string.setting_notify ) {//通知設定
			//GA
			sendEvent("設定","通知設定","",0L);
			intent.setClass(SettingActivity.this,SettingNotifyActivity.class);
		}//else if
		else if ( i_int == R.string.setting_equipment ) {//設備設定
			//GA
			sendEvent("設定","設備","",0L);
			intent.setClass(SettingActivity.this, SettingEquipActivity.class);
		}//else if
		else if ( i_int == R.string.setting_share ) {//分享設定
			//GA
			sendEvent("設定","分享","",0L);
			// With true as the second argument, the result decides whether to continue: on no
			// connection the method returns and opens nothing.
			if(!BaseDTO.isInternetConnected(this, true))
				return;
			intent.setClass(SettingActivity.this, SettingShareActivity.class);
		}//else if
		else if ( i_int == R.string.setting_privacy ) {//隱私設定
			//GA
			sendEvent("設定","隱私","",0L);
			if(!BaseDTO.isInternetConnected(this, true))
				return;
			intent.setClass(SettingActivity.this, SettingPrivacyActivity.class);
		}//else if
		else if ( i_int ==  R.string.setting_instant_upload_track_point) {
			//GA
			sendEvent("設定","位置","",0L);
			intent.setClass(SettingActivity.this, SettingLoctionActivity.class); 
		}	
		else if(i_int == R.string.setting_function_navigation) { // 功能導覽
			sendEvent("設定","功能導覽","",0L);
			intent.putExtra("NavAutoClose", false); // 手動離開導覽
			intent.setClass(SettingActivity.this, NewFeaturesGuideActivity.class); 
		}
		else if(i_int == R.string.setting_about) {
			intent.setClass(SettingActivity.this, SettingAboutActivity.class);
		} else if ( i_int ==  R.string.setting_qustion) {
			// As with the info row, a missing connection only produces a toast and the question
			// screen still opens.
			if(!BaseDTO.isInternetConnected(this, false))
              Toast.makeText(this, "網路連線失敗,請您稍後再試試", Toast.LENGTH_SHORT).show();
			intent.setClass(SettingActivity.this, SettingQution_Activity.class);
		}
		
	    // Every branch shares request code 0, so onActivityResult cannot tell which screen
	    // returned.
	    startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child screen returning RESULT_OK starts a workout on the live MySportActivity and
		// then opens LoginNewActivity in mode 1.
		if (requestCode == 0 ) {
			if(resultCode == RESULT_OK) {// 表示從裡面回來的
				if(MySportActivity.getInstance() != null)
				{
					MySportActivity.getInstance().startWorkout();
				}
				
				Intent	intent = new Intent();					
				intent.setClass(SettingActivity.this, LoginNewActivity.class);
				intent.putExtra("mode", 1);
								
				startActivity(intent);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public static SettingActivity getInstance()
	{
		return m_instance;
	}
	
	public void updateListView() {
		// Lets other code refresh the rows after the login status changes, since getView and
		// isEnabled read it on every call.
		m_adapter.notifyDataSetChanged();
	}

}
