/*
 * Shows a summary of one route: distance, best time, sport type, map thumbnail and like state.
 * Views are found and wired in onCreateView, then filled by setInitial from onActivityCreated,
 * which takes the route from the running RouteOverviewActivity instance and the sport names from
 * MySportActivity. Like clicks change the shared RouteWrapper and a running like delta, and the
 * map screen returns its own delta through onActivityResult. The favorite and challenge buttons
 * send broadcasts instead of doing the work here. The fragment and the favorite button are also
 * held in static fields.
 */
package com.ixvinix.mhealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.RouteOverviewActivity;
import com.ixvinix.mhealth.activity.SportWorkoutMapActivity;
import com.ixvinix.mhealth.wrapper.RouteWrapper;
import com.solnonia.datamodel.Util;

/*----------------------------------------------------------------------------
|	public class RouteSummaryFragment:
|		This fragment shows a summary of a route
+---------------------------------------------------------------------------*/
public class RouteSummaryFragment extends Fragment{
	private TextView m_tvSportType;
	private TextView m_tvLike;
	private TextView m_tvDistance;
	private TextView m_tvBestScore;
	public static Button BTN_FAVORIATE;
	private Button m_btnChallengesRoute;
	private ImageView m_imageViewSportType;
	private ImageButton m_imageBtnLike;
	private ImageView m_imageViewMap;
	private RouteWrapper mRouteWrapper = null;
	/**
	 * Points to the live fragment between onCreate and onDestroy, otherwise null; getInstance
	 * returns it.
	 */
	public static RouteSummaryFragment m_instance = null;
	/**
	 * Net like change made here: onLike adds or subtracts one, while updateLike overwrites it with
	 * the delta returned by the map screen.
	 */
	private int m_nLikeCount = 0;
	/**
	 * Request code for the map screen; onActivityResult only handles this code, and only with
	 * RESULT_OK.
	 */
	private final int REQ_WORKOUT_MAP = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_instance = this;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.route_summary_fragment, container, false);
    	findView(view);
    	setListener();
    	
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setInitial();
    }
    
    @Override
	public void onDestroy()
	{
    	m_instance = null;
		super.onDestroy();
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
		super.onActivityResult(requestCode, resultCode, data);
		
		if( resultCode == Activity.RESULT_OK )
		{
			switch( requestCode )
			{
			// update the like button and like count
			case REQ_WORKOUT_MAP:
			    updateLike(data);
				break;
			}
		}
    }	
    
    // update the like button and like count up/down
    private void updateLike(final Intent data){
			
		// The returned delta replaces the running delta and is added to the total, e.g. count 10
		// with delta -1 gives 9 and isLike "N"; a missing extra reads as 0 and changes nothing.
		m_nLikeCount = data.getIntExtra("likeCount", 0);
		
		mRouteWrapper.likeCount += m_nLikeCount;
		// A positive delta marks the route as liked, a negative one as not liked; 0 keeps it.
		if(m_nLikeCount > 0){
			mRouteWrapper.isLike = "Y";
		}else if(m_nLikeCount < 0){
			mRouteWrapper.isLike = "N";
		}
		if(m_nLikeCount != 0){
		    updateLikeIcon();
		}
    }
    
    // draw the like icon
    private void updateLikeIcon(){

    	// Only the exact value "Y" shows the liked icon; any other value shows the plain one.
    	if (mRouteWrapper.isLike.equals("Y"))
			m_imageBtnLike.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_like));
		else
			m_imageBtnLike.setBackgroundDrawable(getResources().getDrawable(R.drawable.like));
		
		m_tvLike.setText(String.valueOf(mRouteWrapper.likeCount));
    }
    
    /**
     * Returns the net like delta, not the route's total like count.
     */
    public int getLikeCount(){
    	return m_nLikeCount;
    }
    
    public static RouteSummaryFragment getInstance() {
    	
    	return m_instance;
    }
    
    private void findView(final View view) {
    	
    	m_tvSportType = (TextView) view.findViewById(R.id.textView_sport_type);
    	m_tvLike = (TextView) view.findViewById(R.id.textView_like);
    	m_tvDistance = (TextView) view.findViewById(R.id.textView_distance);
    	m_tvBestScore = (TextView) view.findViewById(R.id.TextView_best_score);
    	BTN_FAVORIATE = (Button) view.findViewById(R.id.button_favoriate);
    	m_btnChallengesRoute = (Button) view.findViewById(R.id.button_challenges_route);
    	m_imageViewSportType = (ImageView) view.findViewById(R.id.imageView_sport_type);
    	m_imageBtnLike = (ImageButton) view.findViewById(R.id.imageButton_like);
    	m_imageViewMap = (ImageView) view.findViewById(R.id.imageView_map);
    	
    	// While the overview activity is running, the like controls are hidden, and on screens 320
    	// wide or less the map is set to 294 by 148.
    	if( RouteOverviewActivity.getInstance() != null)
        {
    		m_tvLike.setVisibility(View.GONE);
    		m_imageBtnLike.setVisibility(View.GONE);
    		
    		if( RouteOverviewActivity.getInstance().screenWidth <= 320)
    		{
    			ViewGroup.LayoutParams para = m_imageViewMap.getLayoutParams();
    			para.width = 294;
    			para.height = 148;
    			m_imageViewMap.setLayoutParams(para);
    		}
        }
    	
    	
    	// Visibility comes from a static field of RouteOverviewActivity, so it must hold a View
    	// visibility constant.
    	BTN_FAVORIATE.setVisibility(RouteOverviewActivity.FAVORITE_BTN_STATUS);
    }
    
    private void setListener() {
    	
    	m_imageViewMap.setOnClickListener(onMap);
    	m_imageBtnLike.setOnClickListener(onLike);
    	BTN_FAVORIATE.setOnClickListener(onFavoriate);
    	m_btnChallengesRoute.setOnClickListener(onChallengesRoute);
    }
    
    public void setInitial() {
    	
    	// get Route Wrapper Object
    	if( RouteOverviewActivity.getInstance() != null)
    	{
    		mRouteWrapper = RouteOverviewActivity.getInstance().getRouteWrapper();
    	}
    	    	
		if (mRouteWrapper != null) {
			// Distance is divided by 1000 and shown with two decimals, e.g. 12340 gives "12.34".
			m_tvDistance.setText(String.format("%.2f",(float)mRouteWrapper.distance/1000));

	    	// Stays 0, shown as 00:00:00, when no overview activity is running.
	    	long lBestRecordTime = 0;
			if( RouteOverviewActivity.getInstance() != null)
	        {
				lBestRecordTime = RouteOverviewActivity.getInstance().m_lBestRecordTime;
	        }
	    	
			// Seconds are split into hours, minutes and seconds, e.g. 3725 gives 01:02:05; hours
			// are not wrapped, so 100 or more shows three digits.
			m_tvBestScore.setText(String.format("%02d:%02d:%02d", lBestRecordTime/3600, (lBestRecordTime/60)%60, lBestRecordTime%60));
			
			// inital the like or unlike
			updateLikeIcon();
			
			// set sport Type name and icon
			setSportType(mRouteWrapper.sportTypeId);
			
			if( mRouteWrapper.bitmap != null)
				m_imageViewMap.setImageBitmap(mRouteWrapper.bitmap);
		}
    }
    
    private OnClickListener onMap = new OnClickListener() {
    	
		@Override
		public void onClick(View arg0) {
			
			Intent intent = new Intent();
			intent.setClass(RouteSummaryFragment.this.getActivity(), SportWorkoutMapActivity.class);
			intent.putExtra("selMode", 4);
			intent.putExtra("type", "ROUTE");
			intent.putExtra("workoutGuid", mRouteWrapper.routeId);
			// Started from the fragment so the result returns to this fragment's onActivityResult.
			RouteSummaryFragment.this.startActivityForResult(intent, REQ_WORKOUT_MAP);
		}
	};
    
    private OnClickListener onLike = new OnClickListener() {
	
		@Override
		public void onClick(View arg0) {
			
			// user cancel like, likeCount - 1
			if(mRouteWrapper.isLike.equals("Y")){
				
				mRouteWrapper.isLike = "N";
				mRouteWrapper.likeCount--;
				m_nLikeCount--;
			}
			// user like, likeCount + 1
			else{
				mRouteWrapper.isLike = "Y";
				mRouteWrapper.likeCount++;
				m_nLikeCount++;
			}
			
			updateLikeIcon();
			if( RouteOverviewActivity.getInstance() != null)
	        {
				RouteOverviewActivity.getInstance().onClickLike();
	        }
		}
	};
	
	private OnClickListener onFavoriate = new OnClickListener() {
	
		@Override
		public void onClick(View arg0) {
			// A progress dialog is opened on the overview activity before the broadcast, whose
			// receiver does the actual favoriting.
			Util.cls_openProgress(RouteOverviewActivity.getInstance(), RouteSummaryFragment.m_instance.getString(R.string.wait));
			sendAction("com.ixvinix.mhealth.activity.addFavoriateRoute");
		}
	};
	
	private OnClickListener onChallengesRoute = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			sendAction("com.ixvinix.mhealth.activity.ChallengesRoute");
		}
	};
	
	private void setSportType(long lSportTypeId) {
		
		if( MySportActivity.getInstance() != null)
		{
			// The sport type id is mapped to a list index to get its name, and the icon is then
			// looked up by that displayed name.
			int nSportTypeIndex = MySportActivity.getInstance().mSportType.getIdIndex((int) lSportTypeId);
			m_tvSportType.setText(MySportActivity.getInstance().mSportType.getName(nSportTypeIndex));
			m_imageViewSportType.setImageResource(MySportActivity.getInstance().mSportType.cls_getSportIcon(m_tvSportType.getText().toString()));
		}
    }
	
	public void sendAction(String action) {
		
		Intent intentAction = new Intent(action);
		// Needs the fragment to be attached, since getActivity supplies the context that sends the
		// broadcast.
		getActivity().sendBroadcast(intentAction);
	}
}
