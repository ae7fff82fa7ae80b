/*
 * Lists best records taken from the running RouteRecordActivity as a mix of sport-type header rows
 * and tappable record rows. A static reference to the fragment lives from onCreate to onDestroy so
 * other code can call updateListView after the list changes. Tapping a record stores it as the
 * current target in the Target_PREF preferences and asks RouteRecordActivity to finish.
 */
package com.ixvinix.mhealth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.RouteRecordActivity;
import com.ixvinix.mhealth.wrapper.BestRecordWrapper;

import java.util.LinkedList;

public class BestRecordFragment extends ListFragment{
	/**
	 * Set in onCreate and cleared in onDestroy; getInstance returns null outside that span.
	 */
	public static BestRecordFragment m_instance = null;
	private EfficientAdapter m_adapter;
	private LinkedList<BestRecordWrapper> 		m_bestRecordLinkedList = null;
	
	

	/**
	 * 產生 fragment instance
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_instance = this;
		// The adapter reads m_bestRecordLinkedList directly, so the list is fetched before the
		// adapter exists; it stays null if RouteRecordActivity has no instance.
		setInitial();
		m_adapter = new EfficientAdapter(getActivity());
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.moving_notify_listview_older, container, false); // 回傳 fragment 要顯示的 layout
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 設定 Adapter
		setListAdapter(m_adapter);
	}
	
	/**
	 * 點選 list item 後儲存目標設定並通知 Activity
	 */
	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        if(RouteRecordActivity.getInstance() != null){
        	BestRecordWrapper bestRecordWrapper = m_bestRecordLinkedList.get(position);
        	String strTarget = "";
			long lTime = 0,lDistance = 0;
			// "T" stores the score as the distance and targetUnit as the time; "D" swaps them. Any
			// other value leaves an empty title and both values at zero.
			if(bestRecordWrapper.targetColumn.equals("T")){
				strTarget = "Target Best Distance";
				lDistance = bestRecordWrapper.score;
				lTime = bestRecordWrapper.targetUnit;
			}else if(bestRecordWrapper.targetColumn.equals("D")){
				strTarget = "Target Best Time";
				lTime = bestRecordWrapper.score;
				lDistance = bestRecordWrapper.targetUnit;
			}
			
			int nSportId = bestRecordWrapper.sportId;
			
			SharedPreferences settings = getActivity().getSharedPreferences("Target_PREF", Context.MODE_PRIVATE); 
			settings.edit().putString("Target Item Title",strTarget).commit();
			settings.edit().putInt("Target Best Time",(int) lTime).commit();
			// The distance is stored divided by 1000, e.g. 5230 becomes 5.23, the same scaling the
			// list uses when it shows kilometres.
			settings.edit().putFloat("Target Best Distance",(float)lDistance/1000).commit();
			// The route id is cleared, so the stored target comes from this best record and not
			// from a route.
			settings.edit().putString("Target Route id","").commit();
    		
			if(MySportActivity.getInstance() != null){
				// The sport is stored as an index from getIdIndex, and only when MySportActivity
				// is running.
				settings.edit().putInt("Target Best Sport",MySportActivity.getInstance().mSportType.getIdIndex(nSportId)).commit();
			}
			RouteRecordActivity.getInstance().finishIntent();
        }
    }
	
	@Override
	public void onDestroy() {
		
 		// 移除 fragment instance
		m_instance = null;
		super.onDestroy();
	}
	
	
	private void setInitial()
	{
		// 取出最佳記錄陣列
		if(RouteRecordActivity.getInstance() != null)
			m_bestRecordLinkedList = RouteRecordActivity.getInstance().getBestRecordList();
	}
	
	public void updateListView()
	{

		if(m_adapter != null)
		{
			m_adapter.notifyDataSetChanged();
		}
         
	}
	
	public static BestRecordFragment getInstance() {
		return m_instance;
	}
	
	/**
	 * list数据的加载操作，使其更加的高效
	 */
	private class EfficientAdapter extends BaseAdapter {
		private ViewHolder holder = null;
		private LayoutInflater mInflater;
		private Context mContext;

		public EfficientAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			mContext = context;
			
		}

		@Override
		public boolean isEnabled(int position) {
			// Only rows with an empty sportType, the record rows, are tappable; sport-type header
			// rows are not.
			BestRecordWrapper bestRecordWrapper = m_bestRecordLinkedList.get(position);
			return bestRecordWrapper.sportType.equals("");
		}
		@Override
		public int getCount() {
			return m_bestRecordLinkedList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the record.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.setting_privacy_listview_item_older, null);
				holder = new ViewHolder();

				holder.titleLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.layout_title);
				holder.contentLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.layout_content);
				holder.name = (TextView) convertView
						.findViewById(R.id.textView_setting_name);
				holder.value = (TextView) convertView
						.findViewById(R.id.textView_setting_value);
				holder.title = (TextView) convertView
						.findViewById(R.id.textView_title);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Both sections are hidden first because a recycled view may still show the other row
			// kind's section.
			holder.titleLinearLayout.setVisibility(View.GONE);
			holder.contentLinearLayout.setVisibility(View.GONE);
           
    		BestRecordWrapper bestRecordWrapper = m_bestRecordLinkedList.get(position);
			if (bestRecordWrapper.sportType.equals("")) {
				holder.contentLinearLayout.setVisibility(View.VISIBLE);
				holder.name.setText(bestRecordWrapper.description);
				holder.value.setText(showBestData(bestRecordWrapper));
			} else {
				holder.titleLinearLayout.setVisibility(View.VISIBLE);
				holder.title.setText(bestRecordWrapper.sportType);
			}
          
			

			return convertView;
		}
		
		private String showBestData(BestRecordWrapper bestRecordWrapper)
		{
			String strValue = "";
			if(bestRecordWrapper.scoreColumn.equals("T"))
			{
				// A time score is read as seconds: 3725 shows as "1:02:05".
				strValue = String.format ("%d:%02d:%02d", bestRecordWrapper.score/3600, (bestRecordWrapper.score/60)%60, bestRecordWrapper.score%60);
			}
			else if(bestRecordWrapper.scoreColumn.equals("D"))
			{
				// A distance score is divided by 1000 and given the kilometre suffix: 5230 shows
				// as "5.23" plus that string. Any other scoreColumn leaves the value empty.
				strValue = String.format ("%.2f%s", (float)bestRecordWrapper.score/1000, mContext.getString(R.string.tv_kilometer));
			}
			return strValue;
		}
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip the findViewById calls.
	 */
	class ViewHolder {
		LinearLayout titleLinearLayout;
		LinearLayout contentLinearLayout;
		TextView name;
		TextView value;
		TextView title;
	}
}
