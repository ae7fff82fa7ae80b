/*
 * Holds one feed entry for display: its sender, text fields, an optional workout and an avatar
 * bitmap. It also converts the creation time between a UTC text stamp and epoch milliseconds.
 * parseCreatedTime fills createdTime, and formatCreatedTime turns it into a local label, so
 * parsing must run first or the label stays empty.
 */
package app.model;

import android.graphics.Bitmap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FeedItem {
    /**
     * These type names are final instance fields rather than static constants, so reading them
     * requires a FeedItem object.
     */
    public final String TYPE_FRIEND_INVITE = "FRIEND_INVITE";
    public final String TYPE_WORKOUT_COMMENT = "WORKOUT_COMMENT";
    public final String TYPE_FRIEND_ACCEPT = "FRIEND_ACCEPT";
    public final String TYPE_CHALLENGE_INVITE = "CHALLENGE_INVITE";
    public long commentId = 0;
    public String extra = "";
    public String message = "";
    public long updateTime;

    public String linkUrl = "";

    public String senderName = "";
    public String senderAvatar = "";
    public String senderId = "";

    public Bitmap avatarBitmap = null;

    public String footer = "";

    public String getSenderId() { return senderId; }

    public String title = "";
    public long createdTime = 0;
    public WorkoutRecord workout;
    public String senderNick = "";
    public String targetId = "";
    public String content = "";
    public String imageUrl = "";
    public String type = "";
    public String status = "";
    public String subtitle = "";
    public int unreadCount = 0;

    /**
     * Compares year, month and day in the device's default time zone. An item from today gives
     * only "HH:mm"; any other day gives "yyyy/MM/dd HH:mm".
     */
    public String formatCreatedTime() {
        if (createdTime == 0) return "";
        Calendar calNow = Calendar.getInstance();
        Calendar calReturn = Calendar.getInstance();

        Date date = new Date();
        date.setTime(createdTime);
        calReturn.setTime(date);
        SimpleDateFormat dfShort=new SimpleDateFormat("HH:mm");
        SimpleDateFormat dfLong=new SimpleDateFormat("yyyy/MM/dd HH:mm");

        if (calNow.get(Calendar.YEAR)            == calReturn.get(Calendar.YEAR) &&
            calNow.get(Calendar.MONTH)           == calReturn.get(Calendar.MONTH) &&
            calNow.get(Calendar.DAY_OF_MONTH)    == calReturn.get(Calendar.DAY_OF_MONTH)) {

            return dfShort.format(date);
        }
        return dfLong.format(date);
    }

    public final String appendUtcSuffix(String souce) {
        // Looks for a "Z" anywhere in the string, not only at the end, so any input that already
        // contains that letter is returned unchanged.
        if (souce.indexOf("Z") < 0)
            return souce + "Z";
        else
            return souce;
    }

    public void parseCreatedTime(String s) {
        String rawDate = appendUtcSuffix(s);
        // The pattern needs a trailing literal Z, which is why appendUtcSuffix runs first, and the
        // GMT zone makes the digits read as UTC. On a parse failure the stack trace is printed and
        // createdTime keeps its previous value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        try {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            createdTime = sdf.parse(rawDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
