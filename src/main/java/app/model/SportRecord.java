/*
 * Holds one sport value with its labels, its type and a second value, as public fields that
 * default to empty or zero.
 */
package app.model;

public class SportRecord {
    public String displayType = "";
    public long value = 0;
    public String sectionTitle = "";
    public String name = "";
    public String targetType = "";
    public long secondaryValue = 0;
    public int sportType = 0;
}
