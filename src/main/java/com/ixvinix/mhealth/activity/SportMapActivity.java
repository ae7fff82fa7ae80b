/*
 * Shows a workout on a Google map: today's track grows as a blue line, a chosen challenge route is
 * drawn in red with start and end pins, optional smartsign markers can be toggled, and a location
 * marker sits inside an accuracy circle. Track points, the challenge route, smartsign data and the
 * current position are all read from MySportActivity, through its instance and static fields.
 * updateMap is the public refresh: passing false appends only the new track points and moves the
 * location overlay, while passing true wipes the map through mapClear, so the next refresh
 * rebuilds the line from its first point. The two info boxes show items picked in
 * SportListViewActivity, and each choice is saved to SharedPreferences and restored on the next
 * create. The static m_instance lets other code reach the live activity; it is set in onCreate and
 * cleared in onDestroy.
 */
package com.ixvinix.mhealth.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ixvinix.mhealth.InfoBoxView;
import com.ixvinix.mhealth.R;
import com.view.SportListViewActivity;
import com.ixvinix.mhealth.bfo.SmartsignBFO;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.SmartsignWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.solnonia.datamodel.Util;

import java.util.LinkedList;
import java.util.List;

public class SportMapActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Holds the running activity; it is null before onCreate and again after onDestroy runs
     * clearData, so callers must null-check getInstance().
     */
    public static SportMapActivity m_instance = null;
    public static SportMapActivity getInstance(){
        return m_instance;
    }
    
    private ImageView m_imageViewSatellite;
    private ImageButton m_imageBtnMyLocation, m_imageBtnZoomIn, m_imageBtnZoomOut, m_imageBtnSportStart, m_imageBtnSwitchMap, m_imageBtnSmartsign; // ImageButton
    private InfoBoxView m_infoBoxView1, m_infoBoxView2; //建立InfoBoxView物件
    private LinearLayout m_sateLinearlayout; //建立LinearLayout物件
    /**
     * m_bFirstUpdateMap gets no initial value here; onCreate sets it true after Initial.
     * m_bUserMoveMap goes true on any drag and stops myLoaction from recentring until onResume or
     * the My Location button clears it.
     */
    private boolean m_bFirstUpdateMap, m_bUserMoveMap = false;
    private boolean m_bShowSmartsign = false;
    /**
     * Borrowed from MySportActivity the first time showChallengeData finds it null, and reused
     * after that.
     */
    private LinkedList<SmartsignWrapper> mSmartsignList = null;
    private SmartsignBFO mSmartsignBFO = null;
    /**
     * Copied from MySportActivity only once, and only when that list is non-empty; later calls
     * keep this reference.
     */
    private LinkedList<TrackPointsWrapper> m_SelectRouteTrackList = null;
    
    /**
     * Null when the map fragment gives no map, and after clearData; the drawing helpers call it
     * without a null check.
     */
    public GoogleMap mMapView = null; //GoogleMap v2
    
    private Tracker m_Tracker;           // GA Tracker
    /**
     * INFOBOX_1 and INFOBOX_2 are the request codes for the info-box picker and also the keys for
     * setPreferences; TAB_SPORT_START is the tab passed to MySportActivity.setCurrentTab.
     */
    private final int INFOBOX_1 = 100, INFOBOX_2 = 101, TAB_SPORT_START = 0;
    /**
     * Starts at 17; the zoom buttons first read it back from the camera, so pinch zooms are taken
     * into account.
     */
    private int m_nZoom = 17;
    private boolean m_bMapMode;           //default false ,normal     
    private static int mCount; //計數變數
    private Marker m_markerStart = null, m_markerEnd = null;
    /**
     * Index of the next track point to append in polylineMap; -1 means the blue polyline must be
     * created again, which is the starting state and what mapClear sets.
     */
    private int m_nPointIndex = -1;
    /**
     * Bounding box of today's track, where 0.0 means not seeded yet; polylineMap seeds it from
     * point 0.
     */
    private double m_dMinLng, m_dMaxLng, m_dMinLat, m_dMaxLat;
    /**
     * Centre of that bounding box; the My Location button pans here only when both values are
     * non-zero.
     */
    private double m_dLatCenterPoint = 0.0, m_dLngCenterPoint = 0.0;    //目前中心點經緯度
    private Polygon m_drawCircle = null; // circle
    private Polyline m_polyline = null, m_selRoutePolyline = null;  //畫route
    private Marker m_selRouteStartMarker = null, m_selRouteEndMarker = null;
    private Marker m_MyLoction;         // marker
    /**
     * True once m_MyLoction exists on the map; mapClear resets it so the next
     * createMyLoctionOverlay adds a fresh marker.
     */
    private boolean m_createMyLoction = false;  // my location use
    /**
     * Together with m_centerLatLng, records the last circle drawn so createCirclePolygon can skip
     * a redraw when nothing changed.
     */
    private double m_dRadius=-1;            // Specify radius of the circle being drawn.
    private LatLng m_centerLatLng = null;   // Specify center of the circle
    
    // Google play service
    private final static int
            CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private GoogleApiClient mGoogleApiClient;
    
    PolylineOptions m_options = new PolylineOptions();    //劃線物件
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Set before findView and Initial so that calls made during setup can already reach this
        // instance.
        m_instance = this;
        
        setContentView(R.layout.sport_map_older);
        m_Tracker = Utils.GAEasyTracker(this);
        // Must come before Initial, because Initial uses the smartsign button and info boxes found
        // here, and showMapView later needs mapLayout.
        findView();
        Initial();
        // Set after Initial, so the first non-clearing updateMap call applies m_nZoom once.
        m_bFirstUpdateMap = true;
        myLoaction();
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any move gesture dispatched to the activity counts as the user moving the map. The flag
        // is set before super, so it still takes effect when a child view consumes the event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                m_bUserMoveMap = true;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.clearData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        AppEventsLogger.activateApp(this, "FACEBOOK_APP_ID");
        super.onResume();
        // Each resume turns auto-centring back on, then shows the map layout after showMapView's
        // 200 ms delay.
        m_bUserMoveMap = false;
        showMapView(true);
        Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "onResume", Util.LogBlue, false);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the map layout at once, with no delay, unlike the show path.
        showMapView(false);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Adds or moves the location overlay only when Play services reports success and a map
        // exists.
        if (isGooglePlayServicesAvailable() && mMapView != null)
        {
            createMyLoctionOverlay();
        }
    }

    /*
     * Handle the InfoBox item selected in SportListViewActivity
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves the info boxes unchanged.
        if (RESULT_OK == resultCode) {
            // get result code
            int nId = data.getIntExtra("id", -1); //使用intent傳遞資料
            // Shows the picked item and saves it, so getPreferences restores the same choice next
            // time; an id missing from the result arrives as -1.
            if (INFOBOX_1 == requestCode) { //判斷是否為回傳requestcode
                // setting infobox view
                setInfoBoxView(m_infoBoxView1, nId);
                setPreferences(INFOBOX_1, nId); //設定點選之後的id
            } else if (INFOBOX_2 == requestCode) {
                setInfoBoxView(m_infoBoxView2, nId);
                setPreferences(INFOBOX_2, nId);
            }
        }
    }
    
    /*
     * Verify that Google Play services is available
     * before making a request.
     *
     * @return true if Google Play services is available,
     * otherwise false
     */
    private boolean isGooglePlayServicesAvailable() {
        // Only ConnectionResult.SUCCESS counts; every other result returns false without prompting
        // the user.
        boolean bAvailable = false;
        // Check that Google Play services is available
        int nResult =
                GooglePlayServicesUtil.
                        isGooglePlayServicesAvailable(this);
        // If Google Play services is available
        if (ConnectionResult.SUCCESS == nResult) {
            Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "Location Updates, Google Play services is available.", Util.LogBlue, false);
            bAvailable = true;
        }
        return bAvailable;
    }
    /**
     * On connect, draws or moves the location overlay; on suspension, only shows a toast.
     */
    GoogleApiClient.ConnectionCallbacks mGoogleConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnectionSuspended(int i) {
            Toast.makeText(m_instance, "Disconnected. Please re-connect.",
                    Toast.LENGTH_SHORT).show();
        }

        // GoogleApiClient - 生命週期

        @Override
        public void onConnected(Bundle bundle) {

            createMyLoctionOverlay();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the map and switches MySportActivity to the start tab. Returning true stops
        // the default back handling, so the activity is not finished.
        boolean bSupress = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showMapView(false);
            if(MySportActivity.getInstance() != null)
                MySportActivity.getInstance().setCurrentTab(TAB_SPORT_START);
            bSupress = true;
        } else {
            bSupress = super.onKeyDown(keyCode, event);
        }
        return bSupress;
    }

    private void findView()
    {
        // Initial returns early when this map is null, so every map setup depends on this lookup.
        mMapView = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        // 建立View的物件
        m_sateLinearlayout = (LinearLayout) this.findViewById(R.id.sate_linearlayout);
        m_imageViewSatellite = (ImageView) this.findViewById(R.id.imageView_satellite);
        m_imageBtnMyLocation = (ImageButton) this.findViewById(R.id.imageButton_my_location); 
        m_imageBtnZoomIn = (ImageButton) this.findViewById(R.id.imageButton_map_big);
        m_imageBtnZoomOut = (ImageButton) this.findViewById(R.id.imageButton_map_small);
        m_imageBtnSportStart = (ImageButton) this.findViewById(R.id.imageButton_sport_start);
        m_imageBtnSwitchMap = (ImageButton) this.findViewById(R.id.imageButton_switch_map);
        m_imageBtnSmartsign = (ImageButton) this.findViewById(R.id.ImageButton_smartsign);
        m_infoBoxView1 = (InfoBoxView) this.findViewById(R.id.info_box_1);
        m_infoBoxView2 = (InfoBoxView) this.findViewById(R.id.info_box_2);
        
        m_infoBoxView1.setLayoutColor();
        m_infoBoxView2.setLayoutColor();
        
        // 加入Listener監聽
        m_imageBtnSportStart.setOnClickListener(this);
        m_imageBtnMyLocation.setOnClickListener(this);
        m_imageBtnZoomOut.setOnClickListener(this);
        m_imageBtnZoomIn.setOnClickListener(this);
        m_infoBoxView1.setOnClickListener(this);
        m_infoBoxView2.setOnClickListener(this);
        m_imageBtnSwitchMap.setOnClickListener(this);
        m_imageBtnSmartsign.setOnClickListener(this);
        // Hidden at first; showChallengeData shows it only when the smartsign list is non-empty.
        m_imageBtnSmartsign.setVisibility(View.GONE);
        // showMapView posts to and hides this layout, so it must not run before findView.
        mapLayout = (LinearLayout)findViewById(R.id.layout_map);
    }
    
    private void Initial()  //初始化
    {
        // Without a map, nothing else in setup runs: no zoom, no saved info boxes, no challenge
        // route, no satellite icon.
        if(mMapView == null)
            return;

            mMapView.getUiSettings().setZoomControlsEnabled(false); //關閉縮放按鈕

	        setMoveCamera(CameraUpdateFactory.zoomTo(m_nZoom));

	        mMapView.getUiSettings().setCompassEnabled(false);
            m_bMapMode=false;   //default mode normal
	        mMapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
	        // Intial item state
	        getPreferences(); //取得預設值

            // 顯示挑戰資料
            showChallengeData();
	        showData();	//重新顯示資料

            // The satellite icon is set only when MySportActivity exists and reports GPS as open.
            if(MySportActivity.getInstance()!=null)
                if(MySportActivity.getInstance().IsOpenGPS()){
                    updteSatellite(MySportActivity.getInstance().getSatelliteStatus(MySportActivity.getInstance().getSatelliteCount()));
                }
    }
    //顯示挑戰資料
    public void showChallengeData(){
	        // Wipes every overlay, including today's track and the location marker, and resets the
	        // index and flag so the next polylineMap and createMyLoctionOverlay build them again.
	        mapClear();
	        if(MySportActivity.getInstance() != null
                    && MySportActivity.getInstance().m_SelectRouteTrackList != null){  //無挑戰路線返回
                // Never refreshed once set, so a route replaced later in MySportActivity is not
                // picked up here.
                if(MySportActivity.getInstance().m_SelectRouteTrackList.size()>0 && m_SelectRouteTrackList == null)
                    m_SelectRouteTrackList = MySportActivity.getInstance().m_SelectRouteTrackList;
		        if(m_SelectRouteTrackList != null)
		        {
    			    PolylineOptions options = new PolylineOptions();
		        	// Point 0 moves the camera and gets the start pin, and the last point gets the
		        	// end pin. For 3 points: start pin at 0, end pin at 2, and a red line through
		        	// all 3. A 1-point route gets only the start pin and no line.
		        	for(int i = 0; i < m_SelectRouteTrackList.size(); i++)
		        	{
                        TrackPointsWrapper trackPointsWrapper = m_SelectRouteTrackList.get(i);
		        		LatLng latLng = new LatLng(trackPointsWrapper.lat, trackPointsWrapper.lng);
                        if(i==0) // 0 點為開始點
			        	{	//第一筆資料時 設定開始點 & start point
		        			setMoveCamera(CameraUpdateFactory.newLatLng(latLng));
		        			m_markerStart = mMapView.addMarker(new MarkerOptions()
		        			    .position(latLng)
		        			    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_start)));
				        }
                        else if (i == m_SelectRouteTrackList.size() - 1) // 結束點 End point
				        {
					        m_markerEnd = mMapView.addMarker(new MarkerOptions()
		        			    .position(latLng)
		        			    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_end)));
					    }
				        // Width, colour and geodesic are set again on every pass; only the added
				        // point builds up.
				        options.add(latLng).width(12).color(Color.parseColor("#FF0000")).geodesic(true);
                    }
                    if (m_SelectRouteTrackList.size() > 1)
			        {
				        m_selRoutePolyline = mMapView.addPolyline(options);
			        }
                    //==main_map 第一次進入 無mSmartsignList 因此要重新抓取mSmartsignList
                    if (mSmartsignList == null) {
                        // This line is inside the MySportActivity null check above, so the
                        // instance is non-null here.
                        mSmartsignList = MySportActivity.getInstance().mSmartsignList;
                    }
			        if(mSmartsignList != null)	//感應路燈標記座標
			        {
				        // An empty list hides the toggle button and returns; the marker loop is
				        // the last step, so nothing else is skipped.
				        if(mSmartsignList.size() == 0){
					        m_imageBtnSmartsign.setVisibility(View.GONE);
					        return;
				        }
                        m_imageBtnSmartsign.setVisibility(View.VISIBLE);
				        // Created once and reused; it picks each marker's icon from its
				        // smartsignId.
				        if(mSmartsignBFO == null)
                            mSmartsignBFO = new SmartsignBFO();
				        for(int i = 0; i < mSmartsignList.size(); i++)
				        {
                            SmartsignWrapper smartsignWrapper = mSmartsignList.get(i);
					        LatLng latLng = new LatLng(smartsignWrapper.lat, smartsignWrapper.lng);
					        // A new marker replaces the wrapper's reference each run, since
					        // mapClear has already removed the previous one.
					        smartsignWrapper.marker = mMapView.addMarker(new MarkerOptions()
	        				    .position(latLng)
	        				    .anchor(0.5f, 0.5f));
					        smartsignWrapper.marker.setTitle(smartsignWrapper.stringName);
                            mSmartsignBFO.setMarkerIcon(smartsignWrapper.marker, smartsignWrapper.smartsignId);
					        // Markers start hidden; the smartsign button toggles them all
					        // together.
					        smartsignWrapper.marker.setVisible(false);
				        }
			        }
		        }
            }
    }
    
    /**
     * Removes the challenge route line and pins and hides the smartsign button; the smartsign
     * markers themselves stay on the map.
     */
    public void clearSelRoute() //清除選取路徑
    {
	    if(m_selRoutePolyline != null)
	    {
	    	m_selRoutePolyline.remove();
	    	m_selRoutePolyline = null;
	    }
	    if(m_selRouteStartMarker != null)
	    {
	    	m_selRouteStartMarker.remove();
	    	m_selRouteStartMarker = null;
	    }
	    if(m_selRouteEndMarker != null)
	    {
	    	m_selRouteEndMarker.remove();
	    	m_selRouteEndMarker = null;
	    }
        if (m_markerStart != null) {
            m_markerStart.remove();
            m_markerStart = null;
        }
        if (m_markerEnd != null) {
            m_markerEnd.remove();
            m_markerEnd = null;
        }
	    m_imageBtnSmartsign.setVisibility(View.GONE);
    }
    
    /**
     * Appends the track, then places the location overlay; polylineMap expects
     * MySportActivity.getInstance() to be non-null.
     */
    private void showData() //顯示即時資料
    {
    	polylineMap();	//顯示點
        createMyLoctionOverlay();
    }
    
    /**
     * Runs from onDestroy; after it, getInstance() returns null and the map reference is dropped.
     */
    private void clearData()
    {
        mMapView = null;
        m_instance = null;
    }
    
    /**
     * true only clears the map, without redrawing; false zooms once on the first call, appends the
     * track and moves the location overlay. The info boxes refresh in both cases, even when the
     * map or MySportActivity is missing.
     */
    public void updateMap(boolean bClear) //更新GPS座標
    {
    	if(mMapView != null && MySportActivity.getInstance() != null)    //GoogleMap
    	{
    		if(bClear)
    		{
    			mapClear();
    		}
   	 		else
   	 		{
   	 			if(m_bFirstUpdateMap)
   	 			{
   	 				m_bFirstUpdateMap = false;
   	 				setMoveCamera(CameraUpdateFactory.zoomTo(m_nZoom));
   	        	}
   	 			polylineMap();	//劃線
           		createMyLoctionOverlay();
       		}
    	}
        updateInfoBox();
    }
    
    public void updateInfoBox() //更新InfoBox
    {
        // Both views come from findView, so neither is null once onCreate has run.
        if(m_infoBoxView1 != null && m_infoBoxView2 != null)
        {
        	m_infoBoxView1.update();
		    m_infoBoxView2.update();
        }
    }
    
    /**
     * Adds only the points not yet drawn to the blue line and keeps the bounding box and its
     * centre up to date.
     */
    private void polylineMap()
    {
	    LinkedList<TrackPointsWrapper> reedTrackList = MySportActivity.getInstance().m_TodayTrackList;
	    if(reedTrackList != null)
	    {
			int nTrackSize = reedTrackList.size();
			// A new empty line is created, and the bounds and index are reset, so all points are
			// drawn again from 0.
			if(m_nPointIndex < 0)	//需清除Track
			{
				PolylineOptions options = new PolylineOptions();
				m_dMinLng = 0.0f;
	    		m_dMaxLng = 0.0f;
	    		m_dMinLat = 0.0f;
	    		m_dMaxLat = 0.0f;
				m_nPointIndex = 0;
	        	m_polyline = mMapView.addPolyline(options);
	        	m_polyline.setWidth(12);
	        	m_polyline.setColor(Color.parseColor("#32B4E5"));
	        	m_polyline.setGeodesic(true);
			}
	        // New points are added to this list and written back with setPoints below.
	        List<LatLng> list = m_polyline.getPoints();
			// Resumes from the saved index: with 5 points drawn and 8 in the list, i runs from 5
			// to 7.
			for(int i = m_nPointIndex; i < nTrackSize; i++)
			{
                TrackPointsWrapper trackPointsWrapper = reedTrackList.get(i);
                LatLng latLng = new LatLng( trackPointsWrapper.lat,  trackPointsWrapper.lng);
	        	// The box grows only after all four bounds are non-zero, so point 0 skips this
	        	// test and seeds the bounds just below. A coordinate exactly equal to 0.0 leaves
	        	// the bounds unseeded.
	        	if(!(m_dMaxLat == 0.0f) && !(m_dMinLat == 0.0f) && !(m_dMaxLng == 0.0f)&& !(m_dMinLng == 0.0f))	//各點之最大最小座標
	        	{
	        		if(m_dMaxLat <  trackPointsWrapper.lat)		//最大緯度
                        m_dMaxLat =  trackPointsWrapper.lat;
	        		if(m_dMinLat >  trackPointsWrapper.lat)		//最小緯度
                        m_dMinLat =  trackPointsWrapper.lat;
	        		if(m_dMaxLng <  trackPointsWrapper.lng)		//最大經度
                        m_dMaxLng =  trackPointsWrapper.lng;
	        		if(m_dMinLng >  trackPointsWrapper.lng)		//最小经度
                        m_dMinLng =  trackPointsWrapper.lng;
	        	}
	        	// The start pin and camera move happen only on a rebuild that starts at point 0,
	        	// not on later appends.
	        	if(i == 0)	//第一筆資料時 設定開始點
	        	{
                    m_dMaxLat = m_dMinLat =  trackPointsWrapper.lat;
                    m_dMaxLng = m_dMinLng =  trackPointsWrapper.lng;
	        		setMoveCamera(CameraUpdateFactory.newLatLng(latLng));
					mMapView.addMarker(new MarkerOptions()
					    .position(latLng)
					    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_start)));
	        	}
	        	String.valueOf((int) trackPointsWrapper.distance);
	        	list.add(latLng);
			}
			// The next call starts from here, so points already drawn are not added again.
			m_nPointIndex = nTrackSize;
			if(reedTrackList.size() > 0)
			{
				m_polyline.setPoints(list);
				// Midpoint of the box: a min of 25.0 and a max of 25.2 give 25.1. The longitude
				// line gives the same midpoint, written as max minus half the range.
				m_dLatCenterPoint = m_dMinLat + (m_dMaxLat - m_dMinLat) / 2; 
    			m_dLngCenterPoint = m_dMaxLng - (m_dMaxLng - m_dMinLng) / 2;
    		}
			else
			{
				// An empty track zeroes the centre, so the My Location button skips the move to
				// the centre.
				m_dLatCenterPoint = m_dLngCenterPoint = 0;
    		}
		}
    }
    
    /**
     * Animates to MySportActivity's static current position at zoom 17, unless the map is missing
     * or the user has dragged it since the last resume or My Location press.
     */
    public void myLoaction()
    {
	    if(mMapView == null || m_bUserMoveMap)	//取得我的座標
		    return;
	    LatLng latLng = new LatLng(MySportActivity.m_dCurrentLatitude, MySportActivity.m_dCurrentLongitude);
	    CameraPosition cameraPosition = new CameraPosition.Builder()
        .target(latLng)      // Sets the center of the map to location user
        .zoom(17)                   // Sets the zoom
        .build();                   // Creates a CameraPosition from the builder
	    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition); 
	    mMapView.animateCamera(cameraUpdate);
    }
    
    /**
     * The first call adds the marker and circle; later calls move the marker and redraw the circle
     * with the current accuracy. It expects mMapView to be non-null.
     */
    private void createMyLoctionOverlay()	//取得圓座標
    {
	    if(!m_createMyLoction)
	    {
            m_createMyLoction = true;
	        final LatLng latLng = new LatLng(MySportActivity.m_dCurrentLatitude, MySportActivity.m_dCurrentLongitude);
	        m_MyLoction =  mMapView.addMarker(new MarkerOptions()
	    						.position(latLng)
	    						.anchor(0.5f, 0.5f)
	    						.icon(BitmapDescriptorFactory
	    								.fromResource(R.drawable.ic_maps_indicator_current_position)));
	        createCirclePolygon(latLng, MySportActivity.m_fCurrentAccuracy);
	    }
	    else
	    {
	    	LatLng latLng = new LatLng(MySportActivity.m_dCurrentLatitude, MySportActivity.m_dCurrentLongitude);
	    	m_MyLoction.setPosition(latLng);

            createCirclePolygon(latLng, MySportActivity.m_fCurrentAccuracy);
	    }
    }
    
    /**
     * Returns early when both centre and radius are unchanged. A moved centre also recentres the
     * camera through myLoaction, which itself does nothing after a user drag. A change of radius
     * alone redraws the circle without moving the camera.
     */
    private void createCirclePolygon(LatLng center, double radius)
    {
    	if(m_centerLatLng != null)
    	{
    		if(m_dRadius == radius && center.latitude == m_centerLatLng.latitude && center.longitude == m_centerLatLng.longitude)
    			return;
    		if(center.latitude != m_centerLatLng.latitude || center.longitude != m_centerLatLng.longitude)
    			myLoaction();
    	}
    	m_centerLatLng = center;
    	m_dRadius = radius;
    	// Each call past the guard replaces the previous circle. mapClear() also removes it,
    	// through GoogleMap.clear().
    	if(m_drawCircle != null)
    		m_drawCircle.remove();
    	PolygonOptions options = new PolygonOptions();
    	// Turns the radius into an angle by dividing by Earth's mean radius in metres, so the
    	// radius is treated as metres: 20 m gives about 3.1e-6 rad, or about 0.00018 degrees.
    	double dAngular = radius / 6371000.0;
    	// Draws a 36-vertex ring, one vertex every 10 degrees. The longitude offset is divided by
    	// cos(latitude) because longitude degrees shrink away from the equator; at latitude 60,
    	// cos is 0.5, so that offset doubles.
    	for(int i = 0; i < 360; i += 10)
    	{
    		double dRad = Math.toRadians(i);
    		double lat = center.latitude + Math.toDegrees(dAngular) * Math.cos(dRad);
    		double lng = center.longitude + Math.toDegrees(dAngular) * Math.sin(dRad) / Math.cos(Math.toRadians(center.latitude));
    		options.add(new LatLng(lat, lng));
    	}
    	m_drawCircle = mMapView.addPolygon(options);
    	m_drawCircle.setStrokeWidth(10);
    	m_drawCircle.setStrokeColor(Color.BLUE);
    }
    
    /**
     * The argument is a drawable resource id, applied as the satellite view's background.
     */
    public void updteSatellite(int nDrawable)
    {
        m_imageViewSatellite.setBackgroundResource(nDrawable);
    }
    
    //title menu infolbox
    private void getPreferences()	//取得預設InfoBox值
    {
        // The same preferences file and keys that setPreferences writes; with nothing saved, box 1
        // shows id 1 and box 2 shows id 2.
        SharedPreferences settings = getSharedPreferences("System setting", MODE_PRIVATE);
        int nInfoBoxId = settings.getInt("SportMap infobox1", 1);
        int nInfoBox2Id = settings.getInt("SportMap infobox2", 2);
        setInfoBoxView(m_infoBoxView1, nInfoBoxId);
	    setInfoBoxView(m_infoBoxView2, nInfoBox2Id);
    }
    
    /**
     * commit() writes at once; any mode other than the two info-box codes is ignored.
     */
    private void setPreferences(int nMode, int nId) //設定新id
    {
        SharedPreferences settings = getSharedPreferences("System setting", MODE_PRIVATE);

        if (nMode == INFOBOX_1) {
            settings.edit().putInt("SportMap infobox1", nId).commit();
        } else if (nMode == INFOBOX_2) {
            settings.edit().putInt("SportMap infobox2", nId).commit();
        }
    }

    /**
     * Sets the item id first, so update() draws the newly chosen item.
     */
    public void setInfoBoxView(InfoBoxView infoBox, int nId)
	{
		infoBox.setInfoId(nId);
		infoBox.update();
	}
    
    /**
     * While this listener is set, a map tap collapses MySportActivity's menu if the menu is out;
     * OnTouchListenerClose removes the listener.
     */
    public void OnTouchListener()	//Map OnTouch事件
    {
	    mMapView.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng position) {
				if(MySportActivity.getInstance() != null && MySportActivity.getInstance().m_bMenuOut)
                    MySportActivity.getInstance().Animation();
            }
	    });
    }		
    public void OnTouchListenerClose()
    {
    	mMapView.setOnMapClickListener(null);
    }
    
    @Override	//按鈕觸發事件
    public void onClick(View v) {
	    // While the menu is out, any click only collapses it, and the button's own action does not
	    // run.
	    if(MySportActivity.getInstance() != null && MySportActivity.getInstance().m_bMenuOut)
        {
		    MySportActivity.getInstance().Animation();
	    }
        else if (v.getId() == m_infoBoxView1.getId() || v.getId() == m_infoBoxView2.getId())
        {  //InfoBoxView的按鈕觸發
	        Intent intent = new Intent();
	        intent.setClass(SportMapActivity.this, SportListViewActivity.class);
	        Resources res = getResources();
	        intent.putExtra("title", getString(R.string.tv_show_info));
	        intent.putExtra("content", res.getStringArray(R.array.info_box_title));
	        //=== start activity Result ===
	        if (v.getId() == m_infoBoxView1.getId()) {   //判斷是否點到InfoBox
	            startActivityForResult(intent, INFOBOX_1);
	        } else if (v.getId() == m_infoBoxView2.getId()) {
	            startActivityForResult(intent, INFOBOX_2);
	        }
        }
        else if (v.getId() == m_imageBtnZoomIn.getId()) //縮放功能
        {
            // Reads the live zoom and truncates it, so 16.7 becomes 16 and the step zooms to 17.
            m_nZoom = (int) mMapView.getCameraPosition().zoom;
            if (m_nZoom <= mMapView.getMaxZoomLevel()) {
                m_nZoom++;
                setMoveCamera(CameraUpdateFactory.zoomTo(m_nZoom));
            }
        }
        else if (v.getId() == m_imageBtnZoomOut.getId())
        {
			m_nZoom = (int)mMapView.getCameraPosition().zoom;
			if(m_nZoom >= mMapView.getMinZoomLevel())
			{
				m_nZoom--;
				setMoveCamera(CameraUpdateFactory.zoomTo(m_nZoom));
			} 	
        }
        else if (v.getId() == m_imageBtnSwitchMap.getId())
        {
            // false means a normal map with a transparent bar, true means a hybrid map with a
            // white bar behind the satellite icon.
            m_bMapMode =!m_bMapMode;  //modestatus
            System.gc();
            if(!m_bMapMode)    //false=> Map_normal  ,true => Map_hybrid
            {
                mMapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                m_sateLinearlayout.setBackgroundColor(Color.TRANSPARENT);
            }
            else
            {
                mMapView.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                m_sateLinearlayout.setBackgroundColor(Color.WHITE);
            }
                
        }
        else if (v.getId() == m_imageBtnMyLocation.getId()) //我的座標
        {
        	// Turns auto-centring back on, then moves the camera in up to three steps, and the
        	// later steps win.
        	m_bUserMoveMap = false;
        
        	if(MySportActivity.getInstance() != null){
                MySportActivity.getInstance().getFirstPoint();  //取得第一點
            }
	        // First pans to the centre of today's track, when one has been computed.
	        if(m_dLatCenterPoint != 0.0 && m_dLngCenterPoint != 0.0)  //移至路線中心點
	        {
	        	LatLng latLng = new LatLng(m_dLatCenterPoint, m_dLngCenterPoint);
	        	setMoveCamera(CameraUpdateFactory.newLatLng(latLng));
	        }
	        // Skipped when MySportActivity or its today track list is missing.
	        if(MySportActivity.getInstance() != null && MySportActivity.getInstance().m_TodayTrackList != null
	                && MySportActivity.getInstance().m_TodayTrackList.size() == 0)
	        {
	        	// With an empty track, centres on the current position and moves the marker; this
	        	// needs m_MyLoction to have been created already.
	        	myLoaction();
	        	final LatLng latLng = new LatLng(MySportActivity.m_dCurrentLatitude, MySportActivity.m_dCurrentLongitude);
	        	m_MyLoction.setPosition(latLng);
	        }
	        // Last, fits all drawn points with 50 px padding when there are at least 2, overriding
	        // the earlier pans.
	        if(m_polyline != null)  //需劃線
	        {
		        List<LatLng> list = m_polyline.getPoints();
    			LatLngBounds.Builder bc = new LatLngBounds.Builder();
	            for(LatLng item : list)
	            {
	                bc.include(item);   //將bounds内麵的包框
	            }
	            if(list.size() > 1) //路線多於一點 （線）
	            {
	                setMoveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), 50));
	            }
	        }
        }
        else if(v.getId() == m_imageBtnSportStart.getId())	//MapView按鈕
        {
        	// Same as Back: hide the map and switch MySportActivity to the start tab.
        	showMapView(false);
	        if(MySportActivity.getInstance() != null)
                MySportActivity.getInstance().setCurrentTab(TAB_SPORT_START);
        }
        else if (v.getId() == m_imageBtnSmartsign.getId()) {
            // Toggles the visibility of every smartsign marker; the button is visible only after
            // showChallengeData found a non-empty list, so mSmartsignList is set by then.
            m_bShowSmartsign = (m_bShowSmartsign)? false : true;
        	for(int i = 0; i < mSmartsignList.size(); i++) {
                SmartsignWrapper smartsignWrapper = mSmartsignList.get(i);
                if(smartsignWrapper.marker != null){
                    smartsignWrapper.marker.setVisible(m_bShowSmartsign);
                }
	        } 
        }
        
    }
    
    View mapLayout;
	/**
	 * Showing is posted on mapLayout with a 200 ms delay, while hiding takes effect immediately.
	 */
	public void showMapView(boolean bShow){
		if(bShow){
			mapLayout.postDelayed(new Runnable(){
				public void run(){
					mapLayout.setVisibility(View.VISIBLE);
				}
			},200);
		}
		else{
			mapLayout.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Only boxes showing item id 5, 2 or 9 are refreshed here; boxes showing any other id are left
	 * as they are.
	 */
	public void realTimeInfoBox(){
		if(m_infoBoxView1.getInfoId() == 5 
			|| m_infoBoxView1.getInfoId() == 2
			|| m_infoBoxView1.getInfoId() == 9){
			m_infoBoxView1.update();
		}
		if(m_infoBoxView2.getInfoId() == 5 
				|| m_infoBoxView2.getInfoId() == 2
				|| m_infoBoxView2.getInfoId() == 9){
				m_infoBoxView2.update();
		}
	}
	
	
	// Camera moving
	private void setMoveCamera(CameraUpdate update)
	{
		// Jumps at once, unlike the animated camera move in myLoaction.
		mMapView.moveCamera(update);
	}
	
	/**
	 * m_drawCircle is nulled because GoogleMap.clear() removes the polygon, so createCirclePolygon
	 * must not call remove on it. The flag and index are reset so the location marker and track
	 * line are built again.
	 */
	private void mapClear(){
		m_drawCircle = null;
		m_createMyLoction = false;
		m_nPointIndex = -1;
		if(mMapView != null)
			mMapView.clear();
	}
}
