/*
 * Displays the summary of one workout and lets the user adjust parts of it. setTextview copies the
 * WorkoutWrapper held by WorkoutDoneActivity into the labels, swapping rows and units by sport
 * type and by whether the workout is finished. The track is drawn on a Google map that arrives
 * asynchronously through onMapReady, and the m_bSummaryCreate and m_bCreateMap flags decide which
 * path draws it and when. Edits to distance, time and calorie come from a wheel dialog, while
 * remarks and check-ins come back through onActivityResult. Each edit is written into the wrapper
 * and handed back to WorkoutDoneActivity, and remark and check-in changes are also sent through
 * CLS_workOutAPI.
 */
package com.ixvinix.mhealth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrario.util.Calorie;

import com.custom.wheel.Custom_pickT;
import com.custom.wheel.Interface_pick_Data;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ixvinix.connect.server.api.CLS_workOutAPI;
import com.ixvinix.mhealth.FourSquare.FourSquareActivity;
import com.ixvinix.mhealth.activity.AlbumActivity;
import com.ixvinix.mhealth.activity.DescriptionActivity;
import com.ixvinix.mhealth.activity.FriendsSearchActivity;
import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.WorkoutDoneActivity;
import com.ixvinix.mhealth.bfo.GridViewBFO;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutTagWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.datamodel.Util;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint({ "CutPasteId", "DefaultLocale",  })
public class SummaryFragment extends Fragment implements  Interface_pick_Data,OnMapReadyCallback
{
	/*=====================
	 * 
	 * Define Variable 
	 * 
	 *=====================*/	
		private static final int FRIENDS_THE_SAME_PLACE = 4;
		// Chooses both how challengeDialog lays out its wheels and how its OK handler reads them
		// back, so it must be set before challengeDialog is called, as the distance and calorie
		// click listeners do.
		private int m_nMode ; 			// 0:距離 , 1:時間 , 2:卡路里
		
		private ImageView m_imageViewMap;
		private ImageView m_imageViewSportType;
		private ImageView m_imageViewCelsiusThermometer;
		private ImageButton m_imageBtnRemarks;
		private ImageButton m_imageBtnLableFriend;
		private ImageView m_imageCheckInPlaces;
		
		private TextView m_tvSportType;
		private TextView m_tvDistance;
		private TextView m_tvTime;
		private TextView m_tvAvgSpeed;
		private TextView m_tvMaxSpeed;
		private TextView m_tvCalorie;
		private TextView m_tvAvgPaceSpeed;
		private TextView m_tvEditorialFriend;
		private TextView m_tvRemarks;
		private TextView m_tvTag;
		private TextView m_tvCelsiusThermometer;
		private TextView m_textViewCheckIn;
		private TextView m_tvAvgHrm;
		private TextView m_tvAvgCad;
		private TextView m_tvPaces;
		private TextView m_tvPhotoCount;
		private TextView m_TextView_swimSWOLF;
		private TextView m_TextView_swimTotalStroke;
		private TextView m_tvGradientUp;
		private TextView m_tvGradientDown;
		private TextView m_timeValue;
		private TextView m_unitDistance;
		private TextView m_unitTime;
		private TextView m_unitCalorie;
		private TextView m_unitMaxSpeed;
		private TextView m_unitAvgPace;
		private TextView m_unitPhotoCount;
		private TextView m_tvMaxTitle;
		private TextView m_tvPhotoTitle;
		private TextView m_tvPaceTitle;
		
		private TextView m_noTrackPointText;
		private View m_markTrackPointView;
		
		private LinearLayout m_linearLayoutMap;
		private LinearLayout m_totalTimeLayout;
		private LinearLayout  m_totalDistanceLayout;		
		private LinearLayout  m_avgSpeedLayout;
		private LinearLayout m_bestSpeedLayout;
		private LinearLayout  m_calorieLayout;
		private LinearLayout m_avgPaceLayout;
		private LinearLayout m_avgHeartLayout;
		private LinearLayout m_paceLayout;
		private LinearLayout m_avgRpmLayout;
		private LinearLayout m_photoCountLayout;
		private LinearLayout m_fourthLayout;
		private LinearLayout m_fifthLayout;
		private LinearLayout m_checkinLayout;		
		private LinearLayout m_gradientLayout;
		
		private View m_viewLineCalorie;
		private View m_viewLineDistance;
		private View m_viewLineTime;
		
		private ImageView m_imageBestSpeed;
		private ImageView m_imageAvgPace;
		
		public Custom_pickT  m_numberOptions1 ;															//滾輪0 百米  /  秒數
		public Custom_pickT  m_numberOptions2 ;																//滾輪1   公里  /  分鐘數
		public Custom_pickT  m_numberOptions3 ;															//滾輪2    十公里  /  小時數
		public Custom_pickT  m_numberOptions4 ;															//滾輪3    百公里  /  不顯示
		public Custom_pickT  m_numberOptions5 ;															//滾輪4   十米 /  不顯示
		
		private Button 		m_btnOkDialog;																//完成
		private Button 		m_btnCancelDialog; 		 													//取消
		private TextView 	  m_tvSign;		 																//分隔符號1
		private TextView 	  m_tvSign2;		 															//分隔符號2
		private TextView 	  m_tvTitleDialog; 																//標題
        private TextView    m_tvUnit;																				//單位
        private LinearLayout m_LinearLayout_swim;
        private RelativeLayout m_relativeLayoutMap;
        
		private HorizontalScrollView mHorizontalScrollView = null;		
		private GridViewBFO mGridViewBFO = null;
		
		private WorkoutWrapper mWorkoutWrapper ;		
		private MemberWrapper mMemberWrapper ;
				
		public GoogleMap mMapView = null;		
		private Marker m_markerStart = null;
		private Marker m_markerEnd = null;
		
		// Indexed by the numeric meteorology value minus one, so only values 1 to 5 have an icon.
		private int[] mWeatherTypeDrawable = {R.drawable.cloud, R.drawable.partly_cloud, R.drawable.sunny, R.drawable.rain, R.drawable.snow};			//天氣圖示
		
		private SportType m_SportType;	
				
		public LinkedList<WorkoutTagWrapper>  m_TagLinkedList = null;							//Tag
		// Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no
		// instance is alive.
		private static SummaryFragment m_instance = null;
				
		// Baseline calorie from the loaded workout; the calorie edit asks for confirmation when a
		// new value reaches twice this figure.
		private int m_calorie;															//記錄卡路里
		// Static, so one inflated layout outlives the fragment instance; onCreateView detaches it
		// from its old parent before inflating again, and if inflation throws, the previous view
		// is reused.
		private static View view;
		
		public static SummaryFragment getInstance()
		{
			return m_instance;
		}
				
		
	 	@Override public void onCreate(Bundle savedInstanceState)
	 	{	  			 		
	 		super.onCreate(savedInstanceState);
	 		
	 		// Publishes this fragment so other classes can reach it through getInstance.
	 		m_instance = this;	 
	 		mMemberWrapper = new MemberWrapper();
	 		// Marks that the first map draw has not happened yet; cls_setMapView and
	 		// cls_setMapEvent test this flag to decide which of them calls updateMap.
	 		m_bSummaryCreate = true;
	 		// SportType needs the activity, which is attached by the time onCreate runs.
	 		m_SportType = new SportType(getActivity());
	 	}
	 	
	 	@Override public void onDestroy()
	 	{
	 		super.onDestroy();
	 		m_instance = null;	
	 				
	 	}	 	
	 	
	 	
	 	private boolean m_bCreateMap = false;
		@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState )
		{					
			// A fresh view needs its map redrawn, so updateMap must see the flag as false again.
			m_bCreateMap = false;
			if(view != null){
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent!=null)
				parent.removeView(view);
			}
			try{
				view = (View)inflater.inflate(R.layout.summary_fragment_older, container, false);
			}catch(InflateException e){
			
			}
		
			findView(view);
			
			// Until a track is drawn, a semi-transparent overlay shows a message, chosen by
			// connectivity, explaining why there is no track; showTackPoint clears it.
			if(BaseDTO.isInternetConnected(getActivity(), false)){			
				m_noTrackPointText.setText(R.string.no_track_point);
			}
			else{
				m_noTrackPointText.setText(R.string.no_network_get_track_point);
			}
			// Alpha 0xbb over black darkens the map behind the message.
			m_markTrackPointView.setBackgroundColor(0xbb000000);
			m_noTrackPointText.setVisibility(View.VISIBLE);
			
			return view;
		}
	
		/*===============================
		 * 
		 * Called when the Activity is created.
		 * 
		 *===============================*/	
		@Override   public void onActivityCreated(Bundle savedInstanceState) 
		{
			super.onActivityCreated(savedInstanceState);
			
			// Listeners are attached before setTextview because setTextview may replace some of
			// them, such as the distance and calorie click handlers.
			this.setListener();
			this.setTextview();
		}	
		
	
	
		
		
		@Override public void onDestroyView() 
		{
			super.onDestroyView();
			// Releases the tag grid; findView builds a new GridViewBFO on the next onCreateView.
			this.mGridViewBFO.clear();
			this.mGridViewBFO = null;
		}
		
		
		/*==============================
		 * 
		 * Find the views and request the map.
		 * 
		 *==============================*/	
		private void findView(View view)
		{
			
			// The map fragment is looked up in the activity's fragment manager, not this
			// fragment's child manager. getMapAsync later delivers the map to onMapReady.
			MapFragment i_MapFragment = ((MapFragment) getActivity().getFragmentManager().
	                  findFragmentById(R.id.mapFragment));

			i_MapFragment.getMapAsync(this);		
	
			m_linearLayoutMap = (LinearLayout)view.findViewById(R.id.linearLayout_mapFragment);
			
			// On a first build mMapView is still null here, so gestures are disabled in onMapReady
			// instead; this branch only covers a map kept from an earlier view.
			if(mMapView!=null){
			mMapView.getUiSettings().setAllGesturesEnabled(false);	
			}
			
			m_noTrackPointText = (TextView)view.findViewById(R.id.noTrackPointText);
			m_markTrackPointView = view.findViewById(R.id.markTrackPointView);
					
			m_imageViewSportType = (ImageView)view.findViewById(R.id.imageView_sport_type);
			m_imageViewCelsiusThermometer = (ImageView)view.findViewById(R.id.imageView_celsius_thermometer);
			m_imageBtnRemarks = (ImageButton)view.findViewById(R.id.imageButton_remarks);
			m_imageBtnLableFriend = (ImageButton)view.findViewById(R.id.imageButton_label_friend);
			
			m_tvSportType = (TextView)view.findViewById(R.id.textView_sport_type);
			m_tvDistance = (TextView)view.findViewById(R.id.textView_distance);
			m_tvTime = (TextView)view.findViewById(R.id.TextView_time);
			m_tvAvgSpeed = (TextView)view.findViewById(R.id.textView_avg_speed);
			m_tvMaxSpeed = (TextView)view.findViewById(R.id.TextView_max_speed);
			m_tvCalorie = (TextView)view.findViewById(R.id.editText_calorie);
			m_tvAvgPaceSpeed = (TextView)view.findViewById(R.id.TextView_avg_pace_speed);
			
			m_tvEditorialFriend = (TextView)view.findViewById(R.id.textView_editorial_friend);
			m_tvRemarks = (TextView)view.findViewById(R.id.textView_remarks);
			m_tvTag = (TextView)view.findViewById(R.id.textView_tag);
			m_tvCelsiusThermometer = (TextView)view.findViewById(R.id.textView_celsius_thermometer);
			m_tvAvgHrm = (TextView)view.findViewById(R.id.TextView_avg_hrm);
			m_tvAvgCad = (TextView)view.findViewById(R.id.TextView_avg_cad);
			m_tvPaces= (TextView)view.findViewById(R.id.TextView_paces);
			m_tvPhotoCount = (TextView)view.findViewById(R.id.TextView_photo_count);
			// The swim SWOLF and total stroke values live in views with generic ids.
			m_TextView_swimSWOLF = (TextView)view.findViewById(R.id.TextView01);
			m_TextView_swimTotalStroke = (TextView)view.findViewById(R.id.TextView03);
			
			
			m_imageViewMap = (ImageView)view.findViewById(R.id.imageView_map);
			m_relativeLayoutMap =(RelativeLayout)view.findViewById(R.id.relativeLayout_map);
		
			m_totalTimeLayout = (LinearLayout)view.findViewById(R.id.totaltimelayout);
			m_totalDistanceLayout = (LinearLayout)view.findViewById(R.id.totaldistancelayout);
			m_avgSpeedLayout = (LinearLayout)view.findViewById(R.id.avgspeedlayout);
			m_bestSpeedLayout = (LinearLayout)view.findViewById(R.id.bestspeedlayout);
			m_calorieLayout = (LinearLayout)view.findViewById(R.id.calorietypelayout);
			m_avgPaceLayout = (LinearLayout)view.findViewById(R.id.avgpacelayout);
			m_avgHeartLayout = (LinearLayout)view.findViewById(R.id.avgheartlayout);
			m_paceLayout = (LinearLayout)view.findViewById(R.id.pacecountlayout);
			m_avgRpmLayout = (LinearLayout)view.findViewById(R.id.avgrpmlayout);
			m_photoCountLayout = (LinearLayout)view.findViewById(R.id.photocountlayout);
			m_fourthLayout  = (LinearLayout)view.findViewById(R.id.fourthlayout);
			m_fifthLayout  = (LinearLayout)view.findViewById(R.id.fifthlayout);
			m_checkinLayout = (LinearLayout)view.findViewById(R.id.checkinlayout);
			m_LinearLayout_swim=(LinearLayout) view.findViewById(R.id.LinearLayout01);
			m_gradientLayout = (LinearLayout)view.findViewById(R.id.LinearLayout05);
			
			m_imageCheckInPlaces = (ImageView)view.findViewById(R.id.imageButton_checkin);
			m_textViewCheckIn = (TextView)view.findViewById(R.id.textView_checkin);
			// Points at the same view as m_tvTime.
			m_timeValue = (TextView)view.findViewById(R.id.TextView_time);
			
			m_unitDistance = (TextView)view.findViewById(R.id.unit_ditance);
			m_unitTime = (TextView)view.findViewById(R.id.unit_time);
			m_unitCalorie = (TextView)view.findViewById(R.id.unit_calorie);
			
			m_viewLineDistance = (View)view.findViewById(R.id.viewlinedistance);
			m_viewLineTime = (View)view.findViewById(R.id.viewlinetotaltime);
			m_viewLineCalorie = (View)view.findViewById(R.id.viewlinecalorie);
			
			m_imageBestSpeed = (ImageView)view.findViewById(R.id.bestspeedimage);
			m_tvMaxTitle = (TextView)view.findViewById(R.id.bestspeedtext);
			m_unitMaxSpeed = (TextView)view.findViewById(R.id.unit_max_speed);
			m_tvGradientUp = (TextView)view.findViewById(R.id.TextView11);
			m_tvGradientDown = (TextView)view.findViewById(R.id.TextView12);
			
			
			m_imageAvgPace = (ImageView)view.findViewById(R.id.avgpaceimage);
			m_tvPaceTitle = (TextView)view.findViewById(R.id.avgpacetext);
			m_unitAvgPace = (TextView)view.findViewById(R.id.unit_avg_pace_speed);
			m_tvPhotoTitle = (TextView)view.findViewById(R.id.photocounttext);
			m_unitPhotoCount = (TextView)view.findViewById(R.id.unit_photo_count);
			
			mHorizontalScrollView = (HorizontalScrollView)view.findViewById(R.id.scrollview);
			FrameLayout frameLayout = (FrameLayout)view.findViewById(R.id.framelayout);
			// The tag grid draws into this frame and is shown inside mHorizontalScrollView when
			// tags exist.
			mGridViewBFO = new GridViewBFO(getActivity(), frameLayout);			
			
			// Tagging friends needs a logged-in user; setTextview also hides the button in that
			// case.
			if(!MySportActivity.m_bLoginStatus){
				m_imageBtnLableFriend.setEnabled(false);
			}
		}
				
		// Hides the map container.
		public void updateMapIcon(){
			m_linearLayoutMap.setVisibility(View.GONE);
			MySportActivity.getInstance();
		}
		
		

		/*===============================
		 * 
		 * Setting Listener for follow event.
		 * 
		 *===============================*/	
		private void setListener()
		{
			m_imageBtnRemarks.setOnClickListener(onClickRemarks);
			m_imageBtnLableFriend.setOnClickListener(onClickLableFriend);
			m_imageViewMap.setOnClickListener(onClickMap);	
			m_imageCheckInPlaces.setOnClickListener(onLocation);
			
		}
		
		// Sets the wheel's range, maximum first then minimum, and rebuilds it with cls_setInit so
		// the new range is shown.
		private void cls_setShowVaule(int p_int_max ,int p_int_mini ,Custom_pickT p_pPickT )
		{
			p_pPickT.cls_setShowTextData(p_int_max, p_int_mini);
			p_pPickT.cls_setInit();
		}
		// True from onCreate until the first delayed map draw in cls_setMapView; while it is true,
		// cls_setMapEvent leaves drawing to cls_setMapView.
		private boolean m_bSummaryCreate ;
		public void setTextview()
		{
			// Hides the soft keyboard, since this screen only has wheel pickers and buttons for
			// input.
			InputMethodManager imm1 = (InputMethodManager) getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(getView().getWindowToken(),0); // 强制隐藏键盘

			if(!MySportActivity.m_bLoginStatus){
				m_imageBtnLableFriend.setVisibility(View.GONE);
			}
			

			// The workout always comes from WorkoutDoneActivity; without it mWorkoutWrapper stays
			// as it was, and on a first call nothing below runs.
			if(WorkoutDoneActivity.getInstance()!=null){
				mWorkoutWrapper = WorkoutDoneActivity.getInstance().getWorkoutWrapper();
			}
						
			if(mWorkoutWrapper !=null && this.m_imageViewSportType != null){
				// The photo count is the larger of the locally stored photos and the feed's photo
				// list, so either source can supply it. For example, 2 stored photos and a 3-photo
				// feed list show 3.
				Cursor cursor = MySportActivity.mDBBean.queryWorkoutPhotos(this.mWorkoutWrapper.guid);
				int n_photoCount = cursor.getCount();
				cursor.close();
				try{
					if(WorkoutDoneActivity.getInstance().mFeedWrapperComment!=null){
						
					if(WorkoutDoneActivity.getInstance().mFeedWrapperComment.getPhotoArrayList()!= null &&
							WorkoutDoneActivity.getInstance().mFeedWrapperComment.getPhotoArrayList().size()>0){
						int iPhotoCount = WorkoutDoneActivity.getInstance().mFeedWrapperComment.getPhotoArrayList().size();
						if (iPhotoCount > n_photoCount){
							n_photoCount = iPhotoCount;
						}
					}
					}
				}catch(Exception e){}
				
				
				// Sport types above 29 that have finished hide the GPS-based rows and the map, and
				// let the user enter distance and calorie by tapping them.
				if (this.mWorkoutWrapper.sportTypeId > 29 && WorkoutDoneActivity.getInstance().m_boolean_sportFinish ==  true){
					m_fourthLayout.setVisibility(View.GONE);
					m_fifthLayout.setVisibility(View.GONE);
					m_avgHeartLayout.setVisibility(View.GONE);
					m_paceLayout.setVisibility(View.GONE);
					m_avgRpmLayout.setVisibility(View.GONE);
					m_photoCountLayout.setVisibility(View.GONE);
					m_viewLineDistance.setVisibility(View.VISIBLE);
					m_viewLineTime.setVisibility(View.GONE);
					m_viewLineCalorie.setVisibility(View.VISIBLE);
					m_relativeLayoutMap.setVisibility(View.GONE);
					m_gradientLayout.setVisibility(View.GONE);
					// Distance and speed are unknown for these types, so they show the placeholder
					// and only the dialog can set them.
					m_tvDistance.setText(m_strNoValue);
					
					m_tvAvgSpeed.setText(m_strNoValue);
					m_tvAvgPaceSpeed.setText(m_strNoValue);
					
					m_imageBestSpeed.setBackgroundResource(R.drawable.avg_pace);
					// The max-speed slot is reused to show average pace, and the pace slot below
					// is reused for the photo count.
					m_tvMaxTitle.setText("平均配速");
					// Takes the pace text just set above, so this slot also shows the placeholder
					// until an edit runs countSpeed.
					m_tvMaxSpeed.setText(m_tvAvgPaceSpeed.getText().toString());
					m_unitMaxSpeed.setText(getString(R.string.tv_minute_kilometer));
					
					m_imageAvgPace.setBackgroundResource(R.drawable.photo_count);
					m_tvPaceTitle.setText("相片數");
					m_tvAvgPaceSpeed.setText(String.valueOf(n_photoCount));
					m_unitAvgPace.setText(getString(R.string.piece));
						
					// The distance and calorie rows open the edit dialog in mode 0 and mode 2. The
					// time row gets no listener here, so mode 1 is not reachable from this screen.
					m_totalDistanceLayout.setOnClickListener(new View.OnClickListener()
					{
						@Override public void onClick(View v)
						{
							m_nMode = 0;
							challengeDialog();
						}
					});
					m_unitTime.setCompoundDrawables(null, null, null, null);
					
					m_calorieLayout.setOnClickListener(new View.OnClickListener()
					{
						@Override public void onClick(View v)
						{
							m_nMode = 2;
							challengeDialog();
						}
					});	
					
				}else{
					
					m_fourthLayout.setVisibility(View.VISIBLE);
					m_fifthLayout.setVisibility(View.VISIBLE);
					m_avgHeartLayout.setVisibility(View.VISIBLE);
					m_paceLayout.setVisibility(View.VISIBLE);
					m_avgRpmLayout.setVisibility(View.VISIBLE);
					m_photoCountLayout.setVisibility(View.VISIBLE);
					m_viewLineDistance.setVisibility(View.GONE);
					m_viewLineTime.setVisibility(View.GONE);
					m_viewLineCalorie.setVisibility(View.GONE);
					m_relativeLayoutMap.setVisibility(View.VISIBLE);
					// 相簿
					if(n_photoCount > 0){
						m_photoCountLayout.setOnClickListener(click_onAlbum);
					}		
					
					// Restores the icons the branch above swaps out; the title, value and unit
					// texts are written back with their current contents.
					m_imageBestSpeed.setBackgroundResource(R.drawable.max_speed);
					m_tvMaxTitle.setText(m_tvMaxTitle.getText().toString());
					m_tvMaxSpeed.setText(m_tvMaxSpeed.getText().toString());
					m_unitMaxSpeed.setText(m_unitMaxSpeed.getText().toString());
					
					m_imageAvgPace.setBackgroundResource(R.drawable.avg_pace);
					m_tvPaceTitle.setText(m_tvPaceTitle.getText().toString());
					m_tvAvgPaceSpeed.setText(m_tvAvgPaceSpeed.getText().toString());
					m_unitAvgPace.setText(m_unitAvgPace.getText().toString());
					
					
					// Distance is stored in metres and shown in kilometres with two decimals; 5230
					// shows "5.23".
					m_tvDistance.setText(String.format("%.2f",this.mWorkoutWrapper.distance/1000f));
					
					m_unitTime.setCompoundDrawables(null, null, null, null);
					m_unitDistance.setCompoundDrawables(null, null, null, null);
					m_unitCalorie.setCompoundDrawables(null, null, null, null);
					
					// avgSpeed is divided by 1000 to show km/h, so it is held in metres per hour;
					// 12000 shows "12.00".
					m_tvAvgSpeed.setText(String.format("%.2f",this.mWorkoutWrapper.avgSpeed/1000f));
					
					int n_avgPace = 0;
					if(this.mWorkoutWrapper.avgSpeed > 0)
					{
						// Pace in seconds per kilometre is 3600 divided by km/h; 12000 gives 12
						// km/h and 300 s, shown as "05:00". Zero speed leaves the pace at 0,
						// "00:00".
						n_avgPace = (int)(3600/(this.mWorkoutWrapper.avgSpeed/1000f));																			
					} 					
					// Paces slower than one hour per kilometre are capped at 3600, which shows as
					// "60:00".
					if(n_avgPace > 3600){
						n_avgPace = 3600;
					}
					m_tvAvgPaceSpeed.setText(String.format("%02d:%02d", n_avgPace/60, n_avgPace%60));	
					m_tvMaxSpeed.setText(String.format("%.2f",this.mWorkoutWrapper.maxSpeed/1000f));						
					
					m_tvPhotoCount.setText(String.valueOf(n_photoCount));
					
					m_tvDistance.setOnClickListener(null);
					m_tvTime.setOnClickListener(null);
				}
				
				if (WorkoutDoneActivity.getInstance()!=null){
				// For a workout that is not yet done, the editing controls (remarks, friend
				// tagging, check-in) are hidden and the screen becomes read-only.
				if( WorkoutDoneActivity.getInstance().isWorkoutDone() == false){
					m_viewLineDistance.setVisibility(View.GONE);
					m_viewLineTime.setVisibility(View.GONE);
					m_viewLineCalorie.setVisibility(View.GONE);
					m_imageBtnRemarks.setVisibility(View.GONE);
					m_imageBtnLableFriend.setVisibility(View.GONE);
					m_imageCheckInPlaces.setVisibility(View.GONE);
					
					// Here the max-speed slot carries the pace computed from avgSpeed, the same
					// way countSpeed fills it after an edit.
					if (this.mWorkoutWrapper.sportTypeId > 29){
						
						m_tvDistance.setText(String.format("%.2f",this.mWorkoutWrapper.distance/1000f));						
						m_tvAvgSpeed.setText(String.format("%.2f",this.mWorkoutWrapper.avgSpeed/1000f));
						
						int n_avgPace = 0;
						if(this.mWorkoutWrapper.avgSpeed > 0)
						{
							n_avgPace = (int)(3600/(this.mWorkoutWrapper.avgSpeed/1000f));																			
						} 					
						if(n_avgPace > 3600){
							n_avgPace = 3600;
						}
						m_tvMaxSpeed.setText(String.format("%02d:%02d", n_avgPace/60, n_avgPace%60));	
						
						m_tvDistance.setOnClickListener(null);
						m_tvTime.setOnClickListener(null);
						m_unitTime.setCompoundDrawables(null, null, null, null);
						m_unitDistance.setCompoundDrawables(null, null, null, null);
						m_unitCalorie.setCompoundDrawables(null, null, null, null);
					}
					
					// A null or empty check-in place shows a fixed message; only a real place
					// becomes clickable, opening the friend search for that place.
					if(mWorkoutWrapper.checkinPlace != null && !mWorkoutWrapper.checkinPlace.equals("")){
						m_textViewCheckIn.setText(mWorkoutWrapper.checkinPlace);		
						m_textViewCheckIn.setOnClickListener(onFriends);	
					}else{
						m_textViewCheckIn.setText("無打卡紀錄");	
					}				
					m_textViewCheckIn.setTextColor(Color.BLUE);
					m_textViewCheckIn.setTextSize(18f);
				}
				}
				
				
				Resources res = getResources();
				// duration is in seconds and is split into hours, minutes and seconds for the
				// format string; 3725 s gives 1, 2, 5.
				String strFormetTime = res.getString(R.string.tv_workout_format_time_3);
				
				int n_duration = this.mWorkoutWrapper.duration;
				this.m_tvTime.setText(String.format(strFormetTime,n_duration/3600, (n_duration%3600)/60, n_duration%60));								
				m_tvCalorie.setText(String.valueOf(this.mWorkoutWrapper.calorie));
				// Stored as the baseline the calorie edit compares against.
				m_calorie = this.mWorkoutWrapper.calorie;															
				
				// An empty description keeps the remarks text from the layout.
				if ( !this.mWorkoutWrapper.description.equals(""))
				{				
					this.m_tvRemarks.setText(this.mWorkoutWrapper.description);	
				}				
				
				m_tvCelsiusThermometer.setText(String.format("%.0f/%.0f℃",this.mWorkoutWrapper.minTemperature,this.mWorkoutWrapper.maxTemperature));
				m_imageViewCelsiusThermometer.setVisibility(View.INVISIBLE);
				// meteorology is a numeric string; values outside 1 to 5 keep the weather icon
				// hidden while still showing the temperature range.
				if ( this.mWorkoutWrapper.meteorology.length() > 0)
				{
					int n_nWeatherTypeId = Integer.valueOf(this.mWorkoutWrapper.meteorology);
					if ( n_nWeatherTypeId > 0 && n_nWeatherTypeId < 6)
					{
						m_imageViewCelsiusThermometer.setVisibility(View.VISIBLE);
						m_imageViewCelsiusThermometer.setImageResource(this.mWeatherTypeDrawable[n_nWeatherTypeId-1]);
						
					}				
					
					// When MySportActivity has neither today's track points nor read track points,
					// the weather icon and the temperature are both hidden.
					if (MySportActivity.getInstance() != null)
					{
						if(MySportActivity.getInstance().getReedTrackList() != null){
							if(MySportActivity.getInstance().m_TodayTrackList.size() == 0 &&
									MySportActivity.getInstance().getReedTrackList().size() == 0){
								m_imageViewCelsiusThermometer.setVisibility(View.INVISIBLE);
								m_tvCelsiusThermometer.setVisibility(View.INVISIBLE);
							}
						}
					}
				}				
				
				// Heart rate and cadence show the placeholder unless the workout holds a non-zero
				// value.
				this.m_tvAvgHrm.setText(m_strNoValue);
				m_tvAvgCad.setText(m_strNoValue);
				if ( this.mWorkoutWrapper.avgHrm != 0 )
				{
					this.m_tvAvgHrm.setText(""+this.mWorkoutWrapper.avgHrm);
				}
				
				if ( this.mWorkoutWrapper.avgCad != 0 )
				{
					m_tvAvgCad.setText(""+this.mWorkoutWrapper.avgCad);
				}
				
				// The member's stored step length, in centimetres, overrides the default; 75
				// becomes 0.75 m. Otherwise the default from MemberWrapper is used.
				float n_stepDistance = this.mMemberWrapper.getStepDistance();
				MemberWrapper i_MemberWrapper = this.getMemberDB();
				if (i_MemberWrapper != null) 
				{
					if (i_MemberWrapper.stepDistance > 0)
					{
						n_stepDistance = i_MemberWrapper.stepDistance / 100f;
					}
				}
				
				int n_step;	
				if(this.mWorkoutWrapper.distance == 0)
				{
					n_step = 0;
				}
				else 
				{
					// Steps are estimated from distance and step length; 5000 m at 0.75 m gives
					// 6666 after truncation.
					n_step = (int)(this.mWorkoutWrapper.distance / n_stepDistance);
				}
				
				String s_paces = String.valueOf(n_step);
				if(MySportActivity.getInstance() != null){				
					// Sport types for which MySportActivity says steps are not shown get the
					// placeholder instead of the estimate.
					if( MySportActivity.getInstance().isShowFoodtNumber((int)this.mWorkoutWrapper.sportTypeId) == false)
					{
						s_paces = "- -";
					}	
				}				
				
				this.m_tvPaces.setText(s_paces);
				
				// updateTag also needs WorkoutDoneActivity; with it absent, only the tag label and
				// visibility are refreshed.
				this.updateTag();
				
				this.m_TextView_swimSWOLF.setText(this.mWorkoutWrapper.swimSWOLF);
				this.m_TextView_swimTotalStroke.setText(this.mWorkoutWrapper.swimTotalStroke);
						
				// Without WorkoutDoneActivity there is no track to draw, so the map area is
				// hidden. Otherwise the live map container replaces the static image, and the
				// sport type decides which rows stay.
				if (WorkoutDoneActivity.getInstance() == null){
					m_relativeLayoutMap.setVisibility(View.GONE);
				}else{
					m_imageViewMap.setVisibility(View.GONE);
					m_linearLayoutMap.setVisibility(View.VISIBLE);
					this.setSportType(this.mWorkoutWrapper.sportTypeId);
				}
				
			}
			
		}
		
		
		// Runs from onMapReady. If cls_setMapView has already cleared m_bSummaryCreate, the map
		// arrived late and is drawn here; otherwise the delayed draw will handle it.
		private void cls_setMapEvent(){
			
			if (m_bSummaryCreate == false){
				m_bCreateMap = false;
				this.updateMap();
			}
			
			
			// Taps on a marker or on the map are forwarded to the hidden static map image, so
			// every map tap runs onClickMap. Returning false lets the map's default marker
			// handling run too.
			this.mMapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				
				@Override  public boolean onMarkerClick(Marker arg0) {
					m_imageViewMap.performClick();
					return false;
				}
			});
			
			this.mMapView.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				
				@Override public void onMapClick(LatLng arg0) {
					m_imageViewMap.performClick();
				}
			});
			
			this.mMapView.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {						
				
				@Override public void onCameraChange(CameraPosition arg0) {
				}
			});
		}
		
		// Draws the map once, 100 ms after being called, and only while m_bSummaryCreate is still
		// true. Posting to a view defers the work to the UI thread after pending layout passes.
		public void cls_setMapView(){			
			m_textViewCheckIn.postDelayed(new Runnable() {				
				@Override public void run() {
					if (m_bSummaryCreate == true){
						m_bSummaryCreate = false;
						updateMap();
					}					
				}
			}, 100);
		}
		
		
		/*=====================
		 * 
		 * 彈出編輯框
		 * 
		 *=====================*/
		private AlertDialogUtils mDialog = null;	
		// Builds the wheel dialog once and reuses it. Each call lays it out for m_nMode, sets the
		// wheels' ranges and their starting values from the workout, and shows it.
		public void challengeDialog()
		{		
			if ( mDialog == null)
			{			
				mDialog = new AlertDialogUtils(getActivity(), R.style.dialog);
				mDialog.setContentView(R.layout.dialog_challenge_ui_older);			
				
				m_numberOptions1 = (Custom_pickT) mDialog.findViewById(R.id.custompick1); 	
				m_numberOptions2= (Custom_pickT) mDialog.findViewById(R.id.custompick2); 	
				m_numberOptions3 = (Custom_pickT) mDialog.findViewById(R.id.custompick3); 
				m_numberOptions4 = (Custom_pickT) mDialog.findViewById(R.id.custompick4); 
				m_numberOptions5= (Custom_pickT) mDialog.findViewById(R.id.custompick5);
				
				m_tvSign = (TextView)mDialog.findViewById(R.id.textView_Target_sign);
				m_tvSign2 = (TextView)mDialog.findViewById(R.id.textView_Target_sign_2);
				m_tvUnit = (TextView)mDialog.findViewById(R.id.textView_Target_Unit);
			
				m_tvTitleDialog= (TextView)mDialog.findViewById(R.id.textView_title);	
				m_btnOkDialog = (Button)mDialog.findViewById(R.id.button_ok_dailog);
				m_btnCancelDialog= (Button)mDialog.findViewById(R.id.button_cancel_dailog);
				
				m_numberOptions1.cls_setInterface(this);
				m_numberOptions2.cls_setInterface(this);
				m_numberOptions3.cls_setInterface(this);
				m_numberOptions4.cls_setInterface(this);
				m_numberOptions5.cls_setInterface(this);
				
				// The OK handler reads the wheels according to the mode that was current when the
				// dialog was shown, writes the result into the view and mWorkoutWrapper, and
				// passes the wrapper back to WorkoutDoneActivity.
				m_btnOkDialog.setOnClickListener(new View.OnClickListener(){
					@Override  public void onClick(View v) {
						
						if(m_nMode == 1)//小時
						{
							int n_duration = mWorkoutWrapper.duration;
							// Wheels 1, 2 and 3 hold seconds, minutes and hours; 30, 15 and 1 make
							// 30 + 900 + 3600 = 4530 s, shown as "1:15:30".
							int second = Integer.parseInt(m_numberOptions1.cls_getSelectData());
							second += Integer.parseInt(m_numberOptions2.cls_getSelectData())*60;
							second += Integer.parseInt(m_numberOptions3.cls_getSelectData())*60*60;
							
							String timer = String.format("%d:%02d:%02d", second/3600, (second%3600)/60, second%60);
							m_tvTime.setText(timer);
							// Speed is recomputed from the old distance and the new time before
							// the duration is stored.
							countSpeed(mWorkoutWrapper.distance, second);
							mWorkoutWrapper.duration = second;
							
						}
						else if(m_nMode == 0){
						
						// Wheels 5, 1, 2, 3 and 4 are the 0.01, 0.1, 1, 10 and 100 km digits; 5,
						// 3, 2, 1, 0 give 12.35 km, which is stored as 12350 m.
						float number1 = (float) (Integer.parseInt(m_numberOptions5.cls_getSelectData()) *  0.01 );
						number1 += Integer.parseInt(m_numberOptions1.cls_getSelectData()) * 0.1;
						number1 += Integer.parseInt(m_numberOptions2.cls_getSelectData());
						number1 += Integer.parseInt(m_numberOptions3.cls_getSelectData())* 10;
						number1 += Integer.parseInt(m_numberOptions4.cls_getSelectData())* 100;
						m_tvDistance.setText(String.valueOf(number1));
						countSpeed((number1*1000), mWorkoutWrapper.duration);
						mWorkoutWrapper.distance = Math.round(number1 * 1000);
						} else if(m_nMode == 2){ //卡路里
							// Wheels 5, 1, 2, 3 and 4 are the ones to ten-thousands digits of the
							// calorie; 4, 3, 2, 1, 0 give 1234.
							int calorie = Integer.parseInt(m_numberOptions5.cls_getSelectData())  ;
							calorie += Integer.parseInt(m_numberOptions1.cls_getSelectData()) * 10;
							calorie += Integer.parseInt(m_numberOptions2.cls_getSelectData()) * 100;
							calorie += Integer.parseInt(m_numberOptions3.cls_getSelectData())* 1000;
							calorie += Integer.parseInt(m_numberOptions4.cls_getSelectData())* 10000;
							
							// A value of at least twice the loaded calorie needs confirmation, and
							// accepting marks the record as manual. When the baseline is 0, every
							// value asks.
							if(calorie >= m_calorie*2   ){
								
								final int m_tempCal = calorie;
								
								new AlertDialog.Builder(getActivity())
								.setMessage("此筆記錄編輯卡路里量超過設定值，將不納入挑戰成績，是否要修改？")
								.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override  public void onClick(DialogInterface dialog, int arg1) {
										mWorkoutWrapper.manually = "Y";
										m_tvCalorie.setText(String.valueOf(m_tempCal));
										mWorkoutWrapper.calorie = m_tempCal;
										dialog.dismiss();
									}
								})
								.setNegativeButton("否", 
								new DialogInterface.OnClickListener() {
									@Override  public void onClick(DialogInterface dialog, int arg1) {
										dialog.dismiss();
									}
								})
							 	.setCancelable(false)
								.show();
							}else {
								m_tvCalorie.setText(String.valueOf(calorie));
								mWorkoutWrapper.calorie = calorie;
							}
						}
						
						if(m_nMode == 0 || m_nMode == 1) // 距離和時間都會影響到速度
						{
							if(mWorkoutWrapper.distance == 0)
							{
								
							}
							else
							{
								
							}
						}	
						// 表示已經修改了資料
						mWorkoutWrapper.sportModeId = "-1";
						WorkoutDoneActivity.getInstance().setWorkoutWrapper(mWorkoutWrapper);
						mDialog.dismiss();
								
					}
					// Average speed in km/h is metres divided by hours, divided by 1000; 10000 m
					// in 3600 s gives 10.00. It is stored as metres per hour (10000), and the pace
					// shown in the max-speed slot is 3600/10 = 360 s, "06:00".
					private void countSpeed( float n_Distance, int n_Duration)
					{
						float n_avgSpeed = (n_Distance/(n_Duration/3600f))/1000f;								
						m_tvAvgSpeed.setText(String.format("%.2f", n_avgSpeed));					
						
						int n_avgPace = 0;
						mWorkoutWrapper.avgSpeed = (int)(n_avgSpeed*1000);
						mWorkoutWrapper.avgPace = (int)this.getAvgPaceSpeed(n_avgSpeed);
						
						if(mWorkoutWrapper.avgSpeed > 0)
						{
							n_avgPace = (int)(3600/(mWorkoutWrapper.avgSpeed/1000f));																			
						} 					
						
						if(n_avgPace > 3600){
							n_avgPace = 3600;
						}											
						m_tvMaxSpeed.setText(String.format("%02d:%02d",n_avgPace/60, n_avgPace%60));						
					}
					
					// Returns minutes per kilometre: 10 km/h gives 6. Speeds below 0.1 km/h return
					// 0, and results are capped at 60.
					private float getAvgPaceSpeed(float f_avgSpeed)
					{
						float n_avgPaceSpeed = 0f;																		 
						if(f_avgSpeed < 0.1){						 
						}else{							 
							 n_avgPaceSpeed = 60/f_avgSpeed;
							 if (n_avgPaceSpeed > 60){
								 n_avgPaceSpeed = 60f;
							 }
						}					
						return n_avgPaceSpeed;									
					}
						
				});
					
				
				m_btnCancelDialog.setOnClickListener(new View.OnClickListener() {																					//取消
					@Override  public void onClick(View v) {
						mDialog.dismiss();
					}
				});
				
				// Default unit text; each mode below sets or hides it again.
				m_tvUnit.setText(this.getString(R.string.tv_kilometer));
			}
			
			if (m_nMode == 1) // 時間
			{
				Window dialogWindow = mDialog.getWindow(); 
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				// The time layout uses 90% of the screen width and two thirds of the height, both
				// taken from MySportActivity's stored screen size.
				lp.width = (MySportActivity.mWidth*9)/10;
				lp.height = (MySportActivity.mHeight*2)/3;
				dialogWindow.setAttributes(lp);
				
				m_tvUnit.setVisibility(View.VISIBLE);
				m_tvSign.setVisibility(View.VISIBLE);
				m_tvSign2.setVisibility(View.VISIBLE);
				m_numberOptions1.setVisibility(View.VISIBLE);
				m_numberOptions4.setVisibility(View.GONE);
				m_numberOptions5.setVisibility(View.GONE);
				
				m_tvUnit.setText(getString(R.string.second));
				
				m_tvSign2.setText(getString(R.string.hour));
				m_tvSign.setText(getString(R.string.minute));
				m_tvTitleDialog.setText(getString(R.string.tv_time));
				
				// Ranges are seconds 0 to 59, minutes 0 to 59 and hours 0 to 23. cls_setInit runs
				// both before and after cls_setMiddle, so the wheels are rebuilt with the selected
				// value.
				m_numberOptions1.cls_setShowTextData(59, 0);
				m_numberOptions2.cls_setShowTextData(59, 0);
				m_numberOptions3.cls_setShowTextData(23, 0);
				
				m_numberOptions1.cls_setInit();
				m_numberOptions2.cls_setInit();
				m_numberOptions3.cls_setInit();
				// Starting values come from the stored duration; 4530 s gives 30, 15 and 1.
				m_numberOptions1.cls_setMiddle(""+mWorkoutWrapper.duration%60);
				m_numberOptions2.cls_setMiddle(""+mWorkoutWrapper.duration/60%60);
				m_numberOptions3.cls_setMiddle(""+mWorkoutWrapper.duration/3600);
				m_numberOptions1.cls_setInit();
				m_numberOptions2.cls_setInit();
				m_numberOptions3.cls_setInit();									
				
				m_tvSign.setTextSize(18f);
				m_tvSign2.setTextSize(18f);
				m_tvUnit.setTextSize(18f);
			}
			else if (m_nMode == 0) // 距離
			{
				Window dialogWindow = mDialog.getWindow(); 
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				lp.width = MySportActivity.mWidth - 40;
				lp.height = (MySportActivity.mHeight*2)/3;
				dialogWindow.setAttributes(lp);
				m_tvUnit.setVisibility(View.VISIBLE);
				m_tvSign.setVisibility(View.VISIBLE);
				m_tvSign2.setVisibility(View.GONE);
				m_numberOptions1.setVisibility(View.VISIBLE);
				m_numberOptions4.setVisibility(View.VISIBLE);
				m_numberOptions5.setVisibility(View.VISIBLE);
				
				m_tvSign.setText("‧");
				m_tvUnit.setText(getString(R.string.tv_kilometer));
				m_tvTitleDialog.setText(getString(R.string.tv_distance_dialog_title));
				
				// The unit label is made visible and set above, then hidden again for distance.
				m_tvUnit.setVisibility(View.GONE);
				
				int n_Distance = mWorkoutWrapper.distance;
				
				cls_setShowVaule(9, 0, m_numberOptions5);
				cls_setShowVaule(9, 0, m_numberOptions1);
				cls_setShowVaule(9, 0, m_numberOptions2);
				cls_setShowVaule(9, 0, m_numberOptions3);
				// The hundreds-of-kilometres wheel only goes up to 2; interface_pick then limits
				// the other wheels.
				cls_setShowVaule(2, 0, m_numberOptions4);
								
				// The wheels start at the digits of the distance in metres, without the single
				// metres: 12345 m gives 4, 3, 2, 1, 0, shown as 12.34 km.
				m_numberOptions5.cls_setMiddle(""+n_Distance/10%10);
				m_numberOptions1.cls_setMiddle(""+n_Distance/100%10);
				m_numberOptions2.cls_setMiddle(""+n_Distance/1000%10);
				m_numberOptions3.cls_setMiddle(""+n_Distance/10000%10);
				m_numberOptions4.cls_setMiddle(""+n_Distance/100000);
				
				m_numberOptions5.cls_setInit();
				m_numberOptions1.cls_setInit();
				m_numberOptions2.cls_setInit();
				m_numberOptions3.cls_setInit();
				m_numberOptions4.cls_setInit();
				m_tvUnit.setTextSize(18f);
			}else{
				Window dialogWindow = mDialog.getWindow(); 
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				lp.width = MySportActivity.mWidth - 40;
				lp.height = (MySportActivity.mHeight*2)/3;
				dialogWindow.setAttributes(lp);
				m_tvUnit.setVisibility(View.VISIBLE);
				
				m_tvSign2.setVisibility(View.GONE);
				m_tvSign.setVisibility(View.GONE);
				
				m_numberOptions4.setVisibility(View.VISIBLE);
				m_numberOptions5.setVisibility(View.VISIBLE);
				m_numberOptions1.setVisibility(View.VISIBLE);

				m_tvUnit.setText("卡");
				m_tvTitleDialog.setText("卡路里");
				
				m_numberOptions4.cls_setShowTextData(2, 0);
				
				int n_calorie = mWorkoutWrapper.calorie;
				
				cls_setShowVaule(9, 0, m_numberOptions5);
				cls_setShowVaule(9, 0, m_numberOptions1);
				cls_setShowVaule(9, 0, m_numberOptions2);
				cls_setShowVaule(9, 0, m_numberOptions3);
				cls_setShowVaule(2, 0, m_numberOptions4);
								
				// The wheels start at the calorie's digits: 1234 gives 4, 3, 2, 1, 0. The
				// ten-thousands wheel tops out at 2.
				m_numberOptions5.cls_setMiddle(""+n_calorie%10);
				m_numberOptions1.cls_setMiddle(""+n_calorie/10%10);
				m_numberOptions2.cls_setMiddle(""+n_calorie/100%10);
				m_numberOptions3.cls_setMiddle(""+n_calorie/1000%10);
				m_numberOptions4.cls_setMiddle(""+n_calorie/10000%10);
				
				m_numberOptions5.cls_setInit();
				m_numberOptions1.cls_setInit();
				m_numberOptions2.cls_setInit();
				m_numberOptions3.cls_setInit();
				m_numberOptions4.cls_setInit();
				m_tvUnit.setTextSize(18f);
			}
			
			mDialog.show();
			 
		}
	 
		
		/*===============================
		 * 
		 * Set Map setting,include showing marker.
		 * 
		 *===============================*/	
		
		private void updateMap()
		{						
			// Called before onMapReady has delivered the map, this does nothing and leaves
			// m_bCreateMap unchanged.
			if (mMapView == null)
				return;
			// The first call after a fresh view draws the map and sets m_bCreateMap; any later
			// call while it is still set hides the map area instead.
			if(m_bCreateMap == false){
				
				
				mMapView.getUiSettings().setZoomControlsEnabled(false);
				mMapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				
			m_relativeLayoutMap.setVisibility(View.VISIBLE);
			if (WorkoutDoneActivity.getInstance() != null){
				// With track points the route is drawn. With none, the camera moves to a fixed
				// default position at zoom 6 and the overlay explains why no track is shown.
				if(WorkoutDoneActivity.getInstance().cls_getReadTrackList().size()>0){
					showTackPoint();
				}else{					
					CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(23.843138,120.992002));
					CameraUpdate cameraZoom = CameraUpdateFactory.zoomTo(6);
					mMapView.moveCamera(cameraUpdate);
					mMapView.animateCamera(cameraZoom);
					
					if(BaseDTO.isInternetConnected(getActivity(), false)){			
						m_noTrackPointText.setText(R.string.no_track_point);
					}
					else{
						m_noTrackPointText.setText(R.string.no_network_get_track_point);
					}
					m_markTrackPointView.setBackgroundColor(0xbb000000);
					m_noTrackPointText.setVisibility(View.VISIBLE);
				}	
				
				m_bCreateMap = true;
			}else{
				m_relativeLayoutMap.setVisibility(View.GONE);
			}
			}
		}
		
		private void clearMap()
		{
			// clear removes every marker and polyline from the map; the marker fields are then
			// dropped so they don't point at removed markers.
			mMapView.clear();
						
			if ( m_markerStart != null )
			{
				m_markerStart.remove();
				m_markerStart = null;
			}
			
			if ( m_markerEnd != null )
			{
				m_markerEnd.remove();
				m_markerEnd = null;
			}		
			
		}
		
		// Draws the route as a polyline with start and end pins, then fits the camera to it. Only
		// these steps remove the no-track overlay.
		private synchronized void showTackPoint(){	
			PolylineOptions polyOptions = new PolylineOptions();
			// The copy is taken from WorkoutDoneActivity's list so later changes to that list do
			// not affect the loop. The copy holds the same wrapper objects, though, so filled-in
			// coordinates are written back into them.
			CopyOnWriteArrayList<TrackPointsWrapper> m_TodayTrackList = new CopyOnWriteArrayList<TrackPointsWrapper>(WorkoutDoneActivity.getInstance().cls_getReadTrackList()) ;
			int n_TackPointCount  = m_TodayTrackList.size(); 			
			TrackPointsWrapper trackPointsWrapper;
			
			double d_minLat = 0;
			double d_maxLat = 0;
			double d_minLon=0;
			double d_maxLon=0;
			double d_Lat = 0;
			double d_Lon = 0;
			
			// A single point with a zero coordinate has nothing to draw, so the static map image
			// is shown in place of the map.
			if ( n_TackPointCount == 1){
				trackPointsWrapper = m_TodayTrackList.get(0);
				if (trackPointsWrapper.lat == 0 || trackPointsWrapper.lng == 0){
					m_imageViewMap.setVisibility(View.VISIBLE);
					m_linearLayoutMap.setVisibility(View.GONE);
					return;
				}				
			}
	
			clearMap();
			
			for (int i=0; i< n_TackPointCount ; i++)
			{
				trackPointsWrapper = m_TodayTrackList.get(i);	
				
				// A zero latitude or longitude after the first point takes the previous point's
				// coordinates, so gaps repeat the last position. A zero at index 0 is kept.
				if ( (trackPointsWrapper.lat == 0 || trackPointsWrapper.lng == 0) &&  i !=0) {
					trackPointsWrapper.lat = m_TodayTrackList.get(i-1).lat;
					trackPointsWrapper.lng = m_TodayTrackList.get(i-1).lng;
				}
				
				LatLng point = new LatLng(trackPointsWrapper.lat, trackPointsWrapper.lng);	
				if ( i == 0 )
				{					
					mMapView.moveCamera(CameraUpdateFactory.newLatLng(point));				 
					m_markerStart = mMapView.addMarker(new MarkerOptions().position(point)
		                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_start)));
					
					// The first point seeds the bounding box; later points only widen it.
					d_minLat = trackPointsWrapper.lat;
					d_maxLat = trackPointsWrapper.lat;
					d_minLon = trackPointsWrapper.lng;
					d_maxLon = trackPointsWrapper.lng;
				}else if ( i == n_TackPointCount - 1 ){
					m_markerEnd = mMapView.addMarker(new MarkerOptions().position(point)
		                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_end)));					
				}		
				
				// Width, colour and geodesic are set again on each pass; only the added point
				// changes from one pass to the next.
				polyOptions.add(point).width(12).color(Color.parseColor("#32B4E5")).geodesic(true);	
				
				// The box only grows once the seed values are all non-zero; if the first point has
				// a zero coordinate, it stays at zero.
				if(d_maxLat != 0 && d_minLat != 0 && d_maxLon != 0 && d_minLon != 0) {
					if ( d_maxLat < trackPointsWrapper.lat)
						d_maxLat = trackPointsWrapper.lat;
					
					if ( d_minLat > trackPointsWrapper.lat)
						d_minLat = trackPointsWrapper.lat;
					
					if ( d_maxLon < trackPointsWrapper.lng)
						d_maxLon = trackPointsWrapper.lng;
					
					if ( d_minLon > trackPointsWrapper.lng)
						d_minLon = trackPointsWrapper.lng;
				}	 				
			}	
			
			// For two or more points the camera first centres on the box midpoint, for example
			// latitudes 24.0 and 24.2 give 24.1. It then fits the polyline's own points with 50
			// pixels of padding.
			if ( n_TackPointCount > 1 ){					
				d_Lat = d_minLat + (d_maxLat - d_minLat) / 2; 
				d_Lon = d_maxLon - (d_maxLon - d_minLon) / 2;
				LatLng point = new LatLng(d_Lat, d_Lon);
				mMapView.moveCamera(CameraUpdateFactory.newLatLng(point));
				Polyline mutablePolyline = mMapView.addPolyline(polyOptions);
				List<LatLng > points = mutablePolyline.getPoints();
				LatLngBounds.Builder bc = new LatLngBounds.Builder();
				for ( LatLng item : points ){				
					bc.include(item);
				}				
				
				try {
					
					if ( points.size() > 1 ) {
						mMapView.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), 50));
					}
					
				} catch (Exception e) {
					e.getMessage();
				}
				
			}			
			
			// The transparent background and the hidden message uncover the drawn map.
			m_markTrackPointView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			m_noTrackPointText.setVisibility(View.GONE);
		}
				
		
		/*===============================
		 * 
		 * Get member info from DB
		 * 
		 *===============================*/
		private MemberWrapper getMemberDB()
		{
			Cursor cursor;	
			MemberWrapper i_MemberWrapper = null;
			if (MySportActivity.mDBBean != null)
			{	
				cursor = MySportActivity.mDBBean.queryMember(LoginNewActivity.m_strUserGuid);											
			
				if ( cursor != null )
				{
					if ( cursor.getCount() > 0 )
					{
						cursor.moveToFirst();						
						i_MemberWrapper = new MemberWrapper();
						i_MemberWrapper.setDBMemberWrapper(cursor);						
					}
					cursor.close();
				}		
			}			
			return i_MemberWrapper;	
		}					
		
		
		public void updateTag()
		{
			if (WorkoutDoneActivity.getInstance()!=null){
				// The tag list is shared with WorkoutDoneActivity, so the grid and the
				// galleryAdapter count read that same list.
				this.m_TagLinkedList = WorkoutDoneActivity.getInstance().m_TagLinkedList;
            if (  m_TagLinkedList != null )
			{		
            	this.mGridViewBFO.setItem(this.m_TagLinkedList);            		
				this.mGridViewBFO.updateGridView();				
			}
			}
			
			String s_edit_friend_label = this.getString(R.string.tv_label_friend);
			this.m_tvEditorialFriend.setText(s_edit_friend_label);
			// With no tags, or a null list, the "no tag" text replaces the grid. Otherwise the
			// count is added to the label: three tags give label(3).
			if(m_TagLinkedList == null)
			{
				this.m_tvTag.setVisibility(View.VISIBLE);
				this.mHorizontalScrollView.setVisibility(View.GONE);
			}else if (m_TagLinkedList.size() == 0 )
			{
				this.m_tvTag.setVisibility(View.VISIBLE);
				this.mHorizontalScrollView.setVisibility(View.GONE);
			}
			else
			{		
				
				this.m_tvTag.setVisibility(View.GONE);
				this.mHorizontalScrollView.setVisibility(View.VISIBLE);
				
				s_edit_friend_label += "(" + m_TagLinkedList.size()+ ")" ;
				this.m_tvEditorialFriend.setText(s_edit_friend_label);
			}
		}	
		
		// Shows the sport's name and its icon, which is looked up from that name, then swaps rows
		// for certain sport type ids. Nothing changes when MySportActivity is absent.
		private void setSportType(long n_sportTypeId)
		{
			int n_sportTypeIndex = 0;
			if(MySportActivity.getInstance() != null)
			{
				n_sportTypeIndex = MySportActivity.getInstance().mSportType.getIdIndex((int)n_sportTypeId);
			
			this.m_tvSportType.setText(MySportActivity.getInstance().mSportType.getName(n_sportTypeIndex));
			this.m_imageViewSportType.setImageResource(MySportActivity.getInstance().mSportType.cls_getSportIcon(this.m_tvSportType.getText().toString()));
			
			// Type 3 and types 7 to 11 and 13 show ascent and descent, rounded to whole numbers,
			// in the gradient row instead of the fifth row.
			if(this.mWorkoutWrapper.sportTypeId == 3){
				m_fifthLayout.setVisibility(View.GONE);
				m_gradientLayout.setVisibility(View.VISIBLE);
				m_tvGradientUp.setText(String.format("%.0f",this.mWorkoutWrapper.ascent));
				m_tvGradientDown.setText(String.format("%.0f",this.mWorkoutWrapper.descent));
				
			}else if(this.mWorkoutWrapper.sportTypeId == 7 || this.mWorkoutWrapper.sportTypeId == 8 ||this.mWorkoutWrapper.sportTypeId == 9 ||
					 this.mWorkoutWrapper.sportTypeId == 10 || this.mWorkoutWrapper.sportTypeId == 11 || this.mWorkoutWrapper.sportTypeId == 13){
				m_fifthLayout.setVisibility(View.GONE);
				m_gradientLayout.setVisibility(View.VISIBLE);
				m_tvGradientUp.setText(String.format("%.0f",this.mWorkoutWrapper.ascent));
				m_tvGradientDown.setText(String.format("%.0f",this.mWorkoutWrapper.descent));
			}
			
			// Types 7 to 9 reuse the pace slot for average cadence, and types 10, 11 and 13 reuse
			// it for the step estimate. Both groups hide the separate cadence and step rows.
			switch((int) this.mWorkoutWrapper.sportTypeId)
			{			
				case 7: 
				case 8:
				case 9: 
					m_imageAvgPace.setBackgroundResource(R.drawable.avg_cadence);
					m_tvPaceTitle.setText(getText(R.string.avg_cad));
					m_unitAvgPace.setText(getText(R.string.tv_cadence_unit));
					m_tvAvgPaceSpeed.setText(""+m_tvAvgCad.getText());
					m_fifthLayout.setVisibility(View.GONE);
					m_avgRpmLayout.setVisibility(View.GONE);
					m_paceLayout.setVisibility(View.GONE);
					break;								
				case 10: 
				case 11: 
				case 13:
					m_imageAvgPace.setBackgroundResource(R.drawable.step_count);
					m_tvPaceTitle.setText(getText(R.string.tv_paces));
					m_unitAvgPace.setText(getText(R.string.tv_pace));
					m_tvAvgPaceSpeed.setText(""+this.m_tvPaces.getText());
					m_fifthLayout.setVisibility(View.GONE);
					m_avgRpmLayout.setVisibility(View.GONE);
					m_paceLayout.setVisibility(View.GONE);
					break;				
			}
			}
		}
		
		
		// Handles the remarks editor and the check-in picker. Each writes into
		// WorkoutDoneActivity's wrapper, sends it through CLS_workOutAPI and stores it back. No
		// branch handles FRIENDS_THE_SAME_PLACE, so that result is ignored.
		@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			if(requestCode == ACTIVITY_RESULT_REMERARKS)
			{
				if(Activity.RESULT_OK == resultCode)
				{
					// An empty remark shows the no-remarks text and clears the stored description.
					if(data.getStringExtra("edit Remarks").length() > 0)
					{ 
						m_tvRemarks.setText(data.getStringExtra("edit Remarks"));
						
					}else{
						m_tvRemarks.setText(getString(R.string.tv_no_remarks));							
					}
					
					if(WorkoutDoneActivity.getInstance()!=null){
						WorkoutWrapper  mWorkoutWrapper = WorkoutDoneActivity.getInstance().getWorkoutWrapper();
						
						
						if(data.getStringExtra("edit Remarks").length()==0){
							mWorkoutWrapper.description = "";
						}else{
							mWorkoutWrapper.description =  data.getStringExtra("edit Remarks");
						}
						
						CLS_workOutAPI i_Cls_workOut = new CLS_workOutAPI(getActivity(), null);
						i_Cls_workOut.cls_setWorkData(mWorkoutWrapper);							
						i_Cls_workOut.cls_sendHeart();		
						
						WorkoutDoneActivity.getInstance().setWorkoutWrapper(mWorkoutWrapper);	
					}
					
				}
			}
			else if(requestCode == FINISH_CHECK_IN)
			{
				//更新紀錄				
				if (WorkoutDoneActivity.getInstance()!=null)
				{
					WorkoutWrapper mWorkoutWrapper = WorkoutDoneActivity.getInstance().getWorkoutWrapper();
					// No result data clears the stored check-in place. Data without a "name" extra
					// leaves it as it was, but the wrapper is still sent.
					if (data != null){
						if(data.getStringExtra("name") != null)
						{
							m_textViewCheckIn.setText(data.getStringExtra("name"));
							m_textViewCheckIn.setTextColor(Color.BLUE);
							m_textViewCheckIn.setTextSize(18f);
							mWorkoutWrapper.checkinPlace = data.getStringExtra("name");						
						}
					}else{
						mWorkoutWrapper.checkinPlace = "";
					}
					
					CLS_workOutAPI mCLS_workOutAPI = new  CLS_workOutAPI(getActivity(), null);
					mCLS_workOutAPI.cls_setWorkData(mWorkoutWrapper);
					mCLS_workOutAPI.cls_sendAddress();						
					WorkoutDoneActivity.getInstance().setWorkoutWrapper(mWorkoutWrapper);
				}
			}
		}		
		
		private void loginToForsquare()
		{
			// Opens a fixed venue-search URL with ACTION_VIEW.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://api.foursquare.com/v2/venues/search?client_id=YOUR_CLIENT_ID&ll=40.7,-74&query=sushi"));
			startActivity(intent);
		}
		
		// Returns false, after a toast, when GPS is off or fewer than 3 satellites are seen.
		// Returns true when MySportActivity is absent.
		protected boolean checkGpsStatus()
		{
			boolean bOk = true;
			if ( MySportActivity.getInstance() != null )
			{
				if ( !MySportActivity.getInstance().IsOpenGPS())
				{
					Toast.makeText(this.getActivity(), getString(R.string.gps_stop), Toast.LENGTH_SHORT).show();
					bOk = false;
				}
				else
				{
					if ( MySportActivity.getInstance().getSatelliteCount() < 3) 
					{
						Toast.makeText(this.getActivity(), "目前無gps訊號 , 無法取得鄰近區域", Toast.LENGTH_SHORT).show();
						bOk = false;
					}	
				}
			}			
			return bOk;
		}	
		
		private void setCalorie(int n_SportType)
		{
			if(MySportActivity.getInstance() != null)
			{
				// Speed for the calorie formula is km/h: 10000 m over 3600 s gives 10. The result
				// replaces the stored calorie and marks the record as not manual.
				m_calorie = (int)Calorie.GetCalorie(n_SportType,
						this.mWorkoutWrapper.distance/1000f/(this.mWorkoutWrapper.duration/60f/60f),
						this.mWorkoutWrapper.duration);
				this.mWorkoutWrapper.calorie = m_calorie;
				this.mWorkoutWrapper.manually = "N";
				m_tvCalorie.setText(String.valueOf(this.mWorkoutWrapper.calorie));
			}
		}
		 
		 
		/*===============================
		*
		* Opens the Foursquare check-in with the current latitude and longitude.
		 
		*===============================*/
		private View.OnClickListener onLocation = new View.OnClickListener()
		{
			@Override public void onClick(View arg0)
			{
				
				// Check-in needs a connection. The place search gets the current position from
				// MySportActivity and returns through FINISH_CHECK_IN.
				if ( BaseDTO.isInternetConnected(getActivity(), false))
				{
					Intent intent = new Intent();				
					Bundle b = new Bundle();
					
					b.putDouble("lat", MySportActivity.m_dCurrentLatitude);
					b.putDouble("lon", MySportActivity.m_dCurrentLongitude);
					
					intent.putExtras(b);					
					intent.setClass(getActivity(), FourSquareActivity.class);					
					startActivityForResult(intent, FINISH_CHECK_IN);
				}
				else
				{
					Toast.makeText(getActivity(), "網路訊號不良 , 請確認您的網路狀態", Toast.LENGTH_SHORT).show();				
				}
			}
		}; 
		
		private View.OnClickListener onFriends = new View.OnClickListener()
		{
			@Override public void onClick(View arg0)
			{						
					Intent intent = new Intent(); 
					intent.setClass(getActivity(), FriendsSearchActivity.class);
					// FRIENDS_THE_SAME_PLACE is used both as the search mode extra and as the
					// request code. The current check-in text is passed as the location.
					intent.putExtra("AddressBook", FRIENDS_THE_SAME_PLACE);				
					Bundle b = new Bundle();					
					b.putString("location", m_textViewCheckIn.getText().toString());
					intent.putExtras(b);		 
					startActivityForResult(intent, FRIENDS_THE_SAME_PLACE); 	
			}
		};
		
		private View.OnClickListener onClickRemarks = new View.OnClickListener()
		{
			@Override public void onClick(View arg0)
			{
				Intent intent = new Intent();					
				intent.setClass(getActivity(), DescriptionActivity.class);					
				// DescriptionActivity is expected to return the text in the "edit Remarks" extra,
				// which onActivityResult reads.
				startActivityForResult(intent, ACTIVITY_RESULT_REMERARKS);
			}
		};	
		
	
		
		private View.OnClickListener onClickLableFriend = new View.OnClickListener()
		{
			@Override public void onClick(View arg0)
			{	
				
				if(WorkoutDoneActivity.getInstance()!=null){
					// The tag screen is told whether the workout has no tags yet: true when the
					// list is null or empty.
					if(m_TagLinkedList == null || m_TagLinkedList.size() == 0){
						WorkoutDoneActivity.getInstance().startWorkoutTagActivity(true);//進入標籤
					}else{
						WorkoutDoneActivity.getInstance().startWorkoutTagActivity(false);//進入標籤
					}
				}
				
			}
		};		
		
		private View.OnClickListener onClickMap = new View.OnClickListener()
		{
			
			@Override  public void onClick(View arg0) 
			{
				// The map detail screen opens only with a network connection and a non-null
				// workout guid of at most 22 characters.
				if(Util.cls_haveNet(WorkoutDoneActivity.getInstance(), true)){					
					if(WorkoutDoneActivity.getInstance() != null)
					{
						if(WorkoutDoneActivity.getInstance().m_strGuid != null && WorkoutDoneActivity.getInstance().m_strGuid.length() <= 22)
						{
							if (WorkoutDoneActivity.getInstance()!=null){
								WorkoutDoneActivity.getInstance().onClickMap();
							}
						}
					}	
				}				
			}
		};
		

	 	
	 	// Adapter over the tag list. The count follows m_TagLinkedList, getItem and getItemId
	 	// return the position, and rows are inflated once, then reused through an empty holder.
	 	public class galleryAdapter extends BaseAdapter
	 	{
	 		private LayoutInflater mInflater;
	 		private ViewHolder holder = null;


	 		
	 		
	 		public galleryAdapter(Context mContext)
	 		{	 					 				
	 			mInflater = LayoutInflater.from(mContext);	 						
	 		}
	 		
	 		@Override public int getCount()
	 		{
	 			return m_TagLinkedList == null ? 0 : m_TagLinkedList.size();					
	 		}

	 		@Override public Object getItem(int position)
	 		{
	 			return position;
	 		}

	 		@Override public long getItemId(int position)
	 		{
	 			return position;
	 		}

	 		@SuppressLint("InflateParams")
			@Override public View getView(int position, View convertView, ViewGroup parent)
	 		{
	 			if (convertView == null)	 			 
	 			{	 								 					
	 				convertView = mInflater.inflate(R.layout.gallery_item, null);
	 				holder = new ViewHolder();	 				 	 					
	 				convertView.setTag(holder);			
	 			} 	 					
	 			else
	 			{
	 				holder = (ViewHolder) convertView.getTag();
	 			}	 			
	 			
	 			return convertView;
	 		}

	 		private class ViewHolder
	 		{	 			
	 		}	 		
	 	} 
		
		
		// When the hundreds-of-kilometres wheel is at 2, the other distance wheels are limited to 0
		@Override public void interface_pick(int p_id , String... p_string)
		{
			// Only the distance dialog has the hundreds wheel, so time and calorie keep the ranges
			// challengeDialog set. Any value below 2 restores the full 0 to 9 range.
			if(m_nMode == 0 && m_numberOptions4 != null){
				if(Integer.parseInt(m_numberOptions4.cls_getSelectData()) == 2){
					cls_setShowVaule(0, 0, m_numberOptions1);
					cls_setShowVaule(0, 0, m_numberOptions2);
					cls_setShowVaule(0, 0, m_numberOptions3);
					cls_setShowVaule(0, 0, m_numberOptions5);
				}else{
					cls_setShowVaule(9, 0, m_numberOptions1);
					cls_setShowVaule(9, 0, m_numberOptions2);
					cls_setShowVaule(9, 0, m_numberOptions3);
					cls_setShowVaule(9, 0, m_numberOptions5);
				}
			}
		}
		
		// Stores the map, disables gestures, shows a fixed default view at zoom 6 and wires the
		// tap handlers. Drawing then depends on whether cls_setMapView has already run.
		@Override public void onMapReady(GoogleMap googleMap)
		{
			mMapView = googleMap;
			if(mMapView != null){
				mMapView.getUiSettings().setAllGesturesEnabled(false);
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(23.843138,120.992002));
				CameraUpdate cameraZoom = CameraUpdateFactory.zoomTo(6);
				mMapView.moveCamera(cameraUpdate);
				mMapView.animateCamera(cameraZoom);
				cls_setMapEvent();
			}
		}

		// Opens the album with the feed's photo list and start time. This listener is only
		// attached when the photo count is above zero.
		private View.OnClickListener click_onAlbum = new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent i = new Intent();
				i.setClass(getActivity(), AlbumActivity.class);
				i.putStringArrayListExtra("album photo list", 
						WorkoutDoneActivity.getInstance().mFeedWrapperComment.getPhotoArrayList());
				i.putExtra("album start time", 
						WorkoutDoneActivity.getInstance().mFeedWrapperComment.getStartSportTime());
				startActivity(i);
			}
	    };
		
	    // Request codes for the remarks editor and the check-in picker, matched in
	    // onActivityResult.
	    private final int ACTIVITY_RESULT_REMERARKS = 	0;
	    private final int FINISH_CHECK_IN = 								1;
	    private final int REQUEST_CODE_FSQ_TOKEN_EXCHANGE = 			2;
	    private final int MANUAL_INPUT_VALUE = 								1;
	    // Placeholder for values that are unknown or not shown, also used as the step text for
	    // hidden step counts.
	    private String m_strNoValue = "- -";

}
