/*
 * Puts two days of steps into Health Connect, signs in, and links Health Connect from the sport
 * settings, granting every permission the screen asks for. It then polls the server as the
 * member's other phone until yesterday's count arrives, and checks today's count and a daily-steps
 * workout. Finally it returns to the Personal tab, opens the step screen, and checks the week's
 * list and today's row.
 */
package com.view;

import static com.view.StandInCalls.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import androidx.health.connect.client.HealthConnectClient;
import androidx.health.connect.client.records.StepsRecord;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendStandIn;
import com.SignIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvinix.mhealth.R;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Linking Health Connect in the sport settings sends the daily steps that it holds to the server, and the step screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class StepJobTest {
    @BeforeClass
    public static void server() {
        SignIn.server();
    }

    @Test
    public void stepScreenShowsTheDaysReadFromHealthConnect() throws Exception {
        BackendStandIn.register("walker@example.org", "secret1");
        // Records inserted through this client are what the app can later read as the phone's
        // steps.
        HealthConnectClient health = HealthConnectClient.getOrCreate(RuntimeEnvironment.getApplication()); // what the phone's pedometer recorded
        LocalDate today = LocalDate.now();
        List<StepsRecord> walked = List.of(walk(today, 4321), walk(today.minusDays(1), 1234));
        // runBlocking lets Java call the suspending insertRecords; c is the continuation that the
        // lambda hands on.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> health.insertRecords(walked, c));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("walker@example.org", "secret1")).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_personal);
        main.findViewById(R.id.cl_step).performClick(); // not linked yet: the sport settings open, where Health Connect is linked
        SettingSportActivity settings = Robolectric.buildActivity(SettingSportActivity.class, SignIn.next()).setup().get();
        settings.findViewById(R.id.imagebutton_google_fit).performClick();
        // The permissions the linking button asked for are read back, so exactly those are
        // granted.
        String[] asked = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked); // the member allows them in the system's dialog
        // new int[n] holds only zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission reports as granted.
        settings.onRequestPermissionsResult(shadowOf(settings).getLastRequestedPermission().requestCode, asked, new int[asked.length]); // all granted
        String tk = StandInCalls.login("walker@example.org", "secret1");
        // Dates are sent to the server in this form, such as 2024/05/07.
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // A one-element array lets the lambda keep the last reply, so the assertion below can show
        // it if polling runs out.
        String[] held = new String[1];
        until(() -> "1234".equals(held[0] = steps(tk, day.format(yesterday.getTime()))));
        assertEquals("1234", held[0]);
        assertEquals("4321", steps(tk, day.format(Calendar.getInstance().getTime())));
        // The first workout the server lists has sport id 46, which the code's comment marks as
        // daily steps.
        assertEquals(46, StandInCalls.call("workouts!query", tk).getJSONArray("data").getJSONObject(0).getInt("sportId")); // daily steps

        settings.onBackPressed(); // back to the Personal tab
        main.findViewById(R.id.cl_step).performClick();
        StepActivity steps = Robolectric.buildActivity(StepActivity.class, SignIn.next()).setup().get();
        RecyclerView list = steps.findViewById(R.id.rl_step_list);
        until(() -> list.getAdapter() != null);
        // Seven rows for the week, starting on Sunday.
        assertEquals(7, list.getAdapter().getItemCount()); // the week, from Sunday
        // The holder is created and bound directly, so today's row can be read whether or not it
        // is laid out on screen.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the row index in a list that starts
        // on Sunday; a Wednesday, 4, gives row 3.
        list.getAdapter().onBindViewHolder(row, Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        String shown = ((TextView) row.itemView.findViewById(R.id.tv_step)).getText().toString();
        // startsWith allows text after the count, and the message shows the actual text if the
        // check fails.
        assertTrue(shown, shown.startsWith(steps.getString(R.string.step_count, "4321")));
    }

    private static StepsRecord walk(LocalDate day, long count) {
        // Each record starts at 10:00 local time and lasts 30 minutes; the null arguments are the
        // zone offsets.
        java.time.Instant start = day.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant();
        return new StepsRecord(start, null, start.plusSeconds(1800), null, count);
    }

    /** The member's steps of that day, as the server holds them. */
    private static String steps(String tk, String date) {
        // Any failure comes back as text rather than being thrown, so until() keeps polling and
        // the assertion shows the error.
        try {
            JSONArray days = StandInCalls.call("newStep/queryStepList.action", tk, "date", date, "type", "D").getJSONArray("data");
            return days.getJSONObject(0).getString("stepCount");
        } catch (Exception e) {
            return e.toString();
        }
    }
}
