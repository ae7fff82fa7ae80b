package app.model;

public class SportRecord {
    public String stringName = "";
    public int sportId = 0;
    public String description = "";
    public int score = 0;
    public String scoreColumn = "";
    public int targetUnit = 0;
    public String targetColumn = "";
    public int displayType = 0;
    public long value = 0;
    public String sectionTitle = "";
    public String name = "";
    public int targetType = 0;
    public long secondaryValue = 0;
    public int sportType = 0;
}
