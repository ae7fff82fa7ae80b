/*
 * Drives the plan flow end to end against the test server: a signed-in member opens the plan list
 * from the record tab and creates a plan through the name, target-type and target-value dialogs.
 * Each step is then checked three ways: on the server through StandInCalls, in SportsDatabase, and
 * on screen. The list, detail and edit activities are each built from the intent that a click
 * before it started, taken in turn through SignIn.next, so every click has to come before the
 * build that follows it. The plan id read back from the server ties together the database checks,
 * the edit and the reset.
 */
package com.view;

import static com.view.StandInCalls.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.model2.RaceInfo;
import backend.BackendStandIn;
import com.SignIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixvinix.mhealth.R;
import com.mineren.dao.SportsDatabase;
import com.model.custom.wheel.Custom_pickT;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A plan made on the plan screens (its name and target dialogs) is stored, listed, shown, edited and reset. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (no class is in that package): the app's statics start as in a new process, so the
// plan list holds no rows that earlier test classes put in the shared database.
@Config(instrumentedPackages = "com.view.planjob")
public class PlanJobTest {
    /**
     * Runs once for the class, so the server is running before any activity is built.
     */
    @BeforeClass
    public static void server() {
        SignIn.server();
    }

    /**
     * One long test, because the plan list `plans` has to stay open through the create to take its
     * result, and the detail screen `detail` through the edit and the reset.
     */
    @Test
    public void aPlanIsCreatedListedShownEditedAndReset() throws Exception {
        // The returned member key is what getPlan takes, together with the plan id, at each
        // database check below.
        String me = BackendStandIn.register("planner@example.org", "secret1");
        // The single target option offered for sport 3; the target dialog below must list its
        // name.
        BackendStandIn.put("planOption", "sportId", 3, "option", List.of(Map.of("planTypeId", 3, "planTypeName", "路跑里程"))); // the operator's target
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("planner@example.org", "secret1")).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_record);
        // The record tab's fragment is reached through its static holder, which only works after
        // the tab has been selected on the line above.
        WorkoutHistoryFragment.Statics.getInstance().getBinding().actionBar.planButton.performClick();
        PlanActivity plans = Robolectric.buildActivity(PlanActivity.class, SignIn.next()).setup().get();
        // The plan options come back asynchronously, and the target dialog is checked for them
        // further down, so this wait has to come before that dialog opens.
        until(() -> plans.getSharedPreferences("PLAN", 0).contains("planOption")); // the server's plan options, kept

        plans.findViewById(R.id.btn_titlebar_right).performClick(); // a new plan
        Intent create = SignIn.next();
        PlanEditActivity edit = Robolectric.buildActivity(PlanEditActivity.class, create).setup().get();
        name(edit, "晨跑計畫");
        edit.findViewById(R.id.layout_plan_target).performClick(); // the target types offered: the operator's
        assertTrue(((Custom_pickT) ShadowDialog.getLatestDialog().findViewById(R.id.custompick5)).labels.contains("路跑里程"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok_dailog).performClick();
        edit.findViewById(R.id.layout_plan_finish).performClick(); // the target wheels: 10 km as offered
        Dialog wheels = ShadowDialog.getLatestDialog();
        View shown = wheels.getWindow().getDecorView(); // drawn on the screen, the wheels settle on their values
        // Exact 480 by 800 specs give the dialog's window a fixed size, so the measure and layout
        // hand the wheels nonzero sizes before they are drawn.
        shown.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        shown.layout(0, 0, 480, 800);
        shown.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        wheels.findViewById(R.id.button_ok_dailog).performClick();
        // The field shows kilometres, and the server later holds the target in metres: 10 km ×
        // 1000 gives the 10000 checked below.
        assertEquals("10", ((TextView) edit.findViewById(R.id.textView_plan_todo)).getText().toString());
        edit.findViewById(R.id.layout_plan_finish).performClick(); // all wheels at 0: refused, the 10 km stays
        for (int id : new int[] {R.id.custompick1, R.id.custompick2, R.id.custompick3, R.id.custompick4, R.id.custompick5}) {
            ((Custom_pickT) wheels.findViewById(id)).setSelected("0");
        }
        // The OK with all five wheels at 0 is refused, and the later 10000 on the server confirms
        // that the 10 km survived it; cancel then closes the dialog.
        wheels.findViewById(R.id.button_ok_dailog).performClick();
        wheels.findViewById(R.id.button_cancel_dailog).performClick();
        edit.findViewById(R.id.button_ok).performClick();
        // The result code is read only once the screen is finishing, which is polled through
        // until.
        until(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // A separate login gives a token for querying the member's plan history directly on the
        // server.
        String tk = StandInCalls.login("planner@example.org", "secret1");
        JSONArray held = StandInCalls.call("newPlan/queryHistory.action", tk).getJSONArray("data");
        // Exactly one plan is held, so the create added one plan.
        assertEquals(1, held.length());
        assertEquals("晨跑計畫", held.getJSONObject(0).getString("planName"));
        assertEquals("10000", held.getJSONObject(0).getString("targetValue"));
        String planId = held.getJSONObject(0).getString("planId");
        RaceInfo stored = SportsDatabase.getInstance(RuntimeEnvironment.getApplication()).getDao2().getPlan(me, planId);
        // The stored RaceInfo returns the plan's name from getEndTime.
        assertEquals("晨跑計畫", stored.getEndTime());

        // Hands the plan list the RESULT_OK for the create intent it started, the way a real
        // return would, so the list is expected to show the new plan as row 0.
        shadowOf(plans).receiveResult(create, Activity.RESULT_OK, null);
        RecyclerView list = plans.findViewById(R.id.rvPlan);
        // The RecyclerView is never laid out in this test, so row 0 is created and bound through
        // its adapter directly.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().onBindViewHolder(row, 0);
        assertEquals("晨跑計畫", ((TextView) row.itemView.findViewById(R.id.titleTextView)).getText().toString());
        row.itemView.findViewById(R.id.LinearLayoutContent).performClick();
        Intent showIntent = SignIn.next();
        PlanDetailActivity detail = Robolectric.buildActivity(PlanDetailActivity.class, showIntent).setup().get();
        assertEquals("晨跑計畫", ((TextView) detail.findViewById(R.id.titleTextView)).getText().toString());

        detail.findViewById(R.id.editBtn).performClick();
        PlanEditActivity change = Robolectric.buildActivity(PlanEditActivity.class, SignIn.next()).setup().get();
        name(change, "夜跑計畫");
        change.findViewById(R.id.button_ok).performClick();
        until(change::isFinishing);
        assertEquals("夜跑計畫", SportsDatabase.getInstance(RuntimeEnvironment.getApplication()).getDao2().getPlan(me, planId).getEndTime());
        held = StandInCalls.call("newPlan/queryHistory.action", tk).getJSONArray("data");
        // Still one plan after the save, so editing updated the existing plan instead of adding a
        // second one.
        assertEquals(1, held.length());
        assertEquals("夜跑計畫", held.getJSONObject(0).getString("planName"));

        detail.findViewById(R.id.deleteBtn).performClick(); // reset: confirmed, the plan goes from both
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(detail::isFinishing);
        // The reset clears both sides: getPlan returns null here, and the server's history comes
        // back empty.
        assertNull(SportsDatabase.getInstance(RuntimeEnvironment.getApplication()).getDao2().getPlan(me, planId));
        assertEquals(0, StandInCalls.call("newPlan/queryHistory.action", tk).getJSONArray("data").length());
    }

    /** Opens the name row's dialog, types the name and confirms it. */
    private static void name(PlanEditActivity screen, String name) {
        screen.findViewById(R.id.layout_plan_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_nickname)).setText(name);
        dialog.findViewById(R.id.button_ok_dailog).performClick();
        // Fails right away if the dialog drops the typed name, before any save can hide the loss.
        assertEquals(name, ((TextView) screen.findViewById(R.id.textView_plan_name)).getText().toString());
    }
}
