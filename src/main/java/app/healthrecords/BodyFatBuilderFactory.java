/*
 * Wraps the body-fat record builder constructor: create passes metadata, one instant and a
 * percentage straight through, returning a new builder on each call.
 */
package app.healthrecords;

import android.health.connect.datatypes.BodyFatRecord;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.units.Percentage;

import java.time.Instant;

public abstract class BodyFatBuilderFactory {
    public static BodyFatRecord.Builder create(Metadata metadata, Instant time, Percentage percentage) {
        return new BodyFatRecord.Builder(metadata, time, percentage);
    }
}
