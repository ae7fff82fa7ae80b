/*
 * Carries one tag change as plain public String fields. Each field starts as an empty string, so a
 * reader sees null only if some caller assigns it.
 */
package app.model;

public class ChangedTag {
    public String workoutGuid = "";
    public String memberGuid = "";
    public String nickname = "";
    public String icon = "";
    public String flag = "";
    public String friendNickname = "";
    public String guid = "";
    public String memberId = "";
    public String dateTime = "";
    public String type = "";
    public String isTransmitted = "";
    public String path = "";
    public String tagId = "";
    public String tagName = "";
    public String tagType = "";
    public String updateTime = "";
}
