/*
 * Reads the running workout from the application's service and location managers through static
 * helpers. They turn elapsed milliseconds and distance into display values and pause, resume or
 * clear the map. Every method reaches this state through MySportsApplication.getAppInstance(), so
 * the application object and its managers must exist before any call.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.MySportsApplication;
import com.view.MainActivity;

import app.model.MapMarkerInfo;
import app.model.UserSettings;

public  abstract class WorkoutUtils {

    /**
     * @return hours (part 0), minutes (part 1) or seconds (part 2) of the elapsed workout time
     */
    public static int getElapsedPart(int pPart) {
        // elapsedCounter is in milliseconds. For example, 3,725,000 ms is 3725 s, giving part 0 =
        // 1 hour, part 1 = 3725 % 3600 / 60 = 125 / 60 = 2 minutes and part 2 = 5 seconds; any
        // other part returns 0.
        int workoutDuration = (int) (MySportsApplication.getAppInstance().serviceManager.elapsedCounter / 1000);
        switch (pPart) {
            case 0:
                // get hours
                return workoutDuration / 3600;
            case 1:
                // get minutes
                return workoutDuration % 3600 / 60;
            case 2:
                // get seconds
                return workoutDuration % 60;
            default:
                return 0;
        }
    }

    public static int getStepCount() {
        return ((int) MySportsApplication.getAppInstance().serviceManager.stepCount);
    }

    // this should be average speed since the start of the workout
    public static float getAverageSpeed() {
        float averageSpeed = 0;
        if (MySportsApplication.getAppInstance().serviceManager.elapsedCounter != 0) {
            // Converts milliseconds to hours, so the result is meters per hour: 5000 m over
            // 1,800,000 ms (0.5 h) gives 10000. Zero elapsed time returns 0 instead of dividing.
            float hours = MySportsApplication.getAppInstance().serviceManager.elapsedCounter / 3600.0F / 1000.0F;
            averageSpeed = (float) (MySportsApplication.getAppInstance().serviceManager.getDistanceMeters() / hours);
        }
        return averageSpeed;
    }

    public static float dpToPx(Resources res, Float dp) {
        final float scale = res.getDisplayMetrics().density;
        // Adds 0.5 for rounding but returns the float unrounded, e.g. 10 dp at density 2.0 gives
        // 20.5; callers that cast to int get 20.
        float pixels = dp * scale + 0.5f;
        return pixels;
    }

    public static void pauseWorkout() {
        MySportsApplication.getAppInstance().serviceManager.pause();
    }

    public static void resumeWorkout() {
        MySportsApplication.getAppInstance().serviceManager.resume();
    }

    public static void clearMapOverlays() {

        // Each marker is removed from the map before the list is cleared, so none stays on screen;
        // entries with a null marker are skipped.
        if (MySportsApplication.getAppInstance().locationManager.overlays != null) {
            MySportsApplication.getAppInstance().locationManager.overlays.clear();
        }
        if (MySportsApplication.getAppInstance().locationManager.markers != null) {
            for (int i = 0; i < MySportsApplication.getAppInstance().locationManager.markers.size(); i++) {
                if (((MapMarkerInfo) MySportsApplication.getAppInstance().locationManager.markers.get(i)).marker != null)
                    ((MapMarkerInfo) MySportsApplication.getAppInstance().locationManager.markers.get(i)).marker.remove();
            }
            MySportsApplication.getAppInstance().locationManager.markers.clear();
        }
    }

    public static int getPaceValue(){
        // Tries loading the user info first and falls back to a default UserSettings, so
        // sportsRecord is non-null below.
        if(MySportsApplication.getAppInstance().locationManager.sportsRecord == null)
            MainActivity.getInstance().loadUserInfo();
        if(MySportsApplication.getAppInstance().locationManager.sportsRecord == null)
            MySportsApplication.getAppInstance().locationManager.sportsRecord = new UserSettings();

        int pace = 0;
        float divisor = 0;
        // A positive target heart rate divided by 100 becomes the divisor, otherwise the stride
        // length does. For example, rate 150 gives 1.5, and 3000 m yields 3000 * 1000 / 1.5 =
        // 2,000,000.
        if (MySportsApplication.getAppInstance().locationManager.sportsRecord.getTargetHeartRate() > 0 )
            divisor = ((float) MySportsApplication.getAppInstance().locationManager.sportsRecord.getTargetHeartRate() / 100);
        else
            divisor = MySportsApplication.getAppInstance().locationManager.sportsRecord.getStrideLength();
        pace = (int) (MySportsApplication.getAppInstance().serviceManager.getDistanceMeters() * 1000.0 / divisor);
        return pace;
    }

    public static void saveWheelSize(){
        SharedPreferences sp = MySportsApplication.getAppInstance().getSharedPreferences("System setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt("WheelSize", MySportsApplication.getAppInstance().buildNumber).commit();
    }

}
