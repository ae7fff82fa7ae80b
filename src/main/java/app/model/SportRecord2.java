/*
 * Holds one sport session for display and sharing: text, file paths, heart rate, mode, timing,
 * tags and cached drawables. copyFrom overwrites this record from another one field by field, and
 * clone makes a shallow Object copy. formatContent and getStatusIcon turn stored values into
 * display text and icon resource ids.
 */
package app.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.ixvinix.mhealth.R;

import java.util.ArrayList;

public class SportRecord2 implements Cloneable {
    public long localId = 0;
    public String title = "";
    public String note = "";
    public String photoPath = "";
    public String mapPath = "";
    public String thumbPath = "";
    public String shareLink = "";
    public String videoPath = "";
    public String shareText = "";
    /**
     * Created empty in the constructor; addTag recreates it if it has been set to null.
     */
    public ArrayList<String> tags;
    public String coverUrl = "";
    public String deviceName = "";
    public String weatherInfo = "";
    public String startAddress = "";
    public String endAddress = "";

    public int heartRateAvg = 0;
    public int heartRateMax = 0;
    public String cadence = "";
    public long pauseTime = 0;
    public long idleTime = 0;

    /**
     * Stays -1 until a mode is set; mode 45 switches formatContent to the rating-and-laps layout.
     */
    public int sportMode = -1;

    public int calories = 0;
    public int speed = 0;

    public String trackFile = "";
    public String routeFile = "";
    public String remark = "";

    public String tagLine = "";

    public long endTimeMillis = 0;

    public String groupId = "";

    public String teamName = "";

    public String coachName = "";
    public long startTimeMillis = 0;
    public String userNick = "";
    public String userAvatar = "";
    public String gender = "";
    public String unitLabel = "";
    public String extraJson = "";
    public String extraText = "";

    public int lapCount = 0;

    public int rating = 0;

    public String source = "";

    public BitmapDrawable coverDrawable = null;
    public BitmapDrawable thumbDrawable = null;
    public BitmapDrawable shareDrawable = null;

    public String syncFlag = "N";
    public String altitudeText = "";
    public String paceText = "";

    public SportRecord2(){
        tags = new ArrayList();
    }

    /**
     * Keeps tags unique and in first-insertion order: adding "run" twice leaves a single entry.
     */
    public void addTag(String tag){
        if(tags == null) tags = new ArrayList();
        if (!tags.contains(tag)) tags.add(tag);
    }

    // weatherInfo and endAddress are not copied
    public void copyFrom(SportRecord2 srd) {
        // Primitives and strings are assigned directly, the tags are copied into a new list, and
        // the three drawables are shared by reference with the source. The source's tags must not
        // be null, because the ArrayList copy constructor throws on null.
        this.localId = srd.localId;

        this.title = srd.title;
        this.note = srd.note;
        this.photoPath = srd.photoPath;
        this.mapPath = srd.mapPath;
        this.thumbPath = srd.thumbPath;
        this.shareLink = srd.shareLink;
        this.videoPath = srd.videoPath;
        this.shareText = srd.shareText;

        this.coverUrl = srd.coverUrl;
        this.deviceName = srd.deviceName;
        this.startAddress = srd.startAddress;
        this.heartRateAvg = srd.heartRateAvg;
        this.heartRateMax = srd.heartRateMax;
        this.cadence = srd.cadence;

        this.pauseTime = srd.pauseTime;
        this.idleTime = srd.idleTime;
        this.sportMode = srd.sportMode;
        this.calories = srd.calories;
        this.speed = srd.speed;

        this.trackFile = srd.trackFile;
        this.routeFile = srd.routeFile;
        this.remark = srd.remark;
        this.tagLine = srd.tagLine;
        this.groupId = srd.groupId;
        this.teamName = srd.teamName;
        this.startTimeMillis = srd.startTimeMillis;
        this.coachName = srd.coachName;

        this.userNick = srd.userNick;
        this.userAvatar = srd.userAvatar;
        this.gender = srd.gender;
        this.unitLabel = srd.unitLabel;
        this.endTimeMillis = srd.endTimeMillis;
        this.extraJson = srd.extraJson;
        this.extraText = srd.extraText;

        this.lapCount = srd.lapCount;
        this.rating = srd.rating;
        this.source = srd.source;

        // tags array
        this.tags = new ArrayList(srd.tags);

        this.coverDrawable = srd.coverDrawable;
        this.thumbDrawable = srd.thumbDrawable;
        this.shareDrawable = srd.shareDrawable;

        this.syncFlag = srd.syncFlag;
        this.altitudeText = srd.altitudeText;
        this.paceText = srd.paceText;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public ArrayList<String> getTags() { return this.tags; }
    public long getEndTimeMillis() { return this.endTimeMillis; }
    public long getStartTimeMillis() { return this.startTimeMillis; }
    public void setEndTimeMillis(long endTimeMillis) { this.endTimeMillis = endTimeMillis;}
    public void setStartTimeMillis(long startTimeMillis) { this.startTimeMillis = startTimeMillis;}

    /**
     * Reads only from srd, not from this record. Mode 45 fills format 2 with rating and then
     * lapCount. Any other mode fills format 1 with speed divided by 1000 to one decimal, so 5230
     * gives "5.2". It also splits calories as seconds into hours, minutes and seconds, so 3725
     * gives "01:02:05".
     */
    public String formatContent(Context context, SportRecord2 srd) {
        if (srd.sportMode == 45) {
            return String.format(context.getString(R.string.feed_content_formet_2),
                    String.format("%s", srd.rating),
                    String.format("%s", srd.lapCount));
        } else {
            return String.format(context.getString(R.string.feed_content_formet_1),
                    String.format("%.1f", (float) srd.speed / 1000),
                    String.format("%02d:%02d:%02d",
                            srd.calories / 3600,
                            srd.calories / 60 % 60,
                            srd.calories % 60));
        }
    }

    /**
     * Maps "S", "F" and "P" to the success, failed and pending drawables; any other status returns
     * 0, which is not a usable resource id, so callers must check for it.
     */
    public int getStatusIcon(Context context, String status) {
        if (status.equals("S"))
            return R.drawable.status_success;
        if (status.equals("F"))
            return R.drawable.status_failed;
        if (status.equals("P"))
            return R.drawable.status_pending;

        return 0;
    }
}
