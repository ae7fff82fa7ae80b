package common;

import android.content.Context;
import android.widget.Toast;

import com.ixvinix.mhealth.R;

/**
 * Error texts and toasts for the HTTP client (api.ApiClient); the older generation has the same
 * table in com.ixvinix.mhealth.bfo.ShowMessageBFO.
 */
public final class MessageHelper {
    /** The server could not be reached. */
    public static final int ERR_CONNECT_SERVER_FAILED = 1;
    /** The device has no network. */
    public static final int ERR_NO_NETWORK = 3;

    /** The text for an error code, or "" for another code or a null context. */
    public static String getMessage(Context context, int errorType) {
        if (context == null) {
            return "";
        }
        if (errorType == ERR_CONNECT_SERVER_FAILED) {
            return context.getString(R.string.err_connect_server_failed);
        }
        if (errorType == ERR_NO_NETWORK) {
            return context.getString(R.string.err_no_network);
        }
        return "";
    }

    public static void showMessage(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
