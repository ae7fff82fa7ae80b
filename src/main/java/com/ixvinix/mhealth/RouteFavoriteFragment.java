/*
 * Shows the user's favorite routes, taken from RoutesActivity, as a list whose map thumbnails load
 * lazily as rows come into view. Scroll callbacks decode visible thumbnails from local files on
 * the UI thread. Rows with no local file go into a queue, and one background thread works through
 * it, downloading each image through RoutesActivity. Each result is posted to a Handler that
 * updates the matching on-screen row. When scrolling stops, bitmaps far from the last visible row
 * are recycled to limit memory. The route list is shared by the UI thread and the worker, and the
 * queue is guarded by synchronizing on itself.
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

import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.activity.RoutesActivity;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.wrapper.RouteWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class RouteFavoriteFragment extends ListFragment implements AbsListView.OnScrollListener
{
	private EfficientAdapter m_adapter;
	// Set in onCreate and cleared in onDestroy, so getInstance returns null outside that span.
	public static RouteFavoriteFragment m_instance = null;
	// Stays null if RoutesActivity had no instance during onCreate; the adapter then reports zero
	// rows.
	private LinkedList<RouteWrapper> m_routeWrapperLinkedList = null;
	private ListView mListView;
	private ViewHolder holder = null;
	// True until the first onScroll that finds a non-empty list, which triggers the one-time load
	// of the initially visible thumbnails.
	private boolean m_bCreateListView;
	private MyHandler myHandler = null;
	// Set by startThread on the UI thread and cleared by the worker when it ends; volatile so the
	// UI thread sees the clear, which lets only one worker run at a time.
	private volatile boolean m_bUpLoad = false;
	// Pending downloads, each a map whose "index" key holds a list position; the entry stays at
	// the head while the worker processes it.
	public LinkedList<HashMap<String, Object>> m_MessageThread = new LinkedList<HashMap<String, Object>>();
	// Last visible position at the previous idle scroll, which userPullDirection compares against
	// to tell the scroll direction.
	private int m_nBitmapIndex = 0;
	// Rows kept on either side of the last visible position before their bitmaps are recycled.
	private final int BITMAP_RANGE = 25;
	
	public RouteFavoriteFragment()
	{
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_instance = this;
		setInitial();
		
		m_adapter = new EfficientAdapter(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.routes_list_view_older, container, false);
		mListView = (ListView) view.findViewById(android.R.id.list);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setListAdapter(m_adapter);
		mListView.setOnScrollListener(this);
	}
	
	@Override
	public void onDestroy()
	{
		m_instance = null;
		super.onDestroy();
	}
	
	public static RouteFavoriteFragment getInstance()
	{
		return m_instance;
	}
	
	private void setInitial()
	{
		m_bCreateListView = true;
		// Without a running RoutesActivity the list remains null, which the scroll handlers and
		// getCount check for.
		if(RoutesActivity.getInstance() != null)
			m_routeWrapperLinkedList = RoutesActivity.getInstance().getMyFavoriteRoutesList();
	}
	
	public LinkedList<RouteWrapper> getRoutesLinkedList()
	{
		return m_routeWrapperLinkedList;
	}
	
	public void updateListView()
	{
		// The adapter exists only after onCreate, so calls made earlier do nothing.
		if(m_adapter != null) m_adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// The size check keeps position inside the list before it is read.
		if( BaseDTO.isInternetConnected(getActivity(), true) && m_routeWrapperLinkedList.size() > position )
		{
			RouteWrapper routeWrapper = m_routeWrapperLinkedList.get(position);
			if(RoutesActivity.getInstance() != null)
				RoutesActivity.getInstance().startRouteOverview(routeWrapper.routeId, 0, position, routeWrapper.icon);
		}
	}

	@Override
	public void onScroll(AbsListView view, int arg1, int arg2, int arg3)
	{
		// onScroll also fires on layout before any user scroll; getLastVisiblePosition is -1 until
		// rows are laid out, so the first load waits for real rows.
		if( m_routeWrapperLinkedList != null && m_bCreateListView && m_routeWrapperLinkedList.size() > 0 && view.getLastVisiblePosition() >= 0 )
		{
			m_bCreateListView = false;
			isDownLoadBitmap(view);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// On idle, far bitmaps are recycled first, then visible rows that lack one are reloaded.
		if( scrollState == SCROLL_STATE_IDLE && m_routeWrapperLinkedList != null )
		{
			userPullDirection(view.getLastVisiblePosition());
			isDownLoadBitmap(view);
		}
	}
	
	// Walks the visible positions and skips rows that already have a bitmap or have an empty
	// pathPicture. Example: rows 3..7 are visible and the files for 4 and 6 are missing, so the
	// queue gains {index:4} and {index:6}, and startThread runs once after the loop.
	private void isDownLoadBitmap(AbsListView view)
	{
		boolean bStartThread = false;
		for( int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition(); ++i )
		{
			if( m_routeWrapperLinkedList.size() > i )
			{
				RouteWrapper routeWrapper = m_routeWrapperLinkedList.get(i);
				if( routeWrapper.bitmap == null && ! routeWrapper.pathPicture.equals("") )
				{
					File file = new File(routeWrapper.pathPicture);
					if( file.exists() )
					{
						// The handler must exist before setRouteLinkedList posts to it.
						if(myHandler == null) myHandler = new MyHandler();
						routeWrapper.bitmap = BitmapFactory.decodeFile(routeWrapper.pathPicture);
						setRouteLinkedList(routeWrapper, i);
					}
					else
					{
						HashMap<String, Object> item = new HashMap<String, Object>();
					    item.put("index", i);
						synchronized(m_MessageThread)
						{
							m_MessageThread.add(item);
						}
						bStartThread = true;
					}
				}
			}
		}
		if( bStartThread ) startThread();
	}
	
	private void startThread()
	{
		if( ! m_bUpLoad )
		{
			m_bUpLoad = true;
			if(myHandler == null) myHandler = new MyHandler();
			Thread mThreadDB = new Thread( new Runnable()
			{
				@Override
				public void run()
				{
					// size is a snapshot of the queue length; entries added during the pass are
					// picked up by the restart check below.
					int i = 0;
					int size;
					synchronized(m_MessageThread)
					{
						size = m_MessageThread.size();
					}
					while(i < size)
					{
						int index;
						synchronized(m_MessageThread)
						{
							// Reads the head without removing it; removal happens only after the
							// download finishes.
							index = (Integer)m_MessageThread.getFirst().get("index");
						}
						RouteWrapper routeWrapper = getRouteLinkedList(index);
						if(routeWrapper != null && RoutesActivity.getInstance() != null)
						{
							// Runs on the worker thread; the file name is built from albumPhotoId
							// plus "_icon.jpg".
							routeWrapper.bitmap = RoutesActivity.getInstance().getDownLoadBitMap(routeWrapper.icon, routeWrapper.albumPhotoId+"_icon.jpg", true);
							
							if(routeWrapper.bitmap != null)
								setRouteLinkedList(routeWrapper, index);
						}
						synchronized(m_MessageThread)
						{
							m_MessageThread.removeFirst();
							
							// restart the pass when new requests were queued meanwhile
							if( i == size-1 && m_MessageThread.size() > 0 )
							{
								// Example: the snapshot is 2 and three requests arrive meanwhile.
								// After the second removal, i is 1, which equals size-1, and the
								// queue holds 3, so i becomes 0 and size becomes 3 for a new pass.
								i = 0;
								size = m_MessageThread.size();
							}
							else ++i;
						}
					}
					// Cleared only once the queue has drained, so a later enqueue starts a fresh
					// worker.
					m_bUpLoad = false;
				}
			} );
			mThreadDB.start();
		}
	}
	
	// Returns null when index is past the end of the list.
	private RouteWrapper getRouteLinkedList(int index)
	{
		RouteWrapper routeWrapper = null;
		if( m_routeWrapperLinkedList.size() > index ) routeWrapper = m_routeWrapperLinkedList.get(index);
		return routeWrapper;
	}
	
	// Called from both the UI thread and the worker; the message goes only when index is at or
	// after the first visible row, and MyHandler checks visibility again when it runs.
	private void setRouteLinkedList(RouteWrapper routeWrapper, int index)
	{
		if( m_routeWrapperLinkedList.size() > index )
		{
			m_routeWrapperLinkedList.set(index, routeWrapper);
			int visiblePosition = mListView.getFirstVisiblePosition();
			if(index - visiblePosition >= 0)
			{
				Message msg = new Message();
				msg.arg1 = index;
				msg.obj = routeWrapper;
				myHandler.sendMessage(msg);
			}
		}
	}
	
	// Recycles and nulls bitmaps in the range from nFirst up to, but not including, nEnd; a
	// negative nEnd skips the work. Nulled rows are reloaded by isDownLoadBitmap when they scroll
	// back into view.
	private void clearBitmap(int nFirst, int nEnd)
	{
		if( m_routeWrapperLinkedList != null && nEnd >= 0 )
		{
			for( int i = nFirst; i < nEnd; ++i )
			{
				if( m_routeWrapperLinkedList.size() > i && m_routeWrapperLinkedList.get(i).bitmap != null )
				{
					m_routeWrapperLinkedList.get(i).bitmap.recycle();
					m_routeWrapperLinkedList.get(i).bitmap = null;
				}
			}
		}
	}
	
	private void userPullDirection(int nPosition)
	{
		if( m_routeWrapperLinkedList != null )
		{
			// Example: moving from 10 to 60 clears rows 0..34. Moving from 60 up to 20 clears from
			// row 45 to the end. Moving from 10 to 20 gives nEnd -5, so nothing is cleared. Equal
			// positions take the upward branch.
			if( nPosition > m_nBitmapIndex )
				clearBitmap(0, nPosition -BITMAP_RANGE);
			else
				clearBitmap(nPosition + BITMAP_RANGE, m_routeWrapperLinkedList.size());
			m_nBitmapIndex = nPosition;
		}
	}
	
	// Each item is its position. Rows reuse a ViewHolder stored in the view tag, assigned to the
	// fragment-wide holder field that getMap and MyHandler also use.
	private class EfficientAdapter extends BaseAdapter implements View.OnClickListener
	{
		private LayoutInflater mInflater;
		private String m_strFormat = "";
		
		public EfficientAdapter( Context context )
		{
			mInflater = LayoutInflater.from(context);
			// The format is applied to three integers: hours, minutes and seconds.
			m_strFormat = getResources().getString(R.string.tv_workout_format_time_2);
		}
		
		@Override
		public int getCount()
		{
			return m_routeWrapperLinkedList==null? 0 : m_routeWrapperLinkedList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if( convertView == null )
			{
				convertView = mInflater.inflate(R.layout.routes_list_view_item, null);
				holder = new ViewHolder();
				holder.Title = (TextView) convertView.findViewById(R.id.textView_title);
				holder.Content = (TextView) convertView.findViewById(R.id.textView_content);
				holder.User = (TextView) convertView.findViewById(R.id.textView_user);
				holder.Like = (TextView) convertView.findViewById(R.id.textView_like);
				holder.mapIcon = (ImageView) convertView.findViewById(R.id.imageView_map);
				holder.sportTypeIcon = (ImageView) convertView.findViewById(R.id.imageView_sport_type);
				holder.likeIcon = (ImageView) convertView.findViewById(R.id.imageView_like);
				holder.linear = (LinearLayout)convertView.findViewById(R.id.linearLayout_like);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			
			if(m_routeWrapperLinkedList.size() >= position)
			{
				final RouteWrapper routeWrapper = m_routeWrapperLinkedList.get(position);
				String strTime = "00:00:00";
				// Example: bestRecordTime 3725 gives 1, 2 and 5. A value of zero or less keeps
				// "00:00:00".
				if( routeWrapper.bestRecordTime > 0 )
				{
					strTime = String.format(m_strFormat, routeWrapper.bestRecordTime/3600,
							(routeWrapper.bestRecordTime/60)%60,
							routeWrapper.bestRecordTime%60);
				}
				// distance divided by 1000 is shown with two decimals in the default locale, e.g.
				// 12340 becomes "12.34".
				String strContent = String.format("%.2f %s| %s", 
						routeWrapper.distance / 1000.f, getString(R.string.tv_kilometer), strTime);
	
				holder.Title.setText(routeWrapper.name);
				holder.Content.setText(strContent);
				holder.User.setText(routeWrapper.createMemberNickname);
				holder.Like.setText(String.valueOf(routeWrapper.likeCount));
				// Chains layout to likeIcon to the Like text, so the click handler can reach both
				// views from the clicked layout even after holder is reassigned.
				holder.likeIcon.setTag(holder.Like);
				holder.linear.setTag(holder.likeIcon);
				
				// A new listener is made on each bind and captures this row's routeWrapper and
				// position. It toggles isLike between "N" and "Y", changes likeCount by one,
				// updates the icon and text, and reports the change to RoutesActivity. Any value
				// other than "N" counts as liked.
				holder.linear.setOnClickListener(new View.OnClickListener()
		        {
		            @Override
					public void onClick(View arg0)
		            {
		            	if(!BaseDTO.isInternetConnected(RoutesActivity.getInstance(), false)){
							Toast.makeText(RoutesActivity.getInstance(), RoutesActivity.getInstance().getString(R.string.err_no_network),Toast.LENGTH_SHORT).show();
						}else{
							ImageView icon = (ImageView)arg0.getTag();
				            TextView like = (TextView)icon.getTag();
					            if(routeWrapper.isLike.equals("N")){
					            	RoutesActivity.getInstance().getFeedAPI().cls_sendLike(""+routeWrapper.feedId,"LIKE"); 
									routeWrapper.likeCount++;
									icon.setImageResource(R.drawable.ic_like);
									like.setText(String.valueOf(routeWrapper.likeCount));
									routeWrapper.isLike = "Y";
									RoutesActivity.getInstance().updateNeighborLike(routeWrapper, position);
								}else{
									RoutesActivity.getInstance().getFeedAPI().cls_sendLike(""+routeWrapper.feedId,"DISLIKE");
									routeWrapper.likeCount--;
									icon.setImageResource(R.drawable.like);
									like.setText(String.valueOf(routeWrapper.likeCount));
									routeWrapper.isLike = "N";
									RoutesActivity.getInstance().updateNeighborLike(routeWrapper, position);
								}
						}
		            } 
				});
				
				if(routeWrapper.isLike.equals("N")){
					holder.likeIcon.setImageResource(R.drawable.like);
				}else{
					holder.likeIcon.setImageResource(R.drawable.ic_like);
				}
				
				// The sport icon is set only while MySportActivity exists; the sport type id is
				// mapped to an index, then a name, then an icon.
				if( MySportActivity.getInstance() != null )
				{
					holder.sportTypeIcon.setBackgroundResource(MySportActivity.getInstance().mSportType.cls_getSportIcon(MySportActivity.getInstance().mSportType.getName(
							MySportActivity.getInstance().mSportType.getIdIndex((int)routeWrapper.sportTypeId) ) ) );
				}
				
				if( routeWrapper.bitmap != null )
				{
					holder.mapIcon.setImageBitmap(routeWrapper.bitmap);
				}
				else
				{
					// Shows a disk thumbnail or a placeholder without storing it in the wrapper;
					// the scroll loader fills routeWrapper.bitmap later.
					getMap(routeWrapper.albumPhotoId);
				}
			}
			
		    return convertView;
		}
		
		@Override
		public void onClick(View arg0)
		{
			
		}
		
		/**
		 * Draws into the holder that getView has just set for this row.
		 */
		private void getMap(String fileName)
		{
			String strPath = MySportActivity.IMAGE_PATH + File.separator + fileName +  "_icon.jpg";
			File file = new File(strPath);
			if( file.exists() )
				holder.mapIcon.setImageBitmap(BitmapFactory.decodeFile(strPath));
			else
				holder.mapIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map));
		}
	}
	
	// Created on the UI thread in the scroll callbacks, so it runs there. It turns a list index
	// into a child view by subtracting the first visible position; e.g. index 12 with first
	// visible 9 gives child 3. Rows that have scrolled off return null and are skipped.
	private class MyHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg)
		{
			int visiblePosition = mListView.getFirstVisiblePosition();
			int index = msg.arg1;
			final RouteWrapper routeWrapper = (RouteWrapper)msg.obj;
			if(index - visiblePosition >= 0)
			{
				View v = mListView.getChildAt(index - visiblePosition);
				if( v == null )
				{
					return;
				}
				
				holder = (ViewHolder)v.getTag();
				
				if( routeWrapper.bitmap != null )
				{
					holder.mapIcon.setImageBitmap(routeWrapper.bitmap);
				}
			}
			super.handleMessage(msg);
		}
	}
	
	class ViewHolder
	{
		TextView Content;
		TextView User;
		TextView Like;
		TextView Title;
		ImageView mapIcon;
		ImageView sportTypeIcon;
		ImageView likeIcon;
		LinearLayout linear;
		}
}
