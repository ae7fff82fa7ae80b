/*
 * Shows the Sports Bank score and account-link state, driven by the control API object held by the
 * MySportActivity instance. The control API reports results through ITF_sportsbankScore. The score
 * view and web view send user actions through ITF_getData, and the unbind confirmation dialog
 * answers through ITF_CustomDialog. m_int_notConnect tracks link-state changes so the success
 * toast appears only on a change from unlinked to linked. Both the back button and the back key
 * first bring back the score view if it is hidden, and leave the screen only when it is already
 * showing.
 */
package com.solnonia.activity.SportsBank.Score;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.SettingQution_Activity;
import com.solnonia.datamodel.ITF_customDialog;
import com.solnonia.datamodel.Util;
import com.solnonia.sportsbanckscore.itf.ITF_SportsBankScoreView;
import com.solnonia.sportsbanckscore.itf.ITF_SportsbankScore;
import com.solnonia.sportsbankscore.Api.CLS_SportsBankScore_ControlAPI;
import com.solnonia.view.SportsBank.Score.SportsBankScoreView;
import com.solnonia.view.SportsBank.Score.SportsBankScoreWebView;

public class SportsBankScoreActivity extends Activity implements ITF_SportsBankScoreView,ITF_SportsbankScore,ITF_customDialog
{

	/**
	 * Values stored in m_int_notConnect.
	 */
	private final int Type_noConnect = 0;
	private final int Type_connect = 1;
	private final int Type_keepConnect = 2;
	
	private SportsBankScoreView m_SportsBankScoreView;
	private SportsBankScoreWebView m_SportsBankScoreWebView;
	private CLS_SportsBankScore_ControlAPI m_Cls_SportsBankScore_ControlAPI = null;
	private boolean m_boolean_one = false;
	
	private TextView m_TextView_infoQution;
	private ImageButton m_ImageButton_back;
	
	/**
	 * Starts at -1 before any state check. A logged-in first check moves it from -1 to 2 without a
	 * toast, and a logged-out check sets 0. A later logged-in check then moves 0 to 1 and shows
	 * the success toast once.
	 */
	private int m_int_notConnect =-1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sportsbank_score_older);
		// cls_init must run first, because it fetches the control API and views that the next two
		// calls use. It reads MySportActivity.getInstance(), so that instance must exist when this
		// screen opens.
		cls_init();
		cls_memberStateShow();
		cls_setScroe();
		Util.cls_haveNet(this, true);
	}

	private void cls_memberStateShow()
	{
		if (m_Cls_SportsBankScore_ControlAPI.cls_getLoginState())
		{
			if(m_int_notConnect ==0)
			{
				m_int_notConnect = Type_connect;
				Toast.makeText(this, "連結SPORTS BANK帳號成功", Toast.LENGTH_SHORT).show();
			}
			else if(m_int_notConnect == -1)
			{
				m_int_notConnect = Type_keepConnect;
			}
			
			m_SportsBankScoreView.cls_setLinkUI(R.drawable.selector_sportsbank_scroe_link_cancel, m_Cls_SportsBankScore_ControlAPI.cls_getStringID());
		}
		else if (m_Cls_SportsBankScore_ControlAPI.cls_getLoginState() == false)
		{
			m_int_notConnect = Type_noConnect;
			m_SportsBankScoreView.cls_setLinkUI(R.drawable.selector_sportsbank_scroe_link, "連結SPORTS BANK帳號");
			m_SportsBankScoreView.cls_setEndScroe("想要累積運動點數嗎?\n快點選連結SPORTS BANK帳號吧!");
			m_SportsBankScoreView.cls_setScroe("0");
			// Logged out: the link button, prompt text and score "0" are shown, and the control
			// API's score is reset through cls_initScroe.
			m_Cls_SportsBankScore_ControlAPI.cls_initScroe();
		}
	}

	private void cls_setScroe()
	{
		// A null score is shown as "0"; otherwise the value is turned into text by concatenating
		// it with an empty string.
		if (m_Cls_SportsBankScore_ControlAPI.cls_getScore() != null)
		{
			m_SportsBankScoreView.cls_setScroe(m_Cls_SportsBankScore_ControlAPI.cls_getScore() + "");
		}
		else
		{
			m_SportsBankScoreView.cls_setScroe("0");
		}

		// The end-score text replaces the current text only when it is non-empty. A null from
		// cls_getEndScore would throw here, since length() is called on it.
		if (m_Cls_SportsBankScore_ControlAPI.cls_getEndScore().length() > 0)
		{
			m_SportsBankScoreView.cls_setEndScroe(m_Cls_SportsBankScore_ControlAPI.cls_getEndScore());
		}
	}

	private void cls_init()
	{
		m_SportsBankScoreView = (SportsBankScoreView) findViewById(R.id.sportsBankScoreView1);
		m_SportsBankScoreView.cls_setInterface(this);

		m_SportsBankScoreWebView = (SportsBankScoreWebView) findViewById(R.id.sportsBankScoreWebView1);
		m_SportsBankScoreWebView.cls_setInterface(this);

		m_Cls_SportsBankScore_ControlAPI = MySportActivity.getInstance().m_Cls_SportsBankScore_ControlAPI;
		m_Cls_SportsBankScore_ControlAPI.cls_setInterface(this);
		
		m_ImageButton_back = (ImageButton) findViewById(R.id.ImageButton01);
		m_ImageButton_back.setOnClickListener(back_click);
		
		m_TextView_infoQution = (TextView)findViewById(R.id.TextView02_mask);
		m_TextView_infoQution.setOnClickListener(info_click);

	}

	private void cls_setWebViewUrl()
	{
		// The expire time is the full current time text with the year text replaced by the year
		// plus five, the same moment five years later. replace swaps every occurrence of the year
		// digits in that text. parseInt throws NumberFormatException if the year text is not
		// numeric.
		int i_int = Integer.parseInt(Util.cls_getTimeYear());
		i_int+=5;
		if (m_Cls_SportsBankScore_ControlAPI.cls_getBlindUrl() != null)
		{
			Util.cls_gaOpen(this);
			Util.cls_gaTrack(getString(R.string.GA_event_tag1_person_file_sports_scroe),getString(R.string.GA_tag1_sports_scroe_connect_member), null);

			// The token and expire time are appended as query parameters to the bind URL. The
			// result opens in whatever app handles ACTION_VIEW, such as a browser.
			Uri i_Uri = Uri.parse(m_Cls_SportsBankScore_ControlAPI.cls_getBlindUrl()
					+ "?mySportsUserToken="+ m_Cls_SportsBankScore_ControlAPI.cls_getToken()+"&ExpireTime="+Util.cls_getTimeAll().replace(Util.cls_getTimeYear(), i_int+""));

			Intent i_Intent = new Intent(Intent.ACTION_VIEW, i_Uri);
			startActivity(i_Intent);
		}
		else
		{
			Toast.makeText(this, "取不到網址", Toast.LENGTH_SHORT).show();
		}
	}

	private void cls_getMemberState()
	{
		m_Cls_SportsBankScore_ControlAPI.cls_checkMember(null);
	}

	private boolean cls_checkBackUI()
	{
		// Returns true only when the score view was already visible, which lets the callers finish
		// or pass the key on. Otherwise the web view is hidden, the score view shown, member state
		// re-requested, and false returned.
		boolean i_boolean_scoreShown = false;
		if (m_SportsBankScoreView.getVisibility() == View.GONE)
		{
			m_SportsBankScoreView.setVisibility(View.VISIBLE);
			m_SportsBankScoreWebView.setVisibility(View.GONE);
			cls_getMemberState();
		}
		else
		{
			i_boolean_scoreShown = true;
		}

		return i_boolean_scoreShown;
	}

	View.OnClickListener info_click = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			cls_gotoPage();
		}
	};

	private void cls_gotoPage()
	{
		Util.cls_gaOpen(this);
		Util.cls_gaTrack(getString(R.string.GA_event_tag1_person_file_sports_scroe),
				getString(R.string.GA_tag1_sports_scroe_info), null);
		
		Bundle m_Bundle = new Bundle();
		// Tells SettingQution_Activity that it was opened from this score screen.
		m_Bundle.putBoolean("score", true);
		Intent i_Intent = new Intent();
		i_Intent.putExtras(m_Bundle);
		i_Intent
				.setClass(SportsBankScoreActivity.this, SettingQution_Activity.class);
		startActivity(i_Intent);
	}

	View.OnClickListener back_click = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (cls_checkBackUI() == true)
			{
				SportsBankScoreActivity.this.finish();
			}
		}
	};

	@Override
	public void ITF_getData(int sw, Object... objects)
	{
		// Codes: 0 opens the gift link, 1 opens the bind page when not logged in, 2 shows progress
		// using the Integer in objects[0], 3 asks to confirm unbinding, 4 restores the score view.
		// Other codes are ignored.
		if (sw == 0)
		{
			if (m_Cls_SportsBankScore_ControlAPI != null
					&& m_Cls_SportsBankScore_ControlAPI.cls_getGiftUrl() != null)
			{
				
				Util.cls_gaOpen(this);
				Util.cls_gaTrack(getString(R.string.GA_event_tag1_person_file_sports_scroe),
						getString(R.string.GA_tag1_sports_scroe_gift), null);
				
				if (m_Cls_SportsBankScore_ControlAPI.cls_getGiftUrl() == null)
				{
					Toast.makeText(this, "取得連結失敗,請確認網路狀況是否良好,在重新動作!",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					Intent i_Intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(m_Cls_SportsBankScore_ControlAPI.cls_getGiftUrl()));
					startActivity(i_Intent);
				}
			}
		}
		else if (sw == 1)
		{
			if (m_Cls_SportsBankScore_ControlAPI.cls_getLoginState() == false)
			{
				if (m_Cls_SportsBankScore_ControlAPI.cls_getBlindUrl() != null)
				{
					cls_setWebViewUrl();
				}
			}
		}
		else if (sw == 2)
		{
			int i_int_pro = (Integer) objects[0];
			setProgressBarVisibility(true);
			// Window progress runs from 0 to 10000, so a value of 50 becomes 5000, half way.
			// objects[0] must be an Integer or the cast throws ClassCastException.
			setProgress(i_int_pro * 100);
		}
		else if (sw == 3)
		{
			// This activity is passed as the dialog listener, so the user's choice comes back
			// through ITF_CustomDialog.
			Util.cls_customDialog(this, "是否確定取消此帳號連結？需確認距上次連結帳號後一個月，才可更換連結新帳號", null, "-1", null, this);
		}
		else if (sw == 4)
		{
			cls_checkBackUI();
		}
	}

	@Override
	public void ITF_CustomDialog(int sw, Object... objected)
	{
		if (sw == 0)
		{
			Util.cls_gaOpen(this);
			Util.cls_gaTrack(getString(R.string.GA_event_tag1_person_file_sports_scroe),
					getString(R.string.GA_tag1_sports_scroe_nuconnect_member), null);
			
			// This progress dialog is closed in ITF_sportsbankScore, which calls cls_closeProgress
			// after every callback.
			Util.cls_openProgress(this, "取消中");
			m_Cls_SportsBankScore_ControlAPI.cls_unBindMember();
		}
	}

	@Override
	public void ITF_sportsbankScore(int sw, Object... objected)
	{
		// Codes: 0 refreshes link state, 1 refreshes the score, 2 reports a completed unbind and
		// re-checks membership, -1 reports a failed unbind.
		if (sw == 0)
		{
			cls_memberStateShow();
		}
		else if (sw == 2)
		{
			Toast.makeText(this, "已取消連結SPORTS BANK帳號!於一個月後方可重新連結新帳號!", Toast.LENGTH_SHORT).show();
			cls_getMemberState();
		}
		else if (sw == -1)
		{
			Toast.makeText(this, "取消綁定失敗,請確認網路是否連線後在重試一次!", Toast.LENGTH_SHORT).show();
		}
		else if(sw== 1)
		{
			cls_setScroe();
		}
		
		// Runs for every code, including unknown ones. It closes the progress dialogs opened in
		// onResume and ITF_CustomDialog.
		Util.cls_closeProgress();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The first resume after onCreate is skipped, because onCreate has just shown the state.
		// Later resumes, such as a return from the browser bind page, open a progress dialog and
		// re-request member state.
		if(m_boolean_one)
		{
			Util.cls_openProgress(this, "取得資料中...");
			cls_getMemberState();
		}
		
		if(!m_boolean_one)
		{
			m_boolean_one = true;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// While the web view is showing, the back key restores the score view and returns false
		// without reaching super, so the activity stays open. Otherwise the event goes to normal
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if(cls_checkBackUI() == false)
			{
				return false;
			}
		}

		return super.dispatchKeyEvent(event);
	}
}
