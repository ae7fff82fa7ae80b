/*
 * Serves both as one row of per-user settings and as the helper that reads and writes such rows
 * through the database's settings DAO. Every lookup and save is keyed by getCurrentUserId plus a
 * setting name, and the key constants supply those names. Booleans are stored as "Y" or "N"
 * strings, and a setting with no row reads back as an empty string.
 */
package app.model;

import android.content.Context;

import com.mineren.dao.SportsDatabase;
import com.view.LoginNewActivity;

public class SettingsStore {
    public final String keyGarminConnect = "garmin_connect";
    public final String keyAutoShareFacebook = "auto_share_on_facebook";
    public final String keyInstantUploadTrackPoint = "instant_upload_track_point";
    public final String keyAutoCountdownValue = "auto_countdown_value";
    public final String keyAutoPause = "auto_pause";
    public final String keyPowerSaving = "power_saving";
    public final String keyGpsStopNotify = "gps_stop_notify";
    public final String keyScreenAlwaysOn = "screen_always_on";
    public final String keyVoiceBroadcast = "voice_broadcast";
    public final String keyVoiceSpecBroadcast = "voice_spec_broadcast";
    public final String keyNotifyRing = "notify_ring";
    public final String keyNotifyShock = "notify_shock";
    public final String keyWorkoutGPX = "workout_GPX";
    public final String keyWorkoutSummary1 = "workout_summary_1";
    public final String keyWorkoutSummary2 = "workout_summary_2";

    public String userId = "";
    public String settingName = "";
    public String settingValue = "";
    public String extraValue = "";

    /**
     * The parameter shadows the settingName field, so the lookup uses the argument and leaves this
     * object's fields untouched.
     */
    public String getSetting(Context context, String settingName){
        SportsDatabase sportsDatabase = SportsDatabase.getInstance(context);
        SettingsStore settingsStore = sportsDatabase.getDao4().find(getCurrentUserId(), settingName);
        if (settingsStore != null) {
            return settingsStore.settingValue;
        } else {
            return "";
        }
    }

    public final String getCurrentUserId() {
        // Falls back to user id "0" when the resolved guid is empty, so settings saved while no
        // user is signed in all share that one id.
        return LoginNewActivity.resolveUserGuid().equals("") ? "0" : LoginNewActivity.resolveUserGuid();
    }

    /**
     * Fills in and saves the record that is passed in, not this object; extraValue is left as the
     * caller set it.
     */
    public void saveSetting(Context context, SettingsStore settingsStore, String settingName, String settingValue){
        settingsStore.userId = getCurrentUserId();
        settingsStore.settingName = settingName;
        settingsStore.settingValue = settingValue;
        SportsDatabase.getInstance(context).getDao4().save(settingsStore);
    }

    public void saveBooleanSetting(Context context, SettingsStore settingsStore, String settingName, boolean settingValue){
        settingsStore.userId = getCurrentUserId();
        settingsStore.settingName = settingName;
        // true is stored as "Y" and false as "N", so anything reading the value back must compare
        // against these strings.
        if (settingValue) {
            settingsStore.settingValue = "Y";
        } else {
            settingsStore.settingValue = "N";
        }
        SportsDatabase.getInstance(context).getDao4().save(settingsStore);
    }
}
