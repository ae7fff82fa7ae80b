/*
 * Returns a new weight record builder from metadata, a single instant and a mass, forwarding each
 * argument unchanged to the platform constructor.
 */
package app.healthrecords;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.WeightRecord;
import android.health.connect.datatypes.units.Mass;

import java.time.Instant;

public abstract class WeightBuilderFactory {
    public static WeightRecord.Builder create(Metadata metadata, Instant time, Mass mass) {
        return new WeightRecord.Builder(metadata, time, mass);
    }
}
