/*
 * Routes server responses to the API request objects that produced them and applies the results to
 * badges, preferences, the settings store and the local database. Every response first passes
 * through handleDatabaseResponse, which branches on activityRequest's request type; onResponse
 * then branches on the online flag and on currentState. initRequests creates the request objects
 * these branches dereference, and profileSync comes from initProfileSync. Exceptions raised while
 * parsing are printed instead of being thrown to the caller.
 */
package app.location;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import app.api.SportTracker;
import common.ResponseCallback;
import app.model.SettingsStore;
import app.model.StateSlots;
import app.model.UserSettings;
import app.model.Workout;
import app.race.SyncProgressHelper;
import app.util2.RecordingManager;

import api.GSensorQuery;
import api.MemberApi;
import api.NotifyLoader;
import api.RouteDataQuery;
import api.WorkoutApiClient;

import com.mineren.dao.SportsDatabase;
import com.view.LoginNewActivity;
import com.view.MainActivity;
import com.view.MainScreen;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class SyncResponseHandler implements ResponseCallback {

    /**
     * State codes compared against currentState in onResponse; only 7, 8, 9, 10 and 12 have
     * dedicated branches.
     */
    public final int stateRecords = 6;
    public final int stateTrackerUpload = 7;
    public final int stateGoalUpload = 8;
    public final int stateFacebookShare = 9;
    public final int stateWorkoutUpload = 10;
    public final int stateSummaryUpload = 11;

    public final int stateSettingsSync = 12;

    public final int stateDatabaseSave = 13;

    /**
     * onResponse only reads this value, to choose which request object parses the response.
     */
    public int currentState;
    public List pendingList = new LinkedList<>();

    public String currentToken = "";
    public Context appContext;
    public UserSettings sportsRecord = null;
    public Workout settings = new Workout();
    public MemberApi activityRequest = null;
    public RouteDataQuery workoutSync = null;
    public NotifyLoader trackerRequest = null;
    public GSensorQuery heartRateRequest = null;

    /**
     * When false, every response goes to workoutSync instead of the state branches.
     */
    public boolean online = true;
    /**
     * Holds the last unread count, starting at 0; postValue updates it asynchronously on the main
     * thread.
     */
    public MutableLiveData latestVersion = new MutableLiveData(0);
    public LinkedList pendingQueue = null;
    public LinkedList pendingWorkouts = null;
    public List markers, overlays;
    /**
     * Static, so it is shared by all handlers; initRequests rebuilds it whenever its database is
     * null.
     */
    public static SyncProgressHelper sharedSession;
    public WorkoutApiClient profileSync;
    public SyncResponseHandler(Context context) {
        appContext = context;
    }

    @Override
    public void onResult(String type, List items) {}

    /**
     * Detaches the context from each request object that exists, but only while GPS tracking is
     * idle, so requests in flight during a session keep their context.
     */
    public void clearListeners() {
        if (GpsTracker.gpsState == 0) {
            if (activityRequest != null) {
                activityRequest.setContext(null);
            }
            if (workoutSync != null) {
                workoutSync.setContext(null);
            }
            if (trackerRequest != null) {
                trackerRequest.setContext(null);
            }
            if (profileSync != null) {
                profileSync.setContext(null);
            }
            if (heartRateRequest != null) {
                heartRateRequest.setContext(null);
            }
        }
    }

    /**
     * Safe to call repeatedly, since each object is created once; the two pending lists are
     * created together with workoutSync, which is the only code that uses them.
     */
    public void initRequests() {
        if (activityRequest == null) {
            activityRequest = new MemberApi();
            activityRequest.setContextAndCallback(appContext, this);
        }
        if (sportsRecord == null) {
            sportsRecord = new UserSettings();
        }
        if (workoutSync == null) {
            workoutSync = new RouteDataQuery();
            workoutSync.setContextAndCallback(appContext, this);
            pendingQueue = new LinkedList();
            pendingWorkouts = new LinkedList();
        }
        if (trackerRequest == null) {
            trackerRequest = new NotifyLoader();
            trackerRequest.setContextAndCallback(appContext, this);
        }
        if (heartRateRequest == null) {
            heartRateRequest = new GSensorQuery();
            heartRateRequest.setContextAndCallback(appContext, this);
        }

        if (sharedSession == null) {
            sharedSession = new SyncProgressHelper(appContext);
        } else if (sharedSession.database == null) {
            sharedSession = new SyncProgressHelper(appContext);
        }
    }
    public void initProfileSync() {
        if (profileSync == null) {
            profileSync = new WorkoutApiClient();
            profileSync.setContextAndCallback(appContext, this);
        }
    }
    @Override
    public void onResponse(final String response) {
        handleDatabaseResponse(response);

        try {
            if (online == false) {

                workoutSync.parseResponse(response, LoginNewActivity.resolveUserGuid());
                // For request type 4, the cleared pendingWorkouts list is handed to workoutSync
                // before querySmartsign runs with the current token and the session tag.
                if (workoutSync.getRequestType() == 4) {
                    pendingWorkouts.clear();
                    workoutSync.setSmartsignPoints(pendingWorkouts);
                    workoutSync.querySmartsign(currentToken, false, SportTracker.tag, "");
                }

            } else {

                // The message badge refreshes only when the count changes; for example, a stored 3
                // and a new 5 posts 5 and refreshes the badge, while equal counts do nothing.
                if (currentState == stateTrackerUpload) {
                    trackerRequest.parseResponse(response, "");
                    if (trackerRequest.getResultCode().equals("RET_OK")) {
                        if (((Integer) latestVersion.getValue()).intValue() != trackerRequest.getUnreadCount()) {
                            latestVersion.postValue(trackerRequest.getUnreadCount());

                            if (MainScreen.getInstance() != null && !MainActivity.getInstance().isFinishing()) {
                                MainScreen.getInstance().updateBadge(MainScreen.getInstance().messageBadge);
                            }
                        }
                    }
                } else {
                    if (currentState == stateSettingsSync) {
                        heartRateRequest.parseResponse(response);
                        if (heartRateRequest.getResultCode().equals("RET_OK")) {
                            // On success, the current time in milliseconds is stored under
                            // "systemMode".
                            Calendar now = Calendar.getInstance();
                            SharedPreferences.Editor editor = appContext.getSharedPreferences("System setting", Context.MODE_PRIVATE).edit();
                            editor.putLong("systemMode", now.getTimeInMillis()).apply();
                        }
                    } else {
                        if (currentState == stateGoalUpload) {
                            trackerRequest.parseResponse(response, "");
                            if (trackerRequest.getResultCode().equals("RET_OK")) {
                                // The goal badge refreshes only when the count rises (3 to 5
                                // refreshes, 5 to 3 does not), but the new count is posted on
                                // every RET_OK.
                                if (trackerRequest.getUnreadCount() > ((Integer) latestVersion.getValue()).intValue()) {

                                    if (MainScreen.getInstance() != null && !MainActivity.getInstance().isFinishing()) {
                                        MainScreen.getInstance().updateBadge(MainScreen.getInstance().goalBadge);
                                    }
                                }
                                latestVersion.postValue(trackerRequest.getUnreadCount());
                            }
                        } else {
                            if (currentState == stateFacebookShare) {
                                activityRequest.parseResponse(response);
                                if (activityRequest.getReturnCode().equals("RET_OK")) {
                                    String fbSetting = activityRequest.getFbTimeline();
                                    // Only "Y" enables sharing; any other value disables it, and
                                    // the raw string is stored either way.
                                    boolean isEnabled = fbSetting.equals("Y") ? true : false;

                                    SettingsStore persistentStorage = new SettingsStore();
                                    persistentStorage.saveSetting(appContext, persistentStorage, "auto_share_on_facebook", fbSetting);
                                    RecordingManager.setRunning(isEnabled);
                                }
                            } else {
                                if (currentState == stateWorkoutUpload) {
                                    activityRequest.parseResponse(response);
                                    if (activityRequest.getReturnCode().equals("RET_OK")) {
                                        // Mapping: timeState goes to GPX, weatherState to summary
                                        // 1 and routeState to summary 2; nothing is applied while
                                        // MainScreen is absent.
                                        StateSlots preferences = activityRequest.getPrivacy();
                                        if (MainScreen.getInstance() != null && preferences != null) {
                                            MainScreen.getInstance().setWorkoutGpx(preferences.timeState);
                                            MainScreen.getInstance().setWorkoutSummary1(preferences.weatherState);
                                            MainScreen.getInstance().setWorkoutSummary2(preferences.routeState);
                                            SettingsStore persistentStorage = new SettingsStore();
                                            persistentStorage.saveSetting(appContext, persistentStorage, "workout_GPX", preferences.timeState);
                                            persistentStorage.saveSetting(appContext, persistentStorage, "workout_summary_2", preferences.routeState);
                                            persistentStorage.saveSetting(appContext, persistentStorage, "workout_summary_1", preferences.weatherState);
                                        }
                                    }
                                }
                                // Reached for every state except 7, 8, 9 and 12, including state
                                // 10 after its own block; it is synchronized on this handler.
                                synchronized (this) {
                                    profileSync.parseResponse(response);
                                    profileSync.getResponseText().equals("RET_OK");
                                }
                            }
                        }
                    }
                }
            }
        } catch (ArithmeticException irregularState) {
            irregularState.printStackTrace();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keyed on activityRequest's request type rather than on currentState, and run before
     * onResponse's branches, so activityRequest may parse the same response twice.
     */
    private void handleDatabaseResponse(String response) {
        try {
            if (activityRequest.getRequestType() == 13) {
                activityRequest.parseResponse(response);
                if (activityRequest.getReturnCode().equals("RET_OK")) {
                    if (MainScreen.getInstance() != null && !MainActivity.getInstance().isFinishing()) {
                        // The nickname is taken from MainScreen only while it exists and the
                        // activity is not finishing; otherwise sportsRecord keeps its current
                        // nickname.
                        sportsRecord.setNickname(MainScreen.getInstance().nickname);
                    }

                    SportsDatabase.getInstance(appContext).memberDao().insertAll(sportsRecord);
                    LoginNewActivity.applyUserProfile(sportsRecord);
                }
            } else if (activityRequest.getRequestType() == 10) {
                activityRequest.parseResponse(response);
                if (activityRequest.getReturnCode().equals("RET_OK")) {
                    // The stored guid and session id feed later calls: the guid is used by offline
                    // parsing, and SportTracker.tag by querySmartsign.
                    LoginNewActivity.setResolvedUserGuid(activityRequest.getGuid());
                    SportTracker.tag = activityRequest.getSessionId();
                }

            }
        } catch (ArithmeticException irregularState) {
            irregularState.printStackTrace();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
