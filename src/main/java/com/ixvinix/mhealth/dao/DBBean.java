/*
 * Provides one access point to the app's local SQLite database and a loading dialog for background
 * database work. The constructor opens or creates the database file under the app's files
 * directory and then hands that one handle to a set of table-specific DAOs. Nearly every public
 * method first checks that the handle is open, then passes it to the matching DAO; on a closed
 * handle, writes do nothing and queries return null. A second part starts a worker thread that
 * calls back into a DBInterfaceBFO context while a ProgressDialog is shown. Worker threads close
 * that dialog or update its progress through a Handler, so the UI changes happen on the Handler's
 * thread.
 */
package com.ixvinix.mhealth.dao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.WorkoutsActivity;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.AlbumPhotoWrapper;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.ixvinix.mhealth.wrapper.LastUpdateTimeWrapper;
import com.ixvinix.mhealth.wrapper.MemberFriendshipWrapper;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.ixvinix.mhealth.wrapper.NotifyWrapper;
import com.ixvinix.mhealth.wrapper.RouteWrapper;
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutPhotosWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutTagWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;

import java.io.File;
import java.io.IOException;
import java.util.Queue;

/**
 * The lint suppression covers mMessageHandler, an anonymous Handler subclass that keeps a
 * reference to this DBBean.
 */
@SuppressLint("HandlerLeak")
public class DBBean extends BaseDAO
{
	/**
	 * Evaluated once when the class loads; openDB creates this folder on external storage if it is
	 * missing.
	 */
	public final static String IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
											+ File.separator + "MySport" + File.separator + "Photos";
	
	/**
	 * Set by startDBThread before any dialog is shown; showDialog reads resource strings through
	 * it and the cancel listener reuses it to show the follow-up dialog.
	 */
	private Context mContext = null;

	public final String m_strName = "mHealth.db";
	/**
	 * Filled in by openDB with the directory that holds m_strName.
	 */
	public String m_strDBPath = "";

	/**
	 * The one shared handle; null means the open failed or closeDB ran, and the wrapper methods
	 * test it before every DAO call.
	 */
	public SQLiteDatabase myDatabase = null;

	/**
	 * The DAOs are created in the constructor only when the open succeeded, so they stay null if
	 * the handle was null at that point.
	 */
	private WorkoutTrackPointsDAO m_WorkoutTrackPointsDAO = null;
	private WorkoutDAO mWorkoutDAO = null;
	private MemberDAO mMemberDAO = null;
	private MemberFriendshipDAO mMemberFriendshipDAO = null;
	private SettingParamsDAO mSettingParamsDAO = null;
	private NotifiesDAO mNotifiesDAO = null;
	private LastUpdateTimeDAO mLastUpdateTimeDAO = null;
	private RouteDAO mRouteDAO = null;
	private FeedDAO mFeedDAO = null;
	private WorkoutTagDAO mWorkoutTagDAO = null;
	private AlbumPhotoDAO mAlbumPhotoDAO = null;
	private WorkoutPhotosDAO mWorkoutPhotosDAO = null;
	
	/**
	 * Replaced on each startDBThread call; closeThead interrupts whichever thread is stored here.
	 */
	private Thread mReadDBThread = null;
	private ProgressDialog m_LoadingDialog = null;
	/**
	 * Read by showDialog to decide whether the dialog gets a cancel button; the cancel listener
	 * resets it so the follow-up "canceling" dialog has none.
	 */
	private boolean m_bDialogButton = false;
	/**
	 * Message codes for mMessageHandler; HANDLER_PROGRESS_UPDATE carries the percentage in arg1.
	 */
	private final int HANDLER_CLOSE_DIALOG = 0;
	private final int HANDLER_PROGRESS_UPDATE = 1;
	
	public boolean m_uploadOk = false;

	/**
	 * Opens the database first, because the DAOs are built around the handle that openDB creates.
	 */
	public DBBean(Context context)
	{
		super();
		openDB(context);
		if (myDatabase != null)
		{			
			m_WorkoutTrackPointsDAO = new WorkoutTrackPointsDAO(myDatabase);
			mMemberDAO = new MemberDAO(myDatabase);
			mMemberFriendshipDAO = new MemberFriendshipDAO(myDatabase);
			mSettingParamsDAO = new SettingParamsDAO(myDatabase);
			mNotifiesDAO = new NotifiesDAO(myDatabase);
			mLastUpdateTimeDAO = new LastUpdateTimeDAO(myDatabase);
			mWorkoutDAO = new WorkoutDAO(myDatabase,context);
			mRouteDAO = new RouteDAO(myDatabase);
			mFeedDAO = new FeedDAO(myDatabase);
			mWorkoutTagDAO = new WorkoutTagDAO(myDatabase);
			mAlbumPhotoDAO = new AlbumPhotoDAO(myDatabase);
			mWorkoutPhotosDAO = new WorkoutPhotosDAO(myDatabase);
			
			// Raises the stored schema version to 15 when it is lower; this constructor runs no
			// table migration before doing so.
			if (myDatabase.getVersion() < 15)
			{
				myDatabase.setVersion(15);
			}
		}
	}

	/**
	 * Does nothing to the database when a handle already exists, so after closeDB a second call
	 * reopens the same file.
	 */
	public void openDB(Context context)
	{
		if (myDatabase == null)
		{
			// The directory is the app's files dir, then the package name, then the app_name
			// string resource; m_strName is added as the file name below.
			m_strDBPath = context.getFilesDir() + File.separator + context.getPackageName() + File.separator + context.getString(R.string.app_name);
			if (buildFolder(m_strDBPath))
				myDatabase = SQLiteDatabase.openDatabase(m_strDBPath + File.separator + m_strName, null, SQLiteDatabase.OPEN_READWRITE
																						| SQLiteDatabase.CREATE_IF_NECESSARY);

			// Write-ahead logging is turned on right after opening, before any DAO gets the
			// handle.
			cls_openLeve11();
		}

		// The photo folder is checked and created on every call, even when the database was
		// already open.
		if (!buildFolder(IMAGE_PATH))
			return;
	}

	@SuppressLint("NewApi")
	private void cls_openLeve11()
	{
		// enableWriteAheadLogging exists only from API 11 (Honeycomb), so older devices keep the
		// default journal mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			myDatabase.enableWriteAheadLogging();
		}
	}

	/**
	 * Returns true when the directory already exists or mkdirs created it; the trailing "/" does
	 * not change the path File resolves.
	 */
	public boolean buildFolder(String dataPath)
	{
		File file;
		boolean bBuildSuccess = true;
		file = new File(dataPath + "/");
		if (!file.exists())
			bBuildSuccess = file.mkdirs();

		return bBuildSuccess;
	}

	/**
	 * Nulling the field makes every wrapper a no-op that returns null, and it lets openDB open the
	 * file again.
	 */
	public void closeDB()
	{
		if (myDatabase != null)
		{
			myDatabase.close();
		}

		myDatabase = null;
	}

	/* ----- WorkoutTrackPoints ----- */
	public void insertWorkoutTrackPointsDBZero(String p_guid)
	{
		// The same null-handle guard is used by every wrapper below; the DAO always receives the
		// current handle as an argument.
		if (myDatabase != null)
		{
			m_WorkoutTrackPointsDAO.insertWorkoutTrackPointsDBZero(myDatabase, p_guid);
		}
	}

	public void insertWorkoutTrackPointsDB(TrackPointsWrapper trackPointsWrapper)
	{
		if (myDatabase != null)
		{
			m_WorkoutTrackPointsDAO.insertWorkoutTrackPointsDB(myDatabase, trackPointsWrapper);
		}
	}
	
	public void insertWorkoutTrackPointsDB_New(Queue<TrackPointsWrapper> listTrackPointsWrapper)
	{
		if (myDatabase != null)
		{
			m_WorkoutTrackPointsDAO.insertWorkoutTrackPointsDB_New(myDatabase, listTrackPointsWrapper);
		}
	}

	/**
	 * The caller must null-check the returned Cursor and close it.
	 */
	public Cursor queryWorkoutTrackPoints(String strGuid)
	{
		if (myDatabase == null)
		{
			return null;
		}
		return m_WorkoutTrackPointsDAO.queryWorkoutTrackPoints(myDatabase, strGuid);
	}

	public Cursor queryWorkoutTrackPointsCount(String strGuid)
	{
		if (myDatabase == null)
		{
			return null;
		}
		return m_WorkoutTrackPointsDAO.queryWorkoutTrackPointsCount(myDatabase, strGuid);
	}

	public Cursor queryWorkoutTrackPointsTransmitted(String strGuid)
	{
		if (myDatabase == null)
		{
			return null;
		}
		return m_WorkoutTrackPointsDAO.queryWorkoutTrackPointsTransmitted(myDatabase, strGuid);
	}

	/**
	 * 以guid來刪除相同guid的所有資料運動點
	 * @param strGuid
	 */
	public void delWorkoutTrackPoints(String strGuid)
	{
		if (myDatabase != null)
		{
			m_WorkoutTrackPointsDAO.delWorkoutTrackPoints(myDatabase, strGuid);
		}
	}

	public void updateWorkoutTrackPointsDB(TrackPointsWrapper trackPointsWrapper, String guid)
	{
		if (myDatabase != null)
		{
			m_WorkoutTrackPointsDAO.updateWorkoutTrackPointsDB(myDatabase, trackPointsWrapper, guid);
		}
	}
	
	public void updateWorkoutTrackPointsDB_New(String guid, long lDurationS, long lDurationE)
	{
		if (myDatabase != null)
		{
			m_WorkoutTrackPointsDAO.updateWorkoutTrackPointsDB_New(myDatabase, guid, lDurationS, lDurationE);
		}
	}

	public void updateWorkoutTrackPointsDBAll(WorkoutWrapper p_workoutWrapper)
	{
		// Derives a 22-character key from the workout's guid and memberId, or a random one, and
		// passes only that key to the track-point DAO.
		String tempGuid = "";
		
		// A visitor workout with an empty memberId gets a fresh key from Utils.getUUID and ignores
		// its guid.
		if(p_workoutWrapper.memberId.equals(""))
			tempGuid = Utils.getUUID();
		else
		{
			// A short guid is padded with the tail of memberId: for a guid of 18 characters and
			// memberId "abcdefgh" (length 8), min is 4 and the key is the guid followed by "efgh".
			if(p_workoutWrapper.guid.length() < 22)
			{
				int nowlen = p_workoutWrapper.guid.length();
				int memlen = p_workoutWrapper.memberId.length();
				int min = 22 - nowlen;
				// memberId must have at least 22 minus the guid length characters; otherwise
				// substring gets a negative start index and throws.
				tempGuid = p_workoutWrapper.guid + p_workoutWrapper.memberId.substring(memlen - min, memlen);
			}
			else
			{
				// A guid of 22 characters or more is cut to its first 22.
				tempGuid = p_workoutWrapper.guid.substring(0, 22);
			}
		}
		
		// The key is computed before this check, so the string work is done even when the database
		// is closed.
		if (myDatabase != null && m_WorkoutTrackPointsDAO != null)
		{
			m_WorkoutTrackPointsDAO.updateWorkoutTrackPointsDBAll(myDatabase, tempGuid);
		}
	}

	public void updateWorkoutTrackPointsDB(TrackPointsWrapper trackPointsWrapper)
	{
		if (myDatabase != null)
		{
			m_WorkoutTrackPointsDAO.updateWorkoutTrackPointsDB(myDatabase, trackPointsWrapper);
		}
	}

	public void updateWorkoutTrackPointsForced(TrackPointsWrapper trackPointsWrapper)
	{
		if (myDatabase != null)
		{
			m_WorkoutTrackPointsDAO.updateWorkoutTrackPointsForced(myDatabase, trackPointsWrapper);
		}
	}

	/* ----- Workout ----- */

	public void insertWorkoutDB(WorkoutWrapper workoutWrapper)
	{
		if (myDatabase != null && mWorkoutDAO != null)
		{
			try
			{
				mWorkoutDAO.insertWorkoutDB(myDatabase, workoutWrapper);
			}
			catch (IOException e)
			{

			}
		}
	}

	/**
	 * fristIndex is passed to the DAO unchanged.
	 */
	public Cursor queryWorkout(String strGuid, int fristIndex)
	{
		Cursor cursor = null;
		if (myDatabase != null)
		{
			cursor = mWorkoutDAO.queryWorkout(myDatabase, strGuid, fristIndex);
		}

		return cursor;
	}

	public void updateWorkout(WorkoutWrapper workoutWrapper)
	{
		if (myDatabase != null)
		{
			mWorkoutDAO.updateWorkoutDB(myDatabase, workoutWrapper);
		}
	}

	public void updateWorkoutForced(WorkoutWrapper workoutWrapper)
	{
		if (myDatabase != null)
		{
			mWorkoutDAO.updateWorkoutDBForced(myDatabase, workoutWrapper);
		}
	}

	public void updateWorkout(WorkoutWrapper workoutWrapper, String guid)
	{
		if (myDatabase != null)
		{
			mWorkoutDAO.updateWorkoutDB(myDatabase, workoutWrapper, guid);
		}
	}

	public void updateWorkoutTransmitted(WorkoutWrapper workoutWrapper, String guid)
	{
		if (myDatabase != null)
		{
			mWorkoutDAO.updateWorkoutTransmittedDB(myDatabase, workoutWrapper, guid);
		}
	}

	public void updateWorkoutlikeCommentCnt(WorkoutWrapper workoutWrapper, String guid)
	{
		if (myDatabase != null)
		{
			mWorkoutDAO.updateWorkoutlikeCommentCnt(myDatabase, workoutWrapper, guid);
		}
	}
	
	public void cls_updateWorkoutAddress(String p_String_guid , String p_String_address)
	{
		if (myDatabase != null)
		{
			mWorkoutDAO.cls_update_address(myDatabase, p_String_guid, p_String_address);
		}
	}

	public Cursor queryWorkoutGuidAndTransmitted(String strGuid)
	{
		Cursor cursor = null;
		if (myDatabase != null)
		{
			cursor = mWorkoutDAO.queryWorkoutGuidAndTransmitted(myDatabase, strGuid);
		}
		return cursor;
	}

	public WorkoutDAO cls_getContext()
	{
		return mWorkoutDAO.cls_getContext();
	}
	
	public Cursor queryWorkoutGuid(String strGuid)
	{
		Cursor cursor = null;
		if (myDatabase != null)
		{
			cursor = mWorkoutDAO.queryWorkoutGuid(myDatabase, strGuid);
		}
		return cursor;
	}

	public Cursor queryWorkoutByDate(String memberId, Long lSDate, Long lEDate)
	{
		Cursor cursor = null;
		if (myDatabase != null)
		{
			cursor = mWorkoutDAO.queryWorkoutByDate(myDatabase, memberId, lSDate, lEDate);
		}
		return cursor;
	}

	public Cursor queryWorkoutTransmitted(String memberId)
	{
		if (myDatabase == null)
		{
			return null;
		}

		return mWorkoutDAO.queryWorkoutTransmitted(myDatabase, memberId);
	}

	public Cursor queryWorkoutSingleTransmitted(String memberId, String guid)
	{
		if (myDatabase == null)
		{
			return null;
		}
		
		return mWorkoutDAO.queryWorkoutSingleTransmitted(myDatabase, memberId, guid);			
	}
	
	public Cursor WorkoutCount(String memberId)
	{
		if (myDatabase == null)
		{
			return null;
		}

		return mWorkoutDAO.WorkoutCount(myDatabase, memberId);
	}

	public void delWorkout(String strGuid)
	{
		if (myDatabase != null)
		{
			mWorkoutDAO.delWorkout(myDatabase, strGuid);
		}
	}

	public void delWorkout(String memberId, long lastTime)
	{
		if (myDatabase != null)
		{
			mWorkoutDAO.delWorkout(myDatabase, memberId, lastTime);
		}
	}

	/* ----- Member ----- */
	public void insertMembersDB(MemberWrapper memberWrapper)
	{
		if (myDatabase != null)
		{
			mMemberDAO.insertMemberDB(myDatabase, memberWrapper);
		}
	}

	public void delMember(String strMemberId)
	{
		if (myDatabase != null)
		{
			mMemberDAO.delMember(myDatabase, strMemberId);
		}
	}

	public void updateMemberDB(MemberWrapper memberWrapper)
	{
		if (myDatabase != null)
		{
			mMemberDAO.updateMemberDB(myDatabase, memberWrapper);
		}
	}

	public Cursor queryMember(String strMemberId)
	{
		if (myDatabase == null)
		{
			return null;
		}
		return mMemberDAO.queryMember(myDatabase, strMemberId);
	}

	/* ----- MemberFriendship ----- */
	public void insertMemberFriendshipDB(MemberFriendshipWrapper memberFriendshipWrapper)
	{
		if (myDatabase != null)
		{
			mMemberFriendshipDAO.insertMemberFriendshipDB(myDatabase, memberFriendshipWrapper);
		}
	}

	public void deleteMemberFriendshipDB(MemberFriendshipWrapper memberFriendshipWrapper)
	{
		if (myDatabase != null)
		{
			mMemberFriendshipDAO.delMemberFriendship(myDatabase, memberFriendshipWrapper.friendId);
		}
	}

	public void deleteMemberFriendshipDB(String p_String_guid)
	{
		if (myDatabase != null)
		{
			mMemberFriendshipDAO.delMemberFriendship(myDatabase, p_String_guid);
		}
	}

	public Cursor queryMemberFriendship(String strGuid)
	{
		if (myDatabase == null)
		{
			return null;
		}
		return mMemberFriendshipDAO.queryMemberFriendship(myDatabase, strGuid);
	}

	public Cursor queryMemberFriendship(MemberFriendshipWrapper memberFriendshipWrapper)
	{
		if (myDatabase == null)
		{
			return null;
		}
		return mMemberFriendshipDAO.queryMemberFriendship(myDatabase, memberFriendshipWrapper);
	}

	public void updateMemberFriendshipDB(MemberFriendshipWrapper memberFriendshipWrapper)
	{
		if (myDatabase != null)
		{
			mMemberFriendshipDAO.updateMemberFriendshipDB(myDatabase, memberFriendshipWrapper);
		}
	}

	/* ----- SettingParams ----- */
	public void insertSettingParamsDB(SettingParamsWrapper settingParamsWrapper)
	{
		if (myDatabase != null)
		{
			mSettingParamsDAO.insertSettingParamsDB(myDatabase, settingParamsWrapper);
		}
	}

	public Cursor querySettingParams(String strMemberId, String srKey)
	{
		if (myDatabase == null)
		{
			return null;
		}
		return mSettingParamsDAO.querySettingParams(myDatabase, strMemberId, srKey);
	}

	public void updateSettingParamsDB(SettingParamsWrapper settingParamsWrapper)
	{
		if (myDatabase != null)
		{
			// Upsert: myDatabase was checked above, so querySettingParams returns a real Cursor
			// here.
			Cursor cursor = querySettingParams(settingParamsWrapper.memberId, settingParamsWrapper.key);
			cursor.moveToFirst();

			// No row for this member and key means insert; one or more rows means the DAO update.
			if (cursor.getCount() == 0)
			{
				insertSettingParamsDB(settingParamsWrapper);
			}
			else
			{
				mSettingParamsDAO.updateSettingParamsDB(myDatabase, settingParamsWrapper);
			}

			// The cursor is closed on both paths, after the insert or update has run.
			cursor.close();
		}
	}

	/* ----- Notifies ----- */
	public Cursor queryNotifies(String memberId)
	{
		if (myDatabase == null)
		{
			return null;
		}
		return mNotifiesDAO.queryNotifies(myDatabase, memberId);
	}
	
	public Cursor queryNotifiesId(long notifyId)
	{
		if (myDatabase == null)
		{
			return null;
		}
		return mNotifiesDAO.queryNotifiesId(myDatabase, notifyId);
	}

	public void insertNotifiesDB(NotifyWrapper notifyWrapper)
	{
		if (myDatabase != null)
		{
			mNotifiesDAO.insertNotifiesDB(myDatabase, notifyWrapper);
		}
	}
	

	public void updateNotifiesDB(NotifyWrapper notifyWrapper)
	{
		if (myDatabase != null)
		{
			mNotifiesDAO.updateNotifiesDB(myDatabase, notifyWrapper);
		}
	}

	public void cls_updateNotifiesDB_participant(NotifyWrapper notifyWrapper)
	{
		if (myDatabase != null)
		{
			mNotifiesDAO.updateNotifiesDB_participant(myDatabase, notifyWrapper);
		}
	}	
	
	
	public void isOverTotalCount(String memberId)
	{
		if (myDatabase != null)
		{
			mNotifiesDAO.isOverTotalCount(myDatabase, memberId);
		}
	}

	public void delNotifies(String memberId)
	{
		if (myDatabase != null)
		{
			mNotifiesDAO.delNotifies(myDatabase, memberId);
		}
	}

	public void delNotifies(long notifyId, String memberId)
	{
		if (myDatabase != null)
		{
			mNotifiesDAO.delNotifies(myDatabase, notifyId, memberId);
		}
	}

	/* ----- LastUpdateTime ----- */
	public void insertLastUpdateTimeDB(LastUpdateTimeWrapper lastUpdateTimeWrapper)
	{
		if (myDatabase != null)
		{
			mLastUpdateTimeDAO.insertLastUpdateTimeDB(myDatabase, lastUpdateTimeWrapper);
		}
	}

	public Cursor queryLastUpdateTime(String strMemberId, String srKey)
	{
		if (myDatabase == null)
		{
			return null;
		}
		return mLastUpdateTimeDAO.queryLastUpdateTime(myDatabase, strMemberId, srKey);
	}

	public void updateLastUpdateTimeDB(LastUpdateTimeWrapper lastUpdateTimeWrapper)
	{
		if (myDatabase != null)
		{
			// Same upsert pattern as updateSettingParamsDB, keyed on memberId and key.
			Cursor cursor = queryLastUpdateTime(lastUpdateTimeWrapper.memberId, lastUpdateTimeWrapper.key);
			cursor.moveToFirst();

			if (cursor.getCount() == 0)
			{
				insertLastUpdateTimeDB(lastUpdateTimeWrapper);
			}
			else
			{
				mLastUpdateTimeDAO.updateLastUpdateTimeDB(myDatabase, lastUpdateTimeWrapper);
			}

			cursor.close();
		}
	}

	/* ----- Routes ----- */
	public void insertRoutesDB(RouteWrapper routeWrapper)
	{
		if (myDatabase != null)
		{
			mRouteDAO.insertRoutesDB(myDatabase, routeWrapper);
		}
	}

	public void delRoutes(String memberId)
	{
		if (myDatabase != null)
		{
			mRouteDAO.delRoutes(myDatabase, memberId);
		}
	}

	public Cursor queryRoutes(String routeTypeId, String memberId)
	{
		if (myDatabase == null)
		{
			return null;
		}
		return mRouteDAO.queryRoutes(myDatabase, routeTypeId, memberId);
	}

	public Cursor queryRoutes(RouteWrapper routeWrapper)
	{
		if (myDatabase == null)
		{
			return null;
		}
		return mRouteDAO.queryRoutes(myDatabase, routeWrapper);
	}

	public void updateRoutesDB(RouteWrapper routeWrapper)
	{
		if (myDatabase != null)
		{
			mRouteDAO.updateRoutesDB(myDatabase, routeWrapper);
		}
	}

	/* ----- Feeds ----- */
	public void insertFeedDB(FeedWrapper feedWrapper)
	{
		if (myDatabase != null)
		{
			mFeedDAO.insertFeedDB(myDatabase, feedWrapper);
		}
	}

	/**
	 * Removes the member's feeds and also that member's album photos, passing -1 as the feedId.
	 */
	public void delFeed(String memberId)
	{
		if (myDatabase != null)
		{
			mFeedDAO.delFeed(myDatabase, memberId);
			delAlbumPhoto(memberId, -1);
		}
	}
	
	/**
	 * Clears the feed table through the DAO and then the album-photo table through the
	 * parameterless delete.
	 */
	public void delFeed()
	{
		if (myDatabase != null)
		{
			mFeedDAO.delFeed(myDatabase);
			mAlbumPhotoDAO.delAlbumPhoto(myDatabase);
		}
	}

	public Cursor queryFeed(String memberId)
	{
		if (myDatabase == null)
		{
			return null;
		}
		return mFeedDAO.queryFeed(myDatabase, memberId);
	}

	public Cursor queryFeedUpdate()
	{
		if (myDatabase == null)
		{
			return null;
		}
		return mFeedDAO.queryFeed_update_time(myDatabase);
	}
	
	public void updateFeedDB(String strLike, int likeCount, long feedId, String memberId)
	{
		if (myDatabase != null)
		{
			mFeedDAO.updateFeedDB(myDatabase, strLike, likeCount, feedId, memberId);
		}
	}
	
	public void updateFeedNickNameDB(String guid, String nickName)
	{
		if (myDatabase != null)
		{
			mFeedDAO.updateFeedNickNameDB(myDatabase, guid, nickName);
		}
	}
	
	
	public void updateFeedDB(String isLike, int likeCount, int commentCount, long feedId
			, String memberId)
	{
		if (myDatabase != null && mFeedDAO != null)
		{
			mFeedDAO.updateFeedDB(myDatabase, isLike, likeCount, commentCount, feedId, memberId);
		}
	}

	/* ----- WorkoutTag ----- */
	public void insertWorkoutTagDB(WorkoutTagWrapper workoutTagWrapper)
	{
		if (myDatabase != null)
		{
			mWorkoutTagDAO.insertWorkoutTagDB(myDatabase, workoutTagWrapper);
		}
	}

	public Cursor queryWorkoutTag(String guid)
	{
		return myDatabase == null ? null : mWorkoutTagDAO.queryWorkoutTag(myDatabase, guid);
	}

	public Cursor queryWorkoutTagGroupTransmitted()
	{
		return myDatabase == null ? null : mWorkoutTagDAO.queryWorkoutTagGroupTransmitted(myDatabase);
	}

	public Cursor queryWorkoutTagTransmitted(String guid)
	{
		return myDatabase == null ? null : mWorkoutTagDAO.queryWorkoutTagTransmitted(myDatabase, guid);
	}

	public void updateWorkoutTagDB(String guid, String olderGuid, boolean bIsTransmitted)
	{
		if (myDatabase != null)
		{
			mWorkoutTagDAO.updateWorkoutTagDB(myDatabase, guid, olderGuid, bIsTransmitted);
		}
	}

	public void delWorkoutTag()
	{
		if (myDatabase != null)
		{
			mWorkoutTagDAO.delWorkoutTag(myDatabase);
		}
	}
	
	public void delWorkoutTagTransmitted()
	{
		if (myDatabase != null)
		{
			mWorkoutTagDAO.delWorkoutTagTransmitted(myDatabase);
		}
	}

	public void delWorkoutTag(String guid, String memberId)
	{
		if (myDatabase != null)
		{
			mWorkoutTagDAO.delWorkoutTag(myDatabase, guid, memberId);
		}
	}
	
	public void updateWorkoutTagDB(String guid)
	{
		if (myDatabase != null)
		{
			mWorkoutTagDAO.updateWorkoutTagDB(myDatabase, guid);
		}
	}
	
	public void updateWorkoutTagDB(String guid, String updateType, String memberId)
	{
		if (myDatabase != null)
		{
			mWorkoutTagDAO.updateWorkoutTagDB(myDatabase, guid, updateType, memberId);
		}
	}

	/* ----- AlbumPhoto ----- */
	public void insertAlbumPhotoDB(AlbumPhotoWrapper albumPhotoWrapper)
	{
		if (myDatabase != null)
		{
			mAlbumPhotoDAO.insertAlbumPhotoDB(myDatabase, albumPhotoWrapper);
		}
	}

	public void delAlbumPhoto(String albumPhotoId)
	{
		if (myDatabase != null)
		{
			mAlbumPhotoDAO.delAlbumPhoto(myDatabase, albumPhotoId);
		}
	}
	
	public void delAlbumPhoto(String memberId, long feedId)
	{
		if (myDatabase != null)
		{
			mAlbumPhotoDAO.delAlbumPhoto(myDatabase, memberId, feedId);
		}
	}

	public Cursor queryAlbumPhoto(String memberId, long feedId)
	{
		return myDatabase == null ? null : mAlbumPhotoDAO.queryAlbumPhoto(myDatabase, memberId, feedId);
	}
	
	public void updateAlbumPhotoDB(AlbumPhotoWrapper albumPhotoWrapper)
	{
		if (myDatabase != null)
		{
			mAlbumPhotoDAO.updateAlbumPhotoDB(myDatabase, albumPhotoWrapper);
		}
	}
	
	public Cursor queryAlbumPhoto(String albumPhotoId)
	{
		return myDatabase == null ? null : mAlbumPhotoDAO.queryAlbumPhoto(myDatabase, albumPhotoId);
	}

	/* ----- WorkoutPhotos ----- */
	public void insertWorkoutPhotosDB(WorkoutPhotosWrapper workoutPhotosWrapper)
	{
		if (myDatabase != null)
		{
			mWorkoutPhotosDAO.insertWorkoutPhotosDB(myDatabase, workoutPhotosWrapper);
		}
	}

	public void delWorkoutPhotos()
	{
		if (myDatabase != null)
		{
			mWorkoutPhotosDAO.delWorkoutPhotos(myDatabase);
		}
	}
	
	public void delWorkoutPhotos(String guid)
	{
		if (myDatabase != null)
		{
			mWorkoutPhotosDAO.delWorkoutPhotos(myDatabase, guid);
		}
	}
	
	public void updateWorkoutPhotosDB(String guid, long timestamp)
	{
		if (myDatabase != null)
		{
			mWorkoutPhotosDAO.updateWorkoutPhotosDB(myDatabase, guid, timestamp);
		}
	}

	public Cursor queryWorkoutPhotos(String guid)
	{
		return myDatabase == null ? null : mWorkoutPhotosDAO.queryWorkoutPhotos(myDatabase, guid);
	}
	
	public Cursor queryWorkoutPhotosTransmitted(String guid)
	{
		return myDatabase == null ? null : mWorkoutPhotosDAO.queryWorkoutPhotosTransmitted(myDatabase, guid);
	}
	
	public Cursor queryWorkoutPhotosGroupTransmitted()
	{
		return myDatabase == null ? null : mWorkoutPhotosDAO.queryWorkoutPhotosGroupTransmitted(myDatabase);
	}
	
	public void updateWorkoutPhotosGuidDB(String guid, String olderGuid)
	{
		if (myDatabase != null)
		{
			mWorkoutPhotosDAO.updateWorkoutPhotosGuidDB(myDatabase, guid, olderGuid);
		}
	}
	
	public void updateWorkoutsByVisitorRegister(String memberId)
	{
		if (myDatabase != null)
		{
			mWorkoutDAO.updateWorkoutsByVisitorRegister(myDatabase, memberId);
		}
	}

	/**
	 * Shorthand that passes true for bShowDlg.
	 */
	public synchronized void startDBThread(Context context, String strDailogContent)
	{
		startDBThread(context, strDailogContent, true);
	}
	
	/**
	 * Synchronized so that two callers cannot interleave dialog replacement and thread start.
	 */
	public synchronized void startDBThread(Context context, final String strDailogContent, boolean bShowDlg)
	{
		// The field is cleared first, so the null check below always passes and each call starts a
		// new thread.
		mReadDBThread = null;

		// The context must implement DBInterfaceBFO, or this cast throws ClassCastException; a
		// null context passes through the cast and stops at the check.
		final DBInterfaceBFO mDBInterfaceBFO = (DBInterfaceBFO) context;
		if (mDBInterfaceBFO != null)
		{
			if (mReadDBThread == null)
			{
				// Any dialog left by an earlier run is dismissed before a new one can be created.
				closeDialog();

				// Stored before showDialog, which reads resource strings through mContext.
				mContext = context;

				// An empty message means the work runs with no dialog shown.
				if (!strDailogContent.equals(""))
					showDialog(context, strDailogContent);

				// The worker only calls onDBThreadReady; closing the dialog afterwards is left to
				// the callback through closeLoadingDialog.
				mReadDBThread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						mDBInterfaceBFO.onDBThreadReady();
					}
				});

				mReadDBThread.start();

			}
		}
	}
	

	/**
	 * Must run on the UI thread and after mContext is set.
	 */
	private void showDialog(Context context, String strDailogContent)
	{
		m_LoadingDialog = new ProgressDialog(context);
		m_LoadingDialog.setTitle(null);
		
		// Only the "uploading" message gets a horizontal bar; every other message uses the default
		// spinner.
		if(strDailogContent.equals(mContext.getString(R.string.uploading)))
			m_LoadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
		m_LoadingDialog.setMessage(strDailogContent);
		
		// The cancel button is added only when setDialogButton(true) was called before this dialog
		// was created.
		if (m_bDialogButton)
			m_LoadingDialog.setButton(context.getString(R.string.btn_cancel), new SureButtonListener());
		
		// With setCancelable(false), the back key does not dismiss the dialog; only the optional
		// button or closeDialog does.
		m_LoadingDialog.setCancelable(false);
		
		m_LoadingDialog.show();
		
		// Max and progress are set after show(), so setProgress can later send values from 0 to
		// 100.
		if (strDailogContent.equals(mContext.getString(R.string.uploading)))
		{
			m_LoadingDialog.setMax(100);
			m_LoadingDialog.setProgress(0);
		}
		
		// The context must be an Activity here, or the cast throws.
		m_LoadingDialog.setOwnerActivity((Activity) context);
	}

	/**
	 * Takes effect on the next showDialog call, not on a dialog already on screen.
	 */
	public void setDialogButton(boolean bDialogButton)
	{
		m_bDialogButton = bDialogButton;
	}

	/**
	 * Safe to call from the worker thread: the close is posted to mMessageHandler instead of
	 * touching the dialog directly.
	 */
	public synchronized void closeLoadingDialog()
	{
		mMessageHandler.sendEmptyMessage(HANDLER_CLOSE_DIALOG);
	}

	/**
	 * Touches the ProgressDialog directly, so call it on the UI thread; an exception from cancel()
	 * is ignored and the reference is dropped either way.
	 */
	public synchronized void closeDialog()
	{
		if (m_LoadingDialog != null)
		{
			if (m_LoadingDialog.isShowing())
			{
				try
				{
					m_LoadingDialog.cancel();
				}
				catch (Exception e)
				{

				}
			}
			m_LoadingDialog = null;
		}
	}

	/**
	 * interrupt() only sets the thread's interrupt flag; the thread stops early only if the work
	 * in onDBThreadReady checks that flag or blocks in an interruptible call.
	 */
	public void closeThead()
	{
		if (mReadDBThread != null)
		{
			if (mReadDBThread.isAlive())
			{
				mReadDBThread.interrupt();
			}
		}
	}

	/**
	 * Handles the optional cancel button by flagging WorkoutsActivity to cancel its thread and
	 * replacing the dialog with a "canceling" one.
	 */
	private class SureButtonListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Cleared first so the "canceling" dialog shown below has no cancel button.
			m_bDialogButton = false;
			
			// getInstance() is checked for null before use, so the flag is set only when an
			// instance exists.
			if (WorkoutsActivity.getInstance() != null)
			{
				WorkoutsActivity.getInstance().setCancelThrad(true);
			}
				
			dialog.cancel();
			
			// Shows the follow-up dialog through showDialog, so it replaces m_LoadingDialog and
			// closeLoadingDialog will close it.
			if(mContext != null)
				showDialog(mContext, mContext.getString(R.string.canceling));
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that built this DBBean; build DBBean on the UI thread for dialog updates to work.
	 */
	private Handler mMessageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == HANDLER_CLOSE_DIALOG)
			{
				closeDialog();
			}
			else if(msg.what == HANDLER_PROGRESS_UPDATE)
			{
				// Progress messages that arrive after the dialog was closed, or before one was
				// shown, are dropped.
				if (m_LoadingDialog != null)
				{
					if (m_LoadingDialog.isShowing())
					{
						int nProgress = msg.arg1;
						m_LoadingDialog.setProgress(nProgress);
					}
				}
			}
		}
	};
	
	/**
	 * Can be called from any thread; nProgress is applied on the Handler's thread and should fall
	 * in 0..100 to match the max set in showDialog.
	 */
	public void setProgress(int nProgress)
	{
		Message msg = new Message();  
		msg.what=HANDLER_PROGRESS_UPDATE;
		msg.arg1 = nProgress;  
		mMessageHandler.sendMessage(msg);
	}
	
	/**
	 * Unlike delFeed(String), this deletes only the single feed and leaves album photos untouched.
	 */
	public void delFeed(long feedId)
	{
		if (myDatabase != null)
		{
			mFeedDAO.delFeed(myDatabase, feedId);
		}
	}
}
