/*
 * Shows the signed-in user's workouts as one scrolling list and keeps that list in step with the
 * server. Each local day gets a title row carrying the day's summed distance, calorie and
 * duration, with that day's workout rows beneath it. onCreate reads the last month of local
 * workouts and asks the server for its own list; reconciling the two flags rows for re-upload.
 * updateWorkout then starts the DB thread, where onDBThreadReady either downloads changes into the
 * database through writeDB or, after synchronouUpload, sends pending workouts, photos and tags.
 * getDBData turns database pages into the flattened m_ListViewData, and EfficientAdapter draws
 * only its first m_nListViewItemCount entries, a count that grows by PRELOAD_WORKOUT as the user
 * scrolls. The WorkoutsDTO calls report back through onResult, which sets m_bUploadOk and the
 * progress counters that the calling code reads right after each call returns.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.ixvinix.mhealth.dto.AsyncHttpClient;
import com.ixvinix.mhealth.dto.AsyncHttpResponseInterface;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.dto.WorkoutsDTO;
import com.ixvinix.mhealth.json.WorkoutsJson;
import com.ixvinix.mhealth.sql.DBUtils;
import com.ixvinix.mhealth.util.LogFileUtil;
import com.ixvinix.mhealth.util.MySharedPreferences;
import com.ixvinix.mhealth.util.Telephony;
import com.ixvinix.mhealth.util.URLLocation;
import com.ixvinix.mhealth.wrapper.LastUpdateTimeWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutPhotosWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.datamodel.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The activity is its own listener for DB thread readiness, HTTP results, item clicks, gestures
 * and list scrolling, so the DTOs, MySportActivity.mDBBean and the list view all call back into
 * this one instance.
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class WorkoutsActivity extends ListActivity implements DBInterfaceBFO,
		HttpRequestInterfaceBFO, AdapterView.OnItemClickListener, GestureDetector.OnGestureListener, AbsListView.OnScrollListener{

	public static final int DURATION_VALUE = 0;
	public static final int DISTANCE_VALUE = 1; 
	public static final int CALORIE_VALUE = 2; 
	// Set in onCreate and cleared in onDestroy, so getInstance returns null before the activity is
	// created and after it is destroyed.
	public static WorkoutsActivity m_instance = null;
	private final int WORKOUT_DONE=0;
	// The raw offset in milliseconds is added to UTC start times before they are divided into day
	// numbers, so days split at local midnight. getRawOffset leaves daylight saving out.
	private int m_nTimeZone;
	// Set by updateWorkout or synchronouUpload before the DB thread starts. onDBThreadReady
	// compares it with the list-refresh message to decide whether it must close the loading dialog
	// itself.
	private String strDialogMessage;
	// The number of rows revealed at a time: the first screenful in HANDLER_UPDATE_LISTVIEW and
	// each step in onScrollStateChanged.
	public static final int PRELOAD_WORKOUT = 25;
	// The count the adapter reports. It can be smaller than m_ListViewData.size(), which leaves
	// rows loaded but not yet shown until the user scrolls to the bottom.
	private int m_nListViewItemCount = 0;
	// Counts server fetch rounds within one getDBData chain. threadDB resets it, and getDBData
	// stops fetching once it exceeds 3.
	private int m_nLoadDataErrCount = 0;
	// Keeps threadDB from starting a second page loader while one is still running; the worker
	// clears it when it finishes.
	private boolean m_bThread;

	// 清單的資料結構
	class WorkoutData {	
		/**
		 * One type serves both title rows and workout rows. Title rows built by getDBData get a
		 * day number in lDayCount, and every row that is drawn as a title has a non-empty strDate;
		 * workout rows keep lDayCount at -1 and strDate empty.
		 */
		String m_importType;
		String strGuid = "";
		int icon = 0;
		String strSportType = "";
		String strContent = "";
		int nCommend = 0;
		int nLike = 0;
		String isLike = "N";
		String strDate = "";
		String strDistance = "";
		String strCalorie = "";
		String strDuration = "";
		/**
		 * For a title row, selects the total shown in its distance text: 0 distance, 1 calorie, 2
		 * duration. EfficientAdapter.onClick cycles it.
		 */
		int nShowIndex = 0;
		int nDistance = 0;
		int nCalorie = 0;		
		int nDuration = 0;
		int nSportTypeId = -1;		
		/**
		 * -1 for workout rows; for title rows built by getDBData, the local day number computed
		 * from lUtc and m_nTimeZone.
		 */
		long lDayCount = -1;
		long lUtc = 0;
		/**
		 * Set when a title's totals change, so the next getView re-formats strDistance,
		 * strDuration and strCalorie from the numeric totals.
		 */
		boolean bUpdateTitle = false;
		boolean bIsfinished = false;
		/**
		 * The number of workout rows under a title. delItem uses it to tell whether the title
		 * still has rows after a deletion.
		 */
		int nDataCount = 0;
		/**
		 * Drives the "not synchronized" or "sporting" badge in getView.
		 */
		boolean bIsNoSynchronous = false;
		/**
		 * Cleared on the last workout row of a day when the next day's title is appended, which
		 * hides the divider before the new title.
		 */
		boolean bShowLine = true;
		String strIsComplete = "";
		String strIsTransmitted = "";
		int nPhotoCount = 0;
	}

	// Flattened list of title rows, each followed by its workout rows. Positions in it are the
	// adapter positions used by getView, onItemClick, delItem and updateItem.
	private LinkedList<WorkoutData> m_ListViewData = new LinkedList<WorkoutData>();
	private EfficientAdapter m_adapter;
	private ListView mListView;
	// Shared by getView, updateItem and updateLikeIcon; updateLikeIcon writes into whichever
	// holder was assigned last.
	private ViewHolder holder = null;
	// Set by insertWorkout, which can run while this activity is in the background, so onResume
	// redraws the list once.
	private boolean m_bNotifyDataSetChanged = false;
	public WorkoutsDTO mWorkoutsDTO = null;
	// Receives the workouts a WorkoutsDTO query downloads; writeDB merges them into the database
	// and then empties it.
	private LinkedList<WorkoutWrapper> mWorkoutList = new LinkedList<WorkoutWrapper>();
	// Position of the row opened in WorkoutDoneActivity, read by delItem and updateItem when that
	// activity returns.
	private int m_nCheckPosition;
	// Progress units for an upload: one per pending workout, plus one for each full 600 track
	// points of a workout. It also makes getWorkoutPhotos count photos itself when it is 0.
	private int mWorkoutCount;
	private GestureDetector mGestureDetector  ;
	private final int FLING_CLICK  = 0;
	private final int FLING_LEFT  = 1;
	private final int FLING_RIGHT  = 2;
	// onFling sets a direction, and onItemClick swallows the click that ends the swipe and then
	// resets this to FLING_CLICK.
	private int flingState = FLING_CLICK;
	// Offset of the next database page for queryWorkout. It is advanced by the rows each page
	// reads, reset by updateWorkout and decremented by delItem.
	private int m_nFristIndex = 0;
	// True once the server download for the current refresh has run. It stops onDBThreadReady from
	// downloading again, and it stops updateWorkout from clearing the list.
	private boolean m_bUpdate = false;
	// The user whose data was last loaded. onResume reloads when LoginNewActivity reports a
	// different user.
	private String m_strUserGuid = "";
	// Set through setCancelThrad. The upload loops check it between items and stop.
	private boolean m_bCancelThrad = false;
	// With this set and no stored last update time, onDBThreadReady asks for the full list from
	// index 0 instead of the changes since the last update.
	private boolean m_bBatchDownloadWorkout = true;
	// Set by synchronouUpload so that the next onDBThreadReady uploads instead of downloading; it
	// is cleared as soon as that upload begins.
	private boolean m_bSynchronouUpload = false;
	private final int UPLOAD_WORKOUT = 0;
	private final int UPLOAD_PHOTO = 1;
	private final int UPLOAD_TAG = 2;
	// Guids with pending photos or tags, rebuilt by isShowBtn and read by IsNoSynchronous to badge
	// rows.
	private List<String> m_ListNoSynchronous = new ArrayList<String>();
	// Cleared before a DTO call and set by onResult on RET_OK. Callers read it right after the
	// call returns to decide whether to commit local changes.
	private boolean m_bUploadOk;
	// Chooses uploadTrackPoint, which also moves related records to the server guid, over a direct
	// newAddWorkout call in uploadWorkout.
	private boolean m_bBatchUpload = true;
	// Guid of the workout being recorded when onCreate ran. That row is always badged and is
	// skipped by upload and reconciliation.
	private String sportingGuid = "";
	// Set when the server returns no older workouts; from then on neither getDBData nor scrolling
	// asks the server for more.
	private boolean m_bStopUploadWorkout = false;
	private boolean m_bDBData = false;
	// Enables the server check in onCreate and the empty-session test in checkUploadSession.
	private boolean DEF_WORKOUTS_CHECK = true; 
	// Set when the server reports an authentication exception, or when an upload is refused for
	// lack of a session; onDestroy then logs out if no workout is being recorded.
	private boolean setLogOutFlag = false;
	public  WorkoutsDTO mFailWorkoutsDTO = null;
	// Start time of the oldest listed row; the server is asked for workouts created before it when
	// the database runs out.
	long m_lCreateBefore=0;
	// Reused for each pending workout in uploadWorkout. onResult writes the guid the server
	// returns into it, which the rename steps then use.
	private WorkoutWrapper mWorkoutWrapper = new WorkoutWrapper();
	// Photos sent during an upload; onResult matches them by timestamp against the name the server
	// returns in mode 10.
	public LinkedList<WorkoutPhotosWrapper> m_PhotoLinkedList = new LinkedList<WorkoutPhotosWrapper>();
	private boolean m_bHideSynchronouBtn = true;
	// True while an upload runs. onResult counts failures only while it is set, and setCancelThrad
	// clears it.
	private boolean m_Synchronizing = false;
	// The server's checkData list keyed by guid. Its data value is compared with local track point
	// counts in writeDB, onItemClick and reconciliation.
	private Hashtable<String, clsNewWorkout> m_htNewWorkout = null;
	// Local workouts of the last month keyed by guid, with their track point counts; it is also
	// handed to mWorkoutsDTO.
	private Hashtable<String, WorkoutWrapper> m_htDBWorkout = null;
	private AsyncHttpClient asyncHttpClient;
	// The same month of local workouts in query order, walked by reconciliation and
	// changeworkoutGuid_New.
	private ArrayList<WorkoutWrapper> m_listDBWorkout = null;	
	// Workouts whose track points are re-sent with sender 21 after reconciliation.
	private ArrayList<WorkoutWrapper> m_listDBUploadWorkout = null;
	// Workouts whose completion is re-sent with sender 23 after reconciliation.
	private ArrayList<WorkoutWrapper> m_listDBWorkoutComplete = null;
	// Index into m_listDBUploadWorkout of the workout being re-sent. onResult with sender 21 uses
	// it to find which guid's track points to mark.
	private int m_DBUploadNo = 0;
	
	private Telephony telephony;
	// Updated from the Telephony handler's msg.what and compared with -100 when a weak-signal
	// check runs.
	protected int m_SignalStrengh;
	// One entry of the server's workoutList. data holds the count that is compared with local
	// track point counts, and complete and distance feed the reconciliation tests.
	public class clsNewWorkout
	{
		String guid;
		String createDatetime;
		int data;
		int uploadType; 
		String workoutId;
		String albumCount;
		String complete;		
		String distance;
	}
	
	
	// Message codes for mMessageHandler. It is created with the activity on the main thread, so
	// messages sent from the DB thread are handled on the UI thread.
	private final int HANDLER_UPDATE_LISTVIEW = 0;
	private final int HANDLER_BUTTON_GONE = 1;
	public final int HANDLER_INTERNET_ERROR = 2;
	public final int HANDLER_SERVER_ERROR = 3;
	public final int HANDLER_CLOSE_DIALOG = 4;
	public final int HANDLER_SIGNAL_WEAK=5;
	private Handler mMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_UPDATE_LISTVIEW) {
				// Copies m_bDBData into m_bUpdate before the first rows are revealed.
				m_bUpdate = m_bDBData;					
				// Reveals at most PRELOAD_WORKOUT rows of the first page; for example, 40 loaded
				// rows show 25, and 10 show all 10.
				if (m_ListViewData.size() > PRELOAD_WORKOUT) {
					setListItemCount(PRELOAD_WORKOUT);
				} else {
					setListItemCount(m_ListViewData.size());
				}
			} else if (msg.what == HANDLER_BUTTON_GONE) {
				
					// After an upload, pending items are counted again and the list is rebuilt.
					// m_bUpdate is cleared so updateWorkout empties the list and the next DB run
					// downloads again.
					isShowBtn();
					if (m_bHideSynchronouBtn) {
						if(MySportActivity.getInstance()!=null)
						MySportActivity.getInstance().hidePhotoBtn();
					}
					m_bUpdate = false;
					updateWorkout();
					
			} else if (msg.what == HANDLER_INTERNET_ERROR) {
				Toast.makeText(WorkoutsActivity.this, "請檢查網路連線", Toast.LENGTH_SHORT).show();			
			}
			else if(msg.what==HANDLER_SERVER_ERROR)
			{				
				Toast.makeText(WorkoutsActivity.this, "上傳失敗 , 請重新上傳",Toast.LENGTH_SHORT).show();
			}
			else if(msg.what==HANDLER_CLOSE_DIALOG)
			{
				// Lets a DTO close the loading dialog and end the synchronizing state from its own
				// thread.
				MySportActivity.mDBBean.closeLoadingDialog();
				m_Synchronizing = false;	
			}
			else if(msg.what==HANDLER_SIGNAL_WEAK)
			{	
				// When getNetWorkType is not 4, the cell signal kept in m_SignalStrengh is tested
				// against -100; otherwise getWifiStatus is tested against -50. A toast warns only
				// when the signal is at or below these values.
				if(Telephony.getNetWorkType(WorkoutsActivity.this) != 4)
				{
					if(m_SignalStrengh < -100)
					{
						Toast.makeText(WorkoutsActivity.this, "目前訊號微弱 , 請至訊號良好的地方再上傳",Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					if(telephony.getWifiStatus(WorkoutsActivity.this)<=-50)
					{
						Toast.makeText(WorkoutsActivity.this, "目前訊號微弱 , 請至訊號良好的地方再上傳",Toast.LENGTH_SHORT).show();
					}					
				}				
			}
		}
	};

	public static WorkoutsActivity getInstance() {
		return m_instance;
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list must exist before the adapter is attached further down, and the sync button is
		// shown or hidden at once.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout_list_view);
		mListView = ((ListView) findViewById(android.R.id.list));
		m_instance = this;

		// Logged in, the sync button follows what is pending; logged out, it is hidden outright.
		if (MySportActivity.m_bLoginStatus) {
			isShowBtn();
		} else {
			if(MySportActivity.getInstance()!=null)
			    MySportActivity.getInstance().hidePhotoBtn();
		}
		
		if(asyncHttpClient==null)
			asyncHttpClient = new AsyncHttpClient();
		
		// Builds or empties the local workout caches that reconciliation and writeDB read.
		if(m_htDBWorkout==null)
		{
			m_htDBWorkout=new Hashtable<String, WorkoutWrapper>();				
		}
		else
		{
			m_htDBWorkout.clear();
		}
		if(m_htNewWorkout==null)
		{
			m_htNewWorkout=new Hashtable<String, clsNewWorkout>();				
		}
		else
		{
			m_htNewWorkout.clear();
		}
	
		if(m_listDBWorkout==null)
		{
			m_listDBWorkout=new ArrayList<WorkoutWrapper>();				
		}
		else
		{
			m_listDBWorkout.clear();
		}
		
		if(m_listDBWorkoutComplete==null)
		{
			m_listDBWorkoutComplete=new ArrayList<WorkoutWrapper>();				
		}
		else
		{
			m_listDBWorkoutComplete.clear();
		}
		
		if(m_listDBUploadWorkout==null)
		{
			m_listDBUploadWorkout=new ArrayList<WorkoutWrapper>();				
		}
		else
		{
			m_listDBUploadWorkout.clear();
		}
		// The check window runs from one calendar month before now up to now; both local and
		// server queries use it.
		Calendar calDateRange = Calendar.getInstance();
		Long lEndDate_DB = calDateRange.getTimeInMillis();		
		calDateRange.add(Calendar.MONTH, -1);
		Long lStartDate_DB = calDateRange.getTimeInMillis();	
		
		// The server receives the window as local-time strings, while the database query uses the
		// same bounds in milliseconds.
		SimpleDateFormat showFormatData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		
		Date dateServer=new Date();		
		dateServer.setTime(lStartDate_DB);
		String sStartDate_Server=showFormatData.format(dateServer);
			
		dateServer.setTime(lEndDate_DB);
		String sEndDate_Server=showFormatData.format(dateServer);
    	
		// Each local workout in the window is cached with its track point count, so reconciliation
		// and writeDB can compare counts with the server's.
		Cursor cursor = MySportActivity.mDBBean.queryWorkoutByDate(LoginNewActivity.m_strUserGuid, lStartDate_DB, lEndDate_DB);			
		if (cursor != null) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				WorkoutWrapper dataContext = new WorkoutWrapper();			
				dataContext.cls_newSetDBWorkoutWrapper(cursor, MySportActivity.mDBBean.cls_getContext());		
				dataContext.iTrackPointCount=getTrackpointCountByGuid(dataContext.guid);
				m_listDBWorkout.add(dataContext);
				m_htDBWorkout.put(dataContext.guid, dataContext);
				cursor.moveToNext();
			}
			cursor.close();
		}
		
		mGestureDetector= new GestureDetector(this);
		m_adapter = new EfficientAdapter(this);
		setListAdapter(m_adapter);
		getListView().setOnItemClickListener(this);
		getListView().setOnScrollListener(this);
		
		// Both DTOs report to this activity through onResult. Downloaded workouts land in
		// mWorkoutList, and the DB table lets the DTO see local rows.
		mWorkoutsDTO = new WorkoutsDTO();
		mWorkoutsDTO.setInterface(m_instance);
		mWorkoutsDTO.setWorkoutLinkedList(mWorkoutList);
		mWorkoutsDTO.setWorkoutDBHashtable(m_htDBWorkout);
		mFailWorkoutsDTO = new WorkoutsDTO();
		mFailWorkoutsDTO.setInterface(m_instance);
		mMemberDTO = new MemberDTO();
		mMemberDTO.setInterface(m_instance);
		TimeZone timeZone = TimeZone.getDefault();
		m_nTimeZone = timeZone.getRawOffset();
		// A workout being recorded is remembered by guid so that it is never treated as pending or
		// re-uploaded from this screen.
		if(MySportActivity.getInstance()!=null)
		{
			if(MySportActivity.getInstance().m_nSportStatus!=0)
			{
				sportingGuid = MySportActivity.getInstance().mWorkoutWrapper.guid;		
			}
		}
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The Telephony listener passes the signal strength as msg.what; it is kept for the
		// weak-signal toast.
		telephony = new Telephony(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				m_SignalStrengh = msg.what;
			}
		});
		// Starts the asynchronous server check; its reply is handled in
		// NewWorkoutsCallback.onSuccess on whatever thread AsyncHttpClient calls back on.
		if (DEF_WORKOUTS_CHECK)
		{			
			m_NewWorkouts = new NewWorkoutsCallback();
			m_NewWorkouts.getNewWorkouts(sStartDate_Server,sEndDate_Server);
		}
	}

	// Returns the first column of the count query, or 0 when the cursor is null or empty.
	public int getTrackpointCountByGuid(String sWorkoutGuid)
	{
		int iTrackPointCount=0;
		Cursor cursor = MySportActivity.mDBBean.queryWorkoutTrackPointsCount(sWorkoutGuid);
		if (cursor != null) {
		
			if(cursor.getCount()>0)
			{
				cursor.moveToFirst();
				 iTrackPointCount = cursor.getInt(0);
			}
			cursor.close();
		}
		return   iTrackPointCount  ;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		// A workout inserted while paused only needs a redraw. Without one, a change of signed-in
		// user since the last load triggers a full reload.
		if (m_bNotifyDataSetChanged) {
			updateListView();
			m_bNotifyDataSetChanged = false;
		} else {
			if (!m_strUserGuid.equals(LoginNewActivity.m_strUserGuid)) {
				updateWorkout();
			}
		}
	}

	// Logs out on a pending auth failure only when no workout is being recorded. It also detaches
	// the DTO so late results do not reach a destroyed activity, and clears the shared lists.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (setLogOutFlag) {
			if(MySportActivity.getInstance()!=null)
			{
				if(MySportActivity.getInstance().m_nSportStatus==0)
				{
					setLogOut(true);
				}
			}
		}
		if (MySportActivity.mDBBean != null) {
			MySportActivity.mDBBean.closeDialog();
		}
		m_instance = null;
		if (telephony != null)
			telephony.closeListener();
		m_ListViewData.clear();
		m_ListNoSynchronous.clear();			
		if(mWorkoutsDTO != null)
		{
			mWorkoutsDTO.setInterface(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The "del" extra chooses between removing the row and updating its counts.
		if (RESULT_OK == resultCode)
		{
			// data is read without a null check, so a RESULT_OK return must carry an intent;
			// m_nCheckPosition still points at the row that was opened.
			boolean dDel = data.getBooleanExtra("del", false);
			if (dDel) {
				delItem();
			} else {
				updateItem(data);
			}
			updateListView();
			if (MySportActivity.m_bLoginStatus) {
				isShowBtn();
			}
		}
	}

	// Runs on the DB thread that startDBThread begins, after updateWorkout or synchronouUpload has
	// chosen the message.
	@Override
	public void onDBThreadReady() {
		if (m_bSynchronouUpload) {
			// Uploads workouts first: uploadWorkout moves local guids to the ones the server
			// returns, and the photo and tag passes that follow handle only guids of exactly 22
			// characters.
			m_bSynchronouUpload = false;
			m_bCancelThrad = false;
			mPassCount = 0;
			mFailCount = 0;
			mTagCount = 0;
			uploadWorkout();
			uploadWorkoutPhoto();
			uploadTag();			
			MySportActivity.mDBBean.setDialogButton(false);
			// Any failure during the run ends the synchronizing state; with none it stays set
			// until HANDLER_CLOSE_DIALOG or setCancelThrad.
			if(mFailCount!=0)
			{							
				m_Synchronizing=false;
			}
			else
			{
				m_Synchronizing=true;
			}
			MySportActivity.mDBBean.closeLoadingDialog();
			runOnUiThread(new Runnable() {

				public void run() {
					MySportActivity.m_imageBtnPhoto.clearAnimation();
				}
			});
			// The handler re-checks pending items on the UI thread and starts a fresh list load.
			mMessageHandler.sendEmptyMessage(HANDLER_BUTTON_GONE);
		} else {
			// The download runs once per refresh and only when logged in; logged out, only the
			// current user is recorded.
			if (!m_bUpdate && MySportActivity.m_bLoginStatus) {
				LastUpdateTimeWrapper lastUpdateTimeWrapper = new LastUpdateTimeWrapper();
				long lLastUpdateTime = lastUpdateTimeWrapper.getLastUpdateTime("WORKOUT");															
				m_strUserGuid = LoginNewActivity.m_strUserGuid;
				// With no stored update time, the first download asks for the whole list from
				// index 0; afterwards only changes since that time are requested.
				if (m_bBatchDownloadWorkout && lLastUpdateTime == 0) {
					m_lCreateBefore = 0;
					int sIndex=0;
					m_bUploadOk = false;
					mWorkoutsDTO.workoutsQuery(LoginNewActivity.m_strUserGuid, m_lCreateBefore, sIndex,false,MySportActivity.m_strSessionId, "");
					if (m_bUploadOk) {
						if(mWorkoutList.size()>0) {
							// The server's system time becomes the next update time, or the first
							// downloaded workout's start time when the server sends 0, so later
							// runs fetch only newer changes.
							long utc = mWorkoutsDTO.getSystemDatetime();
							if (utc == 0)
								utc = mWorkoutList.getFirst().startTime;							
							lastUpdateTimeWrapper.setLastUpdateTime(lastUpdateTimeWrapper, utc, "WORKOUT");
							writeDB();
						}
					}
				} else {
					m_bUploadOk = false;
					mWorkoutsDTO.workoutsQuery(LoginNewActivity.m_strUserGuid, lLastUpdateTime, false,
							MySportActivity.m_strSessionId, "");
					if (m_bUploadOk) {
						if(mWorkoutList.size()>0) {
							long utc = mWorkoutsDTO.getSystemDatetime();
							if (utc == 0)
								utc = mWorkoutList.getFirst().startTime;
							lastUpdateTimeWrapper.setLastUpdateTime(lastUpdateTimeWrapper, utc, "WORKOUT");
							writeDB();
						}
					}
				}
				m_bUpdate = true;
			}
			else if(!MySportActivity.m_bLoginStatus)
			{
				m_strUserGuid = LoginNewActivity.m_strUserGuid;
			}
			// The first database page is loaded after any download, so the list shows merged data.
			getDBData();
			// Only list-refresh runs close the dialog here; upload runs close it in the branch
			// above.
			if(strDialogMessage.equals(getString(R.string.friend_search_3)))
			{
				MySportActivity.mDBBean.closeLoadingDialog();
				runOnUiThread(new Runnable() {

					public void run() {
						MySportActivity.m_imageBtnPhoto.clearAnimation();
					}
				});
			}
		}
	}

	// Loads the next page on a worker thread. m_bThread keeps a second load from overlapping, and
	// the error count resets for each load.
	private void threadDB() {
		if (!m_bThread) {
			m_bThread = true;
			m_nLoadDataErrCount = 0;
			new Thread(new Runnable() {

				public void run() {
					getDBData();
					m_bThread = false;
				}
			}).start();
		}
	}

	// Appends the next database page to m_ListViewData as day titles and workout rows, continuing
	// the last title when a day spans two pages, and fetches older workouts from the server when
	// the database has none left.
	private void getDBData() {
		// The list that the screen draws, and the buttons, change on the UI thread only. Called
		// from a worker (threadDB, the DB thread), a page that the database holds, or the end of
		// the list, is handed to the UI thread, and the worker waits for it; the worker itself
		// only fetches the server's next batch when the database has no more.
		if (Looper.myLooper() != Looper.getMainLooper() && MySportActivity.mDBBean != null) {
			// Peeks at the page: handing off is needed when rows exist, when the cursor is null,
			// or when paging has stopped. An empty page with more on the server keeps the work on
			// this thread.
			Cursor page = MySportActivity.mDBBean.queryWorkout(LoginNewActivity.m_strUserGuid, m_nFristIndex);
			boolean bOnUiThread = page == null || page.getCount() > 0 || m_bStopUploadWorkout;
			if (page != null)
				page.close();
			if (bOnUiThread) {
				final CountDownLatch done = new CountDownLatch(1);
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							getDBData();
						} finally {
							done.countDown();
						}
					}
				});
				try {
					// Blocks the worker until the UI thread has finished, so m_bThread is not
					// cleared while the list is still changing.
					done.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return;
			}
		}
		if (MySportActivity.mDBBean != null) {
			// Finds the last title so that rows of the same day on the new page add to its totals
			// instead of starting a second title.
			int nTitleIndex = 0;
			long lBefDataDay = -1;
			if (m_ListViewData.size() > 0) {
				for (int nIndex = m_ListViewData.size() - 1; nIndex >= 0; nIndex--) {
					WorkoutData data = m_ListViewData.get(nIndex);
					if (data.lDayCount != -1) {
						lBefDataDay = data.lDayCount;
						nTitleIndex = nIndex;
						break;
					}
				}
			}

			Cursor cursor = MySportActivity.mDBBean
					.queryWorkout(LoginNewActivity.m_strUserGuid, m_nFristIndex);
			if (cursor != null) {
				WorkoutData i_workoutData;
				cursor.moveToFirst();
				int nDayCount = cursor.getCount();
				for (int i = 0; i < cursor.getCount(); i++) {
					WorkoutData dataContext = null;
					// Local day number. For example, a start of 60,000,000 ms with an offset of
					// 28,800,000 gives 88,800,000 / 86,400,000 = day 1, while without the offset
					// it would fall on day 0.
					long lDataDay = (cursor.getLong(16) + m_nTimeZone) / 1000 / 3600 / 24;
					// Same day: the row's calorie, distance and duration are added to the title,
					// and its import type and photo count replace the title's.
					if (lDataDay == lBefDataDay) {
						i_workoutData = m_ListViewData.get(nTitleIndex);
						i_workoutData.nCalorie += cursor.getInt(23);
						i_workoutData.nDistance += cursor.getInt(24);
						i_workoutData.nDuration += cursor.getInt(19);
						i_workoutData.m_importType = cursor.getString(51);
						i_workoutData.nPhotoCount = cursor.getInt(41);
						i_workoutData.bUpdateTitle = true;
						m_ListViewData.set(nTitleIndex, i_workoutData);
					} else {
						lBefDataDay = lDataDay;
						// A new day starts a title at the end of the list, and the previous last
						// row drops its divider.
						nTitleIndex = m_ListViewData.size();
						if (nTitleIndex > 0) {
							m_ListViewData.getLast().bShowLine = false;
						}

						i_workoutData = new WorkoutData();
						i_workoutData.bUpdateTitle = true;
						i_workoutData.nCalorie = cursor.getInt(23);
						i_workoutData.nDistance = cursor.getInt(24);
						i_workoutData.nDuration = cursor.getInt(19);
						i_workoutData.m_importType = cursor.getString(51);
						i_workoutData.lUtc = cursor.getLong(16);
						i_workoutData.nPhotoCount = cursor.getInt(41);
						i_workoutData.lDayCount = lBefDataDay;
						m_ListViewData.add(i_workoutData);
					}
					i_workoutData.nDataCount = i_workoutData.nDataCount + 1;
					dataContext = new WorkoutData();
					// Column 35 equal to "N" marks the workout unfinished; null or any other value
					// counts as finished.
					if (cursor.getString(35) != null) {
						if (cursor.getString(35).equals("N")) {
							dataContext.bIsfinished = false;
						} else {
							dataContext.bIsfinished = true;
						}
					} else {
						dataContext.bIsfinished = true;
					}
					// Column 36 equal to "N" badges the row at once when logged in. Otherwise the
					// row is badged only if its guid has pending photos or tags in
					// m_ListNoSynchronous.
					if (cursor.getString(36) != null && cursor.getString(36).equals("N")) {
						if (MySportActivity.m_bLoginStatus) {
							dataContext.bIsNoSynchronous = true;
						}
					} else {
						if (MySportActivity.m_bLoginStatus) {
							dataContext.bIsNoSynchronous = IsNoSynchronous(cursor.getString(0));
						}
					}
					
					// The workout being recorded is always badged, whatever its columns say.
					if(sportingGuid.length()>0 && sportingGuid.equals(cursor.getString(0)))
					{
						dataContext.bIsNoSynchronous = true;
					}
					dataContext.strGuid = cursor.getString(0);
					dataContext.nSportTypeId = (int) cursor.getLong(2);
					dataContext.nLike = cursor.getInt(37);
					dataContext.nCommend = cursor.getInt(38);
					dataContext.isLike = cursor.getString(39);
					dataContext.nCalorie = cursor.getInt(23);
					dataContext.nDistance = cursor.getInt(24);
					dataContext.nDuration = cursor.getInt(19);
					dataContext.lUtc = cursor.getLong(16);
					dataContext.m_importType = cursor.getString(51);
					dataContext.nPhotoCount = cursor.getInt(41);
					m_ListViewData.add(dataContext);

					cursor.moveToNext();
				}
				// An empty page: the server is asked for workouts created before the oldest listed
				// start time, or before the previous m_lCreateBefore when the list is empty.
				if (nDayCount == 0 && !m_bStopUploadWorkout) {
					cursor.close();
					m_bUploadOk=false;
					if(m_ListViewData.size()>0) {
						m_lCreateBefore = m_ListViewData.getLast().lUtc;
					} 
					
					mWorkoutsDTO.workoutsQuery(LoginNewActivity.m_strUserGuid, m_lCreateBefore, 0, false, MySportActivity.m_strSessionId, "");
	
					if(m_bUploadOk )
					{
						// An empty server reply stops all further paging.
						if (mWorkoutsDTO.getDataCount() <= 0 && m_bUploadOk)
						{
							m_bStopUploadWorkout = true;
						}

						// Each successful round counts, so the fourth round returns before writing
						// and the recursion cannot run on without end.
						m_nLoadDataErrCount++;
						if (m_nLoadDataErrCount > 3)
							return;

						// Stores the batch, then reads it back as the next page through the same
						// path.
						writeDB();
						getDBData();
					}
					if(!m_bStopUploadWorkout) {
						m_bUpdate = true;
					}					
					return;
				}
				// Only the first page triggers the initial reveal; later pages wait for scrolling.
				if (m_nFristIndex == 0) {
					mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW);				

				}
				// Moves the offset past the rows just read; for example, a 20-row page moves 0 to
				// 20.
				m_nFristIndex += nDayCount;
				cursor.close();
			}
			isShowBtn();
		}
	}

	// Progress counters used by onResult. They are doubles so that mPassCount / mTotalDBCount
	// gives a fraction.
	private double mPassCount = 0;
	private double mFailCount=0;
	private double mTotalDBCount=0;	
	private int mPhotoCount = 0;
	private int mTagCount = 0;

	// Sends each workout row that queryWorkoutTransmitted returns for the user, except the one
	// being recorded, and then sends that workout's photos and tags under its possibly renamed
	// guid.
	private void uploadWorkout() {		
		String olderGuid = "";
		String strSportingGuid = "";
		if(MySportActivity.getInstance()!=null)
		{
			if(MySportActivity.getInstance().m_nSportStatus!=0)
			{
				strSportingGuid = MySportActivity.getInstance().mWorkoutWrapper.guid;		
			}
		}
		boolean     bComplete=false;
		LinkedList<TrackPointsWrapper> todayTrackList = new LinkedList<TrackPointsWrapper>();		
		Cursor cursor = MySportActivity.mDBBean.queryWorkoutTransmitted(LoginNewActivity.m_strUserGuid);
		if (cursor != null) {
			mWorkoutCount = cursor.getCount();
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					todayTrackList.clear();
					mWorkoutWrapper.workoutClear();
					bComplete = false;					
					if(!m_bCancelThrad)
					{
						mWorkoutWrapper.cls_newSetDBWorkoutWrapper(cursor, MySportActivity.mDBBean.cls_getContext());	
						Cursor cursorPhoto = MySportActivity.mDBBean.queryWorkoutPhotosGroupTransmitted();
						// Counts the guid groups with pending photos, which adds to the progress
						// total.
						mPhotoCount = cursorPhoto.getCount();
						cursorPhoto.close();
						if (!strSportingGuid.equals(mWorkoutWrapper.guid)) {
							// A workout already complete locally only needs its record updated
							// (mode 1); others are sent with their track points.
							if(mWorkoutWrapper.isComplete.equals("Y"))
							{
								bComplete = true;
							}							
							// The flags are set before sending, so the copy written back after
							// success carries them.
							mWorkoutWrapper.isComplete = "Y";
							mWorkoutWrapper.isTransmitted = "Y";
							olderGuid = mWorkoutWrapper.guid;
							getWorkoutTraclPointDB(todayTrackList,mWorkoutWrapper.guid);
							// Adds one progress unit per full 600 points; for example, 1,250
							// points add 2 units.
							for(int count=0;count<todayTrackList.size()/600;count++)
							{
								mWorkoutCount++;
							}				
							m_bUploadOk = false;		
							
							// A guid that is not 22 characters and an incomplete workout are sent
							// as new. A sportModeId of -1 marks manual input.
							if (mWorkoutWrapper.guid.length() != 22 && !bComplete ) {
								if (mWorkoutWrapper.sportModeId.equals("-1")) {
									mWorkoutsDTO.setManualInputStatus(true);
								}
								// The batch path renames related records itself. The direct path
								// retags photos and tags from olderGuid to the guid onResult wrote
								// into mWorkoutWrapper.
								if (m_bBatchUpload) {
									uploadTrackPoint(todayTrackList);
								} else {
									LogFileUtil.writeToFile("WorkoutsActivity ==>addWorkout1=>total="+todayTrackList.size()+"start=0end="+todayTrackList.size());	
									mWorkoutsDTO.newAddWorkout(
											mWorkoutWrapper,todayTrackList, false,
											MySportActivity.m_strSessionId, 0);
								}
								
								if (m_bUploadOk)
								{
									if (m_bBatchUpload) {
										olderGuid = mWorkoutWrapper.guid;
									} else {
										MySportActivity.mDBBean.updateWorkoutTagDB(
												mWorkoutWrapper.guid, olderGuid, false);
										MySportActivity.mDBBean.updateWorkoutPhotosGuidDB(
												mWorkoutWrapper.guid, olderGuid);
									}
								}
							}
							else {
								if(bComplete)
								{							
									mWorkoutsDTO.updateWorkout(mWorkoutWrapper,false,
											MySportActivity.m_strSessionId, "",1);
								}							
								else									
								{

								if (m_bBatchUpload) {
									uploadTrackPoint(todayTrackList);
								} else {
									LogFileUtil.writeToFile("WorkoutsActivity ==>updateWorkout1=>total="+todayTrackList.size()+"start=0end="+todayTrackList.size());	
									mWorkoutsDTO.newAddWorkout( mWorkoutWrapper,todayTrackList, false,
											MySportActivity.m_strSessionId, 0);
								
								}
								}
							}
							// After success, the workout row stored under olderGuid is rewritten.
							// The first track point carries the new guid and transmitted flag into
							// the DB update for all points of olderGuid.
							if (m_bUploadOk) {

								MySportActivity.mDBBean.updateWorkout(
										mWorkoutWrapper, olderGuid);				
								
								if (todayTrackList.size() > 0) {
									todayTrackList.get(0).guid = mWorkoutWrapper.guid;
									todayTrackList.get(0).isTransmitted = "Y";
									MySportActivity.mDBBean.updateWorkoutTrackPointsDB(
											todayTrackList.get(0), olderGuid);
								}						
								
								olderGuid = mWorkoutWrapper.guid;
							}
						}

						// Photos and then tags follow under olderGuid, which by now holds the
						// workout's current guid. Tags are marked sent only on RET_OK.
						if (!m_bCancelThrad) {
							m_bUploadOk = false;
							getWorkoutPhotos(olderGuid);
						}
						if (!m_bCancelThrad) {
							m_bUploadOk = false;
							getTagDB(olderGuid);
							if (m_bUploadOk) {
								MySportActivity.mDBBean.updateWorkoutTagDB(
										mWorkoutWrapper.guid, olderGuid, true);
							}
						}
					}
				} while (m_bCancelThrad == false && cursor.moveToNext());
			}
			cursor.close();
			todayTrackList.clear();
			if (mWorkoutWrapper != null)
				mWorkoutWrapper.workoutClear();
		}
	}
	// A second pass sends pending photos of any 22-character guid, including workouts that had no
	// pending row in uploadWorkout.
	private void uploadWorkoutPhoto() {
		Cursor cursor = MySportActivity.mDBBean.queryWorkoutPhotosGroupTransmitted();
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				String guid = cursor.getString(0);
				if (guid.length() == 22) {
					getWorkoutPhotos(guid);
				}
			} while (cursor.moveToNext() && m_bCancelThrad == false);
			cursor.close();
		} else {
			cursor.close();
		}
	}

	// Sends pending tags for each 22-character guid group and marks them sent only when the server
	// returns RET_OK.
	private void uploadTag() {
		Cursor cursor = MySportActivity.mDBBean.queryWorkoutTagGroupTransmitted();
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				String guid = cursor.getString(0);
				if (guid.length() == 22) {
					m_bUploadOk = false;
					getTagDB(guid);
					if(m_bUploadOk){
					MySportActivity.mDBBean.updateWorkoutTagDB(guid, guid, true);
				}

				}
			} while (cursor.moveToNext());
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
	}

	
 
	// Appends every stored track point of the workout to the given list, leaving it unchanged when
	// none exist.
	private void getWorkoutTraclPointDB(LinkedList<TrackPointsWrapper> MyTrackList,String i_strGuid) {
		
		Cursor cursor = MySportActivity.mDBBean.queryWorkoutTrackPoints(i_strGuid);
		if (cursor != null) {
		
			if(cursor.getCount()>0)
			{
				cursor.moveToFirst();
				do {
					TrackPointsWrapper trackPointsWrapper = new TrackPointsWrapper();
					trackPointsWrapper.setDBTrackPointsWrapper(cursor);
					MyTrackList.add(trackPointsWrapper);
				} while (cursor.moveToNext());
				
			}
			cursor.close();
		}
	
	}

	// Sends each pending photo of a workout. Guids shorter than 22 characters are skipped.
	private void getWorkoutPhotos(String strWorkoutGuid) {
		if (strWorkoutGuid.length() >= 22) {
			Cursor cursor = MySportActivity.mDBBean.queryWorkoutPhotosTransmitted(strWorkoutGuid);			
			// With no workouts pending, the photo count comes from this workout's photos so that
			// progress still has a total.
			if(mWorkoutCount==0)
			{
				mPhotoCount = cursor.getCount();			
			}
			
			if(cursor.getCount()!=0)
			{
				WorkoutPhotosWrapper workoutPhotosWrapper = new WorkoutPhotosWrapper();
				cursor.moveToFirst();
				do {
					workoutPhotosWrapper.setDBWorkoutPhotosWrapper(cursor);
					m_PhotoLinkedList.add(workoutPhotosWrapper);				
					// The stored jpg is re-encoded through convertToBitmap with 800 by 800 and
					// saved under the same timestamp name before being sent.
					Bitmap bitmap = mWorkoutsDTO.convertToBitmap(MySportActivity.IMAGE_PATH + File.separator + workoutPhotosWrapper.timestamp + ".jpg", 800, 800);
					mWorkoutsDTO.saveBitmap(bitmap, workoutPhotosWrapper.timestamp + ".jpg");				
					mWorkoutsDTO.setImagePath(MySportActivity.IMAGE_PATH + File.separator + workoutPhotosWrapper.timestamp + ".jpg");
					File file = null;			
					try {
						file = new File(MySportActivity.IMAGE_PATH
								+ File.separator + workoutPhotosWrapper.timestamp + ".jpg");
					} catch (Exception e) {
					
					}
					if (file == null) {
						mWorkoutsDTO.workoutPhotosAdd(workoutPhotosWrapper,false, 
								MySportActivity.m_strSessionId, "");
					} else {
						// A record whose image file is gone is deleted instead of sent.
						if (!file.exists()) {
							MySportActivity.mDBBean.delWorkoutPhotos(workoutPhotosWrapper.guid);
						} else {
							if (m_bCancelThrad == false)
								mWorkoutsDTO
										.workoutPhotosAdd(workoutPhotosWrapper,
												false, MySportActivity.m_strSessionId, "");
						}
					}
					
					// RET_OK or RET_DUPLIATE with a server name equal to the photo's timestamp
					// updates the stored photo with that value.
					if (mWorkoutsDTO.getReturnCode().equalsIgnoreCase(
							"RET_DUPLIATE")
							|| mWorkoutsDTO.getReturnCode().equalsIgnoreCase(
									"RET_OK")) {
							String strServerNameString=mWorkoutsDTO.getPhotoTimestampName();
							long l_timestamp=workoutPhotosWrapper.timestamp;
							if (strServerNameString.equals(String.valueOf(l_timestamp)	)){
										MySportActivity.mDBBean.updateWorkoutPhotosDB(
											workoutPhotosWrapper.guid,Long.valueOf(strServerNameString));
							}
					}				
				} while (cursor.moveToNext() && m_bCancelThrad == false);
				cursor.close();
			} else {
				cursor.close();
			}
		}
	}

	

	// Sends all tags of a workout in one call, joined by commas; for example, tags "run" and
	// "park" become "run,park". Each workout with tags adds one to mTagCount.
	private void getTagDB(String strWorkoutGuid) {
		if (strWorkoutGuid.length() >= 22) {
			Cursor cursor = MySportActivity.mDBBean.queryWorkoutTag(strWorkoutGuid);
			String strTag = "";
			if (cursor != null && cursor.getCount() != 0) {
				mTagCount++;			
				cursor.moveToFirst();
				do {
					if (strTag.length() > 0)
						strTag += ",";
					strTag += cursor.getString(1);
				} while (cursor.moveToNext());
				cursor.close();
				mWorkoutsDTO.workoutsAddTag(strWorkoutGuid, strTag, false,MySportActivity.m_strSessionId, "");
			} else if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	// Merges the downloaded batch into the database in one transaction; any exception rolls it all
	// back, and the batch is cleared either way.
	private void writeDB() {
		if (MySportActivity.mDBBean != null
				&& MySportActivity.mDBBean.myDatabase != null) {
			// begin transaction
			MySportActivity.mDBBean.myDatabase.beginTransaction();
			try {
				for (int i = 0; i < mWorkoutList.size(); i++) {
					WorkoutWrapper workoutWrapper = mWorkoutList.get(i);
					// Status "X" deletes the workout locally.
					if (workoutWrapper.status.equals("X")) {
						MySportActivity.mDBBean.delWorkout(workoutWrapper.guid);												
					} else {
						int iTrackPointServerDel=0;
						clsNewWorkout checkNewWorkout = m_htNewWorkout.get(workoutWrapper.guid);
						if(checkNewWorkout!=null)
						{
							iTrackPointServerDel=checkNewWorkout.data;
						}
						int iTrackPointDBDel=0;
						int iDBDuration=0;
						WorkoutWrapper wWrapper = m_htDBWorkout.get(workoutWrapper.guid);					
						if(wWrapper!=null)
						{
							iTrackPointDBDel = wWrapper.iTrackPointCount;
							iDBDuration = wWrapper.duration;
						}
						// Local track points are dropped when the server has at least as many or
						// the counts differ by fewer than 50. For example, server 120 and local
						// 150 differ by 30 and are dropped, while server 50 and local 200 are
						// kept.
						if (iTrackPointServerDel >= iTrackPointDBDel
								|| Math.abs(iTrackPointServerDel-iTrackPointDBDel)<50) {
							MySportActivity.mDBBean.delWorkoutTrackPoints(workoutWrapper.guid);
						}
						// The workout row is replaced only when the server's duration is not
						// shorter than the local one, so a longer local recording survives.
						if(workoutWrapper.duration >= iDBDuration)
						{
							MySportActivity.mDBBean.delWorkout(workoutWrapper.guid);
							MySportActivity.mDBBean.insertWorkoutDB(workoutWrapper);
						}
					}
				}
				// commit transaction
				MySportActivity.mDBBean.myDatabase.setTransactionSuccessful();
			}catch (Exception e) {
				Util.cls_showLog(Thread.currentThread().getStackTrace()[2],
								"e=" + e.getMessage(), Util.LogRed,
								true);
				}
			finally {
				MySportActivity.mDBBean.myDatabase.endTransaction();
				mWorkoutList.clear();
			}
		}
	}

	// Linear search of the pending photo and tag guids gathered by isShowBtn.
	private boolean IsNoSynchronous(String guid) {
		boolean bNoSynchronous = false;
		for (int j = 0; j < m_ListNoSynchronous.size(); j++) {
			if (m_ListNoSynchronous.get(j).equals(guid)) {
				bNoSynchronous = true;
				break;
			}
		}
		return bNoSynchronous;
	}

	// Starts a reload. The list is emptied only when no download has run yet, and paging restarts
	// at offset 0; onDBThreadReady does the rest on the DB thread.
	public void updateWorkout() {
		if (!m_bUpdate) {
			m_nListViewItemCount = 0;
			m_ListViewData.clear();
			updateListView();
		}
		MySportActivity.getInstance().showPhotoBtn();
		MySportActivity.m_imageBtnPhoto.startAnimation(MySportActivity.m_RotateAnimation);
		mWorkoutList.clear();
		m_nFristIndex = 0;
		strDialogMessage= getString(R.string.friend_search_3);
		MySportActivity.mDBBean.startDBThread(this,getString(R.string.friend_search_3));
	}

	// Formats a start time with the pattern from resources, in the default time zone.
	private String switchDate(Context context, Long utc) {
		String format = context.getResources().getString(R.string.tv_workout_format_time);
		SimpleDateFormat timestampFormatData = new SimpleDateFormat(format);
		Date date = new Date();
		date.setTime(utc);
		return timestampFormatData.format(date);
	}

	// Removes the row at m_nCheckPosition after its workout was deleted, and moves the paging
	// offset back by one because the database now holds one row fewer.
	private void delItem() {
		m_nFristIndex--;
		boolean bIsTitle = false;
		boolean bNextIsTitle = false;
		// The row is alone under its title when the next row is a title or there is no next row,
		// and the previous row is a title. In that case both rows go.
		if (m_ListViewData.size() > m_nCheckPosition + 1) {
			WorkoutData workoutData = m_ListViewData.get(m_nCheckPosition + 1);
			if (!workoutData.strDate.equals("")) {
				bNextIsTitle = true;
			}
		} else {
			bNextIsTitle = true;
		}
		if (m_nCheckPosition > 0 && bNextIsTitle) {
			WorkoutData workoutData = m_ListViewData.get(m_nCheckPosition - 1);
			if (!workoutData.strDate.equals("")) {
				bIsTitle = true;
			}
		}
		if (m_ListViewData.size() > 0 && !bIsTitle) {
			int nTitleIndex = -1;
			for (int nIndex = m_nCheckPosition - 1; nIndex >= 0; nIndex--) {
				WorkoutData data = m_ListViewData.get(nIndex);
				if (data.lDayCount != -1) {
					nTitleIndex = nIndex;
					break;
				}
			}
			// Otherwise the title's totals drop by the removed workout, and its strings are
			// cleared so getView formats them again.
			if (nTitleIndex != -1) {
				WorkoutData data = m_ListViewData.get(nTitleIndex);
				WorkoutData removeData = m_ListViewData.get(m_nCheckPosition);
				data.nCalorie -= removeData.nCalorie;
				data.nDistance -= removeData.nDistance;
				data.nDuration -= removeData.nDuration;
				data.strDate = "";
				data.strDistance = "";
				data.strDuration = "";
				data.strCalorie = "";
				data.nDataCount--;				
				if (data.nDataCount > 0) {
					data.bUpdateTitle = true;
				}
			}
		}
		m_ListViewData.remove(m_nCheckPosition);
		m_nListViewItemCount--;	
		if (bNextIsTitle && bIsTitle) {
			m_ListViewData.remove(m_nCheckPosition - 1);
			m_nListViewItemCount--;
		}
	}

	// Applies the like and comment counts returned by the opened workout. Comments are added to
	// the old count, and isLike follows the direction the like count moved.
	private void updateItem(Intent data) {
		int nLikeCount = data.getIntExtra("likeCount", 0);
		int nCommentCount = data.getIntExtra(SportWorkoutMapActivity.INTENT_KEY_COMMENT_COUNT, 0);
		WorkoutData workoutData = m_ListViewData.get(m_nCheckPosition);
		if (nLikeCount != workoutData.nLike || nCommentCount > 0) {
			workoutData.nCommend += nCommentCount;
			if (nLikeCount > workoutData.nLike)
				workoutData.isLike = "Y";
			else if (nLikeCount < workoutData.nLike)
				workoutData.isLike = "N";
			workoutData.nLike = nLikeCount;

			// Only a row currently on screen is redrawn; other rows pick up the new values in
			// getView.
			int visiblePosition = mListView.getFirstVisiblePosition();
			View v = mListView.getChildAt(m_nCheckPosition- visiblePosition);
			if (v != null) {
				holder = (ViewHolder) v.getTag();
				updateLikeIcon(workoutData);
			}
		}
	}

	// Writes the counts and like icon into the shared holder; nothing is drawn when no holder
	// exists yet.
	public void updateLikeIcon(WorkoutData workoutData) {
		if (holder != null) {
			holder.tvLike.setText(String.valueOf(workoutData.nLike));
			holder.tvCommend.setText(String.valueOf(workoutData.nCommend));
			holder.tvPhoto.setText(String.valueOf(workoutData.nPhotoCount));
			if (workoutData.isLike.equals("Y")) {
				holder.like.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_like));
			} else {
				holder.like.setBackgroundDrawable(getResources().getDrawable(R.drawable.like));
			}
		}
	}
	
	private NewWorkoutsCallback m_NewWorkouts;
	// Results from the sender-coded DTO calls. Senders 0 and 1 move the workout to a new local
	// guid on RET_DUPLIATE or RET_NON_EXIST, and any auth exception schedules logout; senders 21
	// and 22 mark the track points between lStart and lEnd sent.
	@Override
	public void onResult(int iSender, long lStart, long lEnd,String strMsg, String strResult) {
		if(iSender==0)
		{
			try {				
				WorkoutsJson workoutsJson = new WorkoutsJson();
				workoutsJson.parseJson(strResult);				
				if(workoutsJson.getReturnCode().equals("RET_AUTH_EXCEPTION"))
				{
					setLogOutFlag = true;
				}
				else if(workoutsJson.getReturnCode().equals("RET_DUPLIATE"))
				{
					changeworkoutGuid_New(strMsg);				
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(iSender==1)
		{
			try {				
				WorkoutsJson workoutsJson = new WorkoutsJson();
				workoutsJson.parseJson(strResult);				
				if(workoutsJson.getReturnCode().equals("RET_AUTH_EXCEPTION"))
				{
					setLogOutFlag = true;
				}
				else if(workoutsJson.getReturnCode().equals("RET_NON_EXIST"))
				{
					changeworkoutGuid_New(strMsg);				
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(iSender==21)
		{
			try {				
				WorkoutsJson workoutsJson = new WorkoutsJson();
				workoutsJson.parseJson(strResult);
				if(workoutsJson.getReturnCode().equals("RET_OK"))
				{
					// Sender 21 belongs to the forced re-upload, so the guid comes from the entry
					// at m_DBUploadNo.
					if(m_DBUploadNo<m_listDBUploadWorkout.size() )
					MySportActivity.mDBBean.updateWorkoutTrackPointsDB_New(
							m_listDBUploadWorkout.get(m_DBUploadNo).guid,lStart,lEnd);
				}
			} catch (Exception e) {				
			}
		}else if(iSender==22)
		{
			try {				
				WorkoutsJson workoutsJson = new WorkoutsJson();
				workoutsJson.parseJson(strResult);
				if(workoutsJson.getReturnCode().equals("RET_OK"))
				{					
					MySportActivity.mDBBean.updateWorkoutTrackPointsDB_New(
							strMsg,lStart,lEnd);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	// Handles results of the synchronous DTO calls, counts successes and updates the dialog's
	// progress.
	@Override
	public void onResult(String strResult) {
		new Date();
		// Progress total: for example, 3 workout units, 1 photo group and 1 tag give 5, so 2
		// successes show 40.
		mTotalDBCount = mWorkoutCount + mPhotoCount + mTagCount;
		try {
			if (b_MemberDTO) {
				mMemberDTO.parseJson(strResult);
			} else {
				mWorkoutsDTO.parseJson(strResult);
			}
			if (mWorkoutsDTO.getReturnCode().equals("RET_OK")) {
				m_bUploadOk = true;
				// Mode 0 (adding a workout) succeeds only with a non-empty guid, which becomes
				// mWorkoutWrapper's guid for the rename steps.
				if (mWorkoutsDTO.getCurrentMode() == 0) {
					if (mWorkoutsDTO.getGuid().length() > 0) {						
						mPassCount++;
						mWorkoutWrapper.guid = mWorkoutsDTO.getGuid();
					} else {
						m_bUploadOk = false;
					}
				} else if (mWorkoutsDTO.getCurrentMode() == 1) {					
					mPassCount++;
				} else if (mWorkoutsDTO.getCurrentMode() == 10) {
					mPassCount++;		
					if (m_PhotoLinkedList.size() > 0) {				
						for (int k = 0; k < m_PhotoLinkedList.size(); k++) {
							String strServerNameString=mWorkoutsDTO.getPhotoTimestampName();
							long l_timestamp=m_PhotoLinkedList.get(k).timestamp;						
							if (strServerNameString.equals(String.valueOf(l_timestamp))){								
							WorkoutPhotosWrapper workoutPhotosWrapper = m_PhotoLinkedList.get(k);									
							MySportActivity.mDBBean.updateWorkoutPhotosDB(workoutPhotosWrapper.guid,Long.valueOf(strServerNameString));
							}
						}
					}
				} else if (mWorkoutsDTO.getCurrentMode() == 6) {
					mPassCount++;
				}
			}// RET_OK 結束
			else {
				// A successful member reply restores the login state and session cookie, then
				// requests the member record.
				if (mMemberDTO.getReturnCode().equals("RET_OK")) {
					b_MemberDTO = false;
					m_strUserGuid = mMemberDTO.getGuid();
					LoginNewActivity.m_nLoginMode = 0;
					MySportActivity.setLoginStatus(true);
					MySportActivity.m_strSessionId = mMemberDTO.getCookie();
					String strSendMsg=getString(R.string.dialog_message_1);				
					mMemberDTO.getMember(m_strUserGuid, false,
							MySportActivity.m_strSessionId, strSendMsg);
					
				} else {
					if(m_Synchronizing)
					{
						mFailCount++;
					}
					if (BaseDTO.isInternetConnected(this, true)
							&& m_ListViewData.size() != 0) {
						Util.cls_showLog(Thread.currentThread().getStackTrace()[2],
										null, Util.LogBlue, true);
					} else {
						Util.cls_showLog(Thread.currentThread().getStackTrace()[2],
										"WorkoutsActivity - onResult - notOK 網路連線有誤",
										Util.LogBlue, true);
					}
				}
			}

		} catch (JSONException e) {
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e="
					+ e.toString(), Util.LogRed, true);			
			if(m_Synchronizing)
			{
				mFailCount++;
			}
			if (BaseDTO.isInternetConnected(this, true)	&& m_ListViewData.size() == 0) {	}
			e.printStackTrace();
		} finally {		
			if (MySportActivity.mDBBean != null) {
				double nProgress= mPassCount / mTotalDBCount;
				MySportActivity.mDBBean.setProgress((int)(100*nProgress));				
			}
		}
	}

	// Puts a workout at the top of the list. If the top title already shows the same formatted
	// date, that title is taken off, its totals and strings are updated, and it is put back above
	// the new row.
	public void insertWorkout(WorkoutWrapper workoutWrapper) {
		WorkoutData workoutTitle;
		WorkoutData dataContext = new WorkoutData();
		if (m_ListViewData.size() > 0) {
			workoutTitle = m_ListViewData.getFirst();
		} else {
			workoutTitle = new WorkoutData();
		}
		
		String strFormetTime = getResources().getString(R.string.tv_workout_format_total_time);
		String strFormatContext = getResources().getString(R.string.tv_workout_format_context);
		String strFormatDistance = getResources().getString(R.string.tv_workout_format_distance);
		String strFormetCalorie = m_instance.getResources().getString(R.string.tv_workout_format_total_time_calorie);		
		String strDate = switchDate(m_instance,	workoutWrapper.startTime);
		dataContext.strGuid = workoutWrapper.guid;
		if(MySportActivity.getInstance()!=null)
		{
			int nSportTypeIndex=MySportActivity.getInstance().mSportType.getIdIndex((int)workoutWrapper.sportTypeId);
			dataContext.strSportType = MySportActivity.getInstance().mSportType.getName(nSportTypeIndex);
			dataContext.icon = MySportActivity.getInstance().mSportType.cls_getSportIcon(dataContext.strSportType);
		}
		dataContext.strContent = String.format(strFormatContext,(float) workoutWrapper.distance / 1000.0f,
				setDuration(strFormetTime, workoutWrapper.duration), workoutWrapper.calorie);

		if (workoutTitle.strDate.equals(strDate)) {
			m_ListViewData.removeFirst();
			workoutTitle.nCalorie += workoutWrapper.calorie;
			workoutTitle.nDistance += workoutWrapper.distance;
			workoutTitle.nDuration += workoutWrapper.duration;
			workoutTitle.strDistance = String.format(strFormatDistance,(float) workoutTitle.nDistance / 1000.0f);
			workoutTitle.strDuration = setDuration(strFormetTime, workoutTitle.nDuration);
			workoutTitle.strCalorie = String.format(strFormetCalorie,workoutTitle.nCalorie);
			
			if (workoutWrapper.isComplete.equals("N")) {
				dataContext.bIsfinished = false;
			} else {
				dataContext.bIsfinished = true;
			}
			if (workoutWrapper.isTransmitted.equals("N")) {
				if (MySportActivity.m_bLoginStatus) {
					dataContext.bIsNoSynchronous = true;
				}
			} else {
				if (MySportActivity.m_bLoginStatus) {
					dataContext.bIsNoSynchronous = IsNoSynchronous(workoutWrapper.guid);
				}
			}
			dataContext.strGuid = workoutWrapper.guid;
			dataContext.nSportTypeId = (int) workoutWrapper.sportTypeId;
			dataContext.nLike = workoutWrapper.likeCount;
			dataContext.nCommend = workoutWrapper.commentCount;
			dataContext.isLike = workoutWrapper.isLike;
			dataContext.nCalorie = workoutWrapper.calorie;
			dataContext.nDistance = workoutWrapper.distance;
			dataContext.nDuration = workoutWrapper.duration;
			dataContext.lUtc = workoutWrapper.startTime;
			dataContext.m_importType = workoutWrapper.m_importType;
			workoutTitle.m_importType = workoutWrapper.m_importType;
			m_ListViewData.addFirst(dataContext);
			m_ListViewData.addFirst(workoutTitle);
			workoutTitle.nDataCount++;
		} else {
			WorkoutData dataTitle = new WorkoutData();
			dataTitle.strDate = strDate;
			dataTitle.nCalorie = workoutWrapper.calorie;
			dataTitle.nDistance = workoutWrapper.distance;
			dataTitle.nDuration = workoutWrapper.duration;
			dataTitle.m_importType = workoutWrapper.m_importType;
			dataContext.m_importType = workoutWrapper.m_importType;
			m_ListViewData.addFirst(dataContext);
			m_ListViewData.addFirst(dataTitle);
			dataTitle.nDataCount++;
			// A new day adds two rows, title and workout, so the visible count grows by two;
			// joining an existing day adds only one.
			m_nListViewItemCount++;				
		}	
		m_nListViewItemCount++;
		m_bNotifyDataSetChanged = true;
		if (MySportActivity.m_bLoginStatus) {
			isShowBtn();
		}
	}

	// Splits seconds into hours, minutes and seconds; for example, 3725 gives 1, 2 and 5.
	private String setDuration(String strFormet, int nDuration) {
		return String.format(strFormet, nDuration / 3600, (nDuration % 3600) /60, nDuration % 60);
	}

	private void updateListView() {
		m_adapter.notifyDataSetChanged();
		isShowBtn();
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	// A swipe counts as horizontal when it moves more than 120 px across, less than 20 px up or
	// down, and faster than 150 px/s. Returning false leaves the list's own handling intact.
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vX,
			float vY) {
		
		int x1 = (int)e1.getX();  
        int x2 = (int)e2.getX();  
        int y1 = (int)e1.getY();
        int y2 = (int)e2.getY();
        if(Math.abs(x1 - x2) > 120 && Math.abs(y1 - y2) < 20 && Math.abs(vX) > 150)
        {
           if(x1>x2)
           {
           	flingState=FLING_LEFT;
           }
           else
           {
               flingState=FLING_RIGHT;
           }
        }
	   return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	// The detector sees every event before normal dispatch, so a fling is recorded before the list
	// reports the click.
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
	     	 
	    return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return mGestureDetector.onTouchEvent(event);
	   
	}

	// While the side menu is out, a tap closes it. Otherwise, unless a fling just happened, the
	// workout opens in WorkoutDoneActivity.
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		if (MySportActivity.getInstance() != null && MySportActivity.getInstance().m_bMenuOut) {
			MySportActivity.getInstance().Animation();
		} else {
			if (flingState != FLING_LEFT && FLING_RIGHT != flingState) {
				WorkoutData workoutData = m_ListViewData.get(position);
				int iTrackPointServer=0;
				clsNewWorkout checkNewWorkout = m_htNewWorkout.get(workoutData.strGuid);
				if(checkNewWorkout!=null)
				{
					iTrackPointServer=checkNewWorkout.data;
				}			
				int iTrackPointDB=getTrackpointCountByGuid(workoutData.strGuid);
				// Unfinished when the local track point count exceeds the server's; for example,
				// 300 local against 250 gives false. A workout missing from the server compares
				// against 0.
				workoutData.bIsfinished = true;
				if(iTrackPointDB>iTrackPointServer)
				{
					workoutData.bIsfinished = false;
				}
				Intent intent = new Intent();
				intent.setClass(this, WorkoutDoneActivity.class);
				intent.putExtra("guid", workoutData.strGuid);
				intent.putExtra("isfinished", workoutData.bIsfinished);
				intent.putExtra("isSynchronized", workoutData.bIsNoSynchronous);
				startActivityForResult(intent, WORKOUT_DONE);
				m_nCheckPosition = position;
			} else {
				flingState = FLING_CLICK;
			}
		}
	}

	
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// At the bottom of the list, reveals 25 more rows, or all that remain. It also starts the
		// next page's load (threadDB) unless the server is exhausted.
		if(scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()- 1)  {
			// For example, with 60 rows loaded and 25 shown, the count becomes 50.
			if (m_ListViewData.size() > m_nListViewItemCount + PRELOAD_WORKOUT) {
				setListItemCount(m_nListViewItemCount + PRELOAD_WORKOUT);
				if (!m_bStopUploadWorkout) {
					threadDB();
				}			
			} else {
				// Fewer than 25 remain: all are shown. Once paging has stopped, nothing more
				// changes here.
				if (!m_bStopUploadWorkout) {
					if (m_nListViewItemCount != m_ListViewData.size()) {
						setListItemCount(m_ListViewData.size());
					}
					threadDB();
				}			
			}
		}	
	}

	// Makes the list visible, sets how many rows the adapter reports and redraws.
	private void setListItemCount(int nCount) {
		mListView.setVisibility(View.VISIBLE);
		m_nListViewItemCount = nCount;
		updateListView();
	}

	// Decides whether the sync button shows. The checks run in order and stop at the first hit, so
	// m_ListNoSynchronous is filled only when no workout row is pending.
	private void isShowBtn() {
		boolean bNotTransmitted = false;
		m_ListNoSynchronous.clear();
		if (isWorkoutTransmitted()) {
			bNotTransmitted = true;
		} else if (isPhotoTransmitted()) {
			bNotTransmitted = true;
		} else if (isTagTransmitted()) {
			bNotTransmitted = true;
		}
		if(MySportActivity.getInstance()!=null)
		{
			if(!bNotTransmitted)
		    	MySportActivity.getInstance().hidePhotoBtn();
		    else
			    MySportActivity.getInstance().showPhotoBtn();
		}		
		if (!bNotTransmitted) {
			m_bHideSynchronouBtn = true;
		} else {
			m_bHideSynchronouBtn = false;
		}
	}

	// Any row counts as pending; while a workout is being recorded, a single row does not count.
	private boolean isWorkoutTransmitted() {
		boolean bTransmitted=false;		
		Cursor cursor = MySportActivity.mDBBean.queryWorkoutTransmitted(LoginNewActivity.m_strUserGuid);
		if (cursor != null) {
			if(cursor.getCount()>0)
			{
				bTransmitted=true;				
			}
			cursor.moveToFirst();

			if(MySportActivity.getInstance()!=null && bTransmitted)
			{
				if(MySportActivity.getInstance().m_nSportStatus!=0)
				{
					if(cursor.getCount()==1)
					{
						bTransmitted = false;  
					}
				}
			}
			cursor.close();
		}
		if (!bTransmitted) {
			return false;
		} else {
			return true;
		}
	}

	// For each 22-character guid with pending photos, records the first column of the query's
	// first row in m_ListNoSynchronous.
	private boolean isPhotoTransmitted() {
		boolean bTransmitted = false;
		Cursor cursor = MySportActivity.mDBBean.queryWorkoutPhotosGroupTransmitted();
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {

				String guid = cursor.getString(0);
				if (guid.length() == 22) {
					Cursor photoCursor = MySportActivity.mDBBean.queryWorkoutPhotosTransmitted(guid);
					if (photoCursor != null) {
						photoCursor.moveToFirst();
						if (photoCursor.getCount() > 0) {						
							 String strWorkoutGuid=photoCursor.getString(0);
							m_ListNoSynchronous.add(strWorkoutGuid );
							bTransmitted = true;
						}
						photoCursor.close();
					}
				}
			} while (cursor.moveToNext());
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		if (!bTransmitted) {
			return false;
		} else {
			return true;
		}
	}

	// Same as the photo check for tags, adding each guid to m_ListNoSynchronous once.
	private boolean isTagTransmitted() {
		boolean bTransmitted = false;
		Cursor cursor = MySportActivity.mDBBean.queryWorkoutTagGroupTransmitted();
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				String guid = cursor.getString(0);
				if (guid.length() == 22) {
					Cursor tagCursor = MySportActivity.mDBBean.queryWorkoutTagTransmitted(guid);
					if (tagCursor != null) {
						tagCursor.moveToFirst();
						if (tagCursor.getCount() > 0) {
							if (!m_ListNoSynchronous.contains(tagCursor.getString(0)))
								m_ListNoSynchronous.add(tagCursor.getString(0));
							bTransmitted = true;
						}
						tagCursor.close();
					}
				} } while (cursor.moveToNext());
			cursor.close();
		}
		if (!bTransmitted) {
			return false;
		} else {
			return true;
		}
	}

	// Cancelling also disconnects the DTO, so a request in flight ends and the upload loops stop
	// at their next check.
	public void setCancelThrad(boolean bCancelThrad) {
		m_bCancelThrad = bCancelThrad;
		m_Synchronizing=false;
		if (m_bCancelThrad) {
			mWorkoutsDTO.disconnect();
		}

	}

	// Refuses only when the check is on, the user is logged in, the session id is empty and no
	// workout is being recorded or counted down.
	private boolean checkUploadSession() {
		boolean bLogin = true;
		if (DEF_WORKOUTS_CHECK && MySportActivity.m_bLoginStatus) {
			if (MySportActivity.m_strSessionId.equals("")) {
				if(MySportActivity.getInstance().m_nSportStatus==0 
						&& !MySportActivity.getInstance().isCountdown())
				{
					bLogin = false;
				}
			}
		}
	
		return bLogin;
	}
	
	// Runs only while both LoginNewActivity and MySportActivity exist. It clears the static login
	// state and stored preferences, deletes tags, refreshes the sport screens and broadcasts a
	// menu update.
	private void setLogOut(boolean bShowMsg) {
	
		if(LoginNewActivity.getInstance()!=null && MySportActivity.getInstance()!=null)
		{
		LoginNewActivity.m_strNickName = "";
		LoginNewActivity.m_strUserGuid = "0";
		MySportActivity.m_strSessionId = "";
		LoginNewActivity.m_nLoginMode = -1;
		MySportActivity.setLoginStatus(false);		
		SharedPreferences settings = getSharedPreferences("EMAIL_PREF", MODE_PRIVATE);
		settings.edit().putInt("Login mode", LoginNewActivity.m_nLoginMode).commit();
		settings.edit().putString("Session id", "").commit();		
		MySharedPreferences.setIntData(LoginNewActivity.PREF_SERVICE_MODE, -1);
		if (bShowMsg) {
	     Toast.makeText(this, getString(R.string.workouts_logout), Toast.LENGTH_SHORT).show();
		}
		MySportActivity.mDBBean.delWorkoutTag();
		if (MySportActivity.getInstance() != null) {				
			MySportActivity.getInstance().updateSetting();
			MySportActivity.getInstance().updateSportMode();	
			MySportActivity.getInstance().stopCountdown();
		}
		MySportActivity.getInstance().setOverTarget("");
		SportStartActivity.getInstance().setShowSportType();
		MySportActivity.getInstance().clearRouteIdPre();		
		Intent broadcastIntent = new Intent("UIBroadCastUpdate");
		broadcastIntent.putExtra("UIUpdateType", "MenuLoginViewUpdate");
		sendBroadcast(broadcastIntent);		
		}
	}

	// Needs a connection. With a usable session it marks the next DB run as an upload; otherwise
	// it warns during recording or schedules logout.
	public void synchronouUpload() {
		if (BaseDTO.isInternetConnected(this, true)) {
			if (checkUploadSession()) {
				MySportActivity.m_imageBtnPhoto.startAnimation(MySportActivity.m_RotateAnimation);
				mMessageHandler.sendEmptyMessage(HANDLER_SIGNAL_WEAK);
				m_bSynchronouUpload = true;
				m_Synchronizing=true;
				MySportActivity.mDBBean.setDialogButton(true);
				strDialogMessage=getString(R.string.uploading);
				MySportActivity.mDBBean.startDBThread(this,
						getString(R.string.uploading));
			} else {
				if(MySportActivity.getInstance()!=null)
				{
					if(MySportActivity.getInstance().m_nSportStatus!=0 ||
							MySportActivity.getInstance().isCountdown())
					{
						ShowMessageBFO.showToastMessage(WorkoutsActivity.this,getString(R.string.err_please_stop_sport));
					}
					else
					{
						setLogOutFlag = true;				
					}
				}			
			}
		}
	}

	public boolean isHideSynchronouBtn() {
		return m_bHideSynchronouBtn;
	}

	// Sends one workout with all its track points, for use on the DB thread.
	private void uploadTrackPoint(LinkedList<TrackPointsWrapper> todayTrackList){				
		if (!m_bCancelThrad) {
							m_bUploadOk = false;
							String olderGuid = mWorkoutWrapper.guid;	
							mWorkoutWrapper.isComplete = "Y";													
							mWorkoutsDTO.newAddWorkout(
									mWorkoutWrapper, todayTrackList, false,
									MySportActivity.m_strSessionId, 0);

						// RET_OK moves related records to the new guid, marks the points and the
						// workout sent, and reports success to the server. RET_NON_EXIST deletes
						// the workout and everything tied to it locally.
						if (mWorkoutsDTO.getReturnCode().equals("RET_OK")) {

							changeworkoutGuid(olderGuid,todayTrackList);
							writeTrackPointDB(0,todayTrackList.size(),todayTrackList);
							mWorkoutWrapper.isTransmitted = "Y";
							mWorkoutsDTO.updateWorkoutSuccess(
									mWorkoutWrapper,false,
									MySportActivity.m_strSessionId);
							

						} else if (mWorkoutsDTO.getReturnCode().equals(
										"RET_NON_EXIST")) {							
							MySportActivity.mDBBean.delWorkout(mWorkoutWrapper.guid);
							MySportActivity.mDBBean.delWorkoutTrackPoints(mWorkoutWrapper.guid);
							MySportActivity.mDBBean.delWorkoutPhotos(mWorkoutWrapper.guid);
							MySportActivity.mDBBean.delWorkoutTag(mWorkoutWrapper.guid, LoginNewActivity.m_strUserGuid);
						} else {
							// Posts the failure toast through the list view because this runs off
							// the UI thread.
							mListView.post(new Runnable() {
								public void run() {
						            Toast.makeText(WorkoutsActivity.this, "抱歉!目前網路不穩定造成資料上傳失敗，請稍後再試!", Toast.LENGTH_SHORT).show();
								}
							});						
						}
			}
		}
	
	
	// mWorkoutWrapper.guid already holds the server guid, so tags, photos, the workout row and its
	// track points stored under olderGuid are rewritten to it.
	private void changeworkoutGuid(String olderGuid,LinkedList<TrackPointsWrapper> todayTrackList)
	{		
		MySportActivity.mDBBean.updateWorkoutTagDB(mWorkoutWrapper.guid, olderGuid, false);
		MySportActivity.mDBBean.updateWorkoutPhotosGuidDB(mWorkoutWrapper.guid, olderGuid);
		MySportActivity.mDBBean.updateWorkout(mWorkoutWrapper, olderGuid);				
		
		if (todayTrackList!=null && todayTrackList.size() > 0) {
			for(int i=0;i<todayTrackList.size();i++)
			{
				todayTrackList.get(i).guid = mWorkoutWrapper.guid;
			}
			
			MySportActivity.mDBBean.updateWorkoutTrackPointsDB(
					todayTrackList.get(0), olderGuid);		
		}
	
	}	
	// Gives a workout a new local guid, the current epoch milliseconds as a string. Its track
	// points are written with isTransmitted "N" so they are sent again.
	private void changeworkoutGuid_New(String olderGuid)
	{			
		long utc = System.currentTimeMillis();
		String strNewGuid=String.valueOf(utc);
		
		MySportActivity.mDBBean.updateWorkoutTagDB(strNewGuid, olderGuid, false);
		MySportActivity.mDBBean.updateWorkoutPhotosGuidDB(strNewGuid, olderGuid);
		for(int i=0;i<m_listDBWorkout.size();i++)
		{
			if(olderGuid.equals(m_listDBWorkout.get(i).guid))
			{
				m_listDBWorkout.get(i).guid=strNewGuid;
				MySportActivity.mDBBean.updateWorkout(m_listDBWorkout.get(i), olderGuid);
				break;
			}			
		}		

		TrackPointsWrapper trackPointsWrapper=new TrackPointsWrapper();
					
		trackPointsWrapper.guid=strNewGuid;
		trackPointsWrapper.isTransmitted="N";					
		MySportActivity.mDBBean.updateWorkoutTrackPointsDB(trackPointsWrapper, olderGuid);
				
	
	}	
	
	// Marks the track points of mWorkoutWrapper through one DB call and always reports true.
	private boolean writeTrackPointDB(int nFirstIndexDB,int nEndIndexDB,LinkedList<TrackPointsWrapper> todayTrackList) 
	{
		MySportActivity.mDBBean.updateWorkoutTrackPointsDBAll(mWorkoutWrapper);
		return true;
	}
	
	// Serves the first m_nListViewItemCount entries of m_ListViewData and formats their texts
	// lazily on first draw.
	private class EfficientAdapter extends BaseAdapter implements View.OnClickListener {
		private LayoutInflater mInflater;
		String m_strFormatDistance;
		String m_strFormatContext;
		String m_strFormetTime;
		String m_strFormetCalorie;
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			m_strFormatDistance = context.getResources().getString(R.string.tv_workout_format_distance);
			m_strFormatContext = context.getResources().getString(R.string.tv_workout_format_context);
			m_strFormetTime = context.getResources().getString(R.string.tv_workout_format_total_time);
			m_strFormetCalorie = context.getResources().getString(R.string.tv_workout_format_total_time_calorie);
		}

		/**
		 * Rows with lDayCount <= 0 are clickable, so titles built by getDBData, which carry
		 * positive day numbers, are not.
		 */
		public boolean isEnabled(int position) {
			WorkoutData data = m_ListViewData.get(position);
			return (data.lDayCount <= 0);
	 	}

		public int getCount() {
			return m_nListViewItemCount;
		}

		/**
		 * Returns the position itself; callers index m_ListViewData directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled views through ViewHolder, so every visibility and listener is set on
		 * each call.
		 */
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.workout_list_view_item,null);
				holder = new ViewHolder();
				holder.titleLinearLayout = (LinearLayout) convertView.findViewById(R.id.layout_title);
				holder.contextLinearLayout = (LinearLayout) convertView.findViewById(R.id.layout_context);
				holder.photoLinearLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_photo);
				holder.Icon = (ImageView) convertView.findViewById(R.id.imageView_sport_type);
				holder.tvSportType = (TextView) convertView.findViewById(R.id.textView_sport_type);
				holder.tvContent = (TextView) convertView.findViewById(R.id.textView_context);
				holder.like = (ImageView) convertView.findViewById(R.id.imageView_like);
				holder.tvCommend = (TextView) convertView.findViewById(R.id.textView_comment);
				holder.tvLike = (TextView) convertView.findViewById(R.id.textView_like);
				holder.tvPhoto = (TextView) convertView.findViewById(R.id.textView_photo);
				holder.tvDate = (TextView) convertView.findViewById(R.id.textView_date);
				holder.tvDistance = (TextView) convertView.findViewById(R.id.textView_distance);
				holder.tvNoSynchronous = (TextView) convertView.findViewById(R.id.textView_no_synchronous);
				holder.dividerLine = (ImageView) convertView.findViewById(R.id.imageView_separator);
				holder.tvArrow= (TextView) convertView.findViewById(R.id.imageView_sport_arrow);
				holder.m_importType = (TextView) convertView.findViewById(R.id.textView01);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (m_ListViewData.size() > position) {
				WorkoutData workoutData = m_ListViewData.get(position);
				
				
				// A non-empty import type shows a label: "MANUAL" and "file" map to fixed texts,
				// and any other value is shown as it is.
				if (workoutData.m_importType != null
						&& workoutData.m_importType.length() > 0) {
					// 資料來源為手動輸入 
					if (workoutData.m_importType.equalsIgnoreCase("MANUAL")) {
						holder.m_importType.setText("手動輸入");
					} else if (workoutData.m_importType
							.equalsIgnoreCase("file")) {
						holder.m_importType.setText("GPX/TCX");
					}else {
						holder.m_importType.setText(workoutData.m_importType);
					}
					holder.m_importType.setVisibility(View.VISIBLE);
				}else {
					holder.m_importType.setVisibility(View.GONE);
				}
				
				// A title is formatted on first draw; its totals are re-formatted only when
				// bUpdateTitle is set.
				if (workoutData.lDayCount > 0 && workoutData.strDate.length() == 0) {
					workoutData.strDate = switchDate(m_instance, workoutData.lUtc);
					if(workoutData.bUpdateTitle)
					{
						workoutData.bUpdateTitle=false;
						workoutData.strDistance = String.format(m_strFormatDistance,(float) workoutData.nDistance / 1000.0f);
						workoutData.strDuration = String.format(m_strFormetTime, workoutData.nDuration / 3600,(workoutData.nDuration % 3600) / 60, workoutData.nDuration % 60);
						workoutData.strCalorie = String.format(m_strFormetCalorie,workoutData.nCalorie);						
					}			
				} else if (workoutData.strContent.length() == 0) {
					workoutData.strContent = String.format(m_strFormatContext,(float)workoutData.nDistance / 1000.0f,
							String.format(m_strFormetTime, workoutData.nDuration / 3600, (workoutData.nDuration % 3600) /60,workoutData.nDuration % 60),workoutData.nCalorie);
					if(MySportActivity.getInstance()!=null)
					{
						int nSportTypeIndex=MySportActivity.getInstance().mSportType.getIdIndex(workoutData.nSportTypeId);
						workoutData.strSportType = MySportActivity.getInstance().mSportType.getName(nSportTypeIndex);
						workoutData.icon = MySportActivity.getInstance().mSportType.cls_getSportIcon(workoutData.strSportType);
					}					
				}
				// The recording workout shows the sporting text; other pending rows show the
				// not-synchronized text.
				if (!workoutData.bIsNoSynchronous) {
					holder.tvNoSynchronous.setVisibility(View.GONE);
				} else {
					if(sportingGuid.equals(workoutData.strGuid))
					{
						holder.tvNoSynchronous.setText(R.string.sporting);
					}
					else
					{
						holder.tvNoSynchronous.setText(R.string.not_ready_synchronous);
					}
					holder.tvNoSynchronous.setVisibility(View.VISIBLE);
				}
				if(workoutData.bShowLine)
				{
					holder.dividerLine.setVisibility(View.VISIBLE);					
				}
				else
				{
					holder.dividerLine.setVisibility(View.GONE);
				}	
				// The listener is cleared first because recycled views may have come from a title
				// row.
				holder.tvDistance.setOnClickListener(null);
				holder.tvArrow.setVisibility(View.INVISIBLE);
				// The arrow shows only on a row that directly follows a drawn title.
				if(position>0)
				{
					WorkoutData i_workoutData=m_ListViewData.get(position-1);
					if(i_workoutData.strDate.equals(""))
					{
						holder.tvArrow.setVisibility(View.INVISIBLE);		
					}	
					else
					{
						holder.tvArrow.setVisibility(View.VISIBLE);		
					}
				}
				if (workoutData.strDate.equals("")) {
					holder.titleLinearLayout.setVisibility(View.GONE);
					holder.contextLinearLayout.setVisibility(View.VISIBLE);
					holder.tvSportType.setText(workoutData.strSportType);
					holder.tvContent.setText(workoutData.strContent);
					holder.Icon.setImageResource(workoutData.icon);
					updateLikeIcon(workoutData);
					
				} else {
					holder.titleLinearLayout.setVisibility(View.VISIBLE);
					holder.contextLinearLayout.setVisibility(View.GONE);						
					holder.tvDate.setText(workoutData.strDate);
					switch (workoutData.nShowIndex) {
					case 0:
						holder.tvDistance.setText(workoutData.strDistance);
						break;
					case 1:
						holder.tvDistance.setText(workoutData.strCalorie);
						break;
					case 2:
						holder.tvDistance.setText(workoutData.strDuration);
						break;
					}
					// A title with formatted totals becomes clickable, and the view id stores its
					// position for onClick.
					if(!workoutData.strDistance.equals(""))
					{
						holder.tvDistance.setOnClickListener(this);
						holder.tvDistance.setId(position);
						holder.tvDistance.setVisibility(View.VISIBLE);						
					}
					else
					{
						holder.tvDistance.setVisibility(View.GONE);	
					}									
				}
				
				
				if (position < m_ListViewData.size()) {
					if (m_ListViewData.get(position).nPhotoCount > 0) {
						holder.photoLinearLayout.setVisibility(View.VISIBLE);
						holder.tvPhoto.setText("" + m_ListViewData.get(position).nPhotoCount);
					}else{
						holder.photoLinearLayout.setVisibility(View.GONE);
					}
				}
			}
			return convertView;
		}

		/**
		 * Cycles the title's total from distance (0) to duration (2), calorie (1) and back to
		 * distance, and sets the text to match.
		 */
		@Override
		public void onClick(View v) {
			holder = new ViewHolder();			
			holder.tvDistance = (TextView)v;  
			WorkoutData workoutData = m_ListViewData.get(v.getId());
			switch (workoutData.nShowIndex) {
			case 0:
				holder.tvDistance.setText(workoutData.strDuration);
				workoutData.nShowIndex = 2;
				break;
			case 1:
				holder.tvDistance.setText(workoutData.strDistance);
				workoutData.nShowIndex = 0;
				break;
			case 2:
				holder.tvDistance.setText(workoutData.strCalorie);
				workoutData.nShowIndex = 1;				
				break;
			}		
		m_ListViewData.set(v.getId(), workoutData);	
		}
	}

	// Cached child views of one list item, kept in the view's tag.
	class ViewHolder {
		LinearLayout titleLinearLayout;
		LinearLayout contextLinearLayout;
		LinearLayout photoLinearLayout;
		ImageView Icon;
		TextView tvSportType;
		TextView tvContent;
		ImageView like ;
		TextView tvCommend;
		TextView tvLike;
		TextView tvPhoto;
		TextView tvArrow;
		TextView tvDate;
		TextView tvDistance;
		TextView tvNoSynchronous;
		ImageView dividerLine;			
		TextView m_importType;
	}

	// Chooses which DTO parses onResult; onResult clears it after a successful member login.
	private boolean b_MemberDTO;
	private MemberDTO mMemberDTO ;
	
	// Asks the server which workouts it holds in the check window and reconciles the local month
	// against that list.
	private class NewWorkoutsCallback implements	AsyncHttpResponseInterface
	{
		/**
		 * Posts status "Y" with the window's local-time bounds and the current session id.
		 */
		public void getNewWorkouts(String strStartTime, String strEndTime) {	     
	        Map<String, String> params = new HashMap<String, String>();
	        params.put("status", "Y");
	        params.put("startTime", strStartTime);
	        params.put("endTime", strEndTime);
	        asyncHttpClient.httpPost(URLLocation.SERVICE_URL+"newWorkouts!checkData" , params, MySportActivity.m_strSessionId,this);	        
		}
		public void onSuccess(String response) {
	        try {
				// Fills m_htNewWorkout from workoutList, one entry per item keyed by its guid.
				JSONObject jsonObj = (JSONObject) new JSONTokener(response).nextValue();																	
				if(jsonObj.has("workoutList"))
				{
					JSONArray list = jsonObj.getJSONArray("workoutList");
					for(int i=0;i<list.length();i++)
						 {
							 JSONObject item =(JSONObject)list.get(i);							 
							 clsNewWorkout getClsNewWorkout=new clsNewWorkout();
							 if(item.has("guid"))
							 {
								 getClsNewWorkout.guid=item.getString("guid");
							 }
							 if(item.has("createDatetime"))
							 {
								 getClsNewWorkout.createDatetime=item.getString("createDatetime");
							 }	
							 
							 if(item.has("data"))
							 {
								 getClsNewWorkout.data=item.getInt("data");
							 }	
							 if(item.has("workoutId"))
							 {
								 getClsNewWorkout.workoutId=item.getString("workoutId");
							 }	
							 if(item.has("albumCount"))
							 {
								 getClsNewWorkout.albumCount=item.getString("albumCount");
							 }	
							 if(item.has("complete"))
							 {
								 getClsNewWorkout.complete=item.getString("complete");
							 }							 
							 if(item.has("distance"))
							 {
								 getClsNewWorkout.distance=item.getString("distance");
							 }
							 if(item.has("calorie"))
							 {
								 Util.cls_showLog(Thread.currentThread().getStackTrace()[2],"item.getString(distance)="+item.getString("distance"), Util.LogBlue, false);
							 }
							 if(item.has("importType"))
							 {
								 Util.cls_showLog(Thread.currentThread().getStackTrace()[2],"item.getString(importType)="+item.getString("importType"), Util.LogBlue, false);
							 }
							 m_htNewWorkout.put(getClsNewWorkout.guid, getClsNewWorkout);		 
						}
					
					// Reconciles only when the server returned at least one workout, skipping the
					// workout being recorded.
					if(m_htNewWorkout.size()>0)
					{
						for (int i = 0; i < m_listDBWorkout.size(); i++)
						{
						 if(!sportingGuid.equals(m_listDBWorkout.get(i).guid))
						 {						
							clsNewWorkout checkNewWorkout = m_htNewWorkout.get(m_listDBWorkout.get(i).guid);
							// A local workout missing from the server but flagged transmitted or
							// complete has both flags forced to "N", so it is uploaded again.
							if (checkNewWorkout== null)
							{
								if (m_listDBWorkout.get(i).isTransmitted.equals("Y") || m_listDBWorkout.get(i).isComplete.equals("Y"))								
								{  WorkoutWrapper forcedWorkoutWrapper = new WorkoutWrapper();
								   forcedWorkoutWrapper.guid=m_listDBWorkout.get(i).guid;
								   forcedWorkoutWrapper.isComplete="N";
								   forcedWorkoutWrapper.isTransmitted="N";
								   MySportActivity.mDBBean.updateWorkoutForced(forcedWorkoutWrapper);						    	
								}
							}
							else
							{		
								// The server count and the local transmitted flag are read before
								// isComplete is replaced by is_transmitted from the first pending
								// track point row, if there is one.
								int iNetTPointCount=checkNewWorkout.data;
								int iDBTPointCount=m_listDBWorkout.get(i).iTrackPointCount;
								String sIsTrasmitted=m_listDBWorkout.get(i).isTransmitted;
								Cursor i_Cursor = MySportActivity.mDBBean.queryWorkoutTrackPointsTransmitted(m_listDBWorkout.get(i).guid);
								if (i_Cursor != null) {
								    if (i_Cursor.moveToFirst()) {
								    	m_listDBWorkout.get(i).isComplete = i_Cursor.getString(i_Cursor.getColumnIndex("is_transmitted"));
								    }
								    i_Cursor.close();
								}
								
								if(m_listDBWorkout.get(i).isComplete.equalsIgnoreCase("N")){
									checkNewWorkout.complete = "N";
								}
								
								// Server incomplete, local sent, and point counts equal or no
								// local points: with no pending points, its tags are sent and the
								// workout is queued for a completion update.
								if(checkNewWorkout.complete.equals("N") && sIsTrasmitted.equals("Y") && (iDBTPointCount==0 || iDBTPointCount==iNetTPointCount))
								{
									try {									
										Cursor cursor = MySportActivity.mDBBean.queryWorkoutTrackPointsTransmitted(m_listDBWorkout.get(i).guid);
									    if(cursor!=null)
									    {
									    	int iTransmittedN=cursor.getCount();
									    	cursor.close();
									    	if(iTransmittedN<=0)
									    	{
									    		getTagDB(m_listDBWorkout.get(i).guid);
									    		m_listDBWorkoutComplete.add(m_listDBWorkout.get(i));	
									    	}
										}									
									} catch (Exception e) {
									}
								}								
								else if(checkNewWorkout.complete.equals("Y") && iNetTPointCount ==0 && !checkNewWorkout.distance.equals("0") && iDBTPointCount>0 &&
										m_listDBWorkout.get(i).distance > 0 && m_listDBWorkout.get(i).duration>0 && m_listDBWorkout.get(i).isTransmitted.equals("Y") &&
										m_listDBWorkout.get(i).isComplete.equals("Y"))
								{									
								   // Server complete with no points but a distance, while local
								   // has points, distance, duration and both flags "Y": the
								   // workout is queued for a forced re-upload and its points are
								   // marked "Y" first.
								   m_listDBUploadWorkout.add(m_listDBWorkout.get(i));				    	
								   TrackPointsWrapper trackPointsWrapper=new TrackPointsWrapper();
								   trackPointsWrapper.guid=m_listDBWorkout.get(i).guid;
								   trackPointsWrapper.isTransmitted="Y";					   
								   MySportActivity.mDBBean.updateWorkoutTrackPointsForced(trackPointsWrapper);
								}										 						
							}
						   }
						}
						
						
						// Sends each queued completion update off the UI thread with sender 23.
						new Thread(new Runnable() {
							public void run() {
								int i_int_size= m_listDBWorkoutComplete.size();
								for(int i=0;i<i_int_size;i++)
								{
									mWorkoutsDTO.updateWorkout(m_listDBWorkoutComplete.get(i),false,
											MySportActivity.m_strSessionId, "",23);
								}							
								}
							}).start();
						
						// Re-sends the points of the queued workout at m_DBUploadNo with sender
						// 21; onResult marks the sent range.
						m_DBUploadNo=0;
						if(m_listDBUploadWorkout.size()>0)
						{
							new Thread(new Runnable() {
								public void run() {
										LinkedList<TrackPointsWrapper>      
								        tmpUpdateTrackList= new LinkedList<TrackPointsWrapper>();								    
								    			DBUtils.getWorkoutTrackPointByTransmitted(m_listDBUploadWorkout.get(m_DBUploadNo).guid,
								    											  tmpUpdateTrackList, true);							    		
							    				if(tmpUpdateTrackList.size()>0)
												{
							    					int iTreackPointEnd=tmpUpdateTrackList.size();
							    					m_listDBUploadWorkout.get(m_DBUploadNo).bForcedUpload=true;
							    					LogFileUtil.writeToFile("WorkoutsActivity ==>updateWorkout2=>total="+tmpUpdateTrackList.size()+"start=0end="+iTreackPointEnd);	
							    					mWorkoutsDTO.newAddWorkout(
															m_listDBUploadWorkout.get(m_DBUploadNo),
															tmpUpdateTrackList, false,
															MySportActivity.m_strSessionId, 21);

												}								    				
									}							
								}).start();
						}						
					}
				}		
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		/**
		 * A failed check leaves the caches as they are, so no workout is flagged for re-upload.
		 */
		@Override
		public void onFailure(String response) {
			return;
		}
		@Override
		public void onComplete() {
			return;
		}
		}	

}
