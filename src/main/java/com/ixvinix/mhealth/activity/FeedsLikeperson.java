/*
 * Shows the members who liked one feed, with their avatars loaded lazily. setInitial reads the
 * feed id from the launching intent, gives FeedsDTO this activity as callback and the shared list,
 * and starts the likes query. onResult parses the reply and, on RET_OK, posts to mMessageHandler,
 * which installs the adapter and the scroll listener. Scroll callbacks queue the indexes of
 * visible rows that lack a bitmap into m_MessageThread. One background thread drains that queue
 * through FeedsDTO.downLoadBitMap, and MyHandler draws each finished bitmap into its row if that
 * row is still on screen. onDestroy recycles the bitmaps and detaches the callback.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.FeedsDTO;
import com.ixvinix.mhealth.wrapper.FeedWrapper;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class FeedsLikeperson extends ListActivity implements
		HttpRequestInterfaceBFO, AbsListView.OnScrollListener {
	private ListView mListView;
	/**
	 * Stays null until a query succeeds; a new adapter is built on each successful result.
	 */
	private EfficientAdapter m_adapter = null;

	/**
	 * True until the first onScroll that sees data and a laid-out row, so the first screen of
	 * avatars loads without the user having to scroll.
	 */
	private boolean m_bCreateListView;
	private FeedsDTO mFeedsDTO = null;
	/**
	 * Read by the adapter on the main thread and by the download thread; the same list object is
	 * handed to FeedsDTO in setInitial.
	 */
	private LinkedList<FeedWrapper> m_likepersonLinkedList = new LinkedList<FeedWrapper>();
	/**
	 * Queue of maps holding a row index under "index"; every access synchronizes on the list
	 * itself because DownLoadBitmap adds on the main thread and the download thread reads and
	 * removes.
	 */
	public LinkedList<HashMap<String, Object>> m_MessageThread = new LinkedList<HashMap<String, Object>>();

	private TextView m_tvTitle;
	private ImageButton m_imageBtnBack;
	private long m_lFeedId = 0;
	/**
	 * True while a download thread is draining the queue, so startThread does not start another
	 * one.
	 */
	private volatile boolean m_bUpLoad = false;

	private MyHandler myHandler = null;
	/**
	 * Shared by getView and MyHandler, both of which run on the main thread.
	 */
	private ViewHolder holder = null;

	public static final String PREF = "Feed Table", FEED_ID = "Feed Id", FEED_NICKNAME = "Feed Nickname";

	/*
	 * Events listener
	 */

	private View.OnClickListener onBack = new View.OnClickListener() {
		public void onClick(View arg0) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		setContentView(R.layout.friends_search);
		findView();
		setInitial();
	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are recycled before the list is cleared, while they can still be reached.
		clearBitmap();
		m_likepersonLinkedList.clear();
		if (mFeedsDTO != null) {
			mFeedsDTO.setInterface(null);
		}
		super.onDestroy();
	}

	/**
	 * Recycles each bitmap that is not null and not already recycled, and stops at the first
	 * missing slot.
	 */
	private void clearBitmap() {
		FeedWrapper feedWrapper;
		for (int i = 0; i < m_likepersonLinkedList.size(); i++) {
			feedWrapper = getFeedLinkedList(i);
			if (feedWrapper == null) {
				break;
			}
			if (feedWrapper.bitmap == null || feedWrapper.bitmap.isRecycled()) {
			} else {
				feedWrapper.bitmap.recycle();
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	private void findView() {
		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_imageBtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		m_imageBtnBack.setOnClickListener(onBack);
		mListView = (ListView) findViewById(android.R.id.list);
	}

	private void setInitial() {
		m_tvTitle.setText(getString(R.string.like_person));
		m_bCreateListView = true;
		Intent intent = getIntent();
		// Assumes the intent carries extras; the id is 0 if the extras lack "feedId".
		m_lFeedId = intent.getExtras().getLong("feedId");

		mFeedsDTO = new FeedsDTO();
		mFeedsDTO.setInterface(this);

		mFeedsDTO.setLinkedListFeed(m_likepersonLinkedList);

		mFeedsDTO.feedLikesQuery(m_lFeedId, 0, 40, true,
				MySportActivity.m_strSessionId,
				getString(R.string.friend_search_3));

	}

	/**
	 * On a JSONException or any other return code, no adapter is set and the list stays empty.
	 */
	public void onResult(String strResult) {
		try {
			mFeedsDTO.parseJson(strResult, "");

			if (mFeedsDTO.getReturnCode().equals("RET_OK")) {
				mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_DATA);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void onResult(int iSender, long lStart, long lEnd, String strMsg,
			String strResult) {

	}

	private final int HANDLER_UPDATE_DATA = 0;
	private final int HANDLER_UPDATE_LISTVIEW = 1;
	/**
	 * Built when the activity is constructed, so messages from onResult are handled on the main
	 * thread whichever thread delivered the reply.
	 */
	private Handler mMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_UPDATE_DATA:
				m_adapter = new EfficientAdapter(FeedsLikeperson.this);
				setListAdapter(m_adapter);
				getListView().setOnScrollListener(FeedsLikeperson.this);
				break;
			case HANDLER_UPDATE_LISTVIEW:
				break;
			}
		}
	};

	private class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Rows are disabled, so taps on them do not reach onListItemClick.
		 */
		public boolean isEnabled(int arg0) {
			return false;
		}

		public int getCount() {
			return m_likepersonLinkedList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup vgroup) {

			// The friendship button is hidden only at inflation; recycled rows keep it hidden.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.friends_search_item, null);
				holder = new ViewHolder();

				holder.Name = (TextView) convertView
						.findViewById(R.id.id_friends_name);
				holder.iocmImage = (ImageView) convertView
						.findViewById(R.id.id_friends_photo);
				holder.FriendshipBtn = (Button) convertView
						.findViewById(R.id.button_friendship);
				holder.FriendshipBtn.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FeedWrapper feedWrapper = m_likepersonLinkedList.get(position);
			holder.Name.setText(feedWrapper.createMemberNickname);
			// The placeholder is set explicitly because a recycled row may still show another
			// member's avatar.
			if (feedWrapper.bitmap != null) {
				holder.iocmImage.setImageBitmap(feedWrapper.bitmap);
			} else {
				holder.iocmImage.setImageResource(R.drawable.ic_user);
			}
			return convertView;
		}
	}

	private class ViewHolder {
		@SuppressLint("HandlerLeak")
		Button FriendshipBtn;
		TextView Name;
		ImageView iocmImage;
	}

	/**
	 * All three conditions are checked with non-short-circuit &; the initial download runs once,
	 * when the list has items and at least one row is laid out (last visible position >= 0).
	 */
	public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
		if ((m_bCreateListView)
				& (m_likepersonLinkedList.size() > 0 ? true : false)
				& (view.getLastVisiblePosition() < 0 ? false : true)) {
			m_bCreateListView = false;
			DownLoadBitmap(view);
		}
	}

	/**
	 * Only an idle list queues downloads, so rows that fly past during a fling are not fetched.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			DownLoadBitmap(view);
		}
	}

	/**
	 * Example: if rows 3 to 8 are visible and rows 4 and 6 have no bitmap, indexes 4 and 6 are
	 * queued. A row whose download is still pending is queued again.
	 */
	private void DownLoadBitmap(AbsListView view) {
		boolean bStartThread = false;
		HashMap<String, Object> mHashmap;
		for (int i = view.getFirstVisiblePosition(); i <= view
				.getLastVisiblePosition(); i++) {

			if (m_likepersonLinkedList.size() > i) {
				FeedWrapper fw = m_likepersonLinkedList.get(i);

				if (fw.bitmap == null) {
					mHashmap = new HashMap<String, Object>();
					mHashmap.put("index", i);
					synchronized (m_MessageThread) {
						m_MessageThread.add(mHashmap);
					}
					bStartThread = true;
				}
			}

		}
		if (bStartThread) startThread();
	}

	/**
	 * The thread takes a snapshot of the queue size when it starts. Entries queued while it runs
	 * stay in the queue for the next thread.
	 */
	private void startThread() {
		if (!m_bUpLoad) {
			if (myHandler == null) {
				// Created on the first call, which comes from a scroll callback on the main
				// thread, so its messages are handled there.
				myHandler = new MyHandler();
			}
			m_bUpLoad = true;
			Thread mThreadDB = new Thread(new Runnable() {
				public void run() {
					int size;
					synchronized (m_MessageThread) {
						size = m_MessageThread.size();
					}
					// Each pass reads the head, loads it, then removes it, so the head stays in
					// the queue while its download is in progress.
					for (int i = 0; i < size; i++) {
						m_bUpLoad = true;
						int index;
						synchronized (m_MessageThread) {
							index = (Integer) m_MessageThread.getFirst().get(
									"index");
						}
						FeedWrapper feedWrapper = getFeedLinkedList(index);
						if (feedWrapper != null) {
							// Written on the background thread. getView reads this field on the
							// main thread.
							feedWrapper.bitmap = getDownLoadBitMap(feedWrapper.createMemberPhoto);

							if (feedWrapper.bitmap != null) {
								setNotifyLinkedList(feedWrapper, index);
							}
						}

						synchronized (m_MessageThread) {
							m_MessageThread.removeFirst();
						}
					}

					m_bUpLoad = false;
				}
			});
			mThreadDB.start();
		}
	}

	/**
	 * A URL without "http" yields null, so the row keeps its placeholder and is queued again on
	 * the next idle scroll.
	 */
	private Bitmap getDownLoadBitMap(String URL) {
		if (URL.indexOf("http") < 0)
			return null;

		Bitmap bitmap = null;

		bitmap = mFeedsDTO.downLoadBitMap(URL);

		return bitmap;
	}

	/**
	 * Returns null instead of throwing when the index is past the end of the list.
	 */
	private FeedWrapper getFeedLinkedList(int index) {
		FeedWrapper feedWrapper = null;
		if (m_likepersonLinkedList.size() > index) {
			feedWrapper = m_likepersonLinkedList.get(index);
		}
		return feedWrapper;
	}

	private void setNotifyLinkedList(FeedWrapper feedWrapper, int index) {
		if (m_likepersonLinkedList.size() > index) {
			m_likepersonLinkedList.set(index, feedWrapper);

			int index_v = mListView.getFirstVisiblePosition();

			// Rows above the first visible position are skipped. MyHandler checks the position
			// again, because the list may scroll before the message is handled.
			if (index - index_v >= 0) {
				Message msg = new Message();
				msg.arg1 = index;
				msg.obj = feedWrapper;
				myHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * The child view is found by offset: for row 12 with first visible row 10, the child is at 2.
	 * A null child means the row has scrolled off the bottom, and the message is ignored.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			int index_v = mListView.getFirstVisiblePosition();
			int index = msg.arg1;
			FeedWrapper feedWrapper = (FeedWrapper) msg.obj;

			if ((index - index_v) >= 0) {
				View v = mListView.getChildAt(index - index_v);
				if (v == null)
					return;

				holder = (ViewHolder) v.getTag();
				if (feedWrapper.bitmap != null) {
					holder.iocmImage.setImageBitmap(feedWrapper.bitmap);
				}

			}

			super.handleMessage(msg);
		}
	}
}
