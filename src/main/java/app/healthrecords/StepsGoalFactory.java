/*
 * Creates a steps completion goal from an integer step count, passed through unchanged.
 */
package app.healthrecords;

import android.health.connect.datatypes.ExerciseCompletionGoal;

public abstract class StepsGoalFactory {
    public static ExerciseCompletionGoal.StepsGoal create(int steps) {
        return new ExerciseCompletionGoal.StepsGoal(steps);
    }
}
