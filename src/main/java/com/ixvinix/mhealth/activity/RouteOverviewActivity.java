/*
 * Shows one route in two swipeable tabs (summary and intro) and handles favoriting, liking and
 * starting a challenge on that route. onCreate registers a broadcast receiver, builds the tabs,
 * reads the intent extras and starts a route query through RoutesDTO. Replies come back through
 * onResult: a mode-1 reply replaces the route wrapper and may download its icon, and a mode-3
 * reply flips the favorite flag; each posts a message so mMessageHandler refreshes the title,
 * fragments and favorite button. The m_bSelRouteDTO flag makes onResult skip the next reply after
 * a like request. Leaving through the back key, the back button or a challenge sets a result
 * intent carrying updateMode, challenge and likeCount.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.RouteIntroFragment;
import com.ixvinix.mhealth.RouteSummaryFragment;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.FeedsDTO;
import com.ixvinix.mhealth.dto.RoutesDTO;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.RouteWrapper;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class RouteOverviewActivity extends FragmentActivity implements HttpRequestInterfaceBFO {
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy, so getInstance
     * returns null once it is gone.
     */
    public static RouteOverviewActivity m_instance = null;
    /**
     * Set in setInitial to View.GONE for request code 2, otherwise 0 (the value of View.VISIBLE);
     * it only changes while RoutesActivity has an instance, so otherwise it keeps the value from
     * an earlier screen.
     */
    public static int FAVORITE_BTN_STATUS = 0;

    private TabHost mTabHost;
    private WorkoutDoneActivity.TabsAdapter mTabsAdapter;
    private ViewPager mViewPager;
    private TextView m_tvTitle;
    private ImageButton m_imagebtnBack;
    /**
     * Starts as an empty wrapper so setInitial can store the icon URL before the query; a mode-1
     * reply replaces it with the parsed wrapper.
     */
    private RouteWrapper mRouteWrapper = new RouteWrapper();
    private RoutesDTO mRoutesDTO = null;
    private String m_strRouteGuid = "";
    private int m_nRequestCode;
    private final int HANDLER_UPDATE_LISTVIEW = 0x00;
    private final int HANDLER_UPDATE_FAVORITES_BUTTON = 0x01;
    /**
     * Favorite state as first loaded from the server, used as the baseline when working out
     * m_nUpdateMode.
     */
    private boolean m_bIsFavoritesAddMode;
    private boolean m_bFavorites = false;
    /**
     * 0 means the favorite state is unchanged since loading, 1 means it was added and 2 means it
     * was removed; it is sent back in the result intent.
     */
    private int m_nUpdateMode;
    private FeedsDTO mFeedsDTO = null;
    /**
     * True while the next onResult belongs to mRoutesDTO; onClickLike clears it so the feed reply
     * is not parsed as route JSON.
     */
    private boolean m_bSelRouteDTO = true;
    HandlerAction m_handlerAction = null;

    public int screenWidth;
    public int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_instance = this;
        // Order matters here: the views must be found before addTabHost and setInitial use them,
        // and the query starts last, once the tabs exist.
        setBroadcastAction();
        setContentView(R.layout.route_overview_older);
        findView();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        addTabHost();
        setInitial();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy() {
        m_instance = null;
        // Frees the icon bitmap and detaches both DTO callbacks, so a late reply does not call
        // back into the destroyed activity.
        clearBitmap();
        if (mRoutesDTO != null)
            mRoutesDTO.setInterface(null);
        if (mFeedsDTO != null)
            mFeedsDTO.setInterface(null);

        if (m_handlerAction != null) {
            unregisterReceiver(m_handlerAction);
            m_handlerAction = null;
        }

        super.onDestroy();
    }

    /**
     * Recycles the icon bitmap downloaded in onResult, doing nothing when there is no wrapper or
     * bitmap or the bitmap was already recycled.
     */
    private void clearBitmap(){
        if (mRouteWrapper == null || mRouteWrapper.bitmap == null)
            return;

        if (mRouteWrapper.bitmap != null && !mRouteWrapper.bitmap.isRecycled()){
            mRouteWrapper.bitmap.recycle();
        }
    }

    @Override
    public void onResult(int iSender, long lStart, long lEnd, String strMsg,
            String strResult) {
    }

    @Override
    public void onResult(String strResult) {
        try {
            // A like request is pending, so its reply is dropped and the flag is reset, letting
            // the next reply go to route parsing again.
            if (!m_bSelRouteDTO) {
                m_bSelRouteDTO = true;
            } else {

                mRoutesDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);

                if (mRoutesDTO.getReturnCode().equals("RET_OK")) {
                    // mode 1: route query, mode 3: favorite add/remove
                    if (mRoutesDTO.getCurrentMode() == 1) {
                        mRouteWrapper = mRoutesDTO.getRouteWrapper();
                        if (mRouteWrapper != null) {
                            m_bIsFavoritesAddMode = mRouteWrapper.getFavorite();

                            // Only icons whose string contains "http" anywhere are downloaded; any
                            // other value leaves bitmap unset.
                            if (mRouteWrapper.icon.indexOf("http") >= 0) {
                                mRouteWrapper.bitmap = mRoutesDTO.downLoadBitMap(mRouteWrapper.icon);
                            }
                        }
                        // View updates are posted through the handler instead of being made here.
                        mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);
                    } else if (mRoutesDTO.getCurrentMode() == 3) {
                        // Each successful mode-3 reply flips the local flag; the request in
                        // addFavorites asked for the opposite of this value.
                        m_bFavorites = (m_bFavorites == false) ? true : false;
                        mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_FAVORITES_BUTTON);
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the key-down of BACK is handled: the result is set and finish is called, and the
        // event still goes on to super.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:// 返回鍵
                resultIntent(false);
                finish();
                break;
            default:
                break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds the result for the caller, adding likeCount only while the summary fragment has an
     * instance; callers run finish right after it.
     */
    private void resultIntent(boolean bChallenge) {

        Intent intent = new Intent();
        intent.putExtra("updateMode", m_nUpdateMode);
        intent.putExtra("challenge", bChallenge);

        if (RouteSummaryFragment.getInstance() != null) {
            intent.putExtra("likeCount", RouteSummaryFragment.getInstance()
                    .getLikeCount());
        }

        setResult(RESULT_OK, intent);
    }

    public static RouteOverviewActivity getInstance() {
        return m_instance;
    }

    private void findView() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        m_tvTitle = (TextView)findViewById(R.id.textView_title);

        m_imagebtnBack = (ImageButton)findViewById(R.id.imageButton_back);
        m_imagebtnBack.setOnClickListener(onBack);
    }

    private void addTabHost() {
        String strSummary = getString(R.string.summary);
        String strIntro = getString(R.string.intro);

        // setup must run before tabs are added, because this TabHost is taken from the layout and
        // not from a TabActivity.
        mTabHost.setup();

        mTabsAdapter = new WorkoutDoneActivity.TabsAdapter(this, mTabHost, mViewPager);
        // add each tab one by one
        mTabsAdapter.addTab(mTabHost.newTabSpec(strSummary).setIndicator(strSummary),
                RouteSummaryFragment.class, null);
        mTabsAdapter.addTab(mTabHost.newTabSpec(strIntro).setIndicator(strIntro),
                RouteIntroFragment.class, null);

        // change style of tab title
        int totalTabs = mTabHost.getTabWidget().getChildCount();
        TextView tv = null;
        // Skips a tab with no title view; a ClassCastException stops styling the remaining tabs.
        for (int i = 0; i < totalTabs; i++) {
            try {
                tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                if (tv == null)
                    continue;

                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setTextSize(16);
            } catch(ClassCastException e) {
                break;
            }
        }

        mTabHost.setBackgroundColor(0xFF303030);

        // change size of tab widget
        for(int i = 0; i < totalTabs; i++) {
            // getDimension gives pixels as a float, and the cast drops the fraction.
            mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) getResources().getDimension(R.dimen.tab_height);
        }
    }

    private void setInitial(){
        Intent intent = this.getIntent();
        // Assumes the launching intent carries extras; routeId, requestCode, iconURL, name and
        // bestRecordTime are read from them.
        m_strRouteGuid = intent.getExtras().getString("routeId");
        m_nRequestCode = intent.getExtras().getInt("requestCode");
        mRouteWrapper.icon = intent.getExtras().getString("iconURL");
        m_strName = intent.getExtras().getString("name");
        m_lBestRecordTime = intent.getExtras().getLong("bestRecordTime");

        if (RoutesActivity.getInstance() != null) {
        	// Example: request code 2 while RoutesActivity has an instance hides the favorite
        	// button; any other code shows it.
        	if(2 == m_nRequestCode )
        		FAVORITE_BTN_STATUS = View.GONE;
        	else {
        		FAVORITE_BTN_STATUS = 0;
        	}        	
        }

        mRoutesDTO = new RoutesDTO();
        mRoutesDTO.setInterface(this);
        mRoutesDTO.setRouteWrapper(mRouteWrapper);
        // Starts the route query; the reply comes back through onResult as mode 1.
        mRoutesDTO.routesQueryRoute(m_strRouteGuid, true, MySportActivity.m_strSessionId, getString(R.string.friend_search_3));
    }

    /**
     * Returns false only under the same condition that hides the favorite button: RoutesActivity
     * has an instance and the request code is 2.
     */
    public boolean isShowLikeIcon() {
        boolean bOk = true;
        
        if (RoutesActivity.getInstance() != null) {
            if (2 == m_nRequestCode)
                bOk = false;
        }
        
        return bOk;
    }
    public RouteWrapper getRouteWrapper() {
        return mRouteWrapper;
    }

    private View.OnClickListener onBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            resultIntent(false);
            finish();
        }

    };

    @SuppressLint("HandlerLeak")
    private Handler mMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if(msg.what == HANDLER_UPDATE_LISTVIEW){
        		// The title comes from the intent extra, not from the parsed wrapper.
        		m_tvTitle.setText(m_strName);
        		Utils.addStrThreeDots(m_tvTitle);
                if (RouteSummaryFragment.getInstance() != null) {
                    RouteSummaryFragment.getInstance().setInitial();
                }

                if (RouteIntroFragment.getInstance() != null) {
                    RouteIntroFragment.getInstance().setInitial();
                }

                // Resets the local flag to the state loaded from the server before drawing the
                // button.
                m_bFavorites = mRouteWrapper.getFavorite();
                setFavoriate(m_bFavorites);
            } else if(msg.what == HANDLER_UPDATE_FAVORITES_BUTTON) {

                // Example: loaded as false and now true gives 1; loaded as true and now false
                // gives 2; equal values give 0.
                if (m_bFavorites == m_bIsFavoritesAddMode)
                    m_nUpdateMode = 0;
                else if (!m_bIsFavoritesAddMode)
                    m_nUpdateMode = 1;
                else
                    m_nUpdateMode = 2;

                setFavoriate(m_bFavorites);
            }
        }
    };

    public boolean getFavorites11() {
       return m_bFavorites;
    }
    
	/**
	 * Asks the server for the opposite of the current state, passing along the label for the
	 * current state; the mode-3 reply flips m_bFavorites.
	 */
	public void addFavorites() {
		String strValue = null;
		
		if (m_bFavorites)
			strValue = getString(R.string.btn_favoriate);
		else
			strValue = getString(R.string.btn_add_favoriate);			
		
		mRoutesDTO.routeFavoritesAdd(m_strRouteGuid, !m_bFavorites, true, MySportActivity.m_strSessionId, strValue);
	}

    public void setFavoriate(boolean isFavoriate) {
        // The button is a static field of RouteSummaryFragment; nothing is drawn until the
        // fragment has set it.
        if (RouteSummaryFragment.BTN_FAVORIATE == null)
            return;
        
        if (isFavoriate) {
            RouteSummaryFragment.BTN_FAVORIATE.setText(getString(R.string.btn_favoriate));                
            RouteSummaryFragment.BTN_FAVORIATE.setPadding(0, 0, 0, 0);
            RouteSummaryFragment.BTN_FAVORIATE.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_favoriate));
        } else {
            // Only the "add" style gets left padding; the favorited style resets the padding to
            // zero.
            RouteSummaryFragment.BTN_FAVORIATE.setPadding((int)getResources().getDimension(R.dimen.text_padding_left), 0, 0, 0);
            RouteSummaryFragment.BTN_FAVORIATE.setText(getString(R.string.btn_add_favoriate));                
            RouteSummaryFragment.BTN_FAVORIATE.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_add_favoriate));
        }
    }

    public void onClickLike() {

        // Creates the FeedsDTO on first use and reuses it for later likes.
        if (mFeedsDTO == null) {
            mFeedsDTO = new FeedsDTO();
            mFeedsDTO.setInterface(this);
        }

        // Cleared before the request so that its reply is skipped in onResult.
        m_bSelRouteDTO = false;
        mFeedsDTO.feedsUpdatePreference(mRouteWrapper.feedId, mRouteWrapper.isLike, true, MySportActivity.m_strSessionId, getString(R.string.friend_search_3));

    }

    public void setBroadcastAction() {
        m_handlerAction = new HandlerAction();
        // Listens for two actions: one toggles the favorite and one starts a challenge on this
        // route.
        IntentFilter filter = new IntentFilter("com.ixvinix.mhealth.activity.addFavoriateRoute");
        filter.addAction("com.ixvinix.mhealth.activity.ChallengesRoute");
        registerReceiver(m_handlerAction, filter);
    }

    /**
     * Best record time from the intent extras; 0 selects distance as the challenge target.
     */
    public long   m_lBestRecordTime = 0;
    private String m_strName = "";

    public class HandlerAction extends BroadcastReceiver {        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ixvinix.mhealth.activity.addFavoriateRoute")) {
                addFavorites();
            } else if ((action.equals("com.ixvinix.mhealth.activity.ChallengesRoute"))) {

                // sport status 0 means no workout is running
                if(MySportActivity.getInstance() != null && MySportActivity.getInstance().m_nSportStatus != 0){
                	// A workout is already running, so the challenge is refused and the screen
                	// stays open.
                	Toast.makeText(RouteOverviewActivity.this, getString(R.string.sporting_no_change), Toast.LENGTH_SHORT).show();
                	return;
                }
                
                SharedPreferences settings = getSharedPreferences("Target_PREF", MODE_PRIVATE);
                // Example: bestRecordTime 0 stores "Target Best Distance" as the title; any other
                // value stores "Target Best Time".
                if(m_lBestRecordTime == 0){
                    settings.edit().putString("Target Item Title", "Target Best Distance").commit();
                } else {
                    settings.edit().putString("Target Item Title", "Target Best Time").commit();
                }

                // The route distance is divided by 1000, so 5000 is stored as 5.0.
                settings.edit().putFloat("Target Best Distance", ((float)mRouteWrapper.distance) / 1000f).commit();
                // The long record time is narrowed to int for storage.
                settings.edit().putInt("Target Best Time", (int)m_lBestRecordTime).commit();
                settings.edit().putString("Target Route id", mRouteWrapper.routeId).commit();
                // The sport index is stored only while MySportActivity has an instance to map the
                // route's sport type id.
                if (MySportActivity.getInstance() != null)
                    settings.edit().putInt("Target Best Sport", MySportActivity.getInstance().mSportType.getIdIndex((int)mRouteWrapper.sportTypeId) ).commit();

                SharedPreferences setting = getSharedPreferences("Sport_Type_PREF", MODE_PRIVATE);
                
            	// Closes any open RouteRecordActivity before switching to the challenge.
            	if(RouteRecordActivity.getInstance() != null) {
            		RouteRecordActivity.getInstance().finishIntent();
            	}
            	
            	if (MySportActivity.getInstance() != null)
            	{
            		// On tabs 4, 5 or 2 the stored sport mode is set to the sport_mode_4 string
            		// before the challenge route is handed over.
            		if(MySportActivity.getInstance().getCurrentTab() == 4 ||
            		   MySportActivity.getInstance().getCurrentTab() == 5 ||
            		   MySportActivity.getInstance().getCurrentTab() == 2)
            		{
            			setting.edit().putString("sport mode", getString(R.string.sport_mode_4)).commit();
            		}
            		
            		// go to My Sport
            		MySportActivity.getInstance().steChallengeRoute(mRouteWrapper.routeId);
            	}
            	    
                // Returns with challenge set to true and closes this screen.
                resultIntent(true);
                finish();
            }
        }
    }
}
