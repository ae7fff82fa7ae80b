/*
 * Shows another user's feed and favourite routes in two tabs, FriendsFeedFragment first and
 * RouteNeighborFragment second, loading both through a FeedsDTO and a RoutesDTO that call back
 * into this activity. The user's guid and nickname come from the intent; setinitial starts the
 * shared database thread, and onDBThreadReady runs the first feed query. The single
 * onResult(String) tells which DTO replied from m_bSelFeedDTO, which is set just before each
 * query, and a successful mode-2 feed reply can chain into the routes query. Fragments are
 * refreshed through mMessageHandler.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvinix.mhealth.FriendsFeedFragment;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.RouteNeighborFragment;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.FeedsDTO;
import com.ixvinix.mhealth.dto.RoutesDTO;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.ixvinix.mhealth.wrapper.RouteWrapper;

import java.util.LinkedList;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class FriendDetailActivity extends FragmentActivity implements HttpRequestInterfaceBFO ,DBInterfaceBFO
{
    /**
     * True when the latest query went to mFeedsDTO, false when it went to mRoutesDTO; onResult
     * reads it to choose which DTO parses the reply.
     */
    private boolean m_bSelFeedDTO;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no such
     * screen exists.
     */
    public static FriendDetailActivity m_instance = null;
    private TabHost mTabHost;
    private ViewPager mViewPager;
    private WorkoutDoneActivity.TabsAdapter mTabsAdapter;
    private TextView m_tvTitle;
    private ImageButton m_imageBtnBack;
    private Button m_btnFavoriate;
    private Button m_btnChallengesRoute;
    private FeedsDTO mFeedsDTO = null;
    private RoutesDTO mRoutesDTO = null;
    /**
     * Feed rows for the feed tab; mFeedsDTO is pointed at this list for every feed query except
     * the first-page one.
     */
    private LinkedList<FeedWrapper> m_feedWrapperLinkedList = new LinkedList<FeedWrapper>();
    /**
     * Favourite routes for the route tab, handed to mRoutesDTO in setinitial; m_nClickPosition
     * indexes into it.
     */
    private LinkedList<RouteWrapper> m_myFavoriteRoutesLinkedList = new LinkedList<RouteWrapper>();
    /**
     * mFeedsDTO is pointed at this list only during the first-page query in feedsQueryByMember; it
     * is exposed through getTemporaryList.
     */
    private LinkedList<FeedWrapper> m_temporaryList = new LinkedList<FeedWrapper>();
    /**
     * Row of the route last opened by startRouteOverview; onActivityResult and getName use it
     * afterwards.
     */
    private int m_nClickPosition;
    /**
     * Message codes for mMessageHandler.
     */
    private final int HANDLER_JUMP_FRIST_ITEM = 1;
    private final int  HANDLER_UPDATE_FEED = 2;
    private final int  HANDLER_UPDATE_ROUTE = 3;
    /**
     * Page size: a first-page query asks for twice this, 40 items, and each later page asks for
     * 20.
     */
    public final int NOTIFY_READ_COUNT = 20;
    private String m_strGuid = "";
    public final int ROUTE_FAVORITE = 0;

    /**
     * Values of the "mode" extra from the route overview: ADD sets the row's favourite flag to
     * "Y", REMOVE sets it to "N", and the others leave it as it is.
     */
    public final int UPDATE_MODE_NO  =  0;
    public final int UPDATE_MODE_ADD =  1;
    public final int UPDATE_MODE_REMOVE =  2;
    public final int UPDATE_MODE_DATA =  3;


    /**
     * True while a feed download is under way; the query paths set it, and it is cleared when the
     * handler processes the jump or update message.
     */
    private boolean m_bDownloaded = false;

    /**
     * True selects the first-page path in feedsQueryByMember, which clears it, so that path runs
     * once until createFeed sets it again.
     */
    private boolean m_bUpdateForm = true;
    /**
     * Only ever 0 in this class; it is passed to every feed query.
     */
    private long m_lUpdateForm = 0;
    /**
     * createTime of the last loaded feed item, passed as the createFrom argument of the next page
     * query; it is 0 until a page has been asked for, and onResult treats a non-zero value as a
     * paged reply.
     */
    private long m_lCreateFrom = 0;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Set before the tabs and DTOs are built, so getInstance already returns this screen while
        // they are created.
        m_instance = this;

        setContentView(R.layout.route_overview_older);
        findView();
        addTabHost();
        setinitial();

        // Volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        if (MySportActivity.mDBBean != null) {
            MySportActivity.mDBBean.closeDialog();
        }
        m_instance = null;
        // Bitmaps are recycled before the lists are cleared, since clearBitmap walks those lists.
        clearBitmap();
        m_temporaryList.clear();
        m_feedWrapperLinkedList.clear();
        m_myFavoriteRoutesLinkedList.clear();
        if(mFeedsDTO!=null)
            mFeedsDTO.setInterface(null);
        if(mRoutesDTO!=null)
            mRoutesDTO.setInterface(null);
        super.onDestroy();
    }

    /**
     * Recycles each loaded bitmap in both lists, skipping ones already recycled; each loop stops
     * at its first null entry, so later entries in that list are left alone.
     */
    private void clearBitmap(){
        for(int i=0;i<m_feedWrapperLinkedList.size();i++){
            FeedWrapper feedWrapper = m_feedWrapperLinkedList.get(i);
            if ( feedWrapper==null )
                break;
            if(feedWrapper.bitmap!=null){
                if(!feedWrapper.bitmap.isRecycled())
                    feedWrapper.bitmap.recycle();
            }
        }
        for(int i=0;i<m_myFavoriteRoutesLinkedList.size();i++){
            RouteWrapper feedWrapper = m_myFavoriteRoutesLinkedList.get(i);
            if ( feedWrapper==null )
                break;
            if(feedWrapper.bitmap!=null){
                if(!feedWrapper.bitmap.isRecycled())
                    feedWrapper.bitmap.recycle();
            }
        }

    }


    /**
     * Only request code 0, the route overview, is handled; other codes and non-OK results do
     * nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch ( requestCode ) {
            // route overview request
            case 0:
                if ( RESULT_OK == resultCode ) {
                    // A challenge copies the saved "Target Best Sport" index into the current
                    // sport type, switches the main screen to its map tab (index 1), returns
                    // updateFeed true and closes this screen; it does nothing unless both the
                    // SportStartActivity and MySportActivity instances exist.
                    boolean bChallenge = data.getExtras().getBoolean("challenge");
                    if ( bChallenge ){
                        if(SportStartActivity.getInstance()!=null && MySportActivity.getInstance()!=null){
                            int nSportTypeIndex = getSharedPreferences("Target_PREF", MODE_PRIVATE).getInt("Target Best Sport", 0);
                            SharedPreferences settings = getSharedPreferences("Sport_Type_PREF", MODE_PRIVATE);
                            settings.edit().putInt("sport type index", nSportTypeIndex).commit();
                            SportStartActivity.getInstance().setShowSportType();
                            final int TAB_SPORT_MAP=1;
                            MySportActivity.getInstance().startMapMenu();
                            MySportActivity.getInstance().setCurrentTab(TAB_SPORT_MAP);
                            Intent intent = new Intent();
                            intent.putExtra("updateFeed", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    else{
                        // Otherwise the clicked row is patched in place; missing extras default to
                        // 0, which changes neither the likes nor the favourite state.
                        int updateMode = data.getIntExtra("mode", 0);
                        int nLikeCount = data.getIntExtra("likeCount", 0);
                        updateNeighborItem(m_nClickPosition,updateMode,nLikeCount);
                    }
                }
                break;
        }
    }
    @Override
    public void onResult(int iSender, long lStart, long lEnd, String strMsg, String strResult) {

    }
    /**
     * Parses the reply into whichever DTO m_bSelFeedDTO names. JSON errors are printed and
     * otherwise ignored.
     */
    @Override
    public void onResult(String strResult) {
        try {
            if(m_bSelFeedDTO){
                mFeedsDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);
                if ( mFeedsDTO.getReturnCode().equals("RET_OK") ) {
                    // mode 2: feed query by member
                    if(mFeedsDTO.getCurrentMode()==2){
                        // While m_bUpdateFeed is false, from setinitial until createFeed sets it,
                        // every successful mode-2 feed reply also starts a routes query; after
                        // createFeed none do.
                        if(!m_bUpdateFeed)
                            routesQuery(false);
                        // A paged reply (m_lCreateFrom non-zero) with a comment total of 0 or less
                        // calls setFeeddata(false) on the feed fragment.
                        if(m_lCreateFrom!=0){
                            if(mFeedsDTO.getCommentTotal()<=0){
                                if(FriendsFeedFragment.getInstance()!=null)
                                    FriendsFeedFragment.getInstance().setFeeddata(false);
                            }
                        }
                    }
                }
            }
            else{
                mRoutesDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);
                if ( mRoutesDTO.getReturnCode().equals("RET_OK") ) {
                    // mode 0: route query
                    if ( mRoutesDTO.getCurrentMode() == 0 ){
                        // The route list is redrawn on the UI thread through the handler.
                        mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_ROUTE);
                    }
                }
            }
        }
        catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity, the
     * UI thread; the query paths post here so that fragment lists are updated on that thread.
     */
    private Handler mMessageHandler = new Handler(){
                                      @Override
                                      public void handleMessage(Message msg) {
                                          if ( msg.what == HANDLER_JUMP_FRIST_ITEM ){
                                              m_bDownloaded = false;
                                              if(FriendsFeedFragment.getInstance()!=null)
                                                  FriendsFeedFragment.getInstance().jumpFristItem();
                                          }
                                          else if ( msg.what == HANDLER_UPDATE_FEED ) {
                                              m_bDownloaded = false;
                                              if(FriendsFeedFragment.getInstance()!=null)
                                                  FriendsFeedFragment.getInstance().updateListView();
                                          }
                                          else if ( msg.what == HANDLER_UPDATE_ROUTE ) {
                                              if(RouteNeighborFragment.getInstance()!=null)
                                                  RouteNeighborFragment.getInstance().updateListView();
                                          }
                                      }
                                  };

                                  public static FriendDetailActivity getInstance(){
                                      return m_instance;
                                  }

                                  /**
                                   * Sends the item's feed id and like state through mFeedsDTO with
                                   * the current session id.
                                   */
                                  public void feedsUpdatePreference(FeedWrapper feedWrapper) {
                                      mFeedsDTO.feedsUpdatePreference(feedWrapper.feedId, feedWrapper.isLike, true, MySportActivity.m_strSessionId,getString(R.string.friend_search_3));
                                  }


                                  /**
                                   * Applies a route overview result to one row: a negative
                                   * position is ignored, the like delta is added, its sign sets
                                   * isLike, and the mode sets userFavorite. For example, likeCount
                                   * 4 with delta +1 and mode 1 gives 5, "Y" and favourite "Y"; a
                                   * delta of 0 keeps isLike. The position must be below the list
                                   * size.
                                   */
                                  private void updateNeighborItem(int nNeighborPosition,int updateMode,final int nLikeCount){
                                      if(nNeighborPosition>=0){
                                          RouteWrapper routeWrapper = m_myFavoriteRoutesLinkedList.get(nNeighborPosition);
                                          routeWrapper.likeCount+=nLikeCount;
                                          if(nLikeCount>0)
                                              routeWrapper.isLike = "Y";
                                          else if(nLikeCount<0){
                                              routeWrapper.isLike = "N";
                                          }
                                          if(updateMode==UPDATE_MODE_ADD){
                                              routeWrapper.userFavorite="Y";
                                          }
                                          else if(updateMode==UPDATE_MODE_REMOVE){
                                              routeWrapper.userFavorite="N";
                                          }
                                          // The route fragment then redraws just that row.
                                          m_myFavoriteRoutesLinkedList.set(nNeighborPosition, routeWrapper);
                                          if(RouteNeighborFragment.getInstance()!=null)
                                              RouteNeighborFragment.getInstance().updateListViewItem(nNeighborPosition);
                                      }
                                  }


                                  /**
                                   * Binds the views and hides the favourite and challenge buttons,
                                   * which stay hidden on this screen.
                                   */
                                  private void findView() {
                                      mTabHost = (TabHost) findViewById(android.R.id.tabhost);
                                      mViewPager = (ViewPager) findViewById(R.id.pager);
                                      m_tvTitle = (TextView)findViewById(R.id.textView_title);
                                      m_imageBtnBack = (ImageButton)findViewById(R.id.imageButton_back);
                                      m_imageBtnBack.setOnClickListener(onBack);
                                      m_btnFavoriate = (Button)findViewById(R.id.button_favoriate);
                                      m_btnChallengesRoute = (Button)findViewById(R.id.button_challenges_route);
                                      m_btnFavoriate.setVisibility(View.GONE);
                                      m_btnChallengesRoute.setVisibility(View.GONE);
                                  }
                                  /**
                                   * setup must run before any tab is added. Tab 0 is the feed and
                                   * tab 1 the routes. Titles are then styled white at size 16 and
                                   * every tab gets the tab_height size; a ClassCastException ends
                                   * the styling loop early, but the heights are still set.
                                   */
                                  private void addTabHost() {
                                      String strFeedTitle = getString(R.string.user_news);
                                      String strRouteTitle = getString(R.string.user_route);
                                      mTabHost.setup();
                                      mTabsAdapter = new WorkoutDoneActivity.TabsAdapter(this, mTabHost, mViewPager);
                                      mTabsAdapter.addTab(mTabHost.newTabSpec(strFeedTitle).setIndicator(strFeedTitle),
                                                          FriendsFeedFragment.class, null);
                                      mTabsAdapter.addTab( mTabHost.newTabSpec(strRouteTitle).setIndicator(strRouteTitle),
                                                           RouteNeighborFragment.class, null);

                                      int totalTabs = mTabHost.getTabWidget().getChildCount();
                                      try {
                                          for(int j = 0; j < totalTabs; j++) {
                                              TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(j).findViewById(android.R.id.title);
                                              if(tv!=null){
                                                  tv.setTextColor(Color.parseColor("#ffffff"));
                                                  tv.setTextSize(16.0F);
                                              }
                                          }
                                      }
                                      catch(ClassCastException e){}

                                      mTabHost.setBackgroundColor(0xFF303030);
                                      for(int i=0; i<totalTabs; i++)
                                      {
                                          mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int)getResources().getDimension(R.dimen.tab_height);
                                      }
                                  }



                                  /**
                                   * Expects the intent to carry extras with "guid" and "nickname".
                                   * Both DTOs get this activity as their callback, and the routes
                                   * DTO gets m_myFavoriteRoutesLinkedList; this activity is passed
                                   * to the DB thread as the DBInterfaceBFO whose onDBThreadReady
                                   * runs the first feed query.
                                   */
                                  private void setinitial() {
                                      m_bUpdateFeed = false;
                                      final Intent intent = getIntent();
                                      m_strGuid = intent.getExtras().getString("guid");
                                      m_tvTitle.setText(intent.getExtras().getString("nickname"));
                                      Utils.addStrThreeDots(m_tvTitle);
                                      mFeedsDTO = new FeedsDTO();
                                      mFeedsDTO.setInterface(this);
                                      mRoutesDTO = new RoutesDTO();
                                      mRoutesDTO.setInterface(this);
                                      mRoutesDTO.setLinkedListRoute(m_myFavoriteRoutesLinkedList);
                                      MySportActivity.mDBBean.startDBThread(this,getString(R.string.friend_search_3));
                                  }


                                  /**
                                   * The flag is set before the request so that onResult parses the
                                   * reply with mRoutesDTO.
                                   */
                                  public void routesQuery(boolean bWaitcursor) {
                                      m_bSelFeedDTO = false;
                                      mRoutesDTO.routesQuery (m_strGuid,ROUTE_FAVORITE, bWaitcursor, MySportActivity.m_strSessionId, getString(R.string.friend_search_3));
                                  }

                                  public LinkedList<FeedWrapper> getFeedWrapperLinkedList() {
                                      return m_feedWrapperLinkedList;
                                  }
                                  public LinkedList<RouteWrapper> getMyFavoriteRoutesList() {
                                      return m_myFavoriteRoutesLinkedList;
                                  }



                                  /**
                                   * Records the row before getName reads it; the request code
                                   * comes back in onActivityResult, where only 0 is handled.
                                   */
                                  public void startRouteOverview(String routeId, int requestCode, int nClickPosition, String icon) {
                                      m_nClickPosition = nClickPosition;
                                      Intent intent = new Intent();
                                      intent.setClass(this, RouteOverviewActivity.class);
                                      intent.putExtra("routeId", routeId);
                                      intent.putExtra("requestCode", requestCode);
                                      intent.putExtra("iconURL", icon);
                                      intent.putExtra("name", getName());
                                      startActivityForResult(intent, requestCode);
                                  }


                                  /**
                                   * Returns "" when the position is past the end of the list, e.g.
                                   * position 5 with 3 routes.
                                   */
                                  private String getName()
                                  {
                                      String strName = "";
                                      if(m_nClickPosition<m_myFavoriteRoutesLinkedList.size()){
                                          strName = m_myFavoriteRoutesLinkedList.get(m_nClickPosition).name;
                                      }
                                      return strName;
                                  }

                                  /**
                                   * Same as the back key: sets a result if the feed needs
                                   * updating, then finishes.
                                   */
                                  private View.OnClickListener onBack = new View.OnClickListener() {
                                      @Override
                                      public void onClick(View arg0) {
                                          updateFeedsActivity();
                                          finish();
                                      }
                                  };

                                  /**
                                   * Runs the feed query on a new background thread; its UI updates
                                   * go through mMessageHandler.
                                   */
                                  public void downloadFeedData() {
                                      new Thread(new Runnable() {

                                                                 @Override
                                                                 public void run() {
                                                                     feedsQueryByMember();
                                                                 }
                                                             }).start();
                                  }

                                  /**
                                   * Both flags are set first: m_bDownloaded marks the download as
                                   * running, and m_bSelFeedDTO makes onResult parse with
                                   * mFeedsDTO.
                                   */
                                  private void feedsQueryByMember(){
                                      m_bDownloaded = true;
                                      m_bSelFeedDTO = true;
                                      if(m_bUpdateForm){
                                          m_bUpdateForm = false;
                                          m_lUpdateForm = 0;
                                          // The DTO points at m_temporaryList only for this
                                          // 40-item query from time 0, then back at
                                          // m_feedWrapperLinkedList; the handler then asks the
                                          // feed fragment to jump to its first item.
                                          mFeedsDTO.setLinkedListFeed(m_temporaryList);
                                          mFeedsDTO.feedsQueryByMember(m_strGuid, 0, NOTIFY_READ_COUNT*2, m_lUpdateForm, 0, false, MySportActivity.m_strSessionId, "");
                                          mFeedsDTO.setLinkedListFeed(m_feedWrapperLinkedList);
                                          mMessageHandler.sendEmptyMessage(HANDLER_JUMP_FRIST_ITEM);
                                      }
                                      else{
                                          // On an empty list m_lCreateFrom keeps its previous
                                          // value. Example: a last item with createTime 1000 gives
                                          // a 20-item query with createFrom 1000, followed by a
                                          // list update on the UI thread.
                                          if(m_feedWrapperLinkedList.size()>0){
                                              FeedWrapper feedWrapper =m_feedWrapperLinkedList.getLast();
                                              m_lCreateFrom = feedWrapper.createTime;
                                          }
                                          mFeedsDTO.feedsQueryByMember(m_strGuid, 0, NOTIFY_READ_COUNT, m_lUpdateForm, m_lCreateFrom, false, MySportActivity.m_strSessionId, "");
                                          mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_FEED);
                                      } }


                                  /**
                                   * Exposes m_bDownloaded; setDownloadStatus lets callers set it
                                   * directly.
                                   */
                                  public boolean getDownloadStatus() {
                                      return m_bDownloaded;
                                  }

                                  public void setDownloadStatus(boolean bDownloaded){
                                      m_bDownloaded = bDownloaded;
                                  }

                                  /**
                                   * Downloads through mFeedsDTO; the two-argument overload below
                                   * uses mRoutesDTO.
                                   */
                                  public Bitmap getDownLoadBitMap(String URL) {
                                      return mFeedsDTO.downLoadBitMap(URL);
                                  }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // On a back-key press a result may be set and the screen finishes; the event still goes on
        // to the superclass.
        if((event.getAction()==KeyEvent.ACTION_DOWN) && (event.getKeyCode()==KeyEvent.KEYCODE_BACK))
        {
            updateFeedsActivity();
            finish();
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Sets RESULT_OK with updateFeed true only when the main screen's current tab is 2 and the
     * feed fragment exists and reports isUpdateFeed; otherwise no result is set.
     */
    private void updateFeedsActivity()
    {
        if(MySportActivity.getInstance().getCurrentTab()==2){
            if(FriendsFeedFragment.getInstance()!=null){
                boolean bUpdate = FriendsFeedFragment.getInstance().isUpdateFeed();
                if(bUpdate){
                    Intent intent = new Intent();
                    intent.putExtra("updateFeed", true);
                    setResult(RESULT_OK, intent);
                }
            }
        }

    }

                                  public Bitmap getDownLoadBitMap(String URL, String fileName) {
                                      // Returns null for any URL that does not contain "http",
                                      // such as a relative path; otherwise mRoutesDTO downloads
                                      // it.
                                      if (URL.indexOf("http") < 0 ) return null;
                                      return mRoutesDTO.downLoadBitMap(URL);
                                  }

                                  /**
                                   * The first feed query runs here, on the calling thread, and
                                   * then the shared loading dialog is closed.
                                   */
                                  @Override
                                  public void onDBThreadReady() {
                                      feedsQueryByMember();
                                      MySportActivity.mDBBean.closeLoadingDialog();
                                  }

    /**
     * Asks for the next page in the background. Resetting m_lCreateFrom matters only on an empty
     * list, since otherwise feedsQueryByMember overwrites it from the last item.
     */
    public void updateFeed() {
        m_bDownloaded = true;
        m_bUpdateForm = false;
        m_lCreateFrom = 0;
        m_lUpdateForm = 0;
        downloadFeedData();
    }

    /**
     * Reloads the first page synchronously on the caller's thread and sets m_bUpdateFeed, so later
     * feed replies no longer trigger a routes query.
     */
    public void createFeed() {
        m_bDownloaded = true;
        m_bUpdateForm = true;
        m_lCreateFrom = 0;
        m_lUpdateForm = 0;
        m_bUpdateFeed = true;
        feedsQueryByMember();
    }

    public LinkedList<FeedWrapper> getTemporaryList() {
        return m_temporaryList;
    }

    /**
     * False until createFeed runs; onResult checks it before chaining into routesQuery.
     */
    private boolean m_bUpdateFeed = false;
}
