/*
 * A single-permission contract for the androidx Activity Result API. getSynchronousResult returns
 * true at once when the permission is already held. Otherwise createIntent builds the standard
 * request-permissions intent with a one-element permission array, and parseResult turns the
 * returned grant results into a Boolean.
 */
package app.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public final class RequestPermissionContract
        extends ActivityResultContract<String, Boolean> {

    public Intent createPermissionIntent(@NonNull Context context, @NonNull String input) {
        return new Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, new String[]{input});
    }

    /**
     * Returns a result of true if the caller app already has the given permission, otherwise null.
     */
    @Nullable
    public SynchronousResult<Boolean> checkPermission(@NonNull Context context, @NonNull String input) {
        // A null return tells the caller that it must launch the intent to ask the user.
        if (ContextCompat.checkSelfPermission(context, input) == PackageManager.PERMISSION_GRANTED) {
            return new SynchronousResult<>(Boolean.TRUE);
        }

        return null;
    }


    /**
     * Returns true if the {@code result} is {@link Activity#RESULT_OK} and the permission is granted.
     */
    @Override
    public Boolean parseResult(int resultCode, @Nullable Intent intent) {
        // A non-OK result code or missing result data both count as denied.
        if (intent == null || resultCode != Activity.RESULT_OK) return Boolean.FALSE;

        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null) return Boolean.FALSE;

        // Any granted entry gives true, and an empty array gives false. createPermissionIntent
        // sends exactly one permission, so this array is expected to hold that permission's
        // result.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }

    @Override
    public Intent createIntent(@NonNull Context context, String input) {
        return createPermissionIntent(context, input);
    }

    @Override
    public SynchronousResult<Boolean> getSynchronousResult(@NonNull Context context, String input) {
        return checkPermission(context, input);
    }
}
