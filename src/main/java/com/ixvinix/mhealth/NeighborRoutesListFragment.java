/*
 * Shows a list of neighbouring routes from four hard-coded entries, using the same flow as the
 * challenge list. onCreate builds the data and the adapter, onCreateView inflates the list layout,
 * and onActivityCreated attaches the adapter once the list view exists. getView reads
 * m_ListViewData at each call and fills a recycled row through the ViewHolder stored in its tag.
 */
package com.ixvinix.mhealth;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

public class NeighborRoutesListFragment extends ListFragment {

	/**
	 * Row data shared with the adapter; its order decides display order and its size is the row
	 * count.
	 */
	private LinkedList<Data> m_ListViewData = new LinkedList<Data>();
	private EfficientAdapter m_adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A new Data object is created before each add so entries stay independent; titles
		// alternate and like counts run 2, 1, 1, 0.
		Data date = new Data();
		date.strTitle = "淡水河提";
		date.strContent = "82.3公里 | 6:12:32";
		date.strUser = "李大同建立";
		date.nLike = 2;
		m_ListViewData.add(date);
		date = new Data();
		date.strTitle = "石門水庫";
		date.strContent = "82.3公里 | 6:12:32";
		date.strUser = "李大同建立";
		date.nLike = 1;
		m_ListViewData.add(date);
		date = new Data();
		date.strTitle = "淡水河提";
		date.strContent = "82.3公里 | 6:12:32";
		date.strUser = "李大同建立";
		date.nLike = 1;
		m_ListViewData.add(date);
		date = new Data();
		date.strTitle = "石門水庫";
		date.strContent = "82.3公里 | 6:12:32";
		date.strUser = "李大同建立";
		date.nLike = 0;
		m_ListViewData.add(date);

		// The activity is available in onCreate since attachment precedes it, so the inflater can
		// be built here.
		m_adapter = new EfficientAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.routes_list_view_older, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Attaching here waits until onCreateView has produced the list view.
		setListAdapter(m_adapter);
	}

	private class EfficientAdapter extends BaseAdapter implements
			View.OnClickListener {
		private LayoutInflater mInflater;
		private ViewHolder holder = null;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return m_ListViewData.size();
		}

		@Override
		public Object getItem(int position) {
			// Hands back the position itself rather than the route entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are inflated only when none is recycled; the holder set as tag lets recycled
			// rows skip their lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.routes_list_view_item, null);
				holder = new ViewHolder();

				holder.Title = (TextView) convertView
						.findViewById(R.id.textView_title);
				holder.Content = (TextView) convertView
						.findViewById(R.id.textView_content);
				holder.User = (TextView) convertView
						.findViewById(R.id.textView_user);
				holder.Like = (TextView) convertView
						.findViewById(R.id.textView_like);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Out-of-range positions leave whatever text the recycled row already showed.
			if (m_ListViewData.size() > position) {
				Data data = m_ListViewData.get(position);

				holder.Title.setText(data.strTitle);
				holder.Content.setText(data.strContent);
				holder.User.setText(data.strUser);
				// String.valueOf keeps the int from being read as a resource id by setText.
				holder.Like.setText(String.valueOf(data.nLike));
			}

			return convertView;
		}

		@Override
		public void onClick(View arg0) {

		}

	}

	/**
	 * Holds one row's text views so they are looked up once per inflated row.
	 */
	class ViewHolder {
		TextView Title;
		TextView Content;
		TextView User;
		TextView Like;
	}

	/**
	 * One route row; defaults are empty strings and zero likes.
	 */
	class Data {
		String strTitle = "";
		String strContent = "";
		String strUser = "";
		int nLike = 0;
	}
}
