/*
 * Parses training-plan responses. parsePlans turns a data array into RaceInfo objects filled by
 * fillPlan. parsePlanOptions builds a PageCache of plan-type names grouped by sport, using
 * fillPlanTypes for each sport. The two paths handle errors differently: parsePlans rethrows JSON
 * and date errors unchecked, while parsePlanOptions shows a no-network toast for a missing or
 * failed response and swallows JSON errors.
 */
package api;

import android.widget.Toast;
import app.model2.PageCache;
import app.model2.RaceInfo;
import com.MySportsApplication;
import com.ixvinix.mhealth.R;
import com.view.LoginNewActivity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlanParser {

    public final ArrayList<RaceInfo> parsePlans( JSONObject jsonObject) {
        try {

            ArrayList<RaceInfo> list = new ArrayList<>();
            new RaceInfo();
            // data is read as a string and reparsed, which accepts either an embedded array or a
            // string holding array JSON.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));

            int length = jsonArray.length();

            for (int i = 0; i < length; ++i) {
                RaceInfo info = new RaceInfo();
                // Every plan is tagged with the current user guid in its remark field.
                String userGuid = LoginNewActivity.resolveUserGuid();


                info.setRemark(userGuid);
                list.add(info);
                JSONObject planJson = jsonArray.getJSONObject(i);

                fillPlan(info, planJson);
            }


            return list;
        } catch (JSONException | ParseException e) {
            throw sneakyThrow(e);
        }

    }

    public final PageCache parsePlanOptions(String s) {
            PageCache retVal = null;
            // A null body and a non-RET_OK result code both show the same no-network toast and
            // return null.
            if (s == null) {
                MySportsApplication.Companion app = MySportsApplication.companion;
                Toast.makeText(app.getOrCreate(), app.getOrCreate().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!"RET_OK".equals(jsonObject.getString("resultCode"))) {
                        MySportsApplication.Companion app = MySportsApplication.companion;
                        Toast.makeText(app.getOrCreate(), app.getOrCreate().getString(R.string.err_no_network), Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray jsonarray = new JSONArray(jsonObject.getString("data"));
                        int length = jsonarray.length();

                        retVal = new PageCache();
                        for (int i = 0; i < length; ++i) {
                            // Each element is reparsed from its string form, and so is its option
                            // list.
                            JSONObject jsonplan = new JSONObject(jsonarray.getString(i));
                            JSONArray options = new JSONArray(jsonplan.getString("option"));
                            // getPage is read right after addPage for this sportId, and
                            // fillPlanTypes fills the map it returns.
                            retVal.addPage(jsonplan.getInt("sportId"));
                            Map optionMap = retVal.getPage();

                            this.fillPlanTypes(optionMap, options);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error ends the loop silently, so the result may be null or a
                    // PageCache holding only the sports parsed before the error.
                    e.getMessage();
                }

            }
        return retVal;
    }

    /**
     * Each present key is stored as a string through a RaceInfo setter with a different name, such
     * as planId into setStartTime and planName into setEndTime. Null or missing keys leave the
     * field untouched.
     */
    public final void fillPlan(RaceInfo info, JSONObject data) throws ParseException, JSONException  {
        if (!data.isNull("planId")) {
            info.setStartTime(data.getString("planId"));
        }

        if (!data.isNull("planName")) {
            info.setEndTime(data.getString("planName"));
        }

        if (!data.isNull("sportId")) {
            info.setRaceName(data.getString("sportId"));
        }

        if (!data.isNull("planTypeId")) {
            info.setVenue(data.getString("planTypeId"));
        }

        if (!data.isNull("targetValue")) {
            info.setOrganizer(data.getString("targetValue"));
        }

        if (!data.isNull("startDatetime")) {
            String startTime = data.getString("startDatetime");
            // Parsing uses the device's default time zone, so a yyyy-MM-dd value gives that day's
            // local midnight as epoch milliseconds, stored as a decimal string. Text after the
            // date is ignored, and a non-matching value throws ParseException.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            long stime = format.parse(startTime).getTime();
            info.setDistanceInfo(String.valueOf(stime));
        }

        if (!data.isNull("endDatetime")) {
            String endTime = data.getString("endDatetime");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            long etime = format.parse(endTime).getTime();
            info.setRegion(String.valueOf(etime));
        }

        if (!data.isNull("afterSeveralDay")) {
            info.setLink(data.getString("afterSeveralDay"));
        }

        if (!data.isNull("totalDay")) {
            info.setStatus(data.getString("totalDay"));
        }

        if (!data.isNull("actualProgress")) {
            info.setImageUrl(data.getString("actualProgress"));
        }

    }

    /**
     * Puts planTypeId to planTypeName into map for every entry that carries both keys. Entries
     * missing either key are skipped, and a repeated id keeps the last name.
     */
    public final void fillPlanTypes(Map map, JSONArray data) throws JSONException {

            int len = data.length();
            for (int i = 0; i < len; ++i) {
                JSONObject typeJS = new JSONObject(data.getString(i));

                if (!typeJS.isNull("planTypeName") && !typeJS.isNull("planTypeId")) {
                    Integer planTypeId = Integer.valueOf(typeJS.getInt("planTypeId"));
                    String planTypeName = typeJS.getString("planTypeName");
                    map.put(planTypeId, planTypeName);
                }
            }

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
