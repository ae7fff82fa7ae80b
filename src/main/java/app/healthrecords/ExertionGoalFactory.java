/*
 * Wraps a rate of perceived exertion performance goal around an integer rate, which is passed
 * through unchanged.
 */
package app.healthrecords;

import android.health.connect.datatypes.ExercisePerformanceGoal;

public abstract class ExertionGoalFactory {
    public static ExercisePerformanceGoal.RateOfPerceivedExertionGoal create(int rate) {
        return new ExercisePerformanceGoal.RateOfPerceivedExertionGoal(rate);
    }
}
