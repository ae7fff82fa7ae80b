/*
 * Periodic device-and-network snapshots: start schedules record on one background thread, and each
 * run fills a CellReport, turns it into JSON with Gson, encrypts it and writes a row keyed by the
 * capture time.
 */
package app.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.mineren.dao.SportsDatabase;

import app.util2.CryptoHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Takes a cell-site report of the device and its network every intervalSeconds, from start() on,
 * and keeps it encrypted in MH_TB_CELL_SITE with upload_type "N" (not sent yet).
 */
public final class CellSiteTracker {
    public final Context context;
    public final int intervalSeconds;
    public ScheduledExecutorService scheduler;

    public CellSiteTracker(Context context, int intervalSeconds) {
        this.context = context.getApplicationContext();
        this.intervalSeconds = intervalSeconds;
    }

    public void start() {
        // A second start is ignored, and a zero or negative interval never schedules anything.
        if (scheduler != null || intervalSeconds <= 0) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // With an initial delay of 0, the first report is taken at once and then one every
        // intervalSeconds; the single thread keeps runs from overlapping.
        scheduler.scheduleAtFixedRate(this::record, 0, intervalSeconds, TimeUnit.SECONDS);
    }

    void record() {
        try {
            // now is both the report's action time and the row key, so a second report in the same
            // millisecond replaces the first.
            long now = System.currentTimeMillis();
            CellReport report = new CellReport();
            report.setUeActionTime(String.valueOf(now));
            report.setPhoneBrand(Build.BRAND);
            report.setPhoneModel(Build.MODEL);
            report.setDeviceSdkVersion(String.valueOf(Build.VERSION.SDK_INT));
            report.setAppName(context.getPackageName());
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                report.setDeviceSimMncMcc(manager.getSimOperator());
                report.setConnectionMncMcc(manager.getNetworkOperator());
            }
            String content = CryptoHelper.encrypt(new Gson().toJson(report));
            SportsDatabase.getInstance(context).cellSiteDao().insert(now, content, null, null, "N");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
