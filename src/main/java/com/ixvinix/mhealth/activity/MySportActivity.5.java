package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.GpsStatus;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import valrario.util.Calorie;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.SportType;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dao.DBBean;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.view.SportsBank.SportsBankApiInterface;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

@SuppressLint({ "HandlerLeak", "DefaultLocale", "SimpleDateFormat",
		"Wakelock", "SdCardPath", "InflateParams", "NewApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MySportActivity extends TabActivity implements DBInterfaceBFO,
		HttpRequestInterfaceBFO, Animation.AnimationListener, View.OnClickListener, GpsStatus.Listener,
		AntPlusManager.Callbacks, AlarmClockInterfaceBFO, SportsBankApiInterface, ITF_ActionAdvertising {

	public static ImageButton m_imageBtnPhoto;
	public static final String IMAGE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "MySport"
			+ File.separator
			+ "Photos";
	public static boolean m_bLoginStatus = false;
	public static DBBean mDBBean = null;
	public static MySportActivity m_instance = null;
	public MemberWrapper mMemberWrapper;
	public SportType mSportType;
	private ImageView m_TextView_personEdit;
	private Tracker m_Tracker;
	private boolean m_bAutoPause;
	private boolean m_bPowerSaving;
	private boolean m_bloadTrackPoint;
	public ImageButton m_imageBtmCalender;
	public ImageButton m_imageBtnMusic;
	private ImageView m_imageViewUserImage;
	private int m_nAlarmClockCount;
	private int m_nTrackPointLastDBIndex;
	View m_sportStatusView;
	private TextView m_tvNickNmae;
	private TextView m_tvFriendInviteUnread;
	private float m_fSpeed;
	public LinkedList<TrackPointsWrapper> m_TodayTrackList;
	private int m_nCurrentTab;
	private TabHost m_tabHost;
	private long m_lCurrentTimeUTC;
	public long m_lTotalTime;
	public int m_nSportStatus;
	private Handler mCountTimerHandler;
	public WorkoutWrapper mWorkoutWrapper;
	public AntPlusManager mAntManager;
	public boolean mEnableHrm;
	public boolean mEnableCombo;
	public boolean mEnableComboBle;
	private int m_nAntBPM;
	private int m_nAntCadence;
	private long m_lCurrentCalorieUTC;
	private int m_nHrmCount;
	private int m_nHrmTotal;
	private int m_nHrmIndex;
	private int m_nCadenceCount;
	private int m_nCadenceTotal;
	private int m_nCadenceIndex;
	private long m_lAutoPauseTime;
	private float m_fCalorie;
	private int m_nHrmSelMode;

	@Override
	public void AlarmClock() {
		m_nAlarmClockCount++;
		if (m_nSportStatus != 0) {
			// This is -1 when the list is empty.
			m_nTrackPointLastDBIndex = m_TodayTrackList.size() - 1;
			insertTrackPointDB();
			everyTimeUpdateWorkout();
			mDBBean.updateWorkout(mWorkoutWrapper);
			if (m_bloadTrackPoint) {
				// Track point messages are posted only when loading is on and power saving is off.
				if (!m_bPowerSaving) {
					addMessageThread(1);
				}
			}
		}
		// Message 8 goes out on every third alarm.
		if (m_nAlarmClockCount >= 3) {
			m_nAlarmClockCount = 0;
			addMessageThread(8);
		}
		countCalorie(true);
	}

	// Synchronized so that adding to m_fCalorie and moving m_lCurrentCalorieUTC happen as one
	// step.
	private synchronized void countCalorie(boolean writeLog) {
		if (m_nSportStatus == 1) {
			// The first interval is measured from the workout start time.
			if (m_lCurrentCalorieUTC == 0) {
				m_lCurrentCalorieUTC = mWorkoutWrapper.startTime;
			}
			// Both timestamps are cut to whole seconds before subtracting, so 125,900 ms minus
			// 120,100 ms counts as 125 - 120 = 5 s, not 5.8 s.
			float fTime = m_lCurrentTimeUTC / 1000
					- m_lCurrentCalorieUTC / 1000;
			// A clock that moved backwards still counts as one second rather than a negative time.
			if (fTime < 0) {
				fTime = 1;
			}
			float tempCalorie;
			// Sport indexes 0, 1 and 6 are rated by average speed; every other sport uses the
			// current speed.
			if (mSportType.getIndex() == 0 || mSportType.getIndex() == 1
					|| mSportType.getIndex() == 6) {
				tempCalorie = Calorie.GetCalorie(mSportType.getId(mSportType.getIndex()),
						getAvgSpeed(), fTime);

			} else {
				tempCalorie = Calorie.GetCalorie(mSportType.getId(mSportType.getIndex()),
						getSpeed(), fTime);
			}
			m_fCalorie += tempCalorie;
			setWorkoutValue(3, (int) m_fCalorie);
		}
		// This runs even when status is not 1, so time spent outside status 1 is never counted
		// into the next calorie interval.
		m_lCurrentCalorieUTC = m_lCurrentTimeUTC;
	}

	public void updateUser(String photoString) {
		if (m_bLoginStatus) {
			m_tvNickNmae.setText(LoginNewActivity.m_strNickName);
			String photoPath = "";
			// An empty photo name falls back to the default icon.
			if (!photoString.equals("")) {
				photoPath = getUserPath(photoString);
				if (photoPath.length() > 0) {
					Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
					if (bitmap != null) {
						m_imageViewUserImage.setImageBitmap(bitmap);
					} else {
						m_imageViewUserImage
								.setImageResource(R.drawable.ic_user);
					}
				} else {
					m_imageViewUserImage.setImageResource(R.drawable.ic_user);
				}
			} else {
				m_imageViewUserImage.setImageResource(R.drawable.ic_user);
			}
		}
	}

	public void setNickName() {
		m_tvNickNmae.setText(LoginNewActivity.m_strNickName);
	}

	public String getUserPath(String photoString) {
		// A .jpg is tried before a .png. An empty string means neither file exists.
		String photoPath = IMAGE_PATH + File.separator + photoString + ".jpg";
		File file = new File(photoPath);

		if (!file.exists()) {
			photoPath = IMAGE_PATH + File.separator + photoString + ".png";
			file = new File(photoPath);
			if (!file.exists()) {
				photoPath = "";
			}
		}
		return photoPath;
	}

	// This nulls the shared static references as well as the instance fields.
	public void clearClassData() {
		m_tabHost = null;
		mCountTimerHandler = null;
		mDBBean = null;
		m_instance = null;
	}

	private void clearTabImage(int nNewTab) {
		if (nNewTab == 2) {
			if (FeedsActivity.getInstance() != null) {
				FeedsActivity.getInstance().clearAllBitmap();
			}
		} else if (nNewTab == 4) {
			if (RoutesActivity.getInstance() != null) {
				RoutesActivity.getInstance().clearBitmap();
			}
		} else if (nNewTab == 5) {
			if (FriendsActivity.getInstance() != null) {
				FriendsActivity.getInstance().clearBitmap();
			}
		} else if (nNewTab == 7) {
			if (NotifyActivity.getInstance() != null) {
				NotifyActivity.getInstance().clearBitmap();
			}
		}
		System.gc();
	}

	private void sendEvent(String category, String action, String label,
			Long val) {
		m_Tracker.send(new HitBuilders.EventBuilder().setCategory(category)
				.setAction(action).setLabel(label).setValue(val).build());
	}

	public void setCurrentTab(int tabId) {

		if (tabId == 0) {
			sendEvent("主選單", "開始", "開始", 0L);
		} else if (tabId == 2) {
			sendEvent("主選單", "消息", "消息", 0L);
		} else if (tabId == 3) {
			sendEvent("主選單", "記錄", "記錄", 0L);
		} else if (tabId == 4) {
			sendEvent("主選單", "路線", "路線", 0L);
		} else if (tabId == 5) {
			sendEvent("主選單", "朋友", "朋友", 0L);
		} else if (tabId == 6) {
			sendEvent("主選單", "設定", "設定", 0L);
		} else if (tabId == 13) {
			sendEvent("主選單", "挑戰", "挑戰", 0L);
		} else if (tabId == 10) {
			sendEvent("主選單", "賽事", "賽事", 0L);
		} else if (tabId == 12) {
			sendEvent("主選單", "個人檔案", "個人檔案", 0L);
		} else if (tabId == 9) {
			sendEvent("主選單", "推薦", "", 0L);
			// The click time on tab 9 is saved in the default time zone as yyyy-MM-dd HH:mm before
			// message 11 is posted.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			df.setTimeZone(TimeZone.getDefault());
			String m_clickMenuArticle = df.format(new Date());
			SharedPreferences settings = getSharedPreferences("System setting",
					MODE_PRIVATE);
			settings.edit()
					.putString("clickarticletime", m_clickMenuArticle)
					.commit();
			addMessageThread(11);
		}
		// Bitmaps are cleared for the tab being entered, and only when it differs from the current
		// one.
		if (tabId >= 2) {
			if (m_nCurrentTab != tabId) {
				clearTabImage(tabId);
			}
		}
		if (m_nCurrentTab == 7 && tabId != 7) {
			checkNotifiesUnreadCount();
		}
		checkLeaveRoute(tabId);
		// The new tab is stored only here. The unread check and checkLeaveRoute above must still
		// see the tab being left.
		m_nCurrentTab = tabId;
		// Only tabs 0 and 1 show the sport status bar.
		if (m_nCurrentTab > 1) {
			m_sportStatusView.setVisibility(View.GONE);
		} else {
			m_sportStatusView.setVisibility(View.VISIBLE);
		}
		if (m_nCurrentTab == 4) {
			if (RoutesActivity.getInstance() != null) {
				RoutesActivity.getInstance().startFirstShowDialog();
			}
		}
		// switchTitleBar reads m_nCurrentTab, so it must run after the tab is stored.
		m_tabHost.setCurrentTab(tabId);
		switchTitleBar();
	}

	private void checkLeaveRoute(int tabId) {

		if (m_nCurrentTab == 4) {
			if (tabId != 4) {
				if (RoutesActivity.getInstance() != null) {
					RoutesActivity.getInstance().routeNeighborClear();
				}
			}
		}
	}

	private void switchTitleBar() {
		// Every call first restores the default bar, then the tab branches below override it.
		findViewById(R.id.RelativeLayout01).setVisibility(View.VISIBLE);
		m_imageBtnPhoto.setVisibility(View.VISIBLE);
		m_imageBtnMusic.setVisibility(View.VISIBLE);
		m_imageBtmCalender.setVisibility(View.GONE);
		m_TextView_personEdit.setVisibility(View.GONE);
		m_imageBtnPhoto.setClickable(true);
		if (m_nCurrentTab != 5) {
			m_tvFriendInviteUnread.setVisibility(View.GONE);
		}
		if (m_nCurrentTab == 0 || m_nCurrentTab == 1) {
			m_imageBtnMusic.setBackgroundResource(R.drawable.icon_music);
			cls_setPotoState(R.drawable.icon_camera_b);
			// While sport status is nonzero, the other camera icon replaces the one set above.
			if (m_nSportStatus != 0) {
				cls_setPotoState(R.drawable.icon_camera);
			}
		} else if (m_nCurrentTab == 3) {
			m_imageBtnMusic.setBackgroundResource(R.drawable.add);
			m_imageBtnPhoto.setBackgroundResource(R.drawable.refresh_u);
			if (WorkoutsActivity.getInstance() != null) {
				if (WorkoutsActivity.getInstance().isHideSynchronouBtn()) {
					m_imageBtnPhoto.setClickable(false);
					m_imageBtnPhoto.setBackgroundResource(R.drawable.refresh_g);
				}
			}
		} else if (m_nCurrentTab == 7) {
			m_imageBtnPhoto.setVisibility(View.GONE);
			m_imageBtnMusic.setVisibility(View.GONE);
		} else if (m_nCurrentTab == 5) {
			m_imageBtnPhoto.setBackgroundResource(R.drawable.new_friends);
			m_imageBtnMusic.setBackgroundResource(R.drawable.search);
		} else if (m_nCurrentTab == 4) {
			m_imageBtnPhoto.setVisibility(View.GONE);
			m_imageBtnMusic.setBackgroundResource(R.drawable.setting);
		} else if (m_nCurrentTab == 2) {
			m_imageBtnPhoto.setVisibility(View.GONE);
			m_imageBtnMusic.setVisibility(View.GONE);
		} else if (m_nCurrentTab == 6) {
			m_imageBtnPhoto.setVisibility(View.GONE);
			m_imageBtnMusic.setVisibility(View.GONE);
		} else if (m_nCurrentTab == 8) {
			m_imageBtnPhoto.setVisibility(View.GONE);
			m_imageBtnMusic.setVisibility(View.GONE);
		} else if (m_nCurrentTab == 9) {
			m_imageBtnPhoto.setVisibility(View.GONE);
			m_imageBtnMusic.setVisibility(View.GONE);
		} else if (m_nCurrentTab == 10 || m_nCurrentTab == 11) {

			m_imageBtnPhoto.setVisibility(View.GONE);
			m_imageBtnMusic.setVisibility(View.GONE);
			m_imageBtmCalender.setBackgroundResource(R.drawable.icon_mycalendar2);
			m_imageBtmCalender.setVisibility(View.VISIBLE);
			// A tag reading "gone" keeps the calendar hidden on tabs 10 and 11.
			if (m_imageBtmCalender.getTag() != null) {
				if (m_imageBtmCalender.getTag().toString().equals("gone")) {
					m_imageBtmCalender.setVisibility(View.GONE);
				} else {
					m_imageBtmCalender.setVisibility(View.VISIBLE);
				}
			} else {
				m_imageBtmCalender.setVisibility(View.VISIBLE);
			}
		} else if (m_nCurrentTab == 12) {

			m_imageBtnPhoto.setVisibility(View.GONE);
			m_imageBtnMusic.setVisibility(View.GONE);
			m_TextView_personEdit.setVisibility(View.VISIBLE);
		} else if (m_nCurrentTab == 13) {
			findViewById(R.id.RelativeLayout01).setVisibility(View.GONE);
			m_imageBtnPhoto.setVisibility(View.GONE);
			m_imageBtnMusic.setVisibility(View.GONE);
		}
	}

	private void playMusic() {
		playDefaultMusic();
	}

	private void playDefaultMusic() {
		// SDK 8 and later look up the music constants by reflection. The player action is tried
		// first, then the music category selector, then the app chooser dialog.
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 8) {
			try {
				String INTENT_ACTION_MUSIC_PLAYER;
				Intent intent;
				Field field = MediaStore.class
						.getDeclaredField("INTENT_ACTION_MUSIC_PLAYER");
				INTENT_ACTION_MUSIC_PLAYER = (String) field.get(null);
				intent = new Intent(INTENT_ACTION_MUSIC_PLAYER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				try {
					String CATEGORY_APP_MUSIC;
					Field field = Intent.class
							.getDeclaredField("CATEGORY_APP_MUSIC");
					CATEGORY_APP_MUSIC = (String) field.get(null);
					Intent intent;
					Method method = Intent.class.getMethod(
							"makeMainSelectorActivity", String.class,
							String.class);
					intent = (Intent) method.invoke(null,
							Intent.ACTION_MAIN, CATEGORY_APP_MUSIC);
					startActivity(intent);
				} catch (Exception ex) {
					// fall back to the app chooser dialog
					showDialog(1);
				}
			}
		} else if (checkAppExist("com.android.music")) {
			Intent intent = new Intent();
			ComponentName comp = new ComponentName("com.android.music",
					"com.android.music.MusicBrowserActivity");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.RUN");
			startActivity(intent);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			final Intent it = new Intent(Intent.ACTION_VIEW);
			// This URI is used only to ask which apps handle audio/mp3; it is never opened.
			Uri uri = Uri.parse("file:///sdcard/song.mp3");
			it.setDataAndType(uri, "audio/mp3");
			final List<ResolveInfo> appList = getPackageManager()
					.queryIntentActivities(it, 0);
			int nAppCount = appList.size();
			String[] items = new String[nAppCount];
			// With no matching app, a toast is shown and a null dialog is returned.
			if (nAppCount == 0) {
				Toast.makeText(this, getString(R.string.err_music), Toast.LENGTH_SHORT).show();
				break;
			}
			for (int i = 0; i < nAppCount; i++) {
				items[i] = appList.get(i).activityInfo.applicationInfo
						.loadLabel(getPackageManager()).toString();
			}
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.select_app_dialog_title))
					.setItems(items, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int position) {
							// position indexes appList, which is in the same order as items.
							String strPackageName = appList.get(position).activityInfo.applicationInfo.packageName;
							// A launch that fails shows the same error toast.
							try {
								Intent it = getPackageManager().getLaunchIntentForPackage(strPackageName);
								startActivity(it);
							} catch (Exception e) {
								Toast.makeText(MySportActivity.this, getString(R.string.err_music), Toast.LENGTH_SHORT).show();
							}
						}
					}).create();
			break;
		}
		return dialog;
	}

	/**
	 * 檢查是否已有安裝此程式
	 */
	private boolean checkAppExist(String packageName) {
		// A null or empty name counts as not installed.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@SuppressLint("DefaultLocale")
	public static String getTime() {
		Calendar c = Calendar.getInstance();
		String strDateTime = "";
		// Fields are not zero-padded, so the length of the string varies.
		strDateTime = String.format("%d%d%d_%d%d%d", c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, // 月份加1 回傳值為0~11 所以顯示月份要加1
				c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), // 型態為
																	// 24小時
				c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
		return strDateTime;
	}

	public int getCurrentTime(int dataType) {
		// For example, 3,725,000 ms is 3725 s, which gives 1 h, 2 min and 5 s. An unknown dataType
		// returns 0.
		int nTime = (int) (m_lTotalTime / 1000);
		int nData = 0;
		if (dataType == 0) {
			nData = nTime / 3600;
		} else if (dataType == 1) {
			nData = (nTime % 3600) / 60;
		} else if (dataType == 2) {
			nData = nTime % 60;
		}
		return nData;
	}

	public double getTotalDistance() {
		double distance;
		if (m_TodayTrackList.size() == 0) {
			distance = 0;
		} else {
			// The last point's distance, in metres, is taken as the total. Each call also passes
			// it to playRunOrWalk.
			distance = ((double) (m_TodayTrackList.getLast().distance) / 1000);
			playRunOrWalk((int) m_TodayTrackList.getLast().distance);
		}
		return distance;
	}

	public float getSpeed() {
		float fSpeed = getAntSpeed();
		// -1 means no ANT speed, so the last known speed is kept.
		if (fSpeed != -1) {
			m_fSpeed = fSpeed;
		}
		if (m_bAutoPause) {
			// Moving faster than 1 km/h resets the auto-pause timer.
			if (m_fSpeed > 1) {
				m_lAutoPauseTime = 0;
			}
		}
		return m_fSpeed;
	}

	public float getAvgSpeed() {
		float fAvgSpeed = 0;
		if (m_lTotalTime != 0) {
			// Kilometres divided by hours. For example, 5 km over 1,800,000 ms is 0.5 h, which
			// gives 10 km/h.
			fAvgSpeed = ((float) (getTotalDistance() / ((float) m_lTotalTime / 3600 / 1000)));
		}
		return fAvgSpeed;
	}

	public int getCalorie() {
		return (int) m_fCalorie;
	}

	public int getAntBPM() {
		int nAntBPM = 0;
		// ANT channel 0 is read only when the HRM is enabled and mode 0 is selected. Otherwise the
		// Bluetooth value is used.
		if (mEnableHrm && m_nHrmSelMode == 0) {
			AntPlusManager.ChannelStates channelStates = getChannelState((byte) 0);
			if (channelStates == AntPlusManager.ChannelStates.TRACKING_DATA) {
				if (mAntManager != null) {
					m_nAntBPM = mAntManager.getBPM();
					nAntBPM = m_nAntBPM;
				}
			} else {
				nAntBPM = 0;
			}
		} else {
			// "--" means no Bluetooth reading. Any other text must be a decimal integer or
			// Integer.valueOf throws.
			if (!getBTHeart().equals("--")) {
				nAntBPM = Integer.valueOf(getBTHeart());
			}
		}
		return nAntBPM;
	}

	public int getAvgAntBPM() {
		int nAvgBPM = 0;
		int nSize = m_TodayTrackList.size();
		// Only points added since the last call are scanned, and the count and total carry over
		// between calls. Zero readings are left out. Integer division truncates, so 301 over 2
		// gives 150.
		for (int i = m_nHrmIndex; i < nSize; i++) {
			if (m_TodayTrackList.get(i).hrm > 0) {
				m_nHrmCount++;
				m_nHrmTotal += m_TodayTrackList.get(i).hrm;
			}
		}
		m_nHrmIndex = nSize;
		if (m_nHrmCount > 0) {
			nAvgBPM = m_nHrmTotal / m_nHrmCount;
		}
		return nAvgBPM;
	}

	public float getPace() {
		float velocity = 0;
		if (getSpeed() > 0) {
			// Minutes per kilometre: 12 km/h gives 5 min/km. It is capped at 60 and reported as 0
			// below 1 km/h.
			velocity = 60 / (getSpeed());
		}

		if (velocity > 60) {
			velocity = 60f;
		}
		if (getSpeed() < 1) {
			velocity = 0;
		}
		return velocity;
	}

	public float getAvgPace() {
		float tempSpeed = getAvgSpeed();
		float velocity = 0;
		// Below 0.1 km/h no pace is reported.
		if (tempSpeed < 0.1) {
			return 0;
		} else {
			velocity = 60 / (tempSpeed);
		}

		if (velocity > 60) {
			velocity = 60f;
		}
		return velocity;
	}

	public int getAntCadence() {
		// -1 means no cadence. The BLE branch replaces it only with a positive value.
		int nAntCadence = -1;
		if (mEnableCombo) {
			AntPlusManager.ChannelStates channelStates = getChannelState((byte) 1);
			if (channelStates == AntPlusManager.ChannelStates.TRACKING_DATA) {
				nAntCadence = m_nAntCadence;
			} else {
				nAntCadence = -1;
			}
		}

		if (mEnableComboBle) {
			if (m_nAntCadence > 0) {
				nAntCadence = m_nAntCadence;
			}
		}
		return nAntCadence;
	}

	public int getAvgAntCadence() {
		int nAvgCadence = 0;
		int nSize = m_TodayTrackList.size();
		// Same incremental scan as the heart rate average, with zero cadence left out.
		for (int i = m_nCadenceIndex; i < nSize; i++) {
			if (m_TodayTrackList.get(i).cad > 0) {
				m_nCadenceCount++;
				m_nCadenceTotal += m_TodayTrackList.get(i).cad;
			}
		}
		m_nCadenceIndex = nSize;
		if (m_nCadenceCount > 0) {
			nAvgCadence = m_nCadenceTotal / m_nCadenceCount;
		}
		return nAvgCadence;
	}

	public int getFoodtNumber() {
		// Metres divided by step length, truncated: 1.5 km with 0.75 m steps gives 2000.
		return (int) ((getTotalDistance() * 1000) / mMemberWrapper
				.getStepDistance());
	}
}
