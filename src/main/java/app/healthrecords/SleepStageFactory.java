/*
 * Creates a sleep stage spanning a start and end instant, with the stage kind given as a plain
 * integer.
 */
package app.healthrecords;

import android.health.connect.datatypes.SleepSessionRecord;

import java.time.Instant;

public abstract class SleepStageFactory {
    public static SleepSessionRecord.Stage create(Instant startTime, Instant endTime, int stage) {
        return new SleepSessionRecord.Stage(startTime, endTime, stage);
    }
}
