/*
 * Shows another member's routes and best records in two swipeable tabs, each drawn by a fragment
 * that reads its list from this activity through the static instance and the two list getters.
 * Startup builds the tabs, then hands the route list to RoutesDTO and starts a route query for the
 * member from the "friendId" extra. Query results come back through onResult, where
 * m_bSelRoutesDTO picks which DTO parses them. A successful route load posts a refresh and then
 * starts the best-record query into the second list. Tapping a route opens RouteOverviewActivity,
 * and its result either closes this screen or updates that route's like count.
 */
package com.ixvinix.mhealth.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvinix.mhealth.BestRecordFragment;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.RouteNeighborFragment;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.dto.RoutesDTO;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.BestRecordWrapper;
import com.ixvinix.mhealth.wrapper.RouteWrapper;

import java.util.LinkedList;

import org.json.JSONException;

public class RouteRecordActivity extends FragmentActivity implements HttpRequestInterfaceBFO {
	private TabHost mTabHost;
	private ViewPager mViewPager;
	/**
	 * Pages the tab host and view pager together; each tab's fragment class is registered in
	 * addTabHost.
	 */
	private WorkoutDoneActivity.TabsAdapter mTabsAdapter;
	
	/**
	 * Filled by RoutesDTO, which receives this list in setInitial, and read by
	 * RouteNeighborFragment; a row's index here is the position passed to startRouteOverview.
	 */
	private LinkedList<RouteWrapper> m_myFavoriteRoutesLinkedList = new LinkedList<RouteWrapper>();
	/**
	 * Given to MemberDTO just before the best-record query and read by BestRecordFragment.
	 */
	private LinkedList<BestRecordWrapper> m_bestRecordLinkedList = new LinkedList<BestRecordWrapper>();
	private RoutesDTO mRoutesDTO = null;
	private MemberDTO mMemberDTO = null;
	private TextView m_tvTitle;
	private ImageButton m_imageBtnBack;
	private Button m_btnFavoriate;
	private Button m_btnChallengesRoute;
	private String m_strMemberGuid = "";
	/**
	 * True while a route result is expected; onResult uses it to decide whether RoutesDTO or
	 * MemberDTO parses the reply.
	 */
	private boolean m_bSelRoutesDTO;
	/**
	 * Row index of the last route opened, kept so onActivityResult can update that same row later.
	 */
	private int m_nClickPosition;
	
	private final int HANDLER_UPDATE_MY_FAVORITE_LISTVIEW = 0;
	private final int HANDLER_UPDATE_BEST_RECORD_LISTVIEW = 1;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null once the activity is
	 * gone.
	 */
	public static RouteRecordActivity m_instance;	
	public final int ROUTE_FAVORITE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_instance = this;
		setContentView(R.layout.route_overview_older);
		findView();
		addTabHost();
		setInitial();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	protected void onDestroy() {
		// Detaching the listeners means a reply that arrives after destruction no longer reaches
		// this activity.
		m_instance = null;
		clearBitmap();
		
		m_bestRecordLinkedList.clear();		
		m_myFavoriteRoutesLinkedList.clear();		
		if(null!=mMemberDTO)
			mMemberDTO.setInterface(null);
		if(null!=mRoutesDTO)
			mRoutesDTO.setInterface(null);
		
		super.onDestroy();
	}
	
	private void clearBitmap(){
		for(int i=0;i<m_myFavoriteRoutesLinkedList.size();i++){
			RouteWrapper wrapper = m_myFavoriteRoutesLinkedList.get(i);
			// Stops at the first null entry, so bitmaps after a null wrapper are not recycled.
			if(null==wrapper)
				break;
			if( null!=wrapper.bitmap && !wrapper.bitmap.isRecycled() )
				wrapper.bitmap.recycle();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, including a cancel, leaves the list untouched.
		if( RESULT_OK==resultCode ){
			// A true "challenge" flag ends this screen too, passing RESULT_OK back to whatever
			// started it.
			if (data.getExtras().getBoolean("challenge")){
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
			else{
				int updateMode = data.getIntExtra("updateMode", 0);
				int nLikeCount = data.getIntExtra("likeCount",0);	
				updateNeighborItem(m_nClickPosition,updateMode,nLikeCount);
			}
		}
	}
	
	/**
	 * Built on the thread that created the activity, so fragment refreshes requested from onResult
	 * run on that thread.
	 */
	private Handler mMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == HANDLER_UPDATE_MY_FAVORITE_LISTVIEW){
				updateFavorite();
			}
			else if(msg.what == HANDLER_UPDATE_BEST_RECORD_LISTVIEW){
				updateBestRecord();
			}
		}
	};
	

	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,	String strResult) {
	}
	@Override
	public void onResult(String strResult) {
		try {
			// Parsing fills m_myFavoriteRoutesLinkedList before the refresh message is posted, so
			// the fragment redraws from the new data.
			if( m_bSelRoutesDTO ){
				mRoutesDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid );
				if(mRoutesDTO.getReturnCode().equals("RET_OK")){
					if(mRoutesDTO.getCurrentMode()==0){
						mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_MY_FAVORITE_LISTVIEW);
						
						// routes are loaded; now query the member's best records
						m_bSelRoutesDTO = false;
						mMemberDTO.setBestRecordLinkedList(m_bestRecordLinkedList);						
						mMemberDTO.memberQuerySportBest(m_strMemberGuid, false, MySportActivity.m_strSessionId, "");
						m_bSelRoutesDTO = true;
					}
				}
				else if(mRoutesDTO.getReturnCode().equals("RET_NO_NETWORK")){
					
				}	
			}
			else{
				mMemberDTO.parseJson(strResult);			
				if(mMemberDTO.getReturnCode().equals("RET_OK")){
					if(mMemberDTO.getCurrentMode()==3){
						mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_BEST_RECORD_LISTVIEW);
					}
				}				
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void findView(){
		mTabHost = (TabHost)findViewById(android.R.id.tabhost); 
    	mViewPager = (ViewPager)findViewById(R.id.pager);
		
		m_tvTitle = (TextView)findViewById(R.id.textView_title);
		m_imageBtnBack = (ImageButton)findViewById(R.id.imageButton_back);
		m_imageBtnBack.setOnClickListener(onBack);
		m_btnFavoriate = (Button)findViewById(R.id.button_favoriate);
		m_btnChallengesRoute = (Button)findViewById(R.id.button_challenges_route);
		m_btnFavoriate.setVisibility(View.GONE);
		m_btnChallengesRoute.setVisibility(View.GONE);
	}
	
	private void addTabHost(){
		String strRoute=getString(R.string.user_route);	    
	    String strBestRecord=getString(R.string.best_record);
	    
	    // A TabHost found by id must have setup called before any tab is added.
	    mTabHost.setup();	    
    	mTabsAdapter = new WorkoutDoneActivity.TabsAdapter(this, mTabHost, mViewPager);
    	
    	mTabsAdapter.addTab(mTabHost.newTabSpec(strRoute).setIndicator(strRoute), RouteNeighborFragment.class, null);
    	mTabsAdapter.addTab(mTabHost.newTabSpec(strBestRecord).setIndicator(strBestRecord), BestRecordFragment.class, null);
    	
		int totalTabs = mTabHost.getTabWidget().getChildCount();
		TextView tv;
		// A title view that is not a TextView throws ClassCastException, which ends the styling
		// loop and leaves later tabs unstyled.
		try {			
			for (int j = 0; j < totalTabs; j++) { 
				tv = (TextView) mTabHost.getTabWidget().getChildAt(j).findViewById(android.R.id.title);
				if (null != tv) {
					tv.setTextColor(Color.parseColor("#ffffff"));
					tv.setTextSize(16);
				}
			}
		} 
		catch (ClassCastException ex) {}
    	mTabHost.setBackgroundColor(0xFF303030);
    	for(int i=0; i<totalTabs; i++)
    		mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int)getResources().getDimension(R.dimen.tab_height);
	}
	
	private void setInitial(){
		Intent intent = getIntent();
		m_strMemberGuid = intent.getExtras().getString("friendId");
		String strTitle = intent.getExtras().getString("name");
		
    	m_tvTitle.setText(strTitle);  
    	Utils.addStrThreeDots(m_tvTitle);
		mMemberDTO = new MemberDTO();
		mMemberDTO.setInterface(this);
		mRoutesDTO = new RoutesDTO();
		mRoutesDTO.setInterface(this);
		mRoutesDTO.setLinkedListRoute(m_myFavoriteRoutesLinkedList);
		
		// Set before the query so the reply is parsed as route data.
		m_bSelRoutesDTO = true;
		mRoutesDTO.routesQuery(m_strMemberGuid, 0L, true,
				MySportActivity.m_strSessionId, "");
	}
	
	public static RouteRecordActivity getInstance() {
		return m_instance;
	}	
	
	public LinkedList<RouteWrapper> getMyFavoriteRoutesList(){   
		return m_myFavoriteRoutesLinkedList;
	}
	
	public LinkedList<BestRecordWrapper> getBestRecordList(){  
		return m_bestRecordLinkedList;
	}
	
	private void updateFavorite(){
		if( null!=RouteNeighborFragment.getInstance() )
			RouteNeighborFragment.getInstance().updateListView();
	}
	
	private void updateBestRecord() { 
		if(null != BestRecordFragment.getInstance())
			BestRecordFragment.getInstance().updateListView();
	} 
	
	public void startRouteOverview(String routeId,int requestCode,int position,String icon){	
		// Stored first because getName, getBestRecordTime and the later onActivityResult all read
		// this index.
		m_nClickPosition = position;
		Intent intent = new Intent();
		intent.setClass(RouteRecordActivity.this, RouteOverviewActivity.class);
		intent.putExtra("routeId", routeId);
		intent.putExtra("requestCode", requestCode);
		intent.putExtra("iconURL",icon);
		intent.putExtra("name",getName());
		intent.putExtra("bestRecordTime", getBestRecordTime(requestCode));	
		startActivityForResult(intent,requestCode);
	}
	
	/**
	 * Returns an empty string when the stored position is past the end of the list.
	 */
	private String getName(){
		String strName = "";
		if( m_nClickPosition<m_myFavoriteRoutesLinkedList.size() )
			strName = m_myFavoriteRoutesLinkedList.get(m_nClickPosition).name;
		return strName;
	}
	
	/**
	 * Returns 0 when the stored position is past the end of the list.
	 */
	private long getBestRecordTime(int requestCode){
		long lBestRecordTime = 0;
		if( m_nClickPosition<m_myFavoriteRoutesLinkedList.size() )
			lBestRecordTime = m_myFavoriteRoutesLinkedList.get(m_nClickPosition).bestRecordTime;
		return lBestRecordTime;
	}
	
	public void finishIntent(){
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void updateNeighborItem(int nNeighborPosition,int updateMode,int nLikeCount){
		// The index must be below the list size, or the get call throws.
		if( nNeighborPosition>=0 ){
			RouteWrapper routeWrapper = m_myFavoriteRoutesLinkedList.get(nNeighborPosition);
			// nLikeCount is a delta: a route at 5 likes given -1 ends at 4 with isLike "N", and a
			// delta of 0 leaves isLike unchanged.
			routeWrapper.likeCount += nLikeCount;		
			if(nLikeCount>0)
				routeWrapper.isLike="Y";
			else if(nLikeCount<0)
				routeWrapper.isLike="N";
			
			m_myFavoriteRoutesLinkedList.set(nNeighborPosition, routeWrapper);	
			
			// Only the changed row is redrawn, and only if the fragment currently exists.
			if( null!=RouteNeighborFragment.getInstance() )
				RouteNeighborFragment.getInstance().updateListViewItem(nNeighborPosition);
		}
	}
	
	public Bitmap getDownLoadBitMap(String URL,String fileName){
		// Any URL without "http" in it, such as "icons/a.png", yields null and no download is
		// attempted.
		if( URL.indexOf("http")<0 ) return null;
		else return mRoutesDTO.downLoadBitMap(URL);
	}
	
	private View.OnClickListener onBack = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0){
			finish();
		}
	};
}
