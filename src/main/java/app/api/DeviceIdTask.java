package app.api;

import android.content.Context;

import app.util2.AppSettings;
import app.util2.AppUtils;
import app.util2.PrefsHelper;

/**
 * Gives a first-run device its id: a new 22-character id is stored as "deviceId" in the app's
 * preferences and becomes the base directory name (AppSettings.baseDir). StartActivity runs it
 * only while no id is stored, so the id stays the same across launches.
 */
public class DeviceIdTask {
    public final Context context;

    public DeviceIdTask(Context context) {
        this.context = context;
    }

    public void execute() {
        String deviceId = AppUtils.generateDeviceId();
        PrefsHelper.putString("deviceId", deviceId);
        AppSettings.setBaseDir(deviceId);
    }
}
