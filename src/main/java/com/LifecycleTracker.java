/*
 * Counts started activities to tell when the whole app moves between foreground and background.
 * When the count drops to zero it arms a 60-second delayed call to checkAppState on its Handler,
 * unless a sport is running and the service manager's shouldKeepAlive returns false, in which case
 * nothing is scheduled. Starting any activity from a zero count removes that pending call, so a
 * quick return cancels it. Created and resumed activities also pass through restartIfNeeded, which
 * relaunches StartActivity and exits the process when the first activity it checks is not
 * StartActivity.
 */
package com;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;

import bd.ActivityDebug;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.view.LoginNewActivity;
import com.view.MainActivity;
import com.view.MainScreen;
import com.view.StartActivity;

import app.api.AppLog;
import app.api.SportTracker;

import app.util2.AnalyticsLogger;
import app.util2.RecordingManager;

import kotlin.jvm.internal.Intrinsics;

import app.location.GpsTracker;

/**
 * Application 生命周期追蹤
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onStart and onStop; it is only changed by onActivityStarted and
     * onActivityStopped, and zero means nothing is visible.
     */
    public int activeCount;
    /**
     * Created once and reused, so removeCallbacks in onActivityStarted matches the same instance
     * that postDelayed queued.
     */
    public Runnable pendingStop;
    /**
     * Latched to true the first time restartIfNeeded sees StartActivity; it is never reset, so
     * later activities are not checked again.
     */
    public boolean restartHandled = false;
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the tracker.
     */
    public final Handler handler = new Handler();

    /** App 進入背景後停止定位，並視運動狀態停止服務 */
    public static final void checkAppState() {
        MySportsApplication.Companion companion = MySportsApplication.Companion;

        // Location updates are stopped every time this runs, whatever the sport state.
        GpsTracker gpsTracker = companion.getOrCreate().sportManager;
        Intrinsics.checkNotNull(gpsTracker);
        gpsTracker.stopLocationUpdates();
        // The sport service is stopped when gpsState is 0, or when flagUnused is false; with a
        // nonzero gpsState it survives only while flagUnused is true.
        if (GpsTracker.gpsState == 0 || !SportTracker.flagUnused) {
            SportTracker serviceManager = companion.getOrCreate().serviceManager;
            Intrinsics.checkNotNull(serviceManager);
            serviceManager.stopService();
        }
        // Only checked when a main screen value exists; MainActivity.getActivity must then be
        // non-null or checkNotNull throws.
        if (MainScreen.currentScreen.getValue() != null) {
            MainActivity.Companion mainActivityCompanion = MainActivity.Companion;
            Activity current = mainActivityCompanion.getActivity();
            Intrinsics.checkNotNull(current);
            // The time service is stopped only for a live MainActivity and only when gpsState is
            // 0.
            if (!current.isFinishing() && GpsTracker.gpsState == 0) {
                MainActivity activity = mainActivityCompanion.getActivity();
                Intrinsics.checkNotNull(activity);
                activity.stopTimeService();
            }
        }
    }

    /** App 非由 StartActivity 啟動時，重新開啟 App */
    public final void restartIfNeeded(Activity activity) {
        // Sets the latch on both early-return cases, so once StartActivity has been seen, a later
        // non-Start activity is never treated as a restart.
        if ((activity instanceof StartActivity) || this.restartHandled) {
            this.restartHandled = true;
            return;
        }
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            Intrinsics.checkNotNullExpressionValue(crashlytics, "getInstance(...)");
            // restartHandled is always false at this point, so the isStart key records "false".
            crashlytics.setCustomKey("isStart", "" + restartHandled);
            crashlytics.setCustomKey("SportStatus", "" + GpsTracker.gpsState);
        } catch (Exception e) {
           e.printStackTrace();
        }
        FirebaseCrashlytics.getInstance().recordException(new Throwable("setRestartAPP"));
        Intent intent = new Intent(activity, StartActivity.class);
        // Clears the existing task so StartActivity becomes the root of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Ends the process right after asking for the launch, so nothing after this call in the
        // lifecycle callback runs.
        System.exit(0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Runs before the volume and logging steps, so on a restart those steps are skipped by the
        // exit.
        this.restartIfNeeded(activity);
        // Makes the hardware volume keys change the music stream while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (LoginNewActivity.DEBUG_MODE) {
            AppLog.logDebug("onActivityCreated() -> " + activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        PowerManager.WakeLock wakeLock = RecordingManager.wakeLock;
        if (wakeLock != null) {
            Intrinsics.checkNotNull(wakeLock);
            // The wake lock is released only if it is held and the destroyed activity's local
            // class name equals MainActivity's full class name.
            if (wakeLock.isHeld() && Intrinsics.areEqual(activity.getLocalClassName(), MainActivity.class.getName())) {
                try {
                    PowerManager.WakeLock wakeLock2 = RecordingManager.wakeLock;
                    Intrinsics.checkNotNull(wakeLock2);
                    wakeLock2.release();
                } catch (ArithmeticException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (LoginNewActivity.DEBUG_MODE) {
            AppLog.logDebug("onActivityDestroyed() -> " + activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (LoginNewActivity.DEBUG_MODE) {
            AppLog.logDebug("onActivityPaused() -> " + activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Repeats the restart check on resume, for activities that reach onResume without going
        // through onActivityCreated here.
        this.restartIfNeeded(activity);
        if (LoginNewActivity.DEBUG_MODE) {
            ActivityDebug.dump(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A count of zero or less means the app is coming back from background; for example,
        // leaving at 0 s and returning at 30 s removes the stop queued for 60 s.
        if (this.activeCount <= 0) {
            AnalyticsLogger.getInstance().logFlagEvent(activity, "mySports_Android", "Android");
            Handler handler = this.handler;
            if (handler != null && this.pendingStop != null) {
                Runnable runnable = this.pendingStop;
                Intrinsics.checkNotNull(runnable);
                handler.removeCallbacks(runnable);
            }
        }
        this.activeCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Decrements before the check, so only the stop of the last visible activity reaches zero.
        this.activeCount--;
        if (this.activeCount == 0) {
            if (this.pendingStop == null) {
                this.pendingStop = () -> LifecycleTracker.checkAppState();
            }
            // During a sport (nonzero gpsState), returning here leaves no stop queued, so location
            // and service keep running in background.
            if (GpsTracker.gpsState != 0) {
                SportTracker serviceManager = MySportsApplication.Companion.getOrCreate().serviceManager;
                Intrinsics.checkNotNull(serviceManager);
                if (!serviceManager.shouldKeepAlive()) {
                    return;
                }
            }
            // 所有 Activity 進入背景 60 秒後執行 checkAppState()
            Handler handler = this.handler;
            Runnable runnable = this.pendingStop;
            Intrinsics.checkNotNull(runnable);
            // 60000 ms is 60 seconds of continuous background before checkAppState runs.
            handler.postDelayed(runnable, 60000L);
        }
    }
}
