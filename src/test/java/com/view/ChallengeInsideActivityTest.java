package com.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import api.ChallengeParser;
import app.api.ApiResponse;
import app.api.LoginPresenter;
import app.model.WorkoutRecord;
import app.ui.viewmodel.UserViewModel;
import backend.BackendStandIn;
import com.google.android.material.tabs.TabLayout;
import com.ixvinix.mhealth.R;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A challenge from the challenge list opens on its title and three tabs; the ranking tab lists the server's ranking. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeInsideActivityTest {
    private Map<String, Object> row;

    @BeforeClass
    public static void startServer() {
        System.setProperty("mhealth.server", BackendStandIn.start(0)); // before the Application sets the server addresses
        host.AndroidKeyStoreStandIn.install();
    }

    @After // the server stand-in outlives the test: ending the challenge leaves later challenge lists their own
    public void endChallenge() { if (row != null) row.put("endDatetime", "2000-01-01 00:00:00"); }

    @Test
    public void showsTitleTabsAndTheServersRanking() throws Exception {
        String me = BackendStandIn.register("inside@example.org", "secret1"), other = BackendStandIn.register("bo@example.org", "secret2");
        row = BackendStandIn.put("challenge", "name", "Ten K", "appGroupName", "一般挑戰", "privacy", "PUBLIC",
                "description", "run ten k", "prize", "a medal", "memberGuid", me, "startDatetime", "2026-01-01 00:00:00",
                "endDatetime", "2099-12-31 00:00:00", "sports", List.of(Map.of("sportId", 1)), "challengeType", Map.of("description", "distance", "type", "1", "refValue", 10));
        BackendStandIn.put("participant", "challengeGuid", row.get("guid"), "memberGuid", other);

        Robolectric.buildActivity(StartActivity.class).setup(); // the app starts here and goes on to sign-in
        Intent toSignIn = null;
        for (int i = 0; i < 100 && toSignIn == null; i++, idle()) toSignIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginNewActivity signInScreen = Robolectric.buildActivity(LoginNewActivity.class, toSignIn).setup().get();
        LoginNewActivity.loginMode = 0; // as the sign-in screen sets them for an e-mail sign-in
        LoginNewActivity.pendingLoginMode = 0;
        LoginPresenter signIn = new LoginPresenter(signInScreen);
        signIn.loginWithCredentials("inside@example.org", "secret1");
        if (signIn.loginService.workerThread != null) signIn.loginService.workerThread.join(10000);
        idle(); // the session is stored on the main thread

        // The challenge as ChallengeFragment loads and parses the list and ChallengeMyAdapter opens it.
        ApiResponse list = (ApiResponse) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new UserViewModel().loadCurrentUser(c));
        WorkoutRecord challenge = null;
        for (Object o : new ChallengeParser().parseChallenges(list.getDataArray())) if (row.get("guid").equals(((WorkoutRecord) o).location)) challenge = (WorkoutRecord) o;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallengeInsideActivity.class)
                .putExtra("MyALL", challenge.deleted ? 1 : 0).putExtra("ChallengeWrapper", challenge);
        ChallengeInsideActivity screen = Robolectric.buildActivity(ChallengeInsideActivity.class, intent).setup().get();

        assertEquals("Ten K", ((TextView) screen.findViewById(R.id.textView_title)).getText().toString());
        TabLayout tabs = screen.findViewById(R.id.tabs_challenge_inside);
        assertEquals(3, tabs.getTabCount());
        assertEquals(screen.getString(R.string.challenge_sort), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        RecyclerView ranking = screen.findViewById(R.id.rvChallengeInsideSort);
        for (int i = 0; i < 100 && ranking.getAdapter().getItemCount() == 0; i++) idle();
        assertEquals(1, ranking.getAdapter().getItemCount()); // the one participant
        RecyclerView.ViewHolder shown = ranking.getAdapter().createViewHolder(ranking, ranking.getAdapter().getItemViewType(0));
        ranking.getAdapter().onBindViewHolder(shown, 0);
        assertEquals("bo", ((TextView) shown.itemView.findViewById(R.id.TextView03)).getText().toString()); // the row shows the participant's name
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the replies come on other threads
        Thread.sleep(50);
    }
}
