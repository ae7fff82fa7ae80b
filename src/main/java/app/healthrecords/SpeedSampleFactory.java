/*
 * Creates one speed sample that pairs a velocity with the instant it applies to, value first and
 * then time.
 */
package app.healthrecords;

import android.health.connect.datatypes.SpeedRecord;
import android.health.connect.datatypes.units.Velocity;

import java.time.Instant;

public abstract class SpeedSampleFactory {
    public static SpeedRecord.SpeedRecordSample create(Velocity velocity, Instant time) {
        return new SpeedRecord.SpeedRecordSample(velocity, time);
    }
}
