/*
 * Shows the signed-in user's friends as a list and opens RouteRecordActivity for the tapped
 * friend; an OK result from it closes this screen with OK as well. setInitial starts the shared
 * database thread, and its ready callback runs the friend query, fills m_friendshipLinkedList from
 * the local table and posts a refresh to mMessageHandler, which builds the adapter. Scroll
 * callbacks load icons for visible rows: local files are decoded at once, missing ones are queued
 * by row index in m_MessageThread for a single background download thread. Each finished icon is
 * written back through setfriendshipeLinkedList, which posts to MyHandler to repaint just that
 * row. Row access is synchronized on the activity, while the download queue and the m_bUpLoad flag
 * are guarded by the queue's own lock.
 */
package com.ixvinix.mhealth.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.FriendsDTO;
import com.ixvinix.mhealth.wrapper.LastUpdateTimeWrapper;
import com.ixvinix.mhealth.wrapper.MemberFriendshipWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

public class ChallengeFriendActivity extends ListActivity implements DBInterfaceBFO, 
	HttpRequestInterfaceBFO, OnScrollListener {

	// Message code for refreshing the list
	private static final int HANDLER_UPDATE_LISTVIEW = 0;

	// 元件
	private TextView m_tvTitle;
	private ImageButton m_imageBtnBack;
	private ListView mListView;

	/**
	 * The same list object is handed to FriendsDTO in setInitial. Its indices are the list
	 * positions used by the adapter, the download queue and both handlers.
	 */
	private LinkedList<MemberFriendshipWrapper> m_friendshipLinkedList = new LinkedList<MemberFriendshipWrapper>();
	private FriendsDTO mFriendsDTO = null;
	private EfficientAdapter m_adapter = null;
	private ViewHolder holder = null;
	private MyHandler myHandler = null;

	/**
	 * True while a download thread is running, so at most one runs at a time; it is reset under
	 * the m_MessageThread lock.
	 */
	private boolean m_bUpLoad = false;
	/**
	 * Set by onResult and read by onDBThreadReady to decide whether to refresh and save the update
	 * time.
	 */
	private boolean m_bRetOk = false;
	/**
	 * One-shot flag: the first onScroll after rows are laid out loads the initial visible icons,
	 * since no idle scroll state arrives until the user scrolls.
	 */
	private boolean m_bCreateListView;
	/**
	 * Each entry maps "index" to a row position; the UI thread appends, the download thread reads
	 * and removes from the head.
	 */
	public LinkedList<HashMap<String, Object>> m_MessageThread = new LinkedList<HashMap<String, Object>>();
	/**
	 * Row count reported by the adapter; changed only in mMessageHandler, right before
	 * notifyDataSetChanged, so the count and the refresh stay together.
	 */
	private int m_nShowTotal = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		setContentView(R.layout.challenge_friend_older);
		findView();
		setlistener();
		setInitial();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onPause() {
		this.overridePendingTransition(R.anim.hold,
				R.anim.push_out_to_right);
		super.onPause();
	}

	/**
	 * 
	 * 本機資料銷毀
	 */
	@Override
	protected void onDestroy() {
		if (MySportActivity.mDBBean != null) {
			MySportActivity.mDBBean.closeDialog();
		}

		// Bitmaps are recycled before the list is cleared, because clearBitmap walks the list;
		// once it is empty the size checks make the download thread skip every row.
		clearBitmap();
		synchronized (this) {
			m_friendshipLinkedList.clear();
		}

		// Detaching the callback keeps FriendsDTO results from reaching this destroyed activity.
		if (mFriendsDTO != null) {
			mFriendsDTO.setInterface(null);
		}

		super.onDestroy();
	}

	/**
	 * Stops at the first null, which getfriendshipLinkedList returns only when the index is past
	 * the list's end.
	 */
	private void clearBitmap() {
		for (int i = 0; i < m_friendshipLinkedList.size(); i++) {
			MemberFriendshipWrapper memberFriendshipWrapper = getfriendshipLinkedList(i);
			if (memberFriendshipWrapper == null) {
				break;
			}

			if (memberFriendshipWrapper.bitmap != null
					&& !memberFriendshipWrapper.bitmap.isRecycled()) {
				memberFriendshipWrapper.bitmap.recycle();
			}
		}
	}

	@Override
	public void onDBThreadReady() {
		LastUpdateTimeWrapper lastUpdateTimeWrapper = new LastUpdateTimeWrapper();

		// onResult sets m_bRetOk from the return code in this query's response.
		mFriendsDTO.friendsQuery(LoginNewActivity.m_strUserGuid, "F", 0, false,
				MySportActivity.m_strSessionId, "");

		getMemberFriendshipDB();

		// The update time is saved only on RET_OK; RET_NO_NETWORK still refreshes the list through
		// onResult but records no time.
		if (m_bRetOk) {
			mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);

			long utc = getNewestTime();
			if (utc > 0) {
				lastUpdateTimeWrapper.setLastUpdateTime(lastUpdateTimeWrapper,
						utc, "MEMBER_FRIENDSHIP");
			}
		}

		// The loading dialog is closed whatever the query returned.
		MySportActivity.mDBBean.closeLoadingDialog();

	}

	/**
	 * Returns the largest updateDatetime, e.g. rows 100, 250 and 180 give 250; an empty list gives
	 * 0, so nothing is saved.
	 */
	private long getNewestTime() {
		long lTime = 0;

		for (int i = 0; i < m_friendshipLinkedList.size(); i++) {

			if (m_friendshipLinkedList.get(i).updateDatetime > lTime) {
				lTime = m_friendshipLinkedList.get(i).updateDatetime;
			}
		}

		return lTime;
	}

	private boolean checkFriendDBData() {
		boolean bData = false;
		Cursor cursor = MySportActivity.mDBBean
				.queryMemberFriendship(LoginNewActivity.m_strUserGuid);

		if (cursor != null) {

			if (cursor.getCount() > 0) {
				bData = true;
			}
			cursor.close();
		}

		return bData;
	}

	private void getMemberFriendshipDB() {
		MemberFriendshipWrapper memberFriendshipWrapper;
		Cursor cursor = MySportActivity.mDBBean
				.queryMemberFriendship(LoginNewActivity.m_strUserGuid);

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();

				do {
					memberFriendshipWrapper = new MemberFriendshipWrapper();
					memberFriendshipWrapper
							.setDBMemberFriendshipWrapper(cursor);
					m_friendshipLinkedList.add(memberFriendshipWrapper);

				} while (cursor.moveToNext());
			}

			cursor.close();
		}
	}

	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,
			String strResult) {

	}

	@Override
	public void onResult(String strResult) {
		try {
			// Cleared first so a parse failure or a non-OK code leaves it false.
			m_bRetOk = false;
			mFriendsDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);
			if (mFriendsDTO.getReturnCode().equals("RET_OK")) {
				m_bRetOk = true;
			} else if (mFriendsDTO.getReturnCode().equals("RET_NO_NETWORK")) {
				mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The position indexes the list directly because the adapter's count equals the list size
		// set at refresh.
		MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList
				.get(position);
		Intent intent = new Intent();

		intent.setClass(this, RouteRecordActivity.class);
		intent.putExtra("friendId", memberFriendshipWrapper.friendId);
		intent.putExtra("name", memberFriendshipWrapper.nickname);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result is passed up and this screen closes too.
		if (Activity.RESULT_OK == resultCode) {
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private void findView() {

		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_imageBtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		mListView = (ListView) findViewById(android.R.id.list);

	}

	private void setlistener() {

		m_imageBtnBack.setOnClickListener(onBack);
		mListView.setOnScrollListener(this);

	}

	private OnClickListener onBack = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}

	};

	/**
	 * FriendsDTO is created and given the list before the database thread starts, because
	 * onDBThreadReady uses it.
	 */
	private void setInitial() {
		m_bCreateListView = true;

		m_tvTitle.setText(getString(R.string.sport_mode_3));

		mFriendsDTO = new FriendsDTO();
		mFriendsDTO.setInterface(this);

		mFriendsDTO.setLinkedListFriendship(m_friendshipLinkedList);

		MySportActivity.mDBBean.startDBThread(this,
				getString(R.string.friend_search_3));

	}

	private void createListView() {
		m_adapter = new EfficientAdapter(this);
		setListAdapter(m_adapter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// onScroll also fires on layout; a last visible position of 0 or more means rows exist on
		// screen.
		if (m_bCreateListView && m_friendshipLinkedList.size() > 0
				&& view.getLastVisiblePosition() >= 0) {
			m_bCreateListView = false;

			isDownLoadBitmap(view);

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		// Icons are loaded only once scrolling stops; fling and touch scrolling do nothing.
		case OnScrollListener.SCROLL_STATE_IDLE:
			isDownLoadBitmap(view);
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	/**
	 * Loads the icons of the visible rows from local files, queueing missing
	 * ones for download.
	 * 
	 * @param view
	 */
	private void isDownLoadBitmap(AbsListView view) {
		boolean bStartThread = false;

		for (int i = view.getFirstVisiblePosition(); i <= view
				.getLastVisiblePosition(); i++) {

			// Positions beyond the list are skipped, which covers a list cleared by onDestroy.
			if (m_friendshipLinkedList.size() <= i) {
				continue;
			}

			MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList
					.get(i);

			// Rows that already have a bitmap or have no icon path are left alone.
			if (memberFriendshipWrapper.bitmap != null
					|| memberFriendshipWrapper.pathIcon.equals("")) {
				continue;
			}

			File file = new File(memberFriendshipWrapper.pathIcon);
			if (file.exists()) {
				// Created here on the UI thread so setfriendshipeLinkedList has a handler to post
				// to.
				if (myHandler == null) {
					myHandler = new MyHandler();
				}
				// If decoding yields null the row stays without a bitmap and is tried again on the
				// next idle scroll.
				memberFriendshipWrapper.bitmap = BitmapFactory
						.decodeFile(memberFriendshipWrapper.pathIcon);
				setfriendshipeLinkedList(memberFriendshipWrapper, i);
			} else {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("index", i);
				synchronized (m_MessageThread) {
					m_MessageThread.add(item);
				}
				bStartThread = true;
			}
		}

		if (bStartThread) {
			// Holding the queue lock keeps this check of m_bUpLoad from interleaving with the
			// thread's reset.
			synchronized (m_MessageThread) {
				startThread();
			}
		}
	}

	/**
	 * Downloads the queued icons on a background thread.
	 */
	private void startThread() {
		if (!m_bUpLoad) {
			m_bUpLoad = true;
			if (myHandler == null) {
				myHandler = new MyHandler();
			}
			// Takes a snapshot of the queue size and handles the head each pass. Example: queue
			// [3, 4], size 2; if 5 is added meanwhile, after 4 is removed the loop resets to i =
			// -1 and size 1 and handles 5.
			Thread mThreadDB = new Thread(new Runnable() {
				public void run() {

					int size;
					synchronized (m_MessageThread) {
						size = m_MessageThread.size();
					}

					for (int i = 0; i < size; i++) {
						int index;
						synchronized (m_MessageThread) {
							index = (Integer) m_MessageThread.getFirst().get(
									"index");
						}

						// Null when the list has been cleared, in which case the entry is just
						// dropped.
						MemberFriendshipWrapper memberFriendshipWrapper = getfriendshipLinkedList(index);

						if (memberFriendshipWrapper != null) {

							memberFriendshipWrapper.bitmap = getDownLoadBitMap(
									memberFriendshipWrapper.icon,
									memberFriendshipWrapper.pathIcon);

							// Only a downloaded bitmap is written back; a failed row keeps a null
							// bitmap and is queued again later.
							if (memberFriendshipWrapper.bitmap != null) {
								setfriendshipeLinkedList(
										memberFriendshipWrapper, index);
							}
						}

						synchronized (m_MessageThread) {
							m_MessageThread.removeFirst();

							// Restart the loop for items queued meanwhile
							if (i == size - 1 && m_MessageThread.size() > 0) {
								i = -1;
								size = m_MessageThread.size();
							}
						}
					}
					// Rechecked under the lock so an index queued after the loop ended still gets
					// a thread.
					synchronized (m_MessageThread) {
						m_bUpLoad = false;
						// Items queued after the last check start a new thread.
						if (m_MessageThread.size() > 0) {
							startThread();
						}
					}

				}
			});

			mThreadDB.start();

		}
	}

	/**
	 * Shares the activity lock with setfriendshipeLinkedList and the clear in onDestroy.
	 */
	private synchronized MemberFriendshipWrapper getfriendshipLinkedList(int index) {
		MemberFriendshipWrapper memberFriendshipWrapper = null;

		if (m_friendshipLinkedList.size() <= index) {
			// 資料被清光
		} else {
			memberFriendshipWrapper = m_friendshipLinkedList.get(index);
		}

		return memberFriendshipWrapper;
	}

	/**
	 * Downloads the icon and saves it to the given file; returns null when
	 * the address is not an http one.
	 * 
	 * @param URL
	 * @param fileName
	 * @return
	 */
	private Bitmap getDownLoadBitMap(String URL, String fileName) {
		Bitmap bitmap;

		// Any address lacking "http" yields null and no file is written.
		if (URL.indexOf("http") < 0) {
			bitmap = null;
		} else {
			bitmap = mFriendsDTO.downLoadBitMap(URL);
			// The saved file lets the next isDownLoadBitmap pass decode it locally instead of
			// downloading.
			mFriendsDTO.saveBitmap(bitmap, fileName);
		}

		return bitmap;
	}

	private synchronized void setfriendshipeLinkedList(
			MemberFriendshipWrapper memberFriendshipWrapper, int index) {

		if (m_friendshipLinkedList.size() <= index) {
			// 資料被清光
		} else {
			m_friendshipLinkedList.set(index, memberFriendshipWrapper);

			int visiblePosition = mListView.getFirstVisiblePosition();

			// Rows above the first visible one are not posted; rows below the screen are dropped
			// in MyHandler when getChildAt returns null.
			if (index - visiblePosition >= 0) {

				Message msg = new Message();
				msg.arg1 = index;
				msg.obj = memberFriendshipWrapper;
				myHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Updates the icon of a visible row.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Read again here because the list may have scrolled since posting; e.g. index 7 with
			// first visible 5 updates child 2.
			int visiblePosition = mListView.getFirstVisiblePosition();
			int index = msg.arg1;
			View v;
			MemberFriendshipWrapper memberFriendshipWrapper = (MemberFriendshipWrapper) msg.obj;

			if (index - visiblePosition >= 0) {
				v = mListView.getChildAt(index - visiblePosition);
				if (v == null) {
					return;
				}
				holder = (ViewHolder) v.getTag();

				if (memberFriendshipWrapper.bitmap != null) {
					holder.iocmImage.setImageBitmap(memberFriendshipWrapper.bitmap);
				}
			}

			super.handleMessage(msg);
		}

	}

	// 資料儲存空間
	class ViewHolder {
		TextView Name;
		ImageView iocmImage;
	}

	/**
	 * Reports m_nShowTotal rather than the live list size, so rows appear only after a refresh
	 * message; items are identified by position.
	 */
	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ViewHolder holder = null;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return m_nShowTotal;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {			

			// A new row view gets a ViewHolder stored as its tag; a recycled one reuses the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.friends_list_view_item, null);
				holder = new ViewHolder();
				holder.Name = (TextView) convertView
						.findViewById(R.id.id_friends_name);
				holder.iocmImage = (ImageView) convertView
						.findViewById(R.id.id_friends_photo);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (m_friendshipLinkedList.size() <= position) {
				// 表示其中已經被清空資料
			} else {
				MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList
						.get(position);

				holder.Name.setText(memberFriendshipWrapper.nickname);

				if (memberFriendshipWrapper.bitmap != null) {
					holder.iocmImage.setImageBitmap(memberFriendshipWrapper.bitmap);
				} else {
					// The default icon is set so a recycled row never keeps the previous friend's
					// picture.
					holder.iocmImage.setImageResource(R.drawable.ic_user);
				}

			}
			return convertView;
		}
	}

	// UI handler that refreshes the list
	private final Handler mMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_UPDATE_LISTVIEW:
				// The adapter is built on the first refresh, so the list has no adapter until data
				// or a no-network result arrives.
				if (m_adapter == null) {
					createListView();
				}
				mListView.setVisibility(View.INVISIBLE);
				m_nShowTotal = m_friendshipLinkedList.size();
				m_adapter.notifyDataSetChanged();
				mListView.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

}
