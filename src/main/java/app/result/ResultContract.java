package app.result;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A contract specifying how to build the {@link Intent} for a given input, and how to parse the
 * result code and {@link Intent} returned.
 *
 * @param <I> Type of the input required to launch.
 * @param <O> Type of the parsed output.
 */
public abstract class ResultContract<I, O> {

    /**
     * Create an {@link Intent} for the given input.
     * @param context The context to use for creating the intent.
     * @param input The input to launch with.
     */
    public abstract Intent createIntent(@NonNull Context context, I input);


    /**
     * Convert a result code and {@link Intent} to {@code O}.
     * @param resultCode intent's result code
     * @param intent with result data
     * @return parsed output
     */
    public abstract O parseResult(int resultCode, @Nullable Intent intent);

    /**
     * Returns a result that is available without launching the intent.
     * @param context The context to use.
     * @param input The input to launch with.
     * @return a SyncResult when launching can be skipped, or null when the intent has to be launched
     */
    @Nullable
    public SyncResult<O> getSynchronousResult(@NonNull Context context, I input) {
        // Null means the intent must be launched. A non-null result lets the caller skip the
        // launch.
        return null;
    }

    /**
     * Wraps a result that is available without launching. Its value may be null, so a held null
     * output is still distinct from a null SyncResult, which means "launch needed".
     */
    public static final class SyncResult<T> {

        public final T mValue;

        public SyncResult(T value) {
            mValue = value;
        }

        public T getValue() {
            return mValue;
        }
    }
}
