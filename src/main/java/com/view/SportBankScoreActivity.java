/*
 * Shows the user's sports points and whether an external account is linked, with linkHelper doing
 * the network work. onCreate builds the views, creates linkHelper and asks it for the link state
 * with bindMember(null), and later resumes repeat that query. Replies arrive in handleMessage: 0
 * updates the link button, 1 updates points, 2 confirms an unlink and queries again, -1 reports an
 * unlink failure, and every reply dismisses the progress dialog. Events handled in dispatch open
 * the exchange or bind page, show progress, ask to confirm an unlink or show scoreView. linkStatus
 * carries the bind state across queries, so the success toast appears only when an unlinked
 * account becomes linked.
 */
package com.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseActivity;
import com.MySportsApplication;
import com.model.view.SportsBank.Score.SportBankScoreView;
import com.ixvinix.mhealth.R;

import app.model2.EventListener;
import app.dialog.ActionCallback;
import listener.PersonActionListener;
import app.evvibex.EvviBexManager;
import app.util2.AnalyticsLogger;
import app.util2.AppUtils;

/**
 * Sports points screen. linkHelper reports back through dispatch, handleMessage and onAction, and
 * this activity keeps the link button, score text and points in step with the bind state.
 */
public class SportBankScoreActivity extends BaseActivity implements ActionCallback, PersonActionListener, EventListener
{	
	public final int RESULT_CANCEL = 0;
	public final int RESULT_OK = 1;
	public final int RESULT_ERROR = 2;
	
	public SportBankScoreView scoreView;
	public TextView titleView;
	public ImageButton backButton;
	public ImageView infoButton;
	
	public OnClickListener infoListener = new OnClickListener() {

		@Override
		public void onClick(View v)
		{
			openLinkSettings();
		}
	};
	/**
	 * Created in initViews when null; every later method uses it without a null check except
	 * dispatch id 0, so initViews must run first.
	 */
	public EvviBexManager linkHelper = null;
	
	public OnClickListener backListener = new OnClickListener() {

		@Override
		public void onClick(View v)
		{
			if (hideScoreIfShown())
			{
				finish();
			}
		}
	};
	public boolean hasResumed = false;
	
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_sportsbank_score);
		initViews();
		// Comes after initViews because linkHelper only exists once initViews has run.
		refreshLinkState();
		AppUtils.checkNetwork(true);
		
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AnalyticsLogger.getInstance().logStringEvent( this, "Menu", "Page_name", "個人檔案/運動點數");
		
		// The first resume skips this because onCreate has just asked for the link state. Later resumes,
		// such as returning from the browser after binding, show a progress dialog and re-query
		// the link state. handleMessage dismisses the dialog.
		if (hasResumed)
		{
			//重新查詢資料
			AppUtils.showProgressDialog(this, "取得資料中...");
			refreshLinkState();
		}
		
		if (!hasResumed)
		{
			hasResumed = true;
		}
	}
	
	public final void refreshLinkState()
	{
		linkHelper.bindMember( null);
	}
	
	public final boolean hideScoreIfShown()
	{
		// Does the reverse of its name: a hidden scoreView is shown and the link state queried
		// again, returning false so the caller stays; a visible one returns true so the back
		// button finishes and the back key goes to super.
		if (scoreView.getVisibility() == View.GONE)
		{
			// bring forth
			scoreView.setVisibility( View.VISIBLE);
			refreshLinkState();
		}
		else
		{
			return true; // quit now
		}
		return false; // can't quit yet
	}
	
	public final void openLinkSettings()
	{
		Bundle bundle = new Bundle();
		// The "from" value 1 is the only extra given to SettingQuestionActivity.
		bundle.putInt("from" , 1);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, SettingQuestionActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onAction(int id, Object... values)
	{
		// Id 0 confirms the unlink dialog. The progress dialog stays up until handleMessage answers.
		if (0 == id)
		{
			AppUtils.showProgressDialog(this, "取消中");
			linkHelper.unbindMember();
		}
	}
	
	public final void updatePoints()
	{
		// A null total is shown as "0". The detail text is replaced only when it is non-empty, so
		// an empty detail keeps earlier text such as the unlinked prompt.
		if (linkHelper.getTotalPoints() != null)
		{
			scoreView.setTitleText( "" + linkHelper.getTotalPoints());
		}
		else
		{
			scoreView.setTitleText( "0");
		}
		
		if (linkHelper.getPointsDetail().length() > 0)
		{
			scoreView.setScoreText( linkHelper.getPointsDetail());
		}
	}
	
	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.textView_title);
		titleView.setText( getResources().getString(R.string.sports_score_title));
		//返回按鈕
		backButton = (ImageButton) findViewById( R.id.imageButton_back);
		backButton.setOnClickListener( backListener);
		backButton.setVisibility(View.VISIBLE);
		
		//Info 提示
		infoButton = (ImageView) findViewById( R.id.ivInfo);
		infoButton.setOnClickListener(infoListener);
		infoButton.setVisibility( View.VISIBLE);
		scoreView = (SportBankScoreView) findViewById( R.id.sportsBankScoreView1);
		scoreView.setListener( this);
		
		//加入連線管理helper
		if (null == linkHelper)
		{
			linkHelper = new EvviBexManager();
		}
		linkHelper.setListener( this);
		// The listener is set before loadSystemParams, so replies from that call reach this
		// activity.
		linkHelper.loadSystemParams();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Both key-down and key-up back events go through this check; returning false without
		// calling super keeps the activity open while scoreView is being shown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (!hideScoreIfShown())
			{
				return false; // 還不能離開
			}
		}
		
		return super.dispatchKeyEvent(event);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void dispatch(int id, Object... values)
	{
		if (0 == id)
		{
            // open exchange page
			if (linkHelper != null)
			{
				// A null exchange URL gives a toast asking the user to check the network; nothing
				// opens.
				if (linkHelper.getExchangeUrl() != null) 
				{
					Uri uri = Uri.parse(linkHelper.getExchangeUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} 
				else 
				{
					Toast.makeText(MySportsApplication.getAppInstance(), "取得連結失敗,請確認網路狀況是否良好,在重新動作!",Toast.LENGTH_SHORT).show();
				}
			}
		}
		else if (1 == id)
		{
			// no bind, go to bind.
			if (!linkHelper.isBound() && linkHelper.getBindUrl() != null)
			{
				openLinkUrl();
			}
		}
		else if (2 == id)
		{
			// values[0] must be an Integer; it is scaled by 100 into the window progress range of
			// 0 to 10000, so 45 becomes 4500.
			int progress = ((Integer) values[0]).intValue();
			setSupportProgressBarVisibility( true);
			setSupportProgress( progress * 100);
		}
		else if (3 == id)
		{
			String message = "是否確定取消此帳號連結？需確認距上次連結帳號後一個月，才可更換連結新帳號";
			// The confirmation comes back through onAction with this activity as callback.
			AppUtils.showConfirmDialog(this, message, null, "-1", null, this);
		}
		else if (4 == id)
		{
			hideScoreIfShown();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(int id, Object... values)
	{
		if (0 == id)
		{
			updateLinkButtonState();
		}
		else if (2 == id)
		{
			Toast.makeText(MySportsApplication.getAppInstance(), "已取消連結SPORTS BANK帳號!於一個月後方可重新連結新帳號!", Toast.LENGTH_SHORT).show();
			this.refreshLinkState();
		}
		else if (-1 == id)
		{
			Toast.makeText(MySportsApplication.getAppInstance(), "取消綁定失敗,請確認網路是否連線後在重試一次!", Toast.LENGTH_SHORT).show();
		}
		else if (1 == id)
		{
			this.updatePoints();
		}
		
		// Runs for every id, including unknown ones, so any reply closes the dialog opened by
		// onResume or onAction.
		AppUtils.dismissProgressDialog();
	}
	
	public int linkStatus = -1; // -1 - unknown, 0 - unlinked, 1 - newly linked, 2 - already linked
	
	public final void updateLinkButtonState()
	{
		// Bound with status 0 becomes 1 and shows the success toast; bound with -1 becomes 2
		// silently; 1 and 2 stay as they are. Any unbound reply sets 0, resets the texts and
		// refreshes points. For example, a first query that finds no link gives 0; after binding
		// in the browser, the query on resume gives 1 and the toast.
		if (linkHelper.isBound())
		{
			if (linkStatus == 0)
			{
				linkStatus = 1;
				Toast.makeText(MySportsApplication.getAppInstance(), "連結SPORTS BANK帳號成功",
						Toast.LENGTH_SHORT).show();
			}
			else if (linkStatus == -1)
			{
				linkStatus = 2;
			}
			
			scoreView.updateLinkState(R.drawable.selector_sportsbank_scroe_link_cancel, linkHelper.getDisplayName());
		}
		else if (!linkHelper.isBound())
		{
			linkStatus = 0;
			scoreView.updateLinkState( R.drawable.selector_sportsbank_scroe_link, "連結SPORTS BANK帳號");
			scoreView.setScoreText("想要累積運動點數嗎?\n快點選連結SPORTS BANK帳號吧!");
			scoreView.setTitleText("0");
			
			linkHelper.refreshPoints(); // refresh
		}
	}
	
	@SuppressWarnings("deprecation")
	public final void openLinkUrl()
	{
    	// ExpireTime is the current date-time text with the year replaced by the year five ahead;
    	// the bind URL also carries the value of getSportsInfo() as mySportsUserToken.
    	int endTime = Integer.parseInt(AppUtils.getCurrentYear());
    	endTime += 5;
    	
    	if (linkHelper.getBindUrl() != null) 
    	{
    		Uri uri=Uri.parse(linkHelper.getBindUrl()+"?mySportsUserToken="+linkHelper.getSportsInfo()+"&ExpireTime="+AppUtils.getCurrentDateTimeForUrl().replace(AppUtils.getCurrentYear(), endTime+""));
    		Intent intent = new Intent( Intent.ACTION_VIEW, uri);
    		startActivity(intent);
    	}
    	else 
    	{
    		Toast.makeText(MySportsApplication.getAppInstance(), "取不到網址", Toast.LENGTH_SHORT).show();
    	}
	}
}
