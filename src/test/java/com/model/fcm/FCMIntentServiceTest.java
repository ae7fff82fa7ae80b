/*
 * Feeds push messages to FCMIntentService under Robolectric and follows what they lead to, with
 * the server started once for the class. push builds the service with a message intent and returns
 * the notification it newly posted. tap follows that notification's pending intent through
 * StartActivity into MainActivity and returns the first activity intent the main screen starts.
 * shows looks through the dialogs for a text. Effects on the server are checked over its HTTP API
 * with query, or by reading BackendStandIn's tables reflectively with held. The tap tests sign in
 * with SignIn.toMain first, because tap asserts that the launcher hands on to MainActivity.
 */
package com.model.fcm;

import static com.view.FeedsJobTest.idle;
import static com.view.FeedsJobTest.login;
import static com.view.FeedsJobTest.post;
import static com.view.FeedsJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import backend.BackendStandIn;
import com.SignIn;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.view.MainActivity;
import com.view.NotifyActivity;
import com.view.StartActivity;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Push: the device's token reaches the server at sign-in; a tapped push opens the notification list or shows its message. */
@RunWith(RobolectricTestRunner.class)
public class FCMIntentServiceTest {
    /**
     * Runs once for the class, so registered members persist across tests and each test registers
     * its own addresses.
     */
    @BeforeClass
    public static void startServer() {
        SignIn.server();
    }

    @Test
    public void tokenReachesTheServerAtSignIn() throws Exception {
        String guid = BackendStandIn.register("pushed@fcm.example.org", "secret1");
        // The token arrives before sign-in. The test passes only when the pushToken table holds it
        // beside the member's guid, which happens after the sign-in on the next line.
        push(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "device-token-1"));
        SignIn.toMain("pushed@fcm.example.org", "secret1");
        // held returns the table's string form, so the match is on the text of its entry and
        // depends on the order memberGuid then token.
        waitFor(() -> held("pushToken").contains("memberGuid=" + guid + ", token=device-token-1"));
    }

    @Test
    public void tappedNotifyPushOpensTheNotificationListWhichMarksThemRead() throws Exception {
        String me = BackendStandIn.register("noted@fcm.example.org", "secret1"), friend = BackendStandIn.register("noter@fcm.example.org", "secret1");
        String friendTk = login("noter@fcm.example.org");
        post("friends!add", "tk", friendTk, "memberGuid", me); // two invitations, some time apart
        Thread.sleep(1100);
        post("friends!delete", "tk", friendTk, "memberGuid", me);
        post("friends!add", "tk", friendTk, "memberGuid", me);
        SignIn.toMain("noted@fcm.example.org", "secret1");

        // A push of type "N" is the kind whose tap must lead to NotifyActivity.
        Notification shown = push(new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("type", "N")
                .putExtra("title", "新通知").putExtra("message", "noter 邀請你成為朋友"));
        assertEquals("新通知", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent toList = tap(shown);
        assertEquals(NotifyActivity.class.getName(), toList.getComponent().getClassName());
        // Building NotifyActivity is what must mark the notifications read. The wait then
        // re-queries the server until some are read and none are unread.
        Robolectric.buildActivity(NotifyActivity.class, toList).setup();
        String myTk = login("noted@fcm.example.org");
        waitFor(() -> query(myTk).contains("\"isRead\":\"Y\"") && !query(myTk).contains("\"isRead\":\"N\""));
    }

    @Test
    public void tappedDialogPushShowsItsMessage() throws Exception {
        BackendStandIn.register("told@fcm.example.org", "secret1");
        SignIn.toMain("told@fcm.example.org", "secret1");
        // For type "T" it is the content extra, not the message, that the dialog must show.
        Notification shown = push(new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("type", "T")
                .putExtra("title", "公告").putExtra("message", "請看公告").putExtra("content", "週日系統維護"));
        tap(shown);
        assertTrue(shows("週日系統維護"));
    }

    @Test
    public void withTheAppOpenTappedPushesOpenTheListAndShowTheMessage() throws Exception {
        BackendStandIn.register("open@fcm.example.org", "secret1");
        Robolectric.buildActivity(MainActivity.class, SignIn.toMain("open@fcm.example.org", "secret1")).setup();
        // Five idle rounds let the main screen finish its own start-up before the queue of started
        // activities is drained.
        for (int i = 0; i < 5; i++) idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // what the main screen opened by itself
        Intent toList = tap(push(new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("type", "N")
                .putExtra("title", "新通知").putExtra("message", "有人按讚")));
        assertEquals(NotifyActivity.class.getName(), toList.getComponent().getClassName());
        tap(push(new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("type", "T")
                .putExtra("title", "公告").putExtra("message", "請看公告").putExtra("content", "週日系統維護")));
        assertTrue(shows("週日系統維護"));
    }

    /** Delivers a message to the messaging service as the push service does; returns the notification it shows, if any. */
    private static Notification push(Intent message) {
        // The snapshot taken before the service runs lets the loop below tell the new notification
        // apart. null comes back when the service posts nothing.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> before = shadowOf(manager).getAllNotifications();
        // create then one start command with id 1, which is how the service receives the message
        // intent.
        Robolectric.buildService(FCMIntentService.class, message).create().startCommand(0, 1);
        for (Notification shown : shadowOf(manager).getAllNotifications()) if (!before.contains(shown)) return shown; // the tray keeps no order
        return null;
    }

    /** Taps the notification: the launcher opens on its intent and goes on to the main screen; returns what that opens next. */
    private static Intent tap(Notification shown) throws InterruptedException {
        // getSavedIntent gives the intent wrapped by the notification's PendingIntent; it must
        // target the launcher.
        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
        // Only create runs first, so a launcher that finishes itself in onCreate can be detected
        // before the later lifecycle steps.
        ActivityController<StartActivity> launcher = Robolectric.buildActivity(StartActivity.class, opened).create();
        if (!launcher.get().isFinishing()) launcher.start().postCreate(null).resume().visible(); // one that finishes in onCreate goes no further, as on a device
        // Whatever the launcher started next must be MainActivity; that screen is then built with
        // the same intent.
        Intent toMain = SignIn.next();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        Intent next = null;
        // Up to 20 idle rounds. Each round drains every started intent, skips those without a
        // component, and keeps only the first with one, so the queue is empty for the next tap.
        for (int i = 0; i < 20 && next == null; i++) { // the first screen the main screen opens (the Bluetooth request names none)
            idle();
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (next == null && started.getComponent() != null) next = started;
        }
        // null if nothing with a component started within the 20 rounds.
        return next;
    }

    /** Whether a dialog showing now says the text (the main screen's progress dialogs may come and go after it). */
    private static boolean shows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs without the platform's message view give null and are skipped.
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && text.equals(message.getText().toString())) return true;
        }
        return false;
    }

    /**
     * Turns checked exceptions into AssertionError, so the call can sit inside the lambda given to
     * waitFor.
     */
    private static String query(String tk) {
        try {
            return post("notifies!query", "tk", tk);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What the stand-in holds in one of its tables. */
    private static String held(String table) {
        try {
            // Reads the static field T of BackendStandIn reflectively, since it is not reachable
            // otherwise.
            Field t = BackendStandIn.class.getDeclaredField("T");
            t.setAccessible(true);
            // Reads the map while holding that object's monitor. A table not present gives the
            // string "null" through String.valueOf.
            synchronized (t.get(null)) {
                return String.valueOf(((java.util.Map<?, ?>) t.get(null)).get(table));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
