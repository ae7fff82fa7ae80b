/*
 * Shows a list of routes taken from whichever of three host activities has a live instance, and
 * loads each row's map thumbnail in the background. The inner adapter binds rows from a shared
 * route list. Scrolling queues the positions of visible rows that lack a bitmap into a locked
 * queue. One worker thread at a time drains that queue, downloads each bitmap through a host
 * activity, and posts the finished row to a main-thread handler, which redraws only that row if it
 * is still on screen. When scrolling stops, bitmaps far behind the scroll direction are recycled;
 * like taps update the route object and its views at once.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.mhealth.activity.FriendDetailActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.RouteRecordActivity;
import com.ixvinix.mhealth.activity.RoutesActivity;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.wrapper.RouteWrapper;

import java.util.HashMap;
import java.util.LinkedList;

@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class RouteNeighborFragment extends ListFragment implements AbsListView.OnScrollListener {
	
	// Static handle set in onCreate and cleared in onDestroy so other screens can reach the live
	// fragment through getInstance; null while none exists.
	public static RouteNeighborFragment m_instance  				= null;
	private EfficientAdapter 			m_adapter    				= null;
	
	private ListView 					mListView              	 	= null;
	// True from setInitial until the first onScroll that sees rows on screen, so the first bitmap
	// batch is requested once without waiting for the user to scroll.
	private boolean 					m_bCreateListView           = false;
	// Holds the very list object the host activity returns, not a copy, so changes on either side
	// are seen by both; stays null if no host activity instance exists.
	private LinkedList<RouteWrapper>    m_routeNeighborLinkedList	= null;
	private ViewHolder 					holder						= null; 	
	private MyHandler 					myHandler 					= null;
	// Read and written only under the m_MessageThread lock; true while a worker is draining the
	// queue, so startThread runs at most one worker at a time.
	private boolean 					m_bUpLoad 					= false;
	// Pending bitmap requests, each a map whose "index" key holds a list position; the list is
	// also the lock shared by the UI thread and the worker.
	public  LinkedList<HashMap<String, Object>>	m_MessageThread 		= new LinkedList<HashMap<String, Object>>();
	// Last visible position recorded when scrolling stopped; the next stop compares against it to
	// tell the scroll direction.
	private int 						m_nBitmapIndex				= 0;
	
	private class ViewHolder {
		TextView  	Title;
		TextView  	Content;
		TextView	User;
		TextView	Like;
		ImageView	mapIcon;
		ImageView	sportTypeIcon;
		ImageView	likeIcon;
		ImageView	Favorite;
	    LinearLayout linear;
	}
	
	// Created in startThread on the UI thread, so its messages are handled there and may touch
	// views.
	private class MyHandler extends Handler {
		public MyHandler () {
			super();
		}
		@Override
		public void handleMessage(Message msg) {
			int nFristVisible = mListView.getFirstVisiblePosition();
			int nIndex = msg.arg1;
			RouteWrapper route = (RouteWrapper) msg.obj;
			
			// Child index is position minus first visible position; a negative difference means
			// the row is above the screen, a null child means it is below, and either way the
			// bitmap appears when getView next binds that row.
			if (nIndex - nFristVisible < 0) 
				return;
			
			View v = mListView.getChildAt(nIndex - nFristVisible);
			if (v == null) 
				return;
			
			holder = (ViewHolder) v.getTag();
			if (route.bitmap != null)
				holder.mapIcon.setImageBitmap(route.bitmap);
			
	    	super.handleMessage(msg);
		}
	};
	
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater  	mInflater   = null;
		private ViewHolder 			holder 		= null;
		private String 				m_strFormat	= "";
		
        public EfficientAdapter(Context context) {
        	mInflater = LayoutInflater.from(context);
        	// Format with three integer fields, filled with hours, minutes and seconds in getView.
        	m_strFormat = getResources().getString(R.string.tv_workout_format_time_2);
		}

		@Override
		public int getCount() {
			return (m_routeNeighborLinkedList == null) ? 0 : m_routeNeighborLinkedList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
				
		@SuppressLint("InflateParams") 
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Only new rows are inflated and have their views looked up; recycled rows reuse the
			// holder kept in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.routes_list_view_item, null);
				holder = new ViewHolder();
																						
				holder.Title      			= (TextView) convertView.findViewById(R.id.textView_title);
				holder.Content      		= (TextView) convertView.findViewById(R.id.textView_content);
				holder.User      			= (TextView) convertView.findViewById(R.id.textView_user);
				holder.Like      			= (TextView) convertView.findViewById(R.id.textView_like);
				holder.Favorite 			= (ImageView) convertView.findViewById(R.id.imageView_favorite);
				holder.mapIcon      		= (ImageView) convertView.findViewById(R.id.imageView_map);
				holder.sportTypeIcon      	= (ImageView) convertView.findViewById(R.id.imageView_sport_type);
				holder.likeIcon      		= (ImageView) convertView.findViewById(R.id.imageView_like);
				holder.linear             	= (LinearLayout) convertView.findViewById(R.id.linearLayout_like);
	
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if(m_routeNeighborLinkedList.size() >= position) {
				
				final RouteWrapper routeWrapper = m_routeNeighborLinkedList.get(position);
				String strTime = "00:00:00";
				if (routeWrapper.bestRecordTime > 0) {
					// Example: 3725 seconds gives 3725/3600 = 1, (3725/60)%60 = 62%60 = 2 and
					// 3725%60 = 5, so 1 h 2 min 5 s; zero or less keeps "00:00:00".
					strTime = String.format(m_strFormat, routeWrapper.bestRecordTime / (60 * 60), (routeWrapper.bestRecordTime / 60) % 60, routeWrapper.bestRecordTime % 60);
				}
				// Distance is divided by 1000 and shown with two decimals before the kilometre
				// label, e.g. 5250 gives 5.25.
				String strContent = String.format("%.2f %s| %s", routeWrapper.distance / 1000.0f, getString(R.string.tv_kilometer), strTime);
				
				holder.Title.setText(routeWrapper.name);
				holder.Content.setText(strContent);
				holder.User.setText(routeWrapper.createMemberNickname);
				
				// Reset to visible first because a recycled row may have been hidden while showing
				// a previous route.
				holder.Favorite.setVisibility(View.VISIBLE);
				// Tags chain linear to likeIcon to the Like text, so the click listener reaches
				// both views from the clicked view alone.
				holder.likeIcon.setTag(holder.Like);
				holder.linear.setTag(holder.likeIcon);
				// A new listener is set on every bind and captures this row's route and position,
				// so a recycled row always acts on the route it now shows.
				holder.linear.setOnClickListener(new View.OnClickListener() {
					
					@Override
		            public void onClick(View v){
						
						if (!BaseDTO.isInternetConnected(getActivity(), false)) {
							Toast.makeText(getActivity(), getActivity().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
							return;
						}
						if (RoutesActivity.getInstance() == null) {
							return;
						}
						
						ImageView iv = (ImageView) v.getTag();
						TextView  likeTv = (TextView) iv.getTag();
						
						// "N" sends LIKE and adds one to the count, any other value sends DISLIKE
						// and subtracts one; local state and views change at once, without waiting
						// for a server reply.
						if (routeWrapper.isLike.equals("N")) {
							RoutesActivity.getInstance().getFeedAPI().cls_sendLike(""+routeWrapper.feedId, "LIKE");
							++routeWrapper.likeCount;
							iv.setImageResource(R.drawable.ic_like);
							likeTv.setText(String.valueOf(routeWrapper.likeCount));
							routeWrapper.isLike = "Y";
							RoutesActivity.getInstance().updateFavortiteLike(routeWrapper, position);
						}
						else {
							RoutesActivity.getInstance().getFeedAPI().cls_sendLike(""+routeWrapper.feedId, "DISLIKE");
							--routeWrapper.likeCount;
							iv.setImageResource(R.drawable.like);
							likeTv.setText(String.valueOf(routeWrapper.likeCount));
							routeWrapper.isLike = "N";
							RoutesActivity.getInstance().updateFavortiteLike(routeWrapper, position);						
						}
		            }
		        });

				if (routeWrapper.userFavorite.equals("N")) {
					holder.Favorite.setVisibility(View.GONE);						
				}
				
				if (MySportActivity.getInstance() != null) {
					// Maps the sport type id to an index, then a name, then an icon resource;
					// skipped while no sport activity exists, leaving the icon from an earlier
					// bind.
					holder.sportTypeIcon.setBackgroundResource(MySportActivity.getInstance().mSportType.cls_getSportIcon(MySportActivity.getInstance().mSportType.getName(MySportActivity.getInstance().mSportType.getIdIndex((int)routeWrapper.sportTypeId))));
				}
				
				if (routeWrapper.bitmap != null)
					holder.mapIcon.setImageBitmap(routeWrapper.bitmap);
				else {
					// Placeholder is decoded on every bind of a row that has no bitmap yet.
					holder.mapIcon.setImageBitmap(BitmapFactory.decodeResource(getResources() ,R.drawable.map));
				}
				updateLikeIcon(routeWrapper, holder);	
			}
			return convertView;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_instance = this;
		// Picks the data source before any row can be drawn.
		setInitial();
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
	
	public static RouteNeighborFragment getInstance() {
		return m_instance;
	}

	// First live instance wins, in the order record, friend detail, routes; onListItemClick uses
	// the same order.
	private void setInitial() {
		m_bCreateListView = true;
		if (RouteRecordActivity.getInstance() != null) {
			m_routeNeighborLinkedList = RouteRecordActivity.getInstance().getMyFavoriteRoutesList();
		} else if (FriendDetailActivity.getInstance() != null) {
			m_routeNeighborLinkedList = FriendDetailActivity.getInstance().getMyFavoriteRoutesList();
		} else if (RoutesActivity.getInstance() != null) {
			m_routeNeighborLinkedList = RoutesActivity.getInstance().getNeighborRoutesList();
		}
	}
	
	public LinkedList<RouteWrapper> getRoutesLinkedList() {
		return m_routeNeighborLinkedList;
	}
	
	// Rebinds every visible row after the list changes elsewhere; does nothing before onCreate.
	public void updateListView() {
		if(m_adapter!=null){
			m_adapter.notifyDataSetChanged();
		}
	}

	// Refreshes one row's like and favourite state in place; nPosition must be a valid list index,
	// and rows above or below the screen are left for getView.
	public void updateListViewItem(int nPosition) {
		
		if(m_routeNeighborLinkedList == null)
			return;
		
		int nFirstPosition = mListView.getFirstVisiblePosition();				
		final RouteWrapper routeWrapper = m_routeNeighborLinkedList.get(nPosition);
		if (nPosition - nFirstPosition >= 0) {
			View v = mListView.getChildAt(nPosition - nFirstPosition);
			
			if (v == null ) return;
			
			holder = (ViewHolder) v.getTag();
			updateLikeIcon(routeWrapper, holder);
			holder.Favorite.setVisibility(View.VISIBLE);
			if (routeWrapper.userFavorite.equals("N")) {
				holder.Favorite.setVisibility(View.GONE);						
			}
		}
	}
	
	// "Y" shows the ic_like drawable, any other value the like drawable; a null holder changes
	// nothing.
	private void updateLikeIcon(RouteWrapper routeWrapper, ViewHolder holder) {
		if(holder != null) {
			if (routeWrapper.isLike.equals("Y")) {
				holder.likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
			} else {
				holder.likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.like));
			}
			holder.Like.setText(String.valueOf(routeWrapper.likeCount));
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		super.onListItemClick(l, v, position, id);
		
		// Only positions inside the list open an overview.
		if(m_routeNeighborLinkedList.size()>position) {
			
			RouteWrapper routeWrapper = m_routeNeighborLinkedList.get(position);
			
			// 0: opened from the favorites list, 1: opened from the neighbor list
			if(RouteRecordActivity.getInstance() != null){
				RouteRecordActivity.getInstance().startRouteOverview(routeWrapper.routeId, 0, position, routeWrapper.icon);
			}else if(FriendDetailActivity.getInstance() != null){
				FriendDetailActivity.getInstance().startRouteOverview(routeWrapper.routeId, 0, position, routeWrapper.icon);
			}else if(RoutesActivity.getInstance() != null){
				RoutesActivity.getInstance().startRouteOverview(routeWrapper.routeId, 1, position, routeWrapper.icon);
			}
		}
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,  int visibleItemCount, int totalItemCount) {
		if(m_routeNeighborLinkedList==null){ return; }
		
		// Fires once, on the first scroll callback after creation that has rows and a visible last
		// position, to load the initial screen.
		if(m_bCreateListView && m_routeNeighborLinkedList.size() > 0 && view.getLastVisiblePosition() >= 0)
		{
			m_bCreateListView = false;
			isDownLoadBitmap(view);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only when scrolling stops: first recycle bitmaps far from the new position, then queue
		// visible rows still missing one.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && m_routeNeighborLinkedList!=null) {
			userPullDirection(view.getLastVisiblePosition());
			isDownLoadBitmap(view);
		}
	}

	// Queues each visible position whose route has no bitmap, skipping positions past the list
	// end, and starts a worker if anything was queued.
	private void isDownLoadBitmap(AbsListView view) {
		int nFirst = view.getFirstVisiblePosition();
		int nEnd = view.getLastVisiblePosition();
		boolean bStartThread = false;
		
		for (int i = nFirst; i <= nEnd; i++) {
			if(m_routeNeighborLinkedList.size()>i){
				RouteWrapper routeWrapper = m_routeNeighborLinkedList.get(i);
				if (routeWrapper.bitmap == null) {
					HashMap<String, Object> messageMap = new HashMap<String, Object>();
					messageMap.put("index", i);
					synchronized (m_MessageThread) {
						m_MessageThread.add(messageMap);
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
		
		boolean bStart;
		synchronized (m_MessageThread) {
			// Test-and-set under the queue lock: a call while a worker runs only adds to the
			// queue, which the running worker picks up.
			bStart = !m_bUpLoad;
			m_bUpLoad = true;
		}
		if (bStart) {
			if (myHandler == null) 
				myHandler = new MyHandler();
			
			Thread mThreadDB = new Thread(new Runnable() {
				@Override
				public void run() {
					int nSize;
					synchronized (m_MessageThread) {
						// Snapshot of queue size; when empty the flag is cleared and the loop does
						// nothing.
						nSize = m_MessageThread.size();
						if (nSize == 0)
							m_bUpLoad = false;
					}
					for (int i = 0; i < nSize; i++) {
						int index;
						synchronized (m_MessageThread) {
							// Reads the head without removing it; it is removed only after its
							// download finishes.
							index = (Integer) m_MessageThread.getFirst().get("index");
						}
						RouteWrapper routeWrapper = getRouteLinkedList(index);
						if (routeWrapper != null) {
							// Download source order differs from setInitial: routes activity
							// first, then record, then friend detail.
							if (RoutesActivity.getInstance() != null) {
								routeWrapper.bitmap = RoutesActivity.getInstance().getDownLoadBitMap(routeWrapper.icon, "", false);
							} else if (RouteRecordActivity.getInstance() != null) {
								routeWrapper.bitmap = RouteRecordActivity.getInstance().getDownLoadBitMap(routeWrapper.icon, "");
							} else if (FriendDetailActivity.getInstance() != null) {
								routeWrapper.bitmap = FriendDetailActivity.getInstance().getDownLoadBitMap(routeWrapper.icon, "");
							}
					
							if (routeWrapper.bitmap != null)
								setRouteLinkedList(routeWrapper, index);
						}
						
						// On the last entry of the snapshot, newly queued entries restart the
						// loop: i becomes -1, then 0 after the increment. Example: snapshot of 2
						// with 3 added meanwhile; at i = 1 the size is 3, so three more passes
						// run. Otherwise the flag is cleared under the same lock, so startThread
						// either finds a worker still draining or starts a new one.
						synchronized (m_MessageThread) {
							m_MessageThread.removeFirst();
							// requests queued meanwhile: restart the loop over the new queue
							if (i == nSize -1 && m_MessageThread.size() > 0) {
								i = -1;
								nSize = m_MessageThread.size();
							}
							else if (i == nSize -1)
								m_bUpLoad = false;
						}
					}
				}
			});
			
			mThreadDB.start();
		}
	}

	// Returns null when the index is now past the list end, e.g. after the list shrank.
	private RouteWrapper getRouteLinkedList(int index) {
		RouteWrapper routeWrapper = null;
		if (m_routeNeighborLinkedList.size() > index)
			routeWrapper = m_routeNeighborLinkedList.get(index);
		
		return routeWrapper;
	}
	
	// Writes the route back and posts it to the handler only if the row is not above the screen;
	// the handler does the final on-screen check.
	private void setRouteLinkedList(RouteWrapper routeWrapper, int index) {
		
		if (m_routeNeighborLinkedList.size() > index) {
			m_routeNeighborLinkedList.set(index, routeWrapper);
			int nFirstPosition = mListView.getFirstVisiblePosition();	
			if(index - nFirstPosition >= 0){
				Message msg = new Message();
				msg.arg1 = index;
				msg.obj = routeWrapper;
				myHandler.sendMessage(msg);				
			}		
		}		
	}
	
    private final int BITMAP_RANGE = 25; // 目前讀取圖片的前後差距

	// Recycles and nulls bitmaps in positions start up to end exclusive; nulled rows are queued
	// again by isDownLoadBitmap when they come back into view.
	private void clearBitmap(int start, int end) 
	{
		if (m_routeNeighborLinkedList == null || end < 0) { return; }
		
		for (int i = start; i < end; i++) {
			if(m_routeNeighborLinkedList.size()>i){
				if (m_routeNeighborLinkedList.get(i).bitmap != null ) {
					m_routeNeighborLinkedList.get(i).bitmap.recycle();
					m_routeNeighborLinkedList.get(i).bitmap = null;
				}
			}
		}
	}
	
	// Example: previous 10, now 60, so positions 0 to 34 are cleared; previous 60, now 30, so
	// positions from 55 to the end are cleared. An equal index takes the second branch, and a
	// forward move to below 25 gives a negative end, which clearBitmap ignores.
	private void userPullDirection(int index) {
		
		if(m_routeNeighborLinkedList == null)
			return;	
		
		if (index > m_nBitmapIndex)	// 網上拉
			clearBitmap(0, index - BITMAP_RANGE);
		else					// 網下拉
			clearBitmap(index + BITMAP_RANGE, m_routeNeighborLinkedList.size());
		m_nBitmapIndex = index;
	}
	
}
