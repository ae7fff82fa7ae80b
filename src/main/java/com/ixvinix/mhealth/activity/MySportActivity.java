/*
 * Hosts the app's main tabbed screen and runs a recorded workout from it. The constructor builds
 * the handlers, runnables, receivers and service connections; onCreate and a repeating init timer
 * then set up the tab host, listeners, sensor settings and location clients. During a workout,
 * location callbacks feed cls_setLocationRun, which filters positions into m_TodayTrackList and
 * m_TodayTrackQueue and updates mWorkoutWrapper, while a one-second runnable advances elapsed time
 * and calories. Database saves and server uploads are queued as job numbers in m_MessageThread and
 * handled one by one on a worker thread, whose network results come back through onResult. ANT+,
 * BLE and classic Bluetooth sensors supply heart rate, cadence and speed, and a voice-coach queue
 * plays spoken feedback on its own thread.
 */
package com.ixvinix.mhealth.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.GpsSatellite;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.dsi.ant.AntInterface;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.maps.GeoPoint;
import com.ixvinix.api.Interface.ITF_ActionAdvertising;
import com.ixvinix.connect.server.api.CLS_ActionAdvertisingApi;
import com.ixvinix.connect.server.api.CLS_workOutAPI;
import com.ixvinix.mhealth.AlarmClock;
import com.ixvinix.mhealth.AlertDialogUtils;
import com.ixvinix.mhealth.AntPlusManager;
import com.ixvinix.mhealth.AntPlusService;
import com.ixvinix.mhealth.AppGlobalVariable;
import com.ixvinix.mhealth.BleManager;
import com.ixvinix.mhealth.BleService;
import com.ixvinix.mhealth.CustomAlertDialog;
import com.ixvinix.mhealth.FeedFragment;
import com.ixvinix.mhealth.HandleBackKeyListener;
import com.ixvinix.mhealth.NetWorkAvailable;
import com.ixvinix.mhealth.R;
import com.view.SettingUserInfoActivity;
import com.model.view.SlideSwitch;
import com.ixvinix.mhealth.SportType;
import com.service.TimeService;
import com.ixvinix.mhealth.bfo.AlarmClockInterfaceBFO;
import com.ixvinix.mhealth.bfo.DBInterfaceBFO;
import com.ixvinix.mhealth.bfo.HttpRequestInterfaceBFO;
import com.ixvinix.mhealth.bfo.PlurkApi;
import com.ixvinix.mhealth.bfo.ShowMessageBFO;
import com.ixvinix.mhealth.bfo.TwitterApi;
import com.ixvinix.mhealth.dao.DBBean;
import com.ixvinix.mhealth.dto.ArticleDTO;
import com.ixvinix.mhealth.dto.BaseDTO;
import com.ixvinix.mhealth.dto.MemberDTO;
import com.ixvinix.mhealth.dto.NotifiesDTO;
import com.ixvinix.mhealth.dto.RoutesDTO;
import com.ixvinix.mhealth.dto.WorkoutsDTO;
import com.ixvinix.mhealth.heart.bluetooth.B_SensorManager;
import com.ixvinix.mhealth.heart.bluetooth.Sensor;
import com.ixvinix.mhealth.util.AppSetting;
import com.ixvinix.mhealth.util.LogFileUtil;
import com.ixvinix.mhealth.util.MySharedPreferences;
import com.ixvinix.mhealth.util.Utils;
import com.ixvinix.mhealth.view.PopLayout;
import com.ixvinix.mhealth.wrapper.FeedWrapper;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.ixvinix.mhealth.wrapper.PrivacyWrapper;
import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;
import com.ixvinix.mhealth.wrapper.SmartsignWrapper;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutPhotosWrapper;
import com.ixvinix.mhealth.wrapper.WorkoutWrapper;
import com.solnonia.activity.SportsBank.MyCalendar_Activity;
import com.solnonia.activity.SportsBank.Score.SportsBankFragmentAcitivity;
import com.solnonia.activity.SportsBank.SportsBankSearch_Activity;
import com.solnonia.activity.SportsBank.SportsBank_Activity;
import com.solnonia.challenge.activity.ChallengeFragmentOutAcitivity;
import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.Util;
import com.solnonia.sportsbankscore.Api.CLS_SportsBankScore_ControlAPI;
import com.solnonia.view.SportsBank.SportsBankApiInterface;
import com.solnonia.view.SportsBank.SportsBankInterface;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.json.JSONException;
import valrario.util.Calorie;

/**
 * The helper objects created below (route, notify, member, workout DTOs, the alarm clock, the ANT+
 * manager, the advertising API) are handed this activity as their callback, which is why it
 * implements these interfaces; the annotations silence lint for handler leaks, wake locks, locale
 * formatting and newer APIs.
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale", "SimpleDateFormat",
    "Wakelock", "SdCardPath", "InflateParams", "NewApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class MySportActivity extends TabActivity
    implements DBInterfaceBFO, HttpRequestInterfaceBFO, Animation.AnimationListener, View.OnClickListener,
    GpsStatus.Listener, AntPlusManager.Callbacks, AlarmClockInterfaceBFO, SportsBankApiInterface, ITF_ActionAdvertising {
  public static final String TAG = "mHealth";
  // Main content view. The side menu is revealed by sliding this view right (see Animation and
  // layoutApp); its x position is also how checkAnimationStatus decides whether the menu is out.
  View app;
  // Pop-up strip added over the body in onCreate. It is hidden on touch, on any click handled by
  // cls_onClickFuction and when a push notification opens a tab or dialog.
  PopLayout mPopLayout;
  // Text shown when mMessageHandler receives HANDLER_TOAST; set it before sending that code.
  String m_strToast;
  public MemberWrapper mMemberWrapper;
  ImageButton m_btnLock = null;
  public ImageButton m_imageBtnMenu, m_imageBtnMusic, m_imageBtmCalender;
  // Static so other screens can reach it. The same button acts as camera, sync or new-friends
  // button depending on the current tab, as set in switchTitleBar and handled in onPhoto.
  public static ImageButton m_imageBtnPhoto;
  // Set through setBackPressListener. This class sends it code 4 from the calendar click for
  // visitors, 5 when the menu is found closed and 6 when the menu finishes closing.
  private static SportsBankInterface m_SportsBankInterface;

  private ImageView m_TextView_personEdit;
  private Tracker m_Tracker;
  public static final String PREF_START_SPORT_INFOBOX_1 = "StartSport infobox1";
  public static final String PREF_START_SPORT_INFOBOX_2 = "StartSport infobox2";
  public static final String PREF_START_SPORT_INFOBOX_3 = "StartSport infobox3";
  public static final String PREF_START_SPORT_INFOVIEW = "StartSport infoView";
  public static final String PREF_SPORT_MAP_INFOBOX_1 = "SportMap infobox1";
  public static final String PREF_SPORT_MAP_INFOBOX_2 = "SportMap infobox2";
  // The same name is used as a literal in the getSharedPreferences calls for ANT settings, ANT
  // device state and the article click time.
  public static final String PREF = "System setting";
  // Selectors for getCurrentTime: 0 returns hours, 1 minutes and 2 seconds of m_lTotalTime.
  public static final int HOUR = 0;
  public static final int MINUTE = 1;
  public static final int SECOND = 2;
  private static final String TAB_FRIEND_TAG = "tab6";
  // Folder for workout photos: the external storage root, then MySport, then Photos. Photo files
  // are named after their capture time in milliseconds plus .jpg, and getUserPath looks here for
  // avatar images too.
  public static final String IMAGE_PATH = new StringBuilder(String.valueOf(
      Environment.getExternalStorageDirectory().getAbsolutePath())).append(File.separator)
      .append("MySport").append(File.separator).append("Photos").toString();
  public static int mWidth;
  public static int mHeight;
  public static float m_density;
  // When set, each satellite count update is also written to GPSMsgActivity.
  public static boolean m_GpsMsgFlag = false;
  // Set together with the login status; onResume reloads the member row once while it is true and
  // then clears it.
  public static boolean m_bUpdateUserInfo = true;
  public static String TIME_CHANGED_ACTION = "com.ixvinix.mhealth.activity.TIME_CHANGED_ACTION";
  public static boolean m_bLoginStatus = false;
  // Latest accepted position, written by both location listeners, getFirstPoint and
  // cls_setLocationRun; pause and resume points and photos take their coordinates from here.
  public static double m_dCurrentLatitude = 0; // Current location latitude
  public static double m_dCurrentLongitude = 0; // Current location longitude
  public static float m_fCurrentAccuracy = 0;
  // Built in onCreate as a repeating full turn around the view centre, one turn per second.
  public static Animation m_RotateAnimation; // Rotating animation
  public static final int ADD_WORKOUT = 0;
  public static final int UPDATE_WORKOUT = 1;
  public static final int UPDATE_WORKOUT_FORCED = 21;
  public static final int UPDATE_WORKOUT_FORCED_DB = 22;
  public static final int UPDATE_WORKOUT_CARD = 23;
  // Shared database helper. The worker in cls_threadGo clears its job queue and stops when this is
  // null, and clearClassData sets it to null during onDestroy.
  public static DBBean mDBBean = null;
  // Sent with every server call. onResume treats a non-empty value with a login mode other than -1
  // as a logged-in session.
  public static String m_strSessionId = ""; // Latest session id
  // Wall-clock start of the current running stretch; countSportTime compares elapsed wall time
  // against m_lTotalTime every 50 ticks and raises the total if it fell behind.
  private static long m_lInitTimeUTC = 0;
  public static MySportActivity m_instance = null;

  public static int m_dpi = 0;
  // Receives back presses for the tab6 friends screen (while its delete icon shows) and for the
  // tab11 and tab12 sports bank screens.
  private static HandleBackKeyListener m_hanlBackKeyListener = null;
  // Set by the sound-loading thread started in setInitial. Until it is true, a start or countdown
  // request shows cls_showAlertDialog instead of starting.
  private static boolean m_boolean_initSound = false;

  public static boolean b_checkVisitorDB = false;
  public static final short WILDCARD = 0;
  private static final byte DEFAULT_BIN = (byte) 7;

  private static final short DEFAULT_BUFFER_THRESHOLD = WILDCARD;

  public static final boolean m_boolean_tomtomSwim = false;
  public static final boolean m_boolean_ping = false;
  private static final int DIALOG_MUSIC_PLAYER_LIST = 1;

  public static final boolean DEF_SHOW_GPSMSG = false;
  // A final field without an initializer must be assigned exactly once by the constructor, or the
  // class will not compile.
  private final boolean DEF_NAVIGATION_FLAG = false;
  public final boolean DEF_GPS_FILTER_FIVE_TRACKPOINT = true;
  public final int DEF_GPS_FILTER_FIVE = 3;
  // Positions with nonzero coordinates counted since startSport; cls_setLocationRun increments it
  // first and uses a position only once it is greater than 3, so the first three are skipped.
  private int m_GpsFilterFiveTrackPoint = 0;
  public static final boolean m_boolean_coach = true;
  // Map keys for music app entries; getMusicAvailableAPP, startMusicApp and MusicAdapter use the
  // same strings as literals.
  private final String m_hashmapKeyAPPIcon = "APPIcon";
  private final String m_hashmapKeyAPPName = "APPName";
  private final String m_hashmapKeyAPPPackageName = "PackageName";
  private final String m_hashmapKeyAPPActivityName = "ActivityName";
  protected String nickNameEdit;

  protected String emailEdit;
  private String strEmail;
  private String strPassword;
  private boolean m_bPalyTarget;

  public static final boolean DEF_GCM_FLAG = true;
  private GCMBroadcastEvent mGCMBroadcastEvent = null;
  private boolean mGCMDoOnCreate = false;
  private UIBroadcastEvent mUIBroadcastEvent = null;
  // Copied from the launching intent in onCreate. "Y" in m_GcmToNotify makes the init step open
  // the notification tab; "Y" in m_GcmToDialog hides the pop-up strip.
  private String m_GcmToNotify = "N";
  private String m_GcmToDialog = "N";
  // Guards startSport: a second call returns at once until stopSport clears it. The countdown
  // button is also ignored while it is set.
  private boolean m_bStartsport = false;
  private boolean m_bMemberPreferenceQuery = false;
  private boolean m_bClickStartSport = false;
  private boolean m_bClickStartSportBtn = false;
  private boolean m_bClickStopSportBtn;
  // Set by endWorkout. If onResult then gets a non-OK reply, the workout is marked incomplete and
  // untransmitted instead of toasting; onResult clears it at the end of every call.
  private boolean m_bTransmitted;
  private MemberDTO mMemberDTO = null;
  private ArticleDTO mArticleDTO;
  private WorkoutsDTO mWorkoutsDTO;
  protected File mImageFile;
  private final String ServiceClassName = "com.ixvinix.mhealth";
  private boolean m_bScreenAlwaysOn = false;
  private NotifiesDTO mNotifiesDTO = null;
  private TextView m_tvAllUnread = null;
  private TextView m_tvAllArticleUnread = null;
  private TextView m_tvFriendInviteUnread = null;
  // False only while job 6 loads a route; onResult then hands the response to mRoutesDTO instead
  // of the workout parser.
  private boolean m_bWorkoutDTO = true;
  private RoutesDTO mRoutesDTO = null;
  // Route to download in job 6. The job clears it afterwards, so each route id is fetched once per
  // request.
  public String m_strRouteId = "";
  public LinkedList<TrackPointsWrapper> m_SelectRouteTrackList = null;
  public LinkedList<SmartsignWrapper> mSmartsignList = null;
  // FIFO of job numbers 0 to 11 handled in cls_threadGo. Every read and write of it is done inside
  // synchronized(m_MessageThread).
  public LinkedList<Integer> m_MessageThread = new LinkedList<Integer>();
  public LinkedList<Integer> m_MessageDBThread = new LinkedList<Integer>();
  // Photos taken during the current workout, in capture order; m_photolinkedUploadNo is the index
  // job 4 moves through as it uploads them.
  public List<WorkoutPhotosWrapper> m_PhotoLinkedList = new LinkedList<WorkoutPhotosWrapper>();
  protected int m_photolinkedUploadNo = 0;
  private Intent timeService = null;
  // Set by stopSport to the same list object as m_TodayTrackList, not a copy, so later changes to
  // the track list show through it.
  public LinkedList<TrackPointsWrapper> m_reedTrackList;
  // True from onResume until onStop; while false the back key is consumed without closing
  // anything.
  private boolean m_bMySportActivity = false;
  // Current speed in km/h (setSpeed converts metres per second by 3.6); a sensor speed from
  // getAntSpeed replaces it whenever one is available.
  private float m_fSpeed = 0;

  private boolean m_duringAnimation = false;

  ArrayList<HashMap<String, Object>> m_musicList = null;
  AlertDialogUtils m_musicChoosedialog = null;
  private List<WorkoutWrapper> m_WorkoutList;

  private TextView m_tvTitle;
  private TextView m_tvNumber = null;
  private TextView m_tvNickNmae;
  private ImageView m_imageViewUserImage;

  // Calls AlarmClock() on a repeat started with 60, 60 while logged in; m_nAlarmClockCount counts
  // those calls so every third one queues job 8.
  private AlarmClock mAlarmClock = null;
  private int m_nAlarmClockCount;

  AudioManager mAudioManager;
  private SoundManager mSoundManager;
  public SportType mSportType;
  protected PowerManager.WakeLock mWakeLock;
  public GoogleApiClient mGoogleApiClient;

  // Settings flags. getSettingValue loads them from SettingParamsWrapper, and the public setters
  // change them while the app runs.
  private boolean m_bAutoPause;
  private boolean m_bAutoShareFacebook;
  private boolean m_bGpsStopNotify;
  private boolean m_bNotifyRing;
  private boolean m_bNotifyShock;
  private boolean m_bPauseSport;
  private boolean m_bPlaySoundManager;
  private boolean m_bPowerSaving = false;
  private boolean m_bUploadOk;
  private boolean m_bVoiceBroadcast;
  private boolean m_bVoiceSpecBroadcast;
  private boolean m_bloadTrackPoint;
  private Button m_btnCountdown;
  private Button m_btnPauseSport;
  private Button m_btnStartSport;
  private Button m_btnStopSport;
  // Counts speed readings rejected by setSpeed for jumping too far; once it reaches 5, the next
  // jump is taken as the new baseline.
  private int m_iSpeedCount;
  // Indexes into m_TodayTrackList. m_nFirstIndexDB and m_nEndIndexDB bound the batch
  // uploadTrackPoint sends; m_nTrackPointLastDBIndex is the end taken at the last save;
  // m_nTreackPointFrisetDBIndex is where the next non-batch upload starts;
  // m_nUploadTrackPointLastIndex is where the last upload ended.
  private int m_nEndIndexDB;
  private int m_nFirstIndexDB;
  // Next whole-kilometre mark in metres for the voice coach; initialWorkout resets it to 1000 and
  // playRunOrWalk advances it.
  private int m_nKmNumber;
  private int m_nTrackPointLastDBIndex;
  private int m_nTreackPointFrisetDBIndex;
  private int m_nUploadTrackPointLastIndex;
  // Job or request mode being processed. onResult branches on it to decide which DTO parses the
  // server reply, so it must be set before each network call.
  private int m_nWorkoutMode;
  View m_sportReadyView;
  View m_sportStatusView;
  View m_sportingView;
  // Privacy choices. getWorkoutPrivacy picks summary 1 or 2 by sport type and getTrackPrivacy
  // combines the result with the GPX value.
  private String m_strWorkoutGPX;
  private String m_strWorkoutSummary1;
  private String m_strWorkoutSummary2;
  private LinearLayout m_viewCountdown;

  public LocationManager mLocationManager = null;
  private LocationListener mLocationManagerListener = null;
  private LocationRequest mLocationRequest = null;
  private com.google.android.gms.location.LocationListener mLocationListener = null;
  private final int DEF_LOCATION_WAIT_TIMES = 10;
  private int mIntRecordTimes = 0;
  private boolean mbRecordFlag = false;
  private int mIntRecordV1 = 0;
  private boolean mbRecordClient = false;
  // Accepted track points of the current workout in order. Each point's distance is the running
  // total in metres, so the last element gives the workout distance and duration.
  public LinkedList<TrackPointsWrapper> m_TodayTrackList = new LinkedList<TrackPointsWrapper>();
  // A thread-safe queue, since the location callbacks add to it while the DB worker drains it.
  private Queue<TrackPointsWrapper> m_TodayTrackQueue = new ConcurrentLinkedQueue<TrackPointsWrapper>();
  public long m_long_currentTime = 0;
  // Pairs positions: after the first point, each new one goes into slot m_int_filterCount, which
  // alternates 0 and 1, and one point of each pair is kept when the pair is complete.
  private int m_int_filterCount = 0;
  private TrackPointsWrapper[] m_temp_location = new TrackPointsWrapper[3];
  // Both start outside the valid ranges of ±90 latitude and ±180 longitude.
  double mdPreLocationClientLat = -91;
  double mdPreLocationClientLon = -181;

  // Seconds since the last position with nonzero coordinates, counted by the one-second tick and
  // reset in cls_setLocationRun. With gps_stop_notify off, reaching 120 shows the no-signal icon
  // and a toast.
  private double m_dGPSDelayTimes = 0;
  private final int DEF_GPS_DELAY_LIMIT = 120;
  // Altitude last used for ascent and descent totals; it moves only when a new altitude differs
  // from it by more than 5 m.
  public double m_dCurrentAltitude = 0;
  private long m_lCurrentUTC = 0;
  private GpsStatus m_gpsStatus = null;
  private int m_int_gpsTime = 0;
  // Each code has a distinct value so that senders and receivers agree on its meaning.
  public final int PLAY_SOUND = 0;
  public final int PLAY_SOUND_NO_WAIT = 1;
  public final int PLAY_LOOPED_SOUND = 2;
  public final int PLAY_NUMBER_SOUND = 3;
  public final int PLAY_CALORIE_SOUND = 4;
  public final int PLAY_TIME_SOUND = 5;
  public final int PLAY_DISTANCE_SOUND = 6;
  public final int PLAY_LAP_DISTANCE_SOUND = 7;
  public final int PLAY_PACE_SOUND = 8;

  // Index of the tab added by setTabHost: 0 start, 1 map, 2 feeds, 3 workouts, 4 routes, 5
  // friends, 6 settings, 7 notifications, 8 guest login, 9 articles, 10 sports bank, 11 sports
  // bank search, 12 person file, 13 challenge.
  private int m_nCurrentTab = 0;
  SlideSwitch m_switchLock = null;
  // String resource id of the chosen menu entry; startSelMenuItem turns it into a tab switch once
  // the menu has closed. 0 means the start screen is showing.
  private int m_nSelMenuItem = 0;
  public boolean m_bMenuOut = false;

  // Target bounds of the slide animation; layoutApp copies left into the app view's x.
  AnimParams animParams = new AnimParams();
  View menu;

  View m_menuLoginView;
  View m_menuUserView;

  private TabHost m_tabHost = null;
  // Wall-clock time of the last tick; countSportTime adds the gap since it to m_lTotalTime. It is
  // 0 while no workout time is running.
  private long m_lCurrentTimeUTC;
  // Active workout time in milliseconds; paused stretches are not added because the tick runnable
  // is removed while paused.
  public long m_lTotalTime;
  public boolean m_bStartSport = false;

  private final int TAKE_PICTURE_REQUEST = 2;
  private final int BANNER_REQUEST = 789;
  // The sport-state codes.
  public final int SPORT_STOP = 0;
  public final int SPORT_START = 1;
  public final int SPORT_PAUSE = 2;
  private final int HANDLER_COUNTDOWN = 0;
  private final int HANDLER_STARTSPORT;
  public int m_nSportStatus = SPORT_STOP;
  // Countdown length in seconds; getSettingValue reads it from auto_countdown_value, defaulting to
  // 10.
  private int m_nCountdown = 10;
  // -1 means no signal; updteSatelliteCount only acts when the new count differs from this value.
  private int m_nSatelliteCount;
  private Handler mCountTimerHandler;
  public WorkoutWrapper mWorkoutWrapper;

  // ANT+ devices
  public AntPlusManager mAntManager;
  public boolean mBoundAnt = false;
  public boolean mEnableHrm;
  public boolean mEnableCombo;

  // BLE devices
  public BleManager mBleManager;
  private boolean mBoundBle;
  private boolean mEnableBle;
  public boolean mEnableComboBle;

  private final float DEF_SHOWTIME;
  private long lShowTime;
  // Up to the last 10 wheel counts reported over BLE; uiTimestamp drops the oldest before adding a
  // new one.
  private ArrayList<Integer> mListRpm;
  private int mIntWheel;
  private int mIntCrank;
  private boolean mBleDeviceConnect;
  private int m_int_googleServiceVersion;
  // Wheel size used by both BLE speed formulas, which treat it as millimetres (divided by 1E06 to
  // give kilometres).
  public int m_nWheelSize;
  private int m_nAntBPM;
  private int m_nAntBPMPre;
  private float m_fAntSpeed;
  private int m_nAntRPMPre;
  private DecimalFormat mdf;
  private int m_nAntCadence;

  // When true, saves and uploads go through uploadTrackPoint, which sends the track in batches of
  // up to 600 points.
  private boolean m_bBatchUpload = true;
  public int m_tempSound;

  // Main-thread handler for sensor refreshes: 0 polls the classic Bluetooth sensor, 1 redraws
  // heart rate, 2 redraws cadence.
  private Handler handler;
  // Selected heart-rate source. 0 reads over ANT+; getAntBPM reads the Bluetooth heart value for
  // any other value, and setSensorType maps it to a sensor type name.
  private int m_nHrmSelMode;

  private View.OnClickListener onCalender;
  private View.OnClickListener onMusic;

  private final ServiceConnection mConnection;
  private ServiceConnection mConnectionBle;
  private Timer mInitDataTimer;
  private Handler mInitDataTimerHandler;
  private final int miInitDataTimerTimes;
  private final int miInitDataTimerDelay;

  public CLS_SportsBankScore_ControlAPI m_Cls_SportsBankScore_ControlAPI;

  private String m_strOverTarget;

  private ProgressDialog m_LoadingDialog;

  /**
   * Handles mobile client UI update broadcasts
   */
  public class UIBroadcastEvent extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String strAction = intent.getAction();
      if (strAction.equals("UIBroadCastUpdate")) {
        String strUIType = intent.getStringExtra("UIUpdateType");
        if (strUIType != null && strUIType.equals("MenuLoginViewUpdate")) {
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
  // Signal level from -1 to 4, written by getSatelliteStatus. Starting a workout with a level of 2
  // or less on an outdoor sport asks the user first.
  private int gpsSignal;
  // Altitude rounding step for ascent and descent; with 1, whole metres pass through unchanged.
  private int guideAltitude;
  // Cleared by each menu item click and set again by HANDLER_CHANGE_TOUCH_STATE one second later,
  // so rapid second clicks are ignored.
  private boolean m_touchAvaible;
  private boolean m_bCancelThrad;
  private boolean m_boolean_initSound_StartSport = false;

  private String m_strBTConnectionstate;
  private String m_strBTHeart;
  private ArrayList<String[]> m_deviceList;
  private ArrayList<String> m_spinnerdata = new ArrayList<String>();

  // Bounds for the sliding app view; only left is read back, by layoutApp.
  class AnimParams {
    int left;
    int top;
    int right;
    int bottom;

    void init(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
    }
  }

  private long m_lCurrentCalorieUTC;

  // Running sums for the average heart rate and cadence: each index is the next track point to
  // scan, so every point is counted once even though the averages are asked for repeatedly.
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

  // Message codes for mMessageHandler, assigned in the constructor.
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
  private boolean m_bCountdown = false;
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
  // Auto-pause counters; the thresholds 5 and 3 kept in m_nAutoPauseTime and m_nAutoResumeTime are
  // the same numbers cls_setLocationRun compares against as literals.
  private int m_nAutoResumeCounter;
  private int m_nAutoPauseCounter;
  private final int m_nAutoPauseTime;
  private final int m_nAutoResumeTime;
  private float m_fPreSpeed;

  // Case numbers of setWorkoutValue; callers pass the same numbers as literals.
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
  // Job numbers as handled in cls_threadGo: 3 uploads the summary, 4 a photo, 5 tags, 6 a route, 7
  // and 8 unread counts, 9 and 10 member settings, 11 new articles.
  private final int UPDATE_WORKOUTDONE;
  private final int UPLOAD_WORKOUT_PHOTO;
  private final int ADD_TAG;
  public final int ROUTE_TRACK_POINT;
  public final int NOTIFIES_UNREAD_COUNT;
  public final int NOTIFIES_UPDATE_UNREAD;
  private final int AUTO_SHARE_FACEBOOK;
  private final int MEMBER_PERPREFERENCE_QUERY;
  private final int NEW_ARTICLE_COUNT;
  // Badge counts; -1 means unknown or logged out and hides the badge.
  private int m_nUnreadCount;
  private int m_ArticleNewCount;
  private int m_nUpdateTrackIndex;
  // Track list position the last insertTrackPointDB advanced to; a save only runs when the list
  // has grown past it.
  private int m_nTreackPointDBIndex;
  private boolean m_bIsWorkoutDone = false;
  private final int UPLOAD_WORKOUT;
  private final int UPLOAD_PHOTO;
  private final int UPLOAD_TAG;
  private final BroadcastReceiver intentReceiver;

  private int nChallengeTime;
  private int nChallengeDistance;
  private int m_nLapCountTime;
  private float m_fLapDistance;

  private final int UPLOAD_TRACK_POINT_RANG;

  Thread m_Thread_text;
  // Voice-coach queue of items holding Mode and Value. The head stays in the list while it plays
  // and is removed afterwards.
  public LinkedList<HashMap<String, Object>> m_VoiceBroadcastThreadLinkedList;
  private boolean m_bVoiceBroadcastThread = false;
  private final int TEST_PLAY_DISTANCE;
  private int m_nSelTarget;
  private boolean m_bClearVoiceBroadcast = false;
  private int m_nCountTime;
  private float m_fDistance;

  AudioManager.OnAudioFocusChangeListener afChangeListener;
  private FeedWrapper mFeedWrapper;
  private final BroadcastReceiver timeReceiver;
  // True while a worker thread owns m_MessageThread; addMessageThread starts a worker only when
  // this is false.
  private boolean m_bUpLoad;
  private Thread m_ThreadDB;
  // True only while onDBThreadReady uploads stored workouts. During that time onResult returns
  // before touching track indexes and clearWorkoutData keeps the lists.
  private boolean m_bDBThreadReady = false;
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

	
	// Everything the activity's methods post to or bind with is created here, before onCreate, so
	// later code can use these fields directly. The final constants get their values here instead
	// of at their declarations, each assigned once.
	public MySportActivity() {
		HANDLER_STARTSPORT = 1;
		m_nSportStatus = SPORT_STOP;
		m_nSatelliteCount = -1;
		mCountTimerHandler = new Handler();
		mWorkoutWrapper = new WorkoutWrapper();

		//ANT+心律帶
		mAntManager = null;
		mBoundAnt = false;
		mEnableHrm = false;
		mEnableCombo = false;
		
		mBleManager = null;
		mBoundBle = false;
		mEnableBle = false;
		mEnableComboBle = false;
		DEF_SHOWTIME = 0.4f;
		lShowTime = 0;
		mListRpm = null;
		
		mIntWheel = 0;
		mIntCrank = 0;
		mBleDeviceConnect = false;
		
		m_int_googleServiceVersion = 0;
		
		// Default until loadAntSettings reads the saved WheelSize, which falls back to the same
		// 2096.
		m_nWheelSize = 2096;
		m_nAntBPM = 0;
		m_nAntBPMPre = 0;
		m_fAntSpeed = -1.0f;
		m_nAntRPMPre = 0;
		
		// Rounds to at most two decimals; BLE speeds go through it, e.g. 15.0912 becomes 15.09.
		mdf = new DecimalFormat("###.##");
		m_nAntCadence = -1;
		mSettingHrm = null;
		// Accuracy limit in metres; createLocationRequest replaces it with the saved accuracy
		// setting, default 55.
		m_int_gps_accuracy = 60;
		gpsSignal = 0;
		guideAltitude = 1;
		m_touchAvaible = true;
		m_bCancelThrad = false;
		m_boolean_initSound_StartSport = false;
		
	    // When the ANT+ service binds, the manager gets this activity as its callback, is enabled
	    // if needed, loads the saved device numbers, then opens the heart-rate and combo channels
	    // as the flags ask.
	    mConnection = new ServiceConnection() {
	        @Override
	        public void onServiceDisconnected(ComponentName name) {
	        	// The manager reference is dropped with the service, so the next openAntChannel
	        	// returns false instead of calling a dead manager.
	        	mAntManager.setCallbacks(null);
	        	mAntManager = null;
	        }
	
	        @Override
	        public void onServiceConnected(ComponentName name, IBinder service) {
	            
	            // get the service Object from the IBinder we get from onBind()
	            mAntManager = ((AntPlusService.LocalBinder) service).getManager();
	            mAntManager.setCallbacks(MySportActivity.this);
	            
	            if (!mAntManager.isEnabled())
	                mAntManager.doEnable();
	            
	            // Saved device numbers and thresholds are applied before any channel opens.
	            loadConfiguration();
	
	            notifyAntStateChanged();
	            
	            // Heart rate goes over ANT+ only in selection mode 0.
	            if (mEnableHrm && m_nHrmSelMode == 0)
	            {
	            	openAntChannel((byte) 0);
	            }
	            	
	        	if (mEnableCombo)
	        	{
	        		// With both channels wanted, the combo channel opens one second later through
	        		// firstAntOpenCombo, after the heart-rate channel.
	        		if (mEnableHrm && m_nHrmSelMode == 0) 
	        			mCountdownTimerHandler.postDelayed(firstAntOpenCombo, 1000);
	        		else
	        			openAntChannel((byte) 1);
	        	}
	        }
	    };
	    
	    // BLE counterpart of mConnection; the bind result is announced with a "BleBrocast"
	    // broadcast so settings screens can react.
	    mConnectionBle = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// get the service Object from the IBinder we get from onBind()
				mBleManager =  ((BleService.LocalBinder) service).getManager();
				// Callbacks go to the anonymous mBleCallBack, not to this activity.
				mBleManager.setCallbacks(mBleCallBack); 
	
			    // 送廣播
				Intent broadcastIntent = new Intent("BleBrocast");
			    Bundle sendbundle = new Bundle();
	    		sendbundle.putString("BleType", "Connection");    
	    		sendbundle.putString("BleResult", "OK");
	    		broadcastIntent.putExtras(sendbundle);
	    		sendBroadcast(broadcastIntent);
			}
	
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Cleared first so unbindBleService does not try to unbind a service that already
				// dropped.
				mBoundBle = false;
				
				mBleManager.setCallbacks(null);
	        	mBleManager = null;
			}
		};

		//for InitData
		mInitDataTimer = null;
		mInitDataTimerHandler = null;
		miInitDataTimerTimes = 5000;
		miInitDataTimerDelay = 100; 
		m_Cls_SportsBankScore_ControlAPI = null; 
		m_lCurrentCalorieUTC = 0;
		
		//HRM
		HRM_ANT = 0;
		HRM_ZEPHYR = 1;
		HRM_POLAR = 2;
		
		//for real time heart rate
		m_nHrmCount = 0;
		m_nHrmTotal = 0;
		m_nHrmIndex = 0; 
		
		//for real time cadence
		m_nCadenceCount = 0;
		m_nCadenceTotal = 0;
		m_nCadenceIndex = 0;
		
		//for target check
		m_strOverTarget = "- -";
		
		//for real time satelliteNum
		m_nCurrentSatelliteIcon = -1;
		 
		m_LoadingDialog = null; 
		  
	    // Calendar button: visitors get the login prompt and code 4 goes to the sports bank
	    // screen; logged-in users open MyCalendar_Activity.
	    onCalender = new View.OnClickListener() {   
			@Override
		    public void onClick(View v) {
				 // Only the sports bank tabs 10 and 11 react; on other tabs the click does
				 // nothing.
				 if (m_nCurrentTab==10||m_nCurrentTab==11)
						if(!m_bLoginStatus )		//跳訪客登入頁面
						{ 
							if(m_Tracker != null){
								sendEvent("賽事未登入者使用意願", "未登入者點選", "我的行事曆", 0);
							}
							
							Util.visitorDlgSportsBank (MySportActivity.this); 
							m_SportsBankInterface.cls_ItfaceSporBank(4, null, null);
					    }
						else
						{				
							Intent      intent = new Intent();
							intent.setClass(MySportActivity.this, MyCalendar_Activity.class);
							startActivity(intent);
						}
		    }
		};
		
		//點選跳音樂
		onMusic = new View.OnClickListener() { 
			@Override
			public void onClick( View v) 
			{
				// Both operands are plain comparisons, so the non-short-circuit | gives the same
				// result as ||.
				boolean bClick = m_nCurrentTab == 0 | m_nCurrentTab == 1;
				if (bClick)
				{
					playMusic();				
					sendEvent("開始運動", "音樂", "", 0);																		
				}
				else
				{
					if(m_nCurrentTab == 3)
					{										
						sendEvent("運動紀錄", "新增", "", 0);	
	
						//新增運動紀錄					
						Intent      intent = new Intent();
						intent.setClass(MySportActivity.this, WorkoutManualInputActivity.class);
						startActivity(intent);
						
						// Google Analytics
						if (BaseDTO.isInternetConnected(MySportActivity.this, false))
						{
							sendEvent("網路類型", "手動新增運動紀錄", NetWorkAvailable.getNetWorkType(MySportActivity.this), 0);
						}
					}
					else if (m_nCurrentTab == 5)
					{
						// add friend
						if (FriendsActivity.getInstance() != null)
						{
							FriendsActivity.getInstance().friendSearchDialog();
						}
					} 
					else if (m_nCurrentTab == 4)
					{
						if (RoutesActivity.getInstance() != null)
						{
							RoutesActivity.getInstance().sportTypeSearchDialog();
						}
					}
				}			
			} 
		};
		
		//照片
		m_lPhotoTimestamp = 0;  	
		
		//點選設定
		click_person = new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				Util.cls_gaOpen(MySportActivity.this);
				Util.cls_gaTrack(getString(R.string.GA_event_tag1_person_file),
						getString(R.string.GA_tag1_person_file_edit), null);
	
				Intent i_Intent = new Intent();
				i_Intent.setClass(MySportActivity.this,
						SettingUserInfoActivity.class);
				startActivity(i_Intent);
			}
		};
		
		//照相/搜尋朋友
		onPhoto = new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if ( m_nCurrentTab == 5)
				{
					//搜尋朋友
					if (FriendsActivity.getInstance() != null)
					{
						FriendsActivity.getInstance().friendsQuery();
					}
				}
				else if (m_nCurrentTab == 3)
				{
					//同步運動紀錄
					sendEvent("運動紀錄", "同步", "", 0);
					
					//Google Analytics
					if (BaseDTO.isInternetConnected(MySportActivity.this, false))
					{
						sendEvent("網路類型", "手動同步運動紀錄", NetWorkAvailable.getNetWorkType(MySportActivity.this), 0);
					}
					
					if (WorkoutsActivity.getInstance() != null)
					{
						WorkoutsActivity.getInstance().synchronouUpload();
					}							
				}
				else
				{
	
					// Photos are taken only while a sport is running or paused. The file under
					// IMAGE_PATH is named after the capture time in milliseconds, which is kept in
					// m_lPhotoTimestamp. The camera app gets it as a content:// address of the
					// app's FileProvider, since a file:// one throws FileUriExposedException.
					if(m_nSportStatus != SPORT_STOP)
					{
						// Google Analytics
						sendEvent("開始運動", "照相", "", 0);	
						
						m_lPhotoTimestamp = System.currentTimeMillis();
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						// IMAGE_PATH must be covered by the paths declared for this FileProvider
						// authority, or getUriForFile throws IllegalArgumentException.
						mImageFile = new File(IMAGE_PATH, (m_lPhotoTimestamp) + ".jpg");
						intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MySportActivity.this, "com.ixvinix.mhealth.fileProvider", mImageFile));
						startActivityForResult(intent, TAKE_PICTURE_REQUEST);
					}
					
				}
			}
		};
		
		// callback with Handler on UI thread 
		mCountdownTimerHandler = new Handler() { 
			@Override
	        public void handleMessage(Message msg) {
				if (msg.what == HANDLER_COUNTDOWN)
				{
			    	if (m_nCountdownInteger <= 0) {
	
			    		stopCountdownTimer();
	
			    		startSport();
			    		
			    	} else {
			    		Log.v("ddd", "m_nCountdownInteger="+m_nCountdownInteger);
			    		// Only the setText is guarded by the menu check; gravity and font are set
			    		// on every tick.
			    		if(! isMenuVisible())
			    		m_tvNumber.setText(""+m_nCountdownInteger);
			    		m_tvNumber.setGravity(Gravity.CENTER_HORIZONTAL);
			    		
			    		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
			            m_tvNumber.setTypeface(tf);
	
			    		// isPlaySoundCountdown limits speech to the last five seconds and to 10,
			    		// 15, 20, 30 and 60.
			    		if (isPlaySoundCountdown())
			    		{
			    			playSoundCountdown(m_nCountdownInteger);
			    		} 
			    		m_nCountdownInteger--;
			    	}	
				}
				else
				if (msg.what == HANDLER_STARTSPORT)
				{
					if(m_bClickStartSport)
					{
						startSport();
					}
					else
					{
						changeLayoutCountdownParams(); 
						countDownTimer(); 				
					}
				} 		
	            super.handleMessage(msg);
	        }
		};
		
		// Sends one tick and reposts itself every second until stopCountdownTimer removes it.
		startCountdown = new Runnable() {
			
			@Override
			public void run() {
				mCountdownTimerHandler.sendEmptyMessage(HANDLER_COUNTDOWN);
	    		
				mCountdownTimerHandler.postDelayed(startCountdown, 1000); 
			}
		};
		
		HANDLER_CLOSE_DIALOG = 0;
		HANDLER_TOAST = 1;
		HANDLER_STOP_SPORT = 2;
		HANDLER_TOAST_2 = 3;
		HANDLER_PAUSE_SPORT = 5;
		HANDLER_UPDATE_UNREAD = 6;
		HANDLER_VIBRATOR_AND_RING = 7;
		HANDLER_NOTIFIES_UNREAD = 8;
		HANDLER_UPDATE_MAP = 9;
		HANDLER_PRIVACY = 10;
		HANDLER_START_ALARM_CLOCK = 11;
		HANDLER_UPDATE_TIME = 12;
		HANDLER_CHANGE_TOUCH_STATE = 13;
		HANDLER_UPDATE_NEW_ARTICLE = 14;
		
		// Runs on the main thread; the worker thread, the alarm clock and location callbacks send
		// codes here for any UI work.
		mMessageHandler = new Handler()
		{
	        @Override
	        public void handleMessage(Message msg) 
	        {
	        	// m_LoadingDialog must have been created before this code is sent.
	        	if (msg.what == HANDLER_CLOSE_DIALOG)
	        	{        		
	        		m_LoadingDialog.dismiss();       		
	        	}else
	        	if (msg.what == HANDLER_TOAST)
	        	{
	        		Toast.makeText(MySportActivity.this, m_strToast, Toast.LENGTH_LONG).show();
	        	}else
	    		if (msg.what == HANDLER_STOP_SPORT)
	    		{
	    			stopSport();
	    		}else
	    		if (msg.what == HANDLER_TOAST_2)
	    		{
	    			Toast.makeText(MySportActivity.this, "Service 有問題", Toast.LENGTH_SHORT).show();
	    		}else
	    		if (msg.what == HANDLER_PAUSE_SPORT)
	    		{
	    			// Marks the pause as automatic, so playSoundPause skips its sound; the
	    			// auto-pause sound was already queued by cls_setLocationRun.
	    			m_lAutoPauseTime = 0; 
	    			m_bStartAutoPause = true;
	    			pauseSport(); 
	    		}else
	    		if (msg.what == HANDLER_UPDATE_UNREAD)
	    		{
	    			updateMeunUnreadIcon(m_nUnreadCount);
	    		}else
	    		if (msg.what == HANDLER_UPDATE_NEW_ARTICLE)
	    		{
	    			updateMeunArticleCount(m_ArticleNewCount);
	    		}else
				if (msg.what == HANDLER_VIBRATOR_AND_RING)
	    		{    				
					// On the notification tab, the list is refreshed before the vibration, ring
					// and badge update.
					if (getCurrentTab() == 7)
					{
						if (NotifyActivity.getInstance() != null)
						{
							NotifyActivity.getInstance().updateNotify();
						}
					}
					vibratorAndRing();
	    			updateMeunUnreadIcon(m_nUnreadCount);
	    		}else
	    		if (msg.what == HANDLER_NOTIFIES_UNREAD)
	    		{
	    			// Queues job 7, which asks the server for the unread notification count.
	    			addMessageThread(7);
	    		}else
	    		if (msg.what == HANDLER_UPDATE_MAP)
	    		{
	    			// After a route download, the map drops the old route and draws the challenge
	    			// only when points arrived.
	    			if (SportMapActivity.getInstance() != null && m_SelectRouteTrackList!= null)
	    			{
	    				SportMapActivity.getInstance().clearSelRoute();
	    				if (m_SelectRouteTrackList.size() > 0)
	    				{
	    					SportMapActivity.getInstance().showChallengeData();
	    				}
	    			} 
	    		}else
	    		if (msg.what == HANDLER_PRIVACY)
	    		{
	    			// Queues job 9 (auto-share setting) and, when m_bMemberPreferenceQuery is set,
	    			// job 10 (privacy settings).
	    			addMessageThread(9);
	    			if (m_bMemberPreferenceQuery)
	    			{
	    				addMessageThread(10);
	    			}   			 
	    		}
	    		else
	    		if (msg.what == HANDLER_START_ALARM_CLOCK)
	    		{
	    			// Logged in: badges show the stored counts and the repeating alarm starts.
	    			// Logged out: both badges are hidden with -1 and the alarm stops.
	    			if (m_bLoginStatus)
	    			{
	    				if (m_tvAllUnread != null)
	    				{
	    					updateMeunUnreadIcon(m_nUnreadCount);
	    				}
	    				if (m_tvAllArticleUnread != null)
	    				{
	    					updateMeunArticleCount(m_ArticleNewCount);
	    				}
	    				startAlarmClock();
	    			}
	    			else
	    			{
	    				if (m_tvAllUnread != null)
	    				{
	    					updateMeunUnreadIcon(-1);
	    				}
	    				if (m_tvAllArticleUnread != null)
	    				{
	    					updateMeunArticleCount(-1);
	    				}
	    				stopAlarmClock();    				
	    			} 
	    			updateAllUI();
	    		}else
	    		if (msg.what == HANDLER_UPDATE_TIME)
	    		{
	    			// One-second workout tick: adds time and calories, every tenth tick feeds the
	    			// fused position to cls_setLocationRun when auto pause is on, refreshes the UI
	    			// and checks for signal loss.
	    			countSportTime();
	    			m_int_gpsTime++;
	    			if (m_int_gpsTime >= 10)
	    			{
	    				m_int_gpsTime = 0;
	    				if(m_bAutoPause)
	    					cls_setLocationRun(LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient));
	    			}    			
	    			updateAllUI();
	    			// m_dGPSDelayTimes grows by one per tick and cls_setLocationRun resets it;
	    			// after 120 ticks without a usable position, with gps_stop_notify off, the
	    			// icon drops to no signal and the counter restarts.
	    			if (!m_bGpsStopNotify && m_dGPSDelayTimes >= DEF_GPS_DELAY_LIMIT)
	    			{
	    				m_dGPSDelayTimes = 0;
	    				updteSatelliteCount(-1);
	    				Toast.makeText(MySportActivity.this, "失去衛星訊號!", Toast.LENGTH_LONG).show();
	    			}
	    			
	    			m_dGPSDelayTimes++;
	    		}else
	    		if (msg.what == HANDLER_CHANGE_TOUCH_STATE)
	    		{
	    			// Re-enables menu clicks; ClickListener sends this code one second after each
	    			// accepted click.
	    			m_touchAvaible = true;
	    		}
	        }
	    };
		
	    // Delays the menu slide on the map tab by 200 ms (see cls_onClickFuction).
	    mAnimationHandler = new Handler();
	    animationRunnable = new Runnable() {  
			@Override
			public void run() { 
				Animation();
			}
		}; 
	  
		m_bCountdown = false;
		m_nCountdownInteger = 0;
	
		// 是否已傳送運動資料
		m_bTransmitted = false;
		
		// 運動狀態
		FLAG_SPORTING = 1;
		FLAG_PAUSE = 2;
		FLAG_STOP = 3;
		  
		// 計時器
		startTime = new Runnable() {
			@Override
			public void run() {
				mCountTimerHandler.postDelayed(startTime, 1000);   
				mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_TIME);
			} 
		}; 
		
		//運動自動暫停參數
		m_lAutoPauseTime = 0; 
		m_bStartAutoPause = false;
		
		//GPS 修正時間參數
		DEF_CORRECTION_TIME = 50;
		mIntCorrection = 0;
		  
		// Opens the login screen; posted one second after the login menu entry is tapped and
		// removed in onDestroy.
		loginActivity = new Runnable() {
			
			@Override
			public void run() { 
				startLoginNewActivity();
			}
		};
		
		preSatelliteCount = -1;
		m_fCalorie = 0;
		
		// 智慧語音
		m_nAutoResumeCounter = 0;
		m_nAutoPauseCounter = 0;
		m_nAutoPauseTime = 5;
		m_nAutoResumeTime = 3;
		m_fPreSpeed = 0;
		
		//index of HashMap for Workout
		WORKOUT_DURATION = 0;
		WORKOUT_PAUSED_NUM = 1;
		WORKOUT_PAUSED_TIME = 2;
		WORKOUT_CALORIE = 3;
		WORKOUT_TOTAL_DISTANCE = 4;
		WORKOUT_DRSCENT = 5;
		WORKOUT_ASCENT = 6;
		WORKOUT_ALTITUDE = 7;
		WORKOUT_AVG_SPEED = 8;
		WORKOUT_MAX_SPEED = 9;
		WORKOUT_AVG_HRM = 10;
		WORKOUT_MAX_HRM = 11;
		WORKOUT_AVG_CAD = 12;
		WORKOUT_MAX_CAD = 13;
		WORKOUT_SPORT_ID = 14;
		WORKOUT_GOAL_TIME = 15;
		WORKOUT_GOAL_DISTANCE = 16; 
		WORKOUT_GOAL_CALORIE = 17;
		WORKOUT_WORKOUT_PRIVACY = 18;
		WORKOUT_MAP_PRIVACY = 19;
		WORKOUT_PACE = 20; 
		WORKOUT_AVG_PACE = 21;
	
		// Job numbers used with addMessageThread; see cls_threadGo for what each does.
		UPDATE_WORKOUTDONE = 3;
		UPLOAD_WORKOUT_PHOTO = 4;
		ADD_TAG = 5;
		ROUTE_TRACK_POINT = 6;
		NOTIFIES_UNREAD_COUNT = 7;
		NOTIFIES_UPDATE_UNREAD = 8;
		AUTO_SHARE_FACEBOOK = 9;
		MEMBER_PERPREFERENCE_QUERY = 10;
		NEW_ARTICLE_COUNT = 11;
		// -1 hides the badges until the server reports a count.
		m_nUnreadCount = -1;
		m_ArticleNewCount = -1;
		m_nUpdateTrackIndex = 0;
		m_nTreackPointDBIndex = 0;
		m_bIsWorkoutDone = false;
	
		/**Work orc upload**/
		UPLOAD_WORKOUT = 0;
		UPLOAD_PHOTO = 1;
		UPLOAD_TAG = 2;
		
		// closes the location manager when the home key is pressed or the screen turns off
		intentReceiver = new BroadcastReceiver() {
			// The system sends this reason with ACTION_CLOSE_SYSTEM_DIALOGS when the home key is
			// pressed.
			final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
				{
					String reason = intent.getStringExtra("reason");
					if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY))
					{
						closeLocationManager();
					}
				}
				else if (action.equals(Intent.ACTION_SCREEN_OFF))
				{
					closeLocationManager();
				}
			}
		};
		
		// Voice-coach state: the queue and the flag that a playback thread is running.
		m_Thread_text = null;
		m_VoiceBroadcastThreadLinkedList = new LinkedList<>();
		m_bVoiceBroadcastThread = false;
		// Distance in metres for sound tests.
		TEST_PLAY_DISTANCE = 1000;
		m_nSelTarget = -1;
		m_bClearVoiceBroadcast = false;
		m_nCountTime = 0;
		m_fDistance = 0;
		
		// Losing audio focus for good hands focus back at once, so other apps resume their audio.
		afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
			@Override
			public void onAudioFocusChange(int focusChange) {
				if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
				{
					mAudioManager.abandonAudioFocus(afChangeListener);
				}
			}
		};
		
		mFeedWrapper = null;
		
		timeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				TIME_CHANGED_ACTION.equals(action);
			}
		};
		
		m_bUpLoad = false;
		m_ThreadDB = null;
		m_bDBThreadReady = false;
		m_bUpdateUnreadCount = false;
		
		// Removes itself and then opens the combo channel; posted by mConnection one second after
		// the heart-rate channel.
		firstAntOpenCombo = new Runnable() {
			@Override
			public void run() {
				mCountdownTimerHandler.removeCallbacks(firstAntOpenCombo);
				openAntChannel((byte) 1);
			}
		};
		
		// BLE callbacks. Each result is broadcast as "BleBrocast" with a BleType for settings
		// screens, and while no workout is running the info boxes are refreshed through handler.
		mBleCallBack = new BleManager.Callbacks() {
			// Per-callback state: mRpmTimes counts consecutive readings without new movement; the
			// mPre fields hold the previous counts and event times.
			double mRpmTimes = 0;
			int mPreWheel = 0;
			long mPreWheelTime = 0;
			int mPreCrank = 0;
			long mPreCrankTime = 0;
			
			@Override
			public void errorCallback() {
			}
			
			@Override
			public void notifyBleStateChanged() {
			}
			
			@Override
			public void notifyChannelStateChanged(byte channel) {
			}
			
			@Override
			public void notifyChannelDataChanged(byte channel) {
			}
			
			@Override
			public void handleFoundDevice(BluetoothDevice device, int rssi) {
				if (mBleManager != null)
				{
					// 送廣播
					Intent broadcastIntent = new Intent("BleBrocast");
					Bundle sendbundle = new Bundle();
					sendbundle.putString("BleType", "uiDeviceFound_Twm");
					broadcastIntent.putExtras(sendbundle);
					sendBroadcast(broadcastIntent);
				}
			}
			
			@Override
			public void uiDeviceConnected() {
				Intent broadcastIntent = new Intent("BleBrocast");
				Bundle sendbundle = new Bundle();
				sendbundle.putString("BleType", "uiDeviceConnected_Twm");
				broadcastIntent.putExtras(sendbundle);
				sendBroadcast(broadcastIntent);
				// -1 marks cadence as not yet measured after a new connection.
				m_nAntCadence = -1;
				mBleDeviceConnect = true;
			}
			
			@Override
			public void uiDeviceDisconnected() {
				// Only the first disconnect after a connect resets the readings and forgets both
				// device addresses.
				if (mBleDeviceConnect)
				{
					mBleDeviceConnect = false;
					mEnableComboBle = false;
					m_strBTHeart = "--";
					m_nAntCadence = 0;
					m_fAntSpeed = 0;
					if (mBleManager != null)
					{
						mBleManager.setDeviceNumberHRM_BLE("");
						mBleManager.setDeviceNumberCSC_BLE("");
					}
				}
				Intent broadcastIntent = new Intent("BleBrocast");
				Bundle sendbundle = new Bundle();
				sendbundle.putString("BleType", "uiDeviceDisconnected_Twm");
				broadcastIntent.putExtras(sendbundle);
				sendBroadcast(broadcastIntent);
				
				// turns BLE off when Bluetooth is no longer available
				try
				{
					// && binds tighter than ||, so BLE is turned off when the service is missing
					// on a new-enough API, or when the adapter is disabled. NoClassDefFoundError
					// is caught for platforms without BluetoothManager.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && getSystemService(Context.BLUETOOTH_SERVICE) == null
							|| !((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled())
					{
						enableBle(false);
						if (mBleManager != null)
						{
							unbindBleService();
						}
					}
				}
				catch (NoClassDefFoundError e)
				{
				}
			}
			
			@Override
			public void uiStatus(String strStatus) {
			}
			
			@Override
			public void uiRISS(int rssi) {
			}
			
			@Override
			public void uiHeartRate(int iHeartRate) {
				String strRate;
				// 0 or below is shown as "--", the same placeholder used when no data is
				// available.
				if (iHeartRate <= 0)
					strRate = "--";
				else
					strRate = "" + iHeartRate;
				m_strBTHeart = strRate;
				
				Intent broadcastIntent = new Intent("BleBrocast");
				Bundle sendbundle = new Bundle();
				sendbundle.putString("BleType", "uiHeartRate_Twm");
				sendbundle.putString("BleHeartRate", m_strBTHeart);
				broadcastIntent.putExtras(sendbundle);
				sendBroadcast(broadcastIntent);
				
				// While a workout runs the info boxes refresh from the workout tick, so only idle
				// changes are pushed here.
				if (m_nSportStatus != SPORT_START && iHeartRate != m_nAntBPMPre)
				{
					handler.sendEmptyMessage(1);
					m_nAntBPMPre = iHeartRate;
				}
			}
			
			// Speed and cadence from the wheel counter alone: the newest and oldest of the last
			// ten counts are compared. Example: oldest 100, newest 104 gives 4 revolutions, a
			// displayed RPM of 24, and with wheel 2096 a speed of 2096/1E06*3.14*4*60 = 1.58.
			@Override
			public void uiTimestamp(String strTimestamp) {
				if (mIntWheel > 0)
				{
					long curTime = SystemClock.uptimeMillis();
					long iCheckTime = curTime - lShowTime;
					// Keeps the list at ten readings at most.
					if (mListRpm.size() >= 10)
					{
						mListRpm.remove(0);
					}
					
					// counts how many times the wheel count stayed the same
					if (mPreWheel == mIntWheel)
					{
						mRpmTimes++;
					}
					else
					{
						mRpmTimes = 0;
						mPreWheel = mIntWheel;
					}
					mListRpm.add(mIntWheel);
					
					// Three to ten readings in a row with an unchanged count are reported as
					// stopped: cadence -1 and speed 0.
					if (mRpmTimes >= 3 && mRpmTimes <= 10)
					{
						m_nAntCadence = -1;
						m_fAntSpeed = 0;
						Intent broadcastIntent = new Intent("BleBrocast");
						Bundle sendbundle = new Bundle();
						sendbundle.putString("BleType", "uiCSC_WHEEL_Twm");
						sendbundle.putInt("BleCSCWheel", m_nAntCadence);
						sendbundle.putString("BleCSCSpeed", "" + m_fAntSpeed);
						broadcastIntent.putExtras(sendbundle);
						sendBroadcast(broadcastIntent);
						if (m_nSportStatus != SPORT_START)
						{
							handler.sendEmptyMessage(2);
						}
					}
					else if (iCheckTime >= 0.4f && mListRpm.size() > 0)
					{
						int iLast = mListRpm.get(mListRpm.size() - 1);
						int iStart = mListRpm.get(0);
						// A newer count below the oldest is treated as a wrapped counter by adding
						// 255. Example: oldest 250, newest 3 gives 258 - 250 = 8 revolutions.
						if (iLast < iStart)
						{
							iLast += 255;
						}
						int iWheel = iLast - iStart;
						int iRPM = iWheel * 6;
						lShowTime = curTime;
						mEnableComboBle = true;
						m_nAntCadence = iRPM;
						
						double dSpeed = getWheelSize() / 1E06 * 3.14;
						dSpeed = dSpeed * iWheel * 60.0;
						dSpeed = Double.valueOf(mdf.format(dSpeed));
						// Speed is shown only once cadence exceeds 1.
						if (m_nAntCadence > 1)
							m_fAntSpeed = (float) dSpeed;
						else
							m_fAntSpeed = 0;
						
						Intent broadcastIntent = new Intent("BleBrocast");
						Bundle sendbundle = new Bundle();
						sendbundle.putString("BleType", "uiCSC_WHEEL_Twm");
						sendbundle.putInt("BleCSCWheel", iRPM);
						sendbundle.putString("BleCSCSpeed", "" + m_fAntSpeed);
						broadcastIntent.putExtras(sendbundle);
						sendBroadcast(broadcastIntent);
						if (m_nSportStatus != SPORT_START && iRPM != m_nAntRPMPre)
						{
							handler.sendEmptyMessage(2);
							m_nAntRPMPre = iRPM;
						}
					}
				}
			}
			
			@Override
			public void uiCSC_WHEEL_Twm(int iWheel, int p_int_WheelTime) {
				mIntWheel = iWheel;
			}
			
			@Override
			public void uiCSC_Crank_Wheel_Twm(int iCrank, long p_long_CrankTime, int iWheel, long p_long_WheelTime) {
				mIntCrank = iCrank;
				mIntWheel = iWheel;
				if (mIntCrank > 0 || mIntWheel > 0)
				{
					// The first nonzero reading of each counter only seeds the baseline.
					if (mIntCrank > 0 && mPreCrankTime == 0)
					{
						mPreCrankTime = p_long_CrankTime;
						mPreCrank = iCrank;
					}
					if (mIntWheel > 0 && mPreWheelTime == 0)
					{
						mPreWheelTime = p_long_WheelTime;
						mPreWheel = iWheel;
					}
					
					// event times are in 1/1024 seconds
					float p_int_CrankTimeDiff = (p_long_CrankTime - mPreCrankTime) / 1024.0f;
					if (p_int_CrankTimeDiff < 0)
					{
						// Event times wrap, so a negative gap adds 65535/1024 seconds.
						p_int_CrankTimeDiff += 63.999023f;
					}
					float p_int_WheelTimeDiff = (p_long_WheelTime - mPreWheelTime) / 1024.0f;
					if (p_int_WheelTimeDiff < 0)
					{
						p_int_WheelTimeDiff += 63.999023f;
					}
					
					// Neither time moved forward, so this reading adds nothing new.
					if (!(p_int_CrankTimeDiff > 0) && !(p_int_WheelTimeDiff > 0))
					{
						mRpmTimes++;
					}
					else
					{
						mRpmTimes = 0;
					}
					
					// Four to ten repeats in a row are reported as stopped.
					if (mRpmTimes > 3 && mRpmTimes <= 10)
					{
						m_nAntCadence = -1;
						m_fAntSpeed = 0;
						Intent broadcastIntent = new Intent("BleBrocast");
						Bundle sendbundle = new Bundle();
						sendbundle.putString("BleType", "uiCSC_Crank_Twm");
						sendbundle.putInt("BleCSCCrank", m_nAntCadence);
						sendbundle.putString("BleCSCSpeed", "" + m_fAntSpeed);
						broadcastIntent.putExtras(sendbundle);
						sendBroadcast(broadcastIntent);
						if (m_nSportStatus != SPORT_START)
						{
							handler.sendEmptyMessage(2);
						}
					}
					else if (p_int_CrankTimeDiff >= 0.4f || p_int_WheelTimeDiff >= 0.4f)
					{
						int i_preCrank = 0;
						int i_preWheel = 0;
						if (p_int_CrankTimeDiff > 0)
						{
							i_preCrank = mPreCrank;
							mPreCrank = mIntCrank;
							mPreCrankTime = p_long_CrankTime;
						}
						if (p_int_WheelTimeDiff > 0)
						{
							i_preWheel = mPreWheel;
							mPreWheel = mIntWheel;
							mPreWheelTime = p_long_WheelTime;
						}
						int p_int_CrankDiff = iCrank - i_preCrank;
						int p_int_WheelDiff = iWheel - i_preWheel;
						mEnableComboBle = true;
						
						// Without a crank event cadence is 0, so the raw crank count in
						// p_int_CrankDiff is not used.
						if (p_int_CrankTimeDiff > 0)
							m_nAntCadence = (int) (p_int_CrankDiff / p_int_CrankTimeDiff * 60.0f);
						else
							m_nAntCadence = 0;
						
						double dWeelSize = getWheelSize();
						if (p_int_WheelTimeDiff > 0)
						{
							double dSpeed = p_int_WheelDiff / p_int_WheelTimeDiff * 60.0f * dWeelSize * 60.0 / 1000.0 / 1000.0;
							dSpeed = Double.valueOf(mdf.format(dSpeed));
							m_fAntSpeed = (float) dSpeed;
						}
						else
						{
							m_fAntSpeed = 0;
						}
						
						Intent broadcastIntent = new Intent("BleBrocast");
						Bundle sendbundle = new Bundle();
						sendbundle.putString("BleType", "uiCSC_Crank_Twm");
						sendbundle.putInt("BleCSCCrank", m_nAntCadence);
						sendbundle.putString("BleCSCSpeed", "" + m_fAntSpeed);
						broadcastIntent.putExtras(sendbundle);
						sendBroadcast(broadcastIntent);
						// Outside a workout the cadence box is refreshed on every computed value.
						if (m_nSportStatus != SPORT_START)
						{
							handler.sendEmptyMessage(2);
							if (m_nAntCadence != m_nAntRPMPre)
							{
								m_nAntRPMPre = m_nAntCadence;
							}
						}
					}
				}
			}
		};
		
		m_lBPMTime = 0;
		m_B_SensorManager = null;
		m_timer = null;
		m_timertask = null;
		m_strBTConnectionstate = "";
		m_strBTHeart = "--";
		m_deviceList = new ArrayList<>();
		m_spinnerdata = new ArrayList<>();
		
		// what 0 arrives every two seconds from startUpdateTimer and polls the classic Bluetooth
		// sensor; 1 and 2 come from the BLE callbacks.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0)
				{
					// Either may be null before the sensor connects; the state name is shown empty
					// then.
					Sensor.SensorState state = m_B_SensorManager.getSensorState();
					Sensor.SensorDataSet data = m_B_SensorManager.getSensorDataSet();
					if (state != null)
					{
						m_strBTConnectionstate = state.name();
						if (mSettingHrm != null)
						{
							mSettingHrm.drawBTState();
						}
					}
					else
					{
						m_strBTConnectionstate = "";
					}
					if (data != null)
					{
						// Stores the reading as text; getAntBPM parses it back when ANT+ is not
						// the source.
						m_strBTHeart = "" + data.getHeartRate().getValue();
						setAntBPM();
						if (mSettingHrm != null)
						{
							mSettingHrm.drawBTData();
						}
						if (state != null)
						{
							state.name();
						}
					}
				}
				else if (msg.what == 1)
				{
					setAntBPM();
				}
				else if (msg.what == 2)
				{
					updateCadInfoBox();
				}
			}
		};
		
		// -1 until loadAntSettings reads the saved Select_Mode, which defaults to 0.
		m_nHrmSelMode = -1;
		nChallengeTime = 0;
		nChallengeDistance = 0;
		m_nLapCountTime = 0;
		m_fLapDistance = 0;
		// Batch size used by trackPointIndex, which writes 600 as a literal.
		UPLOAD_TRACK_POINT_RANG = 600;
		
		// Closes the chooser before launching the tapped app.
		musicDialogSelect = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (m_musicChoosedialog != null && m_musicChoosedialog.isShowing())
				{
					m_musicChoosedialog.dismiss();
				}
				startMusicApp(position);
			}
		};
		
		// A connection shows the searching icon (count 0); a suspension reconnects and shows no
		// signal.
		mGoogleConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnectionSuspended(int cause) {
				mGoogleApiClient.connect();
				updteSatelliteCount(-1);
			}
			
			@Override
			public void onConnected(Bundle connectionHint) {
				updteSatelliteCount(0);
			}
		};
		
		mOnConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
			@Override
			public void onConnectionFailed(ConnectionResult result) {
			}
		};
	}
    
    // Also sets m_bUpdateUserInfo, so logging in makes the next onResume reload the member row.
    public static void setLoginStatus(boolean bLoginStatus){
        m_bLoginStatus = bLoginStatus;
        m_bUpdateUserInfo = bLoginStatus;
    }
    
    public static MySportActivity getInstance() {
        return m_instance;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport_tab);
        m_Tracker = Utils.GAEasyTracker(this);

        getSreenWidthHeight();

        getVersionName();

        m_instance = this;
        setInitial();
        hidePicture();
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        
        m_RotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        m_RotateAnimation.setRepeatCount(Animation.INFINITE);
        m_RotateAnimation.setDuration(1000);

        // The fused location client is created only when Play Services is usable; otherwise
        // mGoogleApiClient stays null and only the platform GPS listener runs.
        if (Utils.checkPlayServices(m_instance)) {
            try {
	            PackageInfo pInfo = getPackageManager().getPackageInfo("com.google.android.gms", 0);
				m_int_googleServiceVersion = pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
            cls_setGpsSetting();
            mLocationListener = new LocationClientListener();
        }
        
        findView();

        mPopLayout = new PopLayout(this, m_density);

        FrameLayout body = (FrameLayout) findViewById(R.id.body);
        // The strip is two thirds of the screen wide, 50 dp high and 30 dp from the top, centred.
        FrameLayout.LayoutParams ffBody = new FrameLayout.LayoutParams(mWidth*2/3, (int) (50*m_density));
        ffBody.gravity = Gravity.CENTER_HORIZONTAL;
        ffBody.topMargin = (int) (30*m_density);
        body.addView(mPopLayout, ffBody);
        timerGetInitData();
        
        if ((mEnableHrm && m_nHrmSelMode == 0) || mEnableCombo) {
		    if (!mBoundAnt) {
		    	bindAntService();
		    }
		}
        
        mGCMDoOnCreate = true;
        
        // A push notification may launch this activity with a dialog request; the title and
        // content come from the gcmDialog preferences.
        try {
            Bundle getBundle = this.getIntent().getExtras();
            if (getBundle != null) {
                m_GcmToNotify = getBundle.getString("gcmToNotify");
                m_GcmToDialog = getBundle.getString("gcmToDialog");
                
                if (m_GcmToDialog != null && m_GcmToDialog.equals("Y")) {
                    hidePopLayout();
                    SharedPreferences settings = getSharedPreferences("gcmDialog", MODE_PRIVATE);
                    // This local hides the field of the same name; it holds the stored flag, not
                    // the intent extra.
                    String m_GcmToDialog = settings.getString("gcmDialogFlag", "N");  
                    if (m_GcmToDialog.equals("Y")) {
                        String strGcmTitle = settings.getString("gcmDialogTitle", "");
                        String strGcmContent = settings.getString("gcmDialogContent", "");
                        
                        if (strGcmTitle != null && !strGcmTitle.equals("") && strGcmContent != null && !strGcmContent.equals("")) {
                            new AlertDialog.Builder(this)
                            .setTitle(strGcmTitle)
                            .setMessage(Html.fromHtml(strGcmContent))
                            .setPositiveButton("關閉", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int arg1) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .show();
                        }
                        // The flag is reset so the same dialog is not shown again by onResume.
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("gcmDialogFlag", "N");
                        editor.commit();
                    }
                }
            }
        } catch (Exception e) {
        }
        // 開啟GCM廣播
        IntentFilter filter = new IntentFilter("gcmBroadCastNotify");
        if(mGCMBroadcastEvent == null) {
            mGCMBroadcastEvent = new GCMBroadcastEvent();
        }
        this.registerReceiver(mGCMBroadcastEvent, filter);
        
        IntentFilter filterUI = new IntentFilter("UIBroadCastUpdate");
        if(mUIBroadcastEvent == null) {
            mUIBroadcastEvent = new UIBroadcastEvent();
        }
        this.registerReceiver(mUIBroadcastEvent, filterUI);
        //加入廣告曝光統計
		CLS_ActionAdvertisingApi m_CLS_ActionAdvertisingApi = new CLS_ActionAdvertisingApi(MySportActivity.this, MySportActivity.this);
		m_CLS_ActionAdvertisingApi.cls_sendData();
        
        menu.findViewById(R.id.id_layout_sportsbank).setVisibility(View.VISIBLE);
        menu.findViewById(R.id.id_layout_sportsbank_divider).setVisibility(View.VISIBLE);
    }
    
    // A .nomedia file keeps the photo folder out of the media gallery; if the folder does not
    // exist yet, createNewFile throws and the exception is ignored.
    private void hidePicture() {
        String NOMEDIA = ".nomedia";
        File nomediaFile = new File(IMAGE_PATH + File.separator + NOMEDIA);
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
            }
        }
    }
    
	private void cls_setGpsSetting() {
        buildGoogleApiClient();
        createLocationRequest();
    }
    
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(mGoogleConnectionCallbacks)
        .addOnConnectionFailedListener(mOnConnectionFailedListener)
        .addApi(LocationServices.API)
        .build();
    }
    

    // Reads GPS tuning from the "GPS" preferences: fastest interval (default 1000 ms), smallest
    // displacement (default 0 m) and accuracy limit (default 55 m). The update interval is fixed
    // at 1000 ms; the "interval" key is only logged.
    protected void createLocationRequest() {
        MySharedPreferences.init(this, "GPS");
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(MySharedPreferences.getIntData("fastInterval", 1000));
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(MySharedPreferences.getIntData("smallestDist", 0));
        m_int_gps_accuracy = MySharedPreferences.getIntData("accuracy", 55);
        Util.cls_showLog_new(Thread.currentThread().getStackTrace()[2], "gps 設定: interval " + MySharedPreferences.getIntData("interval", 5000) + " fastInterval " + MySharedPreferences.getIntData("fastInterval", 1000) + " smallestDis " + MySharedPreferences.getIntData("smallestDist", 0) + " accuracy " + m_int_gps_accuracy, Util.LogRed, true);
    }
    
    public void hidePopLayout() {
        if (mPopLayout != null && mPopLayout.getVisibility() == View.VISIBLE) {
            mPopLayout.setVisibility(View.GONE);
        }
    }
    
    private void showPopLayout() {
        if (mPopLayout != null) {
            mPopLayout.setVisibility(View.VISIBLE);
        }
    }
    
    public boolean getMenuStatus() {
        return m_bMenuOut;
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: // 手指壓下螢幕時被呼叫
            hidePopLayout();
            break;
        case MotionEvent.ACTION_MOVE: // 手指在螢幕上移動時被呼叫
        	break;
        case MotionEvent.ACTION_UP: // 手指離開螢幕時被呼叫
        	break;
        }//end of switch (event.getAction() )
        // Be sure to call the superclass implementation
        return super.onTouchEvent(event);
    }
	
	private void getIntentValue() {
	    Intent intent = getIntent();
	    m_bMemberPreferenceQuery = intent.getBooleanExtra("MemberPreferenceQuery", false);
	}
	
    // Returns null when the package is not found.
    private String getVersionName() {
    	String s = null;
    	try {
	        ComponentName comp = new ComponentName(this, SettingAboutActivity.class);
	        PackageInfo pinfo = getPackageManager().getPackageInfo(comp.getPackageName(), 0);
	        s = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
        return s;
    }
    
    // Loads the member row for the current user into mMemberWrapper and returns true only when
    // both contact email and nickname are non-empty; any failure returns false.
    private boolean getMemberInfoData() {
        boolean b_emailAndNickname = false;
        
        try {
        	Cursor cursor = mDBBean.queryMember(LoginNewActivity.m_strUserGuid);
            try {
                cursor.moveToFirst();
                mMemberWrapper.setDBMemberWrapper(cursor);
            } finally {
                cursor.close();
            }
            
            if (!mMemberWrapper.contactEmail.equals("") && !mMemberWrapper.nickname.equals("")) {
                b_emailAndNickname = true;
            }
        } catch(Exception e) {
        }
        
        return b_emailAndNickname;
    }
    
    // Saves the email typed in the contact dialog under EMAIL.
    private void setFilledEmail() {
        SharedPreferences settings = getSharedPreferences("", MODE_PRIVATE);
        settings.edit().putString("EMAIL", emailEdit).commit();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        if (m_bLoginStatus) {
            m_menuUserView.setVisibility(View.VISIBLE);
            m_menuLoginView.setVisibility(View.GONE);
        } else {
            m_menuLoginView.setVisibility(View.VISIBLE);
            m_menuUserView.setVisibility(View.GONE);
        }

        try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && getSystemService(Context.BLUETOOTH_SERVICE) != null && ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled()) {
			    cls_openBlueTooth();
			}
		} catch (NoClassDefFoundError e) {
		}
    }
    
    // connectBleDevice runs after 500 ms and does nothing unless the service connection has set
    // mBleManager by then.
    private void cls_openBlueTooth() {
    	enableBle(true);
    	if (mEnableHrm && !mBoundBle) {
    		openBleChannel();
    	}
    	
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
                connectBleDevice();
			}
		}, 500);
    }

    // Reconnects the heart-rate and speed/cadence devices saved in the "BLE" preferences, each
    // only when an address is stored.
    private void connectBleDevice() {
    	MySharedPreferences.init(this, "BLE");
        String deviceAddress = MySharedPreferences.getStringData("ble_device", null);
        if (deviceAddress != null && mBleManager != null) {
            mBleManager.getBleWrapperHeartRate(this).connect(deviceAddress);
        }
        String deviceCSCAddress = MySharedPreferences.getStringData("bleCSC_device", null);
        if (deviceCSCAddress != null && mBleManager != null) {
            mBleManager.getBleWrapperCSC(this).connect(deviceCSCAddress);
        }
    }
	
    @Override
    protected void onStop() {
        super.onStop();
        m_bMySportActivity = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLoginStatus();
        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
        try {
            checkVisitorsDB();
            SharedPreferences settings = getSharedPreferences("gcmNotify", MODE_PRIVATE);
            String m_GcmToNotify = settings.getString("gcmNotifyFlag", "N");    
            
            if (m_GcmToNotify.equals("Y")) {
                // mGCMDoOnCreate is true only on the resume right after onCreate, where the init
                // timer handles the same notification flag.
                if (!mGCMDoOnCreate) {
                    hidePopLayout();
                    m_nSelMenuItem = R.string.user_notification;
                    setCurrentTab(7);
                    startSelMenuItem();
                    
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("gcmNotifyFlag", "N");
                    editor.commit();
                }
            }
            mGCMDoOnCreate = false;
            SharedPreferences settingsDlg = getSharedPreferences("gcmDialog", MODE_PRIVATE);
            String m_GcmToDialog = settingsDlg.getString("gcmDialogFlag", "N");    
            
            // The dialog flag is cleared after showing, so each pushed dialog appears once.
            if (m_GcmToDialog.equals("Y")) {
                hidePopLayout();
                
                String strGcmTitle = settingsDlg.getString("gcmDialogTitle", "");
                String strGcmContent = settingsDlg.getString("gcmDialogContent", "");
                
                if (strGcmTitle != null && !strGcmTitle.equals("") && strGcmContent != null && !strGcmContent.equals("")) {
                    new AlertDialog.Builder(this)
                    .setTitle(strGcmTitle)
                    .setMessage(Html.fromHtml(strGcmContent))
                    .setPositiveButton("關閉", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();
                }
                SharedPreferences.Editor editorDlg = settingsDlg.edit();
                editorDlg.putString("gcmDialogFlag", "N");
                editorDlg.commit();
            }
        } catch(Exception e) {
        }
        
        m_bMySportActivity = true;
        // mWorkoutsDTO is created by updateSetting, so settings load on the first resume and again
        // only if it was cleared.
        if (mWorkoutsDTO == null) {
            updateSetting();
        }
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
        
        // The platform GPS is registered only when idle and not already registered;
        // closeLocationManager nulls mLocationManager on home key or screen off, so it is
        // registered again here.
        if (m_nSportStatus == SPORT_STOP && mLocationManager == null && !m_bCountdown) {
            mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            mLocationManager.registerGnssStatusCallback(mGnssStatusCallback, new Handler(Looper.getMainLooper()));
            mLocationManagerListener = new LocationManagerListener();
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0, mLocationManagerListener);
            getFirstPoint();
        }
        
        if (!m_strSessionId.equals("") && LoginNewActivity.m_nLoginMode != -1) {
            setLoginStatus(true);
        }

        // The member row is loaded once per login and the BMR used by calorie counting is
        // recomputed from it.
        if (m_bLoginStatus && m_bUpdateUserInfo) {
        	m_bUpdateUserInfo = false;
        	getMemberDB();
        	LoginNewActivity.setBMR(mMemberWrapper);
        }
        // With GPS on, a negative count becomes 0 so the searching icon replaces no signal.
        if(IsOpenGPS()) {
        	if(m_nSatelliteCount < 0) {
        		updteSatelliteCount(0);
        	}
        } else {
        	updteSatelliteCount(-1);
        }

    }
    
    // Updates the avatar from the member's album photo id; an empty cursor shows the default
    // avatar.
    private void getMemberDB() {
        try {
        	Cursor cursor = mDBBean.queryMember(LoginNewActivity.m_strUserGuid);
            
            if(cursor != null) {
	            if(cursor.getCount() > 0) {
	            	cursor.moveToFirst();
	                mMemberWrapper.setDBMemberWrapper(cursor);
	                updateUser(mMemberWrapper.albumPhotoId);
	            } else {
	                updateUser("");
	            }
	            cursor.close();
            }
        } catch(Exception e) {
        }
    }

    private void cls_setPotoState(int p_int_res)
    {
    	 m_imageBtnPhoto.setBackgroundResource(p_int_res);
    	 
    }
	 // Tab order defines the indexes used by setCurrentTab and m_nCurrentTab (tab1 is index 0).
	 // The tab bar itself is hidden; the side menu switches tabs.
	 private void setTabHost(){
	       m_tabHost = this.getTabHost();
	       m_tabHost.getTabWidget().setVisibility(View.GONE); 
		   TabHost.TabSpec spec=m_tabHost.newTabSpec("tab1").setIndicator("SprotStart").setContent(new Intent(this,SportStartActivity.class));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab2").setIndicator("SportMap").setContent(new Intent(this,SportMapActivity.class));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab3").setIndicator("Feeds").setContent(new Intent(this,FeedsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab4").setIndicator("Workouts").setContent(new Intent(this,WorkoutsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab5").setIndicator("Routes").setContent(new Intent(this,RoutesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab6").setIndicator("Friends").setContent(new Intent(this,FriendsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab7").setIndicator("Setting").setContent(new Intent(this,SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab8").setIndicator("Notify").setContent(new Intent(this,NotifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab9").setIndicator("Login").setContent(new Intent(this,GuestActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab10").setIndicator("Article").setContent(new Intent(this,ArticleCategoriesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab11").setIndicator("SportsBank").setContent(new Intent(this,SportsBank_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab12").setIndicator("SportsBankSearch").setContent(new Intent(this,SportsBankSearch_Activity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   spec=m_tabHost.newTabSpec("tab13").setIndicator("SportsPersonFile").setContent(new Intent(this,SportsBankFragmentAcitivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		   m_tabHost.addTab(spec);
		   menu.findViewById(R.id.id_layout_history_divider).setVisibility(View.VISIBLE);
		   spec=m_tabHost.newTabSpec("tab14").setIndicator("Challenge").setContent(new Intent(this,ChallengeFragmentOutAcitivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
           m_tabHost.addTab(spec);
           
	 }

	    
    @Override
	protected void onDestroy() {
		 
    	 if(mGCMBroadcastEvent!=null)
 			MySportActivity.this.unregisterReceiver(mGCMBroadcastEvent);
    	 
    	 if(mUIBroadcastEvent!=null)
 			MySportActivity.this.unregisterReceiver(mUIBroadcastEvent);   
    	 
		if(mDBBean!=null)
			mDBBean.closeDialog();
		
		setSportModeInitial();

		if(mAlarmClock != null )
			mAlarmClock.alarmClockClose();
		stopCountdown();
			
		
		if(mDBBean!=null){
			try{
			mDBBean.delWorkoutTag();
			}catch(Exception e){}
		}
		
		if(intentReceiver !=null){
			try{
				unregisterReceiver(intentReceiver);
			}catch(Exception e){}
		}
		
   		if(timeReceiver !=null){
			try{
				unregisterReceiver(timeReceiver);
			}catch(Exception e){}
		}
		
		if(timeService !=null){
			stopService(timeService);
			timeService = null;
		}
   		
		saveAntSettings();

		unbindAntService();
		
		if(mBleManager!=null)
			mBleManager.setDisconnect();
		
		unbindBleService();
		clearWorkoutData();
		
		if(mDBBean!=null)
			mDBBean.closeDB();
		
		stopSportTime();
    	
		clearClassData();
    	mMessageHandler.removeCallbacks(loginActivity);
    	
    	try{
    		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
    			mGoogleApiClient.disconnect();
    	    }   		
    		
       		mLocationManager.unregisterGnssStatusCallback(mGnssStatusCallback);
       		if (mLocationManagerListener != null)
       			mLocationManager.removeUpdates(mLocationManagerListener);
       		
       		stopLocationUpdates(); // 停止更新定位
    	}catch(Exception e){}
    	 
    	TwitterApi.m_strOauthToken = null;
        TwitterApi.m_strOauthTokenSecret = null;
    	
    	PlurkApi.m_strOauthToken = null;
        PlurkApi.m_strOauthTokenSecret = null;
    	
        clearRouteIdPre();
        
        endBTConnection();

        if(mRoutesDTO!=null)  
 			mRoutesDTO.setInterface(null);
        if(mNotifiesDTO!=null){
 			mNotifiesDTO.setInterface(null);
        }
        
        if(mMemberDTO!=null){
  			mMemberDTO.setInterface(null);
        }
  			
        if(mWorkoutsDTO != null)
			mWorkoutsDTO.setInterface(null);
  		m_deviceList.clear();
  		m_spinnerdata.clear();
  	    android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
		
		if (mWakeLock != null && mWakeLock.isHeld())
		{
			try{
			    mWakeLock.release(); 
			}catch(Exception e){}
			
		}

		// Sony devices keep the process alive otherwise
		String strManufacturer = android.os.Build.MANUFACTURER;
		if(strManufacturer.toUpperCase().equals("SONY"))
			System.exit(0);

	}
	    
	 // Looks up the views and sizes the app view to the screen width, which the menu slide relies
	 // on.
	 private void findView(){
		    
		 
		 
		 
		 m_viewCountdown = (LinearLayout) findViewById(R.id.layout_countdown);
		 m_tvNumber = (TextView)findViewById(R.id.textView_number);
		 
		 m_tvTitle = (TextView)findViewById(R.id.textView_title);
		 
		 m_TextView_personEdit = (ImageView)findViewById(R.id.TextView01);
		 
		 m_tvNickNmae = (TextView)findViewById(R.id.id_user_text);
		 m_imageViewUserImage = (ImageView)findViewById(R.id.id_user_image);
		 
		 m_btnStartSport = (Button)findViewById(R.id.button_start_sport);
		 m_btnCountdown = (Button)findViewById(R.id.button_countdown);
	     m_btnStopSport = (Button)findViewById(R.id.button_stop_sport);
	     m_btnPauseSport = (Button)findViewById(R.id.button_pause_sport);
		  
		 m_imageBtmCalender = (ImageButton)findViewById(R.id.ImageButton02);
		 m_imageBtnMenu = (ImageButton)findViewById(R.id.imageButton_menu);
		 m_imageBtnMusic = (ImageButton)findViewById(R.id.imageButton_Music);
		 m_imageBtnPhoto = (ImageButton)findViewById(R.id.imageButton_Photo);
		 menu = findViewById(R.id.main_menu);
		 app = findViewById(R.id.app);
		 m_sportStatusView = findViewById(R.id.layout_sport_status);    
		 
		 m_menuUserView =findViewById(R.id.id_layout_user);
		 m_menuLoginView =findViewById(R.id.id_layout_long);
		 
		 m_sportReadyView = findViewById(R.id.layout_sport_ready);
		 m_sportingView = findViewById(R.id.layout_sporting);
		 m_sportingView.setVisibility(View.GONE);
		 menu.setVisibility(View.GONE); 
		 cls_setPotoState(R.drawable.icon_camera_b);
		 app.setFocusable(false);
			
		 m_btnLock =(ImageButton)findViewById(R.id.image_button_lock);
		 m_switchLock =(SlideSwitch)findViewById(R.id.slide_switch_lock);
		 
		 m_tvFriendInviteUnread = (TextView)findViewById(R.id.text_friend_invite_unread);
		 m_tvAllUnread = (TextView)findViewById(R.id.text_all_unread);
		 m_tvAllArticleUnread = (TextView)findViewById(R.id.article_all_unread);
		 
		 // The app view may have no layout params yet, so new ones are made at x 0.
		 AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams)app.getLayoutParams(); 
		 if(p != null)
		 {
			 p.width = mWidth;
		 }
		 else
		 {
			 p = new AbsoluteLayout.LayoutParams(mWidth,AbsoluteLayout.LayoutParams.MATCH_PARENT,0,0);
		 }
		 app.setLayoutParams(p);
		 
	 }
	 
	 // Wires all click listeners and shows the badges; unread counts are forced to -1 when logged
	 // out so the badges stay hidden.
	 private void listener(){
		 m_btnStartSport.setOnClickListener(this);
		 m_btnCountdown.setOnClickListener(this); 
		 m_btnStopSport.setOnClickListener(this); 
		 m_btnPauseSport.setOnClickListener(this);
		 
		 m_imageBtnMenu.setOnClickListener(this);
		 m_menuLoginView.setOnClickListener(this);
		 m_imageBtmCalender.setOnClickListener(onCalender);
		 m_imageBtnMusic.setOnClickListener(onMusic);
		 m_imageBtnPhoto.setOnClickListener(onPhoto); 
		 m_TextView_personEdit.setOnClickListener(click_person);
		 m_tvFriendInviteUnread.setOnClickListener(onPhoto);
		 m_tvFriendInviteUnread.setVisibility(View.GONE);
		 
		 menu.findViewById(R.id.id_layout_workout).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_news).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_history).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_route).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_friend).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_settings).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_notification).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_article).setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_sportsbank).setOnClickListener(new ClickListener());
		 
		 menu.findViewById(R.id.TextView02).setVisibility(View.GONE);
		 menu.findViewById(R.id.TextView02).setVisibility(View.VISIBLE);
		 m_tvNickNmae.setOnClickListener(new ClickListener());
		 menu.findViewById(R.id.id_layout_challenge).setVisibility(View.VISIBLE);
		 menu.findViewById(R.id.id_layout_challenge).setOnClickListener(new ClickListener());
		 
		 if(m_bLoginStatus==false)
		 {
			 m_nUnreadCount = -1;
			 m_ArticleNewCount = -1;
		 }
		 updateMeunUnreadIcon(m_nUnreadCount);
		 updateMeunArticleCount(m_ArticleNewCount);
		 
		 m_btnLock.setOnClickListener(this);
		 // The switch reports checked when slid, which unlocks; unchecked locks.
		 m_switchLock.setOnCheckedChangeListener(new SlideSwitch.OnCheckedChangeListener(){

         @Override
		 public void onCheckedChanged(SlideSwitch obj, boolean isSelect) {
        	 if(isSelect)
        		 lockDevice(false);
        	 else
        		 lockDevice(true);
			}
		 });
	 }
	    
	 // Locked shows the slide switch unchecked and hides the sporting controls; unlocked hides the
	 // switch and shows the controls.
	 public void lockDevice(boolean isLock)
	 {
		 if(isLock)
		 {
			 m_switchLock.setVisibility(View.VISIBLE);
			 m_switchLock.setChecked(false);
			 m_sportingView.setVisibility(View.GONE);
		 }
		 else
		 {
			 m_switchLock.setVisibility(View.GONE);
			 m_switchLock.setChecked(true);
			 m_sportingView.setVisibility(View.VISIBLE);
		 }
	 }
	 
	 // One-time setup: registers the home and screen-off receiver, loads the sport type, opens the
	 // database, loads sounds on a background thread, and creates the DTOs wired back to this
	 // activity.
	 public void setInitial(){ 
		 m_bStartsport = false;
		 m_WorkoutList = new ArrayList<WorkoutWrapper>();
		 
		 IntentFilter intentFilter = new IntentFilter(); 
         intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
         intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
         registerReceiver(intentReceiver, intentFilter);
         
         mMemberWrapper = new MemberWrapper();
         mSportType = new SportType(this);
         
         SharedPreferences prefsPrivate = this.getSharedPreferences("Sport_Type_PREF",
       		 Context.MODE_PRIVATE);
        
         mSportType.setIndex(prefsPrivate.getInt("sport type index", 0));
		 
		// The helper is recreated when it exists but its database handle is gone.
		if(mDBBean==null){
			mDBBean = new DBBean(this);
		}  
		else {	
			if(mDBBean.myDatabase == null )
				mDBBean = new DBBean(this);
		}  
		
		// Sound loading can take a while, so it runs off the main thread; m_boolean_initSound
		// tells start requests when it is usable.
		Thread  soundThread = new Thread(new Runnable(){
			public void run() 
			{
				mSoundManager = new SoundManager();
				mSoundManager.initSounds(MySportActivity.this);
                // The second condition adds nothing, so older platforms load every sound at once;
                // newer ones load a first set, mark sounds ready, then load the rest.
                if(android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP && android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP_MR1){
    				mSoundManager.loadAllSounds();
    				m_boolean_initSound = true;
                }
				else{
				  // newer versions load the sounds in two stages
				  mSoundManager.loadSounds_First();
		 		  m_boolean_initSound = true;
				  mSoundManager.loadSound_Second();
				}
				// If the user chose to wait in cls_showAlertDialog, the progress dialog closes and
				// a done toast shows.
				if(m_boolean_initSound_StartSport)
				{
					Util.cls_closeProgress();
					runOnUiThread(new Runnable(){
						public void run()
						{
							Toast.makeText(m_instance, "已完成", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}); 
		soundThread.start();
		
		m_bPalyTarget = false;
		m_nSelTarget = -1;
  		// Each DTO is created once and given the current instance as its callback.
  		if(mRoutesDTO==null){
  			mRoutesDTO = new RoutesDTO();
  			mRoutesDTO.setInterface(m_instance);
  			m_SelectRouteTrackList = new LinkedList<TrackPointsWrapper>(); 
  			mSmartsignList = new LinkedList<SmartsignWrapper>();
        }
  		if(mNotifiesDTO==null){
  			mNotifiesDTO = new NotifiesDTO();
  			mNotifiesDTO.setInterface(m_instance);
        }
  		if(mMemberDTO==null){
  			mMemberDTO = new MemberDTO(); 
  			mMemberDTO.setInterface(m_instance);
  		}  	
  		if(mArticleDTO==null){
  			mArticleDTO = new ArticleDTO(this);
    	}
  		
  		m_B_SensorManager = B_SensorManager.getInstance(this); 
        if(mListRpm==null)
        	mListRpm = new ArrayList<Integer>();
        
        // on first run, pick the default sport type for this app flavour
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean  bInstallsportType = prefs.getBoolean("install_sportType", true);
        if(bInstallsportType){ 
			int iSportTypeIndex = 6;
			if(AppGlobalVariable.m_PackageName.equals("mySports"))
	 			  iSportTypeIndex = 6;
			else if(AppGlobalVariable.m_PackageName.equals("myBike"))
				iSportTypeIndex = 3;
			else if(AppGlobalVariable.m_PackageName.equals("myHike"))
				iSportTypeIndex = 2;
			
			prefsPrivate.edit().putInt("sport type index", iSportTypeIndex).commit();	
			SharedPreferences.Editor pEdit = prefs.edit(); 
			pEdit.putBoolean("install_sportType", false); 
			pEdit.commit();
        }

        if (m_Cls_SportsBankScore_ControlAPI == null)
        {
        	m_Cls_SportsBankScore_ControlAPI = new CLS_SportsBankScore_ControlAPI();
        }   
   }
	 
	 // Reads settings inside one database transaction, creates mWorkoutsDTO if needed and queues
	 // job 11; when logged in it also queues jobs 7 and 9, job 10 unless already queried, and
	 // starts the alarm through the handler.
	 public void updateSetting(){
		 	if(mDBBean!=null){	
				if(mDBBean.myDatabase!=null){
					mDBBean.myDatabase.beginTransaction();
					try{
						getSettingValue();
						mDBBean.myDatabase.setTransactionSuccessful();
					}	
					catch (Exception e) {
					}
					finally {
						mDBBean.myDatabase.endTransaction();
					} 	
				}
			}
		 	
		 	if(mWorkoutsDTO==null){
				mWorkoutsDTO = new WorkoutsDTO();
				mWorkoutsDTO.setInterface(this);
		    }
			addMessageThread(11);

		    if(m_bLoginStatus){
		    	addMessageThread(7);
		    	addMessageThread(9);
		    	
		    	if(m_bMemberPreferenceQuery==false)
			    	addMessageThread(10);
		    	mMessageHandler.sendEmptyMessage(HANDLER_START_ALARM_CLOCK); 
		    }
			 
	 }
	   
	 // Starts the repeating alarm once; a running alarm is left as it is.
	 private void startAlarmClock()
	 {		
		    	if(mAlarmClock==null)
		    		mAlarmClock = new AlarmClock(this);
				if(mAlarmClock.isStartAlarmClock()==false){
					m_nAlarmClockCount = 0;
					mAlarmClock.StartRepeatingListener(60, 60);
				}
	 }
	 
	 private void stopAlarmClock(){
				if(mAlarmClock!=null){
					if(mAlarmClock.isStartAlarmClock()==true){
						mAlarmClock.StopRepeatingListener();
					}
				}
	 }

	@Override
	public void AlarmClock() {
		m_nAlarmClockCount++;
		if (m_nSportStatus != SPORT_STOP) {
			m_nTrackPointLastDBIndex = m_TodayTrackList.size() - 1;
			insertTrackPointDB();
			everyTimeUpdateWorkout();
			mDBBean.updateWorkout(mWorkoutWrapper);
			if (m_bloadTrackPoint) {
				if (!m_bPowerSaving) {
					addMessageThread(1);
				}
			}
		}
		if (m_nAlarmClockCount >= 3) {
			m_nAlarmClockCount = 0;
			addMessageThread(8);
		}
		countCalorie(true);
	}

	// Adds calories for the seconds since the last call, using average speed for sport indexes 0,
	// 1 and 6 and current speed for the rest. Example: last call at t and now t + 5 s gives fTime
	// 5 and the amount Calorie.GetCalorie returns for 5 s at that speed.
	private synchronized void countCalorie(boolean writeLog) {
		if (m_nSportStatus == SPORT_START) {
			if (m_lCurrentCalorieUTC == 0) {
				m_lCurrentCalorieUTC = mWorkoutWrapper.startTime;
			}
			// Each time is divided to whole seconds before subtracting, so sub-second parts are
			// dropped.
			float fTime = m_lCurrentTimeUTC / 1000
					- m_lCurrentCalorieUTC / 1000;
			// A negative gap, for example after a clock change, counts as one second.
			if (fTime < 0) {
				fTime = 1;
			}
			float tempCalorie;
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
		// This runs even when status is not SPORT_START, so time spent outside SPORT_START is never
		// counted into the next calorie interval.
		m_lCurrentCalorieUTC = m_lCurrentTimeUTC;
	}

	// Shows nickname and avatar only when logged in; a missing or unreadable photo falls back to
	// the default icon.
	public void updateUser(String photoString) {
		if (m_bLoginStatus) {
			m_tvNickNmae.setText(LoginNewActivity.m_strNickName);
			String photoPath = "";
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

	// Looks for IMAGE_PATH/<id>.jpg, then .png, and returns "" when neither exists.
	public String getUserPath(String photoString) {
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

	// Drops the static instance and database helper during onDestroy, which stops pending worker
	// jobs.
	public void clearClassData() {
		m_tabHost = null;
		mCountTimerHandler = null;
		mDBBean = null;
		m_instance = null;
	}

	// Frees the bitmaps of the tab being entered before it shows, then asks for a garbage
	// collection.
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
			long val) {
		m_Tracker.send(new HitBuilders.EventBuilder().setCategory(category)
				.setAction(action).setLabel(label).setValue(val).build());
	}

	// Logs the menu choice, frees images of a newly entered tab, refreshes the unread count when
	// leaving notifications, clears route neighbours when leaving routes, shows the sport status
	// bar only on tabs 0 and 1, then switches tab and restyles the title bar.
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
			// Opening articles records the click time, which job 11 sends as the time to count new
			// articles from.
			sendEvent("主選單", "推薦", "", 0L);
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
		if (tabId >= 2) {
			if (m_nCurrentTab != tabId) {
				clearTabImage(tabId);
			}
		}
		if (m_nCurrentTab == 7 && tabId != 7) {
			checkNotifiesUnreadCount();
		}
		checkLeaveRoute(tabId);
		m_nCurrentTab = tabId;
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

	// Starts from a default title bar and then sets each button per tab; the camera icon is active
	// on tabs 0 and 1 only while a workout runs.
	private void switchTitleBar() {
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
			if (m_nSportStatus != SPORT_STOP) {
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
			// Other screens can hide the calendar button by tagging it "gone".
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

	// Tries the music player intent action read through reflection, then a main selector for the
	// music category, and finally the app chooser dialog. The first branch depends on the
	// platform's SDK version string parsing as a number.
	private void playDefaultMusic() {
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
					showDialog(DIALOG_MUSIC_PLAYER_LIST);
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
		case DIALOG_MUSIC_PLAYER_LIST:
			final Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("file:///sdcard/song.mp3");
			it.setDataAndType(uri, "audio/mp3");
			final List<ResolveInfo> appList = getPackageManager()
					.queryIntentActivities(it, 0);
			int nAppCount = appList.size();
			String[] items = new String[nAppCount];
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
							String strPackageName = appList.get(position).activityInfo.applicationInfo.packageName;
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
		strDateTime = String.format("%d%d%d_%d%d%d", c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, // 月份加1 回傳值為0~11 所以顯示月份要加1
				c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), // 型態為
																	// 24小時
				c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
		return strDateTime;
	}

	// Example: 3,725,000 ms is 3725 s, giving 1 hour, 2 minutes and 5 seconds for types 0, 1 and
	// 2.
	public int getCurrentTime(int dataType) {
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

	// Distance in km from the last track point. Every call also gives playRunOrWalk a chance to
	// queue a kilometre announcement.
	public double getTotalDistance() {
		double distance;
		if (m_TodayTrackList.size() == 0) {
			distance = 0;
		} else {
			distance = (m_TodayTrackList.getLast().distance / 1000);
			playRunOrWalk((int) m_TodayTrackList.getLast().distance);
		}
		return distance;
	}

	// Sensor speed wins when available. With auto pause on, moving faster than 1 km/h resets the
	// auto-pause timer.
	public float getSpeed() {
		float fSpeed = getAntSpeed();
		if (fSpeed != -1) {
			m_fSpeed = fSpeed;
		}
		if (m_bAutoPause) {
			if (m_fSpeed > 1) {
				m_lAutoPauseTime = 0;
			}
		}
		return m_fSpeed;
	}

	// Kilometres per hour over active time. Example: 5 km in 1,800,000 ms is 0.5 h, so 10 km/h.
	public float getAvgSpeed() {
		float fAvgSpeed = 0;
		if (m_lTotalTime != 0) {
			fAvgSpeed = ((float) (getTotalDistance() / ((float) m_lTotalTime / 3600 / 1000)));
		}
		return fAvgSpeed;
	}

	public int getCalorie() {
		return (int) m_fCalorie;
	}

	// ANT+ reading only while channel 0 is tracking data; in other modes the Bluetooth heart value
	// is parsed unless it is "--".
	public int getAntBPM() {
		int nAntBPM = 0;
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
			if (!getBTHeart().equals("--")) {
				nAntBPM = Integer.valueOf(getBTHeart());
			}
		}
		return nAntBPM;
	}

	// Scans only points added since the last call and divides the running sum by the number of
	// points with a heart rate above 0; points without a reading do not lower the average.
	public int getAvgAntBPM() {
		int nAvgBPM = 0;
		int nSize = m_TodayTrackList.size();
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

	// Minutes per km from current speed, capped at 60 and 0 below 1 km/h. Example: 12 km/h gives
	// 60/12 = 5.
	public float getPace() {
		float velocity = 0;
		if (getSpeed() > 0) {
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

	// Minutes per km from average speed; below 0.1 km/h it returns 0 and the result is capped at
	// 60.
	public float getAvgPace() {
		float tempSpeed = getAvgSpeed();
		float velocity = 0;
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

	// -1 means no cadence. A BLE value replaces the ANT+ one when it is above 0.
	public int getAntCadence() {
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

	// Same incremental average as getAvgAntBPM, over cadence.
	public int getAvgAntCadence() {
		int nAvgCadence = 0;
		int nSize = m_TodayTrackList.size();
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

	// Step count as metres walked divided by the member's step distance.
	public int getFoodtNumber() {
		return (int) ((getTotalDistance() * 1000) / mMemberWrapper
				.getStepDistance());
	}

    public String getOverTarget(){
    	return m_strOverTarget;
    }

    public void setOverTarget(String strOverTarget){
    	m_strOverTarget = strOverTarget;
    }

    public void updateSpeedInfoBox(float fSpeed){
    	if(!m_bMenuOut){
    		if(SportMapActivity.getInstance() != null){
    			SportMapActivity.getInstance().realTimeInfoBox();
    		}
    		if(SportStartActivity.getInstance() != null){
    			SportStartActivity.getInstance().realTimeInfoBox();
    		}
    	}
    }

    public void updateHrmInfoBox(){
    	if(!m_bMenuOut){
    		if(SportMapActivity.getInstance() != null){
    			SportMapActivity.getInstance().realTimeInfoBox();
    		}
    		if(SportStartActivity.getInstance() != null){
    			SportStartActivity.getInstance().realTimeInfoBox();
    		}
    	}
    }

    public void updateCadInfoBox(){
    	if(!m_bMenuOut){
    		if(SportMapActivity.getInstance() != null){
    			SportMapActivity.getInstance().realTimeInfoBox();
    		}
    		if(SportStartActivity.getInstance() != null){
    			SportStartActivity.getInstance().realTimeInfoBox();
    		}
    	}
    }

    // Skipped while the menu is out; the target text from the start screen is copied before its UI
    // refresh.
    public void updateAllUI(){
    	if(!m_bMenuOut){
    		if(SportStartActivity.getInstance() != null){
    			if(SportStartActivity.getInstance().showOverTargetValue()){
    				m_strOverTarget = SportStartActivity.getInstance().getOverTargetValue();
    			}
    			SportStartActivity.getInstance().updateSportStartUI();
    		}
    		if(SportMapActivity.getInstance() != null){
    			SportMapActivity.getInstance().updateMap(m_bIsWorkoutDone);
    		}
    	}
    }

    // Ignored while the menu is out. The icon is only pushed to the start and map screens when the
    // signal level changes, not on every new count.
    public synchronized void updteSatelliteCount(int nSatelliteCount){
    	if(!m_bMenuOut && nSatelliteCount != m_nSatelliteCount){
    		m_nSatelliteCount = nSatelliteCount;
    		int nCurrentSatelliteIcon = getSatelliteStatus(nSatelliteCount);
    		// only refresh the icon when the signal level changes
    		if(m_nCurrentSatelliteIcon != nCurrentSatelliteIcon){
    			m_nCurrentSatelliteIcon = nCurrentSatelliteIcon;
    			if(SportStartActivity.getInstance() != null){
    				SportStartActivity.getInstance().updteSatellite(nCurrentSatelliteIcon);
    			}
    			if(SportMapActivity.getInstance() != null){
    				SportMapActivity.getInstance().updteSatellite(nCurrentSatelliteIcon);
    			}
    		}
    	}
    }

    // maps the satellite count to a signal icon and level
    public int getSatelliteStatus(int nSatelliteCount){
    	int nDrawable;
    	if(nSatelliteCount < 0){
    		nDrawable = R.drawable.gps_signal_none;
    		gpsSignal = -1;
    	}else if(nSatelliteCount < 3){
    		nDrawable = R.drawable.gps_searching;
    		gpsSignal = 0;
    	}else if(nSatelliteCount >= 3 && nSatelliteCount < 6){
    		nDrawable = R.drawable.gps_signal_poor;
    		gpsSignal = 1;
    	}else if(nSatelliteCount >= 6 && nSatelliteCount < 8){
    		nDrawable = R.drawable.gps_signal_fair;
    		gpsSignal = 2;
    	}else if(nSatelliteCount >= 8 && nSatelliteCount < 10){
    		nDrawable = R.drawable.gps_signal_good;
    		gpsSignal = 3;
    	}else{
    		nDrawable = R.drawable.gps_signal_excellent;
    		gpsSignal = 4;
    	}
    	return nDrawable;
    }

    // Returns the input unchanged if UTF-8 encoding fails.
    public String transformUTF8(String strValue){
    	try{
    		strValue = URLEncoder.encode(strValue, "UTF-8");
    	}catch(UnsupportedEncodingException e){
    	}
    	return strValue;
    }

    // Speaks during the last five seconds and at 10, 15, 20, 30 and 60.
    private boolean isPlaySoundCountdown(){
    	boolean bPlaySoundManager = false;
    	if(m_nCountdownInteger <= 5){
    		bPlaySoundManager = true;
    	}else if(m_nCountdownInteger == 10){
    		bPlaySoundManager = true;
    	}else if(m_nCountdownInteger == 15){
    		bPlaySoundManager = true;
    	}else if(m_nCountdownInteger == 20){
    		bPlaySoundManager = true;
    	}else if(m_nCountdownInteger == 30){
    		bPlaySoundManager = true;
    	}else if(m_nCountdownInteger == 60){
    		bPlaySoundManager = true;
    	}
    	return bPlaySoundManager;
    }

    private void startCountdownTimer(){
    	stopCountdownTimer();
    	mCountdownTimerHandler.postDelayed(startCountdown, 0L);
    }

    // Stops the ticks, restores the saved music volume, releases audio focus two seconds later so
    // the last number can finish, and resets the countdown button.
    private void stopCountdownTimer(){
    	mCountdownTimerHandler.removeCallbacks(startCountdown);
    	if(m_tempSound != 0){
    		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_tempSound, 0);
    	}
    	m_btnCountdown.postDelayed(new Runnable() {
    		@Override
    		public void run() {
    			mAudioManager.abandonAudioFocus(afChangeListener);
    		}
    	}, 2000L);
    	m_viewCountdown.setVisibility(View.GONE);
    	m_btnCountdown.setText(String.format(getString(R.string.btn_countdown), Integer.valueOf(m_nCountdown)));
    	m_bCountdown = false;
    }
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	if(event.getAction() == KeyEvent.ACTION_DOWN){
    		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
    			if(m_tabHost == null){
    				return super.dispatchKeyEvent(event);
    			}
    			String nowTabTag = m_tabHost.getCurrentTabTag();
    			if(nowTabTag.equals("tab6") &&
            			null!=m_hanlBackKeyListener && 
            			FriendsActivity.FRIENDS_NOWDELETE_ICON_VISIBILITY==View.VISIBLE){
        			m_hanlBackKeyListener.setBackKeyPressListener(nowTabTag);
        			return false; 
        		}else if(nowTabTag.equals("tab11")){
            		if(menu.getVisibility() == View.VISIBLE){
            			isMenuVisible();
            			Animation();
            		}else{
            			m_hanlBackKeyListener.setBackKeyPressListener(nowTabTag);
            		}
            		return false;
            	}else if(nowTabTag.equals("tab12")){
            		if(menu.getVisibility() == View.VISIBLE){
            			isMenuVisible();
            			Animation();
            		}else{
            			m_hanlBackKeyListener.setBackKeyPressListener(nowTabTag);
            		}
            		return false;
            	}
    			// While the activity is not resumed, back is consumed.
    			if(m_bMySportActivity == false)
    				return false;
    			
    			checkAnimationStatus();
    			// Animation
    			if (m_bMenuOut == true && m_duringAnimation == false){
    				Animation();
    				return false;
				}
    			// get tab # and go to home
                if(m_nSelMenuItem != 0){
                	startSportMenu();
        			return false;
                }
                else if(m_nSportStatus != SPORT_STOP ){
    				openAlertDialogTwoBtn(getString(R.string.app_name), getString(R.string.dialog_stop_sport), 
    					false,false,false);
    			}else if (m_bCountdown) {
					Toast.makeText(MySportActivity.this, getString(R.string.err_please_stop_sport), Toast.LENGTH_LONG).show();
					return false;
				} else{
					stopCountdown();
                	clearRouteIdPre();
                    finish();
                }
    		}else if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN 
    				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP){
    			return false;
    		}
    	}
        return super.dispatchKeyEvent(event);
    }
	
	// Flips m_bMenuOut, moves the view to its final place, routes clicks on the app view to close
	// the menu while open, and applies the chosen menu item once it has closed.
	public void onAnimationEnd(Animation animation) {
		synchronized( this )
        {
			if(m_bMenuOut == true && m_SportsBankInterface != null)
	        {
	        	m_SportsBankInterface.cls_ItfaceSporBank(6, null,
	        			null);
	        }
	    	m_bMenuOut = !m_bMenuOut;

	    	
	    	if( FeedFragment.getInstance() != null && !m_bMenuOut ){
	    		FeedFragment.getInstance().setAnimationStatus(m_bMenuOut);
	    	}
	    	if (m_bMenuOut == false)
			{
				menu.setVisibility(View.INVISIBLE);
				app.setOnClickListener(null);
				if(SportMapActivity.getInstance()!=null && m_nCurrentTab == 1){
    				SportMapActivity.getInstance().OnTouchListenerClose();
    			}
			}
			else
			{
				app.setOnClickListener(this);
		    	if(SportMapActivity.getInstance()!=null && m_nCurrentTab == 1){
    				SportMapActivity.getInstance().OnTouchListener();
    			}
			}
	    	layoutApp(m_bMenuOut);
			
	    	if(SportMapActivity.getInstance()!=null && !m_bMenuOut && m_nCurrentTab == 1){
	    		SportMapActivity.getInstance().showMapView(true);
			}else if(RoutesActivity.getInstance()!=null && m_bMenuOut && m_nCurrentTab == 4){
				RoutesActivity.getInstance().setTouchTabHostLock(m_bMenuOut);
			}
			if(m_bMenuOut == false){
				// apply the selected menu item once the menu has closed
				startSelMenuItem();
				updateAllUI();
				updteSatelliteCount(m_nSatelliteCount);
			}
        }
		m_duringAnimation = false;
	}
	
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	public void onAnimationStart(Animation animation) {
		m_duringAnimation = true;
	}

	// The animation uses fill-after, so the real position must be set to match once it ends.
	private void layoutApp(boolean menuOut) {
		app.clearAnimation();
		AbsoluteLayout.LayoutParams parms = (AbsoluteLayout.LayoutParams) app.getLayoutParams();
		parms.x = animParams.left;
		app.setLayoutParams(parms);
	}
	
	// 選擇要開啟的Activity
	public void cls_setChangeTab(int nStringId){
		m_nSelMenuItem = nStringId;
		startSelMenuItem();
	}
	
	private void startSelAcivity(int nStringId){
    	m_tvTitle.setText(getString(nStringId));
	}
		
	// Maps the chosen menu string to a tab and title. News, routes, friends, notifications and
	// challenge need a login; visitors get tab 8 instead.
	public void startSelMenuItem(){
    	
    	if(m_nSelMenuItem == R.string.user_workout){	
    		setCurrentTab(0);
    		startSelAcivity(R.string.app_name);
    		m_nSelMenuItem = 0;
    		
    	}else if(m_nSelMenuItem == R.string.user_news){
    		if(m_bLoginStatus){
    			setCurrentTab(2);
    		}else{
    			setCurrentTab(8);
    		}
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.user_history){
    		setCurrentTab(3);
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.user_route){
    		if(m_bLoginStatus){
    			setCurrentTab(4);
    		}else{
    			setCurrentTab(8);
    		}
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.user_friend){
    		if(m_bLoginStatus){
    			setCurrentTab(5);
    		}else{
    			setCurrentTab(8);
    		}
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.user_settings){
    		setCurrentTab(6);
    		startSelAcivity(m_nSelMenuItem);
    		// After settings, m_nSelMenuItem holds a view id instead of 0, so the next back press
    		// returns to the start screen.
    		m_nSelMenuItem = R.id.id_layout_settings;
    	}else if(m_nSelMenuItem == R.string.user_notification){
    		if(m_bLoginStatus){
    			setCurrentTab(7);
    		}else{
    			setCurrentTab(8);
    		}
    		startSelAcivity(m_nSelMenuItem);
    		updateNotifyTitleBar(m_nUnreadCount);
    	}else if(m_nSelMenuItem == R.string.user_article){
    		setCurrentTab(9);
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.user_sportsbank){
    		setCurrentTab(10);
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.user_sportsbank_search){
    		setCurrentTab(11);
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.personName_file){
    		setCurrentTab(12);
    		startSelAcivity(m_nSelMenuItem);
    	}else if(m_nSelMenuItem == R.string.challenge){
    		if(m_bLoginStatus){
    			setCurrentTab(13);
    		}else{
    			setCurrentTab(8);
    		}
    		startSelAcivity(m_nSelMenuItem);
    	}
    }
    
    // Stores screen size and density in statics and initialises AppSetting once.
    public void getSreenWidthHeight(){
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	m_density = dm.density;
    	mWidth = dm.widthPixels;
    	mHeight = dm.heightPixels;
    	m_dpi = dm.densityDpi;
    	if( false == AppSetting.isInit() ){
    		AppSetting.init(this);
    	}
    }
    
    // Slides the app view 80% of its width right to show the menu, or back to 0, over 200 ms;
    // onAnimationEnd finishes the state change.
    public void Animation()
    {
        synchronized( this )
        {
        	checkAnimationStatus();
        	if( FeedFragment.getInstance() != null && !m_bMenuOut ){
        		FeedFragment.getInstance().setAnimationStatus( !m_bMenuOut ? true : false );
        	}
        	
        	if( RoutesActivity.getInstance() != null && m_nCurrentTab==4 
        				&& m_bMenuOut ){
        		RoutesActivity.getInstance().setTouchTabHostLock(false);
        	}
        	
        	Animation anim = null;
        	int w = app.getMeasuredWidth();
        	int h = app.getMeasuredHeight();
        	int left = (int)(app.getMeasuredWidth() * 0.8);
            
            boolean leftMenuIsShowing = m_bMenuOut;

			if (leftMenuIsShowing == false){
				anim = new TranslateAnimation(0,left,0,0);
				menu.setVisibility(View.VISIBLE);
				animParams.init(left, 0, left+w ,h);
			}else{
				AbsoluteLayout.LayoutParams parms = (AbsoluteLayout.LayoutParams)app.getLayoutParams();
				parms.x = 0;
				app.setLayoutParams(parms);
				anim = new TranslateAnimation(left,0,0,0);
				animParams.init(0, 0, w ,h);
			}
			anim.setDuration(200);
			anim.setAnimationListener(this);
			anim.setFillAfter(true);
			anim.setFillEnabled(true);
			app.startAnimation(anim);
        }
    }
    
    public void startSportMenu(){
		setCurrentTab(0);
		startSelAcivity(R.string.app_name);
		m_nSelMenuItem = 0;
    }
    
    public void startMapMenu(){
		startSelAcivity(R.string.app_name);
		m_nSelMenuItem = 0;
    }
    
    public void friendMenu(){
    	setCurrentTab(5);
    	startSelAcivity(R.string.user_friend);
		m_nSelMenuItem = 5;
    }
    
    // A left edge of 0 means the menu is closed.
    public boolean isMenuVisible(){
     	if(app.getLeft() == 0)
    		m_bMenuOut = false;
    	
    	return m_bMenuOut;
    }
    
    @Override
	public void onClick(View v)
	{
    	cls_onClickFuction (v);
	}

	// Routes clicks by view id. The menu button, the app view while the menu is out, and any click
	// while the menu is out toggle the menu; the start, countdown, stop, pause, login and lock
	// buttons do their own action.
	public void cls_onClickFuction (View v)
	{
    	hidePopLayout();    	
    	
    	if(v.getId() == m_imageBtnMenu.getId() ){
    		if(SportMapActivity.getInstance()!=null){
        		SportMapActivity.getInstance().showMapView(false);
        	}

            // The member row is reloaded when the menu's nickname differs from the login name or
            // no photo id is known.
            if(!m_tvNickNmae.getText().equals(LoginNewActivity.m_strNickName) ||
                    mMemberWrapper.albumPhotoId.equals("")){
            	getMemberDB();
            }
					
		}
		
    	if ((m_bMenuOut == true || v.getId() == m_imageBtnMenu.getId() || v.getId() == app.getId())
    			&& v.getId() != m_menuLoginView.getId()) {
    		Util.cls_closeKeyboar(this, getWindow().getDecorView().getWindowToken());
    		
    		checkAnimationStatus();
    		// On the map tab the slide waits 200 ms.
    		if (m_nCurrentTab == 1) {
    			// delay 200ms
    			mAnimationHandler.postDelayed(animationRunnable, 200);
			} else {
				Animation();
			}
    	}
    	else if(v.getId() == m_btnStartSport.getId()){
    		m_bClickStopSportBtn = false;
    		m_bClickStartSportBtn = true;
    		// When GPS is needed but off, m_bClickStartSport tells the dialog's OK button to start
    		// directly instead of counting down.
    		if(chackGpsStopNotify())
    			cls_gpsIsWeakCheck(0);
    		else
    		{
    			// 停止運動按鈕判斷 跟倒數到運動是不同的打開GPS判斷
    			m_bClickStartSport = true;
    			openAlertDialogTwoBtn(null, getString(R.string.gps_no_open), true, true,false);
    		}
    	}else if(v.getId() == m_btnCountdown.getId()){
    		m_bClickStopSportBtn = false;
    		// Ignored while a workout runs or a start is already in progress.
    		if(!m_bStartsport && !m_bClickStartSportBtn){
	    		if(chackGpsStopNotify() || m_bCountdown)
	    			cls_gpsIsWeakCheck(1);
	    		else
	    		{
	    			m_bClickStartSport = false;
	    			openAlertDialogTwoBtn(null, getString(R.string.gps_no_open), true, true,false);
	    		}
	    		
	    		sendEvent("開始運動", "倒數鍵", "", 0L);
    		}
    	}else if(v.getId() == m_btnStopSport.getId()){
    		m_bClickStopSportBtn = true;
			m_bClickStartSport = false;
    		stopSport();
    		
    	}else if(v.getId() == m_btnPauseSport.getId()){
    		if(!m_bClickStopSportBtn){
    			pauseSport();
    		}
    		
    	}else if(v.getId() == m_menuLoginView.getId()){
    		Animation();
		    if(m_nSportStatus == SPORT_STOP && !m_bCountdown)
		    {
		    	mMessageHandler.postDelayed(loginActivity, 1000);
    			// 登入/登出
	    		cls_setChangeTab(R.string.user_workout);
		    }else{
		    	Toast.makeText(MySportActivity.this, getString(R.string.err_please_start_sport), Toast.LENGTH_LONG).show();
		    }
		    
    	}else if(v.getId() == m_btnLock.getId() && m_bClickStopSportBtn == false) {
    		lockDevice(true);
    	}
	}
	
	// Returns false only when gps_stop_notify is on, the saved sport type is one of the outdoor
	// names listed, and the GPS provider is off.
	private boolean chackGpsStopNotify()
	{
		if(!m_bGpsStopNotify)
			return true;
		else
		{
			SharedPreferences settings = this.getSharedPreferences("Sport_Type_PREF", Context.MODE_PRIVATE);
			int nSportIndex = settings.getInt("sport type index", 0);
			String strSportName = MySportActivity.getInstance().mSportType.getName(nSportIndex);	
	    	boolean bShowGps =false;
			if (strSportName.equals("跑步") || strSportName.indexOf("步行")>=0 || strSportName.indexOf("健走")>=0 || strSportName.indexOf("登山健行")>=0 || 
					strSportName.indexOf("自行車")>=0 || strSportName.indexOf("游泳")>=0 || strSportName.indexOf("高爾夫")>=0) {
				bShowGps = true;
			}
			if(bShowGps)
			{
				if (IsOpenGPS()){
					return true;
				}else{
					return false;
				}				
			}
			else{
				return true;
			}
		}
	
	}
	
	// 判斷GPS訊號是否過弱，是要跑到另一個dialog
    private void cls_gpsIsWeakCheck(final int sw) {
    	if (!m_boolean_initSound) {
    		cls_showAlertDialog();
    	} else {
	    	boolean i_boolean_showGps =false;
	    	SharedPreferences settings = this.getSharedPreferences("Sport_Type_PREF", Context.MODE_PRIVATE);
			String i_string_sportType = MySportActivity.getInstance().mSportType.getName(settings.getInt("sport type index", 0));
	
			if (i_string_sportType.equals("跑步") || i_string_sportType.indexOf("步行")>=0 || i_string_sportType.indexOf("健走")>=0 || i_string_sportType.indexOf("登山健行")>=0 ||
					i_string_sportType.indexOf("自行車")>=0 || i_string_sportType.indexOf("游泳")>=0 || i_string_sportType.indexOf("高爾夫")>=0) {
				i_boolean_showGps = true;
			}
			
	    	PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
	    	boolean i_PowwerSaveMode = false;
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && pm.isPowerSaveMode())
	    	{
	    		i_PowwerSaveMode = true;
	    	}
			if (i_PowwerSaveMode && i_boolean_showGps)
			{
				final boolean i_boolean_Gps = i_boolean_showGps;
				CustomAlertDialog powerAlertDialog = new CustomAlertDialog(this);
				powerAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						m_bClickStartSportBtn = false;
					}
				});		
		        powerAlertDialog.setMessage("開啟省電模式可能造成GPS停止運作，無法完整記錄運動軌跡，請關閉後再開始運動。");
		        powerAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "省電設定", 
		        		new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) 
							{
								try
								{
					    			startActivityForResult(new Intent("android.settings.BATTERY_SAVER_SETTINGS"), 999); 
								}
								catch(Exception e)
								{
									startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 999); 
								}
							}	
		        });	        
		        powerAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "忽略", 
		        		new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								cls_gpsSignalLow(sw, i_boolean_Gps);
							}	
		        });	        
		        powerAlertDialog.show();
			}
			else
			{
				cls_gpsSignalLow(sw, i_boolean_showGps);
			}
    	}
    }
    
    // With signal level 2 or less on an outdoor sport and no countdown running, asks to start
    // anyway or wait; otherwise acts on sw at once.
    private void cls_gpsSignalLow(final int sw, boolean i_boolean_showGps) {
		if (gpsSignal<=2 && i_boolean_showGps && !m_bCountdown) {
	    	CustomAlertDialog MyAlertDialog = new CustomAlertDialog(this);
	    	MyAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					m_bClickStartSportBtn = false;
				}
			});		
	        MyAlertDialog.setMessage("GPS訊號不佳,有可能造成軌跡無法紀錄,是否仍要開始運動或等待訊號正常?");
	        MyAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "開始運動", 
	        		new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (sw==0) {
								startSport();
							} else if (sw==1){
								changeLayoutCountdownParams();
								countDownTimer();
							}
						}
	        		});
	        MyAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "繼續等待", 
	        		new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (sw==0) {
								m_bClickStopSportBtn = true;
								m_bClickStartSportBtn = false;
							} else if (sw==1){
								m_bClickStopSportBtn = true;
							}
						}
	        		});
	        MyAlertDialog.show();
		} else {
			if (sw==0) {
				startSport();
			} else if (sw==1){
				changeLayoutCountdownParams();
				countDownTimer();
			}
		}
    }
    
	// Resets filters and counters, speaks the start, creates the workout, clears the track, locks
	// the screen controls, loads the BMR if missing and starts the clock. m_bStartsport makes
	// repeated calls return.
	private void startSport() {
		if (m_bStartsport) 
			return;
		else{
	    	m_GpsFilterFiveTrackPoint = 0;
	    	m_int_filterCount = 0;
			m_bClickStartSportBtn = true;
			m_bStartsport = true;
			m_bDBThreadReady = false;
            nChallengeDistance = 0;
            nChallengeTime = 0;
            m_nUpdateTrackIndex =0;
			m_lAutoPauseTime = 0;
			m_bClickStopSportBtn = false;
			playSoundStart();
			m_bPauseSport = false;
			m_btnPauseSport.setText(getString(R.string.btn_pause_sport));
			initialWorkout();
			stopCountdownTimer();
			m_TodayTrackList.clear();
			m_TodayTrackQueue.clear();
			cls_setPotoState(R.drawable.icon_camera);
			m_imageBtnPhoto.setVisibility(View.VISIBLE);		
	        m_sportReadyView.setVisibility(View.GONE);
	        lockDevice(true);
	        if ( Calorie.fBMR == 0 )
	        {
	        	getMemberInfoData();
	        	LoginNewActivity.setBMR(mMemberWrapper);
	        }
	        startSportTime();
		}
	}
	
    // A second tap while counting cancels the countdown.
    private void countDownTimer() {
		if (!m_bCountdown) {
			m_nCountdownInteger = m_nCountdown;
			startCountdownTimer();
			m_tvNumber.setText(""+m_nCountdown);
			m_tvNumber.setGravity(Gravity.CENTER_HORIZONTAL);
	        Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/arial.ttf");
	        m_tvNumber.setTypeface(tf);
	        m_viewCountdown.setVisibility(View.VISIBLE);
			m_viewCountdown.setBackgroundResource(R.drawable.widget_bg_normal);
			m_btnCountdown.setText(getString(R.string.btn_cancel_countdown));
			m_bCountdown = true;
		} else {
			stopCountdownTimer();
		}
	}
    
	// Disables the buttons until WorkoutDoneActivity returns (request 3), stops the clock, fixes
	// duration and maximum speed, saves and uploads the workout, and opens the summary screen.
	public void stopSport() {
		m_bClickStartSportBtn = false;
		m_btnStartSport.setEnabled(false);
		m_btnCountdown.setEnabled(false);
		m_btnStopSport.setEnabled(false);
		m_btnPauseSport.setEnabled(false);
		m_bStartsport  = false;
		cls_setPotoState(R.drawable.icon_camera_b);
		if (m_switchLock.getVisibility() == View.VISIBLE) {
			lockDevice(false);
		}	
		countCalorie(true);
		stopSportTime();
		setWorkoutValue(0, (int)(m_lTotalTime/1000));
		// Maximum speed is raised to the average when the average is higher.
		if (mWorkoutWrapper.avgSpeed > mWorkoutWrapper.maxSpeed)
			mWorkoutWrapper.maxSpeed = mWorkoutWrapper.avgSpeed;
	    m_sportReadyView.setVisibility(View.VISIBLE);
	    m_sportingView.setVisibility(View.GONE);
	    m_viewCountdown.setVisibility(View.GONE);
	    endWorkout();
		m_bStartAutoPause = false;		
		Bundle i_Bundle = new Bundle();
		i_Bundle.putBoolean("sportFinish", true);
		Intent intent = new Intent();
	    intent.setClass(this, WorkoutDoneActivity.class);
	    intent.putExtra("guid", "");
	    intent.putExtras(i_Bundle);
	    startActivityForResult(intent, 3);
	    setReedTrackList(m_TodayTrackList);
        m_bPalyTarget =false;
		if (BaseDTO.isInternetConnected(this, false))
		{
			sendEvent("網路類型","運動結束",NetWorkAvailable.getNetWorkType(this) ,0l);
		}       
        m_dGPSDelayTimes = 0;
        m_fSpeed = 0;
	}
	
	// Toggles pause. Resuming adds the paused seconds to the workout and marks a resume point;
	// pausing stops the clock, counts the pause and marks a pause point.
	private void pauseSport() {
		if (m_bPauseSport) {
			m_bPauseSport = false;
			setWorkoutValue(2, (int)getPauseTime());
			playSoundResume();
            m_bStartAutoPause = false;
			m_btnPauseSport.setText(getString(R.string.btn_pause_sport));
			startSportTime();
			TrackPointFlag(1);
			m_viewCountdown.setVisibility(View.GONE);			
		} else {
			m_bPauseSport = true;
			playSoundPause();
			m_btnPauseSport.setText(getString(R.string.btn_continue_sport));
			pauseSportTime();
			m_viewCountdown.setVisibility(View.VISIBLE);
			m_tvNumber.setText("");
			m_viewCountdown.setBackgroundResource(R.drawable.sport_stop);
			TrackPointFlag(2);
			countCalorie(false);
		}
	}
	
	
	/** Record Pause and Resume sport point**/
	private void TrackPointFlag(int nPauseSport){		
		if(m_TodayTrackList.size() !=0){
	 		TrackPointsWrapper TrackPointsWrapper = new TrackPointsWrapper();	
	 		TrackPointsWrapper getTrackPointWrapper = m_TodayTrackList.getLast();
	 		TrackPointsWrapper.guid = getTrackPointWrapper.guid;
	 		TrackPointsWrapper.distance = getTrackPointWrapper.distance;
	 		TrackPointsWrapper.speed = getTrackPointWrapper.speed;
	 		TrackPointsWrapper.altitude = getTrackPointWrapper.altitude;
	 		TrackPointsWrapper.hrm = getTrackPointWrapper.hrm;
	 		TrackPointsWrapper.cad = getTrackPointWrapper.cad;
	 		TrackPointsWrapper.calorie = getTrackPointWrapper.calorie;
	 		TrackPointsWrapper.isTransmitted = getTrackPointWrapper.isTransmitted;
	 		TrackPointsWrapper.lng = m_dCurrentLongitude;
	 		TrackPointsWrapper.lat = m_dCurrentLatitude;
	 		TrackPointsWrapper.duration = (int)(m_lTotalTime/1000);
	 		TrackPointsWrapper.flag = String.valueOf(nPauseSport);
	 		m_TodayTrackList.add(TrackPointsWrapper);
	 		m_TodayTrackQueue.add(getTrackPointWrapper);
		}
	}	
	
	// Resets the workout counters, creates a new workout, then queues job 0 to save it and job 5
	// to send its tags.
	private void initialWorkout() {
        m_fCalorie = 0;        
        m_bIsWorkoutDone = false;
        m_nKmNumber = 1000;
        m_bPalyTarget = true;        
        m_lCurrentUTC = 0;
        m_nTreackPointFrisetDBIndex = 0;
        m_lCurrentCalorieUTC = 0;
        m_lTotalTime = 0;       
        createWorkout();
        if (mWorkoutsDTO ==null)
        {
    	    mWorkoutsDTO = new WorkoutsDTO();
        }
	    mWorkoutsDTO.setInterface(this);
		addMessageThread(0);
		addMessageThread(5);
		m_strOverTarget = "--";
		if(SportStartActivity.getInstance() != null && SportStartActivity.getInstance().showOverTargetValue())
		{
			SportStartActivity.getInstance().setOverTargetValue();
		}
	}
	
	// A 22-character guid marks the workout complete and transmitted before the final save and job
	// 1; stored workouts are pushed when online and logged in.
	private void endWorkout(){    	
    	if(mWorkoutWrapper.guid.length() == 22){
    		mWorkoutWrapper.isComplete = "Y";
    		mWorkoutWrapper.isTransmitted = "Y";
    	}
    	m_bTransmitted = true;
        mDBBean.updateWorkout(mWorkoutWrapper);
        addMessageThread(1);
        if (BaseDTO.isInternetConnected(this, false) && m_bLoginStatus && isTransmitted(0))
        	mDBBean.startDBThread(this,"");
    }


    
	// Records the start of this running stretch and schedules the first tick one second later.
	private void startSportTime() {
		m_lCurrentTimeUTC = System.currentTimeMillis();
		m_lInitTimeUTC = System.currentTimeMillis();
		startTimeTimer();
        if(SportMapActivity.getInstance() != null && m_nCurrentTab == 1) 
        	SportMapActivity.getInstance().myLoaction();
        m_nSportStatus = SPORT_START;
	}
	
	private void pauseSportTime() {
		stopTimeTimer();
		setWorkoutValue(1, 0);
		m_nSportStatus = SPORT_PAUSE;
	}
    
    private void stopSportTime(){
		m_nSportStatus = SPORT_STOP;
		stopTimeTimer();
		m_lCurrentTimeUTC = 0;
		m_lInitTimeUTC = 0;
		updateAllUI();
    }
    
    private void startTimeTimer() {    	
    	stopTimeTimer();
    	mCountTimerHandler.postDelayed(startTime, 1000);
    }
    
    private void stopTimeTimer() {
		mCountTimerHandler.removeCallbacks(startTime);
    }
    // Adds the real gap since the last tick, or 1000 ms if the clock moved back. Example: the
    // total reads 49,800 ms at tick 50 while 50,300 ms of wall time passed since m_lInitTimeUTC,
    // so it is raised by 500 ms.
    private synchronized void countSportTime() {
        
    	long lcurrentTimeMillis = System.currentTimeMillis();
    	long lAddTime = lcurrentTimeMillis - m_lCurrentTimeUTC;
    	if (lAddTime > 0)
    		m_lTotalTime += lAddTime;
    	else
    		m_lTotalTime += 1000;
		
		// every 50 ticks, resync the total time with the elapsed wall-clock time
		if ( mIntCorrection >= 50 )
		{
			long fCorrection = lcurrentTimeMillis - m_lInitTimeUTC;
			if (fCorrection >= m_lTotalTime)
			{
				m_lTotalTime += (fCorrection - m_lTotalTime);
			}
			mIntCorrection = 0;
		}
		mIntCorrection++;

    	if (m_lCurrentTimeUTC == 0)
    		m_lTotalTime = 0;
    	m_lCurrentTimeUTC = lcurrentTimeMillis;
 
        countCalorie(false);
    }
    
    private void startLoginNewActivity() {
    	Intent intent = new Intent();
		intent.setClass(this, LoginNewActivity.class);
		intent.putExtra("mode", 1);
		startActivity(intent);
	}
   
	// Satellite counts come through this GNSS callback: the platform refuses GpsStatus listeners to
	// apps that target Android 12 or later.
	private final GnssStatus.Callback mGnssStatusCallback = new GnssStatus.Callback() {
		@Override
		public void onSatelliteStatusChanged(GnssStatus status) {
			int nCount = 0;
			for (int i = 0; i < status.getSatelliteCount(); i++) {
				if (status.usedInFix(i)) {
					nCount++;
				}
			}
			updteSatelliteCount(nCount);
			if (m_GpsMsgFlag && GPSMsgActivity.getInstance() != null) {
				GPSMsgActivity.getInstance().setGpsMsg("衛星數: "+nCount);
			}
		}
	};

    @Override
	public void onGpsStatusChanged(int event) {
		if (mLocationManager!=null) {
			m_gpsStatus = mLocationManager.getGpsStatus(null);
			switch (event) {
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				m_gpsStatus.getTimeToFirstFix();
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:				
				Iterator<GpsSatellite> sats = m_gpsStatus.getSatellites().iterator();
				int nCount = 0;
				while (sats.hasNext()) {
					GpsSatellite gpsSatellite = sats.next();
					if (gpsSatellite.usedInFix()) {
						nCount++;
					}
				}
				updteSatelliteCount(nCount);
				if (m_GpsMsgFlag && GPSMsgActivity.getInstance() != null) {
					GPSMsgActivity.getInstance().setGpsMsg("衛星數: "+nCount);
				}
				break;
			}
		}
	}
    

	// Location speed is in metres per second. A jump of 15 m/s or more from the baseline is
	// ignored; after five rejected jumps the sixth becomes the new baseline and the next close
	// reading is shown.
	private void setSpeed(float fLocationSpeed) {
		float fSpeed = getAntSpeed();
		if (fSpeed != -1) 
			m_fSpeed = fSpeed;
		else
		{
			if (Math.abs(m_fPreSpeed - fLocationSpeed) < 15)
			{
				m_fSpeed = fLocationSpeed * 3.6f;
				m_fPreSpeed = fLocationSpeed;
			}
			else
			{
				if (m_iSpeedCount >= 5)
				{
					m_fPreSpeed = fLocationSpeed;
					m_iSpeedCount = 0;
				}
				m_iSpeedCount++;
			} 
		}
	}

	// Haversine distance on a sphere of radius 6378.137 km, returned in metres.
	public double getTwoPointDistance(double dLatitude, double dLongitude, double BasePointLatitude, double BasePointLongitude) {
		double r = 6378.137; 
		double toRadians = Math.toRadians(dLatitude);
		double toRadians1 = Math.toRadians(dLongitude);
		double toRadians2 = Math.toRadians(BasePointLatitude);
		double toRadians3 = Math.toRadians(BasePointLongitude);	
		double d1 = Math.abs(toRadians-toRadians2);
		double d2 = Math.abs(toRadians1-toRadians3);
		double p = Math.pow(Math.sin(d1/2),2) + Math.cos(toRadians)*Math.cos(toRadians2)*Math.pow(Math.sin(d2/2),2);			
		double d = 2*r*Math.asin(Math.sqrt(p));
		return d*1000;
	}
	
	
	/*
	 *  The distance between two geo-points, in meters.
	 */
	public double GetDistance(GeoPoint g1, GeoPoint g2)
	{
		double R = 6371;
		double Lat1r = ConvertDegreeToRadians(g1.getLatitudeE6() / 1E6);
		double Lat2r = ConvertDegreeToRadians(g2.getLatitudeE6() / 1E6);
		double Long1r = ConvertDegreeToRadians(g1.getLongitudeE6() / 1E6);
		double Long2r = ConvertDegreeToRadians(g2.getLongitudeE6() / 1E6);
		if (Lat1r == Lat2r && Long1r == Long2r)
		{
			return 0.0;
		}
		else
		{
			double distance = R * Math.acos(Math.sin(Lat1r) * Math.sin(Lat2r) + Math.cos(Lat1r) * Math.cos(Lat2r) * Math.cos(Long2r - Long1r));
			return distance * 1000;
		}

	}
	
	/**
	 *  Converts degree to radians.
	 */
	private double  ConvertDegreeToRadians(double degrees)
	{
		return (Math.PI / 180) * degrees;
	}
	
	
	/**
	 * Create a workout.
	 */
	private void createWorkout() 
	{
		m_nTreackPointDBIndex = 0;
		TimeZone timeZone = TimeZone.getDefault();
		SharedPreferences settings = getSharedPreferences("Sport_Type_PREF", MODE_PRIVATE);
		int nSportTypeIndex = settings.getInt("sport type index", 0); 
		int nSportTypeId = getInstance().mSportType.getId(nSportTypeIndex);
		long utc = System.currentTimeMillis();
		mWorkoutWrapper.guid = String.valueOf(utc);
		mWorkoutWrapper.memberId = LoginNewActivity.m_strUserGuid;
		mWorkoutWrapper.sportTypeId = nSportTypeId;
		setGoal();
		mWorkoutWrapper.startTime = utc;
		// Raw offset in minutes. Example: UTC+8 is 28,800,000 ms, giving 480.
		mWorkoutWrapper.timezone = timeZone.getRawOffset() / 1000 / 60;
		updatePrivacy();
		
	}
	
	/**
	 *  Seeds the goal.
	 */
	public void setGoal()
	{
		SharedPreferences settings = getSharedPreferences("Sport_Type_PREF", MODE_PRIVATE);
		String strSportMode = settings.getString("sport mode", getString(R.string.sport_mode_1));
		
		if (strSportMode.equals(getString(R.string.sport_mode_2)))
		{
			SharedPreferences setting = getSharedPreferences("Target_PREF", MODE_PRIVATE);
			String strTitle = setting.getString("Target Item Title", "");
			
			if (strTitle.equals("Target Time"))
			{
				int nGoal = setting.getInt("Target Time", 1800);
				setWorkoutValue(15, nGoal); // goal time
			}
			else if (strTitle.equals("Target Distance"))
			{
				float fGoal = setting.getFloat("Target Distance", (float)10.0);
				setWorkoutValue(16, (int)(fGoal * 1000)); // goal distance
			}
			else if (strTitle.equals("Target Calories"))
			{
				int nGoal = setting.getInt("Target Calories", 50);
				setWorkoutValue(17, nGoal); // goal calories
			}
		}
	}
	
	/*
	 * Gets the ISO8601 date.
	 */
	public String getISO8601()
	{
		return getISO8601DateFormat().format(new Date());
	}
	
	/**
	 * Gets the ISO8601 date format.
	 */
	@SuppressLint("SimpleDateFormat")
	public DateFormat getISO8601DateFormat()
	{
		TimeZone tz = TimeZone.getTimeZone("UTC");   
        
        // Quotes around T and Z make them literal; the format time zone is UTC.
        DateFormat timestampFormatData = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        timestampFormatData.setTimeZone(tz);

		return timestampFormatData;
	}
	
	/**
	 * Sets the workout value.
	 * 
	 * @param nIndex the ID of workout type
	 * @param nValue the value of workout
	 */
	private void setWorkoutValue(int nIndex, int nValue)
	{
		switch (nIndex)
		{
		case 0:
			mWorkoutWrapper.duration = nValue;
			break;
		case 1:
			// nValue is ignored here; each call counts one pause.
			mWorkoutWrapper.pausedNum = mWorkoutWrapper.pausedNum + 1;
			break;
		case 2:
			mWorkoutWrapper.pausedTime = mWorkoutWrapper.pausedTime + nValue;
			break;
		case 3:
			mWorkoutWrapper.calorie = nValue;
			break;
		case 4:
			mWorkoutWrapper.distance = nValue;
			break;
		case 5:
			mWorkoutWrapper.descent = mWorkoutWrapper.descent + nValue;
			break;
		case 6:
			mWorkoutWrapper.ascent = mWorkoutWrapper.ascent + nValue;
			break;
		case 7:
			if(mWorkoutWrapper.maxAltitude < nValue){
				mWorkoutWrapper.maxAltitude = nValue;
			}
			// A minimum of 0 is treated as not yet set.
			if(mWorkoutWrapper.minAltitude > nValue || mWorkoutWrapper.minAltitude == 0){
				mWorkoutWrapper.minAltitude = nValue;
			}
			break;
		case 8:
			mWorkoutWrapper.avgSpeed = nValue;
			break;
		case 9:
			if (mWorkoutWrapper.maxSpeed < nValue) {
				mWorkoutWrapper.maxSpeed = nValue;
			}
			break;
		case 10:
			mWorkoutWrapper.avgHrm = nValue;
			break;
		case 11:
			if (mWorkoutWrapper.maxHrm < nValue) {
				mWorkoutWrapper.maxHrm = nValue;
			}
			break;
		case 12:
			mWorkoutWrapper.avgCad = nValue;
			break;
		case 13:
			if (mWorkoutWrapper.maxCad < nValue) {
				mWorkoutWrapper.maxCad = nValue;
			}
			break;
		case 14:
			mWorkoutWrapper.sportTypeId = nValue;
			break;
		case 15:
			mWorkoutWrapper.goalTmie = nValue;
			break;
		case 16:
			mWorkoutWrapper.goalDistance = nValue;
			break;
		case 17:
			mWorkoutWrapper.goalCalorie = nValue;
			break;
			
		case 20:
			if(nValue > mWorkoutWrapper.maxPace){
				mWorkoutWrapper.maxPace = nValue;
			}
			// A minimum pace of 0 is treated as not yet set.
			if(nValue < mWorkoutWrapper.minPace  || mWorkoutWrapper.minPace == 0  ){
				mWorkoutWrapper.minPace = nValue;
			}
			break;
		case 21:
			mWorkoutWrapper.avgPace = nValue;
			break;
		}
		
		m_WorkoutList.add(mWorkoutWrapper);
	}
	
	/*
	 * Sets the workout value.
	 * 
	 * @param nIndex the ID of workout type 
	 * @param strValue the value of sharing
	 */
	private void setWorkoutValue(int nIndex, String strValue)
	{
		if (mWorkoutWrapper != null) {
			switch (nIndex) {
			case 18:
				mWorkoutWrapper.workoutPrivacy = strValue;
				break;
			case 19:
				mWorkoutWrapper.mapPrivacy = strValue;
				break;
			}
		}
	}
	
	/**
	 * Sets the sport type ID.
	 * 
	 * @param nSportTypeId the sport type ID
	 */
	public void setSportTypeId(int nSportTypeId)
	{
		setWorkoutValue(14, nSportTypeId);
	}
	
	/**
	 * gets the pause time.
	 * 
	 * @return the pause time
	 */
	private long getPauseTime()
	{
		long lPauseTime;
		lPauseTime = System.currentTimeMillis() / 1000 - m_lCurrentTimeUTC / 1000;
		m_lCurrentTimeUTC = m_lCurrentTimeUTC + lPauseTime * 1000;
		return lPauseTime;
	}
	
	/**
	 * Updates the workout everytime.
	 */
	private void everyTimeUpdateWorkout()
	{
		if (!m_bPauseSport)
		{
			setWorkoutValue(0, (int) (m_lTotalTime / 1000)); // duration
		}
		
		setWorkoutValue(2, (int) getPauseTime()); // pause time
		
		if (m_lTotalTime != 0)
		{
			setWorkoutValue(8, (int) (getAvgSpeed() * 1000)); // average speed
		}
	}
	

	/**
	 * Updates the workout every minute.
	 */
	private void everyMinuteUpdateWorkout()
	{
		setWorkoutValue(8, (int) (getAvgSpeed() * 1000));	
		setWorkoutValue(10, getAvgAntBPM());
		setWorkoutValue(11, getAntBPM());
		setWorkoutValue(12, getAvgAntCadence());
		setWorkoutValue(13, getAntCadence());
		setWorkoutValue(20, (int) getPace());
		setWorkoutValue(21, (int) getAvgPace());
	}

	@Override
	public void onResult(int iSender, long SessionID, long Timestamp,
			String InputString, String OutputString) 
	{
		
	}

	@Override
	public void onResult(String strResult)
	{
		try
		{
			if (mMemberDTO.getCurrentMode() == 13)
			{
				mMemberDTO.parseJson(strResult);

				if (mMemberDTO.getReturnCode().equals("RET_OK"))
				{
					//update DB
					mMemberWrapper.contactEmail = emailEdit;
					mMemberWrapper.insertMembersDB(mMemberWrapper);				
				}
				return;
			}
			
			if (mMemberDTO.getCurrentMode() == 10)
			{
				mMemberDTO.parseJson(strResult);

				LoginNewActivity.m_strUserGuid = mMemberDTO.getGuid();
				m_strSessionId = mMemberDTO.getCookie();

			}
			
			// During job 6 a route reply arrives; mode 4 then asks for the route's smart signs.
			if (!m_bWorkoutDTO)
			{
				mRoutesDTO.parseJson(strResult, LoginNewActivity.m_strUserGuid);
				if (mRoutesDTO.getCurrentMode() == 4)
				{
					mSmartsignList.clear();
					mRoutesDTO.setSmartsignList(mSmartsignList);
					mRoutesDTO.routeDataQuerySmartsign(m_strRouteId, false, m_strSessionId,"");
				}
				return;
			}
			
			if (m_nWorkoutMode == 7 )
			{
				mNotifiesDTO.parseJson(strResult,"");
				
				if (mNotifiesDTO.getReturnCode().equals("RET_OK"))
				{
					if (m_nUnreadCount != mNotifiesDTO.getUnreadCount())
					{
						m_nUnreadCount = mNotifiesDTO.getUnreadCount();
						mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_UNREAD);
					}
				}
				return;
			}
			
			if (m_nWorkoutMode == 8 )
			{
				mNotifiesDTO.parseJson(strResult,"");
				
				if (mNotifiesDTO.getReturnCode().equals("RET_OK"))
				{
					if (m_nUnreadCount != mNotifiesDTO.getUnreadCount())
					{
						m_nUnreadCount = mNotifiesDTO.getUnreadCount();
						mMessageHandler.sendEmptyMessage(HANDLER_VIBRATOR_AND_RING);
					}
				}
				return;
			}
			
			if (m_nWorkoutMode == 11 )
			{
				mArticleDTO.parseJson(strResult,"");
				
				if (mArticleDTO.getReturnCode().equals("RET_OK"))
				{
					if (m_ArticleNewCount != mArticleDTO.getUnreadCount())
					{
						m_ArticleNewCount = mArticleDTO.getUnreadCount();
						mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_NEW_ARTICLE);
					}
				}
			}
			else
			{
				if (m_nWorkoutMode ==  9)
				{
					mMemberDTO.parseJson(strResult);
									
					if (mMemberDTO.getReturnCode().equals("RET_OK"))
					{
						String strValue = mMemberDTO.getFacebookSetting();
						
						boolean m_bSwitch =  (strValue.equals("Y") ? true : false);

						SettingParamsWrapper settingParamsWrapper =  new SettingParamsWrapper();
						settingParamsWrapper.setSettingParams(settingParamsWrapper, "auto_share_on_facebook",strValue);
						
						if(getInstance() != null)
							getInstance().setAutoShareFacebook(m_bSwitch);
					}
					return;
				}
				
				if (m_nWorkoutMode ==  10)
				{
					mMemberDTO.parseJson(strResult);

					if (mMemberDTO.getReturnCode().equals("RET_OK"))
					{
						PrivacyWrapper privacyWrapper = mMemberDTO.getPrivacyWrapper();

						if(getInstance() != null && privacyWrapper != null	){
							getInstance().setWorkoutGPX(privacyWrapper.privacyGPSTrack);
							getInstance().setWorkoutSummary1(privacyWrapper.privacyWorkoutWalkBike);
							getInstance().setWorkoutSummary2(privacyWrapper.privacyWorkoutContent);

							SettingParamsWrapper settingParamsWrapper =  new SettingParamsWrapper();
							settingParamsWrapper.setSettingParams(settingParamsWrapper, "workout_GPX", privacyWrapper.privacyGPSTrack);
							settingParamsWrapper.setSettingParams(settingParamsWrapper, "workout_summary_2", privacyWrapper.privacyWorkoutContent);
							settingParamsWrapper.setSettingParams(settingParamsWrapper, "workout_summary_1", privacyWrapper.privacyWorkoutWalkBike);
						}
					}
				}
			}
			
			// Member settings modes 9 and 10 fall through here, so mWorkoutsDTO parses their reply
			// too.
			mWorkoutsDTO.parseJson(strResult);
			
			if (mWorkoutsDTO.getReturnCode().equals("RET_OK")) 
			{
				m_bUploadOk = true;
				
				// A new workout adopts the guid the server returned; an empty guid counts as
				// failure.
				if (m_nWorkoutMode == 0) 
				{
					if (mWorkoutsDTO.getGuid().length() > 0) 
					{
						mWorkoutWrapper.guid = mWorkoutsDTO.getGuid();
					}
					else
					{
						m_bUploadOk = false;
						return;
					}
					
					if (m_bDBThreadReady)
					{
						return;
					}
					
					// Non-batch uploads move the uploaded points to the new guid.
					if (m_nTrackPointLastDBIndex > 0 && !m_bBatchUpload) 
					{
						updateTrackPoint();
					}

					m_nTreackPointFrisetDBIndex = m_nUploadTrackPointLastIndex;
				}
				else if (m_nWorkoutMode == 1) 
				{
					Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "UPDATE_WORKOUT", Util.LogBlue,true);

					if (m_bDBThreadReady)
					{
						return;
					}
					
					if (!m_bBatchUpload) 
					{
						Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "UPDATE_WORKOUT updateTrackPoint", Util.LogBlue,true);

						updateTrackPoint();
					}
					
					m_nTreackPointFrisetDBIndex = m_nUploadTrackPointLastIndex;
				}
				else if((mWorkoutsDTO.getCurrentMode() == 10) && (m_PhotoLinkedList.size() > 0) )
				{
					//更新照片上傳的狀態
                    for (int k = 0; k < m_PhotoLinkedList.size(); k++) 
                    {
                        String strServerNameString= mWorkoutsDTO.getPhotoTimestampName();
                        long l_timestamp = m_PhotoLinkedList.get(k).timestamp ;

                        if(strServerNameString.equals(String.valueOf(l_timestamp) ) )
                        {
                            WorkoutPhotosWrapper workoutPhotosWrapper = m_PhotoLinkedList.get(k);
                           	mDBBean.updateWorkoutPhotosDB(workoutPhotosWrapper.guid,Long.valueOf(strServerNameString));
                        }
                    }			
				}
			}
			else
			{
				// After endWorkout the failed workout is marked for a later retry.
				if (m_bTransmitted) 
				{
					mWorkoutWrapper.isComplete = "N";
					mWorkoutWrapper.isTransmitted = "N";
				}
				else
				{
					if (mWorkoutsDTO.getReturnCode().equals("RET_SERVER_ERR"))
					{
						mMessageHandler.sendEmptyMessage(HANDLER_TOAST_2);
						
					}
				}
			}
		}
		catch (JSONException e)
		{

		}
		m_bTransmitted = false;
	}
	


	/**
	 * Updates the track point.
	 */
	private void updateTrackPoint()
	{
		if(m_nTrackPointLastDBIndex > m_nUpdateTrackIndex)
		{
			mDBBean.myDatabase.beginTransaction();
		
			try
			{
				for (int i =  m_nUpdateTrackIndex; i < m_nTrackPointLastDBIndex; i++)
				{
					if(i >= m_TodayTrackList.size())
					{
						break;
					}
					
					if (!mWorkoutWrapper.guid.equals("")) 
					{
						TrackPointsWrapper trackPointsWrapper = m_TodayTrackList.get(i);
						String olderGuid = trackPointsWrapper.guid;
						trackPointsWrapper.isTransmitted = "Y";
						trackPointsWrapper.guid = mWorkoutWrapper.guid;
						
						mDBBean.updateWorkoutTrackPointsDB(trackPointsWrapper, olderGuid);
					}
					else
					{
						break;
					}
				}
				
				m_nUpdateTrackIndex = m_nTrackPointLastDBIndex;
				mDBBean.myDatabase.setTransactionSuccessful();
			}
			catch (Exception e) 
			{
				
			}finally {
				mDBBean.myDatabase.endTransaction();
			}	
		}
		
	}
	
	/**
	 * Inserts the track point database.
	 */
	private void insertTrackPointDB() {

		if (m_nTreackPointDBIndex < m_TodayTrackList.size()) {

			mDBBean.myDatabase.beginTransaction();

			try {

				try {
					while (!m_TodayTrackQueue.isEmpty()) {
						mDBBean.insertWorkoutTrackPointsDB(m_TodayTrackQueue
								.poll());
					}
				} catch (Exception e) {

				}

				m_nTreackPointDBIndex = m_nTrackPointLastDBIndex;
				mDBBean.myDatabase.setTransactionSuccessful();

			} catch (Exception e) {

			} finally {
				mDBBean.myDatabase.endTransaction();

			}

		}

	}
	
	// Shows the GPS-off or confirmation dialog, first warning about power save mode when active.
	// bGpsStopNotify selects Ignore and Location buttons; bPlayChallenge makes OK only close.
	private void openAlertDialogTwoBtn(final String title , final String message  , final boolean bGpsStopNotify , final boolean bTwoBtn , final boolean bPlayChallenge ) {
		
		if ( !m_boolean_initSound ) {
			cls_showAlertDialog();
		} else {
			
			String strPositive = null, strNegative = null;
			
			if ( bGpsStopNotify ) {
				strPositive = ( bPlayChallenge ) ? getString(R.string.dialog_ok) : getString(R.string.lgnore);
				strNegative = getString(R.string.setting_loction_2);
			} else {
				strPositive = getString(R.string.dialog_ok);
				strNegative = getString(R.string.btn_cancel) ;
			}
			final String i_strPositive = strPositive;
			final String i_strNegative = strNegative;
			// 省電模式GPS訊號被停用
			
        	PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);        	
        	boolean i_PowwerSaveMode = false;
        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) { // 省電模式
        		if ( pm.isPowerSaveMode() ) {
        			i_PowwerSaveMode = true;
        		}
        	}
        	
        	if(i_PowwerSaveMode) {
        		CustomAlertDialog powerAlertDialog = new CustomAlertDialog(this);
				powerAlertDialog.setMessage("開啟省電模式可能造成GPS停止運作，無法完整記錄運動軌跡，請關閉後再開始運動。");
				powerAlertDialog.setButton(Dialog.BUTTON_NEGATIVE,"省電設定", new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							startActivityForResult(new Intent(android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS), 999);
						} catch (Exception e) { 
							MySportActivity.this.startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS),999);
						}
					}
				});
				
				powerAlertDialog.setButton(Dialog.BUTTON_POSITIVE,"忽略", new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cls_NoGpsSetting(message, bGpsStopNotify, bTwoBtn, bPlayChallenge, i_strPositive, i_strNegative);
					}
				});				
        		
        		powerAlertDialog.show();
			} else {        	
				cls_NoGpsSetting(message, bGpsStopNotify, bTwoBtn, bPlayChallenge, strPositive, strNegative);
			}   	
		}	
	}
	
    // OK with GPS prompt starts the workout or the countdown; OK otherwise closes while a workout
    // runs or opens the summary screen. The second button opens location settings.
    private void cls_NoGpsSetting(final String message ,final boolean bGpsStopNotify, final boolean bTwoBtn, final boolean bPlayChallenge,  String strPositive, String strNegative) {
    	CustomAlertDialog MyAlertDialog = new CustomAlertDialog(MySportActivity.this); 
    	MyAlertDialog.setCancelable(false);
		MyAlertDialog.setMessage(message); 
		MyAlertDialog.setButton(Dialog.BUTTON_POSITIVE,strPositive,
				new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) {
					if ( !bPlayChallenge ) {
						if ( bGpsStopNotify ) {
							if ( m_bClickStartSport ) {
								startSport() ;
							} else {
								changeLayoutCountdownParams() ;
								countDownTimer() ;
							}
						} else {
							
							if ( m_nSportStatus != SPORT_STOP ) {
								dialog.dismiss();							
							}
							else {	
								Bundle i_Bundle = new Bundle();
  								i_Bundle.putBoolean("sportFinish", true);
								Intent intent = new Intent();
								intent.setClass(MySportActivity.this, WorkoutDoneActivity.class);
								intent.putExtra("guid", "");
								intent.putExtras(i_Bundle);
								startActivityForResult(intent, 3);
							}
						
						}
					}
				} 
			});
		

			if ( bTwoBtn ) {
				MyAlertDialog.setButton(Dialog.BUTTON_NEGATIVE, strNegative,
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						if ( bGpsStopNotify ) {
							startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 999);
						}
					}
				});
			}

		
    	MyAlertDialog.show();
    }
    
    // Shown when a start is tried before sounds are loaded; waiting sets
    // m_boolean_initSound_StartSport so the loader closes the progress dialog when done.
    private void cls_showAlertDialog() {
    	CustomAlertDialog MyAlertDialog = new CustomAlertDialog(MySportActivity.this); 
		MyAlertDialog.setMessage("抱歉!語音教練檔案尚建置中,請稍候開始運動");
		MyAlertDialog.setCancelable(true);
		MyAlertDialog.setButton(Dialog.BUTTON_POSITIVE,"取消",
		new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
				m_boolean_initSound_StartSport = false;
				m_bClickStartSportBtn = false;
				dialog.dismiss();
			}
		});
		MyAlertDialog.setButton(Dialog.BUTTON_NEGATIVE,"等待建置",
		new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) {
				m_boolean_initSound_StartSport = true;
				m_bClickStartSportBtn = false;
				if ( !m_boolean_initSound ) {
					Util.cls_openProgress(m_instance, "請稍候..");
				} else {
					Util.cls_openProgress(m_instance, "請稍候..");
					menu.postDelayed(new Runnable() {
					    @Override
					    public void run() {
					    	Util.cls_closeProgress();
							Toast.makeText(m_instance, "已完成", Toast.LENGTH_SHORT).show();
					    }
					}, 500);
				}
			}
		});
		
		MyAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {	
			@Override
			public void onCancel(DialogInterface dialog) {
				m_boolean_initSound_StartSport = false;
				m_bClickStartSportBtn = false;								
			}
		});
		
		MyAlertDialog.show();    	
    }
    
   
	// Lists are kept while onDBThreadReady is uploading; speed, time, calories and the running
	// averages always reset.
	public void  clearWorkoutData(){
   		if ( !m_bDBThreadReady) {
			m_PhotoLinkedList.clear();
			m_TodayTrackList.clear();		
   			m_photolinkedUploadNo = 0;
   		}
   		m_fSpeed = 0;
   		m_lTotalTime = 0;
   		m_fCalorie = 0;
        setSportModeInitial();
		
		m_nHrmIndex = 0; m_nHrmCount = 0; m_nHrmTotal = 0;
		m_nCadenceIndex = 0; m_nCadenceTotal = 0; m_nCadenceCount = 0;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if ( requestCode == TAKE_PICTURE_REQUEST && Activity.RESULT_OK == resultCode ) {  
	    	Bitmap  myBitmap = null;
	        if ( mImageFile != null ) {    	
        		if ( mImageFile.exists() ) {
        			myBitmap = BitmapFactory.decodeFile(mImageFile.getAbsolutePath());
        		}   

        		// The photo is copied into the shared image collection as a JPEG at quality 70;
        		// the original file stays in IMAGE_PATH for upload.
        		ContentValues values = new ContentValues();
    	        values.put(Media.TITLE, ""+m_lPhotoTimestamp);
    	        values.put(Media.MIME_TYPE, "image/jpeg");
    	        values.put(Media.DATE_ADDED, m_lPhotoTimestamp/1000);
    			
    	        Uri uri =getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
    	        try {
    	        	OutputStream outstream= getContentResolver().openOutputStream(uri);
    	        	if ( myBitmap != null ) {
    	        		myBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outstream);
    	        		
    	        	}
    	            outstream.close(); 
    	        } catch (FileNotFoundException e) {
    	        } catch (IOException e) {
    	        	
    	        }
	        }
	        // The photo is recorded even if decoding failed, and job 4 uploads it unless power
	        // saving is on.
	        setWorkoutPhotosWrapper();
 			mWorkoutWrapper.photoCount++;
	      
  			if ( !m_bPowerSaving ) {
  				addMessageThread( 4 ) ;
  			}

	    } else if ( requestCode == 3) { // WorkoutDoneActivity
	    	m_btnStartSport.setEnabled( true );
	    	m_btnCountdown.setEnabled( true );
			m_btnStopSport.setEnabled( true );
			m_btnPauseSport.setEnabled( true );
			m_bIsWorkoutDone = true;
			
	        
			// Unless the workout was deleted, a logged-in user is checked for pending uploads,
			// which are logged.
			if ( m_bLoginStatus ) {				
	        	boolean bShowWorkoutNotReady = true ;
				if ( data != null ) {
					if ( data.getBooleanExtra("del", false)) {
						bShowWorkoutNotReady = false ;
					}
				}

				if ( bShowWorkoutNotReady ) {
					isTransmitted() ;
				}
			}
	    	
			// The workout is cleared only when no stored-workout upload is running.
			if ( !m_bDBThreadReady ) {				
				clearWorkoutData();
				mWorkoutWrapper.workoutClear();
			}
			
			updateAllUI( ) ;			
			
	    } else if ( requestCode == BANNER_REQUEST ) {
	    	if ( MySharedPreferences.getIntData("flag", 2) == 2
	    			&& Utils.isValidDate(2015, 4, 20, 2015, 5, 15)) {
	    		showMediaDialog();
	    	}
	    } else if ( requestCode == 999 ) {
	    	m_bClickStartSportBtn = false;
    	}
	}

	// True when the workout, its photos or its tags still have untransmitted rows; all three
	// checks run.
	private boolean isTransmitted() {
		boolean bOk = false ;
		
		if ( isTransmitted(0) ) {
			bOk = true ;
		}
		
		if ( isTransmitted(1) ) {
			bOk = true ;
		}
		
		if ( isTransmitted(2) ) {
			bOk = true ;
		}
		
		return bOk ;
	}

	// Mode 0 checks the workout, 1 its photos and 2 its tags. For photos, only rows whose guid has
	// 22 characters count.
	private boolean isTransmitted( int nMode ) {
		boolean bOk = false ;
		Cursor cursor = null ;
		
		if ( nMode == 0 ) {
			cursor = mDBBean.queryWorkoutSingleTransmitted( LoginNewActivity.m_strUserGuid, mWorkoutWrapper.guid ) ;
		} else if ( nMode == 1 ) {			
			cursor = mDBBean.queryWorkoutPhotosTransmitted( mWorkoutWrapper.guid ) ;
		} else if ( nMode == 2 ) {			
			cursor = mDBBean.queryWorkoutTagTransmitted( mWorkoutWrapper.guid ) ;
		}
		
		if ( cursor == null ) {
			return bOk ;
		}
		
		if ( cursor.getCount() > 0 ) {
			bOk = true ;
		}
		
		if ( nMode == 1 && bOk ) {
			bOk = false ;
			cursor.moveToFirst();
			do {
				String guid = cursor.getString(0);
				if ( guid.length() == 22 ) {
					bOk = true ;
					break ;
				}
				
			} while ( cursor.moveToNext() ) ;
		}
		
		if ( bOk ) {
			Util.cls_showLog( Thread.currentThread().getStackTrace()[2],  " \u5c1a\u672a\u540c\u6b65: " + nMode, Util.LogRed, true);
		}
		
		cursor.close() ;
		
		return bOk ;
	}

	
	// Photos use the latest position, read once more if none is known; indoor sports store 0, 0.
	private void setWorkoutPhotosWrapper(){
		if ( m_dCurrentLatitude == 0 || m_dCurrentLongitude == 0) {
			getFirstPoint() ;
		}
		
		if ( isIndoorSport() ) {
			m_dCurrentLatitude = 0 ;
			m_dCurrentLongitude = 0 ;
		}
		
		WorkoutPhotosWrapper workoutPhotosWrapper = new WorkoutPhotosWrapper();
		workoutPhotosWrapper.guid = mWorkoutWrapper.guid;				
		workoutPhotosWrapper.timestamp = m_lPhotoTimestamp;
		workoutPhotosWrapper.lat = m_dCurrentLatitude;
		workoutPhotosWrapper.lng = m_dCurrentLongitude;
		workoutPhotosWrapper.isTransmitted = "N";
		m_PhotoLinkedList.add(workoutPhotosWrapper);
		
		mDBBean.insertWorkoutPhotosDB( workoutPhotosWrapper) ;
	}
	
	// Releases the GPS and disconnects the fused client only while idle and not counting down;
	// onResume registers again.
	private void closeLocationManager() {
		if (m_nSportStatus == SPORT_STOP && !(mGoogleApiClient == null)&&!(mLocationManager == null)&&!m_bCountdown) {
				mLocationManager.unregisterGnssStatusCallback(mGnssStatusCallback);
				if (mLocationManagerListener != null)
					mLocationManager.removeUpdates(mLocationManagerListener);
				mLocationManager= null;
				if ( mGoogleApiClient.isConnected() ){
				      mGoogleApiClient.disconnect();
				} 
		 }
	}
	
	protected  void startLocationUpdates() {
	      LocationServices.FusedLocationApi.requestLocationUpdates(
	      		mGoogleApiClient, mLocationRequest, mLocationListener);
	}

	protected  void stopLocationUpdates() {
		if ( mGoogleApiClient.isConnected() ) {			
			LocationServices.FusedLocationApi.removeLocationUpdates(
					mGoogleApiClient, mLocationListener);	  
		}
	}
	
	// Prefers the fused location when it has altitude, otherwise the GPS one; failures are ignored
	// and the old position stays.
	public void getFirstPoint() { // for GPS		
		if ( IsOpenGPS() ) {
				try {		
					Location locationFused  = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
					Location locationGPS    = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					
					if ( locationFused == null && locationGPS == null ) {
						return;
					}
					
					Location goodLocation = null;
					if(locationFused != null && locationFused.hasAltitude()) {
						goodLocation =  locationFused;
					} else if(locationGPS != null) { 
						goodLocation =  locationGPS;
					} else {
						return;
					}				
					m_dCurrentLatitude = goodLocation.getLatitude();
					m_dCurrentLongitude = goodLocation.getLongitude();
					m_fCurrentAccuracy = goodLocation.getAccuracy();
				} catch ( Exception e ) {
				}
		}
	}
	
	
		// Returns true when the folder exists or was created.
		public  boolean buildFolder(String dataPath) {
			boolean bBuildSuccess = true;
			String fullPath = dataPath+ "/";
			File file = new File(fullPath);
			if(!file.exists()) {
				bBuildSuccess = file.mkdirs();
			}
			
			return bBuildSuccess;
		}
	
	public void setWorkoutWrapper(WorkoutWrapper workoutWrapper) {
		mWorkoutWrapper = workoutWrapper ;
	}

	public  WorkoutWrapper getWorkoutWrapper() {
		return  mWorkoutWrapper;
	}
	
    public void startNews() {
		m_nSelMenuItem = R.string.user_news ;
        setCurrentTab( 7 ) ;
		
		startSelMenuItem() ;
    }
	
	public boolean IsOpenGPS() {
		LocationManager ManagerLocation = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean bGpsOk = ManagerLocation.isProviderEnabled(LocationManager.GPS_PROVIDER) ;
		return bGpsOk ;
	}
	
    public void setReedTrackList(LinkedList <TrackPointsWrapper>  reedTrackList) {
        m_reedTrackList = reedTrackList;
    }

    public LinkedList <TrackPointsWrapper>  getReedTrackList( ) {
        return m_reedTrackList;
    }
	public void startFriend() {
		m_nSelMenuItem = R.string.user_friend ;
	    startSelMenuItem() ;		
	}
	public void startWorkout() {
		m_nSelMenuItem = R.string.user_workout ;
		startSelMenuItem() ;
	}
	// Modes match the PLAY_ constants and the cases of playSoundManager: 0 plain sound, 3 number,
	// 4 calories, 5 time, 6 distance, 7 lap distance, 8 pace.
	public void addVoiceBroadcastThread( int nMode, int value ) {
		HashMap<String,Object> item = new HashMap<String,Object>();      
	    item.put( "Mode", nMode );
	    item.put( "Value", value );
	    m_VoiceBroadcastThreadLinkedList.add(item);
	}
	
	// Starts a playback thread only when none is running; a running thread picks up new items
	// itself.
	private void createVoiceBroadcastThread() {
		if ( !m_bVoiceBroadcastThread ) {
			m_bVoiceBroadcastThread = true;
			startVoiceBroadcastThread() ;
		}
	}
	
	// Marks a clear when something was queued, so the playing thread does not remove the first
	// newly added item.
	private void clearVoiceBroadcastLinkedList() {
		if ( m_VoiceBroadcastThreadLinkedList.size() > 0 ) {
			m_bClearVoiceBroadcast = true;
		}
		m_VoiceBroadcastThreadLinkedList.clear();
	}
	
	// Takes audio focus for transient playback, plays the head item, removes it afterwards and
	// stops when the queue is empty, releasing focus unless a countdown is running.
	private void startVoiceBroadcastThread() {
		Thread mThreadDB= new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				if ( mAudioManager == null )
					mAudioManager = (AudioManager)   getSystemService(Context.AUDIO_SERVICE);
				mAudioManager.requestAudioFocus( afChangeListener, AudioManager.STREAM_MUSIC,   AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				while (true) {
					HashMap<String,Object> item = getVoiceBroadcastLinkedList();
					if ( item == null) {
						break;
					}

					int nMode = (Integer) item.get("Mode");
					int nValue = (Integer) item.get("Value");
					playSoundManager( nMode, nValue );
					
					if ( !m_bClearVoiceBroadcast ) {
				        delVoiceBroadcastLinkedList();

				        if ( m_VoiceBroadcastThreadLinkedList.size() == 0 && !m_bCountdown ) {
							mAudioManager.abandonAudioFocus(afChangeListener);
				        }
					} else {
						if(  m_VoiceBroadcastThreadLinkedList.size() >0 )
							m_bClearVoiceBroadcast = false;
					}
 
					if( m_VoiceBroadcastThreadLinkedList.size() == 0 ) {
						break;
					}

				}
				m_bVoiceBroadcastThread = false;
			}
		});
		mThreadDB.start();
	}
	
	private HashMap<String,Object> getVoiceBroadcastLinkedList() {
		if( m_VoiceBroadcastThreadLinkedList.size() == 0 ) {
			return null;
		} else {
			return m_VoiceBroadcastThreadLinkedList.getFirst();
		}
	}
	
	private void delVoiceBroadcastLinkedList() {
		if ( m_VoiceBroadcastThreadLinkedList.size() != 0 ) {
			m_VoiceBroadcastThreadLinkedList.removeFirst();
		} 
	}

	// Plays nothing when the voice coach is off. The short pause before calorie, distance, lap and
	// pace items separates them from the preceding phrase.
	public void playSoundManager(int nMode, int nValue) {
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

	// Clears pending speech and queues the start sound.
	private void playSoundStart() {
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

	// Automatic pauses stay silent here, since their sound is queued separately.
	private void playSoundPause() {
		if (!m_bStartAutoPause) {
			addVoiceBroadcastThread(0, 2);
			createVoiceBroadcastThread();
		}
	}

	// Each second replaces pending speech with the new number, plus one more sound for values of
	// 10 or more.
	private void playSoundCountdown(int nCountdownInteger) {
		clearVoiceBroadcastLinkedList();
		addVoiceBroadcastThread(3, nCountdownInteger);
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

	// Stored in metres; playRunOrWalk skips kilometre marks equal to this distance or twice it.
	public void setPausePlaySoundManager(float fDistance) {
		m_fDistance = fDistance * 1000;
	}
	
	// When the distance passes the next kilometre mark, announces the lap distance, total time and
	// lap pace, then sets the next mark. Example: at 1234 m with mark 1000, lap values reset, the
	// mark becomes 2000 and 1000 m is announced.
	private void playRunOrWalk(int nTotalDistance) {
		if (m_bPlaySoundManager) {
			if (nTotalDistance >= m_nKmNumber) {
				if(m_nKmNumber == 1000){
					m_nLapCountTime = 0;
					m_fLapDistance = 0;					
					m_nCountTime = 0;
				}
				m_nKmNumber = nTotalDistance / 1000 * 1000 + 1000;
				if(m_nKmNumber-1000 != m_fDistance && m_nKmNumber-1000 != 2*m_fDistance){
					// Skips the announcement when other speech is still queued.
					if (m_VoiceBroadcastThreadLinkedList.size() <= 0) {
						int nTotalTime = getTimeMeter();
						int nPaceVagTime = getPaceTime(nTotalTime, getDistanceMeter(), mWorkoutWrapper.pausedTime/1000, false);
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
	
	// Announces once per workout. When speech is already queued it only records that a time target
	// is active.
	public void playTimeTarget(int nTargetTime) {
		if (m_bPalyTarget) {
			m_bPalyTarget = false;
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
	
	// Same as playTimeTarget but for a distance target, announcing distance first.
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
	
	// Returns the result text and queues the challenge time and distance speech; distance is left
	// out for indoor sports.
	private String playChallenge(boolean bTime) {
		String strValue = getString(R.string.challenge_ok);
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
		int nHour = nTime / (60*60);
		int nMinute = (nTime - (nHour*60*60)) / 60;
		int nSecond = nTime - (nHour*60*60) - (nMinute*60);
		float fDistance = (float) (nDistance + 5) / 1000;
		String strValue;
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

	// Runs on its own thread so the ringtone does not block the handler; failures are ignored.
	public void vibratorAndRing() {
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

	// Parses a UTC time stamp and shows it in local time as hours, minutes and seconds; unparsable
	// input gives "".
	public String switchDateTime(String input) {
		String output = "";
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
		IntentFilter intentToReceiveFilter = new IntentFilter(MySportActivity.TIME_CHANGED_ACTION);
		this.registerReceiver(timeReceiver, intentToReceiveFilter);
	}

	//新增記時作業
	private void startTimeService() {
		timeService = new Intent(this, TimeService.class);
		startService(timeService);
	}

	public boolean isUpLoad() {
		return m_bUpLoad;
	}

	// Adds a job and starts a worker if none is active; both happen under the queue lock, so a
	// finishing worker cannot miss it.
	public void addMessageThread(int nMode) {
		if (m_MessageThread != null) {
			synchronized (m_MessageThread) {
				m_MessageThread.add(nMode);
				if (!m_bUpLoad) {
					m_bUpLoad = true;
					cls_threadGo();
				}
			}
		}
	}

	private void startThread() {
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
	
	// 依序處理m_MessageThread中的工作模式
	private void cls_threadGo()
	{
		m_ThreadDB = new Thread(new Runnable() 
		{				
			@Override
			public void run() 
			{
				int nMode;
				int nSize = m_MessageThread.size();
				for(int i=0; i<nSize; i++)
				{
					if(mDBBean == null)
					{
						synchronized (m_MessageThread) {
							m_MessageThread.clear();
						}
						break;
					}
					
					synchronized (m_MessageThread) {
						nMode = m_MessageThread.getFirst();
					}
					
					// 儲存運動
					if(nMode == 0)
					{
						Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogOrage, true);
						m_nTrackPointLastDBIndex = m_TodayTrackList.size();
						m_nUploadTrackPointLastIndex = m_nTrackPointLastDBIndex;
						setEndDatetime(mWorkoutWrapper); 
						
						insertTrackPointDB();
						
						if(m_bLoginStatus)
						{
							mWorkoutsDTO.setInterface(MySportActivity.this);
							
							if(m_bBatchUpload)
								uploadTrackPoint(true, 0, m_nTrackPointLastDBIndex);
							else
							{
								m_nWorkoutMode = 0;
								// 上傳運動
								Util.cls_showLog(Thread.currentThread().getStackTrace()[2], null, Util.LogOrage, true);
								mWorkoutsDTO.addWorkout(mWorkoutWrapper, m_TodayTrackList, m_nTreackPointFrisetDBIndex, 
										m_nTrackPointLastDBIndex, false, m_strSessionId, -1);
							}
						}
						mDBBean.insertWorkoutDB(mWorkoutWrapper);				
					}
					// 每分鐘更新運動
					else if(nMode == 1)
					{
						m_nWorkoutMode = nMode;
						
						everyMinuteUpdateWorkout();
						if(m_nSportStatus == SPORT_STOP)
						{
							// This index is only recalculated while m_nSportStatus is SPORT_STOP, and
							// here it is size - 1 rather than size.
							m_nTrackPointLastDBIndex = m_TodayTrackList.size() - 1;					
							insertTrackPointDB();
						}
						m_nUploadTrackPointLastIndex = m_nTrackPointLastDBIndex;
						setEndDatetime(mWorkoutWrapper); 
				
						if(m_bLoginStatus && mWorkoutWrapper.guid.length() == 22)
						{	// 上傳運動
							m_bUploadOk = false;
							
							if(m_bBatchUpload)	
								uploadTrackPoint(false, m_nTreackPointFrisetDBIndex, m_nTrackPointLastDBIndex);
							else
								mWorkoutsDTO.updateWorkout(mWorkoutWrapper, m_TodayTrackList, m_nTreackPointFrisetDBIndex, 
										m_nTrackPointLastDBIndex, false, m_strSessionId, -1);
							
							// m_bUploadOk is read right after the call, so it reflects the reply
							// only if onResult has already run.
							if(!m_bUploadOk)
							{
								mWorkoutWrapper.isComplete = "N";
								mWorkoutWrapper.isTransmitted = "N";
							}
						}
						mDBBean.updateWorkout(mWorkoutWrapper);
					}
					// 更新資料庫中的運動
					else if(nMode == 2)
					{
						mDBBean.updateWorkout(mWorkoutWrapper);
					}
					// 上傳運動資料(不含軌跡)
					else if(nMode == 3)
					{
						m_nWorkoutMode = 3;
						if(mWorkoutWrapper.guid.length() == 22)
						{
							m_bUploadOk = false;
							mWorkoutsDTO.updateWorkout(mWorkoutWrapper, false, m_strSessionId, "", -1);
							
							mWorkoutWrapper.isTransmitted = "N";
							if(m_bUploadOk)
								mWorkoutWrapper.isTransmitted = "Y";
						}
						mDBBean.updateWorkout(mWorkoutWrapper);						
					}
					// 上傳運動照片
					else if(nMode == 4)
					{
						m_nWorkoutMode = 4;
						WorkoutPhotosWrapper workoutPhotosWrapper = null;
						
						for(int i1 = 0; i1 < m_PhotoLinkedList.size(); i1++)
						{
							if(m_photolinkedUploadNo < m_PhotoLinkedList.size())
							{
								workoutPhotosWrapper = m_PhotoLinkedList.get(m_photolinkedUploadNo);
								m_photolinkedUploadNo ++;
							}
						}
	
						// add workout photos
						if(m_bLoginStatus && mWorkoutsDTO != null && workoutPhotosWrapper != null)
						{
							Bitmap bitmap;
							
							// 照片縮為800*800
							int nPhotoSize = 800;
							
							bitmap = mWorkoutsDTO.convertToBitmap(IMAGE_PATH + File.separator 
									+ workoutPhotosWrapper.timestamp + ".jpg", nPhotoSize, nPhotoSize);
	
							// 儲存圖片
							mWorkoutsDTO.saveBitmap(bitmap, workoutPhotosWrapper.timestamp + ".jpg");
							
    						if(workoutPhotosWrapper.guid.length() == 22)
    						{
	    						mWorkoutsDTO.setImagePath(IMAGE_PATH + File.separator + workoutPhotosWrapper.timestamp + ".jpg");
	    						mWorkoutsDTO.workoutPhotosAdd(workoutPhotosWrapper, false, m_strSessionId, "");
	    					}
						}					
					}
					// 上傳運動標籤
					else if(nMode == 5)
					{
						m_nWorkoutMode = 5;
						if(m_bLoginStatus)
							addTag();
					}
					// 取得路線明細
					else if(nMode == 6)
					{
						m_nWorkoutMode = 6;
						if(!m_strRouteId.equals(""))
						{
							m_SelectRouteTrackList.clear();
							m_bWorkoutDTO = false;
							mRoutesDTO.setTrackPointsLinkedList(m_SelectRouteTrackList);
							mRoutesDTO.routeDataQueryGPX(m_strRouteId, false, m_strSessionId, "");
							mMessageHandler.sendEmptyMessage(HANDLER_UPDATE_MAP);
						}
						m_strRouteId = "";
						m_bWorkoutDTO = true;						
					}
					// 確認異動內容
					else if(nMode == 7)
					{
						m_nWorkoutMode = 7;
						mNotifiesDTO.notifiesQueryUnreadCount(0L, false, m_strSessionId, "");
					}
					// 確認社群文章更新
					else if(nMode == 8)
					{
						m_nWorkoutMode = 8;
						mNotifiesDTO.notifiesQueryUnreadCount(0L, false, m_strSessionId, "");
					}
					// Facebook設定
					else if(nMode == 9)
					{
						m_nWorkoutMode = 9;
						mMemberDTO.memberPreferenceQueryFacebook(false, m_strSessionId, "");
					}
					// Tweb設定
					else if(nMode == 10)
					{
						m_nWorkoutMode = 10;
						mMemberDTO.memberPreferenceQuery(false, m_strSessionId, "");
					}
					// 異動文章by時間點
					else if(nMode == 11)
					{
						// Job 11 asks for articles newer than the last article tab visit,
						// defaulting to a fixed start time when never visited.
						m_nWorkoutMode = 11;
						
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm");
						df.setTimeZone(TimeZone.getDefault());
						SharedPreferences settings = getSharedPreferences("System setting", MODE_PRIVATE);
						String newArticleTime = settings.getString("clickarticletime", "2013-12-01 10:00");
						mArticleDTO.checkNewArticle(newArticleTime, false, m_strSessionId, "");
					}
	
					synchronized (m_MessageThread) {
						m_MessageThread.removeFirst();
					}
					
					// 處理期間有新的工作加入，從頭再跑一次
					if(i == (nSize - 1) && m_MessageThread.size() > 0)
					{
						i = -1;
						nSize = m_MessageThread.size();
					}
				}	
				
				// Cleared only once the queue is empty; a job added meanwhile starts a new worker.
				synchronized (m_MessageThread) {
					if (m_MessageThread.isEmpty())
						m_bUpLoad = false;
					else
						cls_threadGo();
				}
			}
		});
		
		m_ThreadDB.start();
	}
	
	// 新增運動標籤
	private void addTag()
	{
		String strTag = "";
		if(mWorkoutWrapper.guid.length() != 22)
			mDBBean.updateWorkoutTagDB(mWorkoutWrapper.guid, "0", false);
		else
		{			
			Cursor cursor = mDBBean.queryWorkoutTag("0");
			if(cursor != null && cursor.getCount() != 0)
			{
				cursor.moveToFirst();
				
				// 組tag的String
				do
				{
					if(strTag.length() > 0)
						strTag += ",";
					strTag += cursor.getString(1);
				}while(cursor.moveToNext());
				cursor.close();
				
				m_bUploadOk = false;
				mWorkoutsDTO.workoutsAddTag(mWorkoutWrapper.guid, strTag, false, m_strSessionId, "");
				if(m_bUploadOk)
					mDBBean.updateWorkoutTagDB(mWorkoutWrapper.guid, "0", false);
			}
			else if (cursor != null)
				cursor.close();
		}
	}

	// 回傳所在Tab
	public int getCurrentTab()
	{
		return m_nCurrentTab;
	}

	// 顯示好友紅點
	public void updateUnReadFriendInvit(int count)
	{
		showUnreadIcon(count, m_tvFriendInviteUnread, false);
	}

	// 顯示選單紅點
	public void updateMeunUnreadIcon(int count)
	{
		m_nUnreadCount = count;
		showUnreadIcon(count, m_tvAllUnread, true);
	}
    
	// 顯示文章紅點
	public void updateMeunArticleCount(int count) 
	{    
		m_ArticleNewCount = count;
		showUnreadIcon(m_ArticleNewCount, m_tvAllArticleUnread, true);
       
	}
	
	// Example: 150 shows " 99+ " with a rectangle background and 7 shows " 7 " with a circle; the
	// article badge always reads "N".
	private void showUnreadIcon(int count, TextView textview, boolean bShadow)
	{
		if(count <= 0)
			textview.setVisibility(View.GONE);
		else
		{		
			String strValue;
			if(count >= 100)
				strValue = "99+";
			else
				strValue = String.valueOf(count);
			
			strValue = " " + strValue + " ";
			//檢查要顯示小N還是顯示數量 
               if(textview.equals(m_tvAllArticleUnread)) 
            	   {
               		if(count > 0) 
               	    textview.setText("N");
            	   }
               else
            	   textview.setText(strValue); 

			textview.setVisibility(View.VISIBLE);
			
			if(!bShadow)
				if(strValue.length() <= 3)
					textview.setBackgroundResource(R.drawable.notify_circle_shape);
				else
					textview.setBackgroundResource(R.drawable.notify_retangle_shape);
			else
				if(strValue.length() <= 3)
					textview.setBackgroundResource(R.drawable.notify_circle_shadow_shape);
				else
					textview.setBackgroundResource(R.drawable.notify_retangle_shadow_shape);
		}
	}

	// DB更新完成
	@Override
	public void onDBThreadReady()
	{
		m_bDBThreadReady = true;
		uploadWorkout();
		m_bDBThreadReady = false;
		
		if(b_checkVisitorDB)
		{
			updateVisitorsPrivacy();
			mDBBean.updateWorkoutsByVisitorRegister(LoginNewActivity.m_strUserGuid);
			mDBBean.closeLoadingDialog();
		}
	}
	
	// 更新訪客運動紀錄的隱私權
	private void updateVisitorsPrivacy()
	{
		WorkoutWrapper tempWorkoutWrapper;
		
		// 取得原本設定的隱私權
		getPrivacyDB();
		// 取得visitors資料
		Cursor cursor = mDBBean.queryWorkoutTransmitted("0");
		if(cursor != null && cursor.getCount() > 0)
		{
			tempWorkoutWrapper = new WorkoutWrapper();
			cursor.moveToFirst();
			do
			{
				tempWorkoutWrapper.cls_newSetDBWorkoutWrapper(cursor, mDBBean.cls_getContext());
				
				LoginNewActivity.m_nSportTypeId = (int)tempWorkoutWrapper.sportTypeId;
		        tempWorkoutWrapper.workoutPrivacy = getWorkoutPrivacy();
		        tempWorkoutWrapper.mapPrivacy = getTrackPrivacy();
		        mDBBean.updateWorkout(tempWorkoutWrapper, tempWorkoutWrapper.guid);
				
				tempWorkoutWrapper.workoutClear();
			}while(cursor.moveToNext());
			
			cursor.close();			
		}		
	}
	
	// 取得原本的設定的隱私權
	private void getPrivacyDB()
	{
		SettingParamsWrapper settingParamsWrapper = new SettingParamsWrapper();
		String strSettingParamsValue;
				
		strSettingParamsValue = settingParamsWrapper.getSettingParams("workout_GPX");
		if(!strSettingParamsValue.equals(""))
			m_strWorkoutGPX = strSettingParamsValue;
		
		strSettingParamsValue = settingParamsWrapper.getSettingParams("workout_summary_1");
		if(!strSettingParamsValue.equals(""))
			m_strWorkoutSummary1 = strSettingParamsValue;
		
		strSettingParamsValue = settingParamsWrapper.getSettingParams("workout_summary_2");
		if(!strSettingParamsValue.equals(""))
			m_strWorkoutSummary2 = strSettingParamsValue;		
	}

	public void setUpdateUnreadCount(boolean bUpdateUnreadCount)
	{
		m_bUpdateUnreadCount = bUpdateUnreadCount;
	}
	
	// 確認異動內容
	private void checkNotifiesUnreadCount()
	{		
		// Posts HANDLER_NOTIFIES_UNREAD only when the user is logged in and unread updates are
		// enabled.
		if (m_bLoginStatus && m_bUpdateUnreadCount)
		{
			mMessageHandler.sendEmptyMessage(HANDLER_NOTIFIES_UNREAD);			
		}
	}
	
	// 回傳對應值
	private boolean getSettingParamsValue(SettingParamsWrapper settingParamsWrapper, String strId, boolean bDefault)
	{
		String strSettingParamsValue;
		
		strSettingParamsValue = settingParamsWrapper.getSettingParams(strId);
		if(strSettingParamsValue.equals("N"))
			// 關閉
			return false;
		else if(strSettingParamsValue.equals(""))
			// 預設值
			return bDefault;
		else
			// 開啟
			return true;
	}
	
	// Stops the upload loops; a running stored-workout upload also disconnects its request.
	public void setCancelThrad(boolean bCancelThrad)
	{
		m_bCancelThrad = bCancelThrad;
		if(m_bDBThreadReady)
			mWorkoutsDTO.disconnect();
	}
	
	
	// Re-sends every untransmitted stored workout: workouts without a server guid and not complete
	// are added, complete ones are updated, and on success the local rows move to the server guid.
	private void uploadWorkout()
	{
		boolean		bIsComplete;
		String 		strCompGuid;
		
		Cursor cusor = MySportActivity.mDBBean.queryWorkoutSingleTransmitted(LoginNewActivity.m_strUserGuid, mWorkoutWrapper.guid);

		if (null != cusor)
		{
			if(cusor.getCount() > 0)
			{
				cusor.moveToFirst();
				do
				{
					if(m_bCancelThrad == true)
					{
						break;
					}
					mWorkoutWrapper.cls_newSetDBWorkoutWrapper(cusor, mDBBean.cls_getContext());

					bIsComplete = false;
					if(mWorkoutWrapper.isComplete.equals("Y"))
					{
						bIsComplete = true;
					}
					mWorkoutWrapper.isComplete = "Y";
					mWorkoutWrapper.isTransmitted = "Y";

					strCompGuid = mWorkoutWrapper.guid;
					
					m_nWorkoutMode = 0;
					m_bWorkoutDTO = true;
					m_bUploadOk = false;
					if (mWorkoutWrapper.guid.length() != 22 
						&& bIsComplete == false)
					{
						m_nWorkoutMode = 0;
						if (mWorkoutWrapper.sportModeId.equals("-1"))
						{
							mWorkoutsDTO.setManualInputStatus(true);
						}
						if (m_bBatchUpload)
						{
							uploadTrackPoint(true, 0, m_TodayTrackList.size());
						}
						else
						{
							//未結束運動
							mWorkoutsDTO.addWorkout(mWorkoutWrapper, m_TodayTrackList, 0, m_TodayTrackList.size(), false, m_strSessionId, -1);
						}

						if (m_bUploadOk)
						{
							MySportActivity.mDBBean.updateWorkoutTagDB(mWorkoutWrapper.guid, strCompGuid, false);
							MySportActivity.mDBBean.updateWorkoutPhotosGuidDB(mWorkoutWrapper.guid, strCompGuid);
						}
					}
					else
					{
						if (bIsComplete)
						{
							m_nWorkoutMode = 3;
						   LogFileUtil.writeToFile("MySportActivity ==>updateWorkout3");                                                                          
						   Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "結束運動 update", Util.LogGreen, true);
							mWorkoutsDTO.updateWorkout(mWorkoutWrapper, false, m_strSessionId, "", -1);
						}
						else
						{
							if (m_bBatchUpload == false)
							{
								m_nWorkoutMode = 1;
								mWorkoutsDTO.updateWorkout(mWorkoutWrapper, m_TodayTrackList, 0, m_TodayTrackList.size(), false, m_strSessionId, -1);
							}
						}
					}
	
					if (m_bUploadOk)
					{
						MySportActivity.mDBBean.updateWorkout(mWorkoutWrapper, strCompGuid);
						if (m_TodayTrackList.size() > 0)
						{
							m_TodayTrackList.get(0).guid = mWorkoutWrapper.guid;
							m_TodayTrackList.get(0).isTransmitted = "Y";
							MySportActivity.mDBBean.updateWorkoutTrackPointsDB(m_TodayTrackList.get(0), strCompGuid);
						}
						String strGuid = mWorkoutWrapper.guid;
					}
					if(cusor.moveToNext() == false)
					{
						break;
					}
				}while(true);	
			}
			if(null != cusor)
			{
				cusor.close();
			}
		}
	}

    // Sends the tags of every workout with a server guid, one workout at a time, and marks them
    // sent on success.
    private void uploadTag()
    {
        Cursor cusor = MySportActivity.mDBBean.queryWorkoutTagGroupTransmitted();
    	if (null == cusor || cusor.getCount() == 0)
    	{
    		return;
    	}
    	
    	cusor.moveToFirst();
    	do
    	{		        			
    		String strGuid = cusor.getString(0);
    		
    		if (strGuid.length() == 22)
    		{
	    		m_bUploadOk = false;
	    		getTagDB(strGuid);
	    		
	    		if (m_bUploadOk)
	    		{
	    			MySportActivity.mDBBean.updateWorkoutTagDB(strGuid, strGuid, true);
	    		}
    		}
    	}while (cusor.moveToNext());
    	
    	cusor.close();
    }

	// Uploads untransmitted photos for each workout with a server guid, then removes photo rows
	// marked for deletion.
	private void uploadWorkoutPhoto()
	{
		Cursor cusor = MySportActivity.mDBBean.queryWorkoutPhotosGroupTransmitted();

    	if (cusor.getCount() == 0)
    	{
    		return;
    	}
    	cusor.moveToFirst();
    	do
    	{
    		String strGuid = cusor.getString(0);
    		if (strGuid.length() == 22)
    		{
    			getWorkoutPhotos(strGuid);
    		}
    	}while (cusor.moveToNext() && m_bCancelThrad == false);

		cusor.close();
        
		MySportActivity.mDBBean.delWorkoutPhotos();
	}

	// Uploads each untransmitted photo of one workout; rows whose file is gone are deleted
	// instead.
	private void getWorkoutPhotos(String strGuid)
	{
		Cursor cusor;
		WorkoutPhotosWrapper workoutPhotos;

		if(strGuid.length() < 22)
		{
			return;
		}

		cusor = MySportActivity.mDBBean.queryWorkoutPhotosTransmitted(strGuid);
		if (null != cusor)
		{
			if (cusor.getCount() == 0)
			{
				cusor.close();
				return;
			}
			else
			{
				workoutPhotos = new WorkoutPhotosWrapper();
				cusor.moveToFirst();
				do
				{
					m_nWorkoutMode = 4;    			
					workoutPhotos.setDBWorkoutPhotosWrapper(cusor);

					mWorkoutsDTO.setImagePath(IMAGE_PATH + File.separator + workoutPhotos.timestamp + ".jpg");
					File file = new File(IMAGE_PATH + File.separator + workoutPhotos.timestamp + ".jpg");

					if(file == null)
					{
					    mWorkoutsDTO.workoutPhotosAdd(workoutPhotos, false, m_strSessionId, "");
					}
					else
					{
						if(!file.exists())
						{
							mDBBean.delWorkoutPhotos(workoutPhotos.guid);
						}
						else
						{
							mWorkoutsDTO.workoutPhotosAdd(workoutPhotos, false, m_strSessionId, "");
						}
					}
		    		if(cusor.moveToNext() == false || m_bCancelThrad == true)
		    		{
		    			break;
		    		}
				}while(true);
				cusor.close();
			}
		}
	}
	
	private void getTagDB(String strGuid)
	{
		Cursor cusor;
		String strTag;
		if(strGuid.length() < 22)
		{
			return;
		}
		
		strTag = "";

		cusor = MySportActivity.mDBBean.queryWorkoutTag(strGuid);
		if (null == cusor || cusor.getCount() == 0)
		{
			return;
		}
		cusor.moveToFirst();
		do
		{
			if (strTag.length() > 0)
			{
				strTag += ",";
			}
			strTag += cusor.getString(1);
		}while (cusor.moveToNext());
		
		cusor.close();

		m_nWorkoutMode = 5;
		mWorkoutsDTO.workoutsAddTag(strGuid, strTag, false, m_strSessionId, "");
		
	}

	// Adds the untransmitted points stored for the current workout to the end of m_TodayTrackList.
	private void getWorkoutTraclPointDB(LinkedList<TrackPointsWrapper> workoutsDTO)
	{
		Cursor cusor = MySportActivity.mDBBean.queryWorkoutTrackPointsTransmitted(mWorkoutWrapper.guid);
		TrackPointsWrapper aTrackPoint;
		if (null != cusor)
		{
			Util.cls_showLog_new(Thread.currentThread().getStackTrace()[2], "結束運動 查詢db 有幾筆未上傳: " + cusor.getCount(), Log.INFO, true);
			if (cusor.getCount() > 0)
			{
				cusor.moveToFirst();
				do
				{
					aTrackPoint = new TrackPointsWrapper();
					aTrackPoint.setDBTrackPointsWrapper(cusor);
					m_TodayTrackList.add(aTrackPoint);
				}while(cusor.moveToNext());
			}
		
			cusor.close();
		}
	}

	public void setLoadTrackPoint(boolean bload)
	{
		m_bloadTrackPoint = bload;
	}

	public boolean getLoadTrackPoint()
	{
		return m_bloadTrackPoint;
	}

	public boolean getAutoShareFacebook()
	{
		return m_bAutoShareFacebook;
	}
	
	public void setAutoShareFacebook(boolean autoShareFb)
	{
		m_bAutoShareFacebook = autoShareFb;
	}

	public void setAutoPause(boolean bautoPause_flag)
	{
		m_bAutoPause = bautoPause_flag;
	}

	public boolean getAutoPause()
	{
		return m_bAutoPause;
	}

	public void setPowerSaving(boolean bPowerSaving)
	{
		m_bPowerSaving = bPowerSaving;
	}

	public boolean getPowerSaving()
	{
		return m_bPowerSaving;
	}

    public void setGpsStopNotify(boolean bGpsStopNotify)
    {
    	m_bGpsStopNotify = bGpsStopNotify;
    }
    
    public boolean getGpsStopNotify()
    {
    	return m_bGpsStopNotify;
    }
    
	public void setScreenAlwaysOn(boolean b_ScreenAlwaysOn)
	{
		m_bScreenAlwaysOn = b_ScreenAlwaysOn;

		updateScreenSetting(b_ScreenAlwaysOn);
	}

	// Turning on takes a screen-bright wake lock; turning off releases it when held.
	private void updateScreenSetting(boolean b_ScreenAlwaysOn)
	{
		if (b_ScreenAlwaysOn)
		{
		    PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE); 
		    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK , "My Tag");
			mWakeLock.acquire();
		}
		else
		{
			if (mWakeLock != null && mWakeLock.isHeld())
			{
				try
				{
					mWakeLock.release();
				}
				catch(Exception e)
				{
					
				}
			}
		}

	}

	public boolean getScreenAlwaysOn()
	{
		return m_bScreenAlwaysOn;
	}

	// Also updates the countdown button text.
	public void setCountdown(int n_Countdown)
	{
		m_nCountdown = n_Countdown;
		m_btnCountdown.setText(String.format(getString(R.string.btn_countdown), m_nCountdown));
	}

	public int getCountdown()
	{
		return m_nCountdown;
	}
	
	public void setVoiceBroadcast(boolean bVoiceBroadcast)
	{
		m_bVoiceBroadcast = bVoiceBroadcast;
	}

	public boolean getVoiceBroadcast()
	{
		return m_bVoiceBroadcast;
	}
	
	public void setVoiceSpecBroadcast(boolean bVoiceSpecBroadcast)
	{
		m_bVoiceSpecBroadcast = bVoiceSpecBroadcast;
	}

	public boolean getVoiceSpecBroadcast()
	{
		return m_bVoiceSpecBroadcast;
	}

	public void setNotifyRing(boolean bNotifyRing)
	{
		m_bNotifyRing = bNotifyRing;
	}

	public boolean getNotifyRing()
	{
		return m_bNotifyRing;
	}

	public void setNotifyShock(boolean bNotifyShock)
	{
		m_bNotifyShock = bNotifyShock;
	}

	public boolean getNotifyShock()
	{
		return m_bNotifyShock;
	}

	// Each privacy setter recomputes the workout's privacy fields.
	public void setWorkoutGPX(String strVal)
	{
		m_strWorkoutGPX = strVal;
		updatePrivacy();
	}

	public void setWorkoutSummary1(String strVal)
	{
		m_strWorkoutSummary1 = strVal;
		updatePrivacy();
	}

	public void setWorkoutSummary2(String strVal)
	{
		m_strWorkoutSummary2 = strVal;
		updatePrivacy();
	}

	public String getWorkoutGPX()
	{
		return m_strWorkoutGPX;
	}

	public String getWorkoutSummary1()
	{
		return m_strWorkoutSummary1;
	}

	public String getWorkoutSummary2()
	{
		return m_strWorkoutSummary2;
	}

	// Loads every setting from SettingParamsWrapper; an empty value means the default written just
	// before each read.
	private void getSettingValue()
	{
		String strValue;
		SettingParamsWrapper settingParam = new SettingParamsWrapper();

		// 自動秒數倒數
		//-------------------------------------------------------
		strValue = settingParam.getSettingParams("auto_countdown_value");
		if(strValue.equals(""))
		{
			m_nCountdown = 10;
		}
		else
		{
			m_nCountdown = Integer.valueOf(strValue);
		}
		setCountdown(m_nCountdown);
		
		// 發佈輪跡傳送	
		m_bloadTrackPoint = true;
		m_bloadTrackPoint = getSettingParamsValue(settingParam, "instant_upload_track_point", m_bloadTrackPoint);
		
		// 自動分享facebook	
		m_bAutoShareFacebook = false;
		m_bAutoShareFacebook = getSettingParamsValue(settingParam, "auto_share_on_facebook", m_bAutoShareFacebook);

		// 自動暫停
		//-------------------------------------------------------
		m_bAutoPause = false;
		strValue = settingParam.getSettingParams("auto_pause");
		if(strValue.equals("Y"))
		{
			m_bAutoPause = true;
		}

		// 省電模式
		m_bPowerSaving = false;
		m_bPowerSaving = getSettingParamsValue(settingParam, "power_saving", m_bPowerSaving);
		
		// GPS 約束提醒
		m_bGpsStopNotify = true;
		// Any value other than "N" leaves the reminder on.
		strValue = settingParam.getSettingParams("gps_stop_notify");
		if(strValue.equals("N"))
		{
			m_bGpsStopNotify = false;
		}
		else if(strValue.equals(""))
		{
			m_bGpsStopNotify = true;
		}

		// 螢幕常駐模式
		//-------------------------------------------------------
		strValue = settingParam.getSettingParams("screen_always_on");
		if(strValue.equals("N"))
		{
			m_bScreenAlwaysOn = false;
			if (mWakeLock != null && mWakeLock.isHeld())
			{
				try
				{
					mWakeLock.release();
				}
				catch(Exception e)
				{
					
				}
			}
		}
		else if(strValue.equals("Y"))
		{
			m_bScreenAlwaysOn = true;
		    PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE); 
		    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK , "My Tag");
			mWakeLock.acquire();
		}

		// 語音廣播
		m_bVoiceBroadcast = true;
		m_bVoiceBroadcast = getSettingParamsValue(settingParam, "voice_broadcast", m_bVoiceBroadcast);

		// 語音廣播 (only read within the valid date range)
		m_bVoiceSpecBroadcast = false;
		// The special voice coach flag is read only inside the date window Utils.isValidDate
		// checks.
		if (Utils.isValidDate(2015, 4, 20, 2015, 5, 15))
		{
			m_bVoiceSpecBroadcast = getSettingParamsValue(settingParam, "voice_spec_broadcast", m_bVoiceSpecBroadcast);
		}

		// 通知音效
		m_bNotifyRing = true;
		m_bNotifyRing = getSettingParamsValue(settingParam, "notify_ring", m_bNotifyRing);
		
		// 手機振動模式	
		m_bNotifyShock = true;
		m_bNotifyShock = getSettingParamsValue(settingParam, "notify_shock", m_bNotifyShock);

		// GPS軌跡	
		strValue = settingParam.getSettingParams("workout_GPX");
		if(strValue.equals(""))
		{
			setWorkoutGPX("F");
		}
		else
		{ 
			setWorkoutGPX(strValue);
		}

		// 活動記錄1
		strValue = settingParam.getSettingParams("workout_summary_1");
		if(strValue.equals(""))
		{
			setWorkoutSummary1("S");
		}
		else
		{ 
			setWorkoutSummary1(strValue);
		}

		// 活動記錄2
		strValue = settingParam.getSettingParams("workout_summary_2");
		if(strValue.equals(""))
		{
			setWorkoutSummary2("F");
		}
		else
		{ 
			setWorkoutSummary2(strValue);
		}

	}

	public void steChallengeRoute(String strRouteId)
    {
    	mWorkoutWrapper.goalRouteId = strRouteId;
    }

    // Binds only on devices with ANT support; otherwise a toast shows when the settings screen is
    // open.
    public void bindAntService()
    {
		// Validate the device is ANT supported
		if (AntInterface.hasAntSupport(getApplicationContext()))
		{
	        Intent antIntent = new Intent( this, AntPlusService.class );
	        // Bind to the ANT service
	        mBoundAnt =  getApplicationContext().bindService( antIntent, mConnection, BIND_AUTO_CREATE);
		}
		else
		{
			if (null != mSettingHrm)
			{
		        // Not supported, inform user
		        Toast.makeText(this, getString(R.string.err_no_ant_support), Toast.LENGTH_LONG).show();				
			}
		}
    }
    
    public void bindBleService()
    {
        Intent bluetoothIntent = new Intent(this, BleService.class);
        // Bind to the Bluetooth service
        mBoundBle = getApplicationContext().bindService( bluetoothIntent, mConnectionBle, BIND_AUTO_CREATE);
    }

    // Closes both channels and stores device numbers before unbinding, then stops the service.
    public void unbindAntService()
    {
		closeAntChannel((byte) 0);
		closeAntChannel((byte) 1);

		if (mAntManager != null)
		{
			saveAntState();
			mAntManager.setCallbacks(null);
		}
	    // Unbind from the service
	    if(mBoundAnt)
	    {
	    	getApplicationContext().unbindService(mConnection);
	    }
        Intent serviceIntent = new Intent(this, AntPlusService.class);
        stopService(serviceIntent);
    }
	
    public void unbindBleService()
    {
		if (mBoundBle)
		{
			mBoundBle = false;
			try
			{
				getApplicationContext().unbindService(mConnectionBle);
			}
			catch(IllegalArgumentException e)
			{
				
			}
		}
    }

	public int getWheelSize()
	{
		return m_nWheelSize;
	}
	
	// Sizes of 0 or below are ignored.
	public void setWheelSize(int nWheelSize)
	{
		if (nWheelSize <= 0)
		{
			return;
		}
		m_nWheelSize = nWheelSize;
		AntPlusManager.setWheelSize(nWheelSize);
	}

	// -1 means no sensor speed. A BLE speed of 0 or more replaces the ANT+ one.
	public float getAntSpeed()
	{
		float fSpeed = -1.0F;
		
		if (true == mEnableCombo)
		{
			if (getChannelState((byte) 1) == AntPlusManager.ChannelStates.TRACKING_DATA)
			{
				fSpeed = m_fAntSpeed;
			}
			else
			{
				fSpeed = -1.0F;
			}
		}
		if (true == mEnableComboBle)
		{
			if(m_fAntSpeed >= 0.0F)
			{
				fSpeed = m_fAntSpeed;
			}
			else
			{
				fSpeed = -1.0F;
			}
		}
		
		return fSpeed;
	}

	public boolean isHrmEnable()
	{
		return mEnableHrm;
	}

	public boolean isComboEnable()
	{
		return mEnableCombo;
	}
	
	public boolean isBleEnable()
	{
		return mEnableBle;
	}

	public void enableHrm(boolean bEnable)
	{
		mEnableHrm = bEnable;
		if (mEnableHrm)
		{
			if (m_nHrmSelMode == 0)
			{
				openAntChannel((byte) 0);
			}
		}
		else
		{
			closeAntChannel((byte) 0);
		}
	}

	public void enableBle(boolean bEnable)
	{
		mEnableBle = bEnable;
		if (mEnableBle)
		{
			openBleChannel();
			if (null == mListRpm)
			{
				mListRpm = new ArrayList<Integer>();
			}
			else
			{
				mListRpm.clear();
			}			
		}
		else
		{
			closeBleChannel();
		}
	}

	public void enableCombo(boolean bEnable)
	{
		mEnableCombo = bEnable;
		if (mEnableCombo)
		{
			openAntChannel((byte) 1);
		}
		else
		{
			closeAntChannel((byte) 1);
		}
	}

    // The first call only binds; channels open from the service connection. Returns false while
    // bound but the manager is not yet available. The radio resets only when both channels were
    // closed.
    public boolean openAntChannel(byte channel) {
		boolean bOpen = true;
		if (mBoundAnt == false) bindAntService();
		else if (mAntManager == null) bOpen = false;
		else {

			// Determine if we need to reset all channels
			// Only reset the device when all channels are closed
			boolean bReset = !mAntManager.isChannelOpen((byte) 0);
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
		editor.putInt("DeviceNumberHRM", mAntManager.getDeviceNumberHRM());
		editor.putInt("DeviceNumberSDM", mAntManager.getDeviceNumberSDM());
		editor.putInt("ProximityThreshold", mAntManager.getProximityThreshold());
		editor.putInt("BufferThreshold", mAntManager.getBufferThreshold());
		editor.commit();
	}

	// Requires a connected manager; defaults are 0 device numbers and a proximity threshold of 7.
	private void loadConfiguration() {
		SharedPreferences settings = getSharedPreferences("System setting", MODE_PRIVATE);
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

    // Channel 2 is the BLE heart-rate device and 3 the speed and cadence device.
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

    // Setting the device number to 0, the value of WILDCARD, before reopening lets the channel
    // pair with a new device.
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
			switch(mAntManager.getHrmState()) {
				case OFFLINE:
					ShowMessageBFO.showToastMessage(this, getString(R.string.hrm_offline));
					break;
				default:
					break;
			}
			break;
		case 1:
			switch(mAntManager.getComboState()) {
				case OFFLINE:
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

	// Times are in seconds. While m_nSportStatus is SPORT_START this only stamps the time. Otherwise
	// a stamped time throttles updates: calls at 100 s and 150 s skip the second update, because 50
	// is inside ±1000. The stamp is refreshed on every throttled call, so steady calls keep
	// skipping. With no stamp, every call updates.
	private void setAntBPM() {
			long lCurrentTime = System.currentTimeMillis()/1000;
			if (m_nSportStatus == SPORT_START) {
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

	// Closed, pending, searching and offline states reset the values; tracking states copy them
	// from the manager and mark the combo sensor enabled.
	private void drawChannelData(byte channel) {
		if (mSettingHrm != null) mSettingHrm.drawChannelData(mAntManager, channel);

		// Based on the channel state set the appropriate data values
		switch (channel) {
		case 0:
			switch(mAntManager.getHrmState()) {
			case CLOSED:
			case PENDING_OPEN:
			case SEARCHING:
			case OFFLINE:
				m_nAntBPM = 0;
				m_nAntBPMPre = 0;
				setAntBPM();
				break;
			case TRACKING_STATUS:
			case TRACKING_DATA:
				if (m_nSportStatus != SPORT_START) {
					// The box refreshes with the previous reading, and the new reading is stored
					// afterwards.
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
			switch(mAntManager.getComboState()) {
			case CLOSED:
			case PENDING_OPEN:
			case SEARCHING:
			case OFFLINE:
			{
				m_fAntSpeed = -1.0f;
				m_nAntCadence = -1;
			}
				break;
			case TRACKING_STATUS:
			case TRACKING_DATA:
				{
				m_fAntSpeed = mAntManager.getSpeed();
				m_nAntCadence = (int)mAntManager.getCadence();
				mEnableCombo = true;
				if (m_nSportStatus != SPORT_START) {
					if (m_nAntCadence != m_nAntRPMPre) {
						// Message 2 is sent only when cadence changes and status is not SPORT_START.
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

	// Leaving a route or target mode switches back to plain mode and removes the route and its
	// markers.
	public void setSportModeInitial() {
		if (SportStartActivity.getInstance() != null) {
			int nSportModeSel = SportStartActivity.getInstance().getSelSportMode();
			if (nSportModeSel != 0) {
				updateSportMode();
				SportStartActivity.getInstance().setShowSportType();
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

		if (UnreadCount > 0)
			strTitle = strTitle + " (" + String.valueOf(UnreadCount) + ")";
		m_tvTitle.setText(strTitle);

		updateMeunUnreadIcon(UnreadCount);
	}

	// Looks through at most 40 running services for a matching class name.
	public boolean serviceExists(Context context, String ServiceClassName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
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

	// Sport type ids 7 and 10 use summary 1; other types use summary 2.
	public String getWorkoutPrivacy() {
		String strWorkoutPrivacy;
		if ((int) mWorkoutWrapper.sportTypeId == 7 || (int) mWorkoutWrapper.sportTypeId == 10) {
			strWorkoutPrivacy = getWorkoutSummary1();
		} else {
			strWorkoutPrivacy = getWorkoutSummary2();
		}
		return strWorkoutPrivacy;
	}

	// "S" workouts hide the track; "F" workouts with a "P" track show it to friends; otherwise the
	// GPX setting is used.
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

	private synchronized void updatePrivacy() {
		setWorkoutValue(18, getWorkoutPrivacy());
		setWorkoutValue(19, getTrackPrivacy());
	}

    // Rebuilds the spinner labels from the sensor manager's device list.
    public ArrayList<String> getBTDevice()
    {
    	m_deviceList = m_B_SensorManager.getSensorTypeMessage();
    	m_spinnerdata.clear();
    	for (int i=0;i < m_deviceList.size(); i++)
    		m_spinnerdata.add(m_deviceList.get(i)[0]);
    	return m_spinnerdata;
    }

    // Returns 0 when the current device is not in the list.
    public int getDeviceSelection() {
    	String[] data = m_B_SensorManager.getDeviceData();		// Device name
    	int nSel = 0;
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

    // Starts the classic Bluetooth sensor and polls it every two seconds.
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
      		m_strBTHeart = "--";
    	}
    }

    private void stopUpdateTimmer()
    {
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
    // First run after two seconds, then every two seconds, posting to handler on the main thread.
    m_timer.schedule(m_timertask, 2000, 2000);
    }
    public void setHrmSelMode(int nHrmSelMode) {
    	m_nHrmSelMode = nHrmSelMode;
    	setSensorType();
	}

	public int getHrmSelMode() {
	 	return m_nHrmSelMode;
	}

	public void setSensorType() {
		String strType = "";
		if (m_nHrmSelMode == 0) strType = "Polar";
		else if (m_nHrmSelMode == 1) strType = "Zephyr";
		else if (m_nHrmSelMode == 2) strType = "Polar";
		m_B_SensorManager.setSensorType(strType);
	}

    // Clears the challenge route and judges the result. A time challenge succeeds when the
    // distance was passed in less than the best time; a distance challenge succeeds when the
    // distance reaches the best distance.
    public void isPlayChallenge(boolean bWorkoutDone) {
		SharedPreferences settings = getSharedPreferences("Target_PREF", MODE_PRIVATE);
		String strTitle = settings.getString("Target Item Title", "");
		settings.edit().putString("Target Route id", "").commit();
		int	nDistance = (int) (settings.getFloat("Target Best Distance", 1) * 1000);
		int nTime = settings.getInt("Target Best Time", 1800);
		if (strTitle.equals("Target Best Time")) {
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
		m_imageBtnPhoto.post(new Runnable() {
			@Override
			public void run() {
				m_imageBtnPhoto.setBackgroundResource(R.drawable.refresh_u);
			}
		});

		m_imageBtnPhoto.setVisibility(View.VISIBLE);
	}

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

	public void getChallengeData() {
		nChallengeTime = (int)m_lTotalTime/1000;
		nChallengeDistance = getDistanceMeter();
	}

	// Lap pace in seconds per km from the time since the last lap. Example: lap time 0, lap
	// distance 0, 330 s and 1050 m give nKm 1, nTime 314 and a pace of 314; the lap time becomes
	// 314 and the lap distance 1.
	private int getPaceTime(int nDuration, double nDistance, int nLapPauseTime, boolean bLastCount) {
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

	// Sport ids 10, 11 and 13 show a step count.
	public boolean isShowFoodtNumber(int sportId) {
		boolean bShow = false;
		if (sportId == 10 ||sportId == 11 ||sportId == 13) {
			bShow = true;
		}
		return bShow;
	}

	// Uploads points in batches of up to 600: a new workout is added with the first batch, falling
	// back to a locally built 22-character guid on failure; after stopping, the rest goes through
	// CLS_workOutAPI; while running, remaining batches follow as updates.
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
				// Pads the guid with the end of the member id. Example: a 13-character guid and a
				// 22-character member id take the member id's last 9 characters.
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
			changeworkoutGuid(olderGuid);
			writeTrackPointDB(m_nFirstIndexDB, m_nEndIndexDB);

			// 2. check track point is more than 600
			if (bRefresh && !m_bCancelThrad) {
				m_nFirstIndexDB = m_nEndIndexDB;
				bRefresh = trackPointIndex(nEndIndex, bComplete);
			} else {
				return;
			}
		}

		if (m_nSportStatus == SPORT_STOP) {

			// workout_track_points_transmitted
			Cursor cursor = mDBBean.queryWorkoutTrackPointsTransmitted(mWorkoutWrapper.guid);
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "SPORT_STOP no load count =" + cursor.getCount(), Util.LogBlue, true);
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
			m_nFirstIndexDB = m_nEndIndexDB;

			while (bRefresh && !m_bCancelThrad) {
				bRefresh = trackPointIndex(nEndIndex, bComplete);

				if (!uploadUpdateWorkout())
					break;

				m_nFirstIndexDB = m_nEndIndexDB;
			}
		}
	}

	// Sends the full track after a one-second pause on a separate thread.
	private void cls_newAddSend() {
		final CLS_workOutAPI i_WorkOut = new CLS_workOutAPI(MySportActivity.getInstance(), null);
		i_WorkOut.cls_setWorkData(mWorkoutWrapper);

		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000L);
					i_WorkOut.cls_setTrackList(m_TodayTrackList, m_strSessionId);
					i_WorkOut.cls_sendComplete();
				} catch (InterruptedException e) {
				}
			}
		}.start();
	}

	// Moves tags, photos, the workout row and every track point from the old guid to the new one.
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

	// Sends one batch as an update and marks its points sent only on a RET_OK reply.
	private boolean uploadUpdateWorkout() {
		boolean i_boolean = false;
		if (m_bCancelThrad)
			return false;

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

	// Only after a successful upload; the loop runs only when the batch ends before the list does.
	private boolean writeTrackPointDB(int nFirstIndexDB, int nEndIndexDB) {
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

	// Example with 1500 points from 0: first 0 to 599 (more follow), then 599 to 1198, then 1198
	// to 1500, the last one marking the workout complete when requested.
	private boolean trackPointIndex(int nEndIndex, boolean bComplete) {
		boolean bOk = false;
		mWorkoutWrapper.isComplete = "N";
		mWorkoutWrapper.isTransmitted = "N";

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

	// Sport type ids above 14, except 21, count as indoor.
	protected boolean isIndoorSport() {
		boolean bOk = false;

		if (mWorkoutWrapper.sportTypeId > 14L && mWorkoutWrapper.sportTypeId != 21L) {
			bOk = true;
		}

		return bOk;
	}

	// Example: at 320 dpi, 5 dp is 10 px.
	private int convertDPToPX(int dp) {
		int px = m_dpi * dp / 160;
		return px;
	}

	// Scales the lock button image to the button height from resources, keeping its aspect ratio.
	private void chageBtnLockLayoutParams() {
		Bitmap btnLockBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_btn);

		int btnLockHeight = btnLockBitmap.getScaledHeight(m_dpi);
		int btnLockWidth = btnLockBitmap.getScaledWidth(m_dpi);

		float heightPX = getResources().getDimension(R.dimen.button_height_2);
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
		btnLockBitmap.recycle();
	}

	// Centres the countdown view in the space between the info view and the countdown button, when
	// there is room.
	private void changeLayoutCountdownParams() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_viewCountdown.getLayoutParams();

		if (params != null) {
			int[] btnCountdownCoordinate = new int[2];
			m_btnCountdown.getLocationOnScreen(btnCountdownCoordinate);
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

	// Uses the current time as the end, or start plus duration when the start lies in the future.
	private void setEndDatetime(WorkoutWrapper workoutWrapper) {
		workoutWrapper.lastPauseTime = mWorkoutsDTO.getUtcToISO8601(System.currentTimeMillis());

		long utcStart, utcEnd;
		utcStart = mWorkoutWrapper.startTime;
		utcEnd = System.currentTimeMillis();
		if (utcStart > utcEnd) {

			workoutWrapper.lastPauseTime = mWorkoutsDTO.getUtcToISO8601(mWorkoutWrapper.duration + utcStart);
		}
	}

	public static void setBackPressListener(HandleBackKeyListener listener) {
		m_hanlBackKeyListener = listener;
	}

	public static void setBackPressListener(HandleBackKeyListener listener, SportsBankInterface p_SportsBankInterface) {
		m_hanlBackKeyListener = listener;
		m_SportsBankInterface = p_SportsBankInterface;
	}

	// The menu counts as out whenever the app view is not at x 0.
	public void checkAnimationStatus() {
		int[] i_CoordinatesAd = new int[2];
		// 得到View在螢幕中的絕對座標x,y
		app.getLocationOnScreen(i_CoordinatesAd);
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

	// Collects launchable apps that open audio files, one entry per package.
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
					if (packaManager.getLaunchIntentForPackage(info.activityInfo.packageName) != null) {
						// 檢查package name是否已在清單中，已在清單中則略過
						if (tempComparePackageExistArrayList.indexOf(info.activityInfo.packageName) == -1) {
							applicationInfo = packaManager.getApplicationInfo(info.activityInfo.packageName,
									PackageManager.GET_META_DATA);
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

	// Falls back to the default player if launching fails.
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
				launchIntent = new Intent();
				String activityName = (String) musicAPPInfo.get("ActivityName");
				launchIntent.setClassName(packageName, activityName);
				launchIntent.setAction(Intent.ACTION_MAIN);
				launchIntent.addCategory(Intent.CATEGORY_HOME);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			startActivity(launchIntent);

		} catch (Exception e) {
			playDefaultMusic();
		}
	}
	
	// Central location step: updates speed, filters bad positions, drives auto pause and resume,
	// adds calories and, while running, builds a track point from distance, speed, heart rate and
	// cadence, keeping one of each pair and updating the workout totals.
	private void cls_setLocationRun(Location p_currentLocation) {
		if (p_currentLocation != null) {

			float[] i_dist = new float[1];
			float i_dMoveDistance = 0;
			if (m_TodayTrackList.size() > 0) {
				// Straight-line metres from the last kept point.
				Location.distanceBetween(p_currentLocation.getLatitude(), p_currentLocation.getLongitude(), m_TodayTrackList.getLast().lat, m_TodayTrackList.getLast().lng, i_dist);
				i_dMoveDistance = i_dist[0];
			}

			// 精確度在門檻內時才直接使用 GPS 速度
			if (p_currentLocation.hasSpeed() && p_currentLocation.getAccuracy() <= m_int_gps_accuracy) {
				float i_fNowSpeed = p_currentLocation.getSpeed();
				if (getTotalDistance() > 0.0) {
					setSpeed(i_fNowSpeed);
				}
			}

			if (p_currentLocation.getLatitude() != 0 && p_currentLocation.getLongitude() != 0) {
				m_dGPSDelayTimes = 0;
				m_GpsFilterFiveTrackPoint++;
				if (m_GpsFilterFiveTrackPoint > 3) { // 過濾GPS開機後藍點
					synchronized (this) {
						long lNowTime = System.currentTimeMillis();
						boolean i_boolean = true;

						TrackPointsWrapper i_TrackPointsWrapper = new TrackPointsWrapper();
						if (m_TodayTrackList.size() > 0) {
							// With points recorded, readings worse than the accuracy limit are
							// dropped outright.
							if (p_currentLocation.getAccuracy() >= m_int_gps_accuracy) {
								return;
							}
							
							i_TrackPointsWrapper = m_TodayTrackList.getLast();
							// Metres per millisecond times 3600 is km/h; above 130 km/h the jump
							// is not recorded. Example: 100 m in 2000 ms is 180 km/h.
							if ((i_dMoveDistance / (p_currentLocation.getTime() - i_TrackPointsWrapper.timeStamp)) * 3600 > 130) {
								i_boolean = false;
							}
						} else {
							if (p_currentLocation.getAccuracy() >= m_int_gps_accuracy) {
								i_boolean = false;
							}
						}

						// A moving speed sensor lets a rejected position still update the current
						// position.
						if (i_boolean || getAntSpeed() > 1) {
							m_dCurrentLatitude = p_currentLocation.getLatitude();
							m_dCurrentLongitude = p_currentLocation.getLongitude();
							m_fCurrentAccuracy = p_currentLocation.getAccuracy();
							
							if (!isIndoorSport() || m_nSportStatus == SPORT_STOP) {
								// 限速自動暫停
								if (m_bAutoPause) {
									// While auto-paused, three moving readings resume the workout.
									if (m_nSportStatus == SPORT_PAUSE) {
										if (m_bStartAutoPause) {
											if (getSpeed() > 0 || getAntSpeed() > 0) {
												++m_nAutoResumeCounter;
											}
											
											if (m_nAutoResumeCounter >= 3) {
												m_nAutoPauseCounter = 0;
												m_nAutoResumeCounter = 0;
												m_bStartAutoPause = false;
												
												pauseSport();
											}
										}
									} else {
										// Five stopped readings with some GPS signal start an auto
										// pause.
										if (m_TodayTrackList.size() > 0 && !isIndoorSport()) {
											if (gpsSignal > 0) {
												if (getSpeed() <= 0 && !m_bStartAutoPause) {
													++m_nAutoPauseCounter;
												}
												
												if (!m_bStartAutoPause && m_nAutoPauseCounter >= 5) {
													m_nAutoPauseCounter = 0;
													m_nAutoResumeCounter = 0;
													playSoundAutoPause();
													mMessageHandler.sendEmptyMessage(HANDLER_PAUSE_SPORT);
												}
											}
										}
									}
								}
								
								countCalorie(false);
								m_lCurrentUTC = lNowTime;

								if (m_nSportStatus == SPORT_START) {
									if (p_currentLocation.getLongitude() != 0 && p_currentLocation.getLatitude() != 0) {

										// 加入記錄點，計算差值、移動距離、心跳、步頻、卡路里等記錄值
										double dMoveDistance = 0;
										int nCad = getAntCadence();
										
										if (m_TodayTrackList.size() > 0) {
											// Points after a pause point keep the previous time
											// reference.
											if (!i_TrackPointsWrapper.flag.equals("2")) {
												m_long_currentTime = p_currentLocation.getTime();
											}

											dMoveDistance = i_dMoveDistance + m_TodayTrackList.getLast().distance;
										}

										TrackPointsWrapper trackPointWrapper = new TrackPointsWrapper();
										trackPointWrapper.guid = mWorkoutWrapper.guid;
										trackPointWrapper.altitude = (int) p_currentLocation.getAltitude();
										trackPointWrapper.lat = p_currentLocation.getLatitude();
										trackPointWrapper.lng = p_currentLocation.getLongitude();
										trackPointWrapper.timeStamp = p_currentLocation.getTime();
										trackPointWrapper.duration = (int) (m_lTotalTime / 1000);
										// 沿用GPS端速度
										float fClientSpeed = p_currentLocation.getSpeed();
										if (fClientSpeed > 0 && getTotalDistance() > 0.0) {
											setSpeed(fClientSpeed);
										}

										trackPointWrapper.speed = (int) (getSpeed() * 1000);

										trackPointWrapper.distance = dMoveDistance;
										trackPointWrapper.calorie = (int) m_fCalorie;
										trackPointWrapper.hrm = getAntBPM();
										trackPointWrapper.m_fAccuracy = p_currentLocation.getAccuracy();

										if (nCad != -1) {
											trackPointWrapper.cad = nCad;
										}
										
										if (m_TodayTrackList.size() == 0) {
											trackPointWrapper.flag = "0";
										}

										// Keeps one of each pair: the one with an altitude when
										// only one has it, otherwise the more accurate one.
										// Example: slot 0 at 12 m accuracy and the new point at 8
										// m, both with altitude, keeps the new point.
										if (i_boolean) {
											if (m_TodayTrackList.size() > 0) {
												// 每兩個點取較佳的一點加入記錄
												m_temp_location[m_int_filterCount] = trackPointWrapper;
												m_int_filterCount++;
												m_int_filterCount %= 2;
												i_TrackPointsWrapper = trackPointWrapper;
												if (m_int_filterCount == 0) {
													for (int i = 0; i < 1; i++) {
														if (i_TrackPointsWrapper.altitude == 0 && m_temp_location[i].altitude != 0) {
															i_TrackPointsWrapper = m_temp_location[i];
														} else if (i_TrackPointsWrapper.altitude != 0 && m_temp_location[i].altitude == 0) {
															i_TrackPointsWrapper = trackPointWrapper;
														} else if (i_TrackPointsWrapper.m_fAccuracy > m_temp_location[i].m_fAccuracy) {
															i_TrackPointsWrapper = m_temp_location[i];
														}
													}

													m_TodayTrackList.add(i_TrackPointsWrapper);
													m_TodayTrackQueue.add(i_TrackPointsWrapper);
												}
											} else {
												m_TodayTrackList.add(trackPointWrapper);
												m_TodayTrackQueue.add(trackPointWrapper);
											}
										}

										setWorkoutValue(0, (int) (m_lTotalTime / 1000));
										setWorkoutValue(4, (int) (getTotalDistance() * 1000));
										setWorkoutValue(7, (int) p_currentLocation.getAltitude());
										if (m_lTotalTime != 0) {
											setWorkoutValue(8, (int) (getAvgSpeed() * 1000));
										}
										if (i_boolean) {
											setWorkoutValue(9, trackPointWrapper.speed);
										}
										// Rounds altitude down to a multiple of guideAltitude.
										int tempCalculateAltitude = (int)p_currentLocation.getAltitude() / guideAltitude * guideAltitude;
										// 算爬升時先卡誤差值
										if (m_TodayTrackList.size() > 1) {
											// Changes of 5 m or less are treated as noise and do
											// not move the reference.
											if ((tempCalculateAltitude - m_dCurrentAltitude) > 5 || (tempCalculateAltitude - m_dCurrentAltitude) < -5) {
												if (m_dCurrentAltitude > tempCalculateAltitude) {
													mWorkoutWrapper.descent += (m_dCurrentAltitude - tempCalculateAltitude);
												} else if (m_dCurrentAltitude < tempCalculateAltitude) {
													mWorkoutWrapper.ascent += (tempCalculateAltitude - m_dCurrentAltitude);
												}

												m_dCurrentAltitude = tempCalculateAltitude;
											}
										} else {
											m_dCurrentAltitude = tempCalculateAltitude;
										}

										setWorkoutValue(10, getAvgAntBPM());
										setWorkoutValue(11, getAntBPM());
										setWorkoutValue(12, getAvgAntCadence());
										setWorkoutValue(13, getAntCadence());
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private void setShowLoginView(boolean isShowLogin) {
		if (isShowLogin) {
			if (m_menuLoginView != null)
				m_menuLoginView.setVisibility(View.VISIBLE);
			if (m_menuUserView != null)
				m_menuUserView.setVisibility(View.GONE);
		} else {
			if (m_menuLoginView != null)
				m_menuLoginView.setVisibility(View.GONE);
			if (m_menuUserView != null)
				m_menuUserView.setVisibility(View.VISIBLE);
		}
	}
	// Finishes setup on the main thread about 100 ms after onCreate, and repeats every 5 s until
	// the handler cancels the timer.
	private void timerGetInitData() {
		if (mInitDataTimer != null) {
			mInitDataTimer.cancel();
			mInitDataTimer = null;
		}
		
		if (mInitDataTimerHandler == null) {
			mInitDataTimerHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						setTabHost();
						
						//小屏幕手机改button布局
						chageBtnLockLayoutParams();
						
						listener();
						
						loadAntSettings();
						setSensorType();
						
						//broadcast
						registerBroadcastReceiver();
						
						m_btnCountdown.setText(String.format(getString(R.string.btn_countdown), m_nCountdown));
						
						LoginNewActivity.m_bStartWelecom = false;
						
						getIntentValue();
						
						//指定媒體音量
						setVolumeControlStream(AudioManager.STREAM_MUSIC);
						
						// 秀出更新電子信箱訊息
						if (LoginNewActivity.m_nLoginMode == 2) {
							// E-mail logins without an email or nickname are asked for both.
							if (!getMemberInfoData()) {
								final View view = getLayoutInflater().inflate(R.layout.contact_email_dialog, null);
								final EditText editIP = (EditText) view.findViewById(R.id.email_edittxt);
								final EditText nickedit = (EditText) view.findViewById(R.id.nick_edittxt);
								CustomAlertDialog alertDialog = new CustomAlertDialog(MySportActivity.this);
								alertDialog.setView(view);
								alertDialog.setTitle(getString(R.string.btn_email_contact));

								alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 取得EditText
										emailEdit = editIP.getText().toString();
										nickNameEdit = nickedit.getText().toString();

										if (!nickNameEdit.equals("")) {
											m_tvNickNmae.setText(nickNameEdit);
										}

										// 判斷是否為Email
										if (Utils.isEmail(emailEdit) && !nickNameEdit.equals("")) {

											// 透過 mShowing 讓對話框可以關閉
											try {
												// Setting the dialog's private mShowing flag decides
												// whether the click closes it: true lets it close,
												// false keeps it open for correction.
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, true);
											} catch (Exception e) {
											}

											//寫入memberDTO
											setFilledEmail();

											mMemberDTO.memberUpdateEmail(emailEdit, nickNameEdit, true, m_strSessionId, getString(R.string.friend_search_3));

										} else {
											Toast.makeText(MySportActivity.this, "請輸入正確的資料", Toast.LENGTH_SHORT).show();

											// 透過 mShowing 讓對話框保持開啟
											try {
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, false);
											} catch (Exception e) {
											}
										}

									}
								});

								alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "下次提醒我", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 透過 mShowing 讓對話框可以關閉
										try {
											Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
											field.setAccessible(true);
											field.set(dialog, true);
										} catch (Exception e) {
										}
									}
								});

								alertDialog.show();
							}
						}
						
						//Popup 視窗的顯示:登入後
						showPopLayout();
						
						//TimeService
						if (!serviceExists(MySportActivity.this, TimeService.class.getName())){
							startTimeService();
						}
						
						if (m_GcmToNotify != null && m_GcmToNotify.equals("Y")) {
							// 依 Share flag 切換至通知分頁
							SharedPreferences settings = getSharedPreferences("gcmNotify", MODE_PRIVATE);
							if (settings.getString("gcmNotifyFlag", "N").equals("Y")) {
								hidePopLayout();
								m_nSelMenuItem = R.string.user_notification;
								setCurrentTab(7);
								startSelMenuItem();

								SharedPreferences.Editor editor = settings.edit();
								editor.putString("gcmNotifyFlag", "N");
								editor.commit();

								m_GcmToNotify = "N";
							}
						}else if(m_GcmToDialog != null && m_GcmToDialog.equals("Y")){
							hidePopLayout();
						}

						//停止 timer
						if (mInitDataTimer != null) {
							mInitDataTimer.cancel();
							mInitDataTimer = null;
						}
						break;
					}
					super.handleMessage(msg);
				}
			};
		}
		
		
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (mInitDataTimerHandler != null) {
					Message message = Message.obtain();  
					message.what = 1;
					  
					mInitDataTimerHandler.sendMessage(message);
				}
			}
		};
		
		mInitDataTimer = new Timer(true);
		mInitDataTimer.schedule(task, 100, 5000);
	}
	
	//===================Action Advertising===================//
	@Override
	public void ITF_SportsBank(int type, Object p_object) {
		
		if(type == 2){
			boolean i_boolean = (Boolean) p_object;
			if(i_boolean){
				menu.findViewById(R.id.id_layout_sportsbank).setVisibility(View.VISIBLE);//SportsBank
				menu.findViewById(R.id.id_layout_sportsbank_divider).setVisibility(View.VISIBLE); // SportsBank
			
			}
		}
		
	}

	@Override
	public void itf_PersonAction(final List<SportsBankData.clsBanner> p_clsBanner_list) {
		if(p_clsBanner_list.size() > 0){
			Thread i_myThread = new Thread(new Runnable() {
				public void run() {
					Intent intent = new Intent();
					Bundle i_Bundle = new Bundle();
					ArrayList i_list = new ArrayList();
					i_list.add(p_clsBanner_list);
					i_Bundle.putParcelableArrayList("list", i_list);
					intent.setClass(MySportActivity.this, ActionAdvertisingActivity.class);
					intent.putExtras(i_Bundle);
					MySportActivity.this.startActivityForResult(intent, BANNER_REQUEST);
				}
			});			
			i_myThread.start();
		}else{
			MySharedPreferences.init(this,"MediaCoach");
			int i_int = MySharedPreferences.getIntData("flag", 2);
			if(i_int == 2){
				if (Utils.isValidDate(2015, 4, 20, 2015, 5, 15)) {
					showMediaDialog();
				}
			}
		}
	}
	
	// Platform GPS listener: idle updates only refresh the first point; during a workout each
	// position goes to cls_setLocationRun.
	private class LocationManagerListener implements LocationListener
	{
		@Override
		public void onLocationChanged(Location location)
		{
			if(m_nSportStatus == SPORT_STOP)
			{	
				getFirstPoint();
			}
			else
			{	
				if (location != null) 
				{ 
					m_int_gpsTime = 0;
					MySportActivity.m_dCurrentLatitude = location.getLatitude();
					MySportActivity.m_dCurrentLongitude = location.getLongitude();
					MySportActivity.m_fCurrentAccuracy = location.getAccuracy();					
					
					cls_setLocationRun(location);
				}
			}
		}
		
		@Override
		public void onProviderDisabled(String provider) 
		{	
			
		}

		@Override
		public void onProviderEnabled(String provider) 
		{
			
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) 
		{
			
		}		
	}
	
	// Fused location listener; during a workout the client's last known location replaces the
	// callback value when one exists.
	private class LocationClientListener implements com.google.android.gms.location.LocationListener
	{	
		@Override
		public void onLocationChanged(Location location)
		{
			if(m_nSportStatus == SPORT_STOP)
			{	
				getFirstPoint();
			}
			else
			{	
				if (location != null) 
				{	
					Location i_tempLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient); 

					if(i_tempLocation != null)
					{
						location = i_tempLocation;
					}
						
					MySportActivity.m_dCurrentLatitude = location.getLatitude();
					MySportActivity.m_dCurrentLongitude = location.getLongitude();
					MySportActivity.m_fCurrentAccuracy = location.getAccuracy();
					
					mbRecordClient = true;
					mIntRecordV1 = 0;

					cls_setLocationRun(location);
				}
			}
		}
	}
	
	// Asks whether to turn on the special voice coach, records the answer in the "flag" preference
	// and updates both voice settings.
	private void showMediaDialog()
	{
		sendEvent("Sony Music語音教練Event", "詢問視窗", "出現次數", 0L);
		
		MySportActivity.this.runOnUiThread(new Runnable()
		{ 
			public void run()
			{
				new AlertDialog.Builder(MySportActivity.this)
				.setMessage("是否要啟動好動新聲-Eric周興哲之語音教練?")
				.setPositiveButton("下次提醒我", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						sendEvent("Sony Music語音教練Event", "詢問視窗", "點選「下次提醒我」", 0L);
					}
				})
				.setNegativeButton("是", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						sendEvent("Sony Music語音教練Event", "詢問視窗", "點選「是」", 0L);
						
						MySharedPreferences.setIntData("flag", 0);			
						
						SettingParamsWrapper mSettingParamsWrapper = new SettingParamsWrapper();
						mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper, "voice_spec_broadcast", true);
						setVoiceSpecBroadcast(true);
						mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper, "voice_broadcast", true);
						setVoiceBroadcast(true);								
							
						new AlertDialog.Builder(MySportActivity.this)
						.setMessage("1.馬上按開始運動讓Eric周興哲為你加油打氣吧! 2.此語音教練有效期限至5/15,若需回復原設定請至通知設定中更改.")
						.setPositiveButton("確定", null).setCancelable(true).show();	
					}
				})
				.setNeutralButton("否", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						sendEvent("Sony Music語音教練Event", "詢問視窗", "點選「否」", 0L);	
						
						MySharedPreferences.setIntData("flag", 1);
						
						SettingParamsWrapper mSettingParamsWrapper = new SettingParamsWrapper();
						mSettingParamsWrapper.setSettingParams(mSettingParamsWrapper, "voice_spec_broadcast", false);
						setVoiceSpecBroadcast(false);
							
						new AlertDialog.Builder(MySportActivity.this)
						.setMessage("Eric周興哲語音教練有效期限至5/15,若需啟動請至通知設定中更改.")
						.setPositiveButton("確定", null).setCancelable(true).show();	
					}
				}).setCancelable(true).show();
			}
		});
	}

	// Side menu entry clicks: slides the menu closed and records the chosen item, which
	// startSelMenuItem applies when the slide ends.
	class ClickListener implements View.OnClickListener 
	{
		@SuppressWarnings("deprecation")

		public void onClick(View v) 
		{
			if (m_touchAvaible) 
			{
				m_touchAvaible = false;

				Animation();

				if (v.getId() == R.id.id_layout_user)
				{
					m_nSelMenuItem =  R.string.user_name;
				}		
				else if (v.getId() == R.id.id_layout_workout)
				{
					m_nSelMenuItem =  R.string.user_workout;
				}	
				else if (v.getId() == R.id.id_layout_news)
				{
					m_nSelMenuItem =  R.string.user_news;
				}	
				else if (v.getId() == R.id.id_layout_history)
				{
					m_nSelMenuItem =  R.string.user_history;
				}	
				else if (v.getId() == R.id.id_layout_route)
				{
					m_nSelMenuItem =  R.string.user_route;
				}	
				else if(v.getId() == R.id.id_layout_friend)
				{
					m_nSelMenuItem =  R.string.user_friend;
				}		
				else if (v.getId() == R.id.id_layout_settings)
				{
					m_nSelMenuItem =  R.string.user_settings;
				}	
				else if (v.getId() == R.id.id_layout_notification)
				{
					m_nSelMenuItem =  R.string.user_notification;
				}	
				else if (v.getId() == R.id.id_layout_article)
				{
					m_nSelMenuItem =  R.string.user_article;
				}	
				else if (v.getId() == R.id.id_layout_sportsbank)
				{
					m_nSelMenuItem =  R.string.user_sportsbank;
				}	
				else if(v.getId() == m_tvNickNmae.getId())
				{
					m_nSelMenuItem =  R.string.personName_file;
				}
				else if(v.getId() == R.id.id_layout_challenge)
				{
					m_nSelMenuItem =  R.string.challenge;
				}
								
				// HANDLER_CHANGE_TOUCH_STATE reaches the handler one second after the menu animation
				// starts. If no id above matched, the previous m_nSelMenuItem is still sent.
				mMessageHandler.sendEmptyMessageDelayed(HANDLER_CHANGE_TOUCH_STATE, 1000);		
			}
		}
	}
	
	// Offers once per run to move visitor workouts, stored under "0", into a logged-in account.
	public void checkVisitorsDB()
	{
		if(!b_checkVisitorDB)
		{
			if(LoginNewActivity.m_nLoginMode != -1)
			{
				boolean bNeedDownLoad = false;
				
				Cursor cursor = mDBBean.WorkoutCount("0");
				
				if(cursor != null)
				{		
					if(cursor.getCount() > 0)
					{
						bNeedDownLoad = true;
					}
					else
					{
						bNeedDownLoad = false;
					}
					
					cursor.close();
					
					if(bNeedDownLoad)
					{
						visitorDialog();
						b_checkVisitorDB = true;
					}
				}
			}
		}
	}	
	
	public void visitorDialog()
	{
		CustomAlertDialog visitorDialog = new CustomAlertDialog(this);
		visitorDialog.setMessage(m_instance.getString(R.string.visitor_dialog));
		visitorDialog.setButton(AlertDialog.BUTTON_NEGATIVE, m_instance.getString(R.string.visitor_dialog_false), new DialogInterface.OnClickListener() 
		{			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{	
			}
		});
		visitorDialog.setButton(AlertDialog.BUTTON_POSITIVE, m_instance.getString(R.string.visitor_dialog_true), new DialogInterface.OnClickListener() 
		{			
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				mDBBean.startDBThread(MySportActivity.this, getString(R.string.downloading) );
			}			
		});
		visitorDialog.show();
	}
	
	// Logged out in memory but with a saved login mode counts as logged in.
	private void checkLoginStatus()
	{
		if(!m_bLoginStatus)
		{
			SharedPreferences settings=getSharedPreferences("EMAIL_PREF",MODE_PRIVATE);		
			
			int i_loginMode = settings.getInt("Login mode",-1);			
		
			if(i_loginMode != -1)
			{
				m_bLoginStatus = true;
				setShowLoginView(false);
			}
		}
	}
	
	// Shows the icon and name of each music app found by getMusicAvailableAPP.
	public class MusicAdapter extends BaseAdapter
	{
		public class ViewHolder 
		{
			ImageView appIcon;
			TextView appName;
		}
		
		@Override
		public int getCount() 
		{
			return m_musicList.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int arg0) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent)
		{
			ViewHolder viewHolder ;
			
			if (converView == null) 
			{
				converView  = LayoutInflater.from(MySportActivity.this).inflate(R.layout.dialog_music_list, null);		
				viewHolder = new ViewHolder();
				
				viewHolder.appIcon = (ImageView) converView.findViewById(R.id.music_app_icon);
				viewHolder.appName = (TextView) converView.findViewById(R.id.music_app_name);
				converView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) converView.getTag(); 
			}			
			HashMap<String, Object> itemInfo = m_musicList.get(position);			
			viewHolder.appIcon.setImageDrawable((Drawable) itemInfo.get("APPIcon"));
			viewHolder.appName.setText((String) itemInfo.get("APPName"));	

			return converView;
		}
	}
	
	// Handles push broadcasts while the activity lives: opens notifications or shows a stored
	// dialog, clearing the matching flag after use.
	public class GCMBroadcastEvent extends BroadcastReceiver
	{        
		@Override
        public void onReceive(Context context,Intent intent)
        {
            String action=intent.getAction();
            	
            if(action.equals("gcmBroadCastNotify"))
            {
        		hidePopLayout(); 
            	
            	Bundle getBundle = intent.getExtras();
        		
        		if(getBundle != null)
        		{
        			String sGcmType = getBundle.getString("gcmToBroadcast");
        			        			
        			if(sGcmType.equals("gcmToNotify"))
        			{        				
	        			SharedPreferences settings = getSharedPreferences("gcmNotify", MODE_PRIVATE);
	        			
        				String strGcmNotifyFlag = settings.getString("gcmNotifyFlag", "N");
        				
        				if(strGcmNotifyFlag.equals("Y"))
        				{
    	        			m_nSelMenuItem =  R.string.user_notification;
    	        		  	setCurrentTab(7);
    	        			startSelMenuItem();		        			
        					
        					SharedPreferences.Editor editor = settings.edit();
        	            	editor.putString("gcmNotifyFlag", "N");
        	            	
        	                editor.commit();
        				}        				
        			}
        			else if(sGcmType.equals("gcmToDialog"))
        			{
                		SharedPreferences settings = getSharedPreferences("gcmDialog", MODE_PRIVATE);
	        			
        				String strGcmDialogFlag = settings.getString("gcmDialogFlag", "N");
        				
        				if(strGcmDialogFlag.equals("Y"))
        				{
        					String strGcmTitle = settings.getString("gcmDialogTitle", "");
        					String strGcmContent = settings.getString("gcmDialogContent", "");
        					
        					if(strGcmTitle != null && !strGcmTitle.equals("") && strGcmContent != null && !strGcmContent.equals(""))
        					{
        						new AlertDialog.Builder(MySportActivity.this).setTitle(strGcmTitle).setMessage(Html.fromHtml(strGcmContent)).setPositiveButton("關閉", new DialogInterface.OnClickListener()
    	        				{
    	        					public void onClick(DialogInterface dialog, int arg1)
    	        					{
    	        						dialog.dismiss();
    	        					}
    	        				}).setCancelable(false).show();
        					}
        					
        					SharedPreferences.Editor editor = settings.edit();
        	            	editor.putString("gcmDialogFlag", "N");
        	            	
        	                editor.commit();
        				}        				
        			}
        		}            	
            }   
        }
	}
}
