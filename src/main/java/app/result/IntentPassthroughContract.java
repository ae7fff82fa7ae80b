package app.result;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Simple {@link ResultContract} that passes an {@link Intent} through unchanged and wraps the
 * returned result code and data in an {@link ActivityResult}.
 */
public final class IntentPassthroughContract
        extends ResultContract<Intent, ActivityResult> {

    public static final Companion Companion = new Companion();

    /**
     * {@inheritDoc}
     *
     * @param context The context to use for creating the intent.
     * @param input The intent to wrap.
     *
     * @return the wrapped intent
     */
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, @NonNull Intent input) {
        // The caller's intent is launched as given. Nothing is added to it.
        return input;
    }

    /**
     * {@inheritDoc}
     *
     * @param resultCode the result code to wrap
     * @param intent the result data to wrap
     *
     * @return a newly-created {@link ActivityResult}
     */
    @NonNull
    @Override
    public ActivityResult parseResult(
            int resultCode,
            @Nullable Intent intent) {
        // The result code is not checked, so cancelled results are wrapped too, and the intent may
        // be null.
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        public Companion() {}
    }
}
