/*
 * Shows the live readouts of a workout: one info circle and three info boxes, each holding an info
 * id that getInfoData, getInfoTitle and getInfoUnit turn into a value, a title and a unit. Most
 * values are read from the MySportActivity singleton, and nearly every read is guarded by a null
 * check. The sport type and the sport mode are loaded from shared preferences in setShowSportType,
 * which calls setSportMode. In target modes, setOverTargetValue loads the goal, and
 * getOverTargetValue works out what is left and triggers voice prompts. The static instance lets
 * MySportActivity and SportMapActivity reach this screen to refresh it.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.mhealth.InfoBoxView;
import com.ixvinix.mhealth.InfoCircleView;
import com.ixvinix.mhealth.R;
import com.view.SportListViewActivity;
import com.ixvinix.mhealth.util.Utils;

@SuppressLint("DefaultLocale")
public class SportStartActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the screen is
	 * not alive.
	 */
	public static SportStartActivity m_instance = null;
	
	private ImageView m_imageViewSatellite;	
	InfoBoxView mInfoBox;
	InfoBoxView mInfoBox2;
	InfoBoxView mInfoBox3;
	InfoCircleView mInfoView;
	private ImageButton m_imageBtnMap;
	private ImageView m_imageViewSportType;
	
	private View m_sportsView;
	private TextView m_tvSportType;

	/**
	 * Loaded in findView from string-array resources and indexed by the INFO_* ids.
	 */
	String [] mInfoBoxTitleArray;
	String [] mInfoBoxUnitArray;
	/**
	 * Most of these ids are non-static instance constants, so they can be used as switch labels
	 * inside this class but cannot be reached statically from outside it.
	 */
	public final int WORKOUT  = 0;
	public final int WORKOUT_TARGET  = 1;
	public final int WORKOUT_FRIEND  = 2;
	public final int WORKOUT_ROUTE  = 3;
	public final int INFO_TOTAL_TIME  = 0;
	public static final int INFO_TOTAL_DISTANCE = 1;
	public static final int INFO_SPEED  = 2;
	public static final int INFO_AVG_SPEED  = 3;
	public final int INFO_CALORIES  = 4;
	public static final int INFO_HEART_RATE  = 5;
	public final int INFO_AVG_HEART_RATE  = 6;
	public final int INFO_PACE  = 7;
	public final int INFO_AVG_PACE  = 8;
	public static final int INFO_ROTATION_SPEED  = 9;
	public final int INFO_FOODT_NUMBER  = 10;
	public final int INFO_OVER_TARGET  = 11;
	/**
	 * Request codes for startActivityForResult; onActivityResult maps each one back to its box or
	 * to a sport type reload.
	 */
	private final int INFOBOX_1  = 100;
	private final int INFOBOX_2  = 101;
	private final int INFOBOX_3  = 102;
	private final int SPORT_TYPE  = 110;
	
	private final int TAB_SPORT_MAP  = 1;
	
	/**
	 * Screen y coordinate of the bottom edge of the info circle. It stays 0 until the first layout
	 * pass has run.
	 */
	public static int INFO_VIEW_1_HEIGHT  = 0;
	
	/**
	 * Target kind read by getOverTargetValue: 1 or 3 is time, 0 or 4 is distance, 2 is calories,
	 * and -1 (set in setSportMode) means no target, which yields an empty string.
	 */
	private int m_nSportMode;
	private float m_fDistance;
	private int m_nTime;
	private int m_nCalories;
	
	/**
	 * Chosen mode: 0 is free, 1 is sport_mode_2, 2 is sport_mode_3 and 3 is sport_mode_4. Voice
	 * prompts in getOverTargetValue fire only when it is 1.
	 */
	private int m_nSelSportMode;
	String m_strSportMode  = "";
	/**
	 * Overwritten by setShowSportType from the chosen sport type; getInfoData uses it to decide
	 * whether the foodt count applies.
	 */
	private int m_nSportId  = 3;
	private boolean m_bOverTargetValue  = false;
	/**
	 * Challenge thresholds. Once either one is reached, getOverTargetValue calls getChallengeData
	 * and zeroes it, so each challenge fires only once.
	 */
	private float m_fChallengeDistance;
	private int m_nChallengeTime;
	
	private Tracker m_tracker;
	
	/**
	 * Latch that makes the goal-reached prompt play once. It is reset only while the sport status
	 * is 0.
	 */
	boolean m_bPlayTarget  = false;
	
	public static SportStartActivity getInstance()
	{
		return m_instance;		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_tracker = Utils.GAEasyTracker(this);
		m_instance = this;
		setContentView(R.layout.main);
		
		findView();
		
		// Shows the searching icon only if the sport activity already exists and reports GPS as
		// open.
		if(MySportActivity.getInstance() != null && MySportActivity.getInstance().IsOpenGPS())
			updteSatellite(R.drawable.gps_searching);
		setShowSportType();
		// Must run after findView, because it overrides the ids findView gave the boxes with time,
		// distance and calories.
		getPreferences();
	}
	
	@Override
	protected void onDestroy()
	{
		m_instance = null;
		super.onDestroy();
	}
	
	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data)
	  {
	      super.onActivityResult(requestCode, resultCode, data);
	      if (RESULT_OK == resultCode)
	      {
	          // The id is the position picked in the list activity. -1 is used if it is absent,
	          // and getInfoTitle then returns an empty title for it.
	          int nId = data.getIntExtra("id", -1);          
	          if (INFOBOX_1 == requestCode)
	          {
	        	  setInfoBoxView(mInfoBox, nId);
	        	  sendEvent("運動顯示", getInfoTitle(nId), "", 0l);
	          }
	          else if (INFOBOX_2 == requestCode)
	          {
	        	  setInfoBoxView(mInfoBox2, nId);
	        	  sendEvent("運動顯示", getInfoTitle(nId), "", 0l);
	          }
	          else if (INFOBOX_3 == requestCode)
	          {
	        	  setInfoBoxView(mInfoBox3, nId);
	        	  sendEvent("運動顯示", getInfoTitle(nId), "", 0l);
	          }
	          else if (SPORT_TYPE == requestCode)
	          {
	        	  setShowSportType();
	          }
	      }
	  }
	
	/**
	 * Sends one analytics event through the tracker made in onCreate.
	 */
	private void sendEvent(String category, String action, String label, Long value)
	{
		m_tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
	}
	
	/**
	 * Binds the views and click listeners, gives the boxes initial ids and measures the circle.
	 * onCreate calls it before anything that touches these fields.
	 */
	private void findView()
	{
		m_imageViewSatellite = (ImageView) findViewById(R.id.imageView_satellite);
		
		mInfoBox = (InfoBoxView) findViewById(R.id.info_box_1);
		mInfoBox2 = (InfoBoxView) findViewById(R.id.info_box_2);
		mInfoBox3 = (InfoBoxView) findViewById(R.id.info_box_3);
		mInfoView = (InfoCircleView) findViewById(R.id.info_view_1);
		
		m_imageBtnMap = (ImageButton) findViewById(R.id.imageButton_map);
		m_imageViewSportType = (ImageView) findViewById(R.id.imageView_sport_type);
		
		m_imageBtnMap.setOnClickListener(this);
		
		mInfoView.update();
		
		mInfoBox.setOnClickListener(this);
		mInfoBox2.setOnClickListener(this);
		mInfoBox3.setOnClickListener(this);

		Resources res = getResources();
		mInfoBoxTitleArray = res.getStringArray(R.array.info_box_title);		
		mInfoBoxUnitArray = res.getStringArray(R.array.info_box_unit);
		mInfoBox.setInfoId(INFO_TOTAL_DISTANCE);
		mInfoBox2.setInfoId(INFO_SPEED);
		mInfoBox3.setInfoId(INFO_AVG_SPEED);
		mInfoBox.update();
		mInfoBox2.update();
		mInfoBox3.update();
		
		m_sportsView = (LinearLayout) findViewById(R.id.linearLayout_click);
		m_sportsView.setOnClickListener(this);
		
		m_tvSportType = (TextView) findViewById(R.id.textView_sport_type);
		
		// Remember the bottom edge of the info circle once it has been laid out
		ViewTreeObserver vto = mInfoView.getViewTreeObserver(); 
		// The listener removes itself after its first call, so the height is captured only once.
		vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener(){

			@Override
			public void onGlobalLayout() {
				
				int[] viewOnScreenHeight = new int[2];
				mInfoView.getLocationOnScreen(viewOnScreenHeight);
				INFO_VIEW_1_HEIGHT = viewOnScreenHeight[1] + mInfoView.getHeight();
				mInfoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				
			}
		});
	}
	
	/**
	 * Reads the saved sport type index (default 0), resolves its name and id through
	 * MySportActivity.mSportType, and pushes the id and the per-km sound flag to that activity. It
	 * then applies the saved mode, shows "type • mode" and clears any route selected on the map.
	 */
	public void setShowSportType()
	{
		String strSportType = "";
		SharedPreferences settings = getSharedPreferences("Sport_Type_PREF", MODE_PRIVATE);
		int nSportTypeIndex = settings.getInt("sport type index", 0);
		if(MySportActivity.getInstance() != null)
		{
			strSportType = MySportActivity.getInstance().mSportType.getName(nSportTypeIndex);
			
			// Per-km sound is switched on only when the name matches one of the sport types 0 to
			// 6.
			if(isEachKmCondition(strSportType))
				MySportActivity.getInstance().setIsPlaySoundManager(true);
			else
				MySportActivity.getInstance().setIsPlaySoundManager(false);
			
			MySportActivity.getInstance().setSportTypeId(MySportActivity.getInstance().mSportType.getId(nSportTypeIndex));
			m_nSportId = MySportActivity.getInstance().mSportType.getId(nSportTypeIndex);
		}
		
		m_imageViewSportType.setImageResource(MySportActivity.getInstance().mSportType.cls_getSportIcon(strSportType));
		
		// The default is the sport_mode_1 string, which setSportMode treats as having no target.
		m_strSportMode = settings.getString("sport mode", getString(R.string.sport_mode_1));
		setSportMode(m_strSportMode);
		
		strSportType +=  " • " + m_strSportMode;
		m_tvSportType.setText(strSportType);
		
		if(SportMapActivity.getInstance() != null)
			SportMapActivity.getInstance().clearSelRoute();
	}
	
	/**
	 * Returns true as soon as strSportType equals the name of one of types 0 to 6 given by
	 * mSportType, and false otherwise.
	 */
	private boolean isEachKmCondition(String strSportType)
	{
		boolean bOk = false;
		int sportTypeIds[] = { 0, 1, 2, 3, 4, 5, 6 };
		for (int i = 0; i < sportTypeIds.length; i++)
		{
			if(strSportType.equals(MySportActivity.getInstance().mSportType.getSportType(sportTypeIds[i])))
				return true;
		}
		
		return bOk;
	}
	
	/**
	 * Out-of-range ids, including the -1 default from onActivityResult, give an empty title
	 * instead of an exception.
	 */
	public String getInfoTitle(int nIndex)
	{
		String strTitle = "";
		if(nIndex < mInfoBoxTitleArray.length && nIndex >= 0)
			strTitle = mInfoBoxTitleArray[nIndex];
		return strTitle;
	}
	
	/**
	 * Formats the value for an info id from the current workout. The default "- -" is kept for
	 * unknown ids and for values that are not available.
	 */
	@SuppressLint("DefaultLocale")
	public String getInfoData(int nIndex) 
	{
		String strValue = "- -";
		switch(nIndex)
		{
		// Each of hours, minutes and seconds is padded through Zeroize. For example, 1, 5 and 9
		// give "01:05:09".
		case INFO_TOTAL_TIME:
			if(MySportActivity.getInstance() != null)
				strValue = String.format("%s%d:%s%d:%s%d", 
						Zeroize(MySportActivity.getInstance().getCurrentTime(0)),
						MySportActivity.getInstance().getCurrentTime(0),
						Zeroize(MySportActivity.getInstance().getCurrentTime(1)),
						MySportActivity.getInstance().getCurrentTime(1),
						Zeroize(MySportActivity.getInstance().getCurrentTime(2)),
						MySportActivity.getInstance().getCurrentTime(2));
			
			// While the sport status is 0, the clock reads 0:00:00 whatever time was formatted
			// above.
			if(MySportActivity.getInstance().m_nSportStatus == 0)
			{
				strValue = "0:00:00";
			}
			
			break;
		case INFO_TOTAL_DISTANCE:
			if(MySportActivity.getInstance() != null)
			{
				double fDistance = MySportActivity.getInstance().getTotalDistance();
				if(MySportActivity.getInstance().m_nSportStatus == 0)
				{	
					fDistance = 0.0;
				}
				strValue = String.format("%.2f", fDistance);
			}
			break;
		case INFO_SPEED:
			if(MySportActivity.getInstance() != null)
			{
				float fSpeed = MySportActivity.getInstance().getSpeed();				
				strValue = String.format("%.2f", fSpeed);				
			}
			break;
		case INFO_AVG_SPEED:
			if(MySportActivity.getInstance() != null)
			{
				float fAvgSpeed = 0;
				// Average speed, calories, average heart rate, pace and foodt count all read 0 (or
				// "- -") while the sport status is 0.
				if(MySportActivity.getInstance().m_nSportStatus != 0)
				{
					fAvgSpeed = MySportActivity.getInstance().getAvgSpeed();
				}
				strValue = String.format("%.2f", fAvgSpeed);
			}
			break;
		case INFO_CALORIES:
			if(MySportActivity.getInstance() != null)
			{
				int nCalorie = 0;
				if(MySportActivity.getInstance().m_nSportStatus != 0)
				{
					nCalorie = MySportActivity.getInstance().getCalorie();
				}
				strValue = String.format("%d", nCalorie);
			}
			break;
		case INFO_HEART_RATE:
			if(MySportActivity.getInstance() != null)
			{
				strValue = "- -";
				
				int nBPM = MySportActivity.getInstance().getAntBPM();
				// A BPM of zero or below means no reading, so "- -" stays.
				if(nBPM > 0)
					strValue = String.format("%d", nBPM);					
			}
			break;
		case INFO_AVG_HEART_RATE:
			strValue = "- -";
			if(MySportActivity.getInstance() != null)
			{
				if(MySportActivity.getInstance().m_nSportStatus != 0)
				{
					int nBPM = MySportActivity.getInstance().getAvgAntBPM(); 
					if(nBPM > 0)
						strValue = String.format("%d", nBPM);
				}
			}
			break;
		case INFO_PACE:
			if(MySportActivity.getInstance() != null)
			{
				float fPace = 0;
				if(MySportActivity.getInstance().m_nSportStatus != 0)
				{
				 // Multiplying by 60 gives the value in seconds. For example, a pace of 5.5
				 // becomes 330.
				 fPace = MySportActivity.getInstance().getPace()*60;
				}
				// The cast happens before the division, so 330 becomes 330/60 = 5 and 330%60 = 30,
				// which shows "05:30".
				strValue = String.format("%02d:%02d", (int) fPace/60,(int) fPace%60);
				// A zero pace, whether from idle status or no movement, is shown as "- -" instead
				// of "00:00".
				if(fPace == 0)
					strValue = "- -";
			}
			break;
		case INFO_AVG_PACE:
			if(MySportActivity.getInstance() != null)
			{
				float fAvgPace = 0;
				if(MySportActivity.getInstance().m_nSportStatus != 0)
				{
					fAvgPace = MySportActivity.getInstance().getAvgPace()*60;
				}
				// Unlike the current pace, a zero average pace is shown as "00:00".
				strValue = String.format("%02d:%02d", (int) fAvgPace/60,(int) fAvgPace%60);
			}
			break;
		case INFO_ROTATION_SPEED:
			if(MySportActivity.getInstance() != null)
			{
				strValue = "- -";
				
				int nCadence = MySportActivity.getInstance().getAntCadence();
				// Cadence 0 is shown as "0", and only negative values keep "- -".
				if(nCadence >= 0)
					strValue = String.valueOf(nCadence);								
			}
			break;
		case INFO_FOODT_NUMBER:
			if(MySportActivity.getInstance() != null)
			{
				// The foodt count appears only for sport ids that MySportActivity accepts; any
				// other sport shows "- -".
				if(!MySportActivity.getInstance().isShowFoodtNumber(m_nSportId))
				{
					strValue = "- -";
				}
				else
				{
				int nFoodtNumber = 0;
				if(MySportActivity.getInstance().m_nSportStatus != 0)
					nFoodtNumber = MySportActivity.getInstance().getFoodtNumber(); 
				strValue = String.format("%d", nFoodtNumber);
				}
			}
			break;
		// The string is the one getOverTargetValue produced and setOverTargetValue handed to
		// MySportActivity.
		case INFO_OVER_TARGET:
			if(MySportActivity.getInstance() != null)
			{	
				strValue = MySportActivity.getInstance().getOverTarget();
			}
			break;
		}
		
		return strValue;
	}
	
	/**
	 * Index 0 (total time) and out-of-range ids return an empty unit because of the strict > 0
	 * bound.
	 */
	public String getInfoUnit(int nIndex) 
	{
		String strUnit = "";
		if(nIndex < mInfoBoxUnitArray.length && nIndex > 0)
		{
			// The last unit entry is swapped for the unit of the current target when a target mode
			// (sport_mode_2, 3 or 4) is active.
			if ((nIndex == (mInfoBoxUnitArray.length-1)) && 
				 (m_strSportMode.equals(getString(R.string.sport_mode_2)) || m_strSportMode.equals(getString(R.string.sport_mode_3)) || m_strSportMode.equals(getString(R.string.sport_mode_4))))
			{
				strUnit = getOverTargetUnit();
			}
			else
			{
				strUnit = mInfoBoxUnitArray[nIndex];
			}
		}
		return strUnit;
	}
	
	/**
	 * The unit follows the saved target title: kilometres for distance goals, the tv_card string
	 * for calories, and none for time goals or an unknown title.
	 */
	private String getOverTargetUnit()
	{
		String strUnit = "";
		SharedPreferences settings = getSharedPreferences("Target_PREF", MODE_PRIVATE);
		String strTitle = settings.getString("Target Item Title", "");
		
		if( strTitle.equals("Target Distance") || strTitle.equals("Target Best Distance"))
		{
			strUnit = getString(R.string.tv_kilometer);
		}
		else if( strTitle.equals("Target Time") || strTitle.equals("Target Best Time"))
		{
			// time targets have no unit
		}
		else if (strTitle.equals("Target Calories"))
		{
			strUnit = getString(R.string.tv_card);
		}
		
		return strUnit;
	}
	
	/**
	 * Resets the goal fields and reloads one of them from Target_PREF under the key of the saved
	 * title. An unknown title leaves m_nSportMode unchanged, which is -1 when called from
	 * setSportMode.
	 */
	public void setOverTargetValue()
	{
		m_nCalories = 0;
		m_nTime = 0;
		m_fDistance = 0;
		
		SharedPreferences settings = getSharedPreferences("Target_PREF", MODE_PRIVATE);
		String strTitle = settings.getString("Target Item Title", "");
		
		// sport mode: 1 = time, 0 = distance, 2 = calories
		if( strTitle.equals("Target Time") || strTitle.equals("Target Best Time"))
		{
			// The defaults are 1800 seconds, 10.0 km and 50 calories when no value was saved.
			m_nTime = settings.getInt(strTitle, 1800);
			m_nSportMode = 1;
		}
		else if( strTitle.equals("Target Distance") || strTitle.equals("Target Best Distance"))
		{
			m_fDistance = settings.getFloat(strTitle, 10.0f);
			m_nSportMode = 0;
		}
		else if (strTitle.equals("Target Calories"))
		{
			m_nCalories = settings.getInt(strTitle, 50);
			m_nSportMode = 2;
		}
		
		// A half-way pause point is set only for a plain distance target; every other title sends
		// 0.
		float nPausePlaySoundManager = 0;
		if( strTitle.equals("Target Distance"))
			nPausePlaySoundManager = m_fDistance/2;
		if(MySportActivity.getInstance() != null)
			MySportActivity.getInstance().setPausePlaySoundManager(nPausePlaySoundManager);
		
		m_fChallengeDistance = 0;
		m_nChallengeTime = 0;
		if( strTitle.equals("Target Best Time") || strTitle.equals("Target Best Distance"))
		{
			String strRouteId = settings.getString("Target Route id", "");
			// A best-time target, or any best target with a route id, challenges on distance. A
			// best-distance target without a route challenges on time.
			if(strTitle.equals("Target Best Time") || !strRouteId.equals(""))
				m_fChallengeDistance = settings.getFloat("Target Best Distance", 10.0f);
			else if(strTitle.equals("Target Best Distance"))
				m_nChallengeTime = settings.getInt("Target Best Time", 1800);
		}
		if(MySportActivity.getInstance().m_nSportStatus == 0)
		{	
			m_bPlayTarget = false;
		}
		
		// Computes the remaining value once and stores it in MySportActivity, so the display has a
		// value before the next update.
		if(MySportActivity.getInstance() != null)
			MySportActivity.getInstance().setOverTarget(getOverTargetValue());
	}
	
	/**
	 * Returns what is left of the goal as display text, and fires half-way prompts, challenge
	 * checks and the goal-reached prompt as side effects. It therefore runs once per refresh and
	 * must be called repeatedly during a workout.
	 */
	public String getOverTargetValue()
	{
		String strValue = "";
		boolean bStopSport = false;
		
		if(MySportActivity.getInstance() != null)
		{
			if( m_nSportMode == 1 || m_nSportMode == 3)
			{
				// m_lTotalTime is in milliseconds. For example, a 1800 s goal after 600000 ms
				// leaves 1200 s, shown as "00:20:00".
				int nTime = m_nTime - (int) (MySportActivity.getInstance().m_lTotalTime / 1000);
				if(nTime <= 0)
				{	
					bStopSport = true;
					nTime = 0;
				}
				
				// The prompt repeats on every call once half or less remains, not just at the
				// crossing point; for 1800 s that is from 900 s down.
				if(nTime <= (m_nTime/2) && m_nSelSportMode == 1)
					MySportActivity.getInstance().playTimeTarget(nTime);
				
				strValue = String.format("%02d:%02d:%02d", nTime/3600, nTime%3600/60, nTime%60);
			}
			else if( m_nSportMode == 0 || m_nSportMode == 4)
			{
				// For example, a 10 km goal with 6.5 km done leaves 3.5, shown as "3.50" and
				// passed to the prompt as 3500 m.
				float fDistance = (float) (m_fDistance - MySportActivity.getInstance().getTotalDistance());
				if(fDistance <= 0)
				{	
					bStopSport = true;
					fDistance = 0;
				}
				if(fDistance <= (m_fDistance/2) && m_nSelSportMode == 1)
					MySportActivity.getInstance().playDistanceTarget((int) (fDistance*1000));
				strValue = String.format("%.2f", fDistance);
			}
			else if( m_nSportMode == 2)
			{
				// Remaining calories are clamped at 0 like the other goals, which also flags the
				// goal as reached.
				int nCalories = (m_nCalories - MySportActivity.getInstance().getCalorie());
				if(nCalories <= 0)
				{
					bStopSport = true;
					nCalories = 0;
				}
				if(nCalories <= (m_nCalories/2) && m_nSelSportMode == 1)
						MySportActivity.getInstance().playCaloriesTarget(nCalories);
				strValue = String.format("%d", nCalories);
			}
			
			
			// A zeroed threshold counts as inactive, which is why each challenge is cleared right
			// after it fires.
			if(m_fChallengeDistance != 0 || m_nChallengeTime != 0)
			{
				if(m_fChallengeDistance != 0)
				{	
					if(MySportActivity.getInstance().getTotalDistance() >= m_fChallengeDistance)
					{
						MySportActivity.getInstance().getChallengeData();
						m_fChallengeDistance = 0;
					}
				}
				else if((int) (MySportActivity.getInstance().m_lTotalTime / 1000) >= m_nChallengeTime)
				{
					MySportActivity.getInstance().getChallengeData();
					m_nChallengeTime = 0;
				}
				
			}
			
			// The goal-reached prompt plays at most once per workout; for sport_mode_3 and 4 the
			// latch is set but no sound plays.
			if(bStopSport && !m_bPlayTarget && MySportActivity.getInstance().m_nSportStatus != 0)
			{
				m_bPlayTarget = true;
				if(m_nSelSportMode == 1)
					MySportActivity.getInstance().playTarget();
			}
		}
		
		return strValue;
	}
	
	/**
	 * Returns a "0" prefix for values below 10, which the caller puts before the %d number; for
	 * example, 7 gives "07".
	 */
	private String Zeroize(int nValue)
	{
		String strZeroize = "";
		if(nValue < 10)
			strZeroize = "0"; 
		return strZeroize;
	}
	
	/**
	 * Redraws the circle and all three boxes. setSportMode calls it after a mode change.
	 */
	public void updateSportStartUI()
	{
		mInfoView.update();
		mInfoBox.update();
		mInfoBox2.update();
		mInfoBox3.update();
	}
	
	/**
	 * Replaces the satellite icon's background with the given drawable.
	 */
	public void updteSatellite(int nDrawable)
	{
		m_imageViewSatellite.setBackgroundResource(nDrawable);
	}
	
	/**
	 * Sets the default layout: time in box 1, distance in box 2 and calories in box 3.
	 */
	private void getPreferences()
	{
		setInfoBoxView(mInfoBox, INFO_TOTAL_TIME);
		setInfoBoxView(mInfoBox2, INFO_TOTAL_DISTANCE);
		setInfoBoxView(mInfoBox3, INFO_CALORIES);
		
	}
	
	
	/**
	 * Setting the id alone does not redraw the box, so update is called right after it.
	 */
	public void setInfoBoxView(InfoBoxView infoBox, int nId)
	{
		infoBox.setInfoId(nId);
		infoBox.update();
	}

	/**
	 * Every click first hides the popup. If the side menu is out, the click only runs Animation
	 * and is not passed on to the tapped view.
	 */
	@Override
	public void onClick(View view) {
		if(MySportActivity.getInstance() != null)
			MySportActivity.getInstance().hidePopLayout();
		if((MySportActivity.getInstance() != null) && MySportActivity.getInstance().m_bMenuOut)
			MySportActivity.getInstance().Animation();
		else
		{
			// All three boxes open the same info list; the request code records which box gets the
			// selection.
			if ((view.getId() == mInfoBox.getId()) || (view.getId() == mInfoBox2.getId()) || (view.getId() == mInfoBox3.getId()))
			{
				Intent intent = new Intent(this, SportListViewActivity.class);
				Resources res = getResources();
				intent.putExtra("title", getString(R.string.tv_show_info));
				// The list shows the same titles that getInfoTitle indexes, so the returned
				// position is an info id.
				intent.putExtra("content", res.getStringArray(R.array.info_box_title));
				if (view.getId() == mInfoBox.getId()) 
				{
					startActivityForResult(intent, INFOBOX_1);		          
				}
				else if (view.getId() == mInfoBox2.getId()) 
				{
					startActivityForResult(intent, INFOBOX_2);
				}
				else if (view.getId() == mInfoBox3.getId()) 
				{
					startActivityForResult(intent, INFOBOX_3);
				}
			}
			else if(view.getId() == m_imageBtnMap.getId())
			{
				// Collects garbage before switching MySportActivity to the map tab.
				sendEvent("開始運動", "地圖", "", 0l);
				System.gc();
				if(MySportActivity.getInstance() != null)
					MySportActivity.getInstance().setCurrentTab(TAB_SPORT_MAP);			
			}
			else if(view.getId() == m_sportsView.getId())
			{
				clickSportType();
			}
		}
	}
	
	/**
	 * The result comes back as SPORT_TYPE, and onActivityResult then reloads type and mode from
	 * preferences.
	 */
	public void clickSportType()
	{
		Intent intent = new Intent(this, SettingSportsAndPrivacyActivity.class);
		startActivityForResult(intent, SPORT_TYPE);
	}
	
	public boolean showOverTargetValue()
	{
		return m_bOverTargetValue;
	}
	
	/**
	 * Resets all mode state and the target text, then sets it up again for the given mode string.
	 * Any string other than sport_mode_2, 3 or 4 is treated as free mode and clears the route.
	 */
	public void setSportMode(String strSportMode)
	{
		m_strSportMode = strSportMode;
		m_bOverTargetValue = false;
		m_nSelSportMode = 0;
		m_nSportMode = -1;
		
		if(MySportActivity.getInstance() != null)
			MySportActivity.getInstance().setOverTarget("- -");
		
		// sport_mode_2 is the only mode with voice prompts (m_nSelSportMode 1), and it drops any
		// route.
		if(m_strSportMode.equals(getString(R.string.sport_mode_2)))
		{
			m_nSelSportMode = 1;
			m_bOverTargetValue = true;
			setOverTargetValue();
			
			if(MySportActivity.getInstance() != null)
				MySportActivity.getInstance().clearRoute();
			
			setOverTarget();
		}
		else if(m_strSportMode.equals(getString(R.string.sport_mode_3)))
		{
			// sport_mode_3 and 4 pass the saved route id to MySportActivity before queuing message
			// 6.
			m_nSelSportMode = 2;
			m_bOverTargetValue = true;
			setOverTargetValue();
			
			SharedPreferences settings = getSharedPreferences("Target_PREF", MODE_PRIVATE);
			String strRouteId = settings.getString("Target Route id", "");
			
			if(MySportActivity.getInstance() != null)
			{
				MySportActivity.getInstance().m_strRouteId = strRouteId;
				MySportActivity.getInstance().addMessageThread(6);
			}
			
			setOverTarget();
		}
		else if(m_strSportMode.equals(getString(R.string.sport_mode_4)))
		{
			m_nSelSportMode = 3;
			m_bOverTargetValue = true;
			setOverTargetValue();
			
			SharedPreferences settings = getSharedPreferences("Target_PREF", MODE_PRIVATE);
			String strRouteId = settings.getString("Target Route id", "");
			
			if(MySportActivity.getInstance() != null)
			{
				MySportActivity.getInstance().m_strRouteId = strRouteId;
				MySportActivity.getInstance().addMessageThread(6);
			}
			
			setOverTarget();
		}
		else
		{
			if(MySportActivity.getInstance() != null)
				MySportActivity.getInstance().clearRoute();
		}
		
		// Refreshes the map screen's boxes as well, so both screens show the new mode.
		updateSportStartUI();
		if(SportMapActivity.getInstance() != null)
			SportMapActivity.getInstance().updateInfoBox();
	}
	
	public int getSelSportMode()
	{
		return m_nSelSportMode;
	}
	
	/**
	 * Refreshes only the boxes that show speed, heart rate or cadence, plus the circle when its id
	 * is 0; the other boxes are left alone.
	 */
	public void realTimeInfoBox()
	{
		if (mInfoBox.getInfoId() == INFO_HEART_RATE || mInfoBox.getInfoId() == INFO_SPEED || mInfoBox.getInfoId() == INFO_ROTATION_SPEED) 
		{
			mInfoBox.update();
		}
		
		if (mInfoBox2.getInfoId() == INFO_HEART_RATE || mInfoBox2.getInfoId() == INFO_SPEED || mInfoBox2.getInfoId() == INFO_ROTATION_SPEED) 
		{
			mInfoBox2.update();
		}
		
		if (mInfoBox3.getInfoId() == INFO_HEART_RATE || mInfoBox3.getInfoId() == INFO_SPEED  || mInfoBox3.getInfoId() == INFO_ROTATION_SPEED) 
		{
			mInfoBox3.update();
		}
		
		if (mInfoView.getInfoId() == 0) 
		{
			mInfoView.update();
		}
	}
	
	/**
	 * Puts the target readout in box 3, unless one of the boxes already shows it, so it never
	 * appears twice.
	 */
	public void setOverTarget()
	{
		if(mInfoBox3.getInfoId() != INFO_OVER_TARGET && mInfoBox2.getInfoId() != INFO_OVER_TARGET && mInfoBox.getInfoId() != INFO_OVER_TARGET)
		{
			mInfoBox3.setInfoId(INFO_OVER_TARGET);
		}
	}
	/**
	 * Names each box on every resume.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		mInfoBox.cls_setName("mInfoBox");
		mInfoBox2.cls_setName("mInfoBox2");
		mInfoBox3.cls_setName("mInfoBox3");
	}
}
