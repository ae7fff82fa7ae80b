/*
 * Collects location fixes from the fused location provider and the platform GPS provider, sends
 * both through recordLocation into a shared queue, and drains that queue on a worker thread. For
 * each fix, the worker stores a LocationSample row in the database and passes the fix to the
 * application's service manager. Static fields publish the latest coordinates and the tracking
 * state, and fixes are queued only while that state is non-zero. configureLocationRequest has to
 * run before startFusedLocation or requestLocationSettings, because both pass locationRequest,
 * which stays null until then. Satellite counts reach the service manager from both the GNSS
 * callback and the legacy GpsStatus listener.
 */
package app.location;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.deviceinfo.CellSiteTracker;
import app.dialog.MaterialThemedDialog;
import app.model.LocationSample;
import app.util2.AppSettings;
import app.util2.AppUtils;
import app.util2.PrefsHelper;
import app.util2.RecordingManager;

import com.MySportsApplication;
import com.view.BleState;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.mineren.dao.SportsDatabase;
import com.ixvinix.mhealth.R;
import com.view.MainActivity;

import androidx.core.app.ActivityCompat;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class GpsTracker implements GpsStatus.Listener, LocationListener {
    private static final int STATE_IDLE = 0;

    /**
     * Tracking state shared across the app: 0 means idle, and only then will stopLocationUpdates
     * tear anything down; recordLocation queues fixes only when it is non-zero, and the worker
     * marks samples as paused when it is 2.
     */
    public static int gpsState = STATE_IDLE;
    /**
     * The last fix is written here for every non-null location, even while idle, so readers always
     * see the most recent position.
     */
    public static double lastLatitude;
    public static double lastLongitude;
    public static float lastAccuracy;

    /**
     * Request codes for the permission dialog; the positive button compares against them to decide
     * which permissions to request.
     */
    private int locationPermissionCode = 34;
    private int backgroundPermissionCode = 35;
    private String logTag = "CLS_GpsData";

    private Context context;
    public LocationManager locationManager = null;
    public FusedLocationProviderClient fusedClient;
    public GpsStatus gpsStatus;
    /**
     * Overwritten by configureLocationRequest from the "accuracy" preference, whose default there
     * is 55 rather than this initial 60.
     */
    public int accuracyLimit = 60;
    public LocationRequest locationRequest = null;
    public LocationCallback locationCallback;

    /**
     * Unbounded queue, filled by recordLocation from provider callbacks and drained by
     * processingThread, so the callbacks never block.
     */
    public Queue locationQueue = new LinkedBlockingQueue();

    public GnssStatus.Callback gnssCallback;
    public AlertDialog activeDialog;
    public MaterialThemedDialog permissionDialog;

    public CellSiteTracker cellSiteTracker;

    /**
     * recordLocation starts a new worker only when this is null or the previous thread has
     * finished, which keeps a single drain loop running for a burst of fixes.
     */
    public Thread processingThread;

    public GpsTracker(Context context) {
        this.context = context;
    }

    /**
     * Asks a freshly fetched system LocationManager, so the answer does not depend on whether the
     * locationManager field is set.
     */
    public boolean isGpsEnabled() {
        LocationManager service = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        return service.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    /**
     * Synchronized so that concurrent starts do not create two cell-site trackers or two
     * callbacks; the cell-site interval is read from the "mySports" preferences, with a default of
     * 300.
     */
    public synchronized void startFusedLocation() {
        PrefsHelper.initPrefs(context, "mySports");
        int cellSiteInterval = PrefsHelper.getInt("cellSiteIntervalTime", 300);
        if (cellSiteTracker == null) {
            cellSiteTracker = new CellSiteTracker(context, cellSiteInterval);
            cellSiteTracker.start();
        }
        try {
            if (locationCallback == null)
                locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        recordLocation(locationResult.getLastLocation());
                    }
                };
            if (fusedClient == null)
                fusedClient = LocationServices.getFusedLocationProviderClient(context);
            // Updates are requested only once the last-location task completes, whether it
            // succeeded or failed; Looper.myLooper() is evaluated inside the listener, so updates
            // are delivered on the thread that runs that completion listener.
            fusedClient.getLastLocation().addOnCompleteListener((task) -> {
                fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            });
            // Resets the satellite count until a satellite callback reports a fresh value.
            MySportsApplication.getAppInstance().serviceManager.setSatelliteCount(0);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }
    /**
     * Does nothing while tracking is active or a countdown runs, so updates are not cut off
     * mid-session.
     */
    public void stopLocationUpdates() {
        if (gpsState == STATE_IDLE
                && !MySportsApplication.getAppInstance().serviceManager.countdownActive) {
            if (locationManager != null) {
                if (gnssCallback != null) {
                    // GPS provider updates are removed only when a GNSS callback exists, because
                    // registerGnssCallback is the only place that adds them together.
                    locationManager.removeUpdates(this);
                    locationManager.unregisterGnssStatusCallback(gnssCallback);
                }
                // Cleared so the next registerGnssCallback fetches the service and registers
                // again; fusedClient and locationCallback are kept for reuse.
                locationManager = null;

            }
            if (fusedClient != null && locationCallback != null) {
                fusedClient.removeLocationUpdates(locationCallback);

            }
        }

    }

    /**
     * Reads the "GPS" preferences: the interval is fixed at 1000 ms, the fastest interval defaults
     * to 1000 ms, and a smallest displacement of 0 m means fixes are delivered regardless of
     * movement.
     */
    public void configureLocationRequest() {
        PrefsHelper.initPrefs(context, "GPS");
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(PrefsHelper.getInt("fastInterval", 1000));
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(PrefsHelper.getInt("smallestDist", 0));
        accuracyLimit = PrefsHelper.getInt("accuracy", 55);

    }
    /**
     * The location settings are checked only when foreground permission is already held; otherwise
     * checkLocationPermissions has shown the permission dialog instead.
     */
    public void checkPermissionsAndSettings() {
        if (checkLocationPermissions()) {
            requestLocationSettings();

        }
    }

    /**
     * Callbacks and clients are created lazily, so repeated calls reuse them; nothing is
     * registered without foreground permission.
     */
    public void registerGnssCallback() {
        if (checkLocationPermissions()) {
            if (fusedClient == null)
                fusedClient = LocationServices.getFusedLocationProviderClient(context);
            if (locationManager == null)
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (gnssCallback == null) {
                gnssCallback = new GnssStatus.Callback() {
                    @Override
                    public void onSatelliteStatusChanged(GnssStatus status) {
                        super.onSatelliteStatusChanged(status);
                        // getSatelliteCount counts every satellite in the status, while
                        // onGpsStatusChanged counts only those used in the fix, so the reported
                        // number depends on which listener fired last.
                        MySportsApplication.getAppInstance().serviceManager.setSatelliteCount(status.getSatelliteCount());
                    }
                };
            }
            locationManager.registerGnssStatusCallback(gnssCallback);
            // The GPS provider's fixes reach recordLocation too (onLocationChanged); stopLocationUpdates removes them.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        }
    }
    /**
     * Drains the queue until it is empty or the session finishes; the head is always polled and
     * handed to addLocation, even when no sample is stored, so the loop cannot stall on one fix.
     */
    public Runnable processLocationsTask = () -> {
        while (!locationQueue.isEmpty() && !MySportsApplication.getAppInstance().serviceManager.finished) {
            // A database sample is written only while the session is active, its elapsed counter
            // is above zero and AppSettings.isSoundEnabled() returns true.
            if (locationQueue.peek() != null && MySportsApplication.getAppInstance().serviceManager.active && MySportsApplication.getAppInstance().serviceManager.elapsedCounter > 0L && AppSettings.isSoundEnabled()) {
                LocationSample location = new LocationSample();
                location.setAccuracy(((Location) locationQueue.peek()).getAccuracy());
                location.setAltitude(((Location) locationQueue.peek()).getAltitude());
                location.setLatitude(((Location) locationQueue.peek()).getLatitude());
                location.setLongitude(((Location) locationQueue.peek()).getLongitude());
                location.setSpeed(((Location) locationQueue.peek()).getSpeed());
                // The cast applies to elapsedCounter before the division; for example, 125000
                // becomes 125.
                location.setHeartRate((int) MySportsApplication.getAppInstance().serviceManager.elapsedCounter / 1000);
                location.setTimestamp(((Location) locationQueue.peek()).getTime());

                // While not auto-paused, badFixCount counts consecutive samples without movement,
                // and any detected movement resets it to zero.
                if (!RecordingManager.isAutoPaused()) {
                    if (MySportsApplication.getAppInstance().serviceManager.getMotionDetector().isEnabled()) {
                        if (MySportsApplication.getAppInstance().serviceManager.isMovementDetected() || MySportsApplication.getAppInstance().serviceManager.getMotionDetector().isMoving()) {
                            MySportsApplication.getAppInstance().serviceManager.badFixCount = 0x00;
                        } else {
                            int tmpCnt = MySportsApplication.getAppInstance().serviceManager.badFixCount;
                            tmpCnt++;
                            MySportsApplication.getAppInstance().serviceManager.badFixCount = tmpCnt;
                        }
                    } else {
                        // Without the motion detector, counting happens only when the route has
                        // points, no movement is detected and a segment index is set; zero speed
                        // increments the count, positive speed resets it, and a BLE connection
                        // leaves it untouched.
                        if (MySportsApplication.getAppInstance().serviceManager.routeList.size() > 0
                                && !MySportsApplication.getAppInstance().serviceManager.isMovementDetected()
                                && MySportsApplication.getAppInstance().serviceManager.currentSegmentIndex >= 0x00) {
                            if (MySportsApplication.getAppInstance().serviceManager.getCurrentSpeed() <= 0.0F
                                    && !"STATE_CONNECTED".equals(BleState.connectionState)) {
                                int tmpCnt = MySportsApplication.getAppInstance().serviceManager.badFixCount;
                                tmpCnt++;

                                MySportsApplication.getAppInstance().serviceManager.badFixCount = tmpCnt;

                            } else if (MySportsApplication.getAppInstance().serviceManager.getCurrentSpeed() > 0.0F
                                    && !"STATE_CONNECTED".equals(BleState.connectionState)) {
                                MySportsApplication.getAppInstance().serviceManager.badFixCount = 0x00;
                            }
                        }
                    }
                    // The flag turns on once the count reaches badFixLimit; with a limit of 5, the
                    // fifth still sample sets it. While auto-paused, the flag is left unset.
                    location.setGsensorStop(MySportsApplication.getAppInstance().serviceManager.badFixCount >= MySportsApplication.getAppInstance().serviceManager.badFixLimit);
                }
                location.setPaused(gpsState == 2 ? true : false);
                // The provider field is filled with the location settings guid, not with the fix's
                // own provider name.
                location.setProvider(MySportsApplication.getAppInstance().locationManager.settings.guid);
                SportsDatabase.getInstance(context).feedQueryDao().insertAll(location);

            }
            // Remove the processed location
            MySportsApplication.getAppInstance().serviceManager.addLocation((Location) locationQueue.poll());
        }
    };

    public Queue getLocationQueue() {
        return locationQueue;
    }

    /**
     * Returns true only when both fine and coarse location are granted, and otherwise shows the
     * location dialog. Background permission, on Android 11 and later, is prompted for at most
     * once.
     */
    public boolean checkLocationPermissions() {
        boolean foregroundGranted = true;

        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            foregroundGranted = false;
            showPermissionDialog(context.getResources().getString(R.string.permission_location), locationPermissionCode);
        }

        // The once-only flag for the background prompt lives in the "EMAIL_PREF" preferences.
        final SharedPreferences settings = context.getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE);

        if (foregroundGranted) {
            if (settings.getBoolean("first_permission_background_location", true)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog(context.getResources().getString(R.string.permission_background_location), backgroundPermissionCode);
                        // Cleared right after the first background prompt and written
                        // synchronously with commit, so a later call never prompts again even if
                        // the user declined.
                        settings.edit().putBoolean("first_permission_background_location", false).commit();
                    }
                }
            }
        }
        // Reflects only the foreground permissions; a missing background permission does not make
        // this false.
        return foregroundGranted;
    }
    /**
     * Shared entry point for fused-provider and GPS-provider fixes; a null location changes
     * nothing.
     */
    public void recordLocation(Location loc) {
        try {
            if (loc != null) {
                lastLatitude = loc.getLatitude();
                lastLongitude = loc.getLongitude();
                lastAccuracy = loc.getAccuracy();

                if (gpsState != STATE_IDLE && !MySportsApplication.getAppInstance().serviceManager.finished) {
                    // Fixes without a speed value are dropped from the queue, but the worker is
                    // still started.
                    if (loc.hasSpeed()) {
                        locationQueue.add(loc);
                    }
                    if (processingThread == null || !processingThread.isAlive()) {
                        processingThread = new Thread(processLocationsTask);
                        processingThread.start();

                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    /**
     * Legacy satellite listener; it acts only while locationManager is set, so it goes quiet after
     * stopLocationUpdates clears that field.
     */
    @Override
    public void onGpsStatusChanged(int event) {
        if (locationManager != null) {
            try {
                gpsStatus = locationManager.getGpsStatus(null);

                switch (event) {
                    case GpsStatus.GPS_EVENT_FIRST_FIX:
                        //Event when GPS gets the first fix
                        gpsStatus.getTimeToFirstFix();
                        break;

                    // Counts only the satellites used in the fix; for example, 12 visible with 7
                    // in the fix reports 7.
                    case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                        Iterable<GpsSatellite> satellites = gpsStatus.getSatellites();
                        int salt = 0x00;
                        for (GpsSatellite sat : satellites) {
                            if (sat.usedInFix()) {
                                salt = (salt + 1);
                            }
                        }
                        MySportsApplication.getAppInstance().serviceManager.setSatelliteCount(salt);
                        //Event for the satellite/Gps status
                        break;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fixes from the GPS provider, requested in registerGnssCallback, enter the same path as fused
     * fixes.
     */
    @Override
    public void onLocationChanged(Location location) {
        recordLocation(location);
    }
    private void showPermissionDialog(String message, final int code) {
        // A new dialog is built only if none exists yet or the last one shown has been dismissed,
        // so a request made while a dialog is on screen is dropped.
        if (permissionDialog == null || (activeDialog != null && !activeDialog.isShowing())) {
            permissionDialog = new MaterialThemedDialog(MainActivity.getInstance());
            permissionDialog.setMessage(message);
            permissionDialog.setPositiveButton(context.getResources().getString(R.string.btn_turn_on), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // The code decides the request: the location code asks again for fine and
                    // coarse permission or opens the app settings, and the background code asks
                    // only for background location.
                    if (code == locationPermissionCode) {
                        // Depending on ActivityCompat.h, this either opens the app's settings page or
                        // requests fine and coarse permission again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            AppUtils.openPackageSettings(context);
                        } else {
                            ActivityCompat.requestPermissions(MainActivity.getInstance(),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                    locationPermissionCode);
                        }
                    } else if (code == backgroundPermissionCode) {
                        ActivityCompat.requestPermissions(MainActivity.getInstance(),
                                new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                backgroundPermissionCode);
                    }
                }
            });
            permissionDialog.setNegativeButton(context.getResources().getString(R.string.btn_no_thanks), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Not cancelable, so the user must pick one of the two buttons.
            permissionDialog.setCancelable(false);
            activeDialog = permissionDialog.show();
        }
    }

    /**
     * Builds the settings check from the current locationRequest, so it reflects the last values
     * loaded by configureLocationRequest.
     */
    public void requestLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();

        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        LocationServices.getSettingsClient(context).checkLocationSettings(locationSettingsRequest);
    }
}
