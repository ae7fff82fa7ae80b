package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.GpsStatus;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.TimeService;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.view.SportsBank.SportsBankApiInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.TimeZone;

@SuppressLint({"HandlerLeak", "DefaultLocale", "SimpleDateFormat", "Wakelock", "SdCardPath", "InflateParams", "NewApi"})
@TargetApi(11)
public class MySportActivity extends TabActivity implements DBInterfaceBFO, 
														HttpRequestInterfaceBFO, 
														Animation.AnimationListener,
														View.OnClickListener,
														GpsStatus.Listener,
														AntPlusManager.Callbacks,
														AlarmClockInterfaceBFO,
														SportsBankApiInterface, 
														ITF_ActionAdvertising {

	public static String TIME_CHANGED_ACTION = "com.ixvinix.mhealth.activity.TIME_CHANGED_ACTION";

	// 廣播使用
	private Intent timeService;

	public LinkedList<TrackPointsWrapper> m_TodayTrackList;
	public long m_lTotalTime;
	public WorkoutWrapper mWorkoutWrapper;
	private FeedWrapper mFeedWrapper;

	//	播放用
	private SoundManager mSoundManager;
	public LinkedList<HashMap<String, Object>> m_VoiceBroadcastThreadLinkedList;
	private float m_fDistance;
						//Lapcount的時間使用
	private int m_nKmNumber, m_nSelTarget, m_nCountTime;
	private boolean m_bVoiceBroadcast, m_bPlaySoundManager, m_bNotifyShock, m_bNotifyRing, m_bPalyTarget, m_bStartAutoPause;
	
	private int m_nLapCountTime;
	private float m_fLapDistance;

	public void playSoundManager(int nMode, int nValue) {
		// With voice coaching off, every mode is silent.
		if (m_bVoiceBroadcast) {	//	如果有播語音教練
			switch (nMode) {
			case 0:
				mSoundManager.playSound(nValue);
				break;
			case 1:
				mSoundManager.playSoundNoWait(nValue);
				break;
			case 2:
				mSoundManager.playLoopedSound(nValue);
				break;
			case 3:
				mSoundManager.playNumberSound(nValue);
				break;
			case 4:
				// Waits 100 ms before the number clips in modes 4, 6, 7 and 8. This blocks the
				// calling thread, and an interrupt is ignored.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
				mSoundManager.playCalorieSound(nValue);
				break;
			case 5:
				mSoundManager.playTimeSound(nValue);
				break;
			case 6:
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
				mSoundManager.playDistanceSound(nValue);
				break;
			case 7:
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
				mSoundManager.playLapDistanceSound(nValue);
				break;
			case 8:
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
				mSoundManager.playPaceSound(nValue);
				break;
			default:
				break;
			}
		}
	}

	private void playSoundStart() {
		// Clears queued clips so the start announcement is not played behind stale ones.
		clearVoiceBroadcastLinkedList();
		if (m_bVoiceBroadcast) {
			sendEvent("開始運動", "點擊開始運動鍵", "有播放語音教練", 0L);
		} else {
			sendEvent("開始運動", "點擊開始運動鍵", "無播放語音教練", 0L);
		}
		addVoiceBroadcastThread(0, 0);
		createVoiceBroadcastThread();
	}

	private void playSoundResume() {
		addVoiceBroadcastThread(0, 3);
		createVoiceBroadcastThread();
	}

	private void playSoundPause() {
		// Under auto-pause the manual pause clip is skipped; playSoundAutoPause announces that
		// case instead.
		if (!m_bStartAutoPause) {
			addVoiceBroadcastThread(0, 2);
			createVoiceBroadcastThread();
		}
	}

	private void playSoundCountdown(int nCountdownInteger) {
		clearVoiceBroadcastLinkedList();
		addVoiceBroadcastThread(3, nCountdownInteger);
		// Countdowns of 10 or more get one extra clip after the number.
		if (nCountdownInteger >= 10) {
			addVoiceBroadcastThread(0, 9);
		}
		createVoiceBroadcastThread();
	}
	
	public void playSoundAutoPause() {
		addVoiceBroadcastThread(0, 4);
		createVoiceBroadcastThread();
	}

	public void setIsPlaySoundManager(boolean bOpen) {
		m_bPlaySoundManager = bOpen;
	}

	public void setPausePlaySoundManager(float fDistance) {
		// Converts kilometres to metres to match the distances compared in playRunOrWalk, e.g. 2.5
		// becomes 2500.
		m_fDistance = fDistance * 1000;
	}
	
	private void playRunOrWalk(int nTotalDistance) {
		if (m_bPlaySoundManager) {
			if (nTotalDistance >= m_nKmNumber) {
				// Still at 1000 means this is the first mark of the session, so the lap counters
				// start from zero here.
				if(m_nKmNumber == 1000){
					m_nLapCountTime = 0;
					m_fLapDistance = 0;					
					m_nCountTime = 0;
				}
				// Rounds down to the kilometre just reached and sets the next mark one kilometre
				// on, e.g. 2350 m gives 3000. m_nKmNumber - 1000 is the mark that was just passed.
				m_nKmNumber = nTotalDistance / 1000 * 1000 + 1000;
				// No split is announced when the mark just passed equals m_fDistance or twice it.
				// With fDistance 2 from setPausePlaySoundManager, the 2000 m and 4000 m marks stay
				// silent.
				if(m_nKmNumber-1000 != m_fDistance && m_nKmNumber-1000 != 2*m_fDistance){
					// The split is spoken only when nothing else is queued. The next mark has
					// already been advanced, so a skipped kilometre is not announced later.
					if (m_VoiceBroadcastThreadLinkedList.size() <= 0) {
						int nTotalTime = getTimeMeter();
						int nPaceVagTime = getPaceTime(nTotalTime, getDistanceMeter(), mWorkoutWrapper.pausedTime/1000, false);
						// Adds this split's pace to the running time that is spoken as the elapsed
						// time at this mark.
						m_nCountTime = m_nCountTime + nPaceVagTime;
						addVoiceBroadcastThread(0, 5);
						addVoiceBroadcastThread(7, m_nKmNumber-1000);
						addVoiceBroadcastThread(0, 26);
						addVoiceBroadcastThread(5, m_nCountTime);
						addVoiceBroadcastThread(0, 25);
						addVoiceBroadcastThread(8, nPaceVagTime);
						createVoiceBroadcastThread();
					}
				}
			}
		}
	}
	
	public void playTimeTarget(int nTargetTime) {
		if (m_bPalyTarget) {
			m_bPalyTarget = false;
			// The target announcement plays once, because the flag is cleared first. If the queue
			// is busy the announcement is dropped, but m_nSelTarget still records the target type
			// for playTarget.
			if (m_VoiceBroadcastThreadLinkedList.size() > 0) {
				m_nSelTarget = 1;
			} else {
				int nTotalTime = (int)m_lTotalTime/1000;
				int nDistance = getDistanceMeter();
				clearVoiceBroadcastLinkedList();
				addVoiceBroadcastThread(0, 5);
				addVoiceBroadcastThread(5, nTotalTime);
				addVoiceBroadcastThread(0, 26);
				if (!isIndoorSport()) {
					addVoiceBroadcastThread(6, nDistance);
				}
				addVoiceBroadcastThread(0, 27);
				addVoiceBroadcastThread(5, nTargetTime);
				createVoiceBroadcastThread();				
				m_nSelTarget = 1;
			}
		}
	}
	
	public void playDistanceTarget(int nTargetDistance) {
		if (m_bPalyTarget) {
			m_bPalyTarget = false;
			if (m_VoiceBroadcastThreadLinkedList.size() > 0) {
				m_nSelTarget = 0;
			} else {
				int nTotalTime = (int)m_lTotalTime/1000;
				int nDistance = getDistanceMeter();
				clearVoiceBroadcastLinkedList();
				addVoiceBroadcastThread(0, 5);
				addVoiceBroadcastThread(6, nDistance);
				addVoiceBroadcastThread(0, 26);
				addVoiceBroadcastThread(5, nTotalTime);
				addVoiceBroadcastThread(0, 27);
				addVoiceBroadcastThread(6, nTargetDistance);
				createVoiceBroadcastThread();	
				m_nSelTarget = 0;
			}
		}
	}
	
	public void playCaloriesTarget(int nTargetCalories) {
		if (m_bPalyTarget) {
			m_bPalyTarget = false;
			if (m_VoiceBroadcastThreadLinkedList.size() > 0) {
				m_nSelTarget = 2;
			} else {
				int nTotalTime = (int)m_lTotalTime/1000;
				int nCalorie = getCalorie();
				clearVoiceBroadcastLinkedList();
				addVoiceBroadcastThread(0, 28);
				addVoiceBroadcastThread(4, nCalorie);
				addVoiceBroadcastThread(0, 26);
				addVoiceBroadcastThread(5, nTotalTime);
				addVoiceBroadcastThread(0, 27);
				addVoiceBroadcastThread(4, nTargetCalories);
				createVoiceBroadcastThread();
				m_nSelTarget = 2;
			}
		}
	}
	
	// 停止運動
	public void playWorkDone() {
		int nTotalTime = (int)m_lTotalTime/1000;
		int nDistance = getDistanceMeter();
		int nCalorie = getCalorie();
		clearVoiceBroadcastLinkedList();
		addVoiceBroadcastThread(0, 1);
		addVoiceBroadcastThread(0, 5);
		if (!isIndoorSport()) {
			addVoiceBroadcastThread(6, nDistance);
		}
		addVoiceBroadcastThread(5, nTotalTime);
		addVoiceBroadcastThread(4, nCalorie);
		createVoiceBroadcastThread();
	}

	// 目標達成
	public void playTarget() {
		String strValue = getString(R.string.target_ok);
		int nTotalTime = (int)m_lTotalTime/1000;
		int nDistance = getDistanceMeter();
		int nCalorie = getCalorie();
		clearVoiceBroadcastLinkedList();
		addVoiceBroadcastThread(0, 33);
		// 0 is a distance target, 1 a time target and 2 a calorie target, as set by
		// playDistanceTarget, playTimeTarget and playCaloriesTarget. Any other value announces
		// only the opening clip.
		switch (m_nSelTarget) {
		case 0:
			addVoiceBroadcastThread(0, 26);
			addVoiceBroadcastThread(6, nDistance);
			addVoiceBroadcastThread(5, nTotalTime);
			addVoiceBroadcastThread(0, 28);
			addVoiceBroadcastThread(4, nCalorie);
			strValue += getTimeAndDistanceString(nTotalTime, nDistance, false);
			strValue += "，";
			strValue += String.format(getString(R.string.target_ok_3), nCalorie);
			break;
		case 1:
			addVoiceBroadcastThread(0, 26);
			addVoiceBroadcastThread(5, nTotalTime);
			if (!isIndoorSport()) {
				addVoiceBroadcastThread(6, nDistance);
			}
			addVoiceBroadcastThread(0, 28);
			addVoiceBroadcastThread(4, nCalorie);
			strValue += getTimeAndDistanceString(nTotalTime, nDistance, true);
			strValue += "，";
			strValue += String.format(getString(R.string.target_ok_3), nCalorie);
			break;
		case 2:
			addVoiceBroadcastThread(0, 26);
			addVoiceBroadcastThread(4, nCalorie);
			addVoiceBroadcastThread(5, nTotalTime);
			if (!isIndoorSport()) {
				addVoiceBroadcastThread(6, nDistance);
			}
			strValue += String.format(getString(R.string.target_ok_3), nCalorie);
			strValue += getTimeAndDistanceString(nTotalTime, nDistance, true);
			break;
		default:
			break;
		}
		// Reset so that a later call without a new target falls to the default branch.
		m_nSelTarget = -1;
		createVoiceBroadcastThread();
		openAlertDialogTwoBtn(null, strValue, true, false, true);
	}

	/**
	 * 	bTime，為true的話是時間挑戰，
	 * 	為false是距離挑戰。
	 */
	public void playSuccess(boolean bTime) {
		clearVoiceBroadcastLinkedList();
		addVoiceBroadcastThread(0, 1);
		addVoiceBroadcastThread(0, 31);
		playChallenge(bTime);
	}

	/**
	 * 	bTime，為true的話是時間挑戰，
	 * 	為false是距離挑戰。
	 */
	public void playFail(boolean bTime) {
		clearVoiceBroadcastLinkedList();
		addVoiceBroadcastThread(0, 1);
		addVoiceBroadcastThread(0, 30);
		playChallenge(bTime);
	}

	private int nChallengeTime, nChallengeDistance;
	
	private String playChallenge(boolean bTime) {
		String strValue = getString(R.string.challenge_ok);
		// Reports the stored challenge result, not the live workout totals.
		int nTotalTime = nChallengeTime;
		int nDistance = nChallengeDistance;
		if (bTime) {	//	時間挑戰
			addVoiceBroadcastThread(0, 32);
			addVoiceBroadcastThread(5, nTotalTime);
			if (!isIndoorSport()) {
				addVoiceBroadcastThread(6, nDistance);
			}
			strValue += String.format(getString(R.string.challenge_ok_1), getTimeAndDistanceString(nTotalTime, nDistance, bTime));
		} else {	//	距離挑戰
			addVoiceBroadcastThread(0, 29);
			if (!isIndoorSport()) {
				addVoiceBroadcastThread(6, nDistance);
			}
			addVoiceBroadcastThread(5, nTotalTime);
			strValue += String.format(getString(R.string.challenge_ok_2), getTimeAndDistanceString(nTotalTime, nDistance, bTime));
		}
		createVoiceBroadcastThread();
		return strValue;
	}

	// 取得時間與距離字串
	private String getTimeAndDistanceString(int nTime, int nDistance, boolean bFirstTime) {
		// Splits seconds into hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5.
		int nHour = nTime / (60*60);
		int nMinute = (nTime - (nHour*60*60)) / 60;
		int nSecond = nTime - (nHour*60*60) - (nMinute*60);
		// Adds 5 m before converting to kilometres, e.g. 1995 m gives 2.0 and 1234 m gives 1.239.
		float fDistance = (float) (nDistance + 5) / 1000;
		String strValue;
		// The order depends on the challenge type: time first for a time challenge, distance first
		// otherwise. Indoor sports show no distance only when time comes first.
		if (bFirstTime) {
			strValue = String.format(getString(R.string.target_ok_1), nHour, nMinute, nSecond);
			if (!isIndoorSport()) {
				strValue += String.format(getString(R.string.target_ok_2), fDistance);
			}
		} else {
			strValue = String.format(getString(R.string.target_ok_2), fDistance);
			strValue += String.format(getString(R.string.target_ok_1), nHour, nMinute, nSecond);
		}
		return strValue;
	}

	public void vibratorAndRing() {
		// Runs off the calling thread. Any failure in vibrating or ringing is swallowed, so a
		// missing ringtone does not crash the workout.
		new Thread(new Runnable() {
			public void run() {
				try {
					if (m_bNotifyShock) {
						Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						if (vibrator != null) {
							vibrator.vibrate(200);
						}
					}
					if (m_bNotifyRing) {
						Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
						r.play();
					}
				} catch (Exception e) {}
			}
		}).start();
	}

	// 取得距離
	public int getDistanceMeter() {
		int nDistance = 0;
		// An empty track list reports 0.
		if (m_TodayTrackList.size() > 0) {
			nDistance = (int)m_TodayTrackList.getLast().distance;
		}
		return nDistance;
	}

	// 取得時間
	private int getTimeMeter() {
		int nTime = 0;
		if (m_TodayTrackList.size() > 0) {
			nTime = m_TodayTrackList.getLast().duration;
		}

		return nTime;
	}

	public String switchDateTime(String input) {
		String output = "";
		// Parses a UTC timestamp and prints it in the device's default zone. Unparseable input
		// yields an empty string.
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm:ss");
		try {
			Date date = format.parse(input);
			output = displayFormat.format(date);
		} catch (ParseException e) {
		}
		return output;
	}

	public String switchDate(String input) {
		String output = "";
		String format = "";
		SimpleDateFormat currentFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss'Z'");
		currentFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		format = getResources().getString(R.string.tv_workout_format_time_4);
		SimpleDateFormat displayFormat = new SimpleDateFormat(format);
		try {
			Date date = currentFormat.parse(input);
			output = displayFormat.format(date);

		} catch (ParseException e) {
		}
		return output;
	}

	/*
	 * 輸入毫秒時間
	 * 輸出為相對日期字串加上時間
	 */
	public String switchDate(long input) {
		String output = "";
		String format = "";

		// 0 means no timestamp, so an empty string is returned.
		if (input != 0) {
			format = getResources().getString(R.string.tv_format_time_5);
			SimpleDateFormat displayFormat = new SimpleDateFormat(format);
			Date date = new Date();
			date.setTime(input);
			output = displayFormat.format(date);
			output = String.format("%s%s", getDayString(input), output);
		}
		return output;
	}

	// 取得某天
	private String getDayString(long input) {
		String strDay;
		TimeZone tz = TimeZone.getDefault();

		// Whole days since the epoch in local standard time. The difference is 0 for today and 1
		// for yesterday, and larger values print as days ago.
		long today = (System.currentTimeMillis() + tz.getRawOffset()) / 1000 / 3600 / 24;
		long data = (input + tz.getRawOffset()) / 1000 / 3600 / 24;
		long day = today - data;

		if (day == 0) {
			strDay = getString(R.string.tv_today);
		} else if (day == 1) {
			strDay = getString(R.string.tv_yesterday);
		} else {
			strDay = String.format(getString(R.string.tv_days_ago), day);
		}
		return strDay;
	}

	public void setFeedWrapper(FeedWrapper feedWrapper) {
		this.mFeedWrapper = feedWrapper;
	}

	public FeedWrapper getFeedWrapper() {
		return mFeedWrapper;
	}

	//註冊時間變更廣播
	private void registerBroadcastReceiver() {
		// Receives TIME_CHANGED_ACTION broadcasts, which are sent under this class's public action
		// name.
		IntentFilter intentToReceiveFilter = new IntentFilter(MySportActivity.TIME_CHANGED_ACTION);
		this.registerReceiver(timeReceiver, intentToReceiveFilter);
	}

	//新增記時作業
	private void startTimeService() {
		timeService = new Intent(this, TimeService.class);
		startService(timeService);
	}

	private final BroadcastReceiver timeReceiver;

	// Upload method
	private boolean m_bUpLoad;
	public LinkedList<Integer> m_MessageThread;
	private Thread m_ThreadDB;

	public boolean isUpLoad() {
		return m_bUpLoad;
	}

	public void addMessageThread(int nMode) {
		// Ignored until the message queue exists. The upload flag is set before the worker starts,
		// so repeated calls while uploading only enqueue.
		if (m_MessageThread != null) {
			m_MessageThread.add(nMode);
			if (!m_bUpLoad) {
				m_bUpLoad = true;
				startThread();
			}
		}
	}

	private void startThread() {
		// A new worker is started only if none exists or the previous one has finished.
		if (m_ThreadDB == null) {
			cls_threadGo();
		} else {
			if (m_ThreadDB != null) {
				if (!m_ThreadDB.isAlive()) {
					cls_threadGo();
				}
			}
		}
	}
}
