package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.mhealth.AlarmClock;
import com.ixvinix.mhealth.AlertDialogUtils;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.BleManager;
import com.ixvinix.mhealth.HandleBackKeyListener;
import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.SlideSwitch;
import com.ixvinix.mhealth.SportType;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.dao.DBBean;
import com.ixvinix.mhealth.dto.ArticleDTO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.dto.NotifiesDTO;
import com.ixvinix.mhealth.dto.RoutesDTO;
import com.ixvinix.mhealth.dto.WorkoutsDTO;
import com.ixvinix.mhealth.heart.bluetooth.B_SensorManager;
import com.ixvinix.mhealth.view.PopLayout;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.ixvinix.mhealth.wrapper.SmartsignWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutPhotosWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.sportsbankscore.Api.CLS_SportsBankScore_ControlAPI;
import com.solnonia.view.SportsBank.SportsBankApiInterface;
import com.solnonia.view.SportsBank.SportsBankInterface;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Suppressing these lint checks hides their warnings for the whole class, so a new wakelock,
 * handler or API-level problem added here will not be flagged either. The class registers itself
 * as the listener for every interface it implements.
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale", "SimpleDateFormat",
    "Wakelock", "SdCardPath", "InflateParams", "NewApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class MySportActivity extends TabActivity
    implements DBInterfaceBFO, HttpRequestInterfaceBFO, Animation.AnimationListener, View.OnClickListener,
    GpsStatus.Listener, AntPlusManager.Callbacks, AlarmClockInterfaceBFO, SportsBankApiInterface, ITF_ActionAdvertising {
  public static final String TAG = "mHealth";
  View app;
  PopLayout mPopLayout;
  String m_strToast;
  public MemberWrapper mMemberWrapper;
  ImageButton m_btnLock;
  public ImageButton m_imageBtnMenu, m_imageBtnMusic, m_imageBtmCalender;
  public static ImageButton m_imageBtnPhoto;
  private static SportsBankInterface m_SportsBankInterface;

  private ImageView m_TextView_personEdit;
  private Tracker m_Tracker;
  // These strings act as stored keys. Renaming one stops it matching any value already saved under
  // the old name.
  public static final String PREF_START_SPORT_INFOBOX_1 = "StartSport infobox1";
  public static final String PREF_START_SPORT_INFOBOX_2 = "StartSport infobox2";
  public static final String PREF_START_SPORT_INFOBOX_3 = "StartSport infobox3";
  public static final String PREF_START_SPORT_INFOVIEW = "StartSport infoView";
  public static final String PREF_SPORT_MAP_INFOBOX_1 = "SportMap infobox1";
  public static final String PREF_SPORT_MAP_INFOBOX_2 = "SportMap infobox2";
  public static final String PREF = "System setting";
  public static final int HOUR = 0;
  public static final int MINUTE = 1;
  public static final int SECOND = 2;
  // Tab tags are compared as plain strings, so this must equal the tag given to the tab when it
  // was added.
  private static final String TAB_FRIEND_TAG = "tab6";
  // Built once, when the class is first loaded. If external storage moves or is remounted later,
  // this path still points at the old location. Example: "<external root>/MySport/Photos".
  public static final String IMAGE_PATH = new StringBuilder(String.valueOf(
      Environment.getExternalStorageDirectory().getAbsolutePath())).append(File.separator)
      .append("MySport").append(File.separator).append("Photos").toString();
  public static int mWidth;
  public static int mHeight;
  public static float m_density;
  public static boolean m_GpsMsgFlag = false;
  public static boolean m_bUpdateUserInfo = true;
  public static String TIME_CHANGED_ACTION = "com.ixvinix.mhealth.activity.TIME_CHANGED_ACTION";
  public static boolean m_bLoginStatus = false;
  // Static, so one current position is shared by every reader and outlives any single activity
  // instance. It starts at 0 until something writes it.
  public static double m_dCurrentLatitude = 0; // Current location latitude
  public static double m_dCurrentLongitude = 0; // Current location longitude
  public static float m_fCurrentAccuracy = 0;
  // Static, so one animation object is shared by every view that uses it.
  public static Animation m_RotateAnimation; // Rotating animation
  public static final int ADD_WORKOUT = 0;
  public static final int UPDATE_WORKOUT = 1;
  // The forced, DB and card update codes (21 to 23) sit apart from ADD_WORKOUT and UPDATE_WORKOUT
  // (0 and 1). Keep every code distinct so one cannot be mistaken for another.
  public static final int UPDATE_WORKOUT_FORCED = 21;
  public static final int UPDATE_WORKOUT_FORCED_DB = 22;
  public static final int UPDATE_WORKOUT_CARD = 23;
  // Static and initially null. Any reader that runs before it is assigned gets null.
  public static DBBean mDBBean = null;
  public static String m_strSessionId = ""; // Latest session id
  private static long m_lInitTimeUTC = 0;
  // Static, so it keeps referring to whichever instance last stored itself here.
  public static MySportActivity m_instance = null;

  public static int m_dpi = 0;
  private static HandleBackKeyListener m_hanlBackKeyListener = null;
  private static boolean m_boolean_initSound = false;

  public static boolean b_checkVisitorDB = false;
  public static final short WILDCARD = 0;
  private static final byte DEFAULT_BIN = (byte) 7;

  // Defined through WILDCARD, so changing WILDCARD also changes this threshold (currently both are
  // 0).
  private static final short DEFAULT_BUFFER_THRESHOLD = WILDCARD;

  // These static final booleans are compile-time constants. Flipping one needs a rebuild, and
  // every reader sees the same fixed value.
  public static final boolean m_boolean_tomtomSwim = false;
  public static final boolean m_boolean_ping = false;
  private static final int DIALOG_MUSIC_PLAYER_LIST = 1;

  public static final boolean DEF_SHOW_GPSMSG = false;
  // A blank final field. Every constructor must assign it exactly once, or the class will not
  // compile. The same rule applies to each final field below that has no initializer.
  private final boolean DEF_NAVIGATION_FLAG;
  public final boolean DEF_GPS_FILTER_FIVE_TRACKPOINT;
  public final int DEF_GPS_FILTER_FIVE;
  private int m_GpsFilterFiveTrackPoint;
  public static final boolean m_boolean_coach = true;
  private final String m_hashmapKeyAPPIcon;
  private final String m_hashmapKeyAPPName;
  private final String m_hashmapKeyAPPPackageName;
  private final String m_hashmapKeyAPPActivityName;
  protected String nickNameEdit;

  protected String emailEdit;
  private String strEmail;
  private String strPassword;
  private boolean m_bPalyTarget;

  public static final boolean DEF_GCM_FLAG = true;
  private GCMBroadcastEvent mGCMBroadcastEvent;
  private boolean mGCMDoOnCreate;
  private UIBroadcastEvent mUIBroadcastEvent;
  private String m_GcmToNotify;
  private String m_GcmToDialog;
  private boolean m_bStartsport;
  private boolean m_bMemberPreferenceQuery;
  private boolean m_bClickStartSport;
  private boolean m_bClickStartSportBtn;
  private boolean m_bClickStopSportBtn;
  private boolean m_bTransmitted;
  private MemberDTO mMemberDTO;
  private ArticleDTO mArticleDTO;
  private WorkoutsDTO mWorkoutsDTO;
  protected File mImageFile;
  private final String ServiceClassName;
  private boolean m_bScreenAlwaysOn;
  private NotifiesDTO mNotifiesDTO;
  private TextView m_tvAllUnread;
  private TextView m_tvAllArticleUnread;
  private TextView m_tvFriendInviteUnread;
  private boolean m_bWorkoutDTO;
  private RoutesDTO mRoutesDTO;
  public String m_strRouteId;
  // A LinkedList is not synchronized. If several threads touch the same list, they must coordinate
  // outside the list.
  public LinkedList<TrackPointsWrapper> m_SelectRouteTrackList;
  public LinkedList<SmartsignWrapper> mSmartsignList;
  public LinkedList<Integer> m_MessageThread;
  public LinkedList<Integer> m_MessageDBThread;
  public List<WorkoutPhotosWrapper> m_PhotoLinkedList;
  protected int m_photolinkedUploadNo;
  private Intent timeService;
  public LinkedList<TrackPointsWrapper> m_reedTrackList;
  private boolean m_bMySportActivity;
  private float m_fSpeed;

  private boolean m_duringAnimation;

  ArrayList<HashMap<String, Object>> m_musicList;
  AlertDialogUtils m_musicChoosedialog;
  private List<WorkoutWrapper> m_WorkoutList;

  private TextView m_tvTitle;
  private TextView m_tvNumber;
  private TextView m_tvNickNmae;
  private ImageView m_imageViewUserImage;

  private AlarmClock mAlarmClock;
  private int m_nAlarmClockCount;

  AudioManager mAudioManager;
  private SoundManager mSoundManager;
  public SportType mSportType;
  protected PowerManager.WakeLock mWakeLock;
  public GoogleApiClient mGoogleApiClient;

  private boolean m_bAutoPause;
  private boolean m_bAutoShareFacebook;
  private boolean m_bGpsStopNotify;
  private boolean m_bNotifyRing;
  private boolean m_bNotifyShock;
  private boolean m_bPauseSport;
  private boolean m_bPlaySoundManager;
  private boolean m_bPowerSaving;
  private boolean m_bUploadOk;
  private boolean m_bVoiceBroadcast;
  private boolean m_bVoiceSpecBroadcast;
  private boolean m_bloadTrackPoint;
  private Button m_btnCountdown;
  private Button m_btnPauseSport;
  private Button m_btnStartSport;
  private Button m_btnStopSport;
  private int m_iSpeedCount;
  private int m_nEndIndexDB;
  private int m_nFirstIndexDB;
  private int m_nKmNumber;
  private int m_nTrackPointLastDBIndex;
  private int m_nTreackPointFrisetDBIndex;
  private int m_nUploadTrackPointLastIndex;
  private int m_nWorkoutMode;
  View m_sportReadyView;
  View m_sportStatusView;
  View m_sportingView;
  private String m_strWorkoutGPX;
  private String m_strWorkoutSummary1;
  private String m_strWorkoutSummary2;
  private LinearLayout m_viewCountdown;

  public LocationManager mLocationManager;
  private LocationListener mLocationManagerListener;
  private LocationRequest mLocationRequest;
  private com.google.android.gms.location.LocationListener mLocationListener;
  private final int DEF_LOCATION_WAIT_TIMES;
  private int mIntRecordTimes;
  private boolean mbRecordFlag;
  private int mIntRecordV1;
  private boolean mbRecordClient;
  public LinkedList<TrackPointsWrapper> m_TodayTrackList;
  // Also a non-synchronized collection, with the same rule as the lists above.
  private Queue<TrackPointsWrapper> m_TodayTrackQueue;
  public long m_long_currentTime;
  private int m_int_filterCount;
  // An array reference only. It holds no elements until an array is assigned to it.
  private TrackPointsWrapper[] m_temp_location;
  double mdPreLocationClientLat;
  double mdPreLocationClientLon;

  private double m_dGPSDelayTimes;
  private final int DEF_GPS_DELAY_LIMIT;
  public double m_dCurrentAltitude;
  private long m_lCurrentUTC;
  private GpsStatus m_gpsStatus;
  private int m_int_gpsTime;
  // Blank final codes. Each needs a distinct value assigned in the constructor so that senders and
  // receivers agree on its meaning.
  public final int PLAY_SOUND;
  public final int PLAY_SOUND_NO_WAIT;
  public final int PLAY_LOOPED_SOUND;
  public final int PLAY_NUMBER_SOUND;
  public final int PLAY_CALORIE_SOUND;
  public final int PLAY_TIME_SOUND;
  public final int PLAY_DISTANCE_SOUND;
  public final int PLAY_LAP_DISTANCE_SOUND;
  public final int PLAY_PACE_SOUND;

  private int m_nCurrentTab;
  SlideSwitch m_switchLock;
  private int m_nSelMenuItem;
  public boolean m_bMenuOut;

  AnimParams animParams;
  View menu;

  View m_menuLoginView;
  View m_menuUserView;

  private TabHost m_tabHost;
  private long m_lCurrentTimeUTC;
  public long m_lTotalTime;
  public boolean m_bStartSport;

  private final int TAKE_PICTURE_REQUEST;
  private final int BANNER_REQUEST;
  // The sport-state codes are blank finals. Their values come from the constructor, not from here.
  public final int SPORT_STOP;
  public final int SPORT_START;
  public final int SPORT_PAUSE;
  private final int HANDLER_COUNTDOWN;
  private final int HANDLER_STARTSPORT;
  public int m_nSportStatus;
  private int m_nCountdown;
  private int m_nSatelliteCount;
  private Handler mCountTimerHandler;
  public WorkoutWrapper mWorkoutWrapper;

  // ANT+ devices
  public AntPlusManager mAntManager;
  // Plain boolean flags for ANT+ binding and sensor enablement, with no synchronization of their
  // own.
  public boolean mBoundAnt;
  public boolean mEnableHrm;
  public boolean mEnableCombo;

  // BLE devices
  public BleManager mBleManager;
  // The BLE bind and enable state is private, unlike the ANT+ flags above. Outside code cannot
  // change it directly.
  private boolean mBoundBle;
  private boolean mEnableBle;
  public boolean mEnableComboBle;

  private final float DEF_SHOWTIME;
  private long lShowTime;
  private ArrayList<Integer> mListRpm;
  private int mIntWheel;
  private int mIntCrank;
  private boolean mBleDeviceConnect;
  private int m_int_googleServiceVersion;
  public int m_nWheelSize;
  private int m_nAntBPM;
  private int m_nAntBPMPre;
  private float m_fAntSpeed;
  private int m_nAntRPMPre;
  private DecimalFormat mdf;
  private int m_nAntCadence;

  private boolean m_bBatchUpload;
  public int m_tempSound;

  private Handler handler;
  private int m_nHrmSelMode;

  private View.OnClickListener onCalender;
  private View.OnClickListener onMusic;

  // Final, so the ANT+ service connection is fixed for the life of this instance. The BLE
  // connection below is not final and may be replaced.
  private final ServiceConnection mConnection;
  private ServiceConnection mConnectionBle;
  private Timer mInitDataTimer;
  private Handler mInitDataTimerHandler;
  // Blank finals for the init-data timer. The constructor sets the repeat count and the delay.
  private final int miInitDataTimerTimes;
  private final int miInitDataTimerDelay;

  public CLS_SportsBankScore_ControlAPI m_Cls_SportsBankScore_ControlAPI;

  private String m_strOverTarget;

  private ProgressDialog m_LoadingDialog;

  /**
   * Handles mobile client UI update broadcasts
   */
  public class UIBroadcastEvent extends BroadcastReceiver {
    /**
     * Reacts only to the "UIBroadCastUpdate" action and ignores every other one. equals is called
     * on the action itself, so the intent must carry an action.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
      String strAction = intent.getAction();
      if (strAction.equals("UIBroadCastUpdate")) {
        String strUIType = intent.getStringExtra("UIUpdateType");
        // The null check comes first, so a broadcast without the UIUpdateType extra is ignored
        // instead of failing. Only "MenuLoginViewUpdate" takes effect.
        if (strUIType != null && strUIType.equals("MenuLoginViewUpdate")) {
          // Returns the UI to its starting state: the login view is shown, the selected menu item
          // is set back to app_name, and the first tab (index 0) is shown.
          setShowLoginView(true);
          m_nSelMenuItem = R.string.app_name;
          setCurrentTab(0);
        }
      }
    }

  }
  private final int HRM_ANT;
  private final int HRM_ZEPHYR;
  private final int HRM_POLAR;
  public SettingHrmActivity mSettingHrm;

  private int m_int_gps_accuracy;
  private int gpsSignal;
  private int guideAltitude;
  private boolean m_touchAvaible;
  private boolean m_bCancelThrad;
  private boolean m_boolean_initSound_StartSport;

  private String m_strBTConnectionstate;
  private String m_strBTHeart;
  private ArrayList<String[]> m_deviceList;
  private ArrayList<String> m_spinnerdata;

  // A mutable holder for four edge values. It is not tied to any view, and nothing checks whether
  // left is less than right or top less than bottom.
  class AnimParams {
    int left;
    int top;
    int right;
    int bottom;

    /**
     * Overwrites all four edges at once, so no edge keeps a value from an earlier call.
     */
    void init(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
    }
  }

  private long m_lCurrentCalorieUTC;

  private int m_nHrmCount;
  private int m_nHrmTotal;
  private int m_nHrmIndex;

  private int m_nCadenceCount;
  private int m_nCadenceTotal;
  private int m_nCadenceIndex;
  private int m_nCurrentSatelliteIcon;

  private View.OnClickListener click_person;
  private View.OnClickListener onPhoto;
  private Handler mCountdownTimerHandler;
  private Runnable startCountdown;

  private final int HANDLER_CLOSE_DIALOG;
  private final int HANDLER_TOAST;
  public final int HANDLER_STOP_SPORT;
  private final int HANDLER_TOAST_2;
  private final int HANDLER_PAUSE_SPORT;
  private final int HANDLER_UPDATE_UNREAD;
  private final int HANDLER_VIBRATOR_AND_RING;
  private final int HANDLER_NOTIFIES_UNREAD;
  private final int HANDLER_UPDATE_MAP;
  private final int HANDLER_PRIVACY;
  private final int HANDLER_START_ALARM_CLOCK;
  private final int HANDLER_UPDATE_TIME;
  private final int HANDLER_CHANGE_TOUCH_STATE;
  private final int HANDLER_UPDATE_NEW_ARTICLE;
  Handler mMessageHandler;
  private Handler mAnimationHandler;
  private Runnable animationRunnable;
  private boolean m_bCountdown;
  private int m_nCountdownInteger;

  private final int FLAG_SPORTING;
  private final int FLAG_PAUSE;
  private final int FLAG_STOP;
  private Runnable startTime;
  private long m_lAutoPauseTime;
  private boolean m_bStartAutoPause;
  private final int DEF_CORRECTION_TIME;
  private int mIntCorrection;
  private Runnable loginActivity;
  int preSatelliteCount;
  private float m_fCalorie;
  private int m_nAutoResumeCounter;
  private int m_nAutoPauseCounter;
  // Blank finals. The counters above are compared against the auto-pause and auto-resume limits
  // that the constructor sets.
  private final int m_nAutoPauseTime;
  private final int m_nAutoResumeTime;
  private float m_fPreSpeed;

  // Blank final index codes for the workout fields. Each must stay unique so that every value maps
  // to only one field.
  private final int WORKOUT_DURATION;
  private final int WORKOUT_PAUSED_NUM;
  private final int WORKOUT_PAUSED_TIME;
  private final int WORKOUT_CALORIE;
  private final int WORKOUT_TOTAL_DISTANCE;
  private final int WORKOUT_DRSCENT;
  private final int WORKOUT_ASCENT;
  private final int WORKOUT_ALTITUDE;
  private final int WORKOUT_AVG_SPEED;
  private final int WORKOUT_MAX_SPEED;
  private final int WORKOUT_AVG_HRM;
  private final int WORKOUT_MAX_HRM;
  private final int WORKOUT_AVG_CAD;
  private final int WORKOUT_MAX_CAD;
  private final int WORKOUT_SPORT_ID;
  private final int WORKOUT_GOAL_TIME;
  private final int WORKOUT_GOAL_DISTANCE;
  private final int WORKOUT_GOAL_CALORIE;
  private final int WORKOUT_WORKOUT_PRIVACY;
  private final int WORKOUT_MAP_PRIVACY;
  private final int WORKOUT_PACE;
  private final int WORKOUT_AVG_PACE;
  private final int UPDATE_WORKOUTDONE;
  private final int UPLOAD_WORKOUT_PHOTO;
  private final int ADD_TAG;
  public final int ROUTE_TRACK_POINT;
  public final int NOTIFIES_UNREAD_COUNT;
  public final int NOTIFIES_UPDATE_UNREAD;
  private final int AUTO_SHARE_FACEBOOK;
  private final int MEMBER_PERPREFERENCE_QUERY;
  private final int NEW_ARTICLE_COUNT;
  private int m_nUnreadCount;
  private int m_ArticleNewCount;
  private int m_nUpdateTrackIndex;
  private int m_nTreackPointDBIndex;
  private boolean m_bIsWorkoutDone;
  private final int UPLOAD_WORKOUT;
  private final int UPLOAD_PHOTO;
  private final int UPLOAD_TAG;
  // Final receiver, so register and unregister act on the same instance. Unregistering a receiver
  // that was never registered throws IllegalArgumentException.
  private final BroadcastReceiver intentReceiver;

  private int nChallengeTime;
  private int nChallengeDistance;
  private int m_nLapCountTime;
  private float m_fLapDistance;

  private final int UPLOAD_TRACK_POINT_RANG;

  Thread m_Thread_text;
  public LinkedList<HashMap<String, Object>> m_VoiceBroadcastThreadLinkedList;
  private boolean m_bVoiceBroadcastThread;
  private final int TEST_PLAY_DISTANCE;
  private int m_nSelTarget;
  private boolean m_bClearVoiceBroadcast;
  private int m_nCountTime;
  private float m_fDistance;

  AudioManager.OnAudioFocusChangeListener afChangeListener;
  private FeedWrapper mFeedWrapper;
  // Final for the same reason: register and unregister must act on the same receiver object.
  private final BroadcastReceiver timeReceiver;
  private boolean m_bUpLoad;
  private Thread m_ThreadDB;
  private boolean m_bDBThreadReady;
  private boolean m_bUpdateUnreadCount;
  private Runnable firstAntOpenCombo;
  BleManager.Callbacks mBleCallBack;
  private long m_lBPMTime;
  private B_SensorManager m_B_SensorManager;

  private long m_lPhotoTimestamp;

  private Timer m_timer;
  private TimerTask m_timertask;

  public AdapterView.OnItemClickListener musicDialogSelect;
  GoogleApiClient.ConnectionCallbacks mGoogleConnectionCallbacks;
  GoogleApiClient.OnConnectionFailedListener mOnConnectionFailedListener;
}
