/*
 * Turns incoming TrackPoint fixes into an interpolated, smoothed and filtered track, then hands
 * settled points to a caller-owned list and queue. Outside raw mode, addPoint refits the last
 * three buffered points plus the new one on a cubic Bezier curve, emits one point per lapIndex
 * step and passes each through acceptPoint. acceptPoint smooths a point over a moving window,
 * drops jumps and near-duplicates, and appends survivors to reedTrackListNew. flushPoints then
 * moves all but the newest windowSize buffered points into todayTrackList in lapIndex order and
 * into todayTrackQueue.
 */
package app.tracking;

import android.location.Location;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.MySportsApplication;

import app.model.TrackPoint;
import app.model.Workout;

import app.api.SportTracker;

import java.util.LinkedList;
import java.util.Queue;

import app.util2.AnalyticsLogger;
import app.util2.PrefsHelper;

import valrario.util.Calorie;

public class TrackOptimizer {

    //the window size for smoothing the coordinate
    public int windowSize = 5;
    //the interval for resampling the interpolated points
    public int sampleInterval = 1;


    /**
     * Working buffer of accepted points in arrival order; its last windowSize entries feed
     * smoothing and are held back by flushPoints(false).
     */
    public LinkedList<TrackPoint> reedTrackListNew;

    public Workout profile;
    //Point joined current collection
    public LinkedList todayTrackList = null;
    /**
     * Receives every point handed on, from flushPoints or directly in raw mode; flushPoints also
     * checks it so no point is handed on twice.
     */
    public Queue todayTrackQueue;
    public boolean rawMode = false;   //Track raw data and collection control.
    /**
     * Static, so it applies to every instance; it selects whether acceptPoint measures jumps on
     * smoothed or raw coordinates.
     */
    public static boolean useSmoothedCoords = true;
    public static boolean sFiltering = false;

    /**
     * The list and queue are kept by reference, so the caller sees each point flushed into them.
     */
    public TrackOptimizer(LinkedList todaytrackList, Queue todaytrackQueue, Workout profile, boolean rawMode) {
        reedTrackListNew = new LinkedList<TrackPoint>();
        this.todayTrackList = todaytrackList;
        this.todayTrackQueue = todaytrackQueue;
        this.reedTrackListNew.clear();
        this.profile = profile;
        this.rawMode = rawMode;
        // Reset here, then set true again at once by startFilterSession, which also logs one
        // analytics event per new instance.
        sFiltering =false;
        startFilterSession();



    }

    /***
     * Line Filtering
     * @param newPoint
     */
    public final void smoothPoint(TrackPoint newPoint) {
        //smooth
        int size = reedTrackListNew.size();
        // Averages up to windowSize buffered points with the new one; e.g. windowSize 5 and 8
        // buffered points give start 3, so indices 3..7 plus newPoint are divided by 6, while 3
        // buffered points give start 0 and a divisor of 4.
        int start = size - windowSize;
        start =(start<0?0:start);
        double lon = 0, lat = 0;
        for (int i = start; i < size; i++) {
            TrackPoint point = reedTrackListNew.get(i);
            lon += point.longitude;
            lat += point.latitude;
        }
        if (null != newPoint) {
            lon += newPoint.longitude;
            lat += newPoint.latitude;
            //filtering
            if ((size - start) >= 0) {
                newPoint.adjustedLongitude = lon / (size - start + 1);
                newPoint.adjustedLatitude = lat / (size - start + 1);
            }
        }

        //compute related variables

        if (reedTrackListNew.size() > 0) {
            // Metrics chain from the previous buffered point, so the first point added keeps
            // whatever metrics it arrived with.
            TrackPoint lastPoint = reedTrackListNew.getLast();
            fillMetrics(newPoint, lastPoint);
        }


    }

    /**
     * Accumulates onto tp from lastPoint twice, once over raw and once over adjusted coordinates,
     * so lastPoint must already carry its own accumulated values.
     */
    public final void fillMetrics(TrackPoint tp, TrackPoint lastPoint) {
        float[] distance = new float[1];
        Location.distanceBetween(tp.latitude, tp.longitude, lastPoint.latitude, lastPoint.longitude, distance);
        // altitude holds a running total: the previous value plus the distance in metres from
        // lastPoint.
        tp.altitude = lastPoint.altitude + distance[0];
        if (isCountedSport()) {
            tp.speed = 0;
        } else {
            // Adds Calorie.GetCalorie's result to the previous speed, passing the distance in
            // kilometres divided by tp.lapIndex and scaled by 3600, and the lapIndex step between
            // the two points.
            tp.speed = lastPoint.speed + Calorie.GetCalorie(profile.sportTypeId, distance[0] / 1000F / tp.lapIndex * 3600F, tp.lapIndex - lastPoint.lapIndex);
        }


        float[] distance2 = new float[1];
        Location.distanceBetween(tp.adjustedLatitude, tp.adjustedLongitude, lastPoint.adjustedLatitude, lastPoint.adjustedLongitude, distance2);
        tp.adjustedAltitude = lastPoint.adjustedAltitude + distance2[0];
        if (isCountedSport()) {
            tp.adjustedSpeed = 0;
        } else {
            tp.adjustedSpeed = lastPoint.adjustedSpeed + Calorie.GetCalorie(profile.sportTypeId, distance2[0] / 1000F / tp.lapIndex * 3600F, tp.lapIndex - lastPoint.lapIndex);
        }
    }


    // parameterTime must be [0,1]
    public final double bezier(double parameterTime, double p1, double c1, double c2, double p2) {
        // Cubic Bernstein form: parameterTime 0 returns p1 and 1 returns p2, with c1 and c2 only
        // pulling the curve; e.g. 0.5 gives (p1 + 3c1 + 3c2 + p2) / 8.
        return p1 * Math.pow((1 - parameterTime), 3) + 3 * c1 * parameterTime * Math.pow((1 - parameterTime), 2) + 3 * c2 * Math.pow(parameterTime, 2) * (1 - parameterTime) + p2 * Math.pow(parameterTime, 3);
    }


    /***
     * Add track points,the point is a good point after check.
     * @param newPoint
     */
    public synchronized void addPoint(TrackPoint newPoint) throws CloneNotSupportedException {
        // Raw mode marks the point paused and hands it straight to buffer and queue, skipping
        // interpolation, smoothing, validation and todayTrackList.
        if (rawMode) {
            newPoint.paused = true;
            reedTrackListNew.add(newPoint);
            todayTrackQueue.add(newPoint);
            return;
        }


        // bezier interpolation
        if (reedTrackListNew.size() >= 3) {
            int size = reedTrackListNew.size();
            TrackPoint point1 = reedTrackListNew.get(size - 3);
            TrackPoint point2 = reedTrackListNew.get(size - 2);
            TrackPoint point3 = reedTrackListNew.get(size - 1);
            // The last three buffered points are taken out so they can be re-accepted in time
            // order with new coordinates and fresh smoothing.
            reedTrackListNew.remove(point1);
            reedTrackListNew.remove(point2);
            reedTrackListNew.remove(point3);
            reedTrackListNew.remove(newPoint);
            int startTime = point1.lapIndex;
            int endTime = newPoint.lapIndex;
            int controledTime = point3.lapIndex;
            // param is scaled over the span up to newPoint but the loop stops at point3; e.g.
            // lapIndex 10, 12, 14, 16 gives length 6 and the last param is 4/6.
            int length = endTime - startTime;
            boolean twoHold = false;
            for (long time = startTime; time <= controledTime; time++) {
                double param = (double) (time - startTime) / (double) (length);
                if (time == startTime) {
                    this.acceptPoint(point1);
                } else if (time >= point3.lapIndex) {

                    // If point2 is in mode "2" and was never emitted, it is moved onto the curve
                    // and accepted here, before point3.
                    if (point2.mode.equals(String.valueOf(2)) && !twoHold) {
                        //try to process 2
                        point2.longitude = bezier(param, point1.longitude, point2.longitude, point3.longitude, newPoint.longitude);
                        point2.latitude = bezier(param, point1.latitude, point2.latitude, point3.latitude, newPoint.latitude);
                        this.acceptPoint(point2);
                    }
                    //process 3
                    point3.longitude = bezier(param, point1.longitude, point2.longitude, point3.longitude, newPoint.longitude);
                    point3.latitude = bezier(param, point1.latitude, point2.latitude, point3.latitude, newPoint.latitude);
                    point3.visible = true;
                    this.acceptPoint(point3);
                    break;
                } else if (time % sampleInterval <= 0) {
                    TrackPoint tp = new TrackPoint();
                    if (time < point2.lapIndex) {
                        if (time < point2.lapIndex) {
                            // Steps before point2 make no copies at all when point1 is in mode
                            // "2".
                            if (point1.mode.equals(String.valueOf(2))) {
                                continue;
                            }
                            // process 1
                            tp = (TrackPoint) point1.clone();
                        }
                    } else if (point2.mode.equals(String.valueOf(2))) {
                        if (!twoHold) {
                            //try to process 2
                            point2.longitude = bezier(param, point1.longitude, point2.longitude, point3.longitude, newPoint.longitude);
                            point2.latitude = bezier(param, point1.latitude, point2.latitude, point3.latitude, newPoint.latitude);
                            this.acceptPoint(point2);
                        }
                        twoHold = true;
                        continue;
                    } else {
                        //process 2
                        tp = (TrackPoint) point2.clone();
                    }

                    // Clones keep the source point's other fields but take the step's lapIndex and
                    // curve coordinates.
                    tp.lapIndex = (int) time;
                    tp.longitude = bezier(param, point1.longitude, point2.longitude, point3.longitude, newPoint.longitude);
                    tp.latitude = bezier(param, point1.latitude, point2.latitude, point3.latitude, newPoint.latitude);
                    this.acceptPoint(tp);

                }


            }
            newPoint.visible = true;
            this.acceptPoint(newPoint);
            // Passing false keeps the newest windowSize points buffered so later smoothing still
            // sees them.
            this.flushPoints(false);
        } else {
            // With fewer than three buffered points there is nothing to fit, so the point is
            // accepted unchanged.
            newPoint.visible = true;
            this.acceptPoint(newPoint);
        }

    }

    public final boolean acceptPoint(TrackPoint newPoint) {
        TrackPoint oldPoint = null;
        if (reedTrackListNew.size() > 0) {
            oldPoint = reedTrackListNew.getLast();
        }


        //smooth
        smoothPoint(newPoint);

        //validation check

        if (null != oldPoint) {
            // time is the lapIndex step and timeGap is newPoint.heartRate divided by 1000; both
            // drive the thresholds below.
            float time = newPoint.lapIndex - oldPoint.lapIndex;
            float timeGap = newPoint.heartRate / 1000;

            float distGap;
            float[] result = new float[1];
            if (useSmoothedCoords) {
                Location.distanceBetween(newPoint.adjustedLatitude, newPoint.adjustedLongitude, oldPoint.adjustedLatitude, oldPoint.adjustedLongitude, result);
                distGap = result[0];
            } else {
                Location.distanceBetween(newPoint.latitude, newPoint.longitude, oldPoint.latitude, oldPoint.longitude, result);
                distGap = result[0];
            }


            // only points of the same mode are checked
            if (newPoint.mode.equals(oldPoint.mode)) {

                //010. jump



                if (!newPoint.mode.equals(String.valueOf(2))) {
                    if (!newPoint.visible) {
                        // Scales distGap per lapIndex step by 3600/1000; the point is rejected if
                        // this exceeds the old point's heartRate/1000 by more than 50.
                        float speed = distGap / time * 3600 / 1000;
                        if ((speed - (oldPoint.heartRate / 1000)) > 50) {
                            return false;
                        }


                        //020. jump
                        if (timeGap <= 2.5) {
                            if (distGap < 3) {
                                return false;
                            }
                        } else if (timeGap <= 30) {
                            if (distGap < 2) {
                                return false;
                            }
                        } else if (timeGap <= 50) {
                            if (distGap < 10) {
                                return false;
                            }
                        } else if (timeGap <= 70) {
                            if (distGap < 15) {
                                return false;
                            }
                        } else {
                            if (distGap < 50) {
                                return false;
                            }
                        }


                        // A point whose speed exceeds 130, or whose cadence changes by more than
                        // 100 at over 1 per lapIndex step, only triggers another analytics event;
                        // it is still kept.
                        if (speed > 130) {
                            startFilterSession();
                        } else if (Math.abs(newPoint.cadence - oldPoint.cadence) > 100) {
                            if (Math.abs((newPoint.cadence - oldPoint.cadence) / time) > 1) {
                                startFilterSession();
                            }
                        }
                    }
                }

            }
        }


        // Clearing visible means this point is validated normally if it is accepted again later.
        newPoint.visible = false;
        reedTrackListNew.add(newPoint);
        return true;
    }


    public boolean isCountedSport() {
        // Sport ids above 14, except 21, get zero speed in fillMetrics.
        return profile.sportTypeId > 14 && profile.sportTypeId != 21;
    }


    public final void startFilterSession()
    {
        // Reads the member id from the "EMAIL_PREF" preferences, defaulting to empty, and logs it
        // joined to the workout guid by an underscore.
        sFiltering = true;
        PrefsHelper.initPrefs(MySportsApplication.getAppInstance(),"EMAIL_PREF");
        String sMemberId = PrefsHelper.getString("Member id","");
        AnalyticsLogger.getInstance().logStringEvent(MySportsApplication.getAppInstance(),
                "FILTER_POINT_EVENT",
                "WORKOUT_GUID",
                sMemberId + "_" + profile.guid);
    }

    // moves settled points into today's track list and queue
    public final void flushPoints(boolean isFinish) {
        // isFinish true flushes the whole buffer; otherwise the newest windowSize points stay
        // back, e.g. 7 buffered with windowSize 5 flushes the first 2.
        int i = 0;
        if (isFinish) {
            i = reedTrackListNew.size();
        } else {
            i = reedTrackListNew.size() - windowSize;
        }
        if (i < 0) {
            i = 0;
        }
        for (int ii = 0; ii < i; ii++) {
            TrackPoint point = reedTrackListNew.get(ii);
            point.paused = true;
            // Flushed points stay in the buffer, so every flush revisits them; the queue check
            // stops them being handed on again.
            if (point.valid || todayTrackQueue.contains(point)) {
                continue;
            }
            if (todayTrackList.size() == 0) {
                todayTrackQueue.add(point);
                todayTrackList.add(point);
            } else {
                // Scans from the tail for the last entry with a smaller lapIndex and inserts after
                // it, keeping todayTrackList ascending; a point whose lapIndex is not greater than
                // any entry is neither listed nor queued.
                for (int j = todayTrackList.size() - 1; j >= 0; j--) {
                    TrackPoint tail = (TrackPoint) todayTrackList.get(j);
                    if (tail.lapIndex < point.lapIndex) {
                        todayTrackList.add(j + 1, point);
                        todayTrackQueue.add(point);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Records both optimizers and the collections as crash-report keys, then flushes the given
     * optimizer completely; any exception is printed and reported rather than thrown.
     */
    public void logState(TrackOptimizer trackOptimizer) {
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("TrackOptimization", "" + trackOptimizer + ", this = " + this);
            crashlytics.setCustomKey("mReedTrackListNew", "" + this.reedTrackListNew);
            crashlytics.setCustomKey("m_TodayTrackList", "" + this.todayTrackList);
            crashlytics.setCustomKey("m_TodayTrackQueue", "" + this.todayTrackQueue);
            crashlytics.setCustomKey("m_bLoginStatus", "" + SportTracker.flagUnused);
            trackOptimizer.flushPoints(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }
}
