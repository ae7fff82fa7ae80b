/*
 * Shows the member's privacy settings as a sectioned list and changes them one row at a time
 * through a server request. setInitial starts a preference query on MemberDTO, with this activity
 * as its callback. The first successful onResult takes the PrivacyWrapper and posts to
 * mMessageHandler, which fills m_privacyLinkedList and refreshes the adapter. A row tap opens a
 * shared three-choice dialog, and the choice is written into the wrapper and sent by
 * updatePrivacy. A later successful result makes updateItem rewrite that row and, for rows 10–12,
 * copy the value into MySportActivity and the setting params.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.AlertDialogUtils;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.PrivacyWrapper;
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;

import java.util.LinkedList;

import org.json.JSONException;

public class SettingPrivacyActivity extends ListActivity implements
		HttpRequestInterfaceBFO {
	private ListView mListView;
	private TextView m_tvTitle;
	private ImageButton m_imageBtnBack;
	SettingParamsWrapper mSettingParamsWrapper = null;
	private EfficientAdapter m_adapter = null;
	/**
	 * Shared by getView and updateItem; each assignment overwrites it, so it only means "the
	 * holder last looked at".
	 */
	private ViewHolder holder = null;

	private MemberDTO mMemberDTO = null;
	private PrivacyWrapper mPrivacyWrapper = null;

	/**
	 * Filled in a fixed order by setData: headers at 0, 3 and 9, personal rows 1–2, rows 4–8, and
	 * workout rows 10–12, 13 entries in all. Other methods depend on these indices.
	 */
	private LinkedList<SettingPrivacyActivity.Data> m_privacyLinkedList = new LinkedList<SettingPrivacyActivity.Data>();

	private class Data {
		String key = "";
		String value = "";
	}

	/**
	 * True until the first successful reply, so onResult can tell the initial preference query
	 * apart from replies to later updates.
	 */
	private boolean m_bCreate = true;

	private AlertDialogUtils mDialogPrivacy = null;
	private TextView m_tvTitleDialog;
	private RadioButton m_radioButtonOnly;
	private RadioButton m_radioButtonFriend;
	private RadioButton m_radioButtonAll;
	private Button m_btnCancelDialog;
	private LinearLayout m_LayoutPrivacyOnly;
	private LinearLayout m_LayoutPrivacyFriend;
	private LinearLayout m_LayoutPrivacyAll;

	/**
	 * Suffix added after the row name in the dialog title.
	 */
	private String m_strFormet = "";

	/**
	 * Both are kept between the tap and the asynchronous server reply, because updateItem reads
	 * them only when the reply arrives.
	 */
	private int m_nClickPosition,
			m_nClickPrivacy;
	/**
	 * The three PRIVACY_ values stand for the codes "S", "F" and "P" that updatePrivacy sends and
	 * updateItem stores.
	 */
	private final int HANDLER_UPDATE_LISTVIEW = 0,
			HANDLER_UPDATE_SERVER_API = 1, PRIVACY_ONLY = 0,
			PRIVACY_FRIEND = 1, PRIVACY_ALL = 2;
	
	private Tracker m_Tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		setContentView(R.layout.setting_privacy_listview_older);
		//Google Analytics
		m_Tracker = Utils.GAEasyTracker(SettingPrivacyActivity.this);
		findView();
		setInitial();
		// 音量調整鍵調整媒體音量
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMemberDTO != null) {
			// Clears the callback registered in setInitial.
			mMemberDTO.setInterface(null);
		}
	}

	private void findView() {
		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_tvTitle.setText(getString(R.string.setting_privacy));
		m_imageBtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		m_imageBtnBack.setOnClickListener(onBack);

		m_adapter = new EfficientAdapter(SettingPrivacyActivity.this);
		setListAdapter(m_adapter);
		mListView = (ListView) findViewById(android.R.id.list);
	}

	/**
	 * A tap on a radio button or on the layout around it picks the same choice. Rows 10 and 11 get
	 * their own analytics action, and every other row is reported under "W&B". The dialog is
	 * dismissed even when the view matches no choice.
	 */
	private View.OnClickListener onRadioButton = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == m_radioButtonOnly.getId()
					|| v.getId() == m_LayoutPrivacyOnly.getId()) {
				m_nClickPrivacy = PRIVACY_ONLY;
				// Only the request is sent here; the row text changes later, when the server's
				// reply reaches updateItem.
				updatePrivacy("S");
				if (m_nClickPosition ==10)
					sendEvent("隱私", "GPS", "只有我", 0L);
				else if (m_nClickPosition ==11)
					sendEvent("隱私", "workout", "只有我", 0L);
				else sendEvent("隱私", "W&B", "只有我(預設)", 0L);
			} else if (v.getId() == m_radioButtonFriend.getId() || v.getId() == m_LayoutPrivacyFriend.getId()) {
				m_nClickPrivacy = PRIVACY_FRIEND;
				updatePrivacy("F");
				if (m_nClickPosition ==10)
					sendEvent("隱私", "GPS", "朋友(預設)", 0L);
				else if (m_nClickPosition ==11)
					sendEvent("隱私", "workout", "朋友(預設)", 0L);
				else sendEvent("隱私", "W&B", "朋友", 0L);
				
			} else if (v.getId() == m_radioButtonAll.getId() || v.getId() == m_LayoutPrivacyAll.getId()) {
				m_nClickPrivacy = PRIVACY_ALL;
				updatePrivacy("P");
				if (m_nClickPosition ==10)
					sendEvent("隱私", "GPS", "公開", 0L);
				else if (m_nClickPosition ==11)
					sendEvent("隱私", "workout", "公開", 0L);
				else sendEvent("隱私", "W&B", "公開", 0L);
				
			}
			// Runs after any of the three branches, and also when the id matches none of them.
			mDialogPrivacy.dismiss();

		}
	};

	private View.OnClickListener onCancelDialog = new View.OnClickListener() {
		public void onClick(View arg0) {
			mDialogPrivacy.dismiss();
		}
	};

	/**
	 * Empties the list before the query so that the later setData call starts from a clean list.
	 */
	private void setInitial() {
		m_strFormet = getString(R.string.setting_privacy);
		m_privacyLinkedList.clear();
		mMemberDTO = new MemberDTO();
		mMemberDTO.setInterface(SettingPrivacyActivity.this);
		mMemberDTO.memberPreferenceQuery(true, MySportActivity.m_strSessionId,
				getString(R.string.friend_search_3));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Saved for updatePrivacy and updateItem, which run after this method returns.
		m_nClickPosition = position;
		if (m_privacyLinkedList.size() >= position) {
			Data data = m_privacyLinkedList.get(position);
			privacyDialog(data.key, data.value); // key = 隱私名稱 / value = 內容
		}
	}

	private View.OnClickListener onBack = new View.OnClickListener() {
		public void onClick(View arg0) {
			SettingPrivacyActivity.this.finish();
		}
	};

	/**
	 * Builds the dialog and wires its listeners only on the first call, then reuses it. Each call
	 * clears all three radios and checks the one matching the row's code; any other code leaves
	 * all three unchecked. The title is the row name followed by m_strFormet.
	 */
	private void privacyDialog(String strTitle, String strPrivacy) {
		if (mDialogPrivacy == null) {
			mDialogPrivacy = new AlertDialogUtils(SettingPrivacyActivity.this,
					R.style.dialog);
			mDialogPrivacy.setContentView(R.layout.dialog_setting_privacy_older);
			m_tvTitleDialog = (TextView) mDialogPrivacy
					.findViewById(R.id.textView_title);
			m_radioButtonOnly = (RadioButton) mDialogPrivacy
					.findViewById(R.id.radioButton_only);
			m_radioButtonFriend = (RadioButton) mDialogPrivacy
					.findViewById(R.id.radioButton_friend);
			m_radioButtonAll = (RadioButton) mDialogPrivacy
					.findViewById(R.id.radioButton_all);
			m_btnCancelDialog = (Button) mDialogPrivacy
					.findViewById(R.id.button_cancel_dailog);

			m_LayoutPrivacyOnly = (LinearLayout) mDialogPrivacy
					.findViewById(R.id.layout_only);
			m_LayoutPrivacyFriend = (LinearLayout) mDialogPrivacy
					.findViewById(R.id.layout_friend);
			m_LayoutPrivacyAll = (LinearLayout) mDialogPrivacy
					.findViewById(R.id.layout_all);

			m_btnCancelDialog.setOnClickListener(onCancelDialog);
			m_radioButtonOnly.setOnClickListener(onRadioButton);
			m_radioButtonFriend.setOnClickListener(onRadioButton);
			m_radioButtonAll.setOnClickListener(onRadioButton);
			m_LayoutPrivacyOnly.setOnClickListener(onRadioButton);
			m_LayoutPrivacyFriend.setOnClickListener(onRadioButton);
			m_LayoutPrivacyAll.setOnClickListener(onRadioButton);
		}
		m_radioButtonOnly.setChecked(false);
		m_radioButtonFriend.setChecked(false);
		m_radioButtonAll.setChecked(false);
		if (strPrivacy.equals("S")) { // 只有我
			m_radioButtonOnly.setChecked(true);
		} else if (strPrivacy.equals("F")) { // 朋友
			m_radioButtonFriend.setChecked(true);
		} else if (strPrivacy.equals("P")) { // 公開
			m_radioButtonAll.setChecked(true);
		}
		m_tvTitleDialog.setText(String.format("%s%s", strTitle, m_strFormet));
		mDialogPrivacy.show();
	}

	/**
	 * Reads m_privacyLinkedList directly, so adding rows has to be followed by
	 * notifyDataSetChanged. getItem returns only the position.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return m_privacyLinkedList.size();
		}

		public boolean isEnabled(int position) {
			// Keeps the three header rows from being tapped, which also stops them reaching
			// updatePrivacy.
			return position != 0 && position != 3 && position != 9;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row already carries its ViewHolder as a tag, so the lookups only run for
			// newly inflated rows.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.setting_privacy_listview_item_older, null);
				holder = new ViewHolder();
				holder.titleLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.layout_title);
				holder.contentLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.layout_content);
				holder.name = (TextView) convertView
						.findViewById(R.id.textView_setting_name);
				holder.value = (TextView) convertView
						.findViewById(R.id.textView_setting_value);
				holder.title = (TextView) convertView
						.findViewById(R.id.textView_title);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (m_privacyLinkedList.size() >= position) {

				Data data = m_privacyLinkedList.get(position);
				// Header rows show just the title layout. Setting rows show the name and the
				// translated code, and the other layout is hidden each time because views are
				// recycled between both kinds.
				if (position == 0 || position == 3 || position == 9) {
					holder.title.setText(data.key);
					holder.titleLinearLayout.setVisibility(View.VISIBLE);
					holder.contentLinearLayout.setVisibility(View.GONE);
				} else {
					holder.name.setText(data.key);
					holder.value.setText(getPrivacyValue(data.value));
					holder.titleLinearLayout.setVisibility(View.GONE);
					holder.contentLinearLayout.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
	}

	private class ViewHolder {
		LinearLayout titleLinearLayout;
		LinearLayout contentLinearLayout;
		TextView title;
		TextView name;
		TextView value;
	}

	/**
	 * Created with the activity, so it runs on the main thread. onResult only posts messages here,
	 * and all list and view changes happen on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_UPDATE_LISTVIEW) {
				// A missing wrapper skips the fill and leaves the list empty.
				if (mPrivacyWrapper != null) {
					setData();
					m_adapter.notifyDataSetChanged();
				}
			} else if (msg.what == HANDLER_UPDATE_SERVER_API) {
				updateItem();
			}
		}
	};

	/**
	 * Turns the codes "S", "F" and "P" into display strings. Any other code, including an empty
	 * one, gives "".
	 */
	private String getPrivacyValue(String strPrivacy) {
		String strValue = "";
		if (strPrivacy.equals("S")) {
			strValue = getString(R.string.setting_privacy_1);
		} else if (strPrivacy.equals("F")) {
			strValue = getString(R.string.setting_privacy_2);
		} else if (strPrivacy.equals("P")) {
			strValue = getString(R.string.setting_privacy_3);
		}
		return strValue;
	}

	/**
	 * Adds rows without clearing the list, so it relies on setInitial having emptied it. Header
	 * rows get an empty value.
	 */
	private void setData() {
		addLinkedList(getString(R.string.setting_privacy_title_1), "");
		addLinkedList(getString(R.string.privacy_birthday),
				mPrivacyWrapper.privacyBirthday);
		addLinkedList(getString(R.string.privacy_gender),
				mPrivacyWrapper.privacyGender);
		addLinkedList(getString(R.string.setting_privacy_title_2), "");
		addLinkedList(getString(R.string.privacy_personal_best),
				mPrivacyWrapper.privacyPersonalBest);
		addLinkedList(getString(R.string.privacy_states),
				mPrivacyWrapper.privacyStates);
		addLinkedList(getString(R.string.privacy_hrm),
				mPrivacyWrapper.privacyHrm);
		addLinkedList(getString(R.string.privacy_workout_time_speed),
				mPrivacyWrapper.privacyWorkoutTimeSpeed);
		addLinkedList(getString(R.string.privacy_comment),
				mPrivacyWrapper.privacyComment);
		addLinkedList(getString(R.string.setting_privacy_title_3), "");
		addLinkedList(getString(R.string.privacy_gps_track),
				mPrivacyWrapper.privacyGPSTrack);
		addLinkedList(getString(R.string.privacy_workout_content),
				mPrivacyWrapper.privacyWorkoutContent);
		addLinkedList(getString(R.string.privacy_workout_walk_bike),
				mPrivacyWrapper.privacyWorkoutWalkBike);
		
		// savePrivacyDB runs before the setters because it compares against MySportActivity's
		// current value and writes only when that value differs.
		if(MySportActivity.getInstance() != null){
			savePrivacyDB(10,mPrivacyWrapper.privacyGPSTrack);
			savePrivacyDB(11,mPrivacyWrapper.privacyWorkoutContent);
			savePrivacyDB(12,mPrivacyWrapper.privacyWorkoutWalkBike);		
			MySportActivity.getInstance().setWorkoutGPX(mPrivacyWrapper.privacyGPSTrack);
			MySportActivity.getInstance().setWorkoutSummary2(mPrivacyWrapper.privacyWorkoutContent);
			MySportActivity.getInstance().setWorkoutSummary1(mPrivacyWrapper.privacyWorkoutWalkBike);
		}
	}

	// workout 隱私
	private void savePrivacyDB(int index, String valse) {
		// Nothing happens without a MySportActivity instance. The index picks the key: 10 is
		// workout_GPX, 11 is workout_summary_2 and 12 is workout_summary_1. Any other index writes
		// nothing, and the wrapper is created on first use.
		if(MySportActivity.getInstance()!= null){
			if (mSettingParamsWrapper == null) {
				mSettingParamsWrapper = new SettingParamsWrapper();
			}

			if (!MySportActivity.getInstance().getWorkoutGPX()
					.equals(valse) && index == 10) {
				mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper,
						"workout_GPX", valse);
			}

			if (!MySportActivity.getInstance()
					.getWorkoutSummary2().equals(valse) && index == 11) {
				mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper,
						"workout_summary_2", valse);
			}

			if (!MySportActivity.getInstance()
					.getWorkoutSummary1().equals(valse) && index == 12) {
				mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper,
						"workout_summary_1", valse);
			}
		}
	}

	/**
	 * Each call adds one row at the end, so the call order sets the row index.
	 */
	private void addLinkedList(String key, String value) {
		Data data = new Data();
		data.key = key;
		data.value = value;
		m_privacyLinkedList.add(data);
	}

	@Override
	public void onResult(String strResult) {

		// Only replies whose code is "RET_OK" are acted on. The first one also calls getMember and
		// posts the list fill. Later replies in mode 1 or 2 post the row update, and other modes
		// are ignored. A parse failure is printed and changes nothing.
		try {
			mMemberDTO.parseJson(strResult);
			if (mMemberDTO.getReturnCode().equals("RET_OK")) {
				if (m_bCreate) {
					m_bCreate = false;
					mMemberDTO.getMember(LoginNewActivity.m_strUserGuid, false,
							MySportActivity.m_strSessionId, "");
					mPrivacyWrapper = mMemberDTO.getPrivacyWrapper();
					mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);
				} else {
					if (mMemberDTO.getCurrentMode() == 1) {
						mMessageHandler
								.sendEmptyMessage(HANDLER_UPDATE_SERVER_API);
					} else if (mMemberDTO.getCurrentMode() == 2) {
						mMessageHandler
								.sendEmptyMessage(HANDLER_UPDATE_SERVER_API);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows 1–2 set their fields directly and are sent with updateMemberPrivacy. Other rows go
	 * through setPrivacy with the header rows above them subtracted. Rows 4–8 minus 4 give 0–4,
	 * and rows 10–12 minus 5 give 5–7, so row 11 becomes index 6. These use
	 * memberPreferenceUpdate.
	 */
	private void updatePrivacy(String value) {

		if (m_nClickPosition < 3) {
			if (m_nClickPosition == 1) {
				mPrivacyWrapper.privacyBirthday = value;
			} else if (m_nClickPosition == 2) {
				mPrivacyWrapper.privacyGender = value;
			}
			mMemberDTO.updateMemberPrivacy(mPrivacyWrapper, true,
					MySportActivity.m_strSessionId,
					getString(R.string.friend_search_3));
		} else {
			if (m_nClickPosition < 9) {
				mPrivacyWrapper.setPrivacy(m_nClickPosition - 4, value);
			} else {
				mPrivacyWrapper.setPrivacy(m_nClickPosition - 5, value);
			}
			mMemberDTO.memberPreferenceUpdate(mPrivacyWrapper, true,
					MySportActivity.m_strSessionId,
					getString(R.string.friend_search_3));
		}
	}

	/**
	 * Has no body; this screen acts only on the single-string callback.
	 */
	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,
			String strResult) {
	}

	/**
	 * getChildAt takes an index among the visible children. For example, row 11 with first visible
	 * row 8 gives child 3. If the row is scrolled off, view is null and only the data changes,
	 * which the adapter shows when the row is next drawn.
	 */
	private void updateItem() {
		Data data = m_privacyLinkedList.get(m_nClickPosition);
		int visiblePosition = mListView.getFirstVisiblePosition();
		View view = mListView.getChildAt(m_nClickPosition - visiblePosition);
		holder = view != null ? (ViewHolder) view.getTag() : null;

		if (m_nClickPrivacy == PRIVACY_ONLY) {
			data.value = "S";
			if (holder != null) holder.value.setText(getPrivacyValue(data.value));
		} else if (m_nClickPrivacy == PRIVACY_FRIEND) {
			data.value = "F";
			if (holder != null) holder.value.setText(getPrivacyValue(data.value));
		} else if (m_nClickPrivacy == PRIVACY_ALL) {
			data.value = "P";
			if (holder != null) holder.value.setText(getPrivacyValue(data.value));
		}
		m_privacyLinkedList.set(m_nClickPosition, data);
		
		// workout 隱私
		if (m_nClickPosition > 9){
			savePrivacyDB(m_nClickPosition,data.value);
			
			if (MySportActivity.getInstance() != null) {
				 if (m_nClickPosition == 10) {
					 MySportActivity.getInstance().setWorkoutGPX(data.value);
				 }else 	if (m_nClickPosition == 11) {
					 MySportActivity.getInstance().setWorkoutSummary2(data.value);
				 }else 	if (m_nClickPosition == 12) {
					 MySportActivity.getInstance().setWorkoutSummary1(data.value);
				 }
			}
		}
	}
	
	/**
	 * Sends one analytics event through the tracker obtained in onCreate, so it must not be called
	 * before onCreate.
	 */
	private void sendEvent(String category, String action, String label, Long value) {
		m_Tracker.send((new HitBuilders.EventBuilder())
				.setCategory(category).setAction(action)
				.setLabel(label).setValue(value).build());
	}
	
}
