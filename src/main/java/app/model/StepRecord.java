/*
 * Holds one day's step count and calories as display text, plus an overDate flag.
 */
package app.model;

public class StepRecord {
    public String dateText = "";
    public String dayText = "";
    public String stepCount = "";
    public String stepCalorie = "";
    public boolean overDate = false;
}
