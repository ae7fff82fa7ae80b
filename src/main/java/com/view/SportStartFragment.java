/*
 * Drives the sport start screen: three info boxes and an arc view showing live workout values, a
 * sport type and mode line, and the remaining amount toward a stored target. Settings come from
 * the "Target_PREF" and "Sport_Type_PREF" SharedPreferences, and live values come from the
 * application's serviceManager tracker. onCreateView inflates the binding and publishes the static
 * instance, and onViewCreated wires the views and restores saved box ids. It then calls
 * loadSportType, which calls setSportMode; target modes run loadTargetSettings, which calls
 * getDisplayValue. Box choices come back from SportListViewActivity through onActivityResult,
 * keyed by request code.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.MySportsApplication;
import com.model.view.InfoBoxView;
import com.ixvinix.mhealth.R;

import app.binding.SportStartBinding;
import debug.MemoryReport;
import app.location.GpsTracker;
import app.location.SyncResponseHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.api.AppLog;
import app.api.SportTracker;
import app.target.TargetController;
import app.util2.RecordingManager;
import app.util2.WorkoutUtils;

import unnamed.BaseFragment;

import java.util.Objects;

public final class SportStartFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holder whose getInstance returns the static instance field below.
     */
    public static final Companion companion = new Companion();
    /**
     * Set in onCreateView and cleared in onDestroy, so it is null before the view is first created
     * and after the fragment is destroyed.
     */
    public static SportStartFragment instance = null;
    /**
     * Sport id last applied by loadSportType, updated only when MainScreen.instance exists; starts
     * at 3.
     */
    public static int sportType = 3;
    /**
     * Current mode name, compared against the sport_mode_2, sport_mode_3 and sport_mode_4 string
     * resources to choose behaviour.
     */
    public static String sportMode = "";
    /**
     * Screen y coordinate of the arc view's bottom edge, written after layout by the post in
     * initViews; 0 until then.
     */
    public static int infoBoxBottom = 0;
    /**
     * Request codes 100 to 102 tie a SportListViewActivity result to box 1, 2 or 3; 110 marks a
     * return from the settings screen.
     */
    public final int requestInfoBox1 = 100;
    public final int requestInfoBox2 = 101;
    public final int requestInfoBox3 = 102;
    public final int requestSettings = 110;
    public Activity activity;
    /**
     * True only in the three target modes (sport_mode_2 to sport_mode_4).
     */
    public boolean modeActive;
    /**
     * 0 for the default mode and 1, 2 or 3 for sport_mode_2, sport_mode_3 and sport_mode_4; only 1
     * triggers the finishMode calls and showResult in getDisplayValue.
     */
    public int modeIndex;
    public SportStartBinding binding;
    /**
     * 0 is distance, 1 is time and 2 is calories, as set by loadTargetSettings; setSportMode
     * resets it to -1, which makes getDisplayValue return an empty string. getDisplayValue treats
     * 4 like 0 and 3 like 1.
     */
    public int targetType;
    /**
     * Seconds, compared against elapsedCounter divided by 1000.
     */
    public int targetTime;
    public int targetCalories;
    /**
     * Kept in the unit returned by getTotalDistance(); shown with two decimals.
     */
    public float targetDistance;
    /**
     * Latch so showResult fires at most once per target; loadTargetSettings clears it only while
     * GpsTracker.gpsState is 0.
     */
    public boolean endWarningSent = false;
    /**
     * A non-zero value marks a pending best-route checkpoint. getDisplayValue clears it to 0 once
     * the checkpoint is passed, so refreshTargets fires once.
     */
    public float bestDistanceTarget;
    public int bestTimeTarget;
    /**
     * Panel id passed to setInfoPanel when the map button is released.
     */
    public final int defaultInfoId = 1;

    public SportStartFragment() {
    }

    private void initViews() {
        getBinding().contentLayout.setOnClickListener(this);
        getBinding().chooseSportTypeLayout.setOnClickListener(this);
        // Returning false leaves the touch unconsumed, so the button's normal handling still runs.
        // On release it runs garbage collection, shows a memory report in debug mode and switches
        // the main screen to info panel 1.
        getBinding().mapButton.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    System.gc();
                    if (LoginNewActivity.DEBUG_MODE) {
                        MemoryReport.show(getContext2());
                    }
                    MainScreen mainScreen = MainScreen.instance;
                    if(mainScreen != null)
                        mainScreen.setInfoPanel(defaultInfoId);
                }
                return false;
            }
        );
        getBinding().arcView.refresh();
        getBinding().infoBox1.setOnClickListener(this);
        getBinding().infoBox2.setOnClickListener(this);
        getBinding().infoBox3.setOnClickListener(this);
        // The title and unit arrays are copied into the shared tracker; getInfoTitle reads the
        // unit array back from there.
        SportTracker titleManager = MySportsApplication.companion.getOrCreate().serviceManager;
        if (titleManager != null)
            titleManager.labelTexts = getResources().getStringArray(R.array.info_box_title);
        SportTracker unitManager = MySportsApplication.companion.getOrCreate().serviceManager;
        if (unitManager != null)
            unitManager.labelTextsB = getResources().getStringArray(R.array.info_box_unit);
        // These ids 1 to 3 are overwritten straight away by resetInfoBoxes and then by the saved
        // ids loaded in onViewCreated.
        getBinding().infoBox1.setInfoId(1);
        getBinding().infoBox2.setInfoId(2);
        getBinding().infoBox3.setInfoId(3);
        getBinding().infoBox1.refresh();
        getBinding().infoBox2.refresh();
        getBinding().infoBox3.refresh();
        // Posted so it runs after layout, when getHeight is known; for example, a view top at
        // y=300 with height 400 gives infoBoxBottom 700.
        getBinding().arcView.post(() -> {
            int[] location = new int[]{0, 0};
            getBinding().arcView.getLocationOnScreen(location);
            infoBoxBottom = location[1] + getBinding().arcView.getHeight();
        });
    }

    /**
     * State is set before visibility so the panel never appears in its previous state.
     */
    public static void startSports() {
        MainScreen mainScreen = MainScreen.instance;
        if(mainScreen != null)
            mainScreen.setPanelState(MainScreen.PanelState.StartSports);
        MainScreen mainScreen2 = MainScreen.instance;
        // The panel state is set before the panel is shown.
        if(mainScreen2 != null)
            mainScreen2.setPanelVisibility(View.VISIBLE);
    }

    /**
     * Only boxes showing ids 5, 2 or 9 are refreshed here. The arc view is refreshed only when it
     * shows the step count (infoTypeCard).
     */
    public static void refreshInfoBoxes(SportStartFragment fragment) {
        // Takes the fragment as a parameter so refreshOnUiThread can call it from its UI-thread
        // lambda; that caller checks binding before posting.
        if (fragment.getBinding().infoBox1.getInfoId() == 5 ||
                fragment.getBinding().infoBox1.getInfoId() == 2 ||
                fragment.getBinding().infoBox1.getInfoId() == 9) {
            fragment.getBinding().infoBox1.refresh();
        }
        if (fragment.getBinding().infoBox2.getInfoId() == 5 ||
                fragment.getBinding().infoBox2.getInfoId() == 2 ||
                fragment.getBinding().infoBox2.getInfoId() == 9) {
            fragment.getBinding().infoBox2.refresh();
        }
        if (fragment.getBinding().infoBox3.getInfoId() == 5 ||
                fragment.getBinding().infoBox3.getInfoId() == 2 ||
                fragment.getBinding().infoBox3.getInfoId() == 9) {
            fragment.getBinding().infoBox3.refresh();
        }
        if (fragment.getBinding().arcView.getInfoId() == fragment.getBinding().arcView.infoTypeCard) {
            fragment.getBinding().arcView.refresh();
        }
    }

    /**
     * Default field ids are 0, 1 and 4 for boxes 1 to 3.
     */
    public final void resetInfoBoxes() {
        setInfoBox(getBinding().infoBox1, 0);
        setInfoBox(getBinding().infoBox2, 1);
        setInfoBox(getBinding().infoBox3, 4);
    }

    /**
     * Refresh follows setInfoId so the box redraws with its new field; a null view is skipped.
     */
    private void setInfoBox(InfoBoxView infoBoxView, int infoId) {
        if (infoBoxView != null) {
            infoBoxView.setInfoId(infoId);
        }
        if (infoBoxView != null) {
            infoBoxView.refresh();
        }
    }

    public static SportStartFragment getInstance() {
        return companion.getInstance();
    }

    /**
     * Maps the stored target title to a unit label: "Target Calories" gives tv_card and both
     * distance titles give tv_kilometer. Time targets, unknown titles and a missing preferences
     * object give an empty string.
     */
    public final String getTargetTitle() {
        SharedPreferences preferences = getContext2().getSharedPreferences("Target_PREF", Context.MODE_PRIVATE);
        String title = preferences != null ? preferences.getString("Target Item Title", "") : null;
        if(title != null) {
            switch(title) {
                case "Target Calories":
                    return getString(R.string.tv_card);
                case "Target Best Distance":
                case "Target Distance":
                    return getString(R.string.tv_kilometer);
                default:
                    break;
            }
        }
        return "";
    }

    // Remaining amount until the current target is reached, formatted for display
    public final String getDisplayValue() {
        // Without a main screen nothing is computed or triggered, and the caller gets an empty
        // string.
        if(MainScreen.instance == null)
            return "";
        int type = targetType;
        String text = "";
        int reached = 0;
        if (type == 0 || type == 4) {
            SportTracker serviceManager = MySportsApplication.companion.getOrCreate().serviceManager;
            // Example: targetDistance 5.0 and a total of 3.2 give 1.8, shown as "1.80"; a total of
            // 6.0 gives -1.0, clamped to 0 and marked reached.
            double remaining = targetDistance - serviceManager.getTotalDistance();
            if (remaining <= 0.0D) {
                reached = 1;
                remaining = 0.0D;
            }
            // Once remaining is at or below half the target in mode index 1, finishMode0 is called
            // on every refresh. It receives remaining times 1000, so 1.8 passes 1800.
            if (remaining <= targetDistance / 2 && modeIndex == 1) {
                if (LoginNewActivity.DEBUG_MODE) {
                    SportTracker current = MySportsApplication.companion.getOrCreate().serviceManager;
                    Double total = current != null ? Double.valueOf(current.getTotalDistance()) : null;
                    AppLog.debug("TotalDistance : " + total + " m_fDistance(目標) : " + targetDistance +
                            " fDistance(目前-目標) : " + remaining);
                }
                MainScreen mainScreen = MainScreen.instance;
                if (mainScreen != null) {
                    TargetController controller = mainScreen.getTargetController();
                    if (controller != null)
                        controller.finishMode0((int)(1000 * remaining));
                }
            }
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            text = String.format("%.2f", remaining);
        } else if (type == 1 || type == 3) {
            long time = targetTime;
            SportTracker serviceManager = MySportsApplication.companion.getOrCreate().serviceManager;
            // Example: targetTime 1800 and elapsedCounter 1000500 give 1800 - 1000 = 800 seconds
            // left.
            int remaining = (int)(time - serviceManager.elapsedCounter / 1000);
            if (remaining <= 0) {
                reached = 1;
                remaining = 0;
            }
            // 800 seconds formats as 00:13:20; hours are not capped at 24.
            text = String.format("%02d:%02d:%02d", remaining / 3600, remaining % 3600 / 60, remaining % 60);
            // 800 is at or below 1800 / 2 = 900, so in mode index 1 finishMode1(800) runs, and it
            // repeats on every later refresh.
            if (remaining <= targetTime / 2 && modeIndex == 1) {
                MainScreen mainScreen = MainScreen.instance;
                if (mainScreen != null) {
                    TargetController controller = mainScreen.getTargetController();
                    if (controller != null)
                        controller.finishMode1(remaining);
                }
            }
        } else if (type == 2) {
            // The calorie target is reduced by the workout's calories so far, and the result is
            // clamped at 0 like the other targets.
            int remaining = targetCalories - (int) MySportsApplication.companion.getOrCreate().serviceManager.calorie;
            if (remaining <= 0) {
                reached = 1;
                remaining = 0;
            }
            // Example: targetCalories 50 and calorie 30.7 give 50 - 30 = 20, shown as "20"; 20 is
            // at or below 25, so finishMode2(20) runs.
            if (remaining <= targetCalories / 2 && modeIndex == 1) {
                MainScreen mainScreen = MainScreen.instance;
                if (mainScreen != null) {
                    TargetController controller = mainScreen.getTargetController();
                    if (controller != null)
                        controller.finishMode2(remaining);
                }
            }
            text = String.format("%d", remaining);
        }

        // loadTargetSettings sets at most one of the two checkpoints. A zero distance checkpoint
        // means the time checkpoint is the one waiting.
        if (bestDistanceTarget != 0.0F || bestTimeTarget != 0) {
            if (bestDistanceTarget == 0.0F) {
                SportTracker serviceManager = MySportsApplication.companion.getOrCreate().serviceManager;
                if ((int)(serviceManager.elapsedCounter / 1000) >= bestTimeTarget) {
                    MainScreen mainScreen = MainScreen.instance;
                    if (mainScreen != null) {
                        TargetController controller = mainScreen.getTargetController();
                        if (controller != null)
                            controller.refreshTargets();
                    }
                    bestTimeTarget = 0;
                }
            } else {
                SportTracker serviceManager = MySportsApplication.companion.getOrCreate().serviceManager;
                if (serviceManager.getTotalDistance() >= bestDistanceTarget) {
                    MainScreen mainScreen = MainScreen.instance;
                    if (mainScreen != null) {
                        TargetController controller = mainScreen.getTargetController();
                        if (controller != null)
                            controller.refreshTargets();
                    }
                    bestDistanceTarget = 0.0F;
                }
            }
        }

        // The latch is set even when modeIndex is not 1, which stops later calls until
        // loadTargetSettings clears it while GPS state is 0.
        if (reached != 0 && !endWarningSent && GpsTracker.gpsState != 0) {
            endWarningSent = true;
            if (modeIndex == 1) {
                MainScreen mainScreen = MainScreen.instance;
                if (mainScreen != null) {
                    TargetController controller = mainScreen.getTargetController();
                    if (controller != null)
                        controller.showResult();
                }
            }
        }
        return text;
    }

    public final View getTitleView() {
        return getBinding().sportTypeText;
    }

    /**
     * Checks the name against the label of each of seven sport ids through the database helper,
     * returning true on the first match; a null name matches only a null label.
     */
    public final boolean isSportInList(String sportType1) {
        int[] list = {11, 10, 13, 8, 7, 9, 3};
        for (int type : list) {
            MySportsApplication.Companion app = MySportsApplication.companion;
            if (Objects.equals(sportType1, app.getOrCreate().getDatabaseHelper().labelAt
                    (app.getOrCreate().getDatabaseHelper().indexOfId(type))))
                return true;
        }
        return false;
    }

    /**
     * Uses the activity cached in onAttach to hop to the UI thread. With no binding, the refresh
     * is skipped and a non-fatal Throwable is sent to Crashlytics with the binding value as a
     * custom key.
     */
    public final void refreshOnUiThread() {
        if (binding != null) {
            if(activity != null) {
                Activity activity2 = activity;
                activity2.runOnUiThread(() -> refreshInfoBoxes(SportStartFragment.this));
            }
        } else{
            try {
                FirebaseCrashlytics.getInstance().setCustomKey("SportStart _binding", binding + "");
                FirebaseCrashlytics.getInstance().recordException(new Throwable());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes sure field 11 appears in some box; if no box shows it, box 3 is replaced. No refresh
     * happens here, because setSportMode refreshes every box afterwards.
     */
    public final void setDefaultInfoBox() {
        if (getBinding().infoBox3.getInfoId() != 11 &&
                getBinding().infoBox2.getInfoId() != 11 &&
                getBinding().infoBox1.getInfoId() != 11) {
            getBinding().infoBox3.setInfoId(11);
        }
    }

    /**
     * All three targets are zeroed first, so only the one named by the stored title is non-zero
     * afterwards. The title string is also the preference key for its value; for example, "Target
     * Time" reads key "Target Time" with a default of 1800 seconds.
     */
    public final void loadTargetSettings() {
        float halfDistance = 0;
        targetCalories = 0;
        targetTime = 0;
        targetDistance = 0;
        SharedPreferences preferences = getContext2().getSharedPreferences("Target_PREF", Context.MODE_PRIVATE);
        String title = preferences.getString("Target Item Title", "");
        if (title != null) {
            switch(title) {
                case "Target Best Distance":
                    targetDistance = preferences.getFloat(title, 10.0f);
                    targetType = 0;
                    break;
                case "Target Time":
                    targetTime = preferences.getInt(title, 1800);
                    targetType = 1;
                    break;
                case "Target Calories":
                    targetCalories = preferences.getInt(title, 50);
                    targetType = 2;
                    break;
                case "Target Best Time":
                    targetTime = preferences.getInt(title, 1800);
                    targetType = 1;
                    break;
                case "Target Distance":
                    targetDistance = preferences.getFloat(title, 10.0f);
                    targetType = 0;
                    break;
                default:
                    break;
            }
        }
        // Only a plain distance target sends its halfway point; for example, 10.0 gives 5.0. Every
        // other title sends 0.
        if (Objects.equals(title, "Target Distance")) {
            halfDistance = targetDistance / 2;
        }
        if (MainScreen.instance != null)
            RecordingManager.INSTANCE.setTargetDistance(halfDistance);
        bestDistanceTarget = 0;
        bestTimeTarget = 0;
        // A best-time target, or a best-distance target with a stored route id, gets a distance
        // checkpoint from "Target Best Distance". A best-distance target without a route gets a
        // time checkpoint from "Target Best Time".
        if (Objects.equals(title, "Target Best Time") || Objects.equals(title, "Target Best Distance")) {
            String routeId = preferences.getString("Target Route id", "");
            if (Objects.equals(title, "Target Best Time") || !Objects.equals(routeId, "")) {
                bestDistanceTarget = preferences.getFloat("Target Best Distance", 10.0F);
            } else if (Objects.equals(title, "Target Best Distance")) {
                bestTimeTarget = preferences.getInt("Target Best Time", 1800);
            }
        }
        // The showResult latch is reopened only while GPS state is 0, so reloading targets mid-run
        // with GPS active does not re-enable the result.
        if (GpsTracker.gpsState == 0) {
            endWarningSent = false;
        }
        // Computed at once so the recording manager has current text, which can also trigger the
        // halfway and result calls in getDisplayValue.
        RecordingManager.INSTANCE.setOverTargetText(getDisplayValue());
    }

    /**
     * Reads the stored sport id, default 11. Without a main screen, the name stays empty and
     * neither the pause flag, the saved type nor the static sportType changes.
     */
    public final void loadSportType() {
        String sportName = "";
        SharedPreferences preferences = getContext2().getSharedPreferences("Sport_Type_PREF", Context.MODE_PRIVATE);
        int type = preferences.getInt("sport type name", 11);
        if(MainScreen.instance != null) {
            MySportsApplication.Companion app = MySportsApplication.companion;
            sportName = app.getOrCreate().getDatabaseHelper().nameAt
                    (app.getOrCreate().getDatabaseHelper().indexOfId(type));
            // Sports in the isSportInList set pause on stop; all others do not.
            if (isSportInList(sportName)) {
                RecordingManager.INSTANCE.setPauseOnStop(true);
            } else {
                RecordingManager.INSTANCE.setPauseOnStop(false);
            }
            MainScreen mainScreen = MainScreen.instance;
            if (mainScreen != null)
                mainScreen.saveSportType(type);
            sportType = type;
        }
        if(binding != null) {
            getBinding().sportTypeImage.setImageResource(MySportsApplication.companion.getOrCreate().getDatabaseHelper().nameToIconId(sportName));
            // The stored mode, default sport_mode_1, is written to the static field and then
            // applied through setSportMode, which resets and reloads target state.
            setSportMode(sportMode = preferences.getString("sport mode", this.getString(R.string.sport_mode_1)));
            String text = sportName + " • " + sportMode;
            getBinding().sportTypeText.setText(text);
            // Map markers are cleared so a previous sport's markers are not left showing.
            SportMapFragment fragment = SportMapFragment.getSharedInstance();
            if(fragment != null) {
                fragment.clearMarkers();
            }
        } else{
            try {
                FirebaseCrashlytics.getInstance().setCustomKey("SportStart _binding", binding + "");
                FirebaseCrashlytics.getInstance().recordException(new Throwable());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Mode state is reset to defaults before branching, so the default mode ends with targetType
     * -1 and "- -" as the over-target text.
     */
    public final void setSportMode(String mode) {
        sportMode = mode;
        modeActive = false;
        modeIndex = 0;
        targetType = -1;
        RecordingManager.INSTANCE.setOverTargetText("- -");
        if (Objects.equals(sportMode, this.getString(R.string.sport_mode_2))) {
            modeIndex = 1;
            modeActive = true;
            loadTargetSettings();
            WorkoutUtils.clearMapOverlays();
            setDefaultInfoBox();
        } else if (Objects.equals(sportMode, this.getString(R.string.sport_mode_3))) {
            modeIndex = 2;
            modeActive = true;
            loadTargetSettings();
            String routeId = getContext2().getSharedPreferences("Target_PREF", Context.MODE_PRIVATE).getString("Target Route id", "");
            if(MainScreen.instance != null) {
                MySportsApplication.Companion app = MySportsApplication.companion;
                if(app.getOrCreate().locationManager != null) {
                    SyncResponseHandler tracker = app.getOrCreate().locationManager;
                    if (tracker != null)
                        tracker.currentToken = routeId;
                    SportTracker serviceManager = app.getOrCreate().serviceManager;
                    if (serviceManager != null)
                        serviceManager.loadRoute(app.getOrCreate().locationManager.stateRecords);
                }
            }
            setDefaultInfoBox();
        } else if (Objects.equals(sportMode, this.getString(R.string.sport_mode_4))) {
            modeIndex = 3;
            modeActive = true;
            loadTargetSettings();
            String routeId = getContext2().getSharedPreferences("Target_PREF", Context.MODE_PRIVATE).getString("Target Route id", "");
            if(MainScreen.instance != null) {
                MySportsApplication.Companion app = MySportsApplication.companion;
                if (app.getOrCreate().locationManager != null) {
                    SyncResponseHandler tracker = app.getOrCreate().locationManager;
                    if (tracker != null)
                        tracker.currentToken = routeId;
                    SportTracker serviceManager = app.getOrCreate().serviceManager;
                    if (serviceManager != null)
                        serviceManager.loadRoute(app.getOrCreate().locationManager.stateRecords);
                }
            }
            setDefaultInfoBox();
        } else{
            if(MainScreen.instance != null)
                WorkoutUtils.clearMapOverlays();
        }
        // Runs for every mode so the boxes redraw and the tracker learns the current box ids; the
        // map fragment then stores the box selection.
        refreshInfoBoxesOnUi();
        SportMapFragment fragment = SportMapFragment.getSharedInstance();
        if(fragment != null)
            fragment.saveInfoBoxSelection();
    }

    public final boolean isModeActive() {
        return modeActive;
    }

    /**
     * Sets the satellite status image background. With no binding, a non-fatal Throwable is
     * reported instead.
     */
    public final void setBackground(int resid) {
        if(binding != null) {
            getBinding().satelliteImage.setBackgroundResource(resid);
        }else{
            try {
                FirebaseCrashlytics.getInstance().setCustomKey("SportStart _binding", binding + "");
                FirebaseCrashlytics.getInstance().recordException(new Throwable());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike refreshInfoBoxes, this refreshes all four views whatever they show. It then copies
     * each box's id into the tracker, so the tracker matches what is on screen.
     */
    public final void refreshInfoBoxesOnUi() {
        if(binding != null) {
            getBinding().arcView.refresh();
            getBinding().infoBox1.refresh();
            getBinding().infoBox2.refresh();
            getBinding().infoBox3.refresh();
            SportTracker firstManager = MySportsApplication.companion.getOrCreate().serviceManager;
            if (firstManager != null)
                firstManager.infoBox1Id = getBinding().infoBox1.getInfoId();
            SportTracker secondManager = MySportsApplication.companion.getOrCreate().serviceManager;
            if (secondManager != null)
                secondManager.infoBox2Id = getBinding().infoBox2.getInfoId();
            SportTracker thirdManager = MySportsApplication.companion.getOrCreate().serviceManager;
            if (thirdManager != null)
                thirdManager.infoBox3Id = getBinding().infoBox3.getInfoId();
        }else{
            try {
                FirebaseCrashlytics.getInstance().setCustomKey("SportStart _binding", binding + "");
                FirebaseCrashlytics.getInstance().recordException(new Throwable());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A missing "id" extra gives -1, and the assert is checked
        // only when assertions are enabled.
        if (resultCode == Activity.RESULT_OK) {
            assert data != null;
            int id = data.getIntExtra("id", -1);
            if (requestInfoBox1 == requestCode) {
                setInfoBox(getBinding().infoBox1, id);
            } else if (requestInfoBox2 == requestCode) {
                setInfoBox(getBinding().infoBox2, id);
            } else if (requestInfoBox3 == requestCode) {
                setInfoBox(getBinding().infoBox3, id);
            } else if (requestSettings == requestCode){
                // Returning from settings reloads the sport type and mode, which also reloads
                // target settings in target modes.
                loadSportType();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for runOnUiThread in refreshOnUiThread.
        activity = super.getActivity();
    }

    @Override
    public void onClick(View v) {
        // Every click hides the panel before being routed. Clicks on other views
        // besides the boxes and the sport-type layout do nothing else.
        MainScreen mainScreen = MainScreen.instance;
        if (mainScreen != null)
            mainScreen.setPanelVisibility(View.GONE);
        if (v.getId() != getBinding().infoBox1.getId() && v.getId() != getBinding().infoBox2.getId() && v.getId() != getBinding().infoBox3.getId()) {
            if (v.getId() == getBinding().chooseSportTypeLayout.getId()) {
                openSettings();
            }
        } else {
            // Each box opens the same chooser with the full title list; the request code alone
            // decides which box receives the chosen id in onActivityResult.
            Intent intent = new Intent(getContext2(), SportListViewActivity.class);
            Resources resources = getResources();
            intent.putExtra("title", getString(R.string.tv_show_info));
            intent.putExtra("content", resources.getStringArray(R.array.info_box_title));
            if (v.getId() == getBinding().infoBox1.getId()) {
                startActivityForResult(intent, requestInfoBox1);
            } else if (v.getId() == getBinding().infoBox2.getId()) {
                startActivityForResult(intent, requestInfoBox2);
            } else if (v.getId() == getBinding().infoBox3.getId()) {
                startActivityForResult(intent, requestInfoBox3);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The static instance is published before the binding exists, so callers that use it this
        // early must not rely on getBinding.
        instance = this;
        toString();
        // Not attached to the container here; the fragment manager attaches the returned root
        // itself.
        binding = SportStartBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroy() {
        // Cleared so companion lookups stop returning a destroyed fragment.
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MainScreen mainScreen = MainScreen.instance;
        if(mainScreen != null)
            mainScreen.setPanelVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        toString();
        super.onResume();
        // Runs only with an active main screen and GPS enabled; the background resource comes from
        // flushPending for the current panel mode.
        if (MainScreen.getActive() != null &&
                MySportsApplication.companion.getOrCreate().sportManager != null &&
                MySportsApplication.companion.getOrCreate().sportManager.isGpsEnabled()) {
            setBackground(MySportsApplication.companion.getOrCreate().serviceManager.flushPending(MainScreen.getActive().currentPanelMode()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: initViews wires listeners, resetInfoBoxes sets defaults, and
        // loadInfoId then restores the saved ids from the keys "mInfoBox" to "mInfoBox3".
        // loadSportType runs last, so mode changes see the restored ids.
        super.onViewCreated(view, savedInstanceState);
        initViews();
        resetInfoBoxes();
        // Posted so the start panel is shown only after the first layout pass.
        getBinding().arcView.post(() -> SportStartFragment.startSports());
        getBinding().infoBox1.loadInfoId("mInfoBox");
        getBinding().infoBox2.loadInfoId("mInfoBox2");
        getBinding().infoBox3.loadInfoId("mInfoBox3");
        loadSportType();
    }

    public final void openSettings() {
        Intent intent = new Intent(getContext2(), SportsSettingActivity.class);
        // SINGLE_TOP reuses a settings activity already on top; the result arrives with request
        // code 110.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, requestSettings);
    }

    public final SportStartBinding getBinding() {
        // The assert is checked only when assertions are enabled. Methods that may run without a
        // view check the binding field directly instead.
        assert binding != null;
        return binding;
    }

    // Unit label of an info box; the last entry shows the unit of the active target in target modes
    public final String getInfoTitle(int index) {
        // Index 0, negative indexes and indexes past the unit array return an empty string. With a
        // 12-entry array, index 11 in any target mode returns getTargetTitle(), while in the
        // default mode it returns the array's own last entry.
        if (index < MySportsApplication.companion.getOrCreate().serviceManager.labelTextsB.length) {
            if (index > 0) {
                if (index == MySportsApplication.companion.getOrCreate().serviceManager.labelTextsB.length - 1) {
                    String mode = sportMode;
                    if (Objects.equals(mode, getContext2().getString(R.string.sport_mode_2))) {
                        return getTargetTitle();
                    } else {
                        if (Objects.equals(sportMode, getContext2().getString(R.string.sport_mode_3))) {
                            return getTargetTitle();
                        } else {
                            if (Objects.equals(sportMode, getContext2().getString(R.string.sport_mode_4))) {
                                return getTargetTitle();
                            }
                        }
                    }
                }
                String label = MySportsApplication.companion.getOrCreate().serviceManager.labelTextsB[index];
                return label;
            }
        }
        return "";
    }

    public final int getTargetType() {
        return this.targetType;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Returns null before the first onCreateView and after onDestroy.
         */
        public final SportStartFragment getInstance() {
            return SportStartFragment.instance;
        }
    }
}
