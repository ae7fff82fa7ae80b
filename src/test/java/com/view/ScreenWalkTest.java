package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import backend.BackendStandIn;
import com.SignIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvinix.mhealth.R;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The walk from the start on a phone of 360 by 740 dp, drawn with native graphics: each control on the
 * way is tapped by a finger at its place, so the walk fails where one is 0 px, off the screen or under
 * another view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @BeforeClass
    public static void startServer() {
        SignIn.server();
        BackendStandIn.register("walker@example.org", "secret1");
    }

    @Test
    public void fromTheStartThroughTheSignInToEachTabAndASettingsDialog() throws Exception {
        LoginNewActivity hub = Robolectric.buildActivity(LoginNewActivity.class, SignIn.launch()).setup().get();
        tap(hub, R.id.button_visitors);
        Intent form = SignIn.page(hub, SignIn.next(), "memberType=mysports");
        Activity signIn = Robolectric.buildActivity(LoginMySportsActivity.class, form).setup().get();
        ((EditText) tap(signIn, R.id.editText_userName)).setText("walker@example.org");
        ((EditText) tap(signIn, R.id.editText_pw)).setText("secret1");
        tap(signIn, R.id.button_login_next);
        Intent main = SignIn.result(hub, form, signIn);

        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        BottomNavigationView nav = screen.findViewById(R.id.nav_view);
        opens(screen, R.id.navigation_start, R.id.ll_choose_sport_type, SportsSettingActivity.class);
        opens(screen, R.id.navigation_explore, R.id.imageButtonRoute, RouteActivity.class);
        opens(screen, R.id.navigation_dynamic, R.id.imageButtonFriend, FriendsActivity.class);
        opens(screen, R.id.navigation_record, R.id.imageButtonPlan, PlanActivity.class);
        opens(screen, R.id.navigation_personal, R.id.ll_goto_score, SportBankScoreActivity.class);
        Intent settings = opens(screen, R.id.navigation_personal, R.id.btn_titlebar_set, SettingActivity.class);
        assertEquals(R.id.navigation_personal, nav.getSelectedItemId());

        // A list row, a row of a long form and an option of its dialog.
        SettingActivity list = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        tap(list.getWindow().getDecorView(), rows.getChildAt(0));
        Intent opened = SignIn.next();
        assertEquals(SettingSportActivity.class.getName(), opened.getComponent().getClassName());
        SettingSportActivity sport = Robolectric.buildActivity(SettingSportActivity.class, opened).setup().get();
        tap(sport, R.id.layout_auto_countdown);
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        tap(options.getWindow().getDecorView(), options.findViewById(R.id.radioButton_15_second));
        assertEquals("15" + sport.getString(R.string.tv_second), ((TextView) sport.findViewById(R.id.tv_second)).getText().toString());
    }

    /** Taps the tab, then the control on it, and checks the screen that the tap opens. */
    private static Intent opens(MainActivity screen, int tab, int control, Class<? extends Activity> next) throws InterruptedException {
        tap(screen, tab);
        assertEquals(tab, ((BottomNavigationView) screen.findViewById(R.id.nav_view)).getSelectedItemId());
        tap(screen, control);
        Intent opened = SignIn.next();
        assertTrue(screen.getResources().getResourceEntryName(control) + " opened nothing", opened != null);
        assertEquals(next.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** The view with the id that is shown, where hidden tabs hold views with the same id. */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger's tap at the middle of the shown control, which must lie whole on the screen. */
    private static View tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView(), view = shown(root, id);
        return tap(root, view == null ? activity.findViewById(id) : view);
    }

    /** A finger's tap at the middle of the view, which must lie whole in its window's root. */
    private static View tap(View root, View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] at = new int[2], origin = new int[2];
        view.getLocationOnScreen(at);
        root.getLocationOnScreen(origin);
        at[0] -= origin[0];
        at[1] -= origin[1];
        String where = (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString()) + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
        assertTrue(where + " is not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(where + " is off the screen", at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(where + " took no focus from the tap", !(view instanceof EditText) || view.isFocused());
        return view;
    }
}
