package app.model;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Plain holder for one location reading. Only provider has an initializer, an empty string; the
 * rest start at Java's zero values.
 */
public final class LocationSample {
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public int updateTime;
    public boolean gsensorStop;
    public boolean paused;
    public float speed;
    public int heartRate;
    public long timestamp;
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

    public final void setAccuracy(float f) {
        this.accuracy = f;
    }

    public final void setAltitude(double d) {
        this.altitude = d;
    }

    public final void setHeartRate(int i) {
        this.heartRate = i;
    }

    public final void setGsensorStop(boolean z) {
        this.gsensorStop = z;
    }

    public final void setProvider(String str) {
        this.provider = str;
    }

    public final void setLatitude(double d) {
        this.latitude = d;
    }

    public final void setLongitude(double d) {
        this.longitude = d;
    }

    public final void setPaused(boolean z) {
        this.paused = z;
    }

    public final void setSpeed(float f) {
        this.speed = f;
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }

    public final void setUpdateTime(int i) {
        this.updateTime = i;
    }

    /**
     * The map keys differ from the field names (lat, lng, alt, pause, update_time, gsensor_stop),
     * so keep those strings when renaming fields. timestamp and provider are not put in the map.
     * Values are boxed, and the map returned by Kotlin's mapOf is read-only.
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
