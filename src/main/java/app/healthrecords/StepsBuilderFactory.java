/*
 * Returns a new steps record builder for a start and end instant and a step count held as a long.
 */
package app.healthrecords;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.StepsRecord;

import java.time.Instant;

public abstract class StepsBuilderFactory {
    public static StepsRecord.Builder create(Metadata metadata, Instant startTime, Instant endTime, long steps) {
        return new StepsRecord.Builder(metadata, startTime, endTime, steps);
    }
}
