/*
 * Application class that, on creation, installs a crash handler, runs library initialization,
 * stores itself as the singleton, registers LifecycleTracker, builds the sport managers,
 * configures HTTP, and starts a Remote Config fetch. A crash is written to SharedPreferences by
 * the crash handler and uploaded to Firebase Realtime Database on the next launch, then cleared.
 * Fetched Remote Config values are saved to the "mySports" preferences and then applied to
 * AppSettings. Static fields hold sport type, status and screen values shared across the app, and
 * the Companion gives access to the stored instance.
 */
package com;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.service.TimeService;
import com.view.MainActivity;
import com.view.MainScreen;
import com.view.StartActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import api.ApiClient;

import gd.AppContext;

import app.network.OkHttpManager;

import app.api.AppLog;
import app.api.SportTracker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import app.healthconnect.HealthConnectManager;

import app.util2.AppSettings;
import app.util2.PrefsHelper;
import app.util2.ServerUrls;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

import app.target.VoicePromptQueue;

import app.beacon.BeaconScanner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.model2.SportTypes;

import r7.AppInitializer;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import app.location.GpsTracker;
import app.location.SyncResponseHandler;

import s6.Bootstrap;

import kotlin.sequences.Sequence;


import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * MySports 應用程式主類別
 */
public final class MySportsApplication extends AppContext {

    // ======================
    // Companion & Singleton
    // ======================
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    public static int sportStatus; // 運動狀態
    public static int sportType; // 運動種類
    public static int sensorMode; // 踏頻感測器的踏頻
    public static float scaleFactor; // 踏頻感測器的速度
    public static int sensorHeartRate; // 心率感測器的心率
    public static int buildNumber; // 輪周長 (mm)，換算速度用
    /**
     * Assigned only in onCreate, after AppInitializer and Bootstrap run, so it is null before that
     * point.
     */
    public static MySportsApplication instance; //Application 在系統生命中, 為 Singleton
    public static final Companion Companion = new Companion(null);
    /**
     * Second name for the same Companion object.
     */
    public static final Companion companion = Companion;
    public static int versionCode = 2096;

    /**
     * Can return null before onCreate assigns instance; getInstance returns the same field.
     */
    public static MySportsApplication getInstance2() {
        return instance;
    }

    // ======================
    // Sport Managers
    // ======================
    public SportTracker serviceManager; // 運動服務管理器
    /**
     * These manager fields stay null until initManagers runs from onCreate.
     */
    public VoicePromptQueue sensorManager;
    public GpsTracker sportManager;
    public SyncResponseHandler locationManager;
    public BeaconScanner trackManager;
    public MainActivity.GcmBroadcastReceiver gcmReceiver; // GCM 廣播接收器
    /**
     * Created lazily by getDatabaseHelper and replaceable through setDatabaseHelper.
     */
    private SportTypes databaseHelper;

    // ======================
    // Helpers & Database
    // ======================
    public final Lazy helper = LazyKt.lazy(new Function0<HealthConnectManager>() {
        // Runs once, on the first getHelper call; Kotlin's default lazy mode synchronizes that
        // first creation and caches the result.
        public final HealthConnectManager invoke() {
            return new HealthConnectManager(MySportsApplication.this);
        }
    }); // HC 相關 helper

    public FirebaseRemoteConfig remoteConfig; // Firebase remote config
    public boolean started = true;
    public boolean showRegister; // 只在尚未註冊帳號時顯示註冊按鈕

    // ======================
    // Exception Handling
    // ======================
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Installed as the default handler in onCreate; it wraps the handler that was in place before.
     */
    public final Thread.UncaughtExceptionHandler crashHandler = (thread, ex) -> handleUncaughtException(this, thread, ex);

    /**
     * 處理未捕獲的例外狀況
     */
    public static final void handleUncaughtException(MySportsApplication application, Thread thread, Throwable ex) {
        // Saves the stack trace under ExMsg with commit, which writes synchronously so the text is
        // stored before the crash continues, then hands the crash to the previous default handler.
        Intrinsics.checkNotNullParameter(application, "this$0");
        // uncaughtException 使用 SharedPreferences 存取
        try {
            SharedPreferences.Editor editor = application.getSharedPreferences("mySportsUncaughtException", MODE_PRIVATE).edit();
            Companion companion = MySportsApplication.Companion;
            Intrinsics.checkNotNull(ex);
            editor.putString("ExMsg", Companion.formatStackTrace(companion, ex)).commit();
            AppLog.logError("@@!!! uncaughtException= " + Companion.formatStackTrace(companion, ex));
            // re-throw critical exception further to the os (important)
            Thread.UncaughtExceptionHandler handler = application.defaultExceptionHandler;
            // If no handler was installed before, this throws and the catch below only logs, so
            // the crash is not passed on.
            Intrinsics.checkNotNull(handler);
            handler.uncaughtException(thread, ex);
        } catch (Exception e) {
            AppLog.logError("@@!!! uncaughtException=  Exception = " + e.getMessage());
        }
    }

    public static final int getSportType() {
        return sportType;
    }

    public static final int getSportStatus() {
        return sportStatus;
    }

    public static final void setSportType(int value) {
        sportType = value;
    }

    public static final void setSportStatus(int value) {
        sportStatus = value;
    }

    /**
     * Both getAppInstance and getOrCreate delegate to Companion.getOrCreate.
     */
    public static final MySportsApplication getAppInstance() {
        return Companion.getOrCreate();
    }

    public static final MySportsApplication getOrCreate() {
        return Companion.getOrCreate();
    }

    public static MySportsApplication getInstance() {
        return instance;
    }

    // ======================
    // Companion
    // ======================
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        /**
         * Static bridge so callers can pass the Companion object explicitly.
         */
        public static final String formatStackTrace(Companion companion, Throwable ex) {
            return companion.stackTraceToString(ex);
        }

        /**
         * 取得 Application 實例
         */
        public final MySportsApplication getOrCreate() {
            // Before onCreate assigns instance, this builds a new object that is not the running
            // application, with null manager fields, and each such call builds another.
            if (getInstanceOrNull() != null) {
                MySportsApplication it = MySportsApplication.Companion.getInstanceOrNull();
                Intrinsics.checkNotNull(it);
                return it;
            }
            return new MySportsApplication();
        }

        /**
         * 取得運動類型
         */
        public final int getSportTypeValue() {
            return MySportsApplication.getSportType();
        }

        /**
         * 取得運動狀態
         */
        public final int getSportStatusValue() {
            return MySportsApplication.getSportStatus();
        }

        public final MySportsApplication getInstanceOrNull() {
            return MySportsApplication.getInstance2();
        }

        /**
         * 將例外堆疊格式化為字串
         */
        public final String stackTraceToString(Throwable ex) {
            // Prints the full trace, including causes, into an in-memory writer and returns the
            // text.
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            return sw.toString();
        }

        /**
         * 設定運動類型
         */
        public final void setSportTypeValue(int value) {
            MySportsApplication.setSportType(value);
        }

        /**
         * 設定運動狀態
         */
        public final void setSportStatusValue(int value) {
            MySportsApplication.setSportStatus(value);
        }
    }

    public final HealthConnectManager getHelper() {
        return (HealthConnectManager) helper.getValue();
    }

    public final BeaconScanner getTrackManager() {
        return trackManager;
    }

    public final MainActivity.GcmBroadcastReceiver getGcmReceiver() {
        return gcmReceiver;
    }

    /**
     * Creates the helper on first use, then keeps returning the same object until
     * setDatabaseHelper replaces it.
     */
    public final SportTypes getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = new SportTypes(this);
        }
        SportTypes current = databaseHelper;
        Intrinsics.checkNotNull(current);
        return current;
    }

    public final void setDatabaseHelper(SportTypes value) {
        databaseHelper = value;
    }

    public final boolean isStarted() {
        return started;
    }

    public final void setStarted(boolean value) {
        started = value;
    }

    public final void setShowRegister(boolean value) {
        showRegister = value;
    }

    /**
     * 應用程式建立時初始化
     */
    @Override
    public void onCreate() {
        // The crash handler is installed before super.onCreate so failures during the rest of
        // initialization are also recorded.
        try {
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);

            super.onCreate();
            AppInitializer.initialize(this);
            Bootstrap.start(this);
            // Set after AppInitializer and Bootstrap, so Companion.getOrCreate called during those
            // two would not return this object.
            instance = this;

            // Registered after instance is set, because the tracker's callbacks reach the managers
            // through Companion.getOrCreate.
            registerActivityLifecycleCallbacks(new LifecycleTracker());
            ServerUrls.instance.applyProductionUrls();
            initManagers();

            // The write timeout reuses readTimeoutSec, so reads and writes share one limit.
            new OkHttpManager.OkHttpConfigBuilder()
                    .authorization(new StringBuilder("OAuth"))
                    .userAgent(new StringBuilder("mHealth android"))
                    .acceptLanguage(new StringBuilder("zh-TW"))
                    .connectTimeout(okhttp.OkHttpManager.connectTimeoutSec)
                    .readTimeout(okhttp.OkHttpManager.readTimeoutSec)
                    .writeTimeout(okhttp.OkHttpManager.readTimeoutSec)
                    .cookieJar(okhttp.OkHttpManager.instance.getCookieJar())
                    .applyConfiguration();

            ApiClient.sessionId = ApiClient.loadSessionId();

            // Firebase remote config
            remoteConfig = FirebaseRemoteConfig.getInstance();

            // 設定 Fetch 時間
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build();
            Intrinsics.checkNotNullExpressionValue(configSettings, "build(...)");
            FirebaseRemoteConfig config = remoteConfig;
            Intrinsics.checkNotNull(config);
            // The settings are applied asynchronously; a minimum interval of 3600 s means a fetch
            // within one hour of the last one serves cached values.
            config.setConfigSettingsAsync(configSettings);

            // 抓取並啟用遠端參數，完成後才會執行 onConfigFetched()
            FirebaseRemoteConfig fetchConfig = remoteConfig;
            Intrinsics.checkNotNull(fetchConfig);
            // The listener runs when the fetch finishes, and onConfigFetched itself checks whether
            // it succeeded.
            fetchConfig.fetchAndActivate().addOnCompleteListener((task3) -> onConfigFetched(MySportsApplication.this, task3));

            // 上傳上次未捕獲的例外
            SharedPreferences preferences = getSharedPreferences("mySportsUncaughtException", MODE_PRIVATE);
            // The empty default means no stored crash, so the upload below only runs when a trace
            // was saved.
            String exMsg = preferences.getString("ExMsg", "");
            if (!Intrinsics.areEqual("", exMsg)) {
                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                Intrinsics.checkNotNullExpressionValue(firebaseDatabase, "getInstance(...)");
                DatabaseReference databaseReference = firebaseDatabase.getReference("uncaughtException");
                Intrinsics.checkNotNullExpressionValue(databaseReference, "getReference(...)");

                Date now = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // Key format is "<yyyy-MM-dd HH:mm:ss> , <brand> , <model>" using the device's
                    // local time, so two crashes in the same second on one device share a key.
                    databaseReference.child(sdf.format(now) + " , " + Build.BRAND + " , " + Build.MODEL).setValue(exMsg);
                    // Cleared right after the write is issued so the same trace is not sent on the
                    // next launch.
                    preferences.edit().putString("ExMsg", "").apply();
                } catch (Exception e) {
                    // Replaces the stored trace with this failure's trace, which the next launch
                    // will try to upload instead.
                    preferences.edit().putString("ExMsg", Companion.formatStackTrace(Companion, e)).apply();
                }
            }

            // 從 assets 讀取預設的 Beacon 設定
            SharedPreferences sp = Companion.getOrCreate().getSharedPreferences("mySports", MODE_PRIVATE);
            // Seeds the beacon setting from the bundled asset only when it is missing or empty, so
            // a saved value is never overwritten.
            if (Intrinsics.areEqual(sp.getString("keyBeaconEventSetting", ""), "")) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(getResources().
                        getAssets().open("beacon")));
                String beaconListStr;
                try {
                    Sequence lineSequence = TextStreamsKt.lineSequence(bufferedReader);
                    Iterator lines = lineSequence.iterator();

                    StringBuilder stringBuilder = new StringBuilder();
                    // Lines are joined with no separator, so asset lines "a" and "b" become "ab".
                    while (lines.hasNext()) {
                        String readLine = (String) lines.next();
                        stringBuilder.append(readLine);
                    }
                    beaconListStr = stringBuilder.toString();
                } catch (Throwable e) {
                    // Closes the reader with the failure attached, then lets the original
                    // throwable propagate.
                    try {
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(bufferedReader, e);
                    }
                }
                // 關閉資源
                CloseableKt.closeFinally(bufferedReader, null);

                Intrinsics.checkNotNullExpressionValue(beaconListStr, "useLines(...)");
                // commit writes synchronously, so the value is stored before onCreate returns.
                sp.edit().putString("keyBeaconEventSetting", beaconListStr).commit();
            }
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, including checked exceptions such as an
            // asset read failure.
            throw rethrow(t);
        }
    }

    /**
     * 初始化各種管理器
     */
    public final void initManagers() {
        // 各種 Manager 實體建立
        serviceManager = new SportTracker(this);
        // Runs after instance is set; SyncResponseHandler.initRequests runs right after its
        // construction, and the GCM receiver is registered before the beacon scanner is created.
        sensorManager = new VoicePromptQueue(this);
        sportManager = new GpsTracker(this);
        SyncResponseHandler handler = new SyncResponseHandler(this);
        locationManager = handler;
        Intrinsics.checkNotNull(handler);
        handler.initRequests();
        registerGcmReceiver();
        trackManager = new BeaconScanner();
    }

    /**
     * 註冊 GCM 廣播接收器
     * Android 13 (API 33) 起，動態註冊非系統廣播的接收器時必須指定 RECEIVER_EXPORTED 或 RECEIVER_NOT_EXPORTED，
     * 否則會拋出 SecurityException。
     */
    public final void registerGcmReceiver() {
        IntentFilter broadcastFilter_location = new IntentFilter("gcmBroadCastNotify");
        // Reuses an existing receiver object instead of creating a second one on a repeated call.
        if (gcmReceiver == null) {
            gcmReceiver = new MainActivity.GcmBroadcastReceiver();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(gcmReceiver, broadcastFilter_location, RECEIVER_NOT_EXPORTED);
            return;
        }
        // Before Android 13 the two-argument form is used, with no export flag.
        registerReceiver(gcmReceiver, broadcastFilter_location);
    }

    /**
     * 回到前台時啟動主畫面（若需要）
     */
    public final void launchMainActivity() {
        // Returns without launching when a main screen exists and its MainActivity is not
        // finishing; the activity must be non-null then or checkNotNull throws.
        if (MainScreen.currentScreen.getValue() != null) {
            Activity activity = MainActivity.Companion.getActivity();
            Intrinsics.checkNotNull(activity);
            if (!activity.isFinishing()) {
                return;
            }
        }
        SportTracker serviceManager = this.serviceManager;
        if (serviceManager != null) {
            Intrinsics.checkNotNull(serviceManager);
            // Launches only while the sport service manager reports active.
            if (serviceManager.active) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(TimeService.EXTRA_SERVICE_TYPE, "Type_ServiceBroad_MySports");
                // Each pending notification flag set to "Y" on StartActivity is copied into the
                // intent as an extra.
                if (Intrinsics.areEqual(StartActivity.gcmNotifyFlag, "Y")) {
                    intent.putExtra("gcmToNotify", "Y");
                }
                if (Intrinsics.areEqual(StartActivity.gcmDialogFlag, "Y")) {
                    intent.putExtra("gcmToDialog", "Y");
                }
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * 遠端參數抓取完成後寫入設定
     */
    public static final void onConfigFetched(MySportsApplication app, Task task) {
        Intrinsics.checkNotNullParameter(app, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");

        // On a failed fetch nothing is written and AppSettings keeps its current values.
        if (task.isSuccessful()) {
            FirebaseRemoteConfig config = app.remoteConfig;
            Intrinsics.checkNotNull(config);
            String withdrawalDay = config.getString("keep_day");
            Intrinsics.checkNotNullExpressionValue(withdrawalDay, "getString(...)");
            // Integer.parseInt throws NumberFormatException for any non-numeric keep_day value,
            // such as an empty string, and nothing here catches it.
            int keepDay = Integer.parseInt(withdrawalDay);
            // 儲存 keepDay 到 SP
            PrefsHelper.initPrefs(app.getApplicationContext(), "mySports");
            config = app.remoteConfig;
            Intrinsics.checkNotNull(config);
            // Remote keys are stored under other names: memberId as mockMemberId, keep_day as
            // mockClearTrack, mock as mockControl, autoMock as autoMockControl.
            PrefsHelper.putString("mockMemberId", config.getString("memberId"));
            PrefsHelper.putInt("mockClearTrack", keepDay);
            config = app.remoteConfig;
            Intrinsics.checkNotNull(config);
            PrefsHelper.putString("mockControl", config.getString("mock"));
            config = app.remoteConfig;
            Intrinsics.checkNotNull(config);
            PrefsHelper.putString("autoMockControl", config.getString("autoMock"));
            config = app.remoteConfig;
            Intrinsics.checkNotNull(config);
            PrefsHelper.putBoolean("stepCheck", config.getBoolean("stepCheck"));
            // 將儲存的設定值套用到 AppSettings
            AppSettings.setSoundEnabled(PrefsHelper.getString("mockControl", "true"));
            AppSettings.setVibrationEnabled(PrefsHelper.getString("autoMockControl", "true"));
            AppSettings.setUnitsMetric(PrefsHelper.getBoolean("stepCheck", false));
            config = app.remoteConfig;
            Intrinsics.checkNotNull(config);
            // The long value is narrowed to int, so a value outside the int range loses its high
            // bits.
            PrefsHelper.putInt("cellSiteIntervalTime", (int) config.getLong("cellSiteIntervalTime"));
        }
    }
}
