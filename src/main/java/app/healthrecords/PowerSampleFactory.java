/*
 * Creates one power sample that pairs a power value with its instant; the value comes before the
 * time.
 */
package app.healthrecords;

import android.health.connect.datatypes.PowerRecord;
import android.health.connect.datatypes.units.Power;

import java.time.Instant;

public abstract class PowerSampleFactory {
    public static PowerRecord.PowerRecordSample create(Power power, Instant time) {
        return new PowerRecord.PowerRecordSample(power, time);
    }
}
