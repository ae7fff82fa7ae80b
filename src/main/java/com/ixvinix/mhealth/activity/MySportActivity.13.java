package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.GpsStatus;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.TextView;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.BleManager;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.ixvinix.mhealth.heart.bluetooth.B_SensorManager;
import com.ixvinix.mhealth.wrapper.SmartsignWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.view.SportsBank.SportsBankApiInterface;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Tab host for a workout. It keeps ANT channels 0 (HRM) and 1 (combo), BLE ids on channels 2 and
 * 3, a Bluetooth heart sensor polled by timer, workout and track privacy, and the challenge
 * result.
 */
@SuppressLint({"HandlerLeak", "DefaultLocale", "SimpleDateFormat", "Wakelock", "SdCardPath", "InflateParams", "NewApi"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MySportActivity extends TabActivity implements DBInterfaceBFO, HttpRequestInterfaceBFO, Animation.AnimationListener, View.OnClickListener, GpsStatus.Listener, AntPlusManager.Callbacks, AlarmClockInterfaceBFO, SportsBankApiInterface, ITF_ActionAdvertising {

    // Cached table indexed by enum ordinal. The switch labels 1 to 6 below are entries of this
    // table, not ordinals, so adding or reordering ChannelStates changes which label fires.
    private static int[] $SWITCH_TABLE$com$ixvinix$mhealth$AntPlusManager$ChannelStates;

    private TextView m_tvTitle;
    public static ImageButton m_imageBtnPhoto;

    private boolean m_bClickStopSportBtn;

    public LinkedList<TrackPointsWrapper> m_SelectRouteTrackList;
    public LinkedList<SmartsignWrapper> mSmartsignList;
    public long m_lTotalTime;
    public int m_nSportStatus;
    private int m_nSatelliteCount;
    public WorkoutWrapper mWorkoutWrapper;
    public AntPlusManager  mAntManager;           // ANT Manager to control all ANT processes
    public boolean         mBoundAnt;             // Control ANT service binding
    public boolean         mEnableHrm;            // Control HRM processes
    public boolean         mEnableCombo;          // Control Combo processes
    public BleManager  	   mBleManager;           // BLE Manager to control all BLE processes
    private boolean        mBoundBle;             // Control BLE service binding
    public int			   m_nWheelSize;          // User selected wheel size
    private int            m_nAntBPM;             // Temporary store of heart rate BPM
    private int            m_nAntBPMPre;
    private float          m_fAntSpeed;           // Temporary store of wheel speed
    private int            m_nAntRPMPre;          // Temporary store of rotation rate of pedal
    private int            m_nAntCadence;
    public SettingHrmActivity mSettingHrm;
    private boolean        m_bCountdown;
    private Handler        handler;
    private int            m_nLapCountTime;

    public boolean openAntChannel(byte channel) {
		boolean bOpen = true;
		// If not yet bound this only starts binding and still returns true; no channel opens on
		// this call.
		if (mBoundAnt == false) bindAntService();
		else if (mAntManager == null) bOpen = false;
		else {

			// Determine if we need to reset all channels
			// Only reset the device when all channels are closed
			boolean bReset = !mAntManager.isChannelOpen((byte) 0);
			// A reset is requested only when both channels were closed before this open.
			if (bReset) bReset = !mAntManager.isChannelOpen((byte) 1);

			// Open the appropriate enabled channels
			if (channel == 0){
				if (mEnableHrm) {
					if (!mAntManager.isChannelOpen((byte) 0))
						mAntManager.openChannel((byte) 0, bReset);
				}
			} else if (channel == 1) {
				if (mEnableCombo) {
					if (!mAntManager.isChannelOpen((byte) 1))
						mAntManager.openChannel((byte) 1, bReset);
				}
			}

			// If reset has been required, ask the service to perform it
			if (bReset)mAntManager.requestReset();
		}
		return bOpen;
	}

    /*Bluetooth*/
    public boolean openBleChannel() {
		boolean bOpen = true;
		if (mBoundBle == false) bindBleService();
		else if (mBleManager == null) bOpen = false;
		return bOpen;
	}

    public void closeBleChannel() {
	}

	public void closeAntChannel(byte channel) {
		if (mAntManager != null) {
			if (channel == 0) {
				if (mAntManager.isChannelOpen((byte) 0))
					mAntManager.closeChannel((byte) 0);
			} else if (channel == 1) {
				if (mAntManager.isChannelOpen((byte) 1))
					mAntManager.closeChannel((byte) 1);
			}
		}
	}

	// Function to save settings
	private void saveAntSettings() {
		SharedPreferences settings = getSharedPreferences("System setting", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("EnableHrm", mEnableHrm);
		editor.putBoolean("EnableCombo", mEnableCombo);
		editor.putInt("WheelSize", m_nWheelSize);
		editor.putInt("Select_Mode", m_nHrmSelMode);
		editor.commit();
	}

	// Function to load settings
	private void loadAntSettings() {
		SharedPreferences settings = getSharedPreferences("System setting", MODE_PRIVATE);
		mEnableHrm = settings.getBoolean("EnableHrm", false);
		mEnableCombo = settings.getBoolean("EnableCombo", false);
		setWheelSize(settings.getInt("WheelSize", 2096));
		m_nHrmSelMode = settings.getInt("Select_Mode", 0);
	}

	private void saveAntState() {
		SharedPreferences settings = getSharedPreferences("System setting", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// mAntManager must be non-null here and in loadConfiguration.
		editor.putInt("DeviceNumberHRM", mAntManager.getDeviceNumberHRM());
		editor.putInt("DeviceNumberSDM", mAntManager.getDeviceNumberSDM());
		editor.putInt("ProximityThreshold", mAntManager.getProximityThreshold());
		editor.putInt("BufferThreshold", mAntManager.getBufferThreshold());
		editor.commit();
	}

	private void loadConfiguration() {
		SharedPreferences settings = getSharedPreferences("System setting", MODE_PRIVATE);
		// Stored ints are narrowed by cast, so out-of-range values wrap.
		mAntManager.setDeviceNumberHRM((short)settings.getInt("DeviceNumberHRM", 0));
		mAntManager.setDeviceNumberSDM((short)settings.getInt("DeviceNumberSDM", 0));
		mAntManager.setProximityThreshold((byte)settings.getInt("ProximityThreshold", 7));
		mAntManager.setBufferThreshold((short)settings.getInt("BufferThreshold", 0));
	}

    // Returns 0 unless the channel is tracking data.
    public short getAntDeviceId(byte channel) {
    	short id = 0;
    	if (mAntManager != null) {
	    	if (channel == 0) {
	    		AntPlusManager.ChannelStates state = mAntManager.getHrmState();
	    		if (state == AntPlusManager.ChannelStates.TRACKING_DATA)
	    			id = mAntManager.getDeviceNumberHRM();
	    	} else if (channel == 1) {
	    		AntPlusManager.ChannelStates state = mAntManager.getComboState();
	    		if (state == AntPlusManager.ChannelStates.TRACKING_DATA)
	    			id = mAntManager.getDeviceNumberSDM();
	    	}
    	}
    	return id;
    }

    // Empty string for channels other than 2 and 3, or with no BLE manager.
    public String getBleDeviceId(byte channel) {
    	String reStrid = "";
    	if (mBleManager != null) {
	    	if (channel == 2) {
	    		reStrid = mBleManager.getDeviceNumberHRM_BLE();
	    	} else if (channel == 3) {
	    		reStrid = mBleManager.getDeviceNumberCSC_BLE();
	    	}
    	}
    	return reStrid;
    }

    // With no manager this only binds and reports the current bound flag. Otherwise it closes the
    // channel, clears its device number and reopens.
    public boolean scanOpenAntChannel(byte channel) {
    	boolean bBound;
		if (mAntManager == null) {
			bindAntService();
			bBound = mBoundAnt;
		} else {
			closeAntChannel(channel);
			if (channel == 0) mAntManager.setDeviceNumberHRM((short)0);
			else if (channel == 1) mAntManager.setDeviceNumberSDM((short)0);
			bBound = openAntChannel(channel);
		}
		return bBound;
	}

    public AntPlusManager.ChannelStates getChannelState(byte channel) {
    	AntPlusManager.ChannelStates state = AntPlusManager.ChannelStates.CLOSED;
    	if (mAntManager == null) state = AntPlusManager.ChannelStates.CLOSED;
    	else {
    		// Any channel other than 1 reports the HRM state.
    		if (channel == 1) state = mAntManager.getComboState();
    		else state = mAntManager.getHrmState();
    	}
    	return state;
    }

	@Override
	public void errorCallback() {
		setDisplay(false);
	}

	@Override
	public void notifyAntStateChanged() {
    	drawWindow();
    }

	@Override
	public void notifyChannelStateChanged(byte channel) {
    	drawChannel(channel);
    }

	@Override
	public void notifyChannelDataChanged(byte channel) {
    	drawChannelData(channel);
    }

	// Clear the channel states when ANT is not available
    private void setDisplay(boolean pVisible) {

		// Only hiding has an effect; it needs a non-null mAntManager, including on the
		// errorCallback path.
		if (!pVisible) {
            mAntManager.clearChannelStates();
		}
	}

	// Redraw the channels according to the current ANT state
	private void drawWindow() {
		boolean showChannels = mAntManager.checkAntState();

		setDisplay(showChannels);

		// If ANT is available, draw the channels
		if (showChannels) {
			drawChannel((byte) 0);
			drawChannel((byte) 1);
		}

		// Update the settings screen
		if (mSettingHrm != null) {
			mSettingHrm.drawWindow(showChannels);
		}
	}

	// Report the channel state and redraw the channel
	private void drawChannel(byte channel) {
		switch (channel) {
		case 0:
			switch($SWITCH_TABLE$com$ixvinix$mhealth$AntPlusManager$ChannelStates()[mAntManager.getHrmState().ordinal()]) {
				case 6:
					ShowMessageBFO.showToastMessage(this, getString(R.string.hrm_offline));
					break;
				default:
					break;
			}
			break;
		case 1:
			switch($SWITCH_TABLE$com$ixvinix$mhealth$AntPlusManager$ChannelStates()[mAntManager.getComboState().ordinal()]) {
				case 6:
					ShowMessageBFO.showToastMessage(this, getString(R.string.combo_offline));
					break;
				default:
					break;
			}
			break;
		default:
			break;
		}

		if (mSettingHrm != null) mSettingHrm.drawChannel(mAntManager, channel);

		// Ensure the channel data is also drawn as appropriate
		drawChannelData(channel);
	}

	// Times are in seconds. While m_nSportStatus is 1 this only stamps the time. Otherwise a
	// stamped time throttles updates: calls at 100 s and 150 s skip the second update, because 50
	// is inside ±1000. The stamp is refreshed on every throttled call, so steady calls keep
	// skipping. With no stamp, every call updates.
	private void setAntBPM() {
			long lCurrentTime = System.currentTimeMillis()/1000;
			if (m_nSportStatus == 1) {
				m_lBPMTime = lCurrentTime;
			} else {
				if (m_lBPMTime != 0) {
					long lTime = lCurrentTime - m_lBPMTime;
					m_lBPMTime = lCurrentTime;
					if (lTime < 1000 && lTime > -1000) {
						return;
					}
				}

				updateHrmInfoBox();
			}
	}

	private void drawChannelData(byte channel) {
		if (mSettingHrm != null) mSettingHrm.drawChannelData(mAntManager, channel);

		// Based on the channel state set the appropriate data values
		switch (channel) {
		case 0:
			switch($SWITCH_TABLE$com$ixvinix$mhealth$AntPlusManager$ChannelStates()[mAntManager.getHrmState().ordinal()]) {
			case 1:
			case 2:
			case 3:
			case 6:
				m_nAntBPM = 0;
				m_nAntBPMPre = 0;
				setAntBPM();
				break;
			case 4:
			case 5:
				if (m_nSportStatus != 1) {
					// The change test runs before the new BPM is fetched, so a new reading is
					// acted on one callback after it arrives.
					if (m_nAntBPM != m_nAntBPMPre) {
						setAntBPM();
						m_nAntBPMPre = m_nAntBPM;
					}
					m_nAntBPM = mAntManager.getBPM();
				}
				break;
			default:
				break;
			}
			break;
		case 1:
			switch($SWITCH_TABLE$com$ixvinix$mhealth$AntPlusManager$ChannelStates()[mAntManager.getComboState().ordinal()]) {
			case 1:
			case 2:
			case 3:
			case 6:
			{
				// -1 marks speed and cadence as unavailable; 0 would read as standing still.
				m_fAntSpeed = -1.0f;
				m_nAntCadence = -1;
			}
				break;
			case 4:
			case 5:
				{
				m_fAntSpeed = mAntManager.getSpeed();
				m_nAntCadence = (int)mAntManager.getCadence();
				// A tracking combo sensor turns the flag on in memory only; it is persisted only
				// when saveAntSettings runs.
				mEnableCombo = true;
				if (m_nSportStatus != 1) {
					if (m_nAntCadence != m_nAntRPMPre) {
						// Message 2 is sent only when cadence changes and status is not 1.
						handler.sendEmptyMessage(2);
						m_nAntRPMPre = m_nAntCadence;
					}
				}
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	public void setSportModeInitial() {
		if (SportStartActivity.getInstance() != null) {
			int nSportModeSel = SportStartActivity.getInstance().getSelSportMode();
			// Mode 0 leaves the route and markers untouched.
			if (nSportModeSel != 0) {
				updateSportMode();
				SportStartActivity.getInstance().setShowSportType();
				if (m_SelectRouteTrackList != null) {
					m_SelectRouteTrackList.clear();
				}

				if (mSmartsignList != null) {
					// Markers are removed from the map before the list is cleared, or they would
					// stay drawn with no reference.
					for (int i = 0; i < mSmartsignList.size(); i++) {
						if (mSmartsignList.get(i).marker != null)
							mSmartsignList.get(i).marker.remove();
					}
					mSmartsignList.clear();
				}

				if (SportMapActivity.getInstance() != null) {
					SportMapActivity.getInstance().clearSelRoute();
				}
			}
		}
	}

	public void clearRoute() {
		if (m_SelectRouteTrackList != null) {
			m_SelectRouteTrackList.clear();
		}

		if (mSmartsignList != null) {
			for (int i = 0; i < mSmartsignList.size(); i++) {
				if (mSmartsignList.get(i).marker != null)
					mSmartsignList.get(i).marker.remove();
			}
			mSmartsignList.clear();
		}
	}

	public void updateSportMode() {
		SharedPreferences settings = getSharedPreferences("Sport_Type_PREF", MODE_PRIVATE);
		settings.edit().putString("sport mode", this.getString(R.string.sport_mode_1)).commit();
	}

	public void updateNotifyTitleBar(int UnreadCount) {
		String strTitle = getString(R.string.user_notification);

		// The count is appended only when positive.
		if (UnreadCount > 0)
			strTitle = strTitle + " (" + String.valueOf(UnreadCount) + ")";
		m_tvTitle.setText(strTitle);

		updateMeunUnreadIcon(UnreadCount);
	}

	public boolean serviceExists(Context context, String ServiceClassName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 40 running services are checked; one beyond that reads as absent.
		List<ActivityManager.RunningServiceInfo> mServiceList = manager.getRunningServices(40);
		boolean myServiceExists = DetermineServerStatus(mServiceList, ServiceClassName);
		return myServiceExists;
	}

	private boolean DetermineServerStatus(List<ActivityManager.RunningServiceInfo> mServiceList, String className) {
		for (int i = 0; i < mServiceList.size(); i++) {
			if (className.equals(mServiceList.get(i).service.getClassName()) == true) {
				return true;
			}
		}
		return false;
	}

	public void stopCountdown() {
		if (m_bCountdown)
			stopCountdownTimer();
	}

	public boolean isClickStopSportBtn() {
		return m_bClickStopSportBtn;
	}

	public void clearRouteIdPre() {
		SharedPreferences settings = getSharedPreferences("Target_PREF", MODE_PRIVATE);
		settings.edit().putString("Target Route id", "").commit();
	}

	public boolean isCountdown() {
		return m_bCountdown;
	}

	public String getWorkoutPrivacy() {
		String strWorkoutPrivacy;
		if ((int) mWorkoutWrapper.sportTypeId == 7 || (int) mWorkoutWrapper.sportTypeId == 10) {
			strWorkoutPrivacy = getWorkoutSummary1();
		} else {
			strWorkoutPrivacy = getWorkoutSummary2();
		}
		return strWorkoutPrivacy;
	}

	// Rules: "S" on the workout always wins. Workout "F" with GPX "P" gives "F". Anything else
	// takes the GPX value. Returns "" if either value is null.
	public String getTrackPrivacy() {
		String strTrackPrivacy = "";
		String strWorkoutPrivacy = getWorkoutPrivacy();
		String strWorkoutGPX = getWorkoutGPX();
		if (strWorkoutPrivacy != null && strWorkoutGPX != null) {
			if (strWorkoutPrivacy.equals("S")) {
				strTrackPrivacy = "S";
			} else if (strWorkoutPrivacy.equals("F") && strWorkoutGPX.equals("P")) {
				strTrackPrivacy = "F";
			} else {
				strTrackPrivacy = strWorkoutGPX;
			}
		}
		return strTrackPrivacy;
	}

	// Synchronized so fields 18 and 19 are written as a pair against other synchronized calls on
	// this activity.
	private synchronized void updatePrivacy() {
		setWorkoutValue(18, getWorkoutPrivacy());
		setWorkoutValue(19, getTrackPrivacy());
	}

	// Bluetooth
	private B_SensorManager m_B_SensorManager;
	private Timer m_timer;
	private TimerTask m_timertask;

    private String m_strBTConnectionstate;
    private String m_strBTHeart;
    private ArrayList<String[]> m_deviceList;
    private ArrayList<String> m_spinnerdata = new ArrayList<String>();

    public ArrayList<String> getBTDevice()
    {
    	// Each entry is {name, value}. getDeviceSelection and setDeviceSelection read this list,
    	// so this must run first.
    	m_deviceList = m_B_SensorManager.getSensorTypeMessage();
    	m_spinnerdata.clear();
    	for (int i=0;i < m_deviceList.size(); i++)
    		m_spinnerdata.add(m_deviceList.get(i)[0]);
    	return m_spinnerdata;
    }

    public int getDeviceSelection() {
    	String[] data = m_B_SensorManager.getDeviceData();		// Device name
    	int nSel = 0;
    	// No match returns 0, the same as the first entry.
    	for (int i=0;i < m_deviceList.size(); i++) {
    		if (data[0] != null && data[0].equals(m_deviceList.get(i)[0])) {
    			nSel = i;
    			break;
    		}
    	}
    	return nSel;
    }

    public String getBTDeviceName() {
    	String[] data = m_B_SensorManager.getDeviceData();		// Device name
    	String name = "";
    	if (data != null) name = data[0];
    	return name;
    }

    public void setDeviceSelection(int position) {
    	m_B_SensorManager.setDeviceData(m_deviceList.get(position)[0], m_deviceList.get(position)[1]);
    }

    public String getBTConnectionstate()
    {
    	return m_strBTConnectionstate;
    }

    public String getBTHeart()
    {
    	return m_strBTHeart;
    }

    public void startBTConnection()
    {
    	m_B_SensorManager.start();
    	startUpdateTimer();
    }

    public void endBTConnection()
    {
    	if (m_B_SensorManager != null)
    	{
    		m_B_SensorManager.stop();
    		stopUpdateTimmer();
    		m_strBTConnectionstate = "";
      		// "--" is the heart value shown while disconnected.
      		m_strBTHeart = "--";
    	}
    }

    private void stopUpdateTimmer()
    {
    	// Both must be set to cancel; nulling them lets startUpdateTimer build fresh ones.
    	if ((m_timer != null) && (m_timertask != null))
    	{
    		m_timer.cancel();
    		m_timertask.cancel();

    		m_timer = null;
    		m_timertask = null;
    	}

    }

    private void startUpdateTimer()
    {
    	// A cancelled java.util.Timer or TimerTask cannot be scheduled again, so both are always
    	// recreated.
    	stopUpdateTimmer();
    	if (m_timer == null)
    	{
    		m_timer = new Timer();
    		m_timertask = new TimerTask() {

    			@Override
    			public void run() {
    				handler.sendEmptyMessage(0);
    			}
    		};
    	}
    // Posts message 0 every 2 s after a 2 s delay.
    m_timer.schedule(m_timertask, 2000, 2000);
    }

    private int m_nHrmSelMode;
    public void setHrmSelMode(int nHrmSelMode) {
    	m_nHrmSelMode = nHrmSelMode;
    	setSensorType();
	}

	public int getHrmSelMode() {
	 	return m_nHrmSelMode;
	}

	public void setSensorType() {
		String strType = "";
		// Modes 0 and 2 pick the same type; any other mode passes an empty string.
		if (m_nHrmSelMode == 0) strType = "Polar";
		else if (m_nHrmSelMode == 1) strType = "Zephyr";
		else if (m_nHrmSelMode == 2) strType = "Polar";
		m_B_SensorManager.setSensorType(strType);
	}

    private int nChallengeTime;
    private int nChallengeDistance;

    // The target distance is stored in km and compared in meters: 5.2 becomes 5200. Defaults are
    // 1000 m and 1800 s. Titles other than the two below do nothing. The target route id is
    // cleared on every call.
    public void isPlayChallenge(boolean bWorkoutDone) {
		SharedPreferences settings = getSharedPreferences("Target_PREF", MODE_PRIVATE);
		String strTitle = settings.getString("Target Item Title", "");
		settings.edit().putString("Target Route id", "").commit();
		int	nDistance = (int) (settings.getFloat("Target Best Distance", 1) * 1000);
		int nTime = settings.getInt("Target Best Time", 1800);
		if (strTitle.equals("Target Best Time")) {
			// Best-time success needs both more distance than the target and less time. Otherwise
			// the current totals are captured, then failure plays.
			if (nChallengeDistance > nDistance) {
				if (nChallengeTime < nTime) {
					playSuccess(true);
					return;
				}
			} else {
				getChallengeData();
			}
			playFail(true);
		} else if (strTitle.equals("Target Best Distance")) {
			// A nonzero target time that is already beaten refreshes the totals and fails. Success
			// otherwise depends only on reaching the distance.
			if (nTime != 0 && nChallengeTime < nTime) {
				getChallengeData();
			} else {
				if (nChallengeDistance >= nDistance) {
					playSuccess(false);
					return;
				}
				if (nTime == 0) {
					getChallengeData();
				}
			}
			playFail(false);
		}
	}

	public int getSatelliteCount() {
		return m_nSatelliteCount;
	}

	public void showPhotoBtn() {
		m_imageBtnPhoto.setClickable(true);
		// The background change is queued on the view, while clickability and visibility change at
		// once.
		m_imageBtnPhoto.post(new Runnable() {
			@Override
			public void run() {
				m_imageBtnPhoto.setBackgroundResource(R.drawable.refresh_u);
			}
		});

		m_imageBtnPhoto.setVisibility(View.VISIBLE);
	}

	// Visibility is left as is; the button only greys out.
	public void hidePhotoBtn() {
		m_imageBtnPhoto.setClickable(false);
		m_imageBtnPhoto.post(new Runnable() {
			@Override
			public void run() {
				m_imageBtnPhoto.setBackgroundResource(R.drawable.refresh_g);
			}
		});
	}

	public void showPhotoBtnByReflash() {
		m_imageBtnPhoto.setClickable(true);
		m_imageBtnPhoto.setBackgroundResource(R.drawable.refresh_u);
		m_imageBtnPhoto.setVisibility(View.VISIBLE);
	}

	private long m_lBPMTime;

	public void getChallengeData() {
		// The cast binds before /1000, so 125400 ms gives 125 s. Totals beyond int range overflow
		// before dividing.
		nChallengeTime = (int)m_lTotalTime/1000;
		nChallengeDistance = getDistanceMeter();
	}

	private float m_fLapDistance;

	// Splits the distance since the last lap into per-km pace. Example: duration 600, no earlier
	// lap, 2000 m, no pause gives nTime 300 s/km and nKm 2. That returns 600, and m_fLapDistance
	// becomes 2. If nDistance equals the last lap distance, the float division yields infinity or
	// NaN, which the cast turns into Integer.MAX_VALUE or 0.
	private int getPaceTime(int nDuration, double nDistance, int nLapPauseTime, boolean bLastCount) {
		// The cast applies before the division, so 2500 m gives 2.
		int nKm = (int) nDistance / 1000;
		if (bLastCount == true && nDistance % 1000 != 0)
			nKm++;
		int nTime = (int) (((float) (nDuration - m_nLapCountTime)) / (float) (nDistance - 1000 * m_fLapDistance) * 1000);
		int nPaceTime = 0;
		if (bLastCount)
		{
			nPaceTime = nDuration - m_nLapCountTime - nLapPauseTime;
			m_nLapCountTime = nDuration - nLapPauseTime;
		}
		else
		{
			nPaceTime = nTime - nLapPauseTime + (int) (nKm - m_fLapDistance - 1) * nTime;
			m_nLapCountTime += nTime - nLapPauseTime + (int) (nKm - m_fLapDistance - 1) * nTime;
		}
		if (bLastCount)
			m_fLapDistance = (float) (nDistance / 1000.0D);
		else
			m_fLapDistance = nKm;

		return nPaceTime;
	}

	public boolean isShowFoodtNumber(int sportId) {
		boolean bShow = false;
		if (sportId == 10 ||sportId == 11 ||sportId == 13) {
			bShow = true;
		}
		return bShow;
	}
}
