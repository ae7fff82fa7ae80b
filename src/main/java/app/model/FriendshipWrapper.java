package app.model;

public class FriendshipWrapper {
    public String nickname = "";
    public String memberId = "";
    public String friendId = "";
    public String albumPhotoId = "";
    public String photoUrl = "";
    public String name = "";
    public String ownerId = "";
    public String photoId = "";
    public String friendship = "";
    public String source = "";
    public String updateDatetime = "";
    public String notifyId = "";
    public String isRead = "";
    public String localImagePath = "";
    public String status = "";
    public String guid = "";
    public boolean selected = false;
    public String tagId = "";
    public String tagName = "";
    public String tagType = "";
    public String updateTime = "";
    public String workoutGuid = "";
}
