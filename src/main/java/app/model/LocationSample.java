/*
 * Holds one location fix: position, accuracy, speed, sensor and pause flags, heart rate and a
 * timestamp. Plain getters and setters read and write it, and toMap flattens it into a keyed map
 * of nine entries.
 */
package app.model;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class LocationSample {
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    /**
     * updateTime is an int, unlike the long timestamp, and is placed in the map under
     * "update_time".
     */
    public int updateTime;
    public boolean gsensorStop;
    public boolean paused;
    public float speed;
    public int heartRate;
    public long timestamp;
    /**
     * Starts as an empty string, so getProvider returns "" rather than null until setProvider is
     * called.
     */
    public String provider = "";

    public final float getAccuracy() {
        return this.accuracy;
    }

    public final double getAltitude() {
        return this.altitude;
    }

    public final int getHeartRate() {
        return this.heartRate;
    }

    public final boolean isGsensorStop() {
        return this.gsensorStop;
    }

    public final String getProvider() {
        return this.provider;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final int getUpdateTime() {
        return this.updateTime;
    }

    public final void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public final void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public final void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public final void setGsensorStop(boolean gsensorStop) {
        this.gsensorStop = gsensorStop;
    }

    public final void setProvider(String provider) {
        this.provider = provider;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Builds an insertion-ordered Kotlin map whose values are boxed primitives. The keys lat, lng,
     * accuracy, speed, alt, update_time, gsensor_stop and pause take the matching fields, and the
     * heartRate value is stored under the "duration" key. timestamp and provider are not put in
     * the map, so a consumer of these keys receives only these nine entries.
     */
    public final Map toMap() {
        return MapsKt.mapOf(
                TuplesKt.to("lat", this.latitude),
                TuplesKt.to("lng", this.longitude),
                TuplesKt.to("accuracy", this.accuracy),
                TuplesKt.to("speed", this.speed),
                TuplesKt.to("alt", this.altitude),
                TuplesKt.to("duration", this.heartRate),
                TuplesKt.to("update_time", this.updateTime),
                TuplesKt.to("gsensor_stop", this.gsensorStop),
                TuplesKt.to("pause", this.paused));
    }
}
