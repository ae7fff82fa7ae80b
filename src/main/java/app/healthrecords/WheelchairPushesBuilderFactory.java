/*
 * Returns a new wheelchair pushes record builder for a start and end instant and a push count held
 * as a long, all forwarded unchanged.
 */
package app.healthrecords;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.WheelchairPushesRecord;

import java.time.Instant;

public abstract class WheelchairPushesBuilderFactory {
    public static WheelchairPushesRecord.Builder create(Metadata metadata, Instant startTime, Instant endTime, long pushes) {
        return new WheelchairPushesRecord.Builder(metadata, startTime, endTime, pushes);
    }
}
