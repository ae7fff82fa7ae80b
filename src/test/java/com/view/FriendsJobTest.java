package com.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import api.FriendSync;
import app.api.ApiResponse;
import app.api.LoginPresenter;
import app.model.FriendshipWrapper;
import app.ui.viewmodel.PhotoViewModel;
import backend.BackendStandIn;
import com.ixvinix.mhealth.R;
import java.time.Duration;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member found on the friend search screen gets a friend request; the sender's friend query then lists them as W. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {
    @BeforeClass
    public static void startServer() {
        System.setProperty("mhealth.server", BackendStandIn.start(0)); // before the Application sets the server addresses
        host.AndroidKeyStoreStandIn.install();
    }

    @Test
    public void friendRequestFromSearchShowsAsWaiting() throws Exception {
        String me = BackendStandIn.register("asker@example.org", "secret1"), other = BackendStandIn.register("zorba@example.org", "secret2");
        Robolectric.buildActivity(StartActivity.class).setup(); // the app starts here and goes on to sign-in
        Intent toSignIn = null;
        for (int i = 0; i < 100 && toSignIn == null; i++, idle()) toSignIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginNewActivity signInScreen = Robolectric.buildActivity(LoginNewActivity.class, toSignIn).setup().get();
        LoginNewActivity.loginMode = 0; // as the sign-in screen sets them for an e-mail sign-in
        LoginNewActivity.pendingLoginMode = 0;
        LoginPresenter signIn = new LoginPresenter(signInScreen);
        signIn.loginWithCredentials("asker@example.org", "secret1");
        if (signIn.loginService.workerThread != null) signIn.loginService.workerThread.join(10000);
        idle(); // the session is stored on the main thread

        FriendsSearchActivity search = Robolectric.buildActivity(FriendsSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsSearchActivity.class).putExtra("AddressBook", 3)).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("zorba");
        search.findViewById(R.id.imgSearch).performClick();
        RecyclerView list = search.findViewById(R.id.rvFriendsSearch);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) idle();
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.button_friendship).performClick(); // "N": toggleFriendship sends friends!add
        for (int i = 0; i < 20; i++) idle();

        // The sender's waiting list as the app queries (friends!query) and parses it.
        ApiResponse waiting = (ApiResponse) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new PhotoViewModel().updatePhotoTime(me, "W", 0, c));
        List<FriendshipWrapper> sent = new FriendSync().parseFriendList(waiting.getDataArray(), me, false);
        assertEquals(1, sent.size());
        assertEquals(other.substring(0, 22), sent.get(0).friendId);
        assertEquals("W", sent.get(0).friendship);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the replies come on other threads
        Thread.sleep(50);
    }
}
