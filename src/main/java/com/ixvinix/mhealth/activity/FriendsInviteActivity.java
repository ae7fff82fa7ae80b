/*
 * Shows the logged-in user's pending friend invitations, lets the user accept or hide each one,
 * and loads avatars lazily as rows come into view. FriendsDTO sends the queries and calls back
 * through onResult, and NotifiesDTO calls back through mNotifiesListener. handleResult parses each
 * reply and posts a code to mMessageHandler, which resizes and redraws the list. Scroll callbacks
 * either decode a cached icon file directly or queue the row index in m_MessageThread for one
 * worker thread, which downloads the bitmap and hands it to MyHandler to draw into the visible
 * row. An accept or hide click stores the row in m_nClickPosition, and the matching reply removes
 * that row.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.FriendsDTO;
import com.ixvinix.mhealth.dto.NotifiesDTO;
import com.ixvinix.mhealth.wrapper.MemberFriendshipWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class FriendsInviteActivity extends ListActivity implements HttpRequestInterfaceBFO, OnScrollListener {

	private ListView mListView;
	/**
	 * Reports m_nShowTotal as its count rather than the list size, so rows appear or vanish only
	 * when a handler message copies the size across.
	 */
	private EfficientAdapter m_adapter = null;
	/**
	 * Set to true whenever a new query starts; onScroll clears it after loading icons for the
	 * first rows shown.
	 */
	private boolean m_bCreateListView;
	private Button m_btnShowAll;
	private FriendsDTO mFriendsDTO = null;
	private TextView m_tvTitle;
	/**
	 * Shared with FriendsDTO through setLinkedListFriendship, replaced by the DTO's list on a
	 * query reply, and read by the download worker.
	 */
	private LinkedList<MemberFriendshipWrapper> m_friendshipLinkedList = new LinkedList<MemberFriendshipWrapper>();
	private ImageButton m_imageBtnBack;
	private ViewHolder holder = null;
	private MyHandler myHandler = null;
	/**
	 * True while a download worker runs; it is volatile because the worker writes it and
	 * startThread reads it from another thread.
	 */
	private volatile boolean m_bUpLoad = false;
	/**
	 * Queue of maps whose "index" key holds a row position waiting for a download; every access
	 * synchronizes on the queue itself.
	 */
	public LinkedList<HashMap<String, Object>> m_MessageThread = new LinkedList<HashMap<String, Object>>();
	private NotifiesDTO mNotifiesDTO;
	/**
	 * Row of the last invite or hide click; the reply handlers use it to pick the row to remove.
	 */
	private int m_nClickPosition;
	/**
	 * Set when a friend is accepted or notifications are marked read; it decides whether a result
	 * is set on tab 7.
	 */
	private boolean m_bUpdateNotify = false;
	private boolean m_bNotifiesDTO = false;
	/**
	 * True after Show all: rows drop the hide button and narrow their layout.
	 */
	private boolean m_bSoweAll = false;
	private int m_nShowTotal = 0;
	/**
	 * Returned to the caller as the "addFriend" extra.
	 */
	private boolean m_baAddFriend = false;

	/**
	 * Message codes handled by mMessageHandler.
	 */
	private final int HANDLER_UPDATE_LISTVIEW = 1;
	private final int HANDLER_UPDATE_ITEM = 2;
	private final int HANDLER_REMOVE_ITEM = 3;
	private final int HANDLER_TOAST = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);

		setContentView(R.layout.friends_invite_older);
		findView();
		setInitial();
		// Volume keys adjust the media stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	protected void onPause() {

		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps are recycled before the list is cleared, because clearBitmap finds them by
		// walking the list.
		clearBitmap();

		m_friendshipLinkedList.clear();

		if (mFriendsDTO != null)
			mFriendsDTO.setInterface(null);
		if (mNotifiesDTO != null)
			mNotifiesDTO.setInterface(null);
	}

	private void clearBitmap() {

		for (int i = 0; i < m_friendshipLinkedList.size(); i++) {
			MemberFriendshipWrapper memberFriendshipWrapper = getfriendshipLinkedList(i);
			if (memberFriendshipWrapper == null) {
				// getfriendshipLinkedList returns null only past the end of the list, so null ends
				// the walk.
				break;
			}

			if (memberFriendshipWrapper.bitmap != null
					&& !memberFriendshipWrapper.bitmap.isRecycled()) {
				memberFriendshipWrapper.bitmap.recycle();
			}

		}
	}

	private void findView() {
		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_imageBtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		m_imageBtnBack.setOnClickListener(onBack);

		m_btnShowAll = (Button) findViewById(R.id.button_show_all);
		m_btnShowAll.setOnClickListener(onShowAll);

		mListView = (ListView) findViewById(android.R.id.list);
		m_adapter = new EfficientAdapter(this);
		// The scroll listener drives icon loading.
		setListAdapter(m_adapter);
		mListView.setOnScrollListener(this);
	}

	private void setInitial() {
		// Armed so the first onScroll that sees data loads icons for the initial rows.
		m_bCreateListView = true;

		m_tvTitle.setText(getString(R.string.friend_invite));

		mFriendsDTO = new FriendsDTO();
		mFriendsDTO.setInterface(this);
		mFriendsDTO.setLinkedListFriendship(m_friendshipLinkedList);

		// Queries with filter "I"; the reply comes back through onResult in mode 4.
		mFriendsDTO.friendsQuery(LoginNewActivity.m_strUserGuid, "I", 0,
				true, MySportActivity.m_strSessionId,
				getString(R.string.friend_search_3));

		mNotifiesDTO = new NotifiesDTO();
		// Notify replies go to a separate listener so handleResult can tell them apart from
		// friends replies.
		mNotifiesDTO.setInterface(mNotifiesListener);
	}

	private OnClickListener onShowAll = new OnClickListener() {
		@Override
		public void onClick(View arg0) {

			m_bSoweAll = true;

			m_btnShowAll.setVisibility(android.view.View.GONE);
			// The list is emptied, but m_nShowTotal keeps the old count until the reply arrives;
			// getView's size check covers that gap.
			m_friendshipLinkedList.clear();
			m_bCreateListView = true;
			mFriendsDTO.friendsQuery(LoginNewActivity.m_strUserGuid, "I,H",
					0, true, MySportActivity.m_strSessionId,
					getString(R.string.friend_search_3));
		}
	};

	private OnClickListener onBack = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			startResult();
			finish();
		}
	};

	@Override
	public void onBackPressed() {
		startResult();
		super.onBackPressed();
	}

	private void startResult() {

		// On tab 7 a result is set only if something changed, and it carries no extras; otherwise
		// RESULT_OK is always set with the addFriend flag.
		if ((MySportActivity.getInstance() != null)
				&& (MySportActivity.getInstance().getCurrentTab() == 7)) {

			if (m_bUpdateNotify) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
			}
		} else {
			Intent intent = new Intent();
			intent.putExtra("addFriend", m_baAddFriend);
			setResult(RESULT_OK, intent);
		}

	}

	private Handler mMessageHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_UPDATE_LISTVIEW) {
				mListView.setVisibility(android.view.View.INVISIBLE);
				// Copying the size here keeps the adapter count equal to the list at the moment of
				// the refresh.
				m_nShowTotal = m_friendshipLinkedList.size();
				m_adapter.notifyDataSetChanged();
				mListView.setVisibility(android.view.View.VISIBLE);
			} else if (msg.what == HANDLER_UPDATE_ITEM) {

				updateListViewItem();

			} else if (msg.what == HANDLER_REMOVE_ITEM) {

				removeItem();
			} else if (msg.what == HANDLER_TOAST) {
				Toast.makeText(FriendsInviteActivity.this, "Service 有問題",
						Toast.LENGTH_SHORT).show();

			}

		}
	};

	private void removeItem() {
		// The position can be stale if the list shrank or was re-queried after the click.
		if (m_nClickPosition >= m_friendshipLinkedList.size()) {
			return;
		}
		m_friendshipLinkedList.remove(m_nClickPosition);
		mListView.setVisibility(android.view.View.INVISIBLE);
		m_nShowTotal = m_friendshipLinkedList.size();
		m_adapter.notifyDataSetChanged();
		mListView.setVisibility(android.view.View.VISIBLE);
	}

	private void updateListViewItem() {

		if (m_nClickPosition < m_friendshipLinkedList.size()) {
			m_bUpdateNotify = true;

			MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList
					.get(m_nClickPosition);
			// The toast text is built before removeItem drops the wrapper at that position.
			String strToastMessage = String.format(
					getString(R.string.become_friend), memberFriendshipWrapper.nickname);
			Toast.makeText(this, strToastMessage, Toast.LENGTH_SHORT).show();

			removeItem();
		}

	}

	class ViewHolder {
		LinearLayout linearLayout;
		TextView Name;
		ImageView iocmImage;
		Button InviteBtn;
		Button HideBtn;
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The row index minus the first visible position gives the child index, e.g. row 12
			// with row 10 first on screen gives child 2.
			int visiblePosition = mListView.getFirstVisiblePosition();
			int index = msg.arg1;
			MemberFriendshipWrapper memberFriendshipWrapper = (MemberFriendshipWrapper) msg.obj;

			if (index - visiblePosition >= 0) {
				View v = mListView.getChildAt(index - visiblePosition);
				// No child exists when the row has scrolled past the last visible row.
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

	private HttpRequestInterfaceBFO mNotifiesListener = new HttpRequestInterfaceBFO() {
		@Override
		public void onResult(String strResult) {
			// Flags the reply as a notifies result.
			handleResult(strResult, true);
		}

		@Override
		public void onResult(int iSender, long lStart, long lEnd, String strMsg,
				String strResult) {

		}
	};

	@Override
	public void onResult(String strResult) {
		handleResult(strResult, false);
	}

	private void handleResult(String strResult, boolean bNotifies) {

		try {
			// Replies to mNotifiesDTO arrive through mNotifiesListener and are parsed as a
			// notifies result; all other replies are parsed as a friends result.
			if (bNotifies) {
				// The notify update is no longer pending once its reply arrives.
				m_bNotifiesDTO = false;
				mNotifiesDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);

				if (mNotifiesDTO.getReturnCode().equals("RET_OK")) {

					m_bUpdateNotify = true;
					m_baAddFriend = true;
				}

			} else {

				mFriendsDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);

				if (mFriendsDTO.getReturnCode().equals("RET_OK")) {
					// mode 4: query result, mode 5: invite hidden, otherwise: friend added
					if (mFriendsDTO.getCurrentMode() == 4) {
						// The activity adopts the DTO's list, so the adapter, scroll code and
						// worker all read the new rows.
						m_friendshipLinkedList = mFriendsDTO
								.getLinkedListFriendship();
						mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);
						// Marks the fetched unread notifications as read.
						notifyUpdate();
					} else if (mFriendsDTO.getCurrentMode() == 5) {
						mMessageHandler.sendEmptyMessage(HANDLER_REMOVE_ITEM);
					} else {
						mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_ITEM);
						// Reported back to the caller through startResult.
						m_baAddFriend = true;
					}
				} else if (mFriendsDTO.getReturnCode().equals("RET_SERVER_ERR")) {
					mMessageHandler.sendEmptyMessage(HANDLER_TOAST);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,
			String strResult) {

	}

	@Override
	public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
		// Runs once per query, after data exists and at least one row is laid out.
		if (m_bCreateListView && m_friendshipLinkedList.size() > 0) {

			// getLastVisiblePosition is negative when no rows are laid out yet.
			if (view.getLastVisiblePosition() < 0) {
				return;
			}

			m_bCreateListView = false;
			isDownLoadBitmap(view);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Icons load only once scrolling stops, not during a fling.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			isDownLoadBitmap(view);
		}

	}

	private void isDownLoadBitmap(AbsListView view) {

		boolean bStartThread = false;
		for (int i = view.getFirstVisiblePosition(); i <= view
				.getLastVisiblePosition(); i++) {
			// Guards against visible positions beyond a list that has shrunk.
			if (m_friendshipLinkedList.size() > i) {
				MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList
						.get(i);

				// Only rows that have no bitmap yet and do have an icon path are handled.
				if (memberFriendshipWrapper.bitmap == null
						&& !memberFriendshipWrapper.pathIcon.equals("")) {
					File file = new File(memberFriendshipWrapper.pathIcon);

					// A cached file is decoded on this thread; a missing file queues the row for
					// download instead.
					if (file.exists()) {
						if (myHandler == null) {
							// Created before setfriendshipeLinkedList posts to it.
							myHandler = new MyHandler();
						}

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

			}

		}

		if (bStartThread) {
			// Holding the lock means this start and the worker's final check cannot interleave, so
			// queued rows are never left without a worker.
			synchronized (m_MessageThread) {
				startThread();
			}
		}
	}

	private void startThread() {

		// Allows only one worker at a time; later calls just leave their entries in the queue.
		if (!m_bUpLoad) {
			m_bUpLoad = true;

			if (myHandler == null) {
				myHandler = new MyHandler();
			}

			Thread mThreadDB = new Thread(new Runnable() {

				public void run() {
					m_bUpLoad = true;

					int size;
					synchronized (m_MessageThread) {
						size = m_MessageThread.size();
					}
					MemberFriendshipWrapper memberFriendshipWrapper;
					// Each pass takes the front entry and removes it afterwards; size is read once
					// and extended below.
					for (int i = 0; i < size; i++) {

						m_bUpLoad = true;
						int index;
						synchronized (m_MessageThread) {
							index = (Integer) m_MessageThread.getFirst().get(
									"index");
						}
						// Returns null if the index no longer fits the current list.
						memberFriendshipWrapper = getfriendshipLinkedList(index);

						if (memberFriendshipWrapper != null) {

							memberFriendshipWrapper.bitmap = getDownLoadBitMap(
									memberFriendshipWrapper.icon,
									memberFriendshipWrapper.pathIcon);

							if (memberFriendshipWrapper.bitmap != null) {
								// Posts the bitmap to the visible row only when the download
								// succeeded.
								setfriendshipeLinkedList(memberFriendshipWrapper, index);
							}

						}

						synchronized (m_MessageThread) {
							m_MessageThread.removeFirst();
							// requests queued meanwhile: start over with the new batch
							if (i == size - 1) {
								if (m_MessageThread.size() > 0) {
									i = -1;
									size = m_MessageThread.size();
								}
							}
						}
					}

					synchronized (m_MessageThread) {
						m_bUpLoad = false;
						// requests queued after the last check start a new worker
						if (m_MessageThread.size() > 0) {
							startThread();
						}
					}
				}
			});

			mThreadDB.start();
		}

	}

	private MemberFriendshipWrapper getfriendshipLinkedList(int index) {
		MemberFriendshipWrapper memberFriendshipWrapper = null;
		// Out-of-range indexes yield null rather than throwing.
		if (m_friendshipLinkedList.size() > index) {
			memberFriendshipWrapper = m_friendshipLinkedList.get(index);
		}

		return memberFriendshipWrapper;
	}

	private Bitmap getDownLoadBitMap(String URL, String fileName) {
		// Icon strings without "http" anywhere are not downloaded.
		if (URL.indexOf("http") < 0) {
			return null;
		} else {
			return mFriendsDTO.downLoadBitMap(URL);
		}
	}

	private void setfriendshipeLinkedList(
			MemberFriendshipWrapper memberFriendshipWrapper, int index) {
		// Skips the update if the list shrank since the index was taken.
		if (m_friendshipLinkedList.size() > index) {
			m_friendshipLinkedList.set(index, memberFriendshipWrapper);

			int visiblePosition = mListView.getFirstVisiblePosition();
			// Posts only for rows at or below the first visible one; MyHandler drops rows that
			// have no child view.
			if (index - visiblePosition >= 0) {  
				Message msg = new Message();
				msg.arg1 = index;
				msg.obj = memberFriendshipWrapper;
				myHandler.sendMessage(msg);
			}
		}

	}

	private class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ViewHolder holder = null;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows are not selectable; only their buttons respond.
			return false;
		}

		@Override
		public int getCount() {
			return m_nShowTotal;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each new row view is inflated and wired once; the shared listeners read the row from
			// the button id.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.friends_invite_item,
						null);
				holder = new ViewHolder();
				holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
				holder.Name = (TextView) convertView.findViewById(R.id.id_friends_name);
				holder.iocmImage = (ImageView) convertView.findViewById(R.id.id_friends_photo);
				holder.InviteBtn = (Button) convertView.findViewById(R.id.button_invite);
				holder.InviteBtn.setOnClickListener(onInvite);
				holder.HideBtn = (Button) convertView.findViewById(R.id.button_hide);
				holder.HideBtn.setOnClickListener(onHide);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// the buttons carry the row position as their id
			holder.InviteBtn.setId(position);
			holder.HideBtn.setId(position);

			// The list can be shorter than m_nShowTotal, e.g. right after Show all clears it.
			if (m_friendshipLinkedList.size() > position) {

				if (m_bSoweAll) {
					holder.HideBtn.setVisibility(View.GONE);

					LinearLayout.LayoutParams params;
					// Width is two thirds of MySportActivity.mWidth, for example 1080 gives 720.
					params = new LinearLayout.LayoutParams(MySportActivity.mWidth * 2 / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
					holder.linearLayout.setLayoutParams(params);
				} else {
					holder.HideBtn.setVisibility(android.view.View.VISIBLE);
				}

				MemberFriendshipWrapper memberFriendshipWrapper = getfriendshipLinkedList(position);

				if (memberFriendshipWrapper != null && holder.Name != null) {

					// The enabled state is reset on every bind because views are recycled; rows
					// whose friendship is "F" disable the invite button.
					holder.InviteBtn.setEnabled(true);

					if (memberFriendshipWrapper.friendship.equals("F")) {
						holder.InviteBtn.setEnabled(false);
					}

					holder.Name.setText(memberFriendshipWrapper.nickname);

					// Falls back to the default icon so a recycled view does not keep another
					// row's avatar.
					if (memberFriendshipWrapper.bitmap != null) {
						holder.iocmImage.setImageBitmap(memberFriendshipWrapper.bitmap);
					} else {
						holder.iocmImage.setImageResource(R.drawable.ic_user);
					}

				}

			}

			return convertView;
		}

		private OnClickListener onInvite = new OnClickListener() {
			@Override
			public void onClick(View view) {

				m_nClickPosition = view.getId();

				if (m_nClickPosition < m_friendshipLinkedList.size()) {
					MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList.get(m_nClickPosition);
					// The reply reaches handleResult in a mode other than 4 or 5, which removes
					// the row and sets m_baAddFriend.
					mFriendsDTO.friendsAdd(memberFriendshipWrapper.friendId, true,
							MySportActivity.m_strSessionId,
							getString(R.string.friend_friendship_2));
				}
			}
		};

		private OnClickListener onHide = new OnClickListener() {
			@Override
			public void onClick(View view) {

				m_nClickPosition = view.getId();

				if (m_nClickPosition < m_friendshipLinkedList.size()) {
					MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList.get(m_nClickPosition);
					// The reply reaches handleResult in mode 5, which removes the row.
					mFriendsDTO.friendInviteHide(
							memberFriendshipWrapper.friendId, true,
							MySportActivity.m_strSessionId,
							getString(R.string.friend_invite_2));
				}

			}
		};
	}

	private void notifyUpdate() {

		// Collects the notifyIds of rows whose isRead is "N", joined with commas, e.g. ids 7 and 9
		// give "7,9".
		String strIsRead = "";

		for (int i = 0; i < m_friendshipLinkedList.size(); i++) {
			MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList
					.get(i);

			if (memberFriendshipWrapper.isRead.equals("N")) {

				if (!strIsRead.equals("")) {
					strIsRead += ",";
				}

				strIsRead += memberFriendshipWrapper.notifyId;
			}
		}

		if (!strIsRead.equals("")) {

			m_bNotifiesDTO = true;
			// Marks the collected notifications "Y"; the reply arrives through mNotifiesListener.
			mNotifiesDTO.notifiesUpdate(strIsRead, "Y", false,
					MySportActivity.m_strSessionId, "");

		}

	}

}
