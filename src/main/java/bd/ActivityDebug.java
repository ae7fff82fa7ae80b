package bd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/** Debug output of the lifecycle callbacks: the activity and the extras it was started with. */
public final class ActivityDebug {
    private ActivityDebug() {
    }

    public static void dump(Activity activity) {
        Intent intent = activity.getIntent();
        Bundle extras = intent == null ? null : intent.getExtras();
        StringBuilder sb = new StringBuilder(activity.getClass().getName());
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        Log.d("ActivityDebug", sb.toString());
    }
}
