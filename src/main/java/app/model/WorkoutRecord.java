/*
 * Carries one workout's text, timing, media links, sync state and privacy state as public fields,
 * and is Serializable with a fixed serialVersionUID.
 */
package app.model;

import java.io.Serializable;

/**
 * 運動記錄資料模型
 */
public class WorkoutRecord implements Serializable {

    /**
     * Keeping this constant lets records serialized earlier still deserialize after compatible
     * field changes; changing it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7060210544600464481L;

    public String title;
    /**
     * Some string fields default to null and others to "", so code reading them must handle both.
     */
    public String note = null;
    public String startDate;
    public String endDate;
    public long createdTime;
    public int sportCode;
    public String sportName;
    public String detail;
    public String label;
    public String remark = "";

    public String photoUrl = null;
    public String mapUrl = null;
    public String thumbnailPath = null;
    public String shareUrl = null;
    public String privacy = "p";
    public String syncStatus = "N";

    public String weather = null;

    public String trackPath = null;
    public int calories = 0;

    public String coachNote = null;
    public String videoUrl = null;
    public String teamName = null;
    public String groupName = null;

    public String routeName = null;

    public int tempo = 0;
    public String elevation = null;
    public String timezone = null;

    public String extraInfo = "";

    public String source = "";

    public int flag = 0;
    public int version = 0;
    /**
     * New records start with serverId -1, uploaded true, deleted and hidden false, and retryCount
     * 0.
     */
    public int serverId = -1;
    public boolean deleted = false;
    public boolean uploaded = true;
    public boolean hidden = false;
    public int retryCount = 0;
    public String tag = "";
    /** The challenge guid. */
    public String location = "";
    /** The challenge's share link. */
    public String device = "";
}
