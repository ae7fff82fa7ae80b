/*
 * Runs as a foreground service that posts a start notification when created and later replaces it
 * with a sport notification whose action button broadcasts back to the service's own receiver.
 * onCreate sets the PendingIntent flags and registers SportsStateReceiver for the APP_NAME action
 * before any notification is built, since both builders reuse those flags. Both notifications go
 * through startForegroundSafely with one id, so each replaces the last, and a failure there stops
 * the service. The receiver forwards extras carrying MM to MainActivity or relaunches it, or
 * rebuilds the sport notification for state 1 or 2.
 */
package com.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.MySportsApplication;
import com.ixvinix.mhealth.R;
import com.view.LoginNewActivity;
import com.view.MainActivity;
import com.view.MainScreen;
import com.view.NotifyBroadcastActivity;
import com.view.StartActivity;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.api.AppLog;

import java.util.Calendar;

import app.location.GpsTracker;

public class TimeService extends Service {
    /**
     * Read once at class initialization from the application instance, which must already exist;
     * the same string is both the receiver's filter action and the sport button's broadcast
     * action.
     */
    public static final String APP_NAME = com.MySportsApplication.getAppInstance().getString(R.string.app_name);
    /** Extra naming which service broadcast brought MainActivity back to the front. */
    public static final String EXTRA_SERVICE_TYPE = "serviceType";
    public BroadcastReceiver receiver;
    /**
     * Stays 0 until onCreate sets it; every PendingIntent below uses it, so onCreate must run
     * before either notification is built.
     */
    public int pendingIntentFlags = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Android 12 (API 31) 起 PendingIntent 必須指定可變性。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // FLAG_UPDATE_CURRENT makes a later PendingIntent with the same request code and
            // intent replace the earlier one's extras, which is how a new sportStates value
            // reaches an existing button.
            pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        receiver = new SportsStateReceiver();
        IntentFilter intentFilter = new IntentFilter(APP_NAME);
        // Android 13 (API 33) 起，動態註冊 receiver 可指定匯出策略。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        // The receiver is registered before this check, so when the service stops itself here
        // onDestroy still finds receiver non-null and unregisters it.
        if (!showStartNotification()) {
            stopSelf();
            return;
        }
        if (LoginNewActivity.DEBUG_MODE)
            AppLog.log("TimeService -> onCreate()---------------------------");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, the system does not recreate the service for this start.
        return Service.START_NOT_STICKY;
    }

    @Override
    public android.content.ComponentName startService(Intent service) {
        return super.startService(service);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        stopForeground(true);
        if (LoginNewActivity.DEBUG_MODE)
            AppLog.log("TimeService -> onDestroy()---------------------------");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Builds the per-sport notification; its text is a snapshot of the service manager's three
     * label and value pairs at build time, and the button named whichBt broadcasts APP_NAME
     * carrying state.
     */
    public final void buildSportNotification(String sportsName, String whichBt, int iconID, int state) {

        Intent MMintent = new Intent(MySportsApplication.getAppInstance(), MainActivity.class);
        if (StartActivity.gcmNotifyFlag.equals("Y"))
            MMintent.putExtra("gcmToNotify", "Y");
        if (StartActivity.gcmDialogFlag.equals("Y"))
            MMintent.putExtra("gcmToDialog", "Y");

        MMintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        MMintent.putExtra("MemberPreferenceQuery", false);
        PendingIntent MMContentIntent = PendingIntent.getActivity(TimeService.this, 1, MMintent, pendingIntentFlags);

        new Bundle();
        Bundle gcmExtras = new Bundle();
        // The MM marker makes SportsStateReceiver route this broadcast to handleGcmExtras, so
        // tapping the action button never reaches the state switch even though sportStates is set.
        gcmExtras.putString("MM", "Y");
        gcmExtras.putInt("sportStates", state);

        Intent dmintent = new Intent(APP_NAME);
        dmintent.putExtras(gcmExtras);
        PendingIntent dispatchAlarmPending = PendingIntent.getBroadcast(this, 0, dmintent, pendingIntentFlags);

        NotificationManagerCompat notificationChannelManager = NotificationManagerCompat.from(MySportsApplication.getAppInstance());
        NotificationChannel notificationChannel = new NotificationChannel("10", getResources().getString(R.string.channel_notification_push_low_sport), NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription("通知");
        notificationChannel.enableLights(true);
        notificationChannelManager.createNotificationChannel(notificationChannel);

        int sportIcon = MySportsApplication.getAppInstance().getDatabaseHelper().nameToIconId(sportsName);
        // The builder is given channel "1", but setChannelId("10") overrides it, so the
        // notification posts to the low-importance channel created just above.
        android.app.Notification MMnot = new NotificationCompat.Builder(this, "1")
                .setContentTitle(sportsName)
                .setSmallIcon(R.drawable.ic_notify)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), sportIcon))
                .setContentIntent(MMContentIntent)
                .setContentText(MySportsApplication.getAppInstance().serviceManager.getPrimaryLabel() + ":" + MySportsApplication.getAppInstance().serviceManager.getPrimaryValue())
                .setChannelId("10")
                .addAction(iconID, whichBt, dispatchAlarmPending)
                .addAction(R.drawable.ic_notify, "打開", MMContentIntent)
                .setStyle(new NotificationCompat.InboxStyle()
                        .addLine(MySportsApplication.getAppInstance().serviceManager.getPrimaryLabel() + ":" + MySportsApplication.getAppInstance().serviceManager.getPrimaryValue())
                        .addLine(MySportsApplication.getAppInstance().serviceManager.getSecondaryLabel() + ":" + MySportsApplication.getAppInstance().serviceManager.getSecondaryValue())
                        .addLine(MySportsApplication.getAppInstance().serviceManager.getTertiaryLabel() + ":" + MySportsApplication.getAppInstance().serviceManager.getTertiaryValue()))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build();
        // Assignment replaces every flag the builder set with FLAG_ONGOING_EVENT alone, marking
        // the notification as ongoing.
        MMnot.flags = Notification.FLAG_ONGOING_EVENT;
        if (!startForegroundSafely(MMnot)) {
            stopSelf();
        }
    }

    /**
     * Returns false instead of throwing when startForeground fails, leaving the caller to stop the
     * service.
     */
    public final boolean startForegroundSafely(Notification notification) {
        // startForeground 可能因 background type / 狀態限制拋例外，這裡集中容錯。
        try {
            // Both branches use id 6530, so the start and sport notifications share one slot and
            // each call replaces what is shown; from API 29 the location service type is declared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 (API 29)+ 指定 location type。
                startForeground(6530, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                // 低於 API 29 沒有 foregroundServiceType 參數版本，使用相容呼叫。
                startForeground(6530, notification);
            }
            return true;
        } catch (Exception ex) {
            if (LoginNewActivity.DEBUG_MODE)
                AppLog.log("TimeService -> Exception: " + ex.getMessage());
            return false;
        }
    }

    public final boolean showStartNotification() {
        CharSequence text = getText(R.string.service_started);
        int notificationId = 1;
        try {
            // Only picks the content intent's request code: elapsed milliseconds since a fixed
            // constant, narrowed to int, which keeps the low 32 bits, so it wraps and may be
            // negative; a difference of 4294967297 becomes 1.
            notificationId = (int) (Calendar.getInstance().getTimeInMillis() - 1370331206036L);
        } catch (Exception e) {
        }
        NotificationManagerCompat notificationChannelManager = NotificationManagerCompat.from(MySportsApplication.getAppInstance());
        NotificationChannel notificationChannel = new NotificationChannel("10", getResources().getString(R.string.channel_notification_push_low_sport), NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription("通知");
        notificationChannel.enableLights(true);
        notificationChannelManager.createNotificationChannel(notificationChannel);
        PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, new Intent(this, NotifyBroadcastActivity.class), pendingIntentFlags);
        Notification notification = new NotificationCompat.Builder(this, "1")
                .setContentTitle(getText(R.string.app_name))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setChannelId("10")
                .setSmallIcon(R.drawable.ic_notify)
                .setWhen(System.currentTimeMillis())
                .build();
        return startForegroundSafely(notification);
    }

    public class SportsStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(APP_NAME)) {
                Bundle extrasBundle = intent.getExtras();
                if (extrasBundle != null) {
                    if (extrasBundle.getString("MM") != null) {
                        handleGcmExtras(context, extrasBundle);
                        return;
                    }
                    // getInt returns 0 when the key is absent, which matches no case, so nothing
                    // is rebuilt.
                    int state = extrasBundle.getInt("sportStates");
                    switch (state) {
                        case 1:
                            // State 1 offers a pause button and state 2 a start button, each
                            // passing its own state into the new notification's broadcast.
                            showSportNotification(TimeService.this, extrasBundle.getString("sportsName"), "暫停", R.drawable.icon_notify_pause, 1);
                            break;
                        case 2:
                            showSportNotification(TimeService.this, extrasBundle.getString("sportsName"), "開始", R.drawable.icon_notify_start, 2);
                            break;
                    }
                }
            }
        }

        public final void handleGcmExtras(Context context, Bundle extrasBundle) {
            // Forwards only when both screens exist and MainActivity is not finishing, resending
            // the same extras under the gcmBroadCastNotify action.
            if (MainScreen.getInstance() != null && MainActivity.getInstance() != null && !MainActivity.getInstance().isFinishing()) {
                if (extrasBundle != null) {
                    Intent intent = new Intent("gcmBroadCastNotify");
                    intent.putExtras(extrasBundle);
                    sendBroadcast(intent);
                }
            } else {
                // Otherwise MainActivity is relaunched, but only while GpsTracker.gpsState is
                // non-zero; at 0 nothing happens.
                if (GpsTracker.gpsState != 0) {
                    Intent intent = new Intent();

                    if (StartActivity.gcmNotifyFlag.equals("Y"))
                        intent.putExtra("gcmToNotify", "Y");
                    if (StartActivity.gcmDialogFlag.equals("Y"))
                        intent.putExtra("gcmToDialog", "Y");


                    // NEW_TASK is needed because startActivity is called from the service, not an
                    // activity; CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead
                    // of stacking another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    intent.setClass(context, MainActivity.class);
                    intent.putExtra("MemberPreferenceQuery", false);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Static entry that forwards to the given instance; the parameter shadows the class name, so
     * inside the method TimeService means the argument.
     */
    public static void showSportNotification(TimeService TimeService, String sportsName, String text,
                                      int drawable, int state) {
        TimeService.buildSportNotification(sportsName, text, drawable, state);
    }
}
