/*
 * Creates an exercise completion goal that combines a total distance with a minimum rest duration,
 * delegating directly to the platform constructor with no checks here.
 */
package app.healthrecords;

import android.health.connect.datatypes.ExerciseCompletionGoal;
import android.health.connect.datatypes.units.Length;

import java.time.Duration;

public abstract class DistanceRestGoalFactory {
    public static ExerciseCompletionGoal.DistanceWithVariableRestGoal create(Length totalDistance, Duration minRestDuration) {
        return new ExerciseCompletionGoal.DistanceWithVariableRestGoal(totalDistance, minRestDuration);
    }
}
