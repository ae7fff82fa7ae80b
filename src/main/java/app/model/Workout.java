package app.model;

import java.io.Serializable;

/**
 * One workout: a row of MH_TB_WORKOUT (the fields in column order, as WorkoutDaoImpl binds them),
 * plus the upload state that the sync code keeps beside it.
 */
public class Workout implements Serializable {
    public String guid = "";
    public String memberId = "";
    public int sportTypeId = 0;
    public String sportModeId = "";
    public String albumPhotoId = "";
    public String subject = "";
    public String description = "";
    public int goalTime = 0;
    public int goalDistance = 0;
    public int goalCalorie = 0;
    public String goalRouteId = "";
    public String beatFriendId = "";
    public String beatFriendRouteId = "";
    public int beatFriendBestRecordDistance = 0;
    public int beatFriendBestRecordTime = 0;
    public String isTagFriend = "N";
    public long startTime = 0;
    public String lastPauseTime = "";
    public int timezone = 0;
    public int duration = 0;
    public int pausedNum = 0;
    public int pausedTime = 0;
    public String meteorology = "";
    public int calorie = 0;
    public int distance = 0;
    public double descent = 0;
    public double ascent = 0;
    public int maxAltitude = 0;
    public int minAltitude = 0;
    public int avgSpeed = 0;
    public int maxSpeed = 0;
    public int avgHrm = 0;
    public int maxHrm = 0;
    public int avgCad = 0;
    public int maxCad = 0;
    public String isComplete = "N";
    public String isTransmitted = "N";
    public String feedId = "";
    public int likeCount = 0;
    public int commentCount = 0;
    public String isLike = "N";
    public String socialPost = "";
    public int photoCount = 0;
    public String hasSmartSign = "N";
    public int maxPace = 0;
    public int avgPace = 0;
    public int minPace = 0;
    public int goalRouteType = 0;
    public float maxTemperature = 0;
    public float minTemperature = 0;
    public String workoutPrivacy = "";
    public String mapPrivacy = "";
    public String importType = "";
    public String swimPoolLength = "";
    public String swimSPL = "";
    public String swimSWOLF = "";
    public String swimTotalStroke = "";
    public String address = "";
    public String stepCount = "";
    public int avgCompleteRate = 0;
    public String isWorkoutSuccess = "";

    // Upload state (not stored in MH_TB_WORKOUT)
    public String complete = "N";
    public String completeFlag = "N";
    public String manually = "N";
    public boolean forcedUpdate = false;
    public String status = "";
    public String updateSuccess = "Y";
    public String state = "";

    // Workout list only (not stored): the day's heading on its first workout, the day's totals,
    // and the texts that the distance toggle cycles through (contextState 0 distance, 1 calories,
    // 2 time).
    public String dateLabel = "";
    public int dayDistance = 0;
    public int dayDuration = 0;
    public int dayCalories = 0;
    public String distanceLabel = "";
    public String timeLabel = "";
    public String calorieLabel = "";
    public int contextState = 0;
    public String appVersion = "";
    public String deviceModel = "";
}
