/*
 * Merges two sets of per-sport totals, the previous period under "last" and the current one under
 * "this", into one TimeRecord per sport id. loadRecords clears both collections, fills them from
 * last, then updates or adds from this. sportIds keeps first-seen order and sportsById holds the
 * records. Entries with no sport are gathered under id 999. Each period writes a different group
 * of TimeRecord fields, so one record carries both.
 */
package api;

import app.model2.TimeRecord;
import app.util2.AppUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SportRecordSet {
    public List sportIds = new ArrayList();
    public Map sportsById = new HashMap();


    /**
     * Returns the live list, not a copy, so the next loadRecords clears what the caller holds.
     */
    public final List getSportIds() {
        return this.sportIds;
    }


    public final Map getSportsById() {
        return this.sportsById;
    }




    public final void loadRecords(JSONObject data) {
        try {

            // Clearing happens before parsing, so if a key is missing the collections stay partly
            // filled when the exception escapes.
            this.sportsById.clear();
            this.sportIds.clear();


            JSONArray json = (new JSONArray(data.getString("last")));


            int lastCount = json.length();
            int i = 0;

            while (i < lastCount) {
                JSONObject des = json.getJSONObject(i);
                // isNull ^ true is simply the negation of isNull.
                if ((des.isNull("sport") ^ true)) {
                    TimeRecord record = new TimeRecord();
                    JSONObject sport = des.getJSONObject("sport");
                    record.id = sport.getInt("sportId");

                    // For the previous period, distance, time, count and calorie go into calories,
                    // endTime, maxHeartRate and laps; time is formatted by
                    // AppUtils.formatDuration.
                    record.calories = des.getInt("distance");
                    record.endTime = AppUtils.formatDuration(des.getLong("time"));
                    record.maxHeartRate = des.getInt("count");
                    record.laps = des.getInt("calorie");

                    // A repeated sport id is listed once in sportIds, while the map keeps only
                    // the latest record.
                    if (!this.sportsById.containsKey(record.id)) this.sportIds.add(record.id);
                    this.sportsById.put(record.id, record);
                } else {
                    TimeRecord record = new TimeRecord();
                    // Entries without a sport all share id 999, and a later one replaces the
                    // earlier record.
                    record.id = 999;
                    record.calories = des.getInt("distance");
                    record.endTime = AppUtils.formatDuration(des.getLong("time"));
                    record.maxHeartRate = des.getInt("count");
                    record.laps = des.getInt("calorie");

                    if (!this.sportsById.containsKey(record.id)) this.sportIds.add(record.id);
                    this.sportsById.put(record.id, record);
                }

                ++i;
            }

            json =(new JSONArray(data.getString("this")));


            int k = json.length();
            int idirect;
            int item;

            for (idirect = 0; idirect < k; ++idirect) {
                JSONObject d = json.getJSONObject(idirect);
                if ((d.isNull("sport") ^ true)) {
                    item = d.getJSONObject("sport").getInt("sportId");
                    TimeRecord itemx;
                    // A sport already seen in last is updated in place. It keeps its
                    // previous-period fields and gains distance, time, count and calorie as steps,
                    // startTime, durationSec and avgHeartRate.
                    if (this.sportsById.containsKey(item)) {
                        itemx = (TimeRecord)this.sportsById.get(item);
                        itemx.id = item;
                        itemx.steps = d.getInt("distance");
                        itemx.startTime = AppUtils.formatDuration(d.getLong("time"));
                        itemx.durationSec = (d.getInt("count"));
                        itemx.avgHeartRate = d.getInt("calorie");
                    } else {
                        // A sport found only in this gets a new record, appended after all ids
                        // from last, with its previous-period fields left at TimeRecord defaults.
                        itemx = new TimeRecord();
                        itemx.id = item;
                        itemx.steps = d.getInt("distance");
                        itemx.startTime = AppUtils.formatDuration(d.getLong("time"));
                        itemx.durationSec = d.getInt("count");
                        itemx.avgHeartRate = d.getInt("calorie");

                        this.sportIds.add(itemx.id);
                        this.sportsById.put(itemx.id, itemx);
                    }
                } else {
                    // Current-period entries without a sport merge into the shared 999 record, so
                    // several such entries leave only the last one's values.
                    TimeRecord item1 = (TimeRecord)this.sportsById.get(999);
                    if (item1 == null) {
                        // No record without a sport came with "last", so create one here.
                        item1 = new TimeRecord();
                        item1.id = 999;
                        this.sportIds.add(item1.id);
                        this.sportsById.put(item1.id, item1);
                    }
                    item =  d.getInt("distance");
                    item1.steps = item;
                    item1.startTime = AppUtils.formatDuration(d.getLong("time"));
                    item1.durationSec = d.getInt("count");
                    item1.avgHeartRate = d.getInt("calorie");
                }
            }

        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
