/*
 * Holds a named, timestamped map point with coordinates and a status that starts as "N".
 */
package app.model;

/**
 * 路標點資料模型
 */
public class Waypoint {

    public String name = "";
    public long timestamp = 0;
    public double latitude = 0;
    public double longitude = 0;
    public String status = "N";
}
