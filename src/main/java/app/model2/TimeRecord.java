/*
 * Public-field session record of steps, calories, time strings, duration, heart rates and laps,
 * all zero by default.
 */
package app.model2;

public class TimeRecord {
    public int id;
    public int steps = 0;
    public int calories = 0;
    public String startTime = "00:00:00";
    public String endTime = "00:00:00";
    public int durationSec = 0;
    public int maxHeartRate = 0;
    public int avgHeartRate = 0;
    public int laps = 0;

}
