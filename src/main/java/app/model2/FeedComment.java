package app.model2;

public class FeedComment {
    public String feedCommentId = "";
    public String feedId = "";
    public String guid = "";
    public String nickname = "";
    public String workoutTime = "";
    public String createTime = "";
    public String avatarUrl = "";
    public String unfoldFlag = "";
    public String date = "";
    public String time = "";
    public String unfold = "";
    public String picture = "";
    public String publishDatetime = "";
    public String message = "";
    public String userGuid = "";
    public String reply = "";
}
