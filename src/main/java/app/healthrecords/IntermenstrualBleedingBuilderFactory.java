/*
 * Starts an intermenstrual bleeding record builder from metadata and a single instant, the only
 * two arguments its constructor takes here.
 */
package app.healthrecords;

import android.health.connect.datatypes.IntermenstrualBleedingRecord;
import android.health.connect.datatypes.Metadata;

import java.time.Instant;

public abstract class IntermenstrualBleedingBuilderFactory {
    public static IntermenstrualBleedingRecord.Builder create(Metadata metadata, Instant time) {
        return new IntermenstrualBleedingRecord.Builder(metadata, time);
    }
}
