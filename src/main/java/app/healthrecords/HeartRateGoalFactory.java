/*
 * Creates a heart rate performance goal from a minimum and a maximum, which must be given in that
 * order.
 */
package app.healthrecords;

import android.health.connect.datatypes.ExercisePerformanceGoal;

public abstract class HeartRateGoalFactory {
    public static ExercisePerformanceGoal.HeartRateGoal create(int min, int max) {
        return new ExercisePerformanceGoal.HeartRateGoal(min, max);
    }
}
