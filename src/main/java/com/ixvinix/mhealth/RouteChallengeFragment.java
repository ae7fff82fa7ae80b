/*
 * Shows a list of challenge routes taken from the routes activity and fills each row's map
 * thumbnail on a background thread. Scroll callbacks queue the indices of visible rows whose
 * bitmap is null. At most one worker thread drains that queue at a time. It downloads each bitmap
 * through the routes activity, stores it on the route and posts a message to a main-thread
 * handler, which puts it into the row if that row is still on screen. When scrolling stops,
 * bitmaps far from the last visible row are recycled, and the like area of a row toggles a like
 * through the feed API.
 */
package com.ixvinix.mhealth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.RoutesActivity;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.wrapper.RouteWrapper;

import java.util.HashMap;
import java.util.LinkedList;

@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class RouteChallengeFragment extends ListFragment implements
		OnScrollListener {
	
	// Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no fragment
	// is alive.
	public static RouteChallengeFragment m_instance = null;
	// Taken from RoutesActivity in setInitial and read by the adapter, the scroll handlers and the
	// worker thread; it stays null if that activity had no instance then.
	private LinkedList<RouteWrapper> m_routeChallengeLinkedList = null;
	private EfficientAdapter m_adapter;
	private ViewHolder holder = null;
	private ListView mListView;
	private MyHandler myHandler = null;
	// True while a worker thread runs; it is read and written only under the m_MessageThread lock,
	// which keeps the worker count at one.
	private boolean m_bUpLoad = false;
	// Each entry maps "index" to a row position; the main thread appends entries and the worker
	// reads and removes them from the front, both under this list's monitor.
	public LinkedList<HashMap<String, Object>> m_MessageThread = new LinkedList<HashMap<String, Object>>();
	// Last visible position from the previous idle scroll; comparing it with the new one gives the
	// scroll direction.
	private int m_nBitmapIndex = 0;
	// Rows farther than this from the last visible row have their bitmaps recycled.
	private final int BITMAP_RANGE = 25;
	// Lets the first onScroll with rows on screen queue their downloads exactly once.
	private boolean m_bCreateListView;

	public RouteChallengeFragment() {

	}

	@Override
	@SuppressLint("DefaultLocale")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before setInitial so getInstance sees this fragment from here on.
		m_instance = this;
		setInitial();

		// Built before any view exists; onActivityCreated attaches it once the list view is
		// inflated.
		m_adapter = new EfficientAdapter(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.routes_list_view_older, container, false);
		mListView = (ListView) view.findViewById(android.R.id.list);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(m_adapter);
		mListView.setOnScrollListener(this);
	}
	
	@Override
	public void onDestroy() {
		m_instance = null;
		super.onDestroy();
	}
	
	public static RouteChallengeFragment getInstance() {
		return m_instance;
	}
	
	// If RoutesActivity has no instance, the list keeps its previous value, so on first creation
	// the adapter reports zero rows and the scroll handlers do nothing.
	private void setInitial() {
		m_bCreateListView = true;
		if (RoutesActivity.getInstance() != null) {
			m_routeChallengeLinkedList = RoutesActivity.getInstance().getChallengesRoutesList();
		}
	}
	
	public void updateListView(){
		if (m_adapter != null) {
			m_adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Taps on positions past the end of the list are ignored.
		if(m_routeChallengeLinkedList.size() > position) {
			RouteWrapper routeWrapper = m_routeChallengeLinkedList.get(position);
			if(RoutesActivity.getInstance() != null) {
				RoutesActivity.getInstance().startRouteOverview(routeWrapper.routeId, 2, position, routeWrapper.icon);
			}
			
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (m_routeChallengeLinkedList != null) {
			// getLastVisiblePosition is negative before the list is laid out, so loading waits
			// until rows really exist.
			if (	m_bCreateListView && m_routeChallengeLinkedList.size() > 0 
					&& view.getLastVisiblePosition() >= 0) {
				m_bCreateListView = false;
				isDownLoadBitmap(view);
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Recycling runs before queueing, so rows that were just cleared and are visible again get
		// queued in the same pass.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (m_routeChallengeLinkedList != null ) {
				userPullDirection(view.getLastVisiblePosition());
				isDownLoadBitmap(view);
			}
		}
	}
	
	private void isDownLoadBitmap(AbsListView view) {
		boolean bStartThread = false;
		// Example: with rows 3 to 8 visible and only rows 5 and 6 lacking bitmaps, indices 5 and 6
		// are queued and a worker is started.
		for (int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition(); i++) {
			if (m_routeChallengeLinkedList.size() > i) {
				RouteWrapper item = m_routeChallengeLinkedList.get(i);
				if (item.bitmap == null) {
					HashMap<String, Object> mItem = new HashMap<String, Object>();
					mItem.put("index", i);
					synchronized (m_MessageThread) {
						m_MessageThread.add(mItem);
					}
					bStartThread = true;
				}
			}
		}
		if (bStartThread) {
			startThread();
		}
	}
	
	private void startThread() {
		synchronized (m_MessageThread) {
		// When a worker is already running, the new entries are left in the queue for it to pick
		// up.
		if (!m_bUpLoad) {
			m_bUpLoad = true;
			if (myHandler == null) {
				myHandler = new MyHandler();
			}
			Thread mThreadDB = new Thread(new Runnable() {
				@Override
				public void run() {
					// The size is a snapshot, and entries added later are handled through the
					// restart at the end of the pass.
					int size;
					synchronized (m_MessageThread) {
						size = m_MessageThread.size();
					}
					for (int i = 0; i < size; i++) {
						int index;
						synchronized (m_MessageThread) {
							// The head is read but not removed, so it stays in the queue during
							// the download and is removed only after it has been handled.
							index = (Integer) m_MessageThread.getFirst().get("index");
						}
						RouteWrapper item = getRouteLinkedList(index);
						if (item != null && RoutesActivity.getInstance() != null) {
							item.bitmap = RoutesActivity.getInstance().getDownLoadBitMap(
									item.icon, item.albumPhotoId + "_icon.jpg", false);
							if (item.bitmap != null) {
								setRouteLinkedList(item, index);
							}
						}
						synchronized (m_MessageThread) {
						m_MessageThread.removeFirst();
						// requests queued meanwhile: start over on the remaining queue
						if (i == size - 1 && m_MessageThread.size() > 0) {
							// The loop's i++ turns -1 into 0. For example, after 3 entries with 2
							// more queued meanwhile, size becomes 2 and the loop runs twice more.
							i = -1;
							size = m_MessageThread.size();
						}
						}
					}
					// Clearing the flag and rechecking the queue under one lock means an entry
					// added by a scroll is either seen here or starts its own worker.
					synchronized (m_MessageThread) {
						m_bUpLoad = false;
						if (m_MessageThread.size() > 0) {
							startThread();
						}
					}
				}
			});
			mThreadDB.start();
		}
		}
	}
	
	// Called from the worker thread; an index past the end of the list gives null, which the
	// worker skips.
	private RouteWrapper getRouteLinkedList(int index) {
		RouteWrapper aItem = null;
		if (m_routeChallengeLinkedList.size() > index) {
			aItem = m_routeChallengeLinkedList.get(index);
		}
		return aItem;
	}
	
	// Runs on the worker thread. It posts to the handler only for rows at or below the first
	// visible one, and the handler checks again because the list may scroll before the message is
	// handled.
	private void setRouteLinkedList(RouteWrapper item, int index) {
		if (m_routeChallengeLinkedList.size() > index) {
			m_routeChallengeLinkedList.set(index, item);
			int visiblePosition = mListView.getFirstVisiblePosition();
			if (index - visiblePosition >= 0) {
				Message msg = new Message();
				msg.arg1 = index;
				msg.obj = item;
				myHandler.sendMessage(msg);
			}
		}
	}
	
	// Works on the half-open range [nFirst, nEnd), and a negative nEnd clears nothing. Cleared
	// rows show the placeholder at their next bind.
	private void clearBitmap(int nFirst, int nEnd) {
		if (m_routeChallengeLinkedList != null && nEnd >= 0) {
			for (int i = nFirst; i < nEnd; i++) {
				if (m_routeChallengeLinkedList.size() > i) {
					if (m_routeChallengeLinkedList.get(i).bitmap != null) {
						m_routeChallengeLinkedList.get(i).bitmap.recycle();
						m_routeChallengeLinkedList.get(i).bitmap = null;
					}
				}
			}
		}
	}
	
	private void userPullDirection(int nPosition) {
		if (m_routeChallengeLinkedList != null) {
			// Example: moving from 10 to 40 clears rows 0 to 14, and moving from 40 to 10 clears
			// rows 35 to the end. Moving from 10 to 20 gives an end of -5, so nothing is cleared.
			if (nPosition > m_nBitmapIndex) {
				clearBitmap(0, nPosition - BITMAP_RANGE);
			} else {
				clearBitmap(nPosition + BITMAP_RANGE,
						m_routeChallengeLinkedList.size());
			}
			m_nBitmapIndex = nPosition;
		}
	}
	
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ViewHolder holder = null;
		private String m_strFormat = "";
		
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			// Filled in getView with hours, minutes and seconds of the best record time.
			m_strFormat = getResources().getString(R.string.tv_workout_format_time_2);
		}

		public int getCount() {
			return (m_routeChallengeLinkedList == null)?0:m_routeChallengeLinkedList.size();
		}

		public Object getItem(int position) {
			// Returns the position rather than the route.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.routes_list_view_item, null);
				holder = new ViewHolder();
				holder.Title = (TextView) convertView.findViewById(R.id.textView_title);
				holder.Content = (TextView) convertView.findViewById(R.id.textView_content);
				holder.User = (TextView) convertView.findViewById(R.id.textView_user);
				holder.Like = (TextView) convertView.findViewById(R.id.textView_like);
				holder.linear = (LinearLayout) convertView.findViewById(R.id.linearLayout_like);
				holder.Favorite = (ImageView) convertView.findViewById(R.id.imageView_favorite);
				holder.mapIcon = (ImageView) convertView.findViewById(R.id.imageView_map);
				holder.sportTypeIcon = (ImageView) convertView.findViewById(R.id.imageView_sport_type);
				holder.likeIcon = (ImageView) convertView.findViewById(R.id.imageView_like);
				holder.Favorite.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(m_routeChallengeLinkedList.size() >= position){
				final RouteWrapper routeWrapper = m_routeChallengeLinkedList.get(position);
				String strTime = "00:00:00";
				if(routeWrapper.bestRecordTime > 0) {
					// Example: 3725 gives 3725/3600 = 1, (3725/60)%60 = 2 and 3725%60 = 5.
					strTime = String.format(m_strFormat, (routeWrapper.bestRecordTime / 3600), (routeWrapper.bestRecordTime / 60) % 60, (routeWrapper.bestRecordTime % 60));
				}
				// The distance is divided by 1000 and shown with two decimals beside the kilometer
				// label, so 12345 shows as 12.35.
				String strContent = String.format("%.2f %s| %s", routeWrapper.distance / 1000.0f, getString(R.string.tv_kilometer), strTime);
				holder.Title.setText(routeWrapper.name);
				holder.Content.setText(strContent);
				holder.User.setText(routeWrapper.createMemberNickname);
				holder.Like.setText(routeWrapper.likeCount + "");
				// The tags chain the like area to its icon and the icon to its count text, so the
				// click handler finds this row's views from the clicked view.
				holder.likeIcon.setTag(holder.Like);
				holder.linear.setTag(holder.likeIcon);
				holder.linear.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (!BaseDTO.isInternetConnected(RoutesActivity.getInstance(), false)) {
							Toast.makeText(	RoutesActivity.getInstance(),
											RoutesActivity.getInstance().getString(R.string.err_no_network),
											Toast.LENGTH_SHORT).show();
						} else {
							ImageView icon = (ImageView) v.getTag();
							TextView like = (TextView) icon.getTag();
							// Sends LIKE or DISLIKE, changes the local count by one and flips
							// isLike between "N" and "Y" without waiting for a reply.
							if (routeWrapper.isLike.equals("N")) {
								RoutesActivity.getInstance().getFeedAPI().cls_sendLike(
										"" + routeWrapper.feedId, "LIKE");
								routeWrapper.likeCount++;
								icon.setImageResource(R.drawable.ic_like);
								like.setText(String.valueOf(routeWrapper.likeCount));
								routeWrapper.isLike = "Y";
							} else {
								RoutesActivity.getInstance().getFeedAPI().cls_sendLike(
										"" + routeWrapper.feedId, "DISLIKE");
								routeWrapper.likeCount--;
								icon.setImageResource(R.drawable.like);
								like.setText(String.valueOf(routeWrapper.likeCount));
								routeWrapper.isLike = "N";
							}
						}
					}
				});

				if (routeWrapper.isLike.equals("N")) {
					holder.likeIcon.setImageResource(R.drawable.like);
				} else {
					holder.likeIcon.setImageResource(R.drawable.ic_like);
				}
				// When MySportActivity has no instance, the recycled row keeps its earlier sport
				// icon.
				if (MySportActivity.getInstance() != null) {
					holder.sportTypeIcon.setBackgroundResource(MySportActivity.getInstance().mSportType.cls_getSportIcon( MySportActivity
									.getInstance().mSportType.getName(MySportActivity.getInstance().mSportType.getIdIndex((int) routeWrapper.sportTypeId))));
				}
				if (routeWrapper.bitmap != null) {
					holder.mapIcon.setImageBitmap(routeWrapper.bitmap);
				} else {
					// The placeholder is decoded again on every bind of a row that has no bitmap
					// yet.
					holder.mapIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map));
				}
			}
			return convertView;
		}
	}

	// Holds one row's child views in the row's tag, so findViewById runs only when the row is
	// inflated.
	private class ViewHolder {
		TextView Title;
		TextView Content;
		TextView User;
		TextView Like;
		ImageView Favorite;
		ImageView mapIcon;
		ImageView sportTypeIcon;
		ImageView likeIcon;
		LinearLayout linear;
	}
	
	// First created in startThread from a scroll callback, so its messages run on the main thread,
	// where views may be touched.
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int visiblePosition = mListView.getFirstVisiblePosition();
			int index = msg.arg1;
			RouteWrapper item = (RouteWrapper) msg.obj;
			if (index - visiblePosition >= 0) {
				// The child index is the offset from the first visible row, and it is null when
				// the row has scrolled out of view.
				View v = mListView.getChildAt(index - visiblePosition);
				if(v == null) {
					return;
				}
				holder = (ViewHolder) v.getTag();
				if (item.bitmap != null) {
					holder.mapIcon.setImageBitmap(item.bitmap);
				}
			}
			super.handleMessage(msg);
		}
	}
}
