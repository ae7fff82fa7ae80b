/*
 * Shows the people tagged on the current workout and loads their icons lazily as rows become
 * visible. onCreate builds the views and starts the shared database bean's thread, whose
 * onDBThreadReady callback fills m_showLinkedList from the workout-tag query. It then posts to
 * mMessageHandler, which either refreshes the adapter or opens WorkoutTag in add mode when nothing
 * is tagged. Visible rows without a bitmap are decoded from their local file, or their indexes are
 * queued in m_MessageThread for a worker thread (guarded by m_bUpLoad) that downloads the icon and
 * posts to MyHandler to repaint that row. Leaving through the back button or key goes through
 * intentResult so the caller may receive RESULT_OK.
 */
package com.ixvinix.mhealth.activity;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.dto.FriendsDTO;
import com.ixvinix.mhealth.wrapper.MemberFriendshipWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutTagWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Implements DBInterfaceBFO so the database bean can call onDBThreadReady, and OnScrollListener so
 * scrolling drives icon loading.
 */
public class WorkoutTagged extends ListActivity implements DBInterfaceBFO, AbsListView.OnScrollListener
{
	private ListView mListView;

	private TextView m_tvTitle;
	private ImageButton m_imageBtnBack;
	private ImageButton m_imageBtnAdd;
	private ImageButton m_imageBtnDel;

	private EfficientAdapter m_adapter = null;
	@SuppressWarnings("rawtypes")
	private LinkedList<MemberFriendshipWrapper> m_showLinkedList = new LinkedList<MemberFriendshipWrapper>();
	@SuppressWarnings("rawtypes")
	private LinkedList<MemberFriendshipWrapper> m_friendshipLinkedList = new LinkedList<MemberFriendshipWrapper>();
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null once this screen is
	 * destroyed.
	 */
	private static WorkoutTagged m_instance = null;

	private final int HANDLER_UPDATE_LISTVIEW = 0;
	private final int HANDLER_START_ADD_TAG = 1;
	/**
	 * True until the first onScroll that sees rows and a laid-out list; that call loads icons for
	 * the first screenful, since onScrollStateChanged only fires after the user scrolls.
	 */
	private boolean m_bCreateListView;

	// for downleader image use
	private ViewHolder holder = null;
	private MyHandler myHandler = null;
	/**
	 * True while a download worker is running, so startThread does not start a second one.
	 */
	private boolean m_bUpLoad = false;
	private FriendsDTO mFriendsDTO = null;
	/**
	 * Queue of maps holding an "index" key for rows whose icon must be downloaded; every access
	 * synchronizes on the list itself.
	 */
	public LinkedList<HashMap<String, Object>> m_MessageThread = new LinkedList<HashMap<String, Object>>();
	/**
	 * Row count right after the initial load; intentResult compares the current count with it to
	 * detect a change.
	 */
	private int m_nCreateTagCount = 0; // for remark add and del count

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		m_instance = this;
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		setContentView(R.layout.workout_tagged_older);
		findView();
		setlistener();
		setInitial();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	protected void onRestart()
	{
		// Returning with no tags left, for example after WorkoutTag was opened because the workout
		// had none, closes this screen; a result is reported only when the workout-done screen
		// exists.
		if (m_showLinkedList.size() == 0)
		{
			if (WorkoutDoneActivity.getInstance() != null)
				intentResult();

			finish();
		}
		super.onRestart();
	}

	protected void onPause()
	{
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}

	protected void onDestroy()
	{
		if (MySportActivity.mDBBean != null)
			MySportActivity.mDBBean.closeDialog();

		// Bitmaps are recycled before the list is cleared, because clearing drops the only
		// references this class keeps to them.
		m_instance = null;
		clearBitmap();
		m_showLinkedList.clear();
		m_friendshipLinkedList.clear();
		super.onDestroy();
	}

	@SuppressWarnings("rawtypes")
	private void clearBitmap()
	{
		MemberFriendshipWrapper memberFriendshipWrapper = null;

		for (int i = 0; i < m_showLinkedList.size(); i++)
		{
			memberFriendshipWrapper = getfriendshipLinkedList(i);

			if (memberFriendshipWrapper == null)
				break;

			if (memberFriendshipWrapper.bitmap != null)
				if (!memberFriendshipWrapper.bitmap.isRecycled())
					memberFriendshipWrapper.bitmap.recycle();
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onDBThreadReady()
	{
		Cursor cursor;
		String workoutGuid;
		Object memberFriendshipWrapper = null;
		int m_nSportStatus;

		workoutGuid = "0";

		if (MySportActivity.getInstance() != null)
		{
			m_nSportStatus = MySportActivity.getInstance().m_nSportStatus;

			// The guid stays "0" unless a sport status is set or the workout-done screen exists,
			// and a workout wrapper is present; with status 0 and no done screen, the query uses
			// "0".
			if (m_nSportStatus != 0 || WorkoutDoneActivity.getInstance() != null)
				if (MySportActivity.getInstance().mWorkoutWrapper != null)
					workoutGuid = MySportActivity.getInstance().mWorkoutWrapper.guid;
		}

		cursor = MySportActivity.mDBBean.queryWorkoutTag(workoutGuid);

		if (cursor != null)
		{
			// An empty result opens WorkoutTag in add mode and returns early, leaving
			// m_nCreateTagCount at 0.
			if (cursor.getCount() == 0)
			{
				cursor.close();
				MySportActivity.mDBBean.closeLoadingDialog();
				mMessageHandler.sendEmptyMessage(HANDLER_START_ADD_TAG);
				return;
			}

			// One WorkoutTagWrapper is reused for every row; its fields are copied into a new
			// MemberFriendshipWrapper each time, so the rows do not share state.
			WorkoutTagWrapper workoutTagWrapper = new WorkoutTagWrapper();

			cursor.moveToFirst();

			do
			{
				workoutTagWrapper.setDBWorkoutTagWrapper(cursor);

				memberFriendshipWrapper = new MemberFriendshipWrapper();
				((MemberFriendshipWrapper) memberFriendshipWrapper).friendId = workoutTagWrapper.memberId;
				((MemberFriendshipWrapper) memberFriendshipWrapper).nickname = workoutTagWrapper.nickname;
				((MemberFriendshipWrapper) memberFriendshipWrapper).albumPhotoId = workoutTagWrapper.albumPhotoId;
				((MemberFriendshipWrapper) memberFriendshipWrapper).icon = workoutTagWrapper.icon;
				((MemberFriendshipWrapper) memberFriendshipWrapper).pathIcon = workoutTagWrapper.pathIcon;

				m_showLinkedList.add((MemberFriendshipWrapper) memberFriendshipWrapper);
			} while (cursor.moveToNext());

			cursor.close();
		}

		m_nCreateTagCount = m_showLinkedList.size();
		MySportActivity.mDBBean.closeLoadingDialog();
		mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);
	}

	private Handler mMessageHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case HANDLER_UPDATE_LISTVIEW:
				m_adapter.notifyDataSetChanged();
				break;
			case HANDLER_START_ADD_TAG:
				startActivit(true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Resets m_bCreateListView so the next onScroll after the refresh loads icons for the rows
	 * then visible.
	 */
	public void updateListView()
	{
		m_bCreateListView = true;
		m_adapter.notifyDataSetChanged();
	}

	private void findView()
	{
		m_tvTitle = (TextView) findViewById(R.id.textView_title);
		m_imageBtnBack = (ImageButton) findViewById(R.id.imageButton_back);
		m_imageBtnAdd = (ImageButton) findViewById(R.id.imageButton_add);
		m_imageBtnDel = (ImageButton) findViewById(R.id.imageButton_del);
		mListView = (ListView) findViewById(android.R.id.list);
	}

	private void setlistener()
	{
		m_imageBtnBack.setOnClickListener(onBack);
		m_imageBtnAdd.setOnClickListener(onAdd);
		m_imageBtnDel.setOnClickListener(onDel);

		mListView.setOnScrollListener(this);
	}

	private void setInitial()
	{
		m_bCreateListView = true;

		m_tvTitle.setText(getString(R.string.tag_title));
		mFriendsDTO = new FriendsDTO();

		// The adapter must exist before the DB thread starts, because the message posted from
		// onDBThreadReady calls notifyDataSetChanged on it.
		m_adapter = new EfficientAdapter(this);

		setListAdapter(m_adapter);

		MySportActivity.mDBBean.startDBThread(this, getString(R.string.friend_search_3));
	}

	private View.OnClickListener onBack = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			intentResult();
			finish();
		}
	};

	private View.OnClickListener onAdd = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			startActivit(true);
		}
	};

	private View.OnClickListener onDel = new View.OnClickListener()
	{
		public void onClick(View arg0)
		{
			startActivit(false);
		}
	};

	/**
	 * Opens WorkoutTag with selTagAdd true from the add button and when no tags exist, and false
	 * from the del button.
	 */
	private void startActivit(boolean bTagAdd)
	{
		Intent it = new Intent();
		it.setClass(this, WorkoutTag.class);

		it.putExtra("selTagAdd", bTagAdd);
		startActivity(it);
	}

	public static WorkoutTagged getInstance()
	{
		return m_instance;
	}

	@SuppressWarnings("rawtypes")
	public LinkedList<MemberFriendshipWrapper> getFriendshipLinkedList()
	{
		return m_friendshipLinkedList;
	}

	@SuppressWarnings("rawtypes")
	public LinkedList<MemberFriendshipWrapper> getShowTagLinkedList()
	{
		return m_showLinkedList;
	}

	private void intentResult()
	{
		// report RESULT_OK when the tag count changed, tags exist, or the workout-done screen is open
		if (m_showLinkedList.size() != m_nCreateTagCount || WorkoutDoneActivity.getInstance() != null || (m_showLinkedList.size() > 0 && WorkoutDoneActivity.getInstance() == null))
		{
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
		}
	}

	/**
	 * Back on key-down reports the result and finishes, but the event is still passed on to the
	 * superclass.
	 */
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (event.getKeyCode())
			{
			case KeyEvent.KEYCODE_BACK:
				intentResult();
				finish();
				break;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Rows mirror m_showLinkedList; isEnabled returns false, so no row can be selected.
	 */
	private class EfficientAdapter extends BaseAdapter
	{
		private ViewHolder holder = null;

		private LayoutInflater mInflater;

		public EfficientAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public boolean isEnabled(int position)
		{
			return false;
		}

		@Override
		public int getCount()
		{
			return m_showLinkedList.size();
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

		@SuppressWarnings("rawtypes")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.workout_tag_item, null);

				holder = new ViewHolder();

				holder.Name = (TextView) convertView.findViewById(R.id.id_tag_name);
				holder.iocmImage = (ImageView) convertView.findViewById(R.id.id_tag_photo);
				holder.selCheckBox = (LinearLayout) convertView.findViewById(R.id.layout_check_box);
				// The check-box area is hidden because this list has no selection.
				holder.selCheckBox.setVisibility(View.GONE);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// 人員前景圖示
			MemberFriendshipWrapper memberFriendshipWrapper = m_showLinkedList
					.get(position);

			// Rows without a downloaded bitmap decode the default user icon on every call.
			if (memberFriendshipWrapper.bitmap != null)
				holder.iocmImage.setImageBitmap(memberFriendshipWrapper.bitmap);
			else
				holder.iocmImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_user));

			holder.Name.setText(memberFriendshipWrapper.nickname);
			return convertView;
		}
	}

	class ViewHolder
	{
		TextView Name;
		ImageView iocmImage;

		LinearLayout selCheckBox;
	}

	// for downleader image use
	@Override
	public void onScroll(AbsListView view, int arg1, int arg2, int arg3)
	{
		// Runs once per reset of m_bCreateListView, and only after the list reports a last visible
		// position of 0 or more.
		if (m_bCreateListView)
		{
			if (m_showLinkedList.size() > 0 && view.getLastVisiblePosition() >= 0)
			{
				m_bCreateListView = false;
				isDownLoadBitmap(view);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Icons are fetched only when scrolling stops, not on every scroll frame.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
			isDownLoadBitmap(view);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void isDownLoadBitmap(AbsListView view)
	{
		int nSize;
		boolean bStartThread = false;
		MemberFriendshipWrapper memberFriendshipWrapper = null;

		// The list size is read on each pass, so indexes beyond a shrunken list are skipped;
		// pathIcon must be non-null because equals is called on it.
		for (int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition(); i++)
		{
			nSize = m_showLinkedList.size();

			if (nSize > i)
			{
				memberFriendshipWrapper = m_showLinkedList.get(i);

				if (memberFriendshipWrapper.bitmap == null && !memberFriendshipWrapper.pathIcon.equals(""))
				{
					// if find bmp file on local disk, display it
					File file = new File(memberFriendshipWrapper.pathIcon);

					if (file.exists())
					{
						if (myHandler == null)
							myHandler = new MyHandler();

						// A local file is decoded at once on the calling thread; only missing
						// files go to the download queue.
						memberFriendshipWrapper.bitmap = BitmapFactory.decodeFile(memberFriendshipWrapper.pathIcon);
						setfriendshipeLinkedList(memberFriendshipWrapper, i); // set in LinkedList
					}
					else
					{
						HashMap<String, Object> hashMap = new HashMap<String, Object>();

						hashMap.put("index", i);
						synchronized (m_MessageThread)
						{
							m_MessageThread.add(hashMap);
						}
						bStartThread = true;
					}
				}
			}
		}

		if (bStartThread)
			synchronized (m_MessageThread)
			{
				startThread();
			}

		/*
		 * 若MemberFriendshipWrapper 之bmp 為null 則需下載
		 */
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void startThread()
	{
		Thread bThreadDB;

		if (!m_bUpLoad)
		{
			m_bUpLoad = true;
			if (myHandler == null)
				myHandler = new MyHandler();

			bThreadDB = new Thread(new Runnable()
			{
				public void run()
				{
					int index;
					int i = 0;
					int nSize;
					MemberFriendshipWrapper memberFriendshipWrapper = null;

					m_bUpLoad = true;
					synchronized (m_MessageThread)
					{
						nSize = m_MessageThread.size();
					}

					for (i = 0; i < nSize; i++)
					{
						m_bUpLoad = true;
						synchronized (m_MessageThread)
						{
							// The head is only read here; it is removed after the download, so
							// entries appended meanwhile keep their order behind it.
							index = (Integer) m_MessageThread.getFirst().get("index");
						}
						memberFriendshipWrapper = getfriendshipLinkedList(index);

						if (memberFriendshipWrapper != null)
						{
						memberFriendshipWrapper.bitmap = getDownLoadBitMap(memberFriendshipWrapper.icon,
								memberFriendshipWrapper.pathIcon);

						if (memberFriendshipWrapper.bitmap != null)
							setfriendshipeLinkedList(memberFriendshipWrapper, index);
						}

						synchronized (m_MessageThread)
						{
							m_MessageThread.removeFirst();

							// restart the loop over requests queued meanwhile
							if (i == nSize - 1)
							{
								if (m_MessageThread.size() > 0)
								{
									i = -1;
									nSize = m_MessageThread.size();
								}
							}
						}
					}

					// Clearing the flag and checking the queue under the same lock lets an index
					// queued just before this point start a fresh worker instead of waiting.
					synchronized (m_MessageThread)
					{
						m_bUpLoad = false;
						// requests queued after the last check start a new pass
						if (m_MessageThread.size() > 0)
							startThread();
					}
				}
			});

			bThreadDB.start();
		}
	}

	@SuppressWarnings("rawtypes")
	private MemberFriendshipWrapper getfriendshipLinkedList(int position)
	{
		MemberFriendshipWrapper memberFriendshipWrapper = null;

		if (m_showLinkedList.size() > position)
			memberFriendshipWrapper = m_showLinkedList.get(position);

		return memberFriendshipWrapper;
	}

	private Bitmap getDownLoadBitMap(String URL, String fileName)
	{
		Bitmap bitmap = null;

		if (URL.indexOf("http") < 0)
		{
		}
		else
		{
			bitmap = mFriendsDTO.downLoadBitMap(URL);
			mFriendsDTO.saveBitmap(bitmap, fileName);
		}

		return bitmap;
	}

	private void setfriendshipeLinkedList(MemberFriendshipWrapper memberFriendshipWrapper, int index)
	{
		int nPosition;
		Message message;

		if (m_showLinkedList.size() > index)
		{
			m_showLinkedList.set(index, memberFriendshipWrapper);

			nPosition = mListView.getFirstVisiblePosition();

			if ((index - nPosition) >= 0)
			{
				message = new Message();
				message.arg1 = index;
				message.obj = memberFriendshipWrapper;
				myHandler.sendMessage(message);
			}
		}
	}

	private class MyHandler extends Handler
	{
		public void handleMessage(Message msg)
		{
			int nPosition;
			View v;
			MemberFriendshipWrapper memberFriendshipWrapper = null;

			nPosition = mListView.getFirstVisiblePosition();

			int index = msg.arg1;
			memberFriendshipWrapper = (MemberFriendshipWrapper) msg.obj;

			if ((index - nPosition) >= 0)
			{
				v = mListView.getChildAt(index - nPosition);

				if (v == null)
					return;

				holder = (ViewHolder) v.getTag();

				if (memberFriendshipWrapper.bitmap != null)
					holder.iocmImage.setImageBitmap(memberFriendshipWrapper.bitmap);
			}

			super.handleMessage(msg);
		}
	}
}
