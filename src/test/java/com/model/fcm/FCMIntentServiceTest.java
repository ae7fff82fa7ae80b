package com.model.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.view.StartActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message delivered to the messaging service becomes a notification that opens the notify list. */
@RunWith(RobolectricTestRunner.class)
public class FCMIntentServiceTest {

    @Test
    public void notifyMessageShowsNotificationThatOpensNotifyList() {
        Context context = RuntimeEnvironment.getApplication();
        Intent push = new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("from", "sender")
                .putExtra("type", "N")
                .putExtra("title", "New comment")
                .putExtra("message", "A friend commented on your run");
        Robolectric.buildService(FCMIntentService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New comment", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A friend commented on your run", notification.extras.getString(Notification.EXTRA_TEXT));
        // Sound and vibration are on by default, so the message goes to channel "2".
        assertEquals("2", notification.getChannelId());

        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Y", opened.getStringExtra("gcmToNotify"));
        assertEquals("N", opened.getStringExtra("gcmToDialog"));
    }
}
