package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.GpsStatus;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.connect.server.api.CLS_workOutAPI;
import com.ixvinix.mhealth.AlertDialogUtils;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.HandleBackKeyListener;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dao.DBBean;
import com.ixvinix.mhealth.dto.WorkoutsDTO;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.datamodel.Util;
import com.solnonia.view.SportsBank.SportsBankApiInterface;
import com.solnonia.view.SportsBank.SportsBankInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressLint({"HandlerLeak", "DefaultLocale", "SimpleDateFormat", "Wakelock", "SdCardPath", "InflateParams", "NewApi"})
@TargetApi(11)
public class MySportActivity extends TabActivity implements DBInterfaceBFO, HttpRequestInterfaceBFO,
		Animation.AnimationListener, View.OnClickListener, GpsStatus.Listener, AntPlusManager.Callbacks,
		AlarmClockInterfaceBFO, SportsBankApiInterface, ITF_ActionAdvertising {
	public static String m_strSessionId = "";
	public static int m_dpi = 0;
	View app;
	ArrayList<HashMap<String, Object>> m_musicList;
	AlertDialogUtils m_musicChoosedialog;

	private boolean m_bUploadOk;
	private int m_nWorkoutMode;

	private boolean m_bMemberPreferenceQuery;
	private int m_nFirstIndexDB;
	private int m_nEndIndexDB;
	private int m_nUploadTrackPointLastIndex;
	public LinkedList<TrackPointsWrapper> m_TodayTrackList;

	private WorkoutsDTO mWorkoutsDTO;
	ImageButton m_btnLock;

	private Button m_btnCountdown;
	private LinearLayout m_viewCountdown;

	public boolean m_bMenuOut = false;
	public int m_nSportStatus;
	private boolean m_bCancelThrad;

	private void uploadTrackPoint(boolean bAddWorkout, int nFirstIndex, int nEndIndex) {
		if (m_bCancelThrad)
			return;

		boolean bComplete = false;
		if (mWorkoutWrapper.isComplete.equals("Y"))
			bComplete = true;

		m_nFirstIndexDB = nFirstIndex;
		boolean bRefresh = trackPointIndex(nEndIndex, bComplete);

		if (bAddWorkout) {
			m_nWorkoutMode = 0;
			m_bUploadOk = false;

			// 1. Add workout to server and upload up to 600 points
			String olderGuid = mWorkoutWrapper.guid;

			mWorkoutsDTO.addWorkout(mWorkoutWrapper, m_TodayTrackList, m_nFirstIndexDB, m_nEndIndexDB, false, m_strSessionId, -1);
			String strReturn = mWorkoutsDTO.getReturnCode();

			if (strReturn.equals("RET_OK")) {
			} else {
				// Any result other than RET_OK rebuilds the guid to 22 characters. A 16-character
				// guid and a 10-character memberId take the last 6 memberId characters. With an
				// empty or too-short memberId, a fresh UUID is used instead.
				if (!mWorkoutWrapper.memberId.equals("") && (mWorkoutWrapper.memberId.length() >= 22 - mWorkoutWrapper.guid.length())) {
					if (mWorkoutWrapper.guid.length() < 22) {
						int nowlen = mWorkoutWrapper.guid.length();
						int memlen = mWorkoutWrapper.memberId.length();
						int min = 22 - nowlen;
						mWorkoutWrapper.guid = mWorkoutWrapper.guid + mWorkoutWrapper.memberId.substring(memlen - min, memlen);
					} else {
						mWorkoutWrapper.guid = mWorkoutWrapper.guid.substring(0, 22);
					}
				} else {
					mWorkoutWrapper.guid = Utils.getUUID();
				}

			}
			// Runs even when the guid did not change. It moves the tag, photo, workout and
			// track-point rows from olderGuid to the current guid before the points are written.
			changeworkoutGuid(olderGuid);
			writeTrackPointDB(m_nFirstIndexDB, m_nEndIndexDB);

			// 2. check track point is more than 600
			if (bRefresh && !m_bCancelThrad) {
				// The next batch starts at the previous end index, so with 600-point batches the
				// second one begins at 599.
				m_nFirstIndexDB = m_nEndIndexDB;
				bRefresh = trackPointIndex(nEndIndex, bComplete);
			} else {
				return;
			}
		}

		// Status 0 finishes here. Pending transmitted rows are sent on a background thread; with
		// none, the workout is marked complete on the device and the server.
		if (m_nSportStatus == 0) {

			// workout_track_points_transmitted
			Cursor cursor = mDBBean.queryWorkoutTrackPointsTransmitted(mWorkoutWrapper.guid);
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "SPORT_STOP no load count =" + cursor.getCount(), 0, true);
			if (cursor != null && cursor.getCount() > 0) {
				cls_newAddSend();
			} else {
				// No data need upload
				mDBBean.updateWorkoutTrackPointsDBAll(mWorkoutWrapper);
				// 完成
				CLS_workOutAPI i_WorkOut = new CLS_workOutAPI(MySportActivity.getInstance(), null);
				i_WorkOut.cls_setWorkData(mWorkoutWrapper);
				i_WorkOut.cls_sendComplete2();

				mWorkoutsDTO.updateWorkoutSuccess(mWorkoutWrapper, false, MySportActivity.m_strSessionId);
			}
			cursor.close();

			return;
		}

		// 3. update data
		if (uploadUpdateWorkout()) {
			// Each loop round sends one batch and stops at the first one that fails or when the
			// thread is cancelled.
			m_nFirstIndexDB = m_nEndIndexDB;

			while (bRefresh && !m_bCancelThrad) {
				bRefresh = trackPointIndex(nEndIndex, bComplete);

				if (!uploadUpdateWorkout())
					break;

				m_nFirstIndexDB = m_nEndIndexDB;
			}
		}
	}

	private void cls_newAddSend() {
		final CLS_workOutAPI i_WorkOut = new CLS_workOutAPI(MySportActivity.getInstance(), null);
		i_WorkOut.cls_setWorkData(mWorkoutWrapper);

		new Thread() {
			@Override
			public void run() {
				try {
					// Waits one second before sending. An interrupt ends the thread without
					// sending anything.
					Thread.sleep(1000L);
					i_WorkOut.cls_setTrackList(m_TodayTrackList, m_strSessionId);
					i_WorkOut.cls_sendComplete();
				} catch (InterruptedException e) {
				}
			}
		}.start();
	}

	private void changeworkoutGuid(String olderGuid) {
		mDBBean.updateWorkoutTagDB(mWorkoutWrapper.guid, olderGuid, false);
		mDBBean.updateWorkoutPhotosGuidDB(mWorkoutWrapper.guid, olderGuid);
		mDBBean.updateWorkout(mWorkoutWrapper, olderGuid);

		if (m_TodayTrackList.size() > 0) {
			for (int i = 0; i < m_TodayTrackList.size(); i++) {
				m_TodayTrackList.get(i).guid = mWorkoutWrapper.guid;
			}
			mDBBean.updateWorkoutTrackPointsDB(m_TodayTrackList.get(0), olderGuid);
		}
	}

	private boolean uploadUpdateWorkout() {
		boolean i_boolean = false;
		if (m_bCancelThrad)
			return false;

		// Mode 1 marks an update of an existing workout; the add path sets 0.
		m_nWorkoutMode = 1;
		m_bUploadOk = false;

		if (m_nFirstIndexDB < 0 || m_nEndIndexDB < 0) {
			return false;
		}

		i_boolean = mWorkoutsDTO.updateWorkout(mWorkoutWrapper, m_TodayTrackList, m_nFirstIndexDB, m_nEndIndexDB, false, m_strSessionId, -1);

		if (i_boolean) {
			String strReturn = mWorkoutsDTO.getReturnCode();
			if (strReturn.equals("RET_OK"))
				return writeTrackPointDB(m_nFirstIndexDB, m_nEndIndexDB);
		}

		return false;
	}

	private boolean writeTrackPointDB(int nFirstIndexDB, int nEndIndexDB) {
		// m_bUploadOk is cleared before each server call, and only a true value lets rows be
		// written. Rows are written for i in [first, end) and only when end is below the list
		// size. Exceptions are dropped and true is still returned.
		if (!m_bUploadOk)
			return false;

		try {
			if (nEndIndexDB < m_TodayTrackList.size()) {
				for (int i = nFirstIndexDB; i < nEndIndexDB; i++) {
					if (m_TodayTrackList.size() > i)
						mDBBean.updateWorkoutTrackPointsDB(m_TodayTrackList.get(i));
				}
			}
		} catch (Exception e) {
		}

		return true;
	}

	private boolean trackPointIndex(int nEndIndex, boolean bComplete) {
		boolean bOk = false;
		mWorkoutWrapper.isComplete = "N";
		mWorkoutWrapper.isTransmitted = "N";

		// Splits uploads into batches of at most 600 points. With m_nFirstIndexDB 0 and nEndIndex
		// 1000, the end becomes 599 and true is returned so the caller loops again. The flags stay
		// "N" unless this is the last batch of a finished workout.
		if (nEndIndex - m_nFirstIndexDB >= 600) {
			m_nEndIndexDB = m_nFirstIndexDB + 600 - 1;
			bOk = true;
		} else {
			m_nEndIndexDB = nEndIndex;

			if (bComplete) {
				mWorkoutWrapper.isComplete = "Y";
				mWorkoutWrapper.isTransmitted = "Y";
			}
		}

		m_nUploadTrackPointLastIndex = m_nEndIndexDB;
		return bOk;
	}

	protected boolean isIndoorSport() {
		boolean bOk = false;

		// Sport types above 14 count as indoor, except type 21.
		if (mWorkoutWrapper.sportTypeId > 14L && mWorkoutWrapper.sportTypeId != 21L) {
			bOk = true;
		}

		return bOk;
	}

	private int convertDPToPX(int dp) {
		// 160 dpi is the baseline. With m_dpi 320, 5 dp gives 10 px, and integer division
		// truncates. While m_dpi is 0, every result is 0.
		int px = m_dpi * dp / 160;
		return px;
	}

	private void chageBtnLockLayoutParams() {
		Bitmap btnLockBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_btn);

		int btnLockHeight = btnLockBitmap.getScaledHeight(m_dpi);
		int btnLockWidth = btnLockBitmap.getScaledWidth(m_dpi);

		float heightPX = getResources().getDimension(R.dimen.button_height_2);
		// Scales the lock icon to the button_height_2 height while keeping its aspect ratio. A
		// 60x90 scaled bitmap with a 90 px target gives ratio 1.5, so 90x135, truncated to int.
		float btnLockRation = heightPX / btnLockHeight;

		btnLockHeight *= btnLockRation;
		btnLockWidth *= btnLockRation;

		LinearLayout.LayoutParams btnLockLayoutParams = (LinearLayout.LayoutParams) m_btnLock.getLayoutParams();

		if (btnLockLayoutParams == null) {
			int marginPX = convertDPToPX(5);

			btnLockLayoutParams = new LinearLayout.LayoutParams(btnLockWidth, btnLockHeight);
			btnLockLayoutParams.leftMargin = marginPX;
			btnLockLayoutParams.rightMargin = marginPX;
		} else {
			btnLockLayoutParams.height = btnLockHeight;
			btnLockLayoutParams.width = btnLockWidth;
		}

		m_btnLock.setLayoutParams(btnLockLayoutParams);
		// The bitmap is only used for its size, so it is recycled once the sizes are read.
		btnLockBitmap.recycle();
	}

	private void changeLayoutCountdownParams() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_viewCountdown.getLayoutParams();

		if (params != null) {
			int[] btnCountdownCoordinate = new int[2];
			m_btnCountdown.getLocationOnScreen(btnCountdownCoordinate);
			// Centers the countdown view in the gap between the info view and the button. A button
			// at y 800, an info height of 200 and a 400 px countdown give a bottom margin of 100.
			// Screen coordinates are valid only after layout. A gap that is too small leaves the
			// margin untouched.
			int showViewHeightSpace = btnCountdownCoordinate[1] - SportStartActivity.INFO_VIEW_1_HEIGHT;
			int layoutCountdownPX = getResources().getDimensionPixelSize(R.dimen.countdown_dp);

			int marginbottom = (showViewHeightSpace - layoutCountdownPX) / 2;
			if (marginbottom > 0) {
				params.bottomMargin = marginbottom;
				m_viewCountdown.setLayoutParams(params);
			}
		}
	}

	public void setMemberPreferenceQuery(boolean bMemberPreferenceQuery) {
		this.m_bMemberPreferenceQuery = bMemberPreferenceQuery;
	}

	private void setEndDatetime(WorkoutWrapper workoutWrapper) {
		workoutWrapper.lastPauseTime = mWorkoutsDTO.getUtcToISO8601(System.currentTimeMillis());

		long utcStart, utcEnd;
		utcStart = mWorkoutWrapper.startTime;
		utcEnd = System.currentTimeMillis();
		// If the start time lies after the current time, the pause time becomes start plus
		// duration instead of now.
		if (utcStart > utcEnd) {

			workoutWrapper.lastPauseTime = mWorkoutsDTO.getUtcToISO8601(mWorkoutWrapper.duration + utcStart);
		}
	}

	private static HandleBackKeyListener m_hanlBackKeyListener = null;

	public static void setBackPressListener(HandleBackKeyListener listener) {
		m_hanlBackKeyListener = listener;
	}

	public static DBBean mDBBean = null;
	public WorkoutWrapper mWorkoutWrapper;
	private static SportsBankInterface m_SportsBankInterface;

	// The one-argument overload leaves m_SportsBankInterface as it was.
	public static void setBackPressListener(HandleBackKeyListener listener, SportsBankInterface p_SportsBankInterface) {
		m_hanlBackKeyListener = listener;
		m_SportsBankInterface = p_SportsBankInterface;
	}

	public void checkAnimationStatus() {
		int[] i_CoordinatesAd = new int[2];
		// 得到View在螢幕中的絕對座標x,y
		app.getLocationOnScreen(i_CoordinatesAd);
		// An x of 0 is treated as the menu being closed. Code 5 is sent only in that case.
		if (i_CoordinatesAd[0] == 0) {
			m_bMenuOut = false;
		} else {
			m_bMenuOut = true;
		}
		if (m_SportsBankInterface != null) {
			if (m_bMenuOut == false) {
				m_SportsBankInterface.cls_ItfaceSporBank(5, null, null);
			}
		}
	}

	public void getMusicAvailableAPP() {

		// 播放聲音的intent data
		Uri uri = Uri.parse("file://");

		// 播放聲音的intent
		Intent intent = new Intent();

		// 設定intent的資料型別與檔案路徑
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "audio/*");

		// 取出有哪些應用程式可以使用該intent
		PackageManager packaManager = getPackageManager();
		ArrayList<String> tempComparePackageExistArrayList = new ArrayList<String>();
		List<ResolveInfo> resInfo = packaManager.queryIntentActivities(intent, 0);

		// 清除音樂清單，重新進行音樂清單搜尋
		if (m_musicList == null)
			m_musicList = new ArrayList<HashMap<String, Object>>();
		else
			m_musicList.clear();

		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				HashMap<String, Object> musicMap = new HashMap<String, Object>();
				ApplicationInfo applicationInfo;
				try {
					// Only packages with a launch intent are listed, and each package appears once
					// even if several of its activities handle audio. A package that cannot be
					// found is skipped.
					if (packaManager.getLaunchIntentForPackage(info.activityInfo.packageName) != null) {
						// 檢查package name是否已在清單中，已在清單中則略過
						if (tempComparePackageExistArrayList.indexOf(info.activityInfo.packageName) == -1) {
							applicationInfo = packaManager.getApplicationInfo(info.activityInfo.packageName,
									PackageManager.GET_META_DATA);
							// These keys are read back by startMusicApp.
							musicMap.put("APPIcon", packaManager.getApplicationIcon(applicationInfo));
							musicMap.put("APPName", packaManager.getApplicationLabel(applicationInfo));
							musicMap.put("PackageName", info.activityInfo.packageName);
							musicMap.put("ActivityName", info.activityInfo.name);
							tempComparePackageExistArrayList.add(info.activityInfo.packageName);
							m_musicList.add(musicMap);
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
				}

			}

			// 音樂搜尋完畢，清除比對用的arraylist
			tempComparePackageExistArrayList.clear();
		}
	}

	public void createChooseMusicApDialog() {
		MusicAdapter adapter = new MusicAdapter();
		ListView dialogContentListview = (ListView) LayoutInflater.from(this).inflate(R.layout.dialog_music, null);

		// 將音樂清單指派給對話視窗內容的listview
		dialogContentListview.setAdapter(adapter);
		// listview內容點選的監聽器
		dialogContentListview.setOnItemClickListener(musicDialogSelect);

		m_musicChoosedialog = new AlertDialogUtils(this);
		m_musicChoosedialog.setTitle(getString(R.string.dialog_music_choose_title));
		m_musicChoosedialog.setContentView(dialogContentListview);
		m_musicChoosedialog.show();
	}

	public AdapterView.OnItemClickListener musicDialogSelect;

	public void startMusicApp(int position) {
		// 取出音樂程式的package name與聲音的activity name
		HashMap<String, Object> musicAPPInfo = m_musicList.get(position);
		String packageName = (String) musicAPPInfo.get("PackageName");
		PackageManager packageManager = this.getPackageManager();

		try {
			// 啟動音樂程式
			Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
			if (launchIntent != null) {
				launchIntent.setAction(Intent.ACTION_MAIN);
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				// Without a launch intent, the activity name stored for the package is used.
				launchIntent = new Intent();
				String activityName = (String) musicAPPInfo.get("ActivityName");
				launchIntent.setClassName(packageName, activityName);
				launchIntent.setAction(Intent.ACTION_MAIN);
				launchIntent.addCategory(Intent.CATEGORY_HOME);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			startActivity(launchIntent);

		} catch (Exception e) {
			// Any failure to start the chosen app falls back to the default music.
			playDefaultMusic();
		}
	}

}
