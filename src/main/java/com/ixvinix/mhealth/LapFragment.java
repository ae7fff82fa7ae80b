/*
 * Turns the workout track held by WorkoutDoneActivity into lap rows for a list and flags the
 * fastest and slowest full laps. updateLapFragment clears the rows, re-reads the track and runs
 * setLapData. setLapData walks the points in order and hands each lap-closing point to
 * addListViewData, and compareSpeed then sets the icons. addListViewData carries running state
 * between calls in m_nCountDistance, m_nCountTime, m_nBeforeTime and the last stored row, so rows
 * must be built in track order after a reset. The adapter's count changes only when the handler
 * gets the refresh message, so new rows appear only after that message is handled.
 */
package com.ixvinix.mhealth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.WorkoutDoneActivity;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.solnonia.datamodel.Util;

import java.util.LinkedList;
import java.util.Locale;

/**
 * Builds one list row per 1000 units of track distance, plus a final partial row, from
 * the track that WorkoutDoneActivity read.
 */
@SuppressLint({"DefaultLocale", "HandlerLeak"})
public class LapFragment extends ListFragment {
	// adapter  
	private EfficientAdapter m_adapter;
	//所有點
	public LinkedList<TrackPointsWrapper> m_TodayTrackList = null;
	// True once onCreate found WorkoutDoneActivity; setLapData sets it back to false for a null or
	// empty track.
	private boolean m_bGetTrackPointData = false;
	// Distance the next track point must reach to close a lap; it starts at 1000 and
	// addListViewData raises it to the whole thousand after the lap just closed.
	private int m_nCountDistance = 1000;
	private LinkedList<Data> m_ListViewData = new LinkedList<Data>();
	// Row count the adapter reports; it is copied from m_ListViewData only in the handler, so
	// getCount lags list edits until the refresh message runs.
	private int m_nLlistViewDataCount = 0;
	// Running total in seconds written into each row; the final row takes the remainder up to the
	// track's total duration.
	private int m_nCountTime = 0;
	// Pace of the most recent lap, in seconds per 1000 distance units.
	private int m_nBeforeTime = 0;
	// Static handle for other screens; it is set in onCreate and cleared in onDestroy, so
	// getInstance returns null outside that span.
	private static LapFragment m_instance = null;
	private int m_nTrackPointSize = 0;
	private LinearLayout mLinearLayout;
	// True when the total distance is an exact multiple of 1000, so the last row is a full lap and
	// takes part in the fastest and slowest comparison.
	private boolean m_bLastLapCompareSpeed;
	// True when the track reaches 2000 units; only then are the fastest and slowest laps marked.
	private boolean m_bOverTwoLap;
	
	// Handler message that copies the row count to the adapter and redraws the list.
	private final int LAP_FRAGMENT_CREATE_LISTVIEW = 0;
	// Handler message that hides the incomplete-lap layout because the track has points.
	private final int LAP_FRAGMENT_NO_DATA = 1;
	
	// -- getInstance --
	public static LapFragment getInstance() {
		return m_instance;
	}
	
	public boolean checkLapFragmentCreate() {
		return m_bGetTrackPointData;
	}
	
	// -- onCreate --
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "LapFragment -> onCreate()", Util.LogBlack, true);
		
		m_instance = this;
		
		// getInstance
		if(WorkoutDoneActivity.getInstance() != null) {
			m_bGetTrackPointData = true;
			// The adapter is made only when both activities exist; otherwise setListAdapter gets
			// null and the handler skips the refresh.
			if(MySportActivity.getInstance() != null) {
				// set datas
				m_TodayTrackList = WorkoutDoneActivity.getInstance().cls_getReadTrackList();
				// create adapter
				m_adapter = new EfficientAdapter(getActivity());
				updateLapFragment(); // a track read before; one read later comes through WorkoutDoneActivity
			}
		}
	}
	
	// -- onCreateView --
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
		
		View view = inflater.inflate(R.layout.lap_list_view, container, false);
		mLinearLayout = (LinearLayout)view.findViewById(R.id.layout_incomplete_lap);
		// A track already loaded in onCreate means the incomplete-lap notice is not needed.
		if(m_TodayTrackList != null && m_TodayTrackList.size() > 0) {
			mLinearLayout.setVisibility(View.GONE);
		}
		
		return view;
    }
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
        
        // setListAdapter
        setListAdapter(m_adapter);
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
		
		// Clears the static handle so callers no longer reach a destroyed fragment.
		m_instance = null;
	}
	
	private void setLapData(LinkedList<TrackPointsWrapper> m_TodayTrackList) {
		
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "LapFragment -> setLapData() 開始", Util.LogBlack, true);
		
		m_nCountDistance = 1000;	// 預設換算成公尺
		
		if(m_TodayTrackList != null) {
			
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);

			if(m_TodayTrackList.size() == 0) {
				m_bGetTrackPointData = false;
			}
			
			int nLapMinHrm = 0;
			int nLapHrm = 0;
			int nAvg = 0;
			boolean boolean_isLast = false;
	
			m_nBeforeTime = 0;
			m_nCountTime = 0;
			
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "size="+m_TodayTrackList.size(), Util.LogBlack, true);
			
			// Points below the threshold only add to the heart-rate sum. The first point at or
			// past it, or the final point, closes a lap with the mean of the points gathered since
			// the last close, leaving out the closing point itself. Example: with points at 400,
			// 900 and 1100, the lap closes at 1100 with the mean of the first two heart rates, and
			// the threshold becomes 2000.
			for(int index = 0; index < m_TodayTrackList.size(); index ++) {
				//找出最接近整千的距離
				TrackPointsWrapper TrackPoint = m_TodayTrackList.get(index);
				
				if(m_nCountDistance <= TrackPoint.distance || index == (m_TodayTrackList.size()-1)) {
					
					// check last
					if(index == (m_TodayTrackList.size()-1)) {
						// set boolean
						boolean_isLast = true;
					}
					
					if(nLapMinHrm > 0) {
						
						// Integer division truncates, so a sum of 301 over 2 points gives 150.
						nAvg = nLapHrm/nLapMinHrm;
						nLapMinHrm = 0;
						nLapHrm = 0;
					} else {
						// When no points were gathered, as when two points in a row both pass
						// thresholds, the value is 0 and the row shows a dash.
						nAvg = 0;
					}
					
					addListViewData(TrackPoint.duration, TrackPoint.distance, nAvg, boolean_isLast);
				} else {
					nLapMinHrm ++;
					nLapHrm += TrackPoint.hrm;
				}
			}
			
			m_bLastLapCompareSpeed = false;
			m_bOverTwoLap = false;
			
			// getLast would throw on an empty list, hence the size check.
			if(m_TodayTrackList.size() > 0) {
				if(m_TodayTrackList.getLast().distance >= 2000) {
					// set true
					m_bOverTwoLap = true;
				}
				
				if(m_TodayTrackList.getLast().distance % 1000 == 0) {
					// set true
					m_bLastLapCompareSpeed = true;
				}
			}

			if(m_bOverTwoLap) {
				// 處理速度
				compareSpeed();
			}
			
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
		} else {
			m_bGetTrackPointData = false;
		}
	}
	
	// Appends one row for the lap ending at this point; preDate is the previous row, or a blank
	// Data with distance 0 and time 0 for the first lap.
	private void addListViewData(int nDuration, double nDistance, int nHrm, boolean boolean_isLast) {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
		
		int nCountDistance = 0;
		int nTime = 0;
		float fSpeed = 0;
		Data date = new Data();
		Data preDate = new Data();
		
		if(m_ListViewData != null && m_ListViewData.size() > 0) preDate = m_ListViewData.getLast();
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
		
		// Whole thousands covered, so 2300 gives 2. For the last point any remainder rounds up, so
		// 2300 gives 3 and the threshold ends past the track.
		nCountDistance = (int) nDistance / 1000;
		
		if(boolean_isLast == true) {
			if(nDistance % 1000 != 0) {
				nCountDistance ++;
			}
		}
		
		// Pace for this lap in seconds per 1000 units: time since the previous row's running total
		// over distance since its whole-thousand mark, times 1000. Example: previous row 1.00 at
		// 300 s and a point at 2000 after 620 s give 320 / 1000 * 1000 = 320.
		nTime = (int) ((float)(nDuration - preDate.nCountTime) / (float)(nDistance - (1000*Float.parseFloat(preDate.strDistance))) * (float)1000);
		// Thousands of units per hour from that pace, so 320 s gives 11.25.
		fSpeed =  (float)3600/nTime;
		m_nBeforeTime = nTime;
		// The next threshold is the thousand after this lap's whole count, so a count of 2 gives
		// 3000.
		m_nCountDistance = nCountDistance * 1000 + 1000;
		
		// Locale.US keeps a dot as the decimal separator whatever the device locale.
		if(boolean_isLast) {
			// The last row shows the true distance, so 2500 becomes 2.50; full laps show the whole
			// count, such as 2.00.
			date.strDistance = String.format(Locale.US, "%.2f", nDistance/1000);
		} else {
			date.strDistance = String.format(Locale.US, "%.2f", (float)nCountDistance);
		}
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
		//Time
		if(boolean_isLast) {
			// The last row takes the time left up to the total duration rather than a value based
			// on pace.
			date.strTime = switchTime(nDuration-m_nCountTime);
			m_nCountTime = nDuration;
		} else {
			// m_nBeforeTime already equals nTime here, so the row covers every thousand crossed at
			// this pace. Example: previous row 1.00, count 3 and pace 300 give 300 + 300 * 1 = 600
			// s.
			date.strTime = switchTime(nTime+m_nBeforeTime*(int)(nCountDistance-Float.parseFloat(preDate.strDistance) - 1));	
			m_nCountTime = m_nCountTime+nTime+m_nBeforeTime*(int)(nCountDistance-Float.parseFloat(preDate.strDistance) -1);
		}
		
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
		//Count Time
		date.nCountTime = m_nCountTime;
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);

		date.strCountTime = switchTime(date.nCountTime);
		
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
		//速度
		date.fSpeed = fSpeed;
		
		if(nHrm > 0) {
			date.strHrm = String.valueOf(nHrm);
		} else {
			// A dash stands for a lap with no heart-rate samples.
			date.strHrm = "--";
		}
		
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
		
		m_ListViewData.add(date);
	}
	
	// Converts seconds to HH:MM:SS with the default locale, so 3725 gives 01:02:05.
	private String switchTime(int nTime) {
		return String.format("%02d:%02d:%02d", nTime/3600, nTime%3600/60, nTime%60);
	}
	
	
	/*
	 * used to update 
	 * */
	public void updateLapFragment() {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
		//setData
		if(WorkoutDoneActivity.getInstance() != null) {
			m_TodayTrackList = WorkoutDoneActivity.getInstance().cls_getReadTrackList();
			// A null track leaves the rows and the adapter count untouched and posts nothing.
			if(m_TodayTrackList == null) return;
			
			m_nCountDistance = 1000;	//預設換算成公尺
			m_ListViewData.clear(); // laps anew from the whole track
			
			m_nTrackPointSize = m_TodayTrackList.size();
			
			// Only a non-empty track with an inflated view hides the incomplete-lap notice, and
			// the hide goes through the handler.
			if(m_nTrackPointSize > 0 && mLinearLayout != null) {
				mMessageHandler.sendEmptyMessage(LAP_FRAGMENT_NO_DATA);
			}
			
			setLapData(m_TodayTrackList);
		}
		
		// sendEmptyMessage
		mMessageHandler.sendEmptyMessage(LAP_FRAGMENT_CREATE_LISTVIEW);
	}
	
	// -- 計算最快圈與最慢圈 --
	private void compareSpeed() {
		Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
		
		// Row 0 seeds both extremes, and strict comparisons keep the earliest row on ties. A
		// partial last row is left out unless m_bLastLapCompareSpeed is set. Example: speeds 12,
		// 10, 11 and a partial 15 mark row 0 fastest and row 1 slowest.
		if(m_ListViewData.size() > 1) {
			int nFastest = 0;
			int nSlowest = 0;
			Data date = m_ListViewData.get(0);
			float fHightSpeed = date.fSpeed;
			float fLowestSpeed = date.fSpeed;
	
			int nCheckSize = m_ListViewData.size();
			
			if(!m_bLastLapCompareSpeed) {
				nCheckSize = nCheckSize - 1;
			}
			
			for(int index = 1; index < nCheckSize; index ++) {
				date = m_ListViewData.get(index);
				
				if(fHightSpeed < date.fSpeed) {
					nFastest = index;
					fHightSpeed = date.fSpeed;
				}
				
				if(fLowestSpeed > date.fSpeed) {
					nSlowest = index;
					fLowestSpeed = date.fSpeed;
				}
			}
			
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
			
			date = m_ListViewData.get(nFastest);
			date.nIcon = R.drawable.fastest_lap;
			m_ListViewData.set(nFastest, date);
			
			// If no other row beats row 0 either way, both indexes are 0 and this slowest icon
			// replaces the fastest one.
			date = m_ListViewData.get(nSlowest);
			date.nIcon = R.drawable.slowest_lap;
			m_ListViewData.set(nSlowest, date);
			
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
		}
	}
	
	//內部class =========================================================================
	// Data
	class Data {
		int nIcon = 0;	//圖
		/**
		 * addListViewData parses this back with Float.parseFloat, so it must stay a plain decimal
		 * number.
		 */
		String strDistance = "0";	//距離
		String strTime = "";	//時間
		String strCountTime = "0";	//累積時間
		String strHrm = "";	//心跳
		float fSpeed = 0;	//速度
		/**
		 * Running total in seconds up to the end of this lap, read by the next addListViewData
		 * call.
		 */
		int nCountTime = 0;
	}
	
	class ViewHolder {
		ImageView Icon;
		TextView Distance;
		TextView Time;
		TextView CountTime;
		TextView Hrm;
	}
	
	// Binds rows of m_ListViewData to the lap item layout; its count comes from
	// m_nLlistViewDataCount, not from the list.
	private class EfficientAdapter extends BaseAdapter implements View.OnClickListener {
		private LayoutInflater mInflater;
		private ViewHolder holder = null;
		
		
		public EfficientAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return m_nLlistViewDataCount;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; getView reads rows from m_ListViewData directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are reused, and the holder kept in the tag saves repeating the view lookups.
			if (convertView == null) {
				
				convertView = mInflater.inflate(R.layout.lap_list_view_item, null);
				holder = new ViewHolder();
				holder.Icon = (ImageView) convertView.findViewById(R.id.imageView_icon);
				holder.Distance = (TextView) convertView.findViewById(R.id.textView_distance);
				holder.Time = (TextView) convertView.findViewById(R.id.textView_time);
				holder.CountTime = (TextView) convertView.findViewById(R.id.textView_count_time);
				holder.Hrm = (TextView) convertView.findViewById(R.id.textView_hrm);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			Data date = null;
			
			// Positions beyond the list leave the view as it was inflated or last reused.
			if(m_ListViewData.size() > position) {
				date = m_ListViewData.get(position);
				
				// update data
				Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
				holder.Distance.setText(date.strDistance);
				
				Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
				holder.Time.setText(date.strTime);
				
				Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
				holder.CountTime.setText(date.strCountTime);
				
				Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
				holder.Hrm.setText(String.valueOf(date.strHrm));
				
				if(date.nIcon > 0) {
					holder.Icon.setBackgroundResource(date.nIcon);
				} else {
					// Clears the icon so a reused view does not keep another row's fastest or
					// slowest mark.
					holder.Icon.setBackgroundDrawable(null);
				}
			}
			
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogBlack, true);
			
			return convertView;
		}
		
		@Override
		public void onClick(View v) {
			
		}
	}
	
	// used to handle background process
	private Handler mMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The refresh copies the row count before notifying, so getCount matches the list when
			// the adapter redraws.
			if (msg.what == LAP_FRAGMENT_CREATE_LISTVIEW)	{
				
				if(m_adapter != null) {
					m_nLlistViewDataCount = m_ListViewData.size();
					m_adapter.notifyDataSetChanged();
				}
			} else if(msg.what == LAP_FRAGMENT_NO_DATA) {
				mLinearLayout.setVisibility(View.GONE);
			}
		}
	};
}
