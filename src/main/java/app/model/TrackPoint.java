/*
 * Holds one recorded track sample with raw position and sensor values plus smoothed copies. While
 * the static TrackOptimizer.useSmoothedCoords flag is on and a smoothed value exists, the getters
 * return the smoothed value; otherwise they return the raw one. copyFrom stores those resolved
 * values into this point's raw fields.
 */
package app.model;

import app.tracking.TrackOptimizer;

public class TrackPoint implements Cloneable {
    public String label;
    public int lapIndex;
    public double longitude;
    public double latitude;
    public double altitude;
    public int heartRate;
    public int cadence;
    public int power;
    public int calories;
    public float speed;
    public String mode;
    public String syncFlag;

    // smoothed values, preferred while TrackOptimizer.useSmoothedCoords is set
    public double adjustedLongitude;
    public double adjustedLatitude;
    public double adjustedAltitude;

    public float adjustedSpeed;
    public float accuracy;
    public boolean valid;
    public long timestampMillis;
    public boolean paused;
    public boolean visible;

    public TrackPoint() {
        label = "";
        lapIndex = 0;
        longitude = 0.0;
        latitude = 0.0;
        altitude = 0.0;
        heartRate = 0;
        cadence = 0;
        power = 0;
        calories = 0;
        speed = 0;
        mode = "1";
        syncFlag = "N";

        // NaN marks "no smoothed value yet" for position and altitude, but speed uses 0 for that
        // purpose, so a real smoothed speed of 0 falls back to the raw speed.
        adjustedLongitude = Double.NaN;
        adjustedLatitude = Double.NaN;
        adjustedAltitude = Double.NaN;
        adjustedSpeed = 0;

        valid = false;
        timestampMillis = 0;
        paused = false;
        visible = true;
        accuracy = 0;
    }

    public float getSpeed() {
        float finalSpeed = speed;

        if (TrackOptimizer.useSmoothedCoords && this.adjustedSpeed != 0) {
            finalSpeed = adjustedSpeed;
        }
        return finalSpeed;
    }

    /**
     * Returns 0.0 when no usable value exists: with the flag off and a NaN raw altitude, or with
     * both the smoothed and raw altitudes NaN.
     */
    public double getAltitude() {
        double finalAltitude = 0.0;

        if (TrackOptimizer.useSmoothedCoords && !Double.isNaN(this.adjustedAltitude)) {
            finalAltitude = adjustedAltitude;
        } else if (!Double.isNaN(altitude)) {
            finalAltitude = altitude;
        }
        return finalAltitude;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone gives a field-by-field copy; every field is a primitive or a String, so the
        // copy's fields can be reassigned independently.
        return super.clone();
    }

    public double getLatitude() {
        if (TrackOptimizer.useSmoothedCoords && !Double.isNaN(this.adjustedLatitude)) {
            return adjustedLatitude;
        } else {
            return latitude;
        }
    }

    public double getLongitude() {
        if (TrackOptimizer.useSmoothedCoords && !Double.isNaN(this.adjustedLongitude)) {
            return adjustedLongitude;
        } else {
            return longitude;
        }
    }

    /**
     * Copies through the getters, so with the flag on the smoothed values land in this point's raw
     * fields. The adjusted fields, accuracy, valid, timestampMillis, paused and visible are not
     * copied and keep this point's own values.
     */
    public void copyFrom(TrackPoint other) {
        label = other.label;
        lapIndex = other.lapIndex;
        longitude = other.getLongitude();
        latitude = other.getLatitude();
        altitude = other.getAltitude();
        heartRate = other.heartRate;
        cadence = other.cadence;
        power = other.power;
        calories = other.calories;
        speed = other.getSpeed();

        mode = other.mode;
        syncFlag = other.syncFlag;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
