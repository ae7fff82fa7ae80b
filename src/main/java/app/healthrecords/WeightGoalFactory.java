/*
 * Creates a weight performance goal that holds the given mass, delegating straight to the platform
 * constructor with no checks here.
 */
package app.healthrecords;

import android.health.connect.datatypes.ExercisePerformanceGoal;
import android.health.connect.datatypes.units.Mass;

public abstract class WeightGoalFactory {
    public static ExercisePerformanceGoal.WeightGoal create(Mass mass) {
        return new ExercisePerformanceGoal.WeightGoal(mass);
    }
}
