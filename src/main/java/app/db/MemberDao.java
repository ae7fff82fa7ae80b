/*
 * Hands out a compiled SQLite statement for the query a subclass supplies, reusing one lazily
 * compiled statement while no other caller holds it. acquire checks the thread through the
 * database, then tries to claim the shared slot and returns the cached statement on success or a
 * freshly compiled one otherwise. release frees the slot only when it gets back the cached
 * statement, so each acquire must be paired with a release or the cached one stays claimed.
 */
package app.db;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class MemberDao {
    /**
     * Compiled at most once, on the first getValue call, by the provider built in the constructor.
     */
    public final Lazy cachedStatement;
    public final RoomDatabase database;
    /**
     * True while a caller holds the cached statement, so two callers never bind into the same one.
     */
    public final AtomicBoolean inUse;

    public MemberDao(RoomDatabase roomDatabase) {
        Intrinsics.checkNotNullParameter(roomDatabase, "database");
        this.database = roomDatabase;
        this.inUse = new AtomicBoolean(false);
        // Builds the shared statement lazily on first use
        final class CachedStatementProvider extends Lambda implements Function0 {
            CachedStatementProvider() {
                super(0);
            }

            @Override
            public final SupportSQLiteStatement invoke() {
                return createNewStatement();
            }
        }
        this.cachedStatement = LazyKt.lazy(new CachedStatementProvider());
    }

    public abstract String createQuery();

    public SupportSQLiteStatement acquire() {
        assertNotMainThread();
        // compareAndSet succeeds only for the caller that flips false to true; a second acquire
        // before release gets false and compiles its own statement.
        return getStatement(this.inUse.compareAndSet(false, true));
    }

    public void assertNotMainThread() {
        this.database.assertNotMainThread();
    }

    public final SupportSQLiteStatement createNewStatement() {
        String createQuery = createQuery();
        return this.database.compileStatement(createQuery);
    }

    public final SupportSQLiteStatement getCachedStatement() {
        return (SupportSQLiteStatement) this.cachedStatement.getValue();
    }

    public final SupportSQLiteStatement getStatement(boolean canUseCached) {
        return canUseCached ? getCachedStatement() : createNewStatement();
    }

    public void release(SupportSQLiteStatement statement) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        // Compared by identity, so statements compiled for losing acquires leave inUse untouched.
        // This call also compiles the cached statement if it was never built.
        if (statement == getCachedStatement()) {
            this.inUse.set(false);
        }
    }
}
