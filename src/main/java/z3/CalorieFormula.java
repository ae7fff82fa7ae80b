package z3;

import valrario.util.Calorie;

/**
 * The body profile that the calorie estimate starts from before a member's own is known.
 */
public final class CalorieFormula {
    public static final int weight = 75;
    public static final int height = 170;
    public static final int age = 48;

    private CalorieFormula() {
    }

    /** Sets the basal rate that Calorie.GetCalorie works from. */
    public static void update(boolean isMale, int weight, int height, int age) {
        Calorie.CalculateBMR(isMale, weight, height, age);
    }
}
