/*
 * Shows the signed-in member's friends in a list, reloads them through a database thread, loads
 * avatars only for visible rows, and lets a sideways swipe reveal a remove button on each row.
 * onResume passes this activity to mDBBean.startDBThread, and onDBThreadReady runs the friends
 * query, refills a fresh list from the local table and posts it to mMessageHandler, which swaps it
 * in and refreshes the adapter. Server replies come back through onResult, and m_bFriendsDTO and
 * m_bRetOk tie each reply to the call that made it. Avatars come from a file on disk, or from one
 * background thread fed by the m_MessageThread queue, and MyHandler paints each finished row. A
 * removal goes from a confirm dialog to friendsDelete, then to onResult, then to
 * HANDLER_DELETE_FRIEND, with mPosition and memberFriendshipWrapper carrying the chosen row
 * between those steps.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.ixvinix.mhealth.AlertDialogUtils;
import com.ixvinix.mhealth.CustomAlertDialog;
import com.ixvinix.mhealth.HandleBackKeyListener;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.dto.FriendsDTO;
import com.ixvinix.mhealth.dto.NotifiesDTO;
import com.ixvinix.mhealth.wrapper.LastUpdateTimeWrapper;
import com.ixvinix.mhealth.wrapper.MemberFriendshipWrapper;
import com.solnonia.activity.SportsBank.Score.SportsBankFragmentAcitivity;
import com.solnonia.datamodel.Util;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class FriendsActivity extends ListActivity implements DBInterfaceBFO, HttpRequestInterfaceBFO,
		AbsListView.OnScrollListener, View.OnTouchListener, HandleBackKeyListener {
	public static final boolean is_DebugMode = true;
	// Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
	// after destruction.
	private static FriendsActivity m_instance;
	// The three source codes are passed to FriendsSearchActivity under the "AddressBook" extra by
	// the matching dialog listener.
	protected static final int ADDRESSBOOK = 1;
	protected static final int FACEBOOK = 2;
	protected static final int MYSPORTSFRIENDS = 3;

	private TextView m_tvFriendSpace;
	private ListView mListView;
	private FriendsDTO mFriendsDTO = null;
	private NotifiesDTO mNotifiesDTO = null;
	// Created only on the first HANDLER_UPDATE_LISTVIEW, so it stays null until the first reload
	// has been shown.
	private EfficientAdapter m_adapter = null;
	private ViewHolder holder = null;
	private MyHandler myHandler = null;
	private AlertDialogUtils mDialogFriendSearch;
	// It is false only while the unread-count query runs, and onResult then parses the reply with
	// mNotifiesDTO instead of mFriendsDTO.
	private boolean m_bFriendsDTO = true;
	// Lets onScroll start the first avatar load just once, after rows exist and have been laid
	// out.
	private boolean m_bCreateListView;
	// Written by the download thread and read on the UI thread, hence volatile; while it is true,
	// startThread starts no second thread.
	private volatile boolean m_bUpLoadImage = false;
	// Reset and set by onResult during friendsQuery, then read by onDBThreadReady right after that
	// call returns.
	private boolean m_bRetOk = false;

	private int m_nUnreadCount = 0;
	// The adapter reports this as its count, not the list size, so rows change only when a handler
	// updates it.
	private int m_nShowTotal = 0;
	// Row index taken from the delete button's id, later used by HANDLER_DELETE_FRIEND to remove
	// the list entry.
	protected int mPosition;
	private LinkedList<MemberFriendshipWrapper> m_friendshipLinkedList = new LinkedList<MemberFriendshipWrapper>();
	// Each entry is a map whose "index" key holds a list row that still needs its avatar
	// downloaded; every access locks the list itself.
	public LinkedList<HashMap<String, Object>> m_MessageThread = new LinkedList<HashMap<String, Object>>();
	
	public static FriendsActivity getInstance() {
		return m_instance;
	}

	private final int HANDLER_UPDATE_LISTVIEW = 1;
	private final int HANDLER_TOAST = 2;
	private final int HANDLER_UNREAD = 3;
	private final int HANDLER_LIKE_PERSON = 4;
	private final int HANDLER_DELETE_FRIEND = 5;
	private final int Hander_NetWord = 6;
	
	// These values match View.VISIBLE (0) and View.GONE (8) and are passed straight to
	// setVisibility.
	private final static int IS_DELETE_FIREND_VISIBILITY = 0;
	private final static int IS_DELETE_FIREND_VISIBILITY_NONE = 8;
	// Static, so every ViewHolder reads the same swipe state when it is rebound.
	public static int FRIENDS_NOWDELETE_ICON_VISIBILITY = IS_DELETE_FIREND_VISIBILITY_NONE;//是否在顯示刪除好友的圖示 , 8 : 不顯示 , 0 : 有顯示
	
	// Touch-down coordinates, compared with the touch-up point in onTouch.
	private float m_touchActionDOWN_X = -1;
	private float m_touchActionDOWN_Y = -1;
	// False after a swipe, so that onListItemClick swallows the one click that follows it.
	private boolean m_excuteClickEvent = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		m_instance = this;

		setContentView(R.layout.friends_list_view);

		// findView has to run first, because setlistener and setInitial both use mListView.
		findView();

		setlistener();

		setInitial();

		// Volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID"); 
		// Every resume starts a full reload, so the list refreshes each time the screen returns.
		MySportActivity.mDBBean.startDBThread(this, getString(R.string.friend_search_3));
	}
	
	@Override
	protected void onDestroy() {
		// Unhooking the DTO interfaces and emptying the list keeps later callbacks and adapter
		// redraws away from a destroyed screen.
		super.onDestroy();

		if (MySportActivity.mDBBean != null) {
			MySportActivity.mDBBean.closeDialog();
		}

		m_instance = null;
		// Recycles the bitmaps before the list is cleared, because afterwards nothing would still
		// point at them.
		clearBitmap();
		m_friendshipLinkedList.clear();

		if (mFriendsDTO != null) {
			mFriendsDTO.setInterface(null);
		}

		if (mNotifiesDTO != null) {
			mNotifiesDTO.setInterface(null);
		}

	}
	// Recycles every avatar that has not been recycled yet; the null check ends the loop early if
	// the list shrinks while it runs.
	public void clearBitmap() {
		for(int i = 0; i < m_friendshipLinkedList.size();i++){
			
			MemberFriendshipWrapper memberFriendshipWrapper = getfriendshipLinkedList(i);
			if (memberFriendshipWrapper == null) {
				break;
			}
			if(memberFriendshipWrapper.bitmap != null && !memberFriendshipWrapper.bitmap.isRecycled()){
				memberFriendshipWrapper.bitmap.recycle();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// A RESULT_OK result is expected to carry extras, and the list reloads only when the
			// child reports addFriend.
			if (requestCode == FRIEND_INVITE || requestCode == FRIEND_SEARCH) {
				if (data.getExtras().getBoolean("addFriend") == true) {
					// Clearing the list and zeroing m_nShowTotal empties the view until the reload
					// posts a new list.
					m_friendshipLinkedList.clear();
					m_nShowTotal = 0;
					if (m_adapter != null) {
						m_adapter.notifyDataSetChanged();
					}
					MySportActivity.mDBBean.startDBThread(this, getString(R.string.friend_search_3));
				}
			}
		}
	}

	// Request codes that onActivityResult compares with, to tell a result from the invite screen
	// apart from one from the search screen.
	private final int FRIEND_INVITE = 0;
	private final int FRIEND_SEARCH = 1;

	// Opens the invite screen only when the network check passes, and its result comes back with
	// FRIEND_INVITE.
	public void friendsQuery() {

		if (BaseDTO.isInternetConnected(this, true)) {
			Intent intent = new Intent();
			intent.setClass(this, FriendsInviteActivity.class);
			startActivityForResult(intent, FRIEND_INVITE);
		}
	}

	private void findView() 
	{
		m_tvFriendSpace = (TextView) findViewById(R.id.textView_friend_space);
		mListView = (ListView) findViewById(android.R.id.list);
	}

	private void setlistener() 
	{
		mListView.setOnScrollListener(this);
	}

	private void setInitial() 
	{
		FRIENDS_NOWDELETE_ICON_VISIBILITY = IS_DELETE_FIREND_VISIBILITY_NONE;
		MySportActivity.setBackPressListener(this);
		m_bCreateListView = true;
		m_friendshipLinkedList.clear();
		mFriendsDTO = new FriendsDTO();
		mFriendsDTO.setInterface(this);
		mFriendsDTO.setLinkedListFriendship(m_friendshipLinkedList);

		mNotifiesDTO = new NotifiesDTO();
		mNotifiesDTO.setInterface(this);
		
		mListView.setOnTouchListener(this);
	}

	private void createListView()
	{
		m_adapter = new EfficientAdapter(this);
		setListAdapter(m_adapter);
	}

	public void friendSearchDialog() {

		if (BaseDTO.isInternetConnected(this, true)) {
			// The dialog is built and wired once, then shown again on later calls.
			if (mDialogFriendSearch == null) {
				mDialogFriendSearch = new AlertDialogUtils(this, R.style.dialog);
				mDialogFriendSearch.setContentView(R.layout.dialog_friend_search);
				mDialogFriendSearch.findViewById(R.id.textView_address_book).setOnClickListener(onAddressBook);		
				mDialogFriendSearch.findViewById(R.id.textView_facebook).setOnClickListener(onFacebook);
				mDialogFriendSearch.findViewById(R.id.textView_mysports).setOnClickListener(onMySports);
				mDialogFriendSearch.findViewById(R.id.button_cancel_dailog).setOnClickListener(onCancelDialog);
			}
			mDialogFriendSearch.show();
		}
	}

	private View.OnClickListener onAddressBook = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			Intent intent  = new Intent();
			intent.setClass(FriendsActivity.this, FriendsSearchActivity.class);
			intent.putExtra("AddressBook", ADDRESSBOOK);
			startActivityForResult(intent, FRIEND_SEARCH);
			mDialogFriendSearch.dismiss();
		}
	};
	
	private View.OnClickListener onFacebook = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			Intent intent  = new Intent();
			intent.setClass(FriendsActivity.this, FriendsSearchActivity.class);
			intent.putExtra("AddressBook", FACEBOOK);
			startActivityForResult(intent, FRIEND_SEARCH);
			mDialogFriendSearch.dismiss();
		}
	};
	
	private View.OnClickListener onMySports = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			Intent intent  = new Intent();
			intent.setClass(FriendsActivity.this, FriendsSearchActivity.class);
			intent.putExtra("AddressBook", MYSPORTSFRIENDS);
			startActivityForResult(intent, FRIEND_SEARCH);
			mDialogFriendSearch.dismiss();
		}
	};
	
	private View.OnClickListener onCancelDialog = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			mDialogFriendSearch.dismiss();
		}
	};
	
	// Created on the UI thread during construction, so every case below runs there even when the
	// message was sent from the database or download thread.
	private Handler mMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_UPDATE_LISTVIEW) {
				// A reload's list, filled off the UI thread, takes the place of the shown one here.
				if (msg.obj != null)
					m_friendshipLinkedList = (LinkedList<MemberFriendshipWrapper>) msg.obj;
				if (m_friendshipLinkedList.size() == 0) {
					m_tvFriendSpace.setVisibility(View.VISIBLE);
				} else {
					m_tvFriendSpace.setVisibility(View.GONE);
				}

				if (null == m_adapter) {
					createListView();
				}
				mListView.setVisibility(View.INVISIBLE);
				m_nShowTotal = m_friendshipLinkedList.size();
				m_adapter.notifyDataSetChanged();
				mListView.setVisibility(View.VISIBLE);

				// 延遲載入可見項目的頭像
				new Handler().postDelayed(new Runnable() {
					public void run() {
						isDownLoadBitmap(mListView);
					}
				}, 1000);

			} else if (msg.what == HANDLER_DELETE_FRIEND) {
				// Depends on memberFriendshipWrapper and mPosition having been set by
				// onDeleteListener before friendsDelete was called.
				MySportActivity.mDBBean.deleteMemberFriendshipDB(memberFriendshipWrapper);
				MySportActivity.mDBBean.delFeed(memberFriendshipWrapper.memberId);
				m_friendshipLinkedList.remove(mPosition);
				m_adapter.notifyDataSetChanged();
				m_nShowTotal = m_friendshipLinkedList.size();
			} else if (msg.what == HANDLER_TOAST) {
				Toast.makeText(FriendsActivity.this, "Service 有問題", Toast.LENGTH_SHORT).show();
			} else if (msg.what == HANDLER_UNREAD) {
				if (MySportActivity.getInstance() != null) {
					MySportActivity.getInstance().updateUnReadFriendInvit(m_nUnreadCount);
				}
			} else if (msg.what == HANDLER_LIKE_PERSON) {
				// Reads the pending friend left in "Feed Table" and blanks both keys before
				// opening the detail screen, so each pending friend is opened only once.
				SharedPreferences setting = getSharedPreferences("Feed Table", MODE_PRIVATE);
				String friendId = setting.getString("Feed Id", "");
				String nickname = setting.getString("Feed Nickname", "");
				setting.edit().putString("Feed Id", "").commit();
				setting.edit().putString("Feed Nickname", "").commit();
				startFriendDetailActivity(friendId, nickname);
			} else if (msg.what == Hander_NetWord) {
				Toast.makeText(m_instance,
						"目前網路不穩,請稍後再試", Toast.LENGTH_SHORT).show();
			}
		}
	};

	// Rows are bound from m_friendshipLinkedList by position, and getCount follows m_nShowTotal
	// rather than the live list.
	private class EfficientAdapter extends BaseAdapter 
	{
		private ViewHolder holder = null;
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) 
		{
			mInflater = LayoutInflater.from(context);
		}
		
		public int getCount() 
		{
			return m_nShowTotal;
		}

		/**
		 * Returns the position itself, not a friend entry.
		 */
		public Object getItem(int position) 
		{
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			if (convertView == null) 
			{
				convertView = mInflater.inflate(R.layout.friends_list_view_item, null);
				holder = new ViewHolder();
				holder.Name = (TextView) convertView.findViewById(R.id.id_friends_name);
				holder.iocmImage = (ImageView) convertView.findViewById(R.id.id_friends_photo);
				holder.iconDelete = (Button) convertView.findViewById(R.id.id_friends_delete);
				holder.iconDelete.setBackgroundResource(R.drawable.friend_invite);
				holder.iconDelete.setText("移除");
				holder.iconDelete.setOnClickListener(onDeleteListener);
				convertView.setTag(holder);
			} else 
				holder = (ViewHolder) convertView.getTag();
			
			// The button's id is replaced with the row position, which onDeleteListener reads back
			// to find the friend.
			holder.iconDelete.setId(position);
			holder.setIconDeleteVisibility();//左滑顯示垃圾桶
			
			// When the count is ahead of the list, the row shows fixed text and the default icon
			// instead of a friend.
			if (m_friendshipLinkedList.size() <= position) {
				holder.Name.setText("memberFriendshipWrapper.nickname");
				holder.iocmImage.setImageResource(R.drawable.ic_user);
			}

			if (m_friendshipLinkedList.size() > position) 
			{
				MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList.get(position);
				holder.Name.setText(memberFriendshipWrapper.nickname);

				if (memberFriendshipWrapper.bitmap != null)
					holder.iocmImage.setImageBitmap(memberFriendshipWrapper.bitmap);
				else
					holder.iocmImage.setImageResource(R.drawable.ic_user);
			}

			return convertView;
		}
	}
	// Saves the row and friend in fields, then asks for confirmation; only OK sends the delete
	// request.
	private View.OnClickListener onDeleteListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			mPosition = v.getId();
			memberFriendshipWrapper = m_friendshipLinkedList.get(mPosition);
			
			CustomAlertDialog deleteAlertDialog = new CustomAlertDialog(FriendsActivity.this);
			deleteAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE,getString(android.R.string.ok), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					// The reply reaches onResult; RET_OK while the DTO's current mode is 2 posts
					// HANDLER_DELETE_FRIEND.
					mFriendsDTO.friendsDelete(memberFriendshipWrapper.friendId, true, MySportActivity.m_strSessionId, getString(R.string.friend_delete));
				}
			});
			deleteAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,getString(android.R.string.cancel), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
				}
			});
	
			deleteAlertDialog.setMessage("確定要移除" + memberFriendshipWrapper.nickname + "嗎");
			deleteAlertDialog.show();
		}
	};

	
	// A click right after a swipe only resets the flag; otherwise an open side menu is closed
	// first, and only then does a click open the friend's detail screen.
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		
		//左滑時 , 只改變顯示, 不要觸發onClick事件
		if(!m_excuteClickEvent){
			m_excuteClickEvent = true;
			return;
		}
		
		if (MySportActivity.getInstance() != null && MySportActivity.getInstance().m_bMenuOut) 
			MySportActivity.getInstance().Animation();
		else 
		{
			memberFriendshipWrapper = m_friendshipLinkedList.get(position);
			startFriendDetailActivity(memberFriendshipWrapper.friendId, memberFriendshipWrapper.nickname);
		}
	}

	private void startFriendDetailActivity(String friendId, String nickname) {
		Util.cls_gaOpen(this);
		Util.cls_gaTrack(getString(R.string.GA_event_friend_personl), getString(R.string.GA_tag1_menu_to_friend), null);

		cls_new(friendId, nickname);
	}

	// With no network only a toast is shown; otherwise the friend id and nickname go as "guid" and
	// "nickname" extras to the sports bank screen.
	private void cls_new(String friendId, String nickname) {
		if (!BaseDTO.isInternetConnected(this, false)) {
			Toast.makeText(this, getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
		}
		else 
		{
			Bundle i_Bundle = new Bundle();
			i_Bundle.putString("guid", friendId);
			i_Bundle.putString("nickname", nickname);
			
			Intent intent = new Intent();
			intent.setClass(this, SportsBankFragmentAcitivity.class);
			intent.putExtras(i_Bundle);
			
			startActivity(intent);
		}
	}

	public void onResult(int iSender, long lStart, long lEnd, String strMsg, String strResult) 
	{
	}

	// Replies are routed by m_bFriendsDTO; JSON errors are printed and leave m_bRetOk false, since
	// it was reset before parsing.
	public void onResult(String strResult) 
	{
		try 
		{
			if (m_bFriendsDTO == false) 
			{
				mNotifiesDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);
				m_nUnreadCount = mNotifiesDTO.getUnreadCount();
				mMessageHandler.sendEmptyMessage(HANDLER_UNREAD);
			} else 
			{
				m_bRetOk = false;
				mFriendsDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);

				if (mFriendsDTO.getReturnCode().equals("RET_OK")) {
					m_bRetOk = true;
					// Of the RET_OK replies, only those in mode 2 trigger the local removal; the
					// others just mark the query as successful.
					if (mFriendsDTO.getCurrentMode() == 2)
						mMessageHandler.sendEmptyMessage(HANDLER_DELETE_FRIEND);
				} else if (mFriendsDTO.getReturnCode().equals("RET_NO_NETWORK")) {								
					// After the network toast, a redraw with a null obj keeps the shown list and
					// updates the empty-space text.
					mMessageHandler.sendEmptyMessage(Hander_NetWord);
					mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);
				} else if (mFriendsDTO.getReturnCode().equals("RET_SERVER_ERR"))
					mMessageHandler.sendEmptyMessage(HANDLER_TOAST);
				else if (mFriendsDTO.getReturnCode().equals("RET_INVALID_PARAM"))
				{
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// Starts the first avatar load once the list has rows and a valid last visible position, then
	// clears m_bCreateListView so later scrolls rely on the idle state.
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		if (m_bCreateListView && m_friendshipLinkedList.size() > 0 && view.getLastVisiblePosition() >= 0) 
		{
			m_bCreateListView = false;
			isDownLoadBitmap(view);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		// Loading waits until scrolling stops, so rows that fly past are not queued.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) 
			isDownLoadBitmap(view);
	}

	// For each visible row that has no bitmap but has a path, decodes the file on this thread if
	// it exists, or else queues the index for download. Example: rows 3 to 7 are visible and only
	// row 5's file is missing, so row 5 is queued and the download thread is started.
	private void isDownLoadBitmap(AbsListView view) 
	{
		boolean bStartThread = false;
		for (int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition(); i++) 
		{
			if (m_friendshipLinkedList.size() > i) 
			{
				MemberFriendshipWrapper memberFriendshipWrapper = m_friendshipLinkedList.get(i);

				if (memberFriendshipWrapper.bitmap == null&& !memberFriendshipWrapper.pathIcon.equals("")) 
				{
					File file = new File(memberFriendshipWrapper.pathIcon);
					if (file.exists()) 
					{
						// Created on the UI thread, so the row updates that
						// setfriendshipeLinkedList posts to it are painted there.
						if (myHandler == null) 
							myHandler = new MyHandler();
						
						memberFriendshipWrapper.bitmap = BitmapFactory.decodeFile(memberFriendshipWrapper.pathIcon);
						setfriendshipeLinkedList(memberFriendshipWrapper, i);
					} else 
					{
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
		if (bStartThread)
			startThread();
	}

	// The flag is checked and set on the UI thread before start, so each run has a single download
	// thread; rows queued during a run are picked up by its loop.
	private void startThread() 
	{
		if (!m_bUpLoadImage) {
			if (myHandler == null) {
				myHandler = new MyHandler();
			}

			Thread mThreadDB = new Thread(new Runnable() 
			{
				public void run() 
				{
					int size;
					synchronized (m_MessageThread) {
						size = m_MessageThread.size();
						if (size == 0)
							m_bUpLoadImage = false;
					}
					// Works through the queue head first. Example: with size 2, if one more row
					// was queued by the time i reaches 1, i becomes -1 and size 1, so the next
					// pass takes the new row.
					for (int i = 0; i < size; i++) 
					{
						m_bUpLoadImage = true;
						int index;
						synchronized (m_MessageThread) {
							// The head is read without being removed, so the queue is not empty
							// while its row is still being downloaded.
							index = (Integer) m_MessageThread.getFirst().get("index");
						}
						// Returns null when the index is beyond a list that has since been
						// replaced or cut down, and then the download is skipped.
						MemberFriendshipWrapper memberFriendshipWrapper = getfriendshipLinkedList(index);
						if (memberFriendshipWrapper != null) 
						{
							memberFriendshipWrapper.bitmap = getDownLoadBitMap(memberFriendshipWrapper.icon,memberFriendshipWrapper.pathIcon);
							if (memberFriendshipWrapper.bitmap != null)
								setfriendshipeLinkedList(memberFriendshipWrapper, index);
						}
						synchronized (m_MessageThread) {
							m_MessageThread.removeFirst();

							if (i == (size - 1)) 
							{
								if (m_MessageThread.size() > 0) 
								{
									i = -1;
									size = m_MessageThread.size();
								}
								else
									m_bUpLoadImage = false;
							}
						}
					}
				}

			});
			m_bUpLoadImage = true;
			mThreadDB.start();
		}
	}

	// A get with a bounds check that returns null instead of throwing when index is past the end.
	private MemberFriendshipWrapper getfriendshipLinkedList(int index) 
	{
		MemberFriendshipWrapper memberFriendshipWrapper = null;	
		if (m_friendshipLinkedList.size() > index)
			memberFriendshipWrapper = m_friendshipLinkedList.get(index);	
		return memberFriendshipWrapper;
	}

	// Strings without "http" give null with no request; otherwise the image is downloaded and
	// saved at fileName, so a later pass decodes it from disk.
	private Bitmap getDownLoadBitMap(String URL, String fileName) 
	{
		Bitmap bitmap;		
		if (URL.indexOf("http") < 0)
			bitmap = null;	
		else 
		{
			bitmap = mFriendsDTO.downLoadBitMap(URL);
			mFriendsDTO.saveBitmap(bitmap, fileName);
		}
		return bitmap;
	}

	class ViewHolder 
	{
		TextView Name;
		ImageView iocmImage;
		Button iconDelete;
		int iconDeleteVisibility = IS_DELETE_FIREND_VISIBILITY_NONE;
		
		/**
		 * Changes the button only when its visibility differs from the shared swipe state, then
		 * redraws the name.
		 */
		public void setIconDeleteVisibility() {
			if(iconDelete.getVisibility() != FRIENDS_NOWDELETE_ICON_VISIBILITY){//0 : delete 顯示
				iconDelete.setVisibility(FRIENDS_NOWDELETE_ICON_VISIBILITY);//0 : delete 圖示顯示
				iconDeleteVisibility = FRIENDS_NOWDELETE_ICON_VISIBILITY;								
				Name.invalidate();
			}
		}
		
		public ViewHolder getTag() {
			return null;
	    }
	}

	// Also called from the download thread; it stores the entry and hands the view update to
	// myHandler for rows at or after the first visible one.
	private void setfriendshipeLinkedList(	MemberFriendshipWrapper memberFriendshipWrapper, int index) 
	{
		if (m_friendshipLinkedList.size() > index) {

			m_friendshipLinkedList.set(index, memberFriendshipWrapper);

			int visiblePosition = mListView.getFirstVisiblePosition();
			if (index - visiblePosition >= 0) {
				Message msg = new Message();
				msg.arg1 = index;
				msg.obj = memberFriendshipWrapper;
				myHandler.sendMessage(msg);
			}
		}
	}

	// Finds the row view at index minus the first visible position; for example, first visible 4
	// and index 6 gives child 2. A missing child means the row is no longer on screen.
	private class MyHandler extends Handler 
	{
		public void handleMessage(Message msg) 
		{
			int visiblePosition = mListView.getFirstVisiblePosition();
			int index = msg.arg1;
			MemberFriendshipWrapper memberFriendshipWrapper = (MemberFriendshipWrapper) msg.obj;
			if (index - visiblePosition >= 0) 
			{
				View v = mListView.getChildAt(index - visiblePosition);
				if (v == null) 
					return;

				holder = (ViewHolder) v.getTag();

				if (memberFriendshipWrapper.bitmap != null)
					holder.iocmImage.setImageBitmap(memberFriendshipWrapper.bitmap);
			}
			super.handleMessage(msg);
		}
	}

	// Order matters: the server query runs first, then the local table refills the list. Both fill
	// a new list on this thread, which HANDLER_UPDATE_LISTVIEW shows on the UI thread. Only on
	// RET_OK is its newest updateDatetime stored as the MEMBER_FRIENDSHIP update time.
	public void onDBThreadReady() 
	{
		// A new list is filled here, so the shown list stays unchanged until the handler swaps it
		// in.
		final LastUpdateTimeWrapper lastUpdateTimeWrapper = new LastUpdateTimeWrapper();
		final LinkedList<MemberFriendshipWrapper> friendshipLinkedList = new LinkedList<MemberFriendshipWrapper>();
		mFriendsDTO.setLinkedListFriendship(friendshipLinkedList);
		
		mFriendsDTO.friendsQuery(LoginNewActivity.m_strUserGuid, "F", 0, false, MySportActivity.m_strSessionId, "");
		
		getMemberFriendshipDB(friendshipLinkedList);

		if (m_bRetOk) 
		{
			mMessageHandler.obtainMessage(HANDLER_UPDATE_LISTVIEW, friendshipLinkedList).sendToTarget();

			long utc  = getNewestTime(friendshipLinkedList);
			if (utc > 0) 
			{
				lastUpdateTimeWrapper.getClass();
				lastUpdateTimeWrapper.setLastUpdateTime(lastUpdateTimeWrapper, utc, "MEMBER_FRIENDSHIP");
			}
		}
		else
		{
			mMessageHandler.obtainMessage(HANDLER_UPDATE_LISTVIEW, friendshipLinkedList).sendToTarget();
		}

		// The flag is dropped only around this call, so onResult reads the unread-count reply with
		// mNotifiesDTO.
		m_bFriendsDTO = false;
		mNotifiesDTO.notifiesQueryUnreadCount("FRIEND_INVITE", 0, false,MySportActivity.m_strSessionId, "");
		m_bFriendsDTO = true;
		// The loading dialog stays up until both queries have returned.
		MySportActivity.mDBBean.closeLoadingDialog();

		// A friend id stored in "Feed Table" is opened on the UI thread through
		// HANDLER_LIKE_PERSON once the list has loaded.
		SharedPreferences setting = getSharedPreferences("Feed Table", MODE_PRIVATE);
		String friendId = setting.getString("Feed Id", "");
		if (!friendId.equals("")) {
			mMessageHandler.sendEmptyMessage(HANDLER_LIKE_PERSON);
		}

	}
	
	// Returns the largest updateDatetime, or 0 for an empty list, which skips storing an update
	// time. Example: 100, 250, 180 gives 250.
	private long  getNewestTime(LinkedList<MemberFriendshipWrapper> friendshipLinkedList) {
		long lTime = 0;
		for (int i = 0; i < friendshipLinkedList.size(); i++) {
			if (friendshipLinkedList.get(i).updateDatetime > lTime) {
				lTime = friendshipLinkedList.get(i).updateDatetime;
			}
		}
		return lTime;
	}
	
	// True when the member-friendship query returns at least one row for the current user; the
	// cursor is always closed.
	private boolean checkFriendDBData()
	{
		Cursor cursor = null;
		boolean bData = false;
		cursor = MySportActivity.mDBBean.queryMemberFriendship(LoginNewActivity.m_strUserGuid);
		if (cursor != null) 
		{
			if (cursor.getCount() > 0) 
			{
				bData = true;
			}
			cursor.close();
		}
		return bData;
	}
	
	// Friend chosen by a delete click or a row click; HANDLER_DELETE_FRIEND reads it to delete
	// that friend's database rows and feed.
	private MemberFriendshipWrapper memberFriendshipWrapper;
	// The list is cleared only when the query returns rows, so an empty result leaves the given
	// list unchanged.
	private void getMemberFriendshipDB(LinkedList<MemberFriendshipWrapper> friendshipLinkedList) 
	{
		 Cursor cursor = null;
		 cursor = MySportActivity.mDBBean.queryMemberFriendship(LoginNewActivity.m_strUserGuid);
		 if (cursor != null) 
		 {
			 if (cursor.getCount() > 0) 
			 {
				 cursor.moveToFirst();
				 friendshipLinkedList.clear();

				 do 
				 {
					 MemberFriendshipWrapper memberFriendshipWrapper = new MemberFriendshipWrapper();
					 memberFriendshipWrapper.setDBMemberFriendshipWrapper(cursor);
					 friendshipLinkedList.add(memberFriendshipWrapper);

				 } while (cursor.moveToNext());
			 }
			 cursor.close();
		  }
	}

	/*
	 * 触碰监听, 水平滑动时显示删除图示
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Returns false, so the list still handles the touch and may fire a click, which
		// m_excuteClickEvent then swallows. Example: down at (200,300) and up at (120,340) gives a
		// horizontal move of 80 and a vertical move of 40, so the remove buttons are shown.
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			m_touchActionDOWN_X = event.getX();
			m_touchActionDOWN_Y = event.getY();
		} else if (MotionEvent.ACTION_UP == action) {
			if (Math.abs(m_touchActionDOWN_X - event.getX()) > 50 && Math.abs(m_touchActionDOWN_Y - event.getY()) < 100) {
				changeDeleteIconVisibility(IS_DELETE_FIREND_VISIBILITY);//0 : 顯示 delete
			} else {
				m_excuteClickEvent = true;
			}
		}
		return false;
	}
	
	// Sets the shared state and redraws every row; it also clears m_excuteClickEvent, so the next
	// row click is swallowed even when this comes from the back key.
	public void changeDeleteIconVisibility(int viewStatu){
		FRIENDS_NOWDELETE_ICON_VISIBILITY = viewStatu;
		if (m_adapter != null) {
			m_adapter.notifyDataSetChanged();
		}
		m_excuteClickEvent = false;
	}	
	
	@Override
	public void setBackKeyPressListener(String tabActivity) {
		if(FRIENDS_NOWDELETE_ICON_VISIBILITY == IS_DELETE_FIREND_VISIBILITY){
			changeDeleteIconVisibility(IS_DELETE_FIREND_VISIBILITY_NONE);
		}
	}
}
