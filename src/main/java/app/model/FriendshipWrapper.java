/*
 * Holds one friend or photo entry as public fields with non-null defaults. readCursor fills only
 * the friend fields from a query row, reading by column position, and leaves every other field as
 * it was.
 */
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
    public long updateDatetime = 0;
    public int notifyId = 0;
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

    /**
     * Fills a friend from a row of FriendshipDao.friendsQuery: member_id, friend_id, nickname,
     * album_photo_id, path_icon, icon. friendship is always "F".
     */
    public void readCursor(android.database.Cursor cursor) {
        // A null cursor leaves every field at its current value.
        if (cursor != null) {
            this.memberId = cursor.getString(0);
            this.friendId = cursor.getString(1);
            this.nickname = cursor.getString(2);
            this.albumPhotoId = cursor.getString(3);
            this.friendship = "F";
            // Columns 4 and 5 are read only when the row has at least six columns. A row with four
            // or five columns keeps the old localImagePath and photoUrl.
            if (cursor.getColumnCount() > 5) {
                this.localImagePath = cursor.getString(4);
                this.photoUrl = cursor.getString(5);
            }
        }
    }
}
