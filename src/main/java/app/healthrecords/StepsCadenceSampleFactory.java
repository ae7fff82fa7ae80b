/*
 * Creates one steps cadence sample from a rate given as a double and the instant it applies to.
 */
package app.healthrecords;

import android.health.connect.datatypes.StepsCadenceRecord;

import java.time.Instant;

public abstract class StepsCadenceSampleFactory {
    public static StepsCadenceRecord.StepsCadenceRecordSample create(double rate, Instant time) {
        return new StepsCadenceRecord.StepsCadenceRecordSample(rate, time);
    }
}
