/*
 * Stores a timed text note for the signed-in user. save fills the note that is passed in, not this
 * object, with the current user guid, the message and the time, then inserts it; title is not set
 * there.
 */
package app.model;

import com.mineren.dao.SportsDatabase;
import com.view.LoginNewActivity;

public class UserNote {
    public String userId = "";
    public String content = "";
    public long time = 0;
    public String title = "";

    public void save(SportsDatabase sportsDatabase, UserNote userNote, long time, String message){
        userNote.userId = LoginNewActivity.resolveUserGuid();
        userNote.content = message;
        userNote.time = time;
        sportsDatabase.getDao15().insert(userNote);
    }
}
