/*
 * Receives Firebase Cloud Messaging events. New registration tokens are stored through
 * PrefsHelper, and each incoming message's data payload is turned into a system notification by
 * showNotification. showNotification reads the user's ring and vibrate choices from the
 * "Notification" preferences to pick a channel and default effects. It then builds a tap action
 * from the payload's "type" field and posts the notification under a time-derived id. Type "T"
 * messages also write their title and content into the "gcmDialog" preferences before the
 * notification is posted.
 */
package com.model.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixvinix.mhealth.R;
import com.view.StartActivity;

import app.util2.PrefsHelper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Calendar;
import java.util.Map;
import java.util.Objects;

public class FCMIntentService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);



        // Only the data payload is used and the notification fields of the RemoteMessage are
        // ignored, so title, message, type and the other keys have to arrive in data.
        Map<String, String> data = remoteMessage.getData();

        Objects.toString(data);
        showNotification(data);


    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // PrefsHelper is initialised with the "mySports" file before the write, so the token is
        // stored in that file under the key "gcm".
        PrefsHelper.initPrefs(getApplicationContext(), "mySports");
        PrefsHelper.putString("gcm", token);
    }


    /***
     * 產生通知
     * @param body 接收到的訊息
     */
    public final void showNotification(Map body) {
        try {
            NotificationManagerCompat notificationChannelManager = NotificationManagerCompat.from(FCMIntentService.this);
            Resources resources = FCMIntentService.this.getResources();

            // 聲音 or 震動
            SharedPreferences preferences = this.getSharedPreferences("Notification", MODE_PRIVATE);
            boolean isRing = preferences.getBoolean("NOTIFY_RING", true);
            boolean isShook = preferences.getBoolean("NOTIFY_SHOOK", true);

            int notifyOption;
            String importantLevel = "1";    // 2:有聲音 & 震動, 3:聲音, 1:其他
            // 通知的預設效果: -1 全部, 5 聲音 + 燈號, 6 震動 + 燈號, 4 燈號
            String channelName = resources.getString(R.string.channel_notification_push_low);
            int channelLevel = NotificationManager.IMPORTANCE_LOW;
            // Both preference flags default to true, so a user who never changed them gets the
            // first branch, with high importance and all default effects.
            if (isRing && isShook) {
                notifyOption = -1;
                importantLevel = "2";
                channelName = resources.getString(R.string.channel_notification_push_sound_and_vibrator);
                channelLevel = NotificationManager.IMPORTANCE_HIGH;
            } else if (isRing && !isShook) {
                notifyOption = 5;
                importantLevel = "3";
                channelName = resources.getString(R.string.channel_notification_push_sound);
                channelLevel = NotificationManager.IMPORTANCE_DEFAULT;
            } else if (!isRing && isShook)
                notifyOption = 6;
            else
                notifyOption = 4;

            // The channel id, name and importance come from the branch above. The same id is
            // passed to the builder below, so the notification is posted on this channel.
            NotificationChannel defaultNotificationChannel = new NotificationChannel(importantLevel, channelName, channelLevel);
            defaultNotificationChannel.setDescription("通知");
            defaultNotificationChannel.enableLights(true);
            if (!isShook) {
                defaultNotificationChannel.enableVibration(false);
            } else {
                // When vibration is enabled, the device also vibrates once for 200 ms here, on top
                // of whatever the channel does.
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(200);
                }
                defaultNotificationChannel.enableVibration(true);
            }
            notificationChannelManager.createNotificationChannel(defaultNotificationChannel);

            // 讀取通知內容
            String title = (String) body.get("title");
            String message = (String) body.get("message");

            // A missing or unknown type leaves intent null, and the notification is then posted
            // without a tap action.
            Intent intent = null;
            String type = (String) body.get("type");
            if (type != null && type.equals("W")) {
                String url = (String) body.get("url");
                // Only http or https links get a VIEW intent; any other or missing url leaves
                // intent null.
                if (url != null && !url.equals("") && (url.startsWith("https://") || url.startsWith("http://"))) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
            } else if (type != null && type.equals("T")) {
                ////這是json通知欄位：type:T
                String msg = (String) body.get("content");

                //inner notify dialog block
                SharedPreferences sharedPref = getSharedPreferences("gcmDialog", Context.MODE_PRIVATE);
                android.content.SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("gcmDialogTitle", title);
                editor.putString("gcmDialogContent", msg);
                // commit writes synchronously, so the dialog title and content are stored before
                // the notification exists.
                editor.commit();

                intent = new Intent(FCMIntentService.this, StartActivity.class);
                // CLEAR_TOP together with SINGLE_TOP delivers the intent to an existing
                // StartActivity instead of stacking a new copy; the two extras say which path to
                // take.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle b = new Bundle();
                b.putString("gcmToNotify", "N");
                b.putString("gcmToDialog", "Y");
                intent.putExtras(b);
            } else if (type != null && type.equals("N")) {
                ////這是json通知欄位：type:N
                intent = new Intent(FCMIntentService.this, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                Bundle b = new Bundle();
                b.putString("gcmToDialog", "N");
                b.putString("gcmToNotify", "Y");
                intent.putExtras(b);
            }

            int notifyId = 1;
            try {
                // The current time minus a fixed constant, narrowed to int, gives an id that
                // changes every millisecond, so a new notification does not replace an earlier
                // one. The id also serves as the PendingIntent request code, which keeps each tap
                // intent distinct.
                notifyId = (int) (Calendar.getInstance().getTimeInMillis() - 1370331206036L);
            } catch (Exception ex) {
            }

            // run on Android S+ device
            PendingIntent contentIntent = null;
            // From Android S on, a PendingIntent must declare its mutability, which FLAG_IMMUTABLE
            // does here.
            if (intent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent = PendingIntent.getActivity(this, notifyId, intent, PendingIntent.FLAG_IMMUTABLE);
            } else if (intent != null) {
                contentIntent = PendingIntent.getActivity(this, notifyId, intent, PendingIntent.FLAG_IMMUTABLE);

            }

            Notification notification1 = new NotificationCompat.Builder(this, importantLevel)
                    .setSmallIcon(R.drawable.ic_notify)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setDefaults(notifyOption)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(contentIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .build();

            // Assigning flags replaces whatever the builder set, leaving only auto-cancel and
            // show-lights.
            notification1.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            // When the user has turned off notifications for the app, nothing is posted, though
            // the channel has already been created and any vibration has already run.
            if (notificationChannelManager.areNotificationsEnabled()) {
                notificationChannelManager.notify(notifyId, notification1);
            }
        } catch (ArithmeticException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
