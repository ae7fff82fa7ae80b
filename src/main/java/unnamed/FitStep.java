/*
 * Gson-mapped record of five string fields with getters for all but calorie, plus value equality,
 * hashing and toString over every field.
 */
package unnamed;

import java.util.Objects;

public final class FitStep {
    @com.google.gson.annotations.SerializedName("stepCount")
    private String stepCount;
    @com.google.gson.annotations.SerializedName("stepDate")
    private String stepDate;
    @com.google.gson.annotations.SerializedName("week")
    private String week;
    @com.google.gson.annotations.SerializedName("stepCalorie")
    private String stepCalorie;
    @com.google.gson.annotations.SerializedName("calorie")
    private String calorie;

    public final String getStepCount() {
        return this.stepCount;
    }

    public final String getStepDate() {
        return this.stepDate;
    }

    public final String getWeek() {
        return this.week;
    }

    public final String getStepCalorie() {
        return this.stepCalorie;
    }

    /**
     * Compares all five fields with Objects.equals, accepting nulls.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FitStep)) {
            return false;
        }
        FitStep other = (FitStep) o;
        return Objects.equals(this.stepCount, other.stepCount)
                && Objects.equals(this.stepDate, other.stepDate)
                && Objects.equals(this.week, other.week)
                && Objects.equals(this.stepCalorie, other.stepCalorie)
                && Objects.equals(this.calorie, other.calorie);
    }

    /**
     * Calls hashCode on each field directly, so a null field throws NullPointerException. The
     * default instance hashes to 1488: the "0" in stepCalorie gives 48, which is multiplied by 31
     * for the last field, calorie, whose empty string adds 0.
     */
    @Override
    public int hashCode() {
        return (((this.stepCount.hashCode() * 31 + this.stepDate.hashCode()) * 31 + this.week.hashCode()) * 31
                + this.stepCalorie.hashCode()) * 31 + this.calorie.hashCode();
    }

    @Override
    public String toString() {
        return "FitStep(stepCount=" + this.stepCount + ", stepDate=" + this.stepDate + ", week=" + this.week
                + ", stepCalorie=" + this.stepCalorie + ", calorie=" + this.calorie + ")";
    }

    public FitStep(String stepCount, String stepDate, String week, String stepCalorie, String calorie) {
        super();
        this.stepCount = stepCount;
        this.stepDate = stepDate;
        this.week = week;
        this.stepCalorie = stepCalorie;
        this.calorie = calorie;
    }

    /**
     * stepCalorie defaults to "0" and the rest to empty strings; when Gson builds through this
     * constructor, these remain for keys missing from the JSON.
     */
    public FitStep() {
        this("", "", "", "0", "");
    }
}
