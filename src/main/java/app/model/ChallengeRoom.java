/*
 * Holds one challenge as plain public fields with no behaviour. Only guid has a default, the empty
 * string. The other String fields start as null, and the int fields start at 0 until a caller or
 * the DAO sets them.
 */
package app.model;

/**
 * One challenge as stored in MH_TB_CHALLENGE (ChallengeDaoImpl binds these fields in this order).
 */
public class ChallengeRoom {
    public String userGuid;
    public String group;
    public String pic;
    public String name;
    public int sportIndex;
    public String target;
    public int joinPerson;
    public String endTime;
    public String join;
    public String privacy;
    public String guid = "";
    public String createName;
    public String description;
    public String prize;
    public String createion;
    public String feedId;
    public String startTime;
    public String selfScore;
    public int feedLike;
    public String routeId;
    public String userLink;
    public String targetTypeId;
    public String shareUrl;
    public String typeIsSplteTimeUse;
    public String pe;
    public String isGroup;
    public String groupId;
    public String groupName;
}
