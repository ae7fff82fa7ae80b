/*
 * Shows a settings screen where the user picks a sport type from a horizontal gallery and sets a
 * sport mode and workout tags, each shown as a list row whose second text holds the current value.
 * Start-up reads the saved type index and mode from the Sport_Type_PREF preferences, builds the
 * rows and selects the saved gallery item. Rows open SportTypeActivity, SportModeActivity or
 * WorkoutTagged for a result with request codes 0, 1 and 2, and onActivityResult writes the
 * returned value into the matching row. Choices live only in fields until the OK or back button
 * saves the type index and mode, sends analytics events and finishes.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.util.MySharedPreferences;
import com.ixvinix.mhealth.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingSportsAndPrivacyActivity extends ListActivity implements
		OnItemSelectedListener {
	
	/**
	 * Created in onCreate and used only by sendEvent.
	 */
	private Tracker m_tracker;

	// index of list, using for update list value
	private final int SPORT_SETTING_TYPE = 0;
	/**
	 * These indices are both list positions and mList rows, so the order of R.array.sports_privacy
	 * must match them; getSettings, isEnabled and onListItemClick switch on them.
	 */
	private final int SPORT_SETTING_MODE = 1;
	private final int SPORT_SETTING_FRIEND = 2;

	private EfficientAdapter m_adapter = null;

	private ListView mListView = null;
	private Gallery mGallery = null;

	private Button m_imageBtnBack = null;

	// item resource
	String m_strSportMode;
	/**
	 * Row values; m_strSportType stays null when MySportActivity has no instance.
	 */
	String m_strSportType;
	String m_strFriend;

	/**
	 * Reassigned by EfficientAdapter.getView for every row it binds; updateListView uses its own
	 * local holder taken from the row's tag.
	 */
	private ViewHolder holder = null;
	/**
	 * One map per row, "item" for the label and "item2" for the value; built in findView, edited
	 * by updateListView, cleared in onDestroy.
	 */
	private ArrayList<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();

	private galleryAdapter m_galleryAdapter = null;

	// preference and intent extra keys
	public static final String SPORT_MODE = "sport mode";
	/**
	 * NOW_SPORT_TYPE carries the current type name to SportTypeActivity; SPORT_MODE is the
	 * preference key the mode string is saved under.
	 */
	public static final String NOW_SPORT_TYPE = "now_sport_type";

	public static final String PREF = "Sport_Type_PREF";

	public static final int MODE_DISTANCE = 0;
	public static final int MODE_TIME = 1;
	public static final int MODE_CALORIES = 2;
	public static final int MODE_BEST_TIME = 3;
	public static final int MODE_BEST_DISTANCE = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tracker must exist before onOk calls sendEvent.
		m_tracker = Utils.GAEasyTracker(SettingSportsAndPrivacyActivity.this);
		overridePendingTransition(R.anim.pull_in_from_top, R.anim.hold);
		setContentView(R.layout.sports_privacy_older);

		MySharedPreferences.init(SettingSportsAndPrivacyActivity.this, PREF);
		// Defaults to index 0 when nothing was saved.
		int nSportTypeIndex = MySharedPreferences.getIntData("sport type index", 0);
		if(MySportActivity.getInstance() != null)
			m_strSportType = MySportActivity.getInstance().mSportType.getName(nSportTypeIndex);
		m_strSportMode = MySharedPreferences.getStringData(SPORT_MODE, getString(R.string.sport_mode_1));
		// update label
		m_strFriend = getString(R.string.unlabel);

		// findView builds the rows through getSettings, so the three value fields must be set
		// first; setSelGalleryPosition needs mGallery, which findView assigns.
		findView();
		// When the gallery reports this selection, onItemSelected passes it to setSelectItem;
		// index 0 changes nothing there because selectItem already starts at 0.
		setSelGalleryPosition(nSportTypeIndex);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onPause() {
		 // The exit animation is set before super.onPause.
		 overridePendingTransition(R.anim.hold, R.anim.push_out_to_top);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mList.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is SportModeActivity, which returns the mode string in the "data" extra.
		if (1 == requestCode && Activity.RESULT_OK == resultCode) {

			m_strSportMode = data.getStringExtra("data");
			updateListView(SPORT_SETTING_MODE, m_strSportMode);
			
			// For sport_mode_3 and sport_mode_4 the sport type follows "Target Best Sport" from
			// Target_PREF, 0 if absent; the helper is left on Target_PREF, which onOk undoes.
			if(m_strSportMode.equals(getString(R.string.sport_mode_3)) || m_strSportMode.equals(getString(R.string.sport_mode_4))){
				MySharedPreferences.init(SettingSportsAndPrivacyActivity.this, "Target_PREF");
				updateSportType(MySharedPreferences.getIntData("Target Best Sport", 0));
			}
				
			
		} else if (requestCode == 0 && Activity.RESULT_OK == resultCode) {

			// A missing "id" gives -1, which makes updateSportType fall back to the saved index.
			int nId = data.getIntExtra("id", -1);
			updateSportType(nId);

		} else if (2 == requestCode) {

			// Request 2 is WorkoutTagged: on OK the label is reset and the tags counted again; any
			// other result shows the unlabelled text.
			if (Activity.RESULT_OK == resultCode) {
				// update label
				m_strFriend = getString(R.string.unlabel);
				getTagDB(getWorkoutGuid());
				updateListView(SPORT_SETTING_FRIEND, m_strFriend);
			} else {
				updateListView(SPORT_SETTING_FRIEND,
						getString(R.string.unlabel));
			}

		}
	}

	/**
	 * Returns "0" unless MySportActivity exists, a sport is running (m_nSportStatus not 0) or
	 * WorkoutDoneActivity exists, and its mWorkoutWrapper is non-null, in which case that
	 * wrapper's guid is used.
	 */
	private String getWorkoutGuid() {
		String workoutGuid = "0";

		if(MySportActivity.getInstance() != null){
			if(MySportActivity.getInstance().m_nSportStatus != 0 || WorkoutDoneActivity.getInstance() != null){
				if(MySportActivity.getInstance().mWorkoutWrapper != null)
					workoutGuid = MySportActivity.getInstance().mWorkoutWrapper.guid;
			}
		}
		
		return workoutGuid;
	}

	/**
	 * -1 means use the index saved in PREF; the name, gallery selection and type row are then all
	 * updated.
	 */
	private void updateSportType(int index) {
		if (-1 == index) {
			MySharedPreferences.init(SettingSportsAndPrivacyActivity.this, PREF);
			index = MySharedPreferences.getIntData("sport type index", 0);
		}
		if(MySportActivity.getInstance() != null)
			m_strSportType = MySportActivity.getInstance().mSportType.getName(index);
		setSelGalleryPosition(index);
		updateListView(SPORT_SETTING_TYPE, m_strSportType);
	}

	private void findView() {
		TextView tvTitle = (TextView) findViewById(R.id.textView_title);
		tvTitle.setText(getString(R.string.tv_sport_setting));

		Button btnOk = (Button) findViewById(R.id.button_setting_ok);
		btnOk.setOnClickListener(onOk);

		m_imageBtnBack = (Button) findViewById(R.id.imageButton_back);
		m_imageBtnBack.setOnClickListener(onOk);

		mListView = (ListView) findViewById(android.R.id.list);
		// One row per string, with the value taken by position from getSettings.
		String[] strItemArray = getResources().getStringArray(R.array.sports_privacy);
		
		// Runs before the rows are built so the tag row shows the count.
		getTagDB(getWorkoutGuid());

		
		
		for (int i = 0; i < strItemArray.length; i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("item", strItemArray[i]);
			item.put("item2", getSettings(i));
			mList.add(item);
		}

		m_adapter = new EfficientAdapter(this);
		setListAdapter(m_adapter);

		mGallery = (Gallery) findViewById(R.id.gallery_sport);
		m_galleryAdapter = new galleryAdapter(this);
		mGallery.setAdapter(m_galleryAdapter);
		mGallery.setSpacing(30);
		mGallery.setOnItemSelectedListener(this);

	}

	private void setSelGalleryPosition(int position) {
		mGallery.setSelection(position);
	}

	/**
	 * Leaves m_strFriend untouched when the guid or mDBBean is null, the cursor is null or it has
	 * no rows, so callers set the unlabelled text first; the cursor is closed whenever one is
	 * returned.
	 */
	private void getTagDB(String strTagGuid) {
		
		if(strTagGuid != null){
			
			if (MySportActivity.mDBBean != null) {
				Cursor cursor = MySportActivity.mDBBean.queryWorkoutTag(strTagGuid);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						// For example 3 matching rows format taged_count with 3.
						m_strFriend = String.format(getString(R.string.taged_count),cursor.getCount());
					}
					cursor.close();
				}
			}
			
		}
		
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		if (SPORT_SETTING_TYPE == position) {

			MySharedPreferences.init(SettingSportsAndPrivacyActivity.this, PREF);

			Intent intent = new Intent(SettingSportsAndPrivacyActivity.this,SportTypeActivity.class);
			// Passes the saved index, -1 if none, and the current name; the reply arrives as
			// request 0.
			intent.putExtra("sport type index", MySharedPreferences.getIntData("sport type index", -1));
			intent.putExtra(NOW_SPORT_TYPE, m_strSportType);
			startActivityForResult(intent, 0);
		} else if (SPORT_SETTING_MODE == position) {

			
			// The mode can't change while m_nSportStatus is non-zero; a toast is shown instead.
			if (MySportActivity.getInstance() != null && MySportActivity.getInstance().m_nSportStatus != 0) {
				Toast.makeText(SettingSportsAndPrivacyActivity.this, getString(R.string.sporting_no_change),
						Toast.LENGTH_SHORT).show();
				
			} else {

				Intent intent = new Intent(SettingSportsAndPrivacyActivity.this,
						SportModeActivity.class);
				intent.putExtra("SportMode", m_strSportMode);

				startActivityForResult(intent, 1);
			}
			
		} else if (SPORT_SETTING_FRIEND == position) {
			
			Intent intent = new Intent(SettingSportsAndPrivacyActivity.this, WorkoutTagged.class);
			intent.putExtra("name", "aaa");
			startActivityForResult(intent, 2);
		}
	}

	// save the chosen settings, report them and close
	View.OnClickListener onOk = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Initialised with PREF again because onActivityResult may have left the helper on
			// Target_PREF.
			MySharedPreferences.init(SettingSportsAndPrivacyActivity.this, PREF);
			// The saved type is the gallery selection, not m_strSportType, and it is also pushed
			// into MySportActivity's sport type.
			int galleryPos = m_galleryAdapter.getSelectItem();
			MySharedPreferences.setIntData("sport type index", galleryPos);
			if(MySportActivity.getInstance() != null)
				MySportActivity.getInstance().mSportType.setIndex(galleryPos);
			MySharedPreferences.setStringData(SPORT_MODE, m_strSportMode);
			Intent intent = new Intent();

			// An empty intent only signals RESULT_OK to the caller.
			setResult(Activity.RESULT_OK, intent);
			String[] mTitle = getResources().getStringArray(R.array.sport_type_older);
			// mTitle is indexed by the gallery position, so R.array.sport_type_older needs at least as
			// many entries as the gallery has items.
			sendEvent("運動選擇", mTitle[galleryPos], "", (long) 0);			
			sendEvent("運動模式", m_strSportMode, "", (long) 0);
			
			// For sport_mode_2 the stored target title is reported, with the three known English
			// titles swapped for their labels and any other title sent as stored; nothing is sent
			// when no title is saved.
			if(m_strSportMode.equals(getString(R.string.sport_mode_2))){
				MySharedPreferences.init(SettingSportsAndPrivacyActivity.this, "Target_PREF");
				String strTitle = MySharedPreferences.getStringData("Target Item Title", null);
				if(strTitle != null){
					if(strTitle.equals("Target Time"))
						strTitle = "時間";
					else if(strTitle.equals("Target Distance"))
						strTitle = "距離";
					else if(strTitle.equals("Target Calories"))
						strTitle = "卡路里";
					sendEvent("設定目標", strTitle, "", (long) 0);
					
				}
			}
			finish();
		}
	};
	
	/**
	 * Binds each mList row to a two-text item layout, greying and disabling the tag row while
	 * logged out.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		@Override
		public boolean isEnabled(int position) {
			// The tag row can't be clicked while MySportActivity.m_bLoginStatus is false.
			if (!MySportActivity.m_bLoginStatus
					&& position == SPORT_SETTING_FRIEND) {
				return false;
			}
			return true;
		}

		public EfficientAdapter(Context context) {

			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * The number of items in the list is the number of rows in mList.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount() {
			return mList.size();
		}

		/**
		 * Returning the index is sufficient to get at the data.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position) {
			return position;
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unnecessary calls to findViewById() on each row.

			// When convertView is not null, we can reuse it directly, there is
			// no need to re-inflate it.
			if (convertView == null) {

				convertView = mInflater.inflate(
						R.layout.sports_privacy_item_older, null);
				holder = new ViewHolder();
				holder.Title = (TextView) convertView
						.findViewById(android.R.id.text1);
				holder.Data = (TextView) convertView
						.findViewById(android.R.id.text2);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			if (position < mList.size()) {
				HashMap<String, String> data = mList.get(position);
				holder.Title.setText(data.get("item"));
				holder.Data.setText(data.get("item2"));

				// Logged out, all rows get black text and the tag row takes the colour string
				// stored under R.drawable.listview_divider; logged in, the colours are left as
				// they are.
				if (!MySportActivity.m_bLoginStatus) {
					holder.Title.setTextColor(Color.BLACK);
					holder.Data.setTextColor(Color.BLACK);

					if (position == SPORT_SETTING_FRIEND) {
						holder.Title.setTextColor(Color
								.parseColor(getString(R.drawable.listview_divider)));
						holder.Data.setTextColor(Color
								.parseColor(getString(R.drawable.listview_divider)));
					}
				}
			}

			return convertView;
		}

	}

	// update the value of one row, in place if it is visible
	private void updateListView(int nItemIndex, String strValue) {
		// Indices past the last row are ignored.
		if (nItemIndex < mList.size()) {
			mList.get(nItemIndex).put("item2", strValue);
			// Get the position of the first visible item
			int nVisiblePosition = mListView.getFirstVisiblePosition();
			// get the View of the item you want to change
			View view = mListView.getChildAt(nItemIndex - nVisiblePosition);

			if (view == null) {
				if (m_adapter != null) {
					m_adapter.notifyDataSetChanged();
				}
			} else {
				ViewHolder holder = (ViewHolder) view.getTag();
				// A view with no holder tag also falls back to a full rebind.
				if (holder == null) {
					if (m_adapter != null) {
						m_adapter.notifyDataSetChanged();
					}
				} else {
					holder.Data.setText(strValue);
				}
			}
		}
	}

	/**
	 * Any index other than the three row constants gives an empty string.
	 */
	private String getSettings(int nIndex) {
		String strValue = "";
		switch (nIndex) {
		case SPORT_SETTING_TYPE:
			// sport type
			strValue = m_strSportType;
			break;
		case SPORT_SETTING_MODE:
			// sport mode
			strValue = m_strSportMode;
			break;
		case SPORT_SETTING_FRIEND:
			strValue = m_strFriend;
			break;
		}
		return strValue;
	}

	class ViewHolder {
		TextView Title;
		TextView Data;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// setSelectItem renames the type row, and onOk reads this position back.
		m_galleryAdapter.setSelectItem(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Supplies the gallery items, each a sport name with its icon, and enlarges the selected one.
	 */
	public class galleryAdapter extends BaseAdapter {
		Context mContext;
		private LayoutInflater mInflater;
		private ViewHolder holder = null;
		/**
		 * Starts at 0 and changes only through setSelectItem.
		 */
		private int selectItem;
		private int m_nDisplayWidth;

		public galleryAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			// Icons are a third of MySportActivity.mWidth when selected and a sixth otherwise;
			// with mWidth 720 that is 240 and 120.
			m_nDisplayWidth = MySportActivity.mWidth / 3;
		}

		public int getCount() {
			// One fewer item than mSportType holds; with no MySportActivity instance the gallery
			// is empty.
			if(MySportActivity.getInstance() != null)
				return MySportActivity.getInstance().mSportType.size() - 1;
			else
				return 0;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public void setSelectItem(int selectItem) {
			if(MySportActivity.getInstance() != null)
				if (this.selectItem != selectItem) {
					this.selectItem = selectItem;
	
					updateListView(SPORT_SETTING_TYPE, MySportActivity.getInstance().mSportType.getName(selectItem));
					notifyDataSetChanged();
				}
		}

		public int getSelectItem() {

			return selectItem;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sports_privacy_gallery_item, null);

				holder = new ViewHolder();

				holder.content = (TextView) convertView.findViewById(R.id.textView_sport_type);
				holder.icon = (ImageView) convertView.findViewById(R.id.imageView_sport_icon);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The selected item gets text size 16 and the full icon size, the others 12 and half.
			if (selectItem == position) {
				holder.content.setTextSize(16);
				holder.icon.setLayoutParams(new LinearLayout.LayoutParams(m_nDisplayWidth, m_nDisplayWidth));
			} else {
				holder.content.setTextSize(12);
				holder.icon.setLayoutParams(new LinearLayout.LayoutParams(m_nDisplayWidth / 2, m_nDisplayWidth / 2));
			}

			if (holder != null && holder.icon != null && holder.content != null && MySportActivity.getInstance() != null)
			{
				holder.content.setText(MySportActivity.getInstance().mSportType.getName(position));
				// The icon is looked up by the name just displayed.
				holder.icon.setImageResource(MySportActivity.getInstance().mSportType.cls_getSportIcanShadown(holder.content.getText().toString()));
			}
			return convertView;
		}
		class ViewHolder {
			TextView content;
			ImageView icon;
		}
	}
	
	private void sendEvent(String category, String action, String label, Long value){
		m_tracker.send(new HitBuilders.EventBuilder()
	     .setCategory(category)
	     .setAction(action)
	     .setLabel(label)
	     .setValue(value)
	     .build());
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
	 // Back key down clicks the back button, whose onOk listener saves and finishes, and returns
	 // false; every other event, back key up included, goes to super.
	 boolean ret=false;
	 if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
	 {
	  // 覆寫實體按鈕，這裡是按下返回鍵，引導點選左上角的箭頭來解除
	  m_imageBtnBack.performClick();
	 }
	 else
	 {
	  ret= super.dispatchKeyEvent(event);
	 }
	 return ret;
	}
}
