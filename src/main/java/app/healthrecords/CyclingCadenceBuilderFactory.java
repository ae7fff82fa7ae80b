/*
 * Builds a cycling pedaling cadence record builder from metadata, a start and end instant and a
 * raw sample list, all forwarded unchanged to the platform constructor.
 */
package app.healthrecords;

import android.health.connect.datatypes.CyclingPedalingCadenceRecord;
import android.health.connect.datatypes.Metadata;

import java.time.Instant;
import java.util.List;

public abstract class CyclingCadenceBuilderFactory {
    public static CyclingPedalingCadenceRecord.Builder create(Metadata metadata, Instant startTime, Instant endTime, List samples) {
        return new CyclingPedalingCadenceRecord.Builder(metadata, startTime, endTime, samples);
    }
}
