/*
 * Shows and edits one on/off preference for automatic sharing, kept on the server and in a local
 * cache as "Y" or "N". Both screen start and leaving with a changed value call
 * MySportActivity.mDBBean.startDBThread, which calls back onDBThreadReady. On its first call that
 * method queries the server; on later calls it sends an update. MemberDTO reports replies through
 * onResult, which sets m_bRetOk and, on the first load, m_bSwitch. UI work is posted to
 * mMessageHandler, which was created with the activity, so finish and updateSwitch run on its
 * looper thread.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class SettingShareActivity extends Activity implements View.OnClickListener, HttpRequestInterfaceBFO,DBInterfaceBFO{
	//---------------------------------------------------------------------
	private ImageButton m_imagebtnBack;
	private TextView m_tvTitle;
	private LinearLayout m_linearLayoutSwitch;
	private Button m_btnOpen;
	private Button m_btnClose;
	private boolean m_bSwitch = false;
	//---------------------------------------------------------------------	
	private MemberDTO mMemberDTO = null;
	//---------------------------------------------------------------------
	private boolean m_bCreate = true;
	/**
	 * Set only by onResult on a RET_OK reply, and cleared before each request, so false means the
	 * request failed or got no reply.
	 */
	private boolean m_bRetOk;
	/**
	 * Baseline for the change check on leaving; a save is started only when m_bSwitch differs from
	 * it.
	 */
	private boolean m_bOriginalData;
	//---------------------------------------------------------------------
	private Tracker m_Tracker;
	//---------------------------------------------------------------------	
	private final int HANDLER_FINISH = 0;
	private final int HANDLER_UPDATE = 1;
	//---------------------------------------------------------------------
	private Handler mMessageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// HANDLER_FINISH follows the save path and HANDLER_UPDATE follows the first load.
			if (msg.what == HANDLER_FINISH)
			{
				finish();
			}
			else if (msg.what == HANDLER_UPDATE)
			{
				updateSwitch();
			}
		}
	};
	//---------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		setContentView(R.layout.setting_share);
		
		//Google Analytics
		m_Tracker = Utils.GAEasyTracker(this);
		
		findView();
		listener();
		// Starts the load whose callback fills in the switch, so the buttons stay in their layout
		// state until HANDLER_UPDATE arrives.
		setInitial();
		m_tvTitle.setText(getString(R.string.setting_share));
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	//---------------------------------------------------------------------
	protected void onPause() {
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}
	//---------------------------------------------------------------------
	protected void onDestroy() {
		super.onDestroy();
		if (MySportActivity.mDBBean != null)
			MySportActivity.mDBBean.closeDialog();
		// Detaching the interface keeps results that arrive late away from this destroyed
		// activity.
		if (mMemberDTO != null)
			mMemberDTO.setInterface(null);
	}
	//---------------------------------------------------------------------
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles only back key-down; all other events go through the normal dispatch.
		if( event.getAction() == KeyEvent.ACTION_DOWN &&
				event.getKeyCode() == KeyEvent.KEYCODE_BACK )
		{	
			// save the changed setting before leaving
			if (m_bOriginalData != m_bSwitch)
				MySportActivity.mDBBean.startDBThread(this, getString(R.string.friend_search_3));
			else {
				return super.dispatchKeyEvent( event );
			}
		}
		else {
			return super.dispatchKeyEvent( event );	
		}
		// Reached only after a save was started; skipping super keeps the screen open until
		// onDBThreadReady posts HANDLER_FINISH.
		return false;
	}
	//---------------------------------------------------------------------
	private void findView() {
		m_tvTitle = (TextView)findViewById(R.id.textView_title);
		m_imagebtnBack = (ImageButton)findViewById(R.id.imageButton_back);
		// The whole row is the tap target, and the two buttons only show the current state.
		m_linearLayoutSwitch = (LinearLayout) findViewById(R.id.layout_setting_share);
		m_btnOpen = (Button) findViewById(R.id.button_open);
		m_btnClose = (Button) findViewById(R.id.button_close);
	}
	//---------------------------------------------------------------------
	private void listener() {
		m_linearLayoutSwitch.setOnClickListener(this);
		m_imagebtnBack.setOnClickListener(this);
	}
	//---------------------------------------------------------------------
	private void setInitial()
	{
		// set member preference ui
		mMemberDTO = new MemberDTO();
		mMemberDTO.setInterface(this);
		mMemberDTO.isShowNetworkToast(true);
		MySportActivity.mDBBean.startDBThread(this, getString(R.string.friend_search_3));
	}
	//---------------------------------------------------------------------
	@Override 
	public void onClick(View v) {
		if (v.getId() == m_linearLayoutSwitch.getId()) {
			// Toggling changes only the local state; nothing is sent until the user leaves.
			m_bSwitch = !m_bSwitch;
			updateSwitch();
		} else if (v.getId() == m_imagebtnBack.getId()) {
			// Records the state at leaving, even when it did not change.
			if (m_bSwitch)
				this.sendEvent("分享", "自動分享", "開", (long)0);
			else
				this.sendEvent("分享", "自動分享", "關(預設)", (long)0);
			if (m_bOriginalData != m_bSwitch)
				MySportActivity.mDBBean.startDBThread(this, getString(R.string.friend_search_3));
			else {
				finish();
			}
		}
	}
	//---------------------------------------------------------------------
	private void sendEvent(String category, String action, String label, Long value) {
		m_Tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());		
	}
	//---------------------------------------------------------------------
	private void updateSwitch() {
		// Exactly one of the two buttons is visible, so the visible button is the state.
		if (m_bSwitch)
			setButtonView(m_btnOpen, m_btnClose, View.VISIBLE, View.GONE);
		else
			setButtonView(m_btnOpen, m_btnClose, View.GONE, View.VISIBLE);
	}
	//---------------------------------------------------------------------
	private void setButtonView(Button btnOpen, Button btnClose,
			int nOpenVisibility, int nCloseVisibility) {
		btnOpen.setVisibility(nOpenVisibility);
		btnClose.setVisibility(nCloseVisibility);
	}
	//---------------------------------------------------------------------
	private void updateSettingParamsDB()
	{
		String strValue;
		if (m_bSwitch)
			strValue = "Y";
		else
			strValue = "N";
		SettingParamsWrapper settingParamsWrapper = new SettingParamsWrapper();
		// Writes the value to the local cache under the "auto_share_on_facebook" key.
		settingParamsWrapper.setSettingParams(settingParamsWrapper, "auto_share_on_facebook", strValue);
		
		// Also keeps the running MySportActivity in step when it exists.
		if (MySportActivity.getInstance() != null)
		{
			MySportActivity.getInstance().setAutoShareFacebook(m_bSwitch);
		}
	}
	//---------------------------------------------------------------------
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,
			String strResult) {}
	//---------------------------------------------------------------------
	public void onResult(String strResult) {
		try {
			mMemberDTO.parseJson(strResult);
			// Any other return code, or a JSON error, leaves m_bRetOk false, so the caller falls
			// back or skips the cache write.
			if (mMemberDTO.getReturnCode().equals("RET_OK"))
			{
				m_bRetOk = true;
				if (m_bCreate)
				{
					String strFacebookSetting;
					strFacebookSetting = mMemberDTO.getFacebookSetting();
					// Only "Y" turns the switch on; any other value keeps the false set before the
					// query.
					if (strFacebookSetting.equals("Y"))	m_bSwitch = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//---------------------------------------------------------------------
	public void onDBThreadReady()
	{
		if (m_bCreate)
		{
			m_bSwitch = false;					
			m_bRetOk = false;
			// The code reads m_bRetOk right after this call, so it relies on onResult having run
			// before the call returns.
			mMemberDTO.memberPreferenceQueryFacebook(false, MySportActivity.m_strSessionId, "");
			if (MySportActivity.getInstance() != null)
			{
				m_bOriginalData = MySportActivity.getInstance().getAutoShareFacebook();
			}
			// If the query failed, the cached value is shown. For example, with cache true and a
			// failed query, the switch shows true. With cache true and a server reply of "N", the
			// switch shows false and the cache is rewritten to false.
			if (!m_bRetOk)
			{
				m_bSwitch = m_bOriginalData;
			}
			else if (m_bOriginalData != m_bSwitch)
			{
				// The server value differs from the cached one, so the cache takes the server value.
				updateSettingParamsDB();
			}
			// The shown value is the baseline, so leaving saves only when the user changed it.
			m_bOriginalData = m_bSwitch;
			mMessageHandler.sendEmptyMessage(HANDLER_UPDATE);
			m_bCreate = false;
		}
		else {
			m_bRetOk = false;
			String FacebookData;
			FacebookData = "N";
			if(m_bSwitch)FacebookData = "Y";
			// This is the save path: it sends the current state as "Y" or "N".
			mMemberDTO.memberPreferenceUpdateFacebook(FacebookData, false, MySportActivity.m_strSessionId, "");
			// The local cache changes only when the server accepted the value, but the screen
			// closes either way.
			if (m_bRetOk)
			{
				updateSettingParamsDB();
			}
			mMessageHandler.sendEmptyMessage(HANDLER_FINISH);
		}	
		// Runs after both paths, so the loading dialog closes after a load and after a save.
		MySportActivity.mDBBean.closeLoadingDialog();
	}
}
