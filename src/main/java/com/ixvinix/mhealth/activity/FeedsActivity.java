/*
 * Shows the signed-in user's feed. On creation it copies cached feed rows from the local database
 * into a list that it shares with FeedsDTO. If the cache is empty, it waits for the database
 * thread and then requests a full page from the server. Otherwise it shows the cache and checks
 * the server for newer items on a background thread. The window, count and flag fields are set by
 * createFeed, updateFeed, checkUpdateFeed or checkFirstUpdateFeed just before the query reads
 * them. Server replies return through onResult, and UI changes go through a Handler to the current
 * FeedFragment instance.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.ixvinix.connect.server.api.CLS_FeedDTOAPI;
import com.ixvinix.mhealth.AppGlobalVariable;
import com.ixvinix.mhealth.FeedFragment;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.dto.FeedsDTO;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.solnonia.activity.SportsBank.Score.SportsBankFragmentAcitivity;
import com.solnonia.datamodel.Util;

import java.util.LinkedList;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class FeedsActivity extends FragmentActivity implements
		HttpRequestInterfaceBFO, DBInterfaceBFO {

	/**
	 * The main list. FeedsDTO fills it after setLinkedListFeed, and other code reads it through
	 * getFeedWrapperLinkedList. cls_queryFeed clears and refills it from the cursor.
	 */
	private LinkedList<FeedWrapper> m_feedWrapperLinkedList = new LinkedList<FeedWrapper>();
	/**
	 * Gets the single-page probe result in isShowUpdateBtn while FeedsDTO is pointed at it instead
	 * of the main list.
	 */
	private LinkedList<FeedWrapper> m_temporaryList = new LinkedList<FeedWrapper>();

	/**
	 * Set in onCreate and nulled in onDestroy, so getInstance returns null outside the activity's
	 * lifetime.
	 */
	private static FeedsActivity m_instance = null;
	/**
	 * Creation time taken from a first-page check reply. isShowUpdateBtn compares the first cached
	 * item's createTime against it. checkFirstUpdateFeed resets it to 0.
	 */
	private long publishDatetime;
	private FeedFragment mFeedFragment = null;
	/**
	 * Page size for createFeed and updateFeed. The check queries ask for 1 item instead.
	 */
	private final int NOTIFY_READ_COUNT = 20;
	/**
	 * Message codes that mMessageHandler handles on the UI thread.
	 */
	private final int HANDLER_UPDATE_LISTVIEW = 0;
	private final int HANDLER_JUMP_FRIST_ITEM = 1;
	private final int HANDLER_NOTIFITY = 2;
	private final int HANDLER_CLOSE_UPDATE_BUTTON = 3;
	/**
	 * feedsQuery clears this before the query and reads it after the call returns. cls_pasingFeeds
	 * sets it on a RET_OK reply.
	 */
	private boolean m_bRetOk;
	/**
	 * True for a full refresh (createFeed) and false for paging and checks. It is passed to
	 * FeedsDTO and also decides whether feedsQuery jumps to the top or only refreshes the list.
	 */
	private boolean m_bUpdateFeedDB;
	private boolean m_bUpdateFeedData = false;
	private boolean m_bDownloaded = false;
	private boolean m_bCreateFeedDialog = false;
	private FeedsDTO mFeedsDTO;
	private FeedWrapper m_feedWapper;
	/**
	 * Query window: updateTime of the first item for checks, createTime of the last item for
	 * paging, and createTime of the last item as the lower bound in checks. A value of 0 means
	 * unset.
	 */
	private long m_lUpdateForm = 0;
	private long m_lCreateFrom = 0;
	private long m_lCreateAfter = 0;
	private int m_nDownloadCount = 0;
	/**
	 * Starts true and is only ever set to false, so the probe in isShowUpdateBtn runs at most once
	 * per activity.
	 */
	private boolean m_bCreate = true;
	private final int REQ_FRIEND_DETAIL = 0;
	private boolean m_boolean_firstData = true;
	private final String Type_FirstDate = "feedFirstDate";

	private CLS_FeedDTOAPI m_clsFeed = null;
	/**
	 * True until the first reply is handled. A first reply with no comments, a non-OK code or bad
	 * JSON tells the fragment there is no feed data.
	 */
	private boolean m_bCreateFeed = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_instance = FeedsActivity.this;
		setContentView(R.layout.feeds_list_view);

		cls_initial();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	}

	@Override
	protected void onDestroy() {
		if (MySportActivity.mDBBean != null) {
			MySportActivity.mDBBean.closeDialog();
		}
		m_instance = null;
		if (AppGlobalVariable.m_articleFeedWrapperComment != null) {
			AppGlobalVariable.m_articleFeedWrapperComment.clear();
			AppGlobalVariable.m_articleFeedWrapperComment = null;
		}
		// Bitmaps are recycled while the wrappers are still reachable, before the lists are
		// cleared.
		clearBitmap(0, m_feedWrapperLinkedList.size());
		m_temporaryList.clear();
		m_feedWrapperLinkedList.clear();
		mFeedFragment = null;
		if (mFeedsDTO != null) {
			// Detaches this activity from the DTO so the DTO no longer refers to it.
			mFeedsDTO.setInterface(null);
		}
		super.onDestroy();
	}

	public void clearAllBitmap() {
		if (m_feedWrapperLinkedList != null) {
			clearBitmap(0, m_feedWrapperLinkedList.size());
		}
	}

	/**
	 * Covers the range [nFirst, nEnd) and skips indices past the list's size. For example, with 3
	 * items, clearBitmap(2, 10) touches only index 2. Each of the three bitmaps is recycled, then
	 * its field is nulled.
	 */
	private void clearBitmap(int nFirst, int nEnd) {
		if ((m_feedWrapperLinkedList != null) && (nEnd >= 0)) {
			for (int i = nFirst; i < nEnd; i++) {
				if (m_feedWrapperLinkedList.size() > i) {
					if (m_feedWrapperLinkedList.get(i).photoDrawable != null) {
						m_feedWrapperLinkedList.get(i).photoDrawable
								.getBitmap().recycle();
						m_feedWrapperLinkedList.get(i).photoDrawable = null;
					}
					if (m_feedWrapperLinkedList.get(i).pictureDrawable != null) {
						m_feedWrapperLinkedList.get(i).pictureDrawable
								.getBitmap().recycle();
						m_feedWrapperLinkedList.get(i).pictureDrawable = null;
					}
					if (m_feedWrapperLinkedList.get(i).bitmap != null) {
						m_feedWrapperLinkedList.get(i).bitmap.recycle();
						m_feedWrapperLinkedList.get(i).bitmap = null;
					}
				}
			}
		}

	}

	public static FeedsActivity getInstance() {
		return m_instance;
	}

	private void cls_initial() {

		// The DTO gets its interface and target list before any query runs.
		mFeedsDTO = new FeedsDTO();
		mFeedsDTO.setInterface(this);
		mFeedsDTO.setLinkedListFeed(m_feedWrapperLinkedList);

		m_boolean_firstData = false;

		cls_queryFeed();

		// Cache hit: the update button is closed, the list jumps to the top, and after 250 ms the
		// progress dialog that cls_queryFeed opened is closed.
		if (m_feedWrapperLinkedList.size() > 0) {
			mMessageHandler.sendEmptyMessage(HANDLER_CLOSE_UPDATE_BUTTON);
			mMessageHandler.sendEmptyMessage(HANDLER_JUMP_FRIST_ITEM);
			mMessageHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Util.cls_closeProgress();
				}
			}, 250);
		}

		// With an empty cache the database thread is started, and onDBThreadReady then runs the
		// full refresh. Otherwise the cached list is shown and a one-item check runs in the
		// background.
		if (m_feedWrapperLinkedList.size() == 0) {
			MySportActivity.mDBBean.startDBThread(this,
					getString(R.string.friend_search_3));
		} else {
			mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);
			checkFirstUpdateFeed();
		}
	}

	/**
	 * Columns are read by position 0 to 34, so their order must match the query behind queryFeed.
	 */
	private void cls_queryFeed() {
		Cursor iCursor = MySportActivity.mDBBean
				.queryFeed(LoginNewActivity.m_strUserGuid);
		if (iCursor != null && iCursor.getCount() > 0) {
			Util.cls_openProgress(this, getString(R.string.friend_search_3));
			// The list is cleared only when rows exist, so an empty result leaves earlier contents
			// in place.
			if (iCursor.moveToFirst()) {
				m_feedWrapperLinkedList.clear();
				for (int i = 0; i < iCursor.getCount(); i++) {
					FeedWrapper iFeedWrapper = new FeedWrapper();
					iFeedWrapper.feedId = iCursor.getLong(0);
					iFeedWrapper.type = iCursor.getString(1);
					iFeedWrapper.guid = iCursor.getString(2);
					iFeedWrapper.memberId = iCursor.getString(3);
					iFeedWrapper.createMemberId = iCursor.getString(4);
					iFeedWrapper.createMemberNickname = iCursor.getString(5);
					iFeedWrapper.createMemberPhoto = iCursor.getString(6);
					iFeedWrapper.privacy = iCursor.getString(7);
					iFeedWrapper.caption = iCursor.getString(8);
					iFeedWrapper.description = iCursor.getString(9);
					iFeedWrapper.message = iCursor.getString(10);
					iFeedWrapper.picture = iCursor.getString(11);
					iFeedWrapper.likeCount = iCursor.getInt(12);
					iFeedWrapper.commentCount = iCursor.getInt(13);
					iFeedWrapper.isLike = iCursor.getString(14);
					iFeedWrapper.createTime = iCursor.getLong(15);
					iFeedWrapper.updateTime = iCursor.getLong(16);
					iFeedWrapper.sportTypeId = iCursor.getLong(17);
					iFeedWrapper.duration = iCursor.getInt(18);
					iFeedWrapper.distance = iCursor.getInt(19);
					iFeedWrapper.m_String_participantType = iCursor.getString(20);
					iFeedWrapper.m_string_sport = iCursor.getString(21);
					iFeedWrapper.m_String_challengeId = iCursor.getString(22);
					iFeedWrapper.link = iCursor.getString(23);
					iFeedWrapper.guid = iCursor.getString(24);
					iFeedWrapper.checkinPlace = iCursor.getString(25);
					iFeedWrapper.setStartSportTime(iCursor.getLong(26));
					iFeedWrapper.summary = iCursor.getString(27);
					iFeedWrapper.icon = iCursor.getString(28);
					iFeedWrapper.title = iCursor.getString(29);
					iFeedWrapper.articleId = iCursor.getString(30);
					iFeedWrapper.targetType = iCursor.getString(31);
					iFeedWrapper.setPhotoCount(iCursor.getInt(32));
					iFeedWrapper.m_String_photoUrl = iCursor.getString(33);
					// The photo column holds comma-separated URLs. For example, "a.jpg,b.jpg" adds
					// two entries.
					if (iFeedWrapper.m_String_photoUrl.length() > 0) {
						String[] i_StringUrlPhoto = iFeedWrapper.m_String_photoUrl
								.split(",");
						for (int j = 0; j < i_StringUrlPhoto.length; j++) {
							iFeedWrapper.addPhotoArrayList(i_StringUrlPhoto[j]);
						}
					}
					iFeedWrapper.parentId = iCursor.getString(34);

					m_feedWrapperLinkedList.add(iFeedWrapper);

					// The loop is bounded by getCount, not by the result of moveToNext.
					iCursor.moveToNext();
				}
			}
		}
		// The cursor is closed whether or not it had rows.
		if (iCursor != null) {
			iCursor.close();
		}
	}

	public LinkedList<FeedWrapper> getFeedWrapperLinkedList() {
		return m_feedWrapperLinkedList;
	}

	public LinkedList<FeedWrapper> getTemporaryList() {
		return m_temporaryList;
	}

	@Override
	public void onDBThreadReady() {
		createFeed(false, false);
		mMessageHandler.sendEmptyMessage(HANDLER_JUMP_FRIST_ITEM);
		MySportActivity.mDBBean.closeLoadingDialog();
	}

	/**
	 * This variant of the callback is intentionally left empty here.
	 */
	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg,
			String strResult) {
	}

	/**
	 * Runs feedsQuery off the UI thread. Results reach the UI only through mMessageHandler.
	 */
	public void downloadFeedData() {
		new Thread(new Runnable() {
			public void run() {
				feedsQuery();
			}
		}).start();

	}

	/**
	 * Uses whichever window fields the caller set last. After a RET_OK reply it may run the probe.
	 * A full refresh then jumps to the top, and any other query only refreshes the list.
	 */
	private void feedsQuery() {
		m_bUpdateFeedData = false;
		m_bRetOk = false;
		mFeedsDTO.feedsQuery(m_lUpdateForm, m_lCreateFrom, m_lCreateAfter,
				m_bUpdateFeedDB, 0, m_nDownloadCount, false,
				MySportActivity.m_strSessionId, "");

		if (m_bRetOk) {
			isShowUpdateBtn();
		}
		if (m_bUpdateFeedDB)
			mMessageHandler.sendEmptyMessage(HANDLER_JUMP_FRIST_ITEM);
		else
			mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);
	}

	/**
	 * Example: the first item has createTime 1000 and publishDatetime is 1500, so the probe
	 * fetches a full page into the temporary list. It then points the DTO back at the main list
	 * and shows the update item. createFeed sets m_bUpdateFeedDB to true again, so the calling
	 * feedsQuery then posts a jump to the top.
	 */
	private void isShowUpdateBtn() {
		if (m_feedWrapperLinkedList.size() != 0) {
			if (m_bCreate
					&& m_feedWrapperLinkedList.getFirst().createTime < publishDatetime) {
				m_bUpdateFeedData = true;
				m_bCreate = false;
				m_bUpdateFeedDB = false;
				m_temporaryList.clear();
				mFeedsDTO.setLinkedListFeed(m_temporaryList);
				createFeed(false, false);
				mFeedsDTO.setLinkedListFeed(m_feedWrapperLinkedList);
				mMessageHandler.sendEmptyMessage(HANDLER_NOTIFITY);
			}
		}
	}

	public boolean getDownloadStatus() {
		return m_bDownloaded;
	}

	public void setDownloadStatus(boolean bDownloaded) {
		m_bDownloaded = bDownloaded;
	}

	@Override
	public void onResult(String strResult) {
		System.out.println("strResult " + strResult);
		cls_pasingFeeds(strResult);
	}

	private void cls_pasingFeeds(String p_strResult) {
		try {
			mFeedsDTO.parseJson(p_strResult, LoginNewActivity.m_strUserGuid);
			if (mFeedsDTO.getReturnCode().equals("RET_OK")) {
				m_bRetOk = true;
				// mode 0: feed query, mode 1: like/preference update
				if (mFeedsDTO.getCurrentMode() == 0) {
					// Only a check or first-page reply (no full refresh, no paging cursor) updates
					// the new-data flag and publish time. While m_bCreate is still true the flag
					// is forced false, leaving the decision to isShowUpdateBtn.
					if (!m_bUpdateFeedDB && m_lCreateFrom == 0) {
						m_bUpdateFeedData = mFeedsDTO.getUpdateFeedData();
						publishDatetime = mFeedsDTO.getCreateTime();
						if (m_bCreate)
							m_bUpdateFeedData = false;
					}

					if (m_bCreateFeed) {
						m_bCreateFeed = false;
						if (mFeedsDTO.getCommentTotal() <= 0) {
							if (FeedFragment.getInstance() != null) {
								FeedFragment.getInstance().setFeeddata(false);
							}
						}

					}

					// Set by createFeed when called from onActivityResult. It reattaches the
					// fragment, rebuilds its list view and jumps to the top.
					if (m_bCreateFeedDialog) {
						m_bCreateFeedDialog = false;
						FeedFragmentSetInstance();
						if (FeedFragment.getInstance() != null) {
							FeedFragment.getInstance().setCreateListView(true);
						}
						mMessageHandler.sendEmptyMessage(HANDLER_JUMP_FRIST_ITEM);
					}
				} else if (mFeedsDTO.getCurrentMode() == 1) {
					// Stores the like state of the wrapper saved by feedsUpdatePreference, which
					// must run before this reply arrives.
					MySportActivity.mDBBean.updateFeedDB(
							m_feedWapper.isLike, m_feedWapper.likeCount,
							m_feedWapper.feedId, m_feedWapper.memberId);
				}

			} else {
				// A non-OK first reply is treated the same as a first reply with no comments.
				if (m_bCreateFeed) {
					m_bCreateFeed = false;
					if (FeedFragment.getInstance() != null) {
						FeedFragment.getInstance().setFeeddata(false);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (m_bCreateFeed) {
				m_bCreateFeed = false;
				if (FeedFragment.getInstance() != null) {
					FeedFragment.getInstance().setFeeddata(false);
				}
			}
		}
	}

	public void feedsUpdatePreference(FeedWrapper feedWrapper) {
		// Saved so that the mode 1 reply can write this wrapper's like state to the database.
		m_feedWapper = feedWrapper;
		mFeedsDTO.feedsUpdatePreference(feedWrapper.feedId, feedWrapper.isLike,
				true, MySportActivity.m_strSessionId,
				getString(R.string.friend_search_3));
	}

	public Bitmap getDownLoadBitMap(String URL) {
		return mFeedsDTO.downLoadBitMap(URL);
	}

	/**
	 * Requests the next older page, starting from the last item's createTime. With an empty list
	 * this stays 0, which is the same as asking for the first page. A nonzero value also makes
	 * cls_pasingFeeds skip the publish-time update.
	 */
	public void updateFeed() {
		m_bDownloaded = true;
		m_bUpdateFeedDB = false;
		m_lCreateAfter = 0;
		m_lCreateFrom = 0;
		m_lUpdateForm = 0;
		m_nDownloadCount = NOTIFY_READ_COUNT;
		if (m_feedWrapperLinkedList.size() > 0) {
			m_lCreateFrom = m_feedWrapperLinkedList.getLast().createTime;
		}
		downloadFeedData();
	}

	/**
	 * With bThrad true the query runs in the background. Otherwise it runs on the calling thread
	 * with progress text, and bDailog marks the reply for the dialog handling in cls_pasingFeeds.
	 */
	public void createFeed(boolean bThrad, boolean bDailog) {
		m_bDownloaded = true;
		m_bUpdateFeedDB = true;
		m_lCreateAfter = 0;
		m_lCreateFrom = 0;
		m_lUpdateForm = 0;
		m_nDownloadCount = NOTIFY_READ_COUNT;
		if (bThrad) {
			downloadFeedData();
		} else {
			m_boolean_firstData = true;
			m_bCreateFeedDialog = bDailog;
			mFeedsDTO.feedsQuery(m_lUpdateForm, m_lCreateFrom, m_lCreateAfter,
					m_bUpdateFeedDB, 0, m_nDownloadCount, bDailog,
					MySportActivity.m_strSessionId,
					getString(R.string.friend_search_3));
		}
		mMessageHandler.sendEmptyMessage(HANDLER_CLOSE_UPDATE_BUTTON);
	}

	/**
	 * Asks for one item between the first item's updateTime and the last item's createTime.
	 * Clearing m_bCreate disables the probe and lets the parser keep the server's new-data flag.
	 */
	public void checkUpdateFeed(boolean bThrad) {

		m_bUpdateFeedData = true;
		m_bCreate = false;
		m_bDownloaded = true;
		m_bUpdateFeedDB = false;
		m_lCreateAfter = 0;
		m_lUpdateForm = 0;
		m_lCreateFrom = 0;
		m_nDownloadCount = 1;

		if (m_feedWrapperLinkedList.size() > 0) {
			m_lUpdateForm = m_feedWrapperLinkedList.getFirst().updateTime;
			m_lCreateAfter = m_feedWrapperLinkedList.getLast().createTime;
		}

		if (bThrad) {
			downloadFeedData();
		} else {
			mFeedsDTO.feedsQuery(m_lUpdateForm, m_lCreateFrom, m_lCreateAfter,
					m_bUpdateFeedDB, 0, m_nDownloadCount, false,
					MySportActivity.m_strSessionId, "");
		}

	}

	/**
	 * Asks for one item with no window and resets publishDatetime to 0. m_bCreate is still true,
	 * so the parser records the publish time and then isShowUpdateBtn compares against it.
	 */
	private void checkFirstUpdateFeed() {

		m_bDownloaded = true;
		m_bUpdateFeedDB = false;
		m_lCreateAfter = 0;
		m_lUpdateForm = 0;
		m_lCreateFrom = 0;
		m_nDownloadCount = 1;
		publishDatetime = 0;
		downloadFeedData();

	}

	/**
	 * Built as a field on the UI thread, so messages posted from the download thread are handled
	 * on that thread.
	 */
	private Handler mMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == HANDLER_UPDATE_LISTVIEW) {
				// Clearing the flag after the list changes signals that the download has finished.
				m_bDownloaded = false;
				if (FeedFragment.getInstance() != null) {
					FeedFragment.getInstance().updateListView();
				}
			} else if (msg.what == HANDLER_JUMP_FRIST_ITEM) {
				m_bDownloaded = false;
				if (FeedFragment.getInstance() != null) {
					FeedFragment.getInstance().jumpFristItem();
				}
			} else if (msg.what == HANDLER_NOTIFITY) {
				if (FeedFragment.getInstance() != null) {
					FeedFragment.getInstance().showUpdateItem();
				}
			} else if (msg.what == HANDLER_CLOSE_UPDATE_BUTTON) {
				// The fragment instance is restored first, so the close goes to this activity's
				// fragment.
				FeedFragmentSetInstance();
				if (FeedFragment.getInstance() != null) {
					FeedFragment.getInstance().closeUpdateBtn();
				}
			}
		}
	};

	public boolean getUpdateFeedData() {
		return m_bUpdateFeedData;
	}

	public void setFeedsFrogmentInstance(FeedFragment feedFragment) {
		mFeedFragment = feedFragment;
	}

	public void startFriendDetailActivity(String friendId, String nickname) {

		// Tracks the menu-to-friend event before trying to open the friend screen.
		Util.cls_gaOpen(this);
		Util.cls_gaTrack(getString(R.string.GA_event_friend_personl),
				getString(R.string.GA_tag1_menu_to_friend), null);

		cls_new(friendId, nickname);
	}

	private void cls_new(String friendId, String nickname) {

		// When offline, only a toast is shown and no activity is started.
		if (!BaseDTO.isInternetConnected(this, false)) {
			Toast.makeText(this, getString(R.string.err_no_network),
					Toast.LENGTH_SHORT).show();
		} else {
			Bundle i_Bundle = new Bundle();
			i_Bundle.putString("guid", friendId);
			i_Bundle.putString("nickname", nickname);
			Intent intent = new Intent();
			intent.setClass(this, SportsBankFragmentAcitivity.class);
			intent.putExtras(i_Bundle);
			startActivity(intent);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			if (requestCode == REQ_FRIEND_DETAIL) {
				// A RET_OK result for request code 0 with updateFeed true triggers a synchronous
				// full refresh with dialog handling.
				boolean updateFeed = data.getExtras().getBoolean("updateFeed");
				if (updateFeed) {
					createFeed(false, true);
				}
			}
		}
	}

	/**
	 * Restores the fragment's static instance to this activity's fragment only when
	 * FriendDetailActivity has no live instance.
	 */
	private void FeedFragmentSetInstance() {
		if (FriendDetailActivity.getInstance() == null) {
			if (mFeedFragment != null)
				FeedFragment.setInstance(mFeedFragment);
		}
	}
}
