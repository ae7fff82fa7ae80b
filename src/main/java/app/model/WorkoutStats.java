/*
 * Holds a plain summary of one workout: sport type, start and end times, name, status, heart rate,
 * laps, steps and distance. It is accessed only through getters and setters, which neither check
 * nor convert values.
 */
package app.model;

public final class WorkoutStats {
    public String startTime = "";
    public String endTime = "";
    public String name = "";
    /**
     * Status starts as "N" and the two times as empty strings; the times are kept as text and are
     * not parsed here.
     */
    public String status = "N";
    public int sportType = 0;
    public int heartRate = 0;
    public int laps = 0;
    public int steps = 0;
    /**
     * distance is the only long counter, so it can hold values beyond the int range that limits
     * steps and laps.
     */
    public long distance = 0;

    public final int getSportType() {
        return this.sportType;
    }

    public final int getLaps() {
        return this.laps;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final int getSteps() {
        return this.steps;
    }

    public final int getHeartRate() {
        return this.heartRate;
    }

    public final long getDistance() {
        return this.distance;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getName() {
        return this.name;
    }

    public final void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public final void setLaps(int laps) {
        this.laps = laps;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setSteps(int steps) {
        this.steps = steps;
    }

    public final void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public final void setDistance(long distance) {
        this.distance = distance;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
