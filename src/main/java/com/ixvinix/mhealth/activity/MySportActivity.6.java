package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.location.GpsStatus;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.FeedFragment;
import com.ixvinix.mhealth.HandleBackKeyListener;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.util.AppSetting;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.solnonia.datamodel.Util;
import com.solnonia.view.SportsBank.SportsBankApiInterface;
import com.solnonia.view.SportsBank.SportsBankInterface;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This is the tab host for the sport screens and a slide-out side menu. It forwards real-time
 * sport updates to the map and start screens.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint({ "HandlerLeak", "DefaultLocale", "SimpleDateFormat", "Wakelock", "SdCardPath", "InflateParams", "NewApi"})
public class MySportActivity extends TabActivity implements DBInterfaceBFO, HttpRequestInterfaceBFO,
        Animation.AnimationListener, View.OnClickListener, GpsStatus.Listener, AntPlusManager.Callbacks,
        AlarmClockInterfaceBFO, SportsBankApiInterface, ITF_ActionAdvertising
{
    public static int mHeight;
    public static int mWidth;
    private static SportsBankInterface m_SportsBankInterface;
    public static float m_density;
    public static boolean m_bLoginStatus = false;
    public static int m_dpi = 0;
    private static HandleBackKeyListener m_hanlBackKeyListener = null;

    private int m_nCurrentSatelliteIcon;
    View menu;
    View app;
    private TabHost m_tabHost;
    private boolean m_duringAnimation;
    private int m_nCurrentTab;

    // 選擇要開啟的Activity
    private int m_nSelMenuItem;
    private boolean m_bMySportActivity;
    // Sport Status
    public int m_nSportStatus;

    // ButtonLable
    private TextView m_tvTitle;
    private Button m_btnCountdown;
    private Button m_btnPauseSport;
    private Button m_btnStartSport;
    private Button m_btnStopSport;
    public ImageButton m_imageBtnMenu;
    ImageButton m_btnLock;
    View m_menuLoginView;
    private TextView m_tvNickNmae;
   
    private int m_nSatelliteCount;
    private String m_strOverTarget;
    public boolean m_bMenuOut;
    private int gpsSignal;
    private boolean m_bClickStartSport;
    private boolean m_bClickStartSportBtn;
    private boolean m_bClickStopSportBtn;
    private boolean m_bStartsport;
    
    private LinearLayout m_viewCountdown;
    private Handler mCountdownTimerHandler;
    private Runnable startCountdown;
    Handler mMessageHandler;
    private Handler mAnimationHandler;
    private Runnable animationRunnable;
    private Runnable loginActivity;
    private boolean m_bCountdown;
    private int m_nCountdown;
    private int m_nCountdownInteger;
    private int m_nUnreadCount;
    private boolean m_bIsWorkoutDone;

    AudioManager mAudioManager;
    public int m_tempSound;
    AudioManager.OnAudioFocusChangeListener afChangeListener;
    public MemberWrapper mMemberWrapper;
	
    AnimParams animParams;

    public String getOverTarget(){
    	return m_strOverTarget;
    }

    public void setOverTarget(String strOverTarget){
    	m_strOverTarget = strOverTarget;
    }

    public void updateSpeedInfoBox(float fSpeed){
    	if(!m_bMenuOut){
    		if(SportMapActivity.getInstance() != null){
    			SportMapActivity.getInstance().realTimeInfoBox();
    		}
    		if(SportStartActivity.getInstance() != null){
    			SportStartActivity.getInstance().realTimeInfoBox();
    		}
    	}
    }

    public void updateHrmInfoBox(){
    	if(!m_bMenuOut){
    		if(SportMapActivity.getInstance() != null){
    			SportMapActivity.getInstance().realTimeInfoBox();
    		}
    		if(SportStartActivity.getInstance() != null){
    			SportStartActivity.getInstance().realTimeInfoBox();
    		}
    	}
    }

    public void updateCadInfoBox(){
    	if(!m_bMenuOut){
    		if(SportMapActivity.getInstance() != null){
    			SportMapActivity.getInstance().realTimeInfoBox();
    		}
    		if(SportStartActivity.getInstance() != null){
    			SportStartActivity.getInstance().realTimeInfoBox();
    		}
    	}
    }

    public void updateAllUI(){
    	if(!m_bMenuOut){
    		if(SportStartActivity.getInstance() != null){
    			if(SportStartActivity.getInstance().showOverTargetValue()){
    				m_strOverTarget = SportStartActivity.getInstance().getOverTargetValue();
    			}
    			SportStartActivity.getInstance().updateSportStartUI();
    		}
    		if(SportMapActivity.getInstance() != null){
    			SportMapActivity.getInstance().updateMap(m_bIsWorkoutDone);
    		}
    	}
    }

    public synchronized void updteSatelliteCount(int nSatelliteCount){
    	// While the menu is out, neither the stored count nor the icon is updated.
    	if(!m_bMenuOut && nSatelliteCount != m_nSatelliteCount){
    		m_nSatelliteCount = nSatelliteCount;
    		int nCurrentSatelliteIcon = getSatelliteStatus(nSatelliteCount);
    		// only refresh the icon when the signal level changes
    		if(m_nCurrentSatelliteIcon != nCurrentSatelliteIcon){
    			m_nCurrentSatelliteIcon = nCurrentSatelliteIcon;
    			if(SportStartActivity.getInstance() != null){
    				SportStartActivity.getInstance().updteSatellite(nCurrentSatelliteIcon);
    			}
    			if(SportMapActivity.getInstance() != null){
    				SportMapActivity.getInstance().updteSatellite(nCurrentSatelliteIcon);
    			}
    		}
    	}
    }

    // maps the satellite count to a signal icon and level
    public int getSatelliteStatus(int nSatelliteCount){
    	// Besides returning the icon, this sets gpsSignal. Counts below 0 give -1, 0–2 give 0, 3–5
    	// give 1, 6–7 give 2, 8–9 give 3, and 10 or more give 4.
    	int nDrawable;
    	if(nSatelliteCount < 0){
    		nDrawable = R.drawable.gps_signal_none;
    		gpsSignal = -1;
    	}else if(nSatelliteCount < 3){
    		nDrawable = R.drawable.gps_searching;
    		gpsSignal = 0;
    	}else if(nSatelliteCount >= 3 && nSatelliteCount < 6){
    		nDrawable = R.drawable.gps_signal_poor;
    		gpsSignal = 1;
    	}else if(nSatelliteCount >= 6 && nSatelliteCount < 8){
    		nDrawable = R.drawable.gps_signal_fair;
    		gpsSignal = 2;
    	}else if(nSatelliteCount >= 8 && nSatelliteCount < 10){
    		nDrawable = R.drawable.gps_signal_good;
    		gpsSignal = 3;
    	}else{
    		nDrawable = R.drawable.gps_signal_excellent;
    		gpsSignal = 4;
    	}
    	return nDrawable;
    }

    public String transformUTF8(String strValue){
    	try{
    		// This is form URL encoding, so a space becomes "+". If the exception is thrown, the
    		// input is returned unchanged. UTF-8 is a charset every Java platform must support.
    		strValue = URLEncoder.encode(strValue, "UTF-8");
    	}catch(UnsupportedEncodingException e){
    	}
    	return strValue;
    }

    private boolean isPlaySoundCountdown(){
    	boolean bPlaySoundManager = false;
    	// This returns true for any remaining count of 5 or less, including 0 and negatives, and
    	// for 10, 15, 20, 30 and 60.
    	if(m_nCountdownInteger <= 5){
    		bPlaySoundManager = true;
    	}else if(m_nCountdownInteger == 10){
    		bPlaySoundManager = true;
    	}else if(m_nCountdownInteger == 15){
    		bPlaySoundManager = true;
    	}else if(m_nCountdownInteger == 20){
    		bPlaySoundManager = true;
    	}else if(m_nCountdownInteger == 30){
    		bPlaySoundManager = true;
    	}else if(m_nCountdownInteger == 60){
    		bPlaySoundManager = true;
    	}
    	return bPlaySoundManager;
    }

    private void startCountdownTimer(){
    	// Stopping first ensures no more than one countdown runnable is pending. It also hides the
    	// countdown view and sets m_bCountdown to false.
    	stopCountdownTimer();
    	mCountdownTimerHandler.postDelayed(startCountdown, 0L);
    }

    private void stopCountdownTimer(){
    	mCountdownTimerHandler.removeCallbacks(startCountdown);
    	// A saved music volume of zero is never restored.
    	if(m_tempSound != 0){
    		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_tempSound, 0);
    	}
    	// Audio focus is released 2 s later through the button's message queue, after the volume
    	// has been restored.
    	m_btnCountdown.postDelayed(new Runnable() {
    		@Override
    		public void run() {
    			mAudioManager.abandonAudioFocus(afChangeListener);
    		}
    	}, 2000L);
    	m_viewCountdown.setVisibility(View.GONE);
    	m_btnCountdown.setText(String.format(getString(R.string.btn_countdown), Integer.valueOf(m_nCountdown)));
    	m_bCountdown = false;
    }
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// Back is handled only on ACTION_DOWN, so the matching ACTION_UP reaches super. Returning
    	// false without calling super keeps the default Back handling from finishing the activity.
    	if(event.getAction() == KeyEvent.ACTION_DOWN){
    		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
    			if(m_tabHost == null){
    				return super.dispatchKeyEvent(event);
    			}
    			String nowTabTag = m_tabHost.getCurrentTabTag();
    			if(nowTabTag.equals("tab6") &&
            			null!=m_hanlBackKeyListener && 
            			FriendsActivity.FRIENDS_NOWDELETE_ICON_VISIBILITY==View.VISIBLE){
        			m_hanlBackKeyListener.setBackKeyPressListener(nowTabTag);
        			return false; 
        		}else if(nowTabTag.equals("tab11")){
            		if(menu.getVisibility() == View.VISIBLE){
            			isMenuVisible();
            			Animation();
            		}else{
            			m_hanlBackKeyListener.setBackKeyPressListener(nowTabTag);
            		}
            		return false;
            	}else if(nowTabTag.equals("tab12")){
            		if(menu.getVisibility() == View.VISIBLE){
            			isMenuVisible();
            			Animation();
            		}else{
            			m_hanlBackKeyListener.setBackKeyPressListener(nowTabTag);
            		}
            		return false;
            	}
    			if(m_bMySportActivity == false)
    				return false;
    			
    			// Back is handled in this order: an open menu closes first, then a selected menu
    			// item returns to the workout tab, then an active sport asks for confirmation,
    			// then a running countdown only shows a toast, and only otherwise does the
    			// activity finish.
    			checkAnimationStatus();
    			// Animation
    			if (m_bMenuOut == true && m_duringAnimation == false){
    				Animation();
    				return false;
				}
    			// get tab # and go to home
                if(m_nSelMenuItem != 0){
                	startSportMenu();
        			return false;
                }
                else if(m_nSportStatus != 0 ){
    				openAlertDialogTwoBtn(getString(R.string.app_name), getString(R.string.dialog_stop_sport), 
    					false,false,false);
    			}else if (m_bCountdown) {
					Toast.makeText(MySportActivity.this, getString(R.string.err_please_stop_sport), Toast.LENGTH_LONG).show();
					return false;
				} else{
					stopCountdown();
                	clearRouteIdPre();
                    finish();
                }
    		}else if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN 
    				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP){
    			return false;
    		}
    	}
        return super.dispatchKeyEvent(event);
    }
	
	public void onAnimationEnd(Animation animation) {
		synchronized( this )
        {
			// This notifies the sports bank interface only on the closing transition, while
			// m_bMenuOut still says the menu was out.
			if(m_bMenuOut == true && m_SportsBankInterface != null)
	        {
	        	m_SportsBankInterface.cls_ItfaceSporBank(6, null,
	        			null);
	        }
	    	// m_bMenuOut flips only here, after the slide finishes, so during the 200 ms animation
	    	// it still holds the state the slide started from.
	    	m_bMenuOut = !m_bMenuOut;

	    	
	    	if( FeedFragment.getInstance() != null && !m_bMenuOut ){
	    		FeedFragment.getInstance().setAnimationStatus(m_bMenuOut);
	    	}
	    	if (m_bMenuOut == false)
			{
				menu.setVisibility(View.INVISIBLE);
				app.setOnClickListener(null);
				if(SportMapActivity.getInstance()!=null && m_nCurrentTab == 1){
    				SportMapActivity.getInstance().OnTouchListenerClose();
    			}
			}
			else
			{
				app.setOnClickListener(this);
		    	if(SportMapActivity.getInstance()!=null && m_nCurrentTab == 1){
    				SportMapActivity.getInstance().OnTouchListener();
    			}
			}
	    	layoutApp(m_bMenuOut);
			
	    	if(SportMapActivity.getInstance()!=null && !m_bMenuOut && m_nCurrentTab == 1){
	    		SportMapActivity.getInstance().showMapView(true);
			}else if(RoutesActivity.getInstance()!=null && m_bMenuOut && m_nCurrentTab == 4){
				RoutesActivity.getInstance().setTouchTabHostLock(m_bMenuOut);
			}
			// The update methods skip while the menu is out, so the pending menu choice and a full
			// refresh are applied once it has closed.
			if(m_bMenuOut == false){
				// apply the selected menu item once the menu has closed
				startSelMenuItem();
				updateAllUI();
				updteSatelliteCount(m_nSatelliteCount);
			}
        }
		// This is cleared outside the lock, after all the closing or opening work is done.
		m_duringAnimation = false;
	}
	
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	public void onAnimationStart(Animation animation) {
		m_duringAnimation = true;
	}

	private void layoutApp(boolean menuOut) {
		// A TranslateAnimation moves only the drawing, not the layout, so x is set from animParams
		// to keep touches landing where the view now appears.
		app.clearAnimation();
		AbsoluteLayout.LayoutParams parms = (AbsoluteLayout.LayoutParams) app.getLayoutParams();
		parms.x = animParams.left;
		app.setLayoutParams(parms);
	}
	
	// 選擇要開啟的Activity
	public void cls_setChangeTab(int nStringId){
		// The selection is applied right away, not deferred until the menu closes.
		m_nSelMenuItem = nStringId;
		startSelMenuItem();
	}
	
	private void startSelAcivity(int nStringId){
    	m_tvTitle.setText(getString(nStringId));
	}
		
	public void startSelMenuItem(){
    	
    	// Only the workout item resets the selection to 0. The other items stay nonzero, so the
    	// next Back returns to the workout tab instead of finishing.
    	if(m_nSelMenuItem == R.string.user_workout){	
    		setCurrentTab(0);
    		startSelAcivity(R.string.app_name);
    		m_nSelMenuItem = 0;
    		
    	}else if(m_nSelMenuItem == R.string.user_news){
    		// Tabs that need login fall back to tab 8 when m_bLoginStatus is false.
    		if(m_bLoginStatus){
    			setCurrentTab(2);
    		}else{
    			setCurrentTab(8);
    		}
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.user_history){
    		setCurrentTab(3);
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.user_route){
    		if(m_bLoginStatus){
    			setCurrentTab(4);
    		}else{
    			setCurrentTab(8);
    		}
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.user_friend){
    		if(m_bLoginStatus){
    			setCurrentTab(5);
    		}else{
    			setCurrentTab(8);
    		}
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.user_settings){
    		setCurrentTab(6);
    		startSelAcivity(m_nSelMenuItem);
    		// The string id is replaced with a layout id, which matches no branch here but stays
    		// nonzero for the Back handling.
    		m_nSelMenuItem = R.id.id_layout_settings;
    	}else if(m_nSelMenuItem == R.string.user_notification){
    		if(m_bLoginStatus){
    			setCurrentTab(7);
    		}else{
    			setCurrentTab(8);
    		}
    		startSelAcivity(m_nSelMenuItem);
    		updateNotifyTitleBar(m_nUnreadCount);
    	}else if(m_nSelMenuItem == R.string.user_article){
    		setCurrentTab(9);
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.user_sportsbank){
    		setCurrentTab(10);
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.user_sportsbank_search){
    		setCurrentTab(11);
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.personName_file){
    		setCurrentTab(12);
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.challenge){
    		if(m_bLoginStatus){
    			setCurrentTab(13);
    		}else{
    			setCurrentTab(8);
    		}
    		startSelAcivity(m_nSelMenuItem);
    	}
    }
    
    public void getSreenWidthHeight(){
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	// These are static and shared by all instances. AppSetting is initialised once, on the
    	// first call.
    	m_density = dm.density;
    	mWidth = dm.widthPixels;
    	mHeight = dm.heightPixels;
    	m_dpi = dm.densityDpi;
    	if( false == AppSetting.isInit() ){
    		AppSetting.init(this);
    	}
    }
    
    public void Animation()
    {
        synchronized( this )
        {
        	checkAnimationStatus();
        	if( FeedFragment.getInstance() != null && !m_bMenuOut ){
        		FeedFragment.getInstance().setAnimationStatus( !m_bMenuOut ? true : false );
        	}
        	
        	if( RoutesActivity.getInstance() != null && m_nCurrentTab==4 
        				&& m_bMenuOut ){
        		RoutesActivity.getInstance().setTouchTabHostLock(false);
        	}
        	
        	Animation anim = null;
        	// The app view slides right by 80% of its measured width, so a width of 1080 px opens
        	// the menu at x = 864. When closing, x is reset to 0 first and the animation runs from
        	// left back to 0, because layoutApp had already moved the real layout to the open
        	// position.
        	int w = app.getMeasuredWidth();
        	int h = app.getMeasuredHeight();
        	int left = (int)(app.getMeasuredWidth() * 0.8);
            
            boolean leftMenuIsShowing = m_bMenuOut;

			if (leftMenuIsShowing == false){
				anim = new TranslateAnimation(0,left,0,0);
				menu.setVisibility(View.VISIBLE);
				animParams.init(left, 0, left+w ,h);
			}else{
				AbsoluteLayout.LayoutParams parms = (AbsoluteLayout.LayoutParams)app.getLayoutParams();
				parms.x = 0;
				app.setLayoutParams(parms);
				anim = new TranslateAnimation(left,0,0,0);
				animParams.init(0, 0, w ,h);
			}
			anim.setDuration(200);
			anim.setAnimationListener(this);
			// fillAfter holds the slid position only until onAnimationEnd, where layoutApp clears
			// the animation and sets the real x.
			anim.setFillAfter(true);
			anim.setFillEnabled(true);
			app.startAnimation(anim);
        }
    }
    
    public void startSportMenu(){
		setCurrentTab(0);
		startSelAcivity(R.string.app_name);
		m_nSelMenuItem = 0;
    }
    
    public void startMapMenu(){
		// The title and selection are reset without changing the current tab.
		startSelAcivity(R.string.app_name);
		m_nSelMenuItem = 0;
    }
    
    public void friendMenu(){
    	setCurrentTab(5);
    	startSelAcivity(R.string.user_friend);
		// 5 matches no branch in startSelMenuItem. It only makes the selection nonzero, so Back
		// returns home.
		m_nSelMenuItem = 5;
    }
    
    public boolean isMenuVisible(){
     	// This can only clear the flag, when the app view sits at x 0. It never sets it to true.
     	if(app.getLeft() == 0)
    		m_bMenuOut = false;
    	
    	return m_bMenuOut;
    }
    
    @Override
	public void onClick(View v)
	{
    	cls_onClickFuction (v);
	}

	public void cls_onClickFuction (View v)
	{
    	hidePopLayout();    	
    	
    	if(v.getId() == m_imageBtnMenu.getId() ){
    		if(SportMapActivity.getInstance()!=null){
        		SportMapActivity.getInstance().showMapView(false);
        	}

            // Member data is reloaded when the shown nickname differs from the login nickname or
            // no album photo id is set.
            if(!m_tvNickNmae.getText().equals(LoginNewActivity.m_strNickName) ||
                    mMemberWrapper.albumPhotoId.equals("")){
            	getMemberDB();
            }
					
		}
		
    	// While the menu is out, any click except the login view only closes the menu. The start,
    	// stop, pause and lock branches are not reached.
    	if ((m_bMenuOut == true || v.getId() == m_imageBtnMenu.getId() || v.getId() == app.getId())
    			&& v.getId() != m_menuLoginView.getId()) {
    		Util.cls_closeKeyboar(this, getWindow().getDecorView().getWindowToken());
    		
    		checkAnimationStatus();
    		if (m_nCurrentTab == 1) {
    			// delay 200ms
    			mAnimationHandler.postDelayed(animationRunnable, 200);
			} else {
				Animation();
			}
    	}
    	else if(v.getId() == m_btnStartSport.getId()){
    		m_bClickStopSportBtn = false;
    		// This flag stops the countdown button from starting a second start path.
    		m_bClickStartSportBtn = true;
    		if(chackGpsStopNotify())
    			cls_gpsIsWeakCheck(0);
    		else
    		{
    			// 停止運動按鈕判斷 跟倒數到運動是不同的打開GPS判斷
    			m_bClickStartSport = true;
    			openAlertDialogTwoBtn(null, getString(R.string.gps_no_open), true, true,false);
    		}
    	}else if(v.getId() == m_btnCountdown.getId()){
    		m_bClickStopSportBtn = false;
    		if(!m_bStartsport && !m_bClickStartSportBtn){
	    		// When a countdown is already running, the GPS check is skipped and the
	    		// weak-signal check runs directly.
	    		if(chackGpsStopNotify() || m_bCountdown)
	    			cls_gpsIsWeakCheck(1);
	    		else
	    		{
	    			m_bClickStartSport = false;
	    			openAlertDialogTwoBtn(null, getString(R.string.gps_no_open), true, true,false);
	    		}
	    		
	    		sendEvent("開始運動", "倒數鍵", "", 0L);
    		}
    	}else if(v.getId() == m_btnStopSport.getId()){
    		m_bClickStopSportBtn = true;
			m_bClickStartSport = false;
    		stopSport();
    		
    	}else if(v.getId() == m_btnPauseSport.getId()){
    		// After Stop is clicked, Pause is ignored until Start or Countdown clears the flag.
    		if(!m_bClickStopSportBtn){
    			pauseSport();
    		}
    		
    	}else if(v.getId() == m_menuLoginView.getId()){
    		Animation();
		    // Login switching is allowed only with no sport and no countdown running. The login
		    // screen is posted 1 s later, after the 200 ms menu slide.
		    if(m_nSportStatus == 0 && !m_bCountdown)
		    {
		    	mMessageHandler.postDelayed(loginActivity, 1000);
    			// 登入/登出
	    		cls_setChangeTab(R.string.user_workout);
		    }else{
		    	Toast.makeText(MySportActivity.this, getString(R.string.err_please_start_sport), Toast.LENGTH_LONG).show();
		    }
		    
    	}else if(v.getId() == m_btnLock.getId() && m_bClickStopSportBtn == false) {
    		lockDevice(true);
    	}
	}

}
