/*
 * Shows the signed-in user's notifications as a paged list and sends each tapped notification to a
 * matching screen. onResume or updateNotify clears the shared m_notifyWrapperLinkedList and starts
 * a database thread. Its onDBThreadReady callback sends the server query, fills the list from the
 * offline cache and asks for the unread count. Both DTOs report through the same onResult, and the
 * m_bSelNotifiesDTO flag decides which parser runs. The parsers post codes to mMessageHandler,
 * which changes the list and refreshes the adapter on the thread that built the activity. Worker
 * threads download avatars for visible rows and page in older notifications. Challenge join or
 * leave replies and race lookups come back through the ITF_ callbacks.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.ixvinix.api.Interface.ITF_FeedCommment;
import com.ixvinix.connect.server.api.CLS_FeedCommmentAPI;
import com.ixvinix.mhealth.LazyLoadingImageView;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.EmotionIconBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.dto.FriendsDTO;
import com.ixvinix.mhealth.dto.NotifiesDTO;
import com.ixvinix.mhealth.util.AppSetting;
import com.ixvinix.mhealth.wrapper.NotifyWrapper;
import com.solnonia.SportsBank.ConnectServer.SportsBankRaceListApi;
import com.solnonia.activity.SportsBank.Score.SportsBankFragmentAcitivity;
import com.solnonia.activity.SportsBank.SportsBankSummary_Activity;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.challenge.ITF_ChallengeDetail;
import com.solnonia.challenge.ITF_ChallengeJoin;
import com.solnonia.challenge.activity.ChallengeFragmentInsideAcitivity;
import com.solnonia.challenge.api.Challenge_ParticipantsAdd_api;
import com.solnonia.challenge.api.Challenge_ParticipantsDelete_api;
import com.solnonia.challenge.api.Challenge_QueryDetialChallenge_api;
import com.solnonia.challenge.api.ITF_ParticipantCancal;
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.SportsBankData.clsNewRaceQuery;
import com.solnonia.datamodel.Util;
import com.solnonia.sportbank.sql.SportBank_Sql;
import com.solnonia.sportbank.sql.SqlTable_SportBank_Race;
import com.solnonia.sportsbanckscore.itf.ITF_SportsBankRaceList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

/**
 * The lint suppression covers mMessageHandler and MyHandler. Both are Handlers declared as inner
 * or anonymous classes, so they hold a reference to the activity.
 */
@SuppressLint("HandlerLeak")
public class NotifyActivity extends ListActivity implements HttpRequestInterfaceBFO, OnScrollListener, DBInterfaceBFO , 
															 ITF_ChallengeDetail, ITF_ChallengeJoin, ITF_ParticipantCancal,
															 ITF_SportsBankRaceList, ITF_FeedCommment
{
	/**
	 * Page size of the first server query in onDBThreadReady. It also caps the mode-3 read-marking
	 * loop in parseNotifies, which stops once i exceeds 40, so rows 0 to 40 (41 rows) are written.
	 */
	public final static int NOTIFY_QUERY_COUNT = 40;
	/**
	 * Rows revealed per "show more" step. It is also the size of the first visible page
	 * (mMessageHandler sets m_nSindex to 20 when more are loaded) and the size of each follow-up
	 * query in backgroundThread.
	 */
	private final int NOTIFY_READ_COUNT = 20;
	
	/**
	 * Starting at 1 rather than 0 lets the first mode-0 reply call notifyUpdate even when the
	 * mode-2 unread count has not arrived yet.
	 */
	private int m_nUnreadCount = 1;
	
	/**
	 * Set in onCreate and cleared in onDestroy. It is also passed as both context and callback to
	 * the challenge API objects, so those calls assume the activity is alive.
	 */
	public static NotifyActivity m_instance = null;
	/**
	 * Routes onResult: true sends the reply to parseNotifies and false sends it to parseFriend.
	 * Because FriendsDTO and NotifiesDTO share one onResult, the flag must be set before each
	 * request is sent.
	 */
	private boolean m_bSelNotifiesDTO;
	private EfficientAdapter m_adapter;
	private ListView mListView;
	
	/**
	 * The holder of whichever row was bound last. setFriendBtn writes through this field, so
	 * callers point it at the target row first.
	 */
	private ViewHolder holder = null;
	private FriendsDTO mFriendsDTO = null;
	/**
	 * m_nClickPosition is the list index of the row whose button was pressed last; parseFriend and
	 * the handler act on it when the reply arrives. m_nSindex is the number of notification rows
	 * the adapter currently shows.
	 */
	private int m_nClickPosition, m_nSindex;
	/**
	 * When true, the adapter adds one extra row at index m_nSindex that holds the show-more
	 * button.
	 */
	private boolean m_bIsShowMoveBtn = false;
	private NotifiesDTO mNotifiesDTO;
	/**
	 * The same list object is handed to mNotifiesDTO in setInitial. It is only ever emptied with
	 * clear(), because assigning a new list would leave the DTO holding the old one.
	 */
	private LinkedList<NotifyWrapper> m_notifyWrapperLinkedList = new LinkedList<NotifyWrapper>();
	/**
	 * Queue of {"index": row} maps waiting for avatar downloads. Every access in this class is
	 * synchronized on the queue itself, because the UI thread adds entries and the worker removes
	 * them.
	 */
	public LinkedList<HashMap<String, Object>> m_MessageThread = new LinkedList<HashMap<String, Object>>();
	/**
	 * publishTime of the row used as the cursor for the next older page in backgroundThread.
	 */
	private long m_lLastUpdateTime = 0;
	/**
	 * One-shot flag, set on each (re)load, so the first onScroll that sees data starts avatar
	 * downloads for the initially visible rows.
	 */
	private boolean m_bCreateListView;
	
	private EmotionIconBFO mEmotionIconBFO = null;
	
	/**
	 * Created on the first join click and then reused; cls_setPosition stores the clicked row,
	 * which itf_ChallengeJoinOk reads back with cls_getListPosition.
	 */
	private Challenge_ParticipantsAdd_api m_Challenge_ParticipantsAdd_api = null;
	
	
	/**
	 * Same lazy reuse as the join API; itf_ParticipantCancal reads the row back with
	 * cls_clickPpsition.
	 */
	private Challenge_ParticipantsDelete_api m_Challenge_ParticipantsDelete_api = null;
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final int INTENT_FEED_CONTENT = 0;
	private final int INTENT_FRIEND_INVITE = 1;
	private final int INTENT_WORKOUT_COMMENT = 2;
	private final int INTENT_WORKOUT_CHALLENGE = 3;	
	
	/**
	 * True while the avatar worker thread runs, so startThread does not start a second worker; the
	 * worker clears it when its loop ends.
	 */
	private boolean m_bUpLoad = false;
	/**
	 * True while the page-query worker in backgroundThread runs; addBackgroundThread only starts a
	 * new worker when it is false.
	 */
	private boolean m_bQueryUpLoad = false;
	/**
	 * Created lazily inside startThread, which runs on the UI thread, so image updates posted by
	 * the worker are applied there.
	 */
	private MyHandler myHandler = null;
	
	private int m_nUnreadFirstIndex = 0;
	
	private int m_nUpdateNotifiesIndex = 0;
		
	//===========================================================================================
	/** 執行緒事件:更新ListView資料 */
	final private int HANDLER_UPDATE_LISTVIEW = 0x0000;
	/** 執行緒事件:接受邀請 */
	final private int HANDLER_UPDATE_INVITE = 0x0001;
	/**
	 * Posted after m_nUnreadCount changes, so the title-bar badge is refreshed.
	 */
	final private int HANDLER_UNREAD_COUNT = 0x0002;
	/**
	 * Posted when a notifications reply does not carry RET_OK.
	 */
	final private int HANDLER_RET_ERR = 0x0003;
	/**
	 * Posted after a mode-5 friend reply from the hide action.
	 */
	private static final int HANDLER_REMOVE_ITEM = 0x0004;
	
	/**
	 * Built in a field initializer, so it is bound to the thread that constructs the activity.
	 * Result callbacks post codes here so that list edits and adapter refreshes happen on that
	 * thread.
	 */
	private Handler mMessageHandler = new Handler()
    {
		public void handleMessage(Message msg)
        {
			if(msg.what == HANDLER_UPDATE_LISTVIEW)
			{
				// A zero m_nSindex marks a fresh load, since onResume and updateNotify reset it.
				// The first page then shows at most 20 rows. For example, 35 loaded rows give
				// m_nSindex 20 and turn the show-more row on, while 12 rows give 12 with no
				// button.
				if(m_nSindex == 0)
				{
					if(m_notifyWrapperLinkedList.size() > NOTIFY_READ_COUNT)
					{
						m_nSindex = NOTIFY_READ_COUNT;
					}
					else
					{
						m_nSindex = m_notifyWrapperLinkedList.size();
					}
				}
				
				// On later updates the button stays while loaded rows outnumber shown rows.
				// Otherwise m_nSindex is clamped to the list size so getCount never passes the
				// end.
				if(m_notifyWrapperLinkedList.size() > m_nSindex)
				{
					m_bIsShowMoveBtn = true;
				}
				else
				{
					m_bIsShowMoveBtn = false;
					m_nSindex = m_notifyWrapperLinkedList.size();
				}
				
				// Avatars are requested for the rows now on screen before the adapter redraws
				// them.
				isDownLoadBitmap(mListView);
				m_adapter.notifyDataSetChanged();
			}
			// A new-notification poll (updateNotify) may have emptied the list for its reload since
			// the reply; the reload then shows the new friendship.
			else if(msg.what == HANDLER_UPDATE_INVITE && m_notifyWrapperLinkedList.size() > m_nClickPosition)
			{
				// parseFriend has already written the new friendship code into this row.
				NotifyWrapper notifyWrapper = m_notifyWrapperLinkedList.get(m_nClickPosition);
				
				// "F" means the invite was accepted: the row is removed after the toast. Any other
				// state only redraws the button of the visible row.
				if(notifyWrapper.friendship.equals("F"))
				{
					String strToastMessage = String.format(NotifyActivity.this.getString(R.string.become_friend),
						notifyWrapper.senderName);
					Toast.makeText(NotifyActivity.this, strToastMessage, Toast.LENGTH_SHORT).show();
					
					m_notifyWrapperLinkedList.remove(m_nClickPosition);
					m_adapter.notifyDataSetChanged();
				}
				else
				{
					// getChildAt takes an offset from the first visible row. It returns null when
					// the row is off screen; then only the database is updated and getView shows
					// the new state later.
					int visiblePosition = mListView.getFirstVisiblePosition();
					View v = mListView.getChildAt(m_nClickPosition - visiblePosition);
					if(v != null)
					{
						holder = (ViewHolder)v.getTag();
						setFriendBtn(notifyWrapper);
					}
					MySportActivity.mDBBean.updateNotifiesDB(notifyWrapper);
				}
			}
			else if(msg.what == HANDLER_UNREAD_COUNT)
			{
				// The badge lives in MySportActivity's title bar and is only updated while that
				// activity exists.
				if (MySportActivity.getInstance() != null)
				{
					MySportActivity.getInstance().updateNotifyTitleBar(
							m_nUnreadCount);
				}
			}
			else if(msg.what == HANDLER_RET_ERR)
			{
				// server errors are not reported to the user
			}
			else if(msg.what == HANDLER_REMOVE_ITEM)
			{
				// The database row is deleted first because delNotifies needs this row's ids.
				// Removing the list entry first would shift m_nClickPosition onto a different
				// notification.
				MySportActivity.mDBBean.delNotifies(m_notifyWrapperLinkedList.get(m_nClickPosition).notifyId,
													m_notifyWrapperLinkedList.get(m_nClickPosition).memberId);
				
				m_notifyWrapperLinkedList.remove(m_nClickPosition);
				m_adapter.notifyDataSetChanged();
			}
        }
    };
    
    /**
     * Builds the list, adapter and both DTOs. Loading itself starts in onResume, which runs after
     * this.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		
		m_instance = this;
		
		setContentView(R.layout.moving_notify_listview_older);
		
		findView();
		setInitial();
		
		// Makes the hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
    
	
	/**
	 * Detail reply for a challenge row, started in parseNotifies (or via itf_FeedComment) with
	 * that row's index. It stores the join state as isParticipant 1 or 0 and keeps the struct that
	 * onListItemClick and onJoin read. A null struct leaves the row unchanged. The refresh goes
	 * through runOnUiThread whichever thread delivers the callback.
	 */
	@Override
	public void itf_challengeDetail(int p_int_ClickPosition,
			Challenge_Out_Struct p_Challenge_Out_Struct) {
		if (p_Challenge_Out_Struct != null) {
			m_notifyWrapperLinkedList.get(p_int_ClickPosition).isParticipant = p_Challenge_Out_Struct.m_boolean_join?1:0;
			m_notifyWrapperLinkedList.get(p_int_ClickPosition).m_COut_Struct = p_Challenge_Out_Struct;
			runOnUiThread(new Runnable() {
	            public void run() {
	            	m_adapter.notifyDataSetChanged();
	            }
			});
		} 
	}


	/**
	 * The row comes from the index stored on the join API in onJoin; it is marked as joined in
	 * memory and in the database before the list redraws.
	 */
	@Override
	public void itf_ChallengeJoinOk() {
		NotifyWrapper i_NotifyWrapper = m_notifyWrapperLinkedList.get(m_Challenge_ParticipantsAdd_api.cls_getListPosition());
		i_NotifyWrapper.isParticipant = 1;
		MySportActivity.mDBBean.updateNotifiesDB(i_NotifyWrapper);
		runOnUiThread(new Runnable() {
            public void run() {
            	m_adapter.notifyDataSetChanged();
            }
		});
	}


	/**
	 * Mirror of itf_ChallengeJoinOk for leaving: the row from the delete API is set to
	 * isParticipant 0 and saved.
	 */
	@Override
	public void itf_ParticipantCancal() {
		NotifyWrapper i_NotifyWrapper = m_notifyWrapperLinkedList.get(m_Challenge_ParticipantsDelete_api.cls_clickPpsition());
		i_NotifyWrapper.isParticipant = 0;
		MySportActivity.mDBBean.updateNotifiesDB(i_NotifyWrapper);
		runOnUiThread(new Runnable() {
            public void run() {
            	m_adapter.notifyDataSetChanged();
            }
		});
	}

	/**
	 * Reply to the SportsBankRaceListApi request made in onListItemClick when a race was not in
	 * the local database. Only the first entry is checked: a non-empty m_raceId logs a click event
	 * worded by m_type ("E" versus any other type). It then opens the summary for m_String_raceID,
	 * which was saved at click time.
	 */
	@Override
	public void itf_SportsBankRaceList(ArrayList<clsNewRaceQuery> p_newRaceQueryDataList, int p_int_position) {
		if (p_newRaceQueryDataList.size() > 0) {
			if (p_newRaceQueryDataList.get(0).m_raceId.length() > 0) {
				if (p_newRaceQueryDataList.get(0).m_type.equals("E")) {
        			Util.cls_gaTrack("賽事點閱數", "活動ID:" + p_newRaceQueryDataList.get(0).m_raceId , "從動態通知");
        		} else {
        			Util.cls_gaTrack("賽事點閱數", "賽事ID:" + p_newRaceQueryDataList.get(0).m_raceId, "從動態通知");
        		}
	    		Bundle i_Bundle = new Bundle();
				i_Bundle.putString("raceid", m_String_raceID);
				i_Bundle.putInt("frome", 0);
				Intent intentSummary = new Intent();
				intentSummary.setClass(this, SportsBankSummary_Activity.class);
				intentSummary.putExtras(i_Bundle);
				startActivity(intentSummary);
			}
		}
	}
	
	
	/**
	 * Set in onListItemClick just before the race-list request and read back in
	 * itf_SportsBankRaceList.
	 */
	private String m_String_raceID;
	/**
	 * Called by the CLS_FeedCommmentAPI that parseNotifies starts for challenge comment rows.
	 * p_int_type goes into the same constructor slot where parseNotifies passes a row index, and
	 * p_String is sent as the challenge id for a detail query.
	 */
	@Override
	public void itf_FeedComment(int p_int_type, String p_String) {
		Challenge_QueryDetialChallenge_api i_Challenge_QueryDetialChallenge_api = new Challenge_QueryDetialChallenge_api(m_instance,m_instance,p_int_type);
		i_Challenge_QueryDetialChallenge_api.cls_sendChallengeData(p_String);
	}
		
	/**
	 * Each resume reloads from scratch. The list is cleared and m_nSindex reset so mMessageHandler
	 * treats the next update as a first page; startDBThread with this activity leads to
	 * onDBThreadReady.
	 */
	@Override
	protected void onResume()
	{
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		super.onResume();
		
		m_notifyWrapperLinkedList.clear();
		m_nSindex = 0;
		MySportActivity.mDBBean.startDBThread(this, getString(R.string.friend_search_3));
	}
	
	/**
	 * Closes any open database dialog and clears the static instance. Bitmaps are recycled before
	 * the list is emptied, and the DTOs are detached from this activity so late replies no longer
	 * reach it.
	 */
	@Override
	protected void onDestroy()
    {
		super.onDestroy();
    	
		if(MySportActivity.mDBBean != null)
		{
			MySportActivity.mDBBean.closeDialog();
		}
		
		m_instance = null;	
		clearBitmap();
		m_notifyWrapperLinkedList.clear();
		
		if(mFriendsDTO != null)
		{
			mFriendsDTO.setInterface(null);
		}
		
		if(mNotifiesDTO != null)
		{
			mNotifiesDTO.setInterface(null);
		}
	}
	
	/**
	 * Recycles every loaded avatar without nulling the references. getNotifyLinkedList returns
	 * null only past the end of the list, which ends the loop early if the list shrinks meanwhile.
	 */
	public void clearBitmap()
	{
		for (int i = 0; i < m_notifyWrapperLinkedList.size(); i++)
		{
			NotifyWrapper notifyWrapper = getNotifyLinkedList(i);
			
			if (notifyWrapper == null)
			{
				break;
			}
			
			if(notifyWrapper.bitmap != null && !notifyWrapper.bitmap.isRecycled())
			{
				notifyWrapper.bitmap.recycle();
			}
		}
	}
	
	//單例模式
	public static NotifyActivity getInstance()
	{
		return m_instance;
	}
	
	/**
	 * Sets the adapter before the scroll listener is registered. m_bCreateListView is set here so
	 * the first scroll that has data downloads the visible avatars. FriendsDTO replies come back
	 * to this activity's onResult.
	 */
	private void findView()
	{
		mListView = (ListView)findViewById(android.R.id.list);
		m_adapter = new EfficientAdapter(this);
		setListAdapter(m_adapter);
		m_bCreateListView = true;
		getListView().setOnScrollListener(this);
		mFriendsDTO = new FriendsDTO();	
		mFriendsDTO.setInterface(this);
	}
	
	/**
	 * Binds the shared list to mNotifiesDTO by reference, so the DTO and this activity work on one
	 * list.
	 */
	public void setInitial()
	{
		m_notifyWrapperLinkedList.clear();
		mNotifiesDTO = new NotifiesDTO();
		mNotifiesDTO.setInterface(this);
		mNotifiesDTO.setLinkedListNotify(m_notifyWrapperLinkedList);
		mEmotionIconBFO = new EmotionIconBFO();
	}
	
	/**
	 * Only a friend-profile result triggers a reload. The challenge screen answers with
	 * RESULT_FIRST_USER plus "position" and "joinOrQuit", and those change isParticipant only when
	 * they differ from it. For example, a row at 1 with joinOrQuit 0 becomes 0, while joinOrQuit 1
	 * leaves it at 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (INTENT_FEED_CONTENT == requestCode && RESULT_OK == resultCode)
		{
		}
		else if (INTENT_FRIEND_INVITE == requestCode && RESULT_OK == resultCode)
		{
			updateNotify();
		}
		else if (INTENT_WORKOUT_COMMENT == requestCode && RESULT_OK == resultCode)
		{
			
		}
		else if (INTENT_WORKOUT_CHALLENGE == requestCode && RESULT_FIRST_USER == resultCode)
		{	
			if (data != null)
			{
				Bundle i_Bundle = data.getExtras();
				int i_int_position = i_Bundle.getInt("position");
				int i_int_challenge = i_Bundle.getInt("joinOrQuit");
				// A negative position means no row to update, but the adapter is still refreshed.
				if (i_int_position >= 0) {
					if (m_notifyWrapperLinkedList.get(i_int_position).isParticipant == 1) {
						if (i_int_challenge == 0)
							m_notifyWrapperLinkedList.get(i_int_position).isParticipant = 0;
					}
					else 
					{
						if(i_int_challenge == 1)
							m_notifyWrapperLinkedList.get(i_int_position).isParticipant = 1;
					}
				}
				
				m_adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Reloads the list the same way as onResume, and also re-arms the one-shot avatar download in
	 * onScroll.
	 */
	public void updateNotify()
	{
		m_bCreateListView = true;
		m_nSindex = 0;
		m_notifyWrapperLinkedList.clear();
		MySportActivity.mDBBean.startDBThread(this, getString(R.string.friend_search_3));
	}
	
	/**
	 * While the side menu is open, a tap only closes it. Otherwise a network check runs first,
	 * then the notification type picks the target screen. Action checks come before parentType
	 * checks, so a CHALLENGE row with FEED_COMMENT is handled before the generic fallback, which
	 * also accepts FEED_COMMENT.
	 */
	@Override
	 protected void onListItemClick(ListView l, View v, int position, long id)
	{
	    super.onListItemClick(l, v, position, id);
	    
	    if(MySportActivity.getInstance() != null && MySportActivity.getInstance().m_bMenuOut)
		{
			MySportActivity.getInstance().Animation();
		}
	    else if (BaseDTO.isInternetConnected(this, true))
	    {
	    	NotifyWrapper notifyWrapper = m_notifyWrapperLinkedList.get(position);
			Intent intent = new Intent();
			
			// Both friend actions open the sender's score page, keyed by parentId and labelled
			// with senderName; a RESULT_OK reply reloads the list.
			if(notifyWrapper.action.equals("FRIEND_INVITE")	||
			   notifyWrapper.action.equals("FRIEND_ACCEPT"))
			{
				Bundle i_Bundle = new Bundle();
				i_Bundle.putString("guid", notifyWrapper.parentId);
				i_Bundle.putString("nickname", notifyWrapper.senderName);
				intent.setClass(NotifyActivity.this, SportsBankFragmentAcitivity.class);
				intent.putExtras(i_Bundle);
				startActivityForResult(intent, INTENT_FRIEND_INVITE);				
			}
			else if(notifyWrapper.action.equals("WORKOUT_COMMENT"))
			{
				intent.setClass(this, WorkoutDoneActivity.class);
				intent.putExtra("guid", notifyWrapper.parentId);
				startActivityForResult(intent, INTENT_WORKOUT_COMMENT);
			}
			else if(notifyWrapper.action.contains("CHALLENGE_INVITE"))
			{
				Bundle i_Bundle = new Bundle();
				i_Bundle.putInt("position", position + 1);
				i_Bundle.putInt("MyALL", m_notifyWrapperLinkedList.get(position).isParticipant);
				i_Bundle.putSerializable("Challenge_Out_Struct", m_notifyWrapperLinkedList.get(position).m_COut_Struct);
				Intent i_Intent = new Intent();
				i_Intent.setClass(this, ChallengeFragmentInsideAcitivity.class);
				i_Intent.putExtras(i_Bundle);
				startActivityForResult(i_Intent, INTENT_WORKOUT_CHALLENGE);
			}
			else if (notifyWrapper.parentType.equals("CHALLENGE") && notifyWrapper.action.contains("FEED_COMMENT"))
			{
				// m_COut_Struct is filled asynchronously by itf_challengeDetail. If that reply has
				// not arrived, a toast is shown and nothing opens.
				if(m_notifyWrapperLinkedList.get(position).m_COut_Struct == null)
				{
					ShowMessageBFO.showToastMessage(this, "抓取失敗!");
					return;
				}
				
				Bundle i_Bundle = new Bundle();
				i_Bundle.putInt("position", position + 1);
				i_Bundle.putBoolean("FEED_COMMENT", true);
				i_Bundle.putInt("MyALL", m_notifyWrapperLinkedList.get(position).isParticipant);
				i_Bundle.putSerializable("Challenge_Out_Struct", m_notifyWrapperLinkedList.get(position).m_COut_Struct);
				
				Intent i_Intent = new Intent();
				i_Intent.setClass(this, ChallengeFragmentInsideAcitivity.class);
				i_Intent.putExtras(i_Bundle);
				startActivityForResult(i_Intent, INTENT_WORKOUT_CHALLENGE);
			}
			else if(notifyWrapper.action.contains("RACE_CALENDAR"))
			{						
				// Looks the race up in the shared local database first, creating SportBank_Sql on
				// first use. A non-empty m_raceId means it is cached and the summary opens at
				// once. Otherwise the id is saved and the server lookup continues in
				// itf_SportsBankRaceList.
				clsNewRaceQuery i_clsNewRaceQuery = new clsNewRaceQuery();
				if (SportsBankData.M_BANK_SQL == null)
					SportsBankData.M_BANK_SQL = new SportBank_Sql(this);
				SqlTable_SportBank_Race i_RaceSql = new SqlTable_SportBank_Race(SportsBankData.M_BANK_SQL);
				i_RaceSql.cls_selectRceSummary(i_clsNewRaceQuery, notifyWrapper.parentId +"");
				
				
				if (i_clsNewRaceQuery.m_raceId.length() > 0) {
					if (i_clsNewRaceQuery.m_type.equals("E")) {
	        			Util.cls_gaTrack("賽事點閱數", "活動ID:" + i_clsNewRaceQuery.m_raceId , "從動態通知");
	        		} else {
	        			Util.cls_gaTrack("賽事點閱數", "賽事ID:" + i_clsNewRaceQuery.m_raceId, "從動態通知");
	        		}
		    		Bundle i_Bundle = new Bundle();
					i_Bundle.putString("raceid", notifyWrapper.parentId);
					i_Bundle.putInt("frome", 0);
					Intent intentSummary = new Intent();
					intentSummary.setClass(this, SportsBankSummary_Activity.class);
					intentSummary.putExtras(i_Bundle);
					startActivity(intentSummary);
				} else {
					m_String_raceID = notifyWrapper.parentId;
					SportsBankRaceListApi i_SportsBankRaceListApi = new SportsBankRaceListApi(this, this);
					i_SportsBankRaceListApi.cls_sendRaceData(notifyWrapper.parentId);
				}
			}
			else if(notifyWrapper.parentType.equals("ARTICLE"))
			{			
				// Any exception while opening the article is caught and ignored, so the tap just
				// does nothing.
				try{
					
					Intent intentArticle = new Intent();
					intentArticle.putExtra("parent_id", notifyWrapper.parentId);
					intentArticle.putExtra("article_caller_type", notifyWrapper.action);
					
					intentArticle.setClass(NotifyActivity.this,
							ArticleSingleActivity.class);
					startActivity(intentArticle);
				}catch(Exception e){
					
				}
			}
			else
			{
				// The fallback handles only WORKOUT or ARTICLE_SUB parents, or FEED_COMMENT
				// actions; any other notification is ignored.
				if(!notifyWrapper.parentType.equals("WORKOUT") && 
				   !notifyWrapper.parentType.equals("ARTICLE_SUB") &&
				   !notifyWrapper.action.contains("FEED_COMMENT")
				)
				{
					return;
				}
				
				// Parent types other than race contests and challenges are rewritten to WORKOUT on
				// the stored wrapper itself. For example, an ARTICLE_SUB row opens
				// FeedContentActivity as WORKOUT.
				if (!notifyWrapper.parentType.contains("CALENDAR_RACECONTEST")
					&& !notifyWrapper.parentType.contains("CHALLENGE")) {
					notifyWrapper.parentType = "WORKOUT";
				}
			
				intent.setClass(this, FeedContentActivity.class);
				intent.putExtra("feedCommentMode", 1);
				intent.putExtra("parentType", notifyWrapper.parentType);
				intent.putExtra("feedType", notifyWrapper.action);
				intent.putExtra("guid", notifyWrapper.parentId);
				intent.putExtra("position", position);
							
				startActivityForResult(intent, INTENT_FEED_CONTENT);
			}
	    }
	}
	
	/**
	 * Runs on every scroll frame, so the flag limits this download to once per load, and only once
	 * rows exist.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if(m_bCreateListView && m_notifyWrapperLinkedList.size() > 0)
		{
			m_bCreateListView = false;
			isDownLoadBitmap(view);
		}
	}

	/**
	 * When scrolling stops, far-off bitmaps are released first, then avatars for the rows now
	 * visible are queued.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
    	if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
		{
    		userPullDirection(view.getLastVisiblePosition());
    		isDownLoadBitmap(view);
		}
	}
	
	/**
	 * Queues every visible row that has an "http:" senderIcon and no bitmap yet. A row may be
	 * queued twice, and the worker skips rows whose bitmap is already set.
	 */
	private void isDownLoadBitmap(AbsListView view)
	{
		boolean bStartThread = false;
		for (int i = view.getFirstVisiblePosition(); i <= view.getLastVisiblePosition(); i++)
		{
			if(m_notifyWrapperLinkedList.size() > i)
			{
				NotifyWrapper notifyWrapper = m_notifyWrapperLinkedList.get(i);
				
				if (notifyWrapper.senderIcon.indexOf("http:") >= 0 && notifyWrapper.bitmap == null)
				{
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("index", i);
					synchronized (m_MessageThread)
					{
						m_MessageThread.add(item);
					}
					
					bStartThread = true;
				}
			}
		}
		
		if(bStartThread)
		{
			startThread();
		}	
	}
	
	/**
	 * The worker reads the queue size once and handles that many head entries. Each entry is
	 * peeked, downloaded, then removed, and entries added after the size was read wait for the
	 * next startThread call. Race notifications download pic; all others download senderIcon.
	 */
	private void startThread()
	{
		if(!m_bUpLoad)
		{
			m_bUpLoad = true;
			
			if(myHandler == null)
			{
				myHandler = new MyHandler();
			}
			
			Thread mThreadDB = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					int size;
					synchronized (m_MessageThread)
					{
						size = m_MessageThread.size();
					}
					for (int i = 0; i < size; i++)
					{	
						int index;
						synchronized (m_MessageThread)
						{
							index = (Integer)m_MessageThread.getFirst().get("index");
						}
						NotifyWrapper notifyWrapper = getNotifyLinkedList(index);
						if(notifyWrapper != null && notifyWrapper.bitmap == null)
						{
							if(notifyWrapper.action.contains("RACE_CALENDAR"))
							{
								notifyWrapper.bitmap = mFriendsDTO.downLoadBitMap(notifyWrapper.pic);
							}
							else
							{
								notifyWrapper.bitmap = mFriendsDTO.downLoadBitMap(notifyWrapper.senderIcon);
							}
							setNotifyLinkedList(notifyWrapper, index);
						}
						synchronized (m_MessageThread)
						{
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
	 * Bounds-checked read returning null past the end, because a reload may clear the list while a
	 * worker still holds old indexes.
	 */
	private NotifyWrapper getNotifyLinkedList(int index)
	{
		NotifyWrapper notifyWrapper = null;
		if(m_notifyWrapperLinkedList.size() > index)
		{
			notifyWrapper = m_notifyWrapperLinkedList.get(index);
		}
		return notifyWrapper;
	}
	
	/**
	 * Writes the updated row back and posts it to MyHandler when the row is at or below the first
	 * visible one. MyHandler then checks that a child view exists.
	 */
	private void setNotifyLinkedList(NotifyWrapper notifyWrapper, int index)
	{
		if(m_notifyWrapperLinkedList.size() > index)
		{
			m_notifyWrapperLinkedList.set(index, notifyWrapper);
			int visiblePosition = mListView.getFirstVisiblePosition();
			if(index - visiblePosition >= 0)
			{
				Message msg = new Message();
				msg.arg1 = index;
				msg.obj = notifyWrapper;
				myHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Cached in each row view's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder
	{
        LazyLoadingImageView Icon;
        TextView Name;
        TextView Content;
        TextView Date;
        Button ReceiverInviteBrn;
        Button m_Button_join;
        LinearLayout LinearLayoutItem;
        LinearLayout LinearLayoutItem1;
        Button ShowMove;
        Button hideBtn;
    }
	
	/**
	 * Puts a downloaded avatar into the row on screen. With index 12 and first visible row 10,
	 * child 2 is updated; a null child means the row is off screen and getView shows the bitmap
	 * later.
	 */
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			int visiblePosition = mListView.getFirstVisiblePosition();
			int index = msg.arg1;
			NotifyWrapper notifyWrapper = (NotifyWrapper)msg.obj;
			if (index - visiblePosition >= 0)
			{
				View v = mListView.getChildAt(index - visiblePosition);
				if(v == null)
				{
					return;
				}
				
				holder = (ViewHolder)v.getTag();
								
				if(notifyWrapper.bitmap != null)
				{
					holder.Icon.setImageBitmap(notifyWrapper.bitmap);
				}
			}
			
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Row count comes from m_nSindex rather than the list size, so only revealed rows (plus the
	 * optional show-more row) are drawn. getItem and getItemId just return the position.
	 */
	private class EfficientAdapter extends BaseAdapter
	{
        private LayoutInflater mInflater;
        private int m_nTotalCount;
        private Context mContext = null;
    		
        private OnClickListener onShowMove = new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showMove();
			}
		};
		
        
		/**
		 * One listener serves all rows; getView stores the row index as the button's view id. "I"
		 * or a code ending in "H" sends friendsAdd, and a code ending in "W" sends friendsDelete.
		 * Clearing m_bSelNotifiesDTO routes the reply to parseFriend.
		 */
		private OnClickListener onInvite = new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (m_notifyWrapperLinkedList.size() > view.getId())
				{
					m_nClickPosition = view.getId();
					NotifyWrapper notifyWrapper = m_notifyWrapperLinkedList.get(m_nClickPosition);
					m_bSelNotifiesDTO = false;
					
					if(notifyWrapper.friendship.equals("I") || 
					   notifyWrapper.friendship.endsWith("H"))//接受好友
					{
						mFriendsDTO.friendsAdd(notifyWrapper.parentId, true, MySportActivity.m_strSessionId, mContext.getString(R.string.friend_friendship_1));
					}
					else if(notifyWrapper.friendship.endsWith("W"))//取消邀請
					{
						mFriendsDTO.friendsDelete(notifyWrapper.parentId, true, MySportActivity.m_strSessionId, mContext.getString(R.string.friend_friendship_3));
					}
				}
			}
		};
		
		/**
		 * Requires the row's m_COut_Struct from itf_challengeDetail. When cls_remainTime reports
		 * "活動已結束", a toast is shown and nothing is sent. Otherwise the button text picks the
		 * action: "參加" joins, any other text leaves. A non-empty m_String_challengePe must match
		 * what the user types in the dialog before the join request goes out.
		 */
		private OnClickListener onJoin = new OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				if(m_notifyWrapperLinkedList.size() > view.getId())
				{
					m_nClickPosition = view.getId();
					final NotifyWrapper notifyWrapper = m_notifyWrapperLinkedList.get(m_nClickPosition);
					String m_String_Time = Util.cls_remainTime(m_notifyWrapperLinkedList.get(m_nClickPosition).m_COut_Struct.m_String_finishTime, true, "\n", "剩餘時間").toString();
					if(m_String_Time.equals("活動已結束"))
					{
						Toast.makeText( m_instance , "活動已結束!" , Toast.LENGTH_SHORT).show();
					}
					else
					{
						runOnUiThread(new Runnable() {
				            public void run() {
				            	
				            	if (((Button) view).getText().toString().equals("參加"))
								{
									if (m_Challenge_ParticipantsAdd_api == null)
										m_Challenge_ParticipantsAdd_api = new Challenge_ParticipantsAdd_api(m_instance,m_instance,m_nClickPosition);
									else
										m_Challenge_ParticipantsAdd_api.cls_setPosition(m_nClickPosition);
									
									if(notifyWrapper.m_COut_Struct.m_String_challengePe.equals(""))
									{
										m_Challenge_ParticipantsAdd_api.cls_sendChallengeData(notifyWrapper.parentId);
									}
									else{
										final View item = LayoutInflater.from(NotifyActivity.this).inflate(R.layout.dialog_pe, null);
										new AlertDialog.Builder(NotifyActivity.this)
										.setMessage("請輸入參加密碼")
										.setView(item)
										.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
									    @Override
									    public void onClick(DialogInterface dialog, int which) {
									    	EditText myEditText = (EditText) item.findViewById(R.id.editText1);
									    	if(myEditText.getText().toString().equals(notifyWrapper.m_COut_Struct.m_String_challengePe))
									    	{
									    		m_Challenge_ParticipantsAdd_api.cls_sendChallengeData(notifyWrapper.parentId);
									    	}
									    	else{
									    		Toast.makeText(NotifyActivity.this,"密碼輸入錯誤", Toast.LENGTH_LONG).show();
									    	}
									    }
										}).setNegativeButton( R.string.btn_cancel, new DialogInterface.OnClickListener() {
											  public void onClick(DialogInterface dialog, int which) {
													}
												}).show();
									}
								} else {
									if (m_Challenge_ParticipantsDelete_api == null)
										m_Challenge_ParticipantsDelete_api = new Challenge_ParticipantsDelete_api(m_instance, m_instance,
												m_nClickPosition);
									else
										m_Challenge_ParticipantsDelete_api.cls_setPosition(m_nClickPosition);
									
									ArrayList<Integer> mArrayList = new ArrayList<Integer>();
									mArrayList.add(1);
									m_Challenge_ParticipantsDelete_api.cls_sendChallengeData(notifyWrapper.parentId, mArrayList);
								}
										    	
					            }
							});
					
							
					}
				}
			}
		};
		
		/**
		 * Hides a friend invite for the row whose index is the button id; the mode-5 reply then
		 * removes the row through HANDLER_REMOVE_ITEM.
		 */
		private OnClickListener onHide = new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(m_notifyWrapperLinkedList.size() > view.getId())
				{
					m_nClickPosition = view.getId();
					NotifyWrapper notifyWrapper = m_notifyWrapperLinkedList.get(m_nClickPosition);
					m_bSelNotifiesDTO = false;
					mFriendsDTO.friendInviteHide(notifyWrapper.parentId, true, MySportActivity.m_strSessionId, getString(R.string.friend_invite_2));
				}
			}
		};
		
		/**
		 * Makes the show-more row at index m_nSindex unclickable as a list item, so only its own
		 * button reacts.
		 */
		@Override
		public boolean isEnabled(int position)
		{
			if (m_bIsShowMoveBtn && m_nSindex == position)
			{
				return false;
			}
			return true;
		}
        
		public EfficientAdapter(Context context)
		{
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }
        
		/**
		 * Example: m_nSindex 20 with the button on gives 21 rows; the extra last row is the
		 * show-more row. getView relies on m_nTotalCount cached here.
		 */
		@Override
        public int getCount()
		{
			if(m_bIsShowMoveBtn)
			{
				m_nTotalCount = m_nSindex + 1;
			}
			else
			{
				m_nTotalCount = m_nSindex;
			}
			
            return m_nTotalCount;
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
        
		/**
		 * Each row view is inflated once and reused. The shared listeners find their row through
		 * the view id set on each button below.
		 */
		@SuppressLint("InflateParams") @Override
        public View getView(int position, View convertView, ViewGroup parent)
		{
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.moving_notify_listview_item, null);
                holder = new ViewHolder();
                holder.Icon = (LazyLoadingImageView) convertView.findViewById(R.id.imageView1);
                holder.Name = (TextView) convertView.findViewById(R.id.textView_name);
                holder.Name.setTextColor(Color.BLACK);
                holder.Content = (TextView) convertView.findViewById(R.id.textView_content);
                holder.Date = (TextView) convertView.findViewById(R.id.textView_date);
                holder.Date.setTextColor(Color.BLACK);
                holder.ReceiverInviteBrn = (Button) convertView.findViewById(R.id.button1);
                holder.m_Button_join = (Button) convertView.findViewById(R.id.button2);

                holder.ReceiverInviteBrn.setOnClickListener(onInvite);
                holder.hideBtn = (Button)convertView.findViewById(R.id.button_notify_hide);
                holder.hideBtn.setOnClickListener(onHide);
                
                holder.m_Button_join.setOnClickListener(onJoin);
                holder.LinearLayoutItem = (LinearLayout)convertView.findViewById(R.id.layout_item);
                holder.LinearLayoutItem1 = (LinearLayout)convertView.findViewById(R.id.layout_item_1);
                holder.ShowMove = (Button)convertView.findViewById(R.id.button_show_move);
                holder.ShowMove.setOnClickListener(onShowMove);
                
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            
            // The last row becomes the show-more button whenever it is enabled.
            if(m_bIsShowMoveBtn && m_nTotalCount - 1 == position)
            {
            	holder.LinearLayoutItem.setVisibility(View.GONE);
            	holder.ShowMove.setVisibility(View.VISIBLE);
            }
            else if(m_notifyWrapperLinkedList.size() > position)
            {
            	NotifyWrapper notifyWrapper = m_notifyWrapperLinkedList.get(position);
            	holder.ShowMove.setVisibility(View.GONE);
            	holder.LinearLayoutItem.setVisibility(View.VISIBLE);
            	
                if(notifyWrapper.action.contains("RACE_CALENDAR"))
                {
                	holder.Name.setText(notifyWrapper.title);
                }
                else
                {
                	holder.Name.setText(notifyWrapper.senderName);
                }
                
                holder.Content.setText(mEmotionIconBFO.getSmiledText(mContext, notifyWrapper.message), BufferType.SPANNABLE);
                holder.Date.setText(notifyWrapper.getPublishTime());
                
                // Shows the default ic_user icon until the worker has downloaded the avatar.
                if (notifyWrapper.bitmap == null)
                {
                	holder.Icon.setImageResource(R.drawable.ic_user);
                }
                else
                {
                	holder.Icon.setImageBitmap(notifyWrapper.bitmap);
                }
                
                // Unread rows show a black date; read rows use text_color_4.
                if (notifyWrapper.isRead.equals("N"))
				{
                	holder.Date.setTextColor(Color.BLACK);
				}else{
					holder.Date.setTextColor(getResources().getColor(R.color.text_color_4));
				}

                if (!notifyWrapper.action.equals("FRIEND_INVITE") && 
                	!notifyWrapper.action.equals("FRIEND_ACCEPT"))
                {
                	holder.ReceiverInviteBrn.setVisibility(View.GONE);
                }
                else
                {
                	setFriendBtn(notifyWrapper);
                	// The view id carries the row index to onInvite.
                	holder.ReceiverInviteBrn.setId(position);
                }

                if(notifyWrapper.action.equals("FRIEND_INVITE"))
                {
                	holder.hideBtn.setId(position);
                	holder.hideBtn.setVisibility(View.VISIBLE);
                }
                else
                {
                	holder.hideBtn.setVisibility(View.GONE);
                }
                
                /**
                 * 挑戰有參加與退出按鍵
                 */
                if(notifyWrapper.action.contains("CHALLENGE_INVITE"))
                {
                	holder.m_Button_join.setId(position);
                	if(notifyWrapper.isParticipant == 1)
                	{
                		holder.m_Button_join.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(14.0F*AppSetting.getScreenDensity()));
                		holder.m_Button_join.setText("離開");
                		holder.m_Button_join.setBackgroundResource(R.drawable.btn_visitor);
                	}
                	else if(notifyWrapper.isParticipant == 0){
                		holder.m_Button_join.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(22.0F*AppSetting.getScreenDensity()));
                		holder.m_Button_join.setText("參加");
                		holder.m_Button_join.setBackgroundResource(R.drawable.btn_login);
                	}
                	holder.m_Button_join.setVisibility(View.GONE);
                }
                else
                {
                	holder.m_Button_join.setVisibility(View.GONE);
                }
                
                // Friendship "H" hides LinearLayoutItem1 for that row.
                if(notifyWrapper.friendship.equals("H"))
                {
                	holder.LinearLayoutItem1.setVisibility(View.GONE);
                }
                else
                {
                	holder.LinearLayoutItem1.setVisibility(View.VISIBLE);
                }
            }
            else
            {
            	holder.LinearLayoutItem.setVisibility(View.GONE);
            }
      
            return convertView;
        }
		
		/**
		 * Example: with m_nSindex 20 and 45 loaded rows, 40 <= 45, so 40 rows show and
		 * addBackgroundThread fetches the next page. With 30 loaded rows, m_nSindex becomes 30 and
		 * the button goes away.
		 */
		private void showMove()
		{
			if(m_nSindex + NOTIFY_READ_COUNT <= m_notifyWrapperLinkedList.size())
			{
				m_nSindex = m_nSindex + NOTIFY_READ_COUNT;
				addBackgroundThread(0);
			}
			else
			{
				m_nSindex = m_notifyWrapperLinkedList.size();
				m_bIsShowMoveBtn = false;
			}
			
			m_adapter.notifyDataSetChanged();
		}
    }

	@Override
	public void onResult(int iSender, long lStart, long lEnd, String strMsg, String strResult)
	{	
	}
	
	/**
	 * JSON errors are printed and the reply is dropped.
	 */
	@Override
	public void onResult(String strResult)
	{
		try
		{	
			if(m_bSelNotifiesDTO)
			{
				parseNotifies(strResult);
			}
			else
			{	
				parseFriend(strResult);
			}
		}
		catch (JSONException e)
		{	
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the first-page query from m_nSindex for 40 rows. getNotifyDB then adds cached rows
	 * only while the list is still empty. The unread-count query follows, and the loading dialog
	 * is closed.
	 */
	@Override
	public void onDBThreadReady()
	{	
		m_bSelNotifiesDTO = true;		
		mNotifiesDTO.notifiesQuery(0L, 0L, m_nSindex, NOTIFY_QUERY_COUNT, false, MySportActivity.m_strSessionId, "");
		
		getNotifyDB();//離線資料
		
		mNotifiesDTO.notifiesQueryUnreadCount(0L, false, MySportActivity.m_strSessionId, "");
		
    	MySportActivity.mDBBean.closeLoadingDialog();
	}
	
	/**
	 * Queues the index of the current last row as the cursor for the next page. A worker starts
	 * only if none is running, since a running worker picks up new entries itself.
	 */
	public void addBackgroundThread(int nMode)
	{
		int index = m_notifyWrapperLinkedList.size() - 1;
		m_backgroundThread.add(index);
		
		if(!m_bQueryUpLoad)
		{
			m_bQueryUpLoad = true;
			backgroundThread();
		}
	}
	
	 public LinkedList<Integer> m_backgroundThread = new LinkedList<Integer>();
	/**
	 * For each queued index, the row's publishTime becomes the cursor for a 20-row query. When the
	 * snapshot is used up but entries remain, i is reset to -1 and size re-read. For example, one
	 * entry plus one added during its query makes the loop run once more.
	 */
	private void backgroundThread()
	{
		Thread mThreadDB = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				int size = m_backgroundThread.size();
				for (int i = 0; i < size; i++)
				{
					// the queue is consumed from its head
					int index = m_backgroundThread.getFirst();
					m_backgroundThread.removeFirst();
					m_lLastUpdateTime = m_notifyWrapperLinkedList.get(index).publishTime;
					
					m_bSelNotifiesDTO = true;
					mNotifiesDTO.notifiesQuery(0L, m_lLastUpdateTime, 0, NOTIFY_READ_COUNT, false, MySportActivity.m_strSessionId, "");

					if(i == size - 1 && m_backgroundThread.size() > 0)
					{
						i = -1;
						size = m_backgroundThread.size();
					}
				}
				
				m_bQueryUpLoad = false;
			}
		});
		mThreadDB.start();
	}
	
	/**
	 * Fills the list from the offline table for m_strUserGuid, but only if the list is still
	 * empty. A list refresh is posted whenever a cursor was returned, even an empty one.
	 */
	private void getNotifyDB()
	{
		if(MySportActivity.mDBBean != null && m_notifyWrapperLinkedList.size() <= 0)
		{
			Cursor cursor = MySportActivity.mDBBean.queryNotifies(LoginNewActivity.m_strUserGuid);
			if(cursor != null)
			{
				if(cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					do
					{
						NotifyWrapper notifyWrapper = new NotifyWrapper();
						notifyWrapper.setDBNotifyWrapper(cursor);
						m_notifyWrapperLinkedList.add(notifyWrapper);
					}
					while(cursor.moveToNext());
				}
				cursor.close();
				
				mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);
			}
		}
	}
	
	/**
	 * Recycles and nulls each bitmap in [nFirst, nEnd). Nulling lets isDownLoadBitmap fetch it
	 * again when the row returns to view; a negative nEnd does nothing.
	 */
	private void clearBitmap(int nFirst, int nEnd)
	{	
		if(m_notifyWrapperLinkedList != null && nEnd >= 0)
		{
			for(int i = nFirst; i < nEnd; i++)
			{
				if(m_notifyWrapperLinkedList.size() > i && m_notifyWrapperLinkedList.get(i).bitmap != null)
				{
					m_notifyWrapperLinkedList.get(i).bitmap.recycle();
					m_notifyWrapperLinkedList.get(i).bitmap = null;
				}
			}
		}
	}
		
	/**
	 * Number of rows on either side of the last visible position whose bitmaps are kept.
	 */
	private final int BITMAP_RANGE = 25;
	private int m_nBitmapIndex = 0;
	/**
	 * Compares the last visible row with the previous stop to tell the scroll direction. Example:
	 * moving from 30 to 60 clears rows 0 to 34. Then moving back to 10 clears rows from 35 to the
	 * end.
	 */
	private void userPullDirection(int nPosition)
	{
		if(m_notifyWrapperLinkedList != null)
		{
			if(nPosition > m_nBitmapIndex)
			{
				clearBitmap(0, nPosition - BITMAP_RANGE);
			}
			else
			{
				clearBitmap(nPosition + BITMAP_RANGE, m_notifyWrapperLinkedList.size());
			}
			m_nBitmapIndex = nPosition;
		}
	}
	
	/**
	 * mNotifiesDTO.getCurrentMode tells which request the reply answers. Mode 0 is a list page:
	 * the list is refreshed and challenge details are requested for each challenge row. Then, if
	 * m_nUnreadCount is above zero, notifyUpdate asks the server to mark rows as read. Mode 2
	 * carries the unread count, and mode 3 records read state locally.
	 */
	private void parseNotifies(String strResult) throws JSONException
	{
		mNotifiesDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);
		
		if(mNotifiesDTO.getReturnCode().equals("RET_OK"))
		{
			if (mNotifiesDTO.getCurrentMode() == 0)
			{		
				mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);
				for(int i = 0; i < m_notifyWrapperLinkedList.size(); i++)//==抓取揪團資料
				{	
					NotifyWrapper notifyWrapper = m_notifyWrapperLinkedList.get(i);
					if(notifyWrapper.action.contains("CHALLENGE_INVITE"))
					{
						Challenge_QueryDetialChallenge_api i_Challenge_QueryDetialChallenge_api = new Challenge_QueryDetialChallenge_api(m_instance,m_instance,i);
						i_Challenge_QueryDetialChallenge_api.cls_sendChallengeData(notifyWrapper.parentId);
					}
					else if (notifyWrapper.parentType.equals("CHALLENGE") && notifyWrapper.action.contains("FEED_COMMENT"))
					{
						CLS_FeedCommmentAPI i_Cls_FeedCommmentAPI = new CLS_FeedCommmentAPI(m_instance,true,i);
						i_Cls_FeedCommmentAPI.cls_setInterface(this);
						i_Cls_FeedCommmentAPI.cls_queryById(notifyWrapper.parentId);
					}
				}
				
				if(m_nUnreadCount > 0)
				{
					notifyUpdate();
				}
			}
			else if(mNotifiesDTO.getCurrentMode() == 3)
			{
				// All row updates share one transaction, so they are committed together or, on an
				// exception, not at all.
				MySportActivity.mDBBean.myDatabase.beginTransaction();
				try
				{	
					for(int i = 0; i < m_notifyWrapperLinkedList.size(); i++)
					{
						if(i > NOTIFY_QUERY_COUNT)
						{
							break;
						}
						
						NotifyWrapper notifyWrapper = m_notifyWrapperLinkedList.get(i);
						
						if(notifyWrapper.isRead.equals("N"))
						{	
							// Only the database copy is written as "Y"; the in-memory flag goes
							// back to "N", so these rows keep their unread styling while this list
							// is shown.
							notifyWrapper.isRead = "Y";
							--m_nUnreadCount;
							MySportActivity.mDBBean.updateNotifiesDB(notifyWrapper);
							notifyWrapper.isRead = "N";
						}
					}
	
					m_nUnreadCount = 0;
					
					MySportActivity.mDBBean.myDatabase.setTransactionSuccessful();
				}
				catch (Exception e)
				{
					e.getMessage();
				}
				finally
				{
					MySportActivity.mDBBean.myDatabase.endTransaction();
				}
				mMessageHandler.sendEmptyMessage(HANDLER_UNREAD_COUNT);
			}
			else if(mNotifiesDTO.getCurrentMode() == 2)
			{
				m_nUnreadCount = mNotifiesDTO.getUnreadCount();
				mMessageHandler.sendEmptyMessage(HANDLER_UNREAD_COUNT);
			}
		}
		else
		{
			mMessageHandler.sendEmptyMessage(HANDLER_RET_ERR);
		}
	}
	
	/**
	 * Sends the head row's publishTime as createFrom for the mark-as-read request; an empty list
	 * sends nothing.
	 */
	private void notifyUpdate()
	{
		if (m_notifyWrapperLinkedList.size() != 0)
		{
			long createFrom = m_notifyWrapperLinkedList.getFirst().publishTime;
			mNotifiesDTO.notifiesSetAsRead(createFrom, false, MySportActivity.m_strSessionId, "");
		}
	}
	
	/**
	 * Mode 5 is the hide reply and removes the row. Any other success advances the clicked row's
	 * friendship: "N" to "W", and "I" or a code ending in "H" to "F". For example, an accepted "I"
	 * invite becomes "F", and mMessageHandler then removes it with a toast.
	 */
	private void parseFriend(String strResult) throws JSONException
	{
		mFriendsDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);
		
		if(mFriendsDTO.getReturnCode().equals("RET_OK"))
		{
			if(mFriendsDTO.getCurrentMode() == 5)
			{
				mMessageHandler.sendEmptyMessage(HANDLER_REMOVE_ITEM);
			}
			else
			{
				NotifyWrapper notifyWrapper = m_notifyWrapperLinkedList.get(m_nClickPosition);
				if(notifyWrapper.friendship.equals("N"))
				{
					notifyWrapper.friendship = "W";
				}
				else if(notifyWrapper.friendship.equals("I"))//接受好友
				{
					notifyWrapper.friendship = "F";
				}
				else if(notifyWrapper.friendship.endsWith("H"))
				{
					notifyWrapper.friendship = "F";
				}
				
				m_notifyWrapperLinkedList.set(m_nClickPosition, notifyWrapper);
				mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_INVITE);
			}	
		}
	}
	
	/**
	 * Writes through the shared holder field, so the caller must set holder to the target row
	 * first. Visibility and enabled state are reset before the friendship branches because row
	 * views are recycled.
	 */
	private void setFriendBtn(NotifyWrapper notifyWrapper)
	{
		if(notifyWrapper != null)
		{
			holder.ReceiverInviteBrn.setVisibility(View.VISIBLE);
			holder.ReceiverInviteBrn.setEnabled(true);
							
			if(notifyWrapper.friendship.equals("F"))
			{
				holder.ReceiverInviteBrn.setVisibility(View.GONE);
			}
			else if(notifyWrapper.friendship.equals("I") || 
					notifyWrapper.friendship.endsWith("H"))//接受好友
			{
				holder.ReceiverInviteBrn.setText(getString(R.string.accept));
				holder.ReceiverInviteBrn.setVisibility(View.VISIBLE);
			}
			else if(notifyWrapper.friendship.equals("W"))//等待同意
			{
				holder.ReceiverInviteBrn.setText(getString(R.string.friend_friendship_3));
				holder.ReceiverInviteBrn.setVisibility(View.VISIBLE);
			}
			else if(notifyWrapper.friendship.equals("N"))//新增好友
			{
				holder.ReceiverInviteBrn.setText(getString(R.string.friend_friendship_2));
				holder.ReceiverInviteBrn.setVisibility(View.VISIBLE);
			}
		}
	}
}
