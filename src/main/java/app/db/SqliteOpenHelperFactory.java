/*
 * Builds open helpers by handing the stored path, file and callable, the configuration's context
 * and schema version, and a helper from the delegate factory to SQLiteCopyOpenHelper. Only the
 * delegate is checked for null at construction; path, file and callable are passed through as
 * given.
 */
package app.db;

import java.io.File;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

import androidx.room.SQLiteCopyOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room-style open-helper factory that wraps each helper from the delegate factory in a
 * SQLiteCopyOpenHelper.
 */
public final class SqliteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    public final SupportSQLiteOpenHelper.Factory delegate;

    public final String path;

    public final File file;

    public final Callable callable;

    public SqliteOpenHelperFactory(String path, File file, Callable callable, SupportSQLiteOpenHelper.Factory delegate) {
        Intrinsics.checkNotNullParameter(delegate, "mDelegate");
        this.path = path;
        this.file = file;
        this.callable = callable;
        this.delegate = delegate;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        // The delegate helper is created from the same configuration, so both helpers see one
        // version and callback.
        return new SQLiteCopyOpenHelper(configuration.context, this.path, this.file, this.callable, configuration.callback.version, this.delegate.create(configuration));
    }
}
