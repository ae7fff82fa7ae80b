/*
 * Returns a new distance record builder spanning a start and end instant with a length, forwarding
 * every argument unchanged and adding no checks of its own.
 */
package app.healthrecords;

import android.health.connect.datatypes.DistanceRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.Length;

import java.time.Instant;

public abstract class DistanceBuilderFactory {
    public static DistanceRecord.Builder create(Metadata metadata, Instant startTime, Instant endTime, Length length) {
        return new DistanceRecord.Builder(metadata, startTime, endTime, length);
    }
}
