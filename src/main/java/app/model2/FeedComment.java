package app.model2;

/**
 * One comment of a feed or challenge, as FeedCommentPresenter reads it from the server.
 */
public class FeedComment {
    public String feedCommentId = "";
    public String feedId = "";
    /** The commenter. */
    public String userGuid = "";
    public String nickname = "";
    /** The commenter's photo URL. */
    public String picture = "";
    public String publishDatetime = "";
    public String message = "";
    /** "Y" when the comment is a reply. */
    public String reply = "";
}
