package app.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;

import androidx.lifecycle.MutableLiveData;

import com.ixvinix.mhealth.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import app.model.SettingsStore;
import app.model.TrackPoint;
import app.model.Workout;
import app.model2.SportTypes;
import app.sync2.SyncManager2;
import app.util2.AppUtils;
import com.MySportsApplication;
import com.mineren.dao.SportsDatabase;
import com.view.LoginNewActivity;

/**
 * The workout being recorded (MySportsApplication.serviceManager): elapsed time, the track, the
 * distance and speeds taken from the locations that GpsTracker hands over, and the values that
 * the info boxes, the notification and the target checks show. The static fields hold the
 * member's sign-in state for the whole app.
 */
public class SportTracker {
    /** Session id of the signed-in member, sent with every server request. */
    public static String tag = "";
    /** True while a member is signed in. */
    public static boolean flagUnused = false;
    /** Set after a sign-in, so the main screen reloads the member once. */
    public static boolean enabled = false;

    public static final int INFO_TOTAL_TIME = 0;
    public static final int INFO_TOTAL_DISTANCE = 1;
    public static final int INFO_SPEED = 2;
    public static final int INFO_AVG_SPEED = 3;
    public static final int INFO_CALORIES = 4;
    public static final int INFO_HEART_RATE = 5;
    public static final int INFO_AVG_HEART_RATE = 6;
    public static final int INFO_PACE = 7;
    public static final int INFO_AVG_PACE = 8;
    public static final int INFO_ROTATION_SPEED = 9;
    public static final int INFO_STEPS = 10;
    public static final int INFO_OVER_TARGET = 11;

    public final Context context;

    /** A workout is being recorded (also while paused). */
    public boolean active = false;
    /** The workout was stopped; queued locations are dropped. */
    public boolean finished = false;
    public boolean paused = false;
    public boolean countdownActive = false;
    public int countdownLength = 0;
    public boolean pendingStart = false;
    public boolean isStarted = false;
    public boolean hasLap = false;
    public boolean tempBool = false;
    public boolean gpsFixed = false;
    public boolean pauseCount = false;
    public boolean stateFlag = false;
    public boolean keepAudioFocus = false;
    /** Cleared when the battery-optimization reminder of the sport settings closes. */
    public boolean keepScreenOn = false;

    /** Recorded time in milliseconds. */
    public long elapsedCounter = 0;
    public long maxSegment = 0;
    /** Consecutive samples without movement; at badFixLimit the sample is marked as stopped. */
    public int badFixCount = 0;
    public int badFixLimit = 5;
    public int currentSegmentIndex = -1;
    /** Elapsed whole seconds and distance in metres, cached by TargetController. */
    public int lapCounter = 0;
    public int pausedLapCount = 0;
    /** Info ids shown in the two info boxes. */
    public int labelIndex = INFO_TOTAL_DISTANCE;
    public int labelIndexB = INFO_SPEED;
    /** Info ids shown in the three info boxes of the start page. */
    public int infoBox1Id = 0;
    public int infoBox2Id = 0;
    public int infoBox3Id = 0;
    public float averageSpeed = 0;
    public long stepCount = 0;
    public float calorie = 0;
    public int heartRate = 0;
    public int cadence = -1;
    public String m_strOverTarget = "";
    /** Info box titles and units (R.array.info_box_title / info_box_unit). */
    public String[] labelTexts = new String[0];
    public String[] labelTextsB = new String[0];
    public ArrayList<TrackPoint> routeList = new ArrayList<>();
    public MutableLiveData<String> uploadedGuid = new MutableLiveData<>();

    private double distanceMeters = 0;
    private float currentSpeed = 0;
    private int satelliteCount = -1;
    private int heartRateTotal = 0;
    private int heartRateCount = 0;
    private boolean restoreMode = false;
    private Location lastLocation;
    private final MotionDetector motionDetector;

    public SportTracker(Context context) {
        this.context = context;
        this.motionDetector = new MotionDetector(context);
    }

    /** Starts a new workout from zero. */
    public void start() {
        routeList.clear();
        distanceMeters = 0;
        currentSpeed = 0;
        elapsedCounter = 0;
        calorie = 0;
        stepCount = 0;
        heartRateTotal = 0;
        heartRateCount = 0;
        badFixCount = 0;
        lastLocation = null;
        finished = false;
        paused = false;
        active = true;
        motionDetector.start();
        // The workout being recorded: its guid labels the location rows, the beacon hits and the track points.
        Workout workout = new Workout();
        workout.startTime = System.currentTimeMillis();
        // A 22-character guid, which workouts!add keeps as the server's guid (WorkoutApiClient.addWorkout).
        workout.guid = AppUtils.generateDeviceId();
        workout.memberId = LoginNewActivity.resolveUserGuid();
        // Friends tagged before the start were kept under "0" (WorkoutTagActivity): they are tagged on this workout.
        SportsDatabase.getInstance(context).recordDao().updateGuid(workout.guid, "0");
        // The sport type the Start tab shows (picked in the sport setting, kept as "sport type name").
        SportTypes sportTypes = MySportsApplication.getAppInstance().getDatabaseHelper();
        workout.sportTypeId = sportTypes.idAt(sportTypes.indexOfId(context.getSharedPreferences("Sport_Type_PREF", Context.MODE_PRIVATE).getInt("sport type name", 11)));
        workout.timezone = TimeZone.getDefault().getRawOffset() / 1000 / 60;
        workout.workoutPrivacy = getWorkoutPrivacy(workout.sportTypeId);
        workout.mapPrivacy = getTrackPrivacy(workout.sportTypeId);
        workout.appVersion = appVersion();
        workout.deviceModel = deviceModel();
        MySportsApplication.getAppInstance().locationManager.settings = workout;
    }

    public void pause() {
        paused = true;
        lastLocation = null;
    }

    public void resume() {
        paused = false;
    }

    public void stopService() {
        active = false;
        finished = true;
        motionDetector.stop();
    }

    /** While recording, the app keeps running in the background. */
    public boolean shouldKeepAlive() {
        return active && !finished;
    }

    public void releaseResources() {
        motionDetector.stop();
        lastLocation = null;
    }

    /** Adds a location to the track; the distance grows only while recording and not paused. */
    public void addLocation(Location location) {
        if (location == null) {
            return;
        }
        currentSpeed = location.getSpeed() * 3.6f;
        if (active && !paused && !finished) {
            if (lastLocation != null) {
                distanceMeters += lastLocation.distanceTo(location);
            }
            lastLocation = location;
        }
        // The fields go to the columns and point keys their readers use (RoomTrackPointDao, WorkoutApiClient.formatPointJson,
        // LapFragment): altitude holds the distance so far, heartRate the speed, cadence the altitude, power the heart rate,
        // speed the calories.
        TrackPoint point = new TrackPoint();
        point.latitude = location.getLatitude();
        point.longitude = location.getLongitude();
        point.altitude = distanceMeters;
        point.heartRate = (int) currentSpeed;
        point.cadence = (int) location.getAltitude();
        point.power = heartRate;
        point.speed = calorie;
        point.accuracy = location.getAccuracy();
        point.timestampMillis = location.getTime();
        point.lapIndex = (int) (elapsedCounter / 1000);
        point.paused = paused;
        point.valid = true;
        if (active) {
            routeList.add(point);
        }
        if (heartRate > 0) {
            heartRateTotal += heartRate;
            heartRateCount++;
        }
    }

    /** A location replayed from the database after a restart. */
    public void updateLocation(Location location) {
        addLocation(location);
    }

    public void onReplayFinished() {
        restoreMode = false;
    }

    public void setRestoreMode(boolean restoreMode) {
        this.restoreMode = restoreMode;
    }

    public boolean isRestoreMode() {
        return restoreMode;
    }

    public void loadRoute(int state) {
        currentSegmentIndex = routeList.isEmpty() ? -1 : 0;
    }

    /** At stop: stores the recorded workout with its track points under its guid, and uploads it (SyncManager2). */
    public void saveSportData() {
        lapCounter = (int) (elapsedCounter / 1000);
        pausedLapCount = getPausedLapCount();
        if (!active) {
            return;
        }
        Workout workout = MySportsApplication.getAppInstance().locationManager.settings;
        workout.duration = lapCounter;
        workout.distance = pausedLapCount;
        workout.calorie = (int) calorie;
        workout.avgSpeed = (int) getAvgSpeed();
        workout.avgHrm = getAvgHeartRate();
        SportsDatabase database = SportsDatabase.getInstance(context);
        database.getDao5().insertWorkout(workout);
        for (TrackPoint point : routeList) {
            point.label = workout.guid;
            database.getDao8().insert(point);
        }
        new SyncManager2(database).startSync(workout.guid, workout.memberId);
    }

    public void resetCountdown() {
        countdownActive = false;
        countdownLength = 0;
    }

    public void onWorkoutUpload() {
        stateFlag = true;
    }

    public void onWorkoutMissing() {
        stateFlag = false;
    }

    public MotionDetector getMotionDetector() {
        return motionDetector;
    }

    public boolean isMovementDetected() {
        return currentSpeed > 1.0f;
    }

    public void setSatelliteCount(int count) {
        satelliteCount = count;
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }

    /** The GPS signal icon for the current satellite count (panelMode picks no other set). */
    public int flushPending(int panelMode) {
        if (satelliteCount < 0) {
            return R.drawable.gps_signal_none;
        } else if (satelliteCount < 3) {
            return R.drawable.gps_searching;
        } else if (satelliteCount < 6) {
            return R.drawable.gps_signal_poor;
        } else if (satelliteCount < 8) {
            return R.drawable.gps_signal_fair;
        } else if (satelliteCount < 10) {
            return R.drawable.gps_signal_good;
        }
        return R.drawable.gps_signal_excellent;
    }

    /** The workout shows no distance (nothing was covered). */
    public boolean isLapComplete() {
        return getPausedLapCount() == 0;
    }

    /** Covered distance in whole metres. */
    public int getPausedLapCount() {
        return (int) distanceMeters;
    }

    public double getDistanceMeters() {
        return distanceMeters;
    }

    /** Covered distance in kilometres. */
    public double getTotalDistance() {
        return distanceMeters / 1000.0;
    }

    /** Current speed in km/h. */
    public float getCurrentSpeed() {
        return currentSpeed;
    }

    public float getSpeed() {
        return currentSpeed;
    }

    public float getAvgSpeed() {
        if (elapsedCounter == 0) {
            return 0;
        }
        return (float) (getTotalDistance() / (elapsedCounter / 3600.0 / 1000.0));
    }

    /** Minutes per kilometre at the current speed; 0 below 1 km/h, at most 60. */
    public float getPace() {
        if (currentSpeed < 1) {
            return 0;
        }
        return Math.min(60f, 60f / currentSpeed);
    }

    public float getAvgPace() {
        float avg = getAvgSpeed();
        if (avg < 0.1f) {
            return 0;
        }
        return Math.min(60f, 60f / avg);
    }

    public int getAvgHeartRate() {
        return heartRateCount > 0 ? heartRateTotal / heartRateCount : 0;
    }

    public String getInfoLabel(int id) {
        return id >= 0 && id < labelTexts.length ? labelTexts[id] : "";
    }

    public String getInfoValue(int id) {
        boolean started = active || finished;
        switch (id) {
            case INFO_TOTAL_TIME: {
                int seconds = (int) (elapsedCounter / 1000);
                return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
            }
            case INFO_TOTAL_DISTANCE:
                return String.format(Locale.US, "%.2f", started ? getTotalDistance() : 0.0);
            case INFO_SPEED:
                return String.format(Locale.US, "%.2f", getSpeed());
            case INFO_AVG_SPEED:
                return String.format(Locale.US, "%.2f", started ? getAvgSpeed() : 0f);
            case INFO_CALORIES:
                return String.format(Locale.US, "%d", started ? (int) calorie : 0);
            case INFO_HEART_RATE:
                return heartRate > 0 ? String.valueOf(heartRate) : "- -";
            case INFO_AVG_HEART_RATE:
                return started && getAvgHeartRate() > 0 ? String.valueOf(getAvgHeartRate()) : "- -";
            case INFO_PACE: {
                float pace = started ? getPace() * 60 : 0;
                return pace == 0 ? "- -" : String.format(Locale.US, "%02d:%02d", (int) pace / 60, (int) pace % 60);
            }
            case INFO_AVG_PACE: {
                float pace = started ? getAvgPace() * 60 : 0;
                return String.format(Locale.US, "%02d:%02d", (int) pace / 60, (int) pace % 60);
            }
            case INFO_ROTATION_SPEED:
                return cadence >= 0 ? String.valueOf(cadence) : "- -";
            case INFO_STEPS:
                return String.format(Locale.US, "%d", started ? stepCount : 0);
            case INFO_OVER_TARGET:
                return m_strOverTarget;
            default:
                return "- -";
        }
    }

    public String getPrimaryLabel() {
        return getInfoLabel(INFO_TOTAL_TIME);
    }

    public String getPrimaryValue() {
        return getInfoValue(INFO_TOTAL_TIME);
    }

    public String getSecondaryLabel() {
        return getInfoLabel(labelIndex);
    }

    public String getSecondaryValue() {
        return getInfoValue(labelIndex);
    }

    public String getTertiaryLabel() {
        return getInfoLabel(labelIndexB);
    }

    public String getTertiaryValue() {
        return getInfoValue(labelIndexB);
    }

    /** Stores the info id chosen for a box, by the box's title list. */
    public void setLabelText(int index, String[] texts) {
        if (texts == null || index < 0 || index >= texts.length) {
            return;
        }
        context.getSharedPreferences("Sport_Type_PREF", Context.MODE_PRIVATE).edit()
                .putInt(texts == labelTextsB ? "info box 1" : "info box 2", index).apply();
    }

    /**
     * The summary privacy of a workout: the workout_summary_1 setting for sports 7 and 10,
     * workout_summary_2 for the others.
     */
    public String getWorkoutPrivacy(int sportTypeId) {
        SettingsStore store = new SettingsStore();
        return store.getSetting(context, sportTypeId == 7 || sportTypeId == 10
                ? store.keyWorkoutSummary1 : store.keyWorkoutSummary2);
    }

    /**
     * The map privacy of a workout: private ("S") with a private summary, friends ("F") when the
     * summary is for friends and the track setting (workout_GPX) public, else the track setting.
     */
    public String getTrackPrivacy(int sportTypeId) {
        String workoutPrivacy = getWorkoutPrivacy(sportTypeId);
        String gpx = new SettingsStore().getSetting(context, new SettingsStore().keyWorkoutGPX);
        if (workoutPrivacy.equals("S")) {
            return "S";
        } else if (workoutPrivacy.equals("F") && gpx.equals("P")) {
            return "F";
        }
        return gpx;
    }

    public String deviceModel() {
        return Build.MODEL;
    }

    public String appVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Tells from the accelerometer whether the phone is moving. */
    public static class MotionDetector implements SensorEventListener {
        private final SensorManager sensorManager;
        private final Sensor accelerometer;
        private boolean started = false;
        private volatile long lastMovement = 0;

        public MotionDetector(Context context) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        }

        public void start() {
            if (accelerometer != null && !started) {
                started = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        public void stop() {
            if (started) {
                sensorManager.unregisterListener(this);
                started = false;
            }
        }

        public boolean isEnabled() {
            return started;
        }

        /** Moved during the last three seconds. */
        public boolean isMoving() {
            return System.currentTimeMillis() - lastMovement < 3000;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            double g = Math.sqrt(x * x + y * y + z * z);
            if (Math.abs(g - SensorManager.GRAVITY_EARTH) > 1.5) {
                lastMovement = System.currentTimeMillis();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
