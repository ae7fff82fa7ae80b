/*
 * Returns a new metadata builder, made with no arguments, on each call.
 */
package app.healthrecords;

import android.health.connect.datatypes.Metadata;

public abstract class MetadataBuilderFactory {
    public static Metadata.Builder create() {
        return new Metadata.Builder();
    }
}
