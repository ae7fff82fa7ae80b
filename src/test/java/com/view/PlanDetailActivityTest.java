package com.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import api.PlanParser;
import app.model2.RaceInfo;
import com.ixvinix.mhealth.R;
import com.mineren.dao.SportsDatabase;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A stored plan opened from the plan list shows its name, dates and progress. */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailActivityTest {

    @Test
    public void showsTheStoredPlansNameAndProgress() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup(); // the app is entered through its launcher
        // Stored as PlanActivity stores the server's plans: parsed, marked ongoing ("0"), written to the database.
        JSONObject plan = new JSONObject().put("planId", "5001").put("planName", "Evening rides").put("sportId", "1")
                .put("planTypeId", "3").put("targetValue", "5000").put("startDatetime", "2026-01-01").put("endDatetime", "2026-01-31")
                .put("afterSeveralDay", "10").put("totalDay", "30").put("actualProgress", "1200");
        ArrayList<RaceInfo> plans = new PlanParser().parsePlans(new JSONObject().put("data", new JSONArray().put(plan).toString()));
        plans.get(0).setNote("0");
        SportsDatabase.getInstance(RuntimeEnvironment.getApplication()).getDao2().insertAll(plans);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanDetailActivity.class);
        intent.putExtra("plan_id", plans.get(0).getStartTime()); // as PlanAdapter opens a row
        PlanDetailActivity screen = Robolectric.buildActivity(PlanDetailActivity.class, intent).setup().get();

        String km = screen.getString(R.string.tv_kilometer);
        assertEquals("Evening rides", text(screen, R.id.titleTextView));
        assertEquals("2026/01/01~2026/01/31", text(screen, R.id.textView_duration));
        assertEquals(screen.getString(R.string.plan_current) + "1.2" + km, text(screen, R.id.textView_current));
        // 10 of 30 days gone: 5000 m / 3 = 1666 m expected, 1200 m done, 466 m behind
        assertEquals(screen.getString(R.string.plan_behind) + "0.4" + km, text(screen, R.id.textView_behind));
    }

    private static String text(PlanDetailActivity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }
}
