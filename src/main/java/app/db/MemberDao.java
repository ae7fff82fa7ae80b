package app.db;

import java.util.concurrent.atomic.AtomicBoolean;

import mf.a_2;

import nf.n_2;
import nf.o_2;

import o3.k_2;

import ye.f_2;
import ye.g_2;

public abstract class MemberDao {
    public final f_2 cachedStatement;
    public final RoomDatabase database;
    public final AtomicBoolean inUse;

    public MemberDao(RoomDatabase roomDatabase) {
        n_2.f(roomDatabase, "database");
        this.database = roomDatabase;
        this.inUse = new AtomicBoolean(false);
        // Builds the shared statement lazily on first use
        final class CachedStatementProvider extends o_2 implements a_2 {
            CachedStatementProvider() {
                super(0);
            }

            @Override
            public final k_2 invoke() {
                return createNewStatement();
            }
        }
        this.cachedStatement = g_2.a(new CachedStatementProvider());
    }

    public abstract String createQuery();

    /**
     * The cached statement goes to one holder at a time. A caller arriving while it is held gets a
     * freshly compiled statement instead.
     */
    public k_2 acquire() {
        assertNotMainThread();
        // compareAndSet flips inUse only when it is free, so two threads can never both get the
        // cached statement.
        return getStatement(this.inUse.compareAndSet(false, true));
    }

    public void assertNotMainThread() {
        this.database.assertNotMainThread();
    }

    public final k_2 createNewStatement() {
        String createQuery = createQuery();
        return this.database.compileStatement(createQuery);
    }

    public final k_2 getCachedStatement() {
        return (k_2) this.cachedStatement.getValue();
    }

    public final k_2 getStatement(boolean canUseCached) {
        return canUseCached ? getCachedStatement() : createNewStatement();
    }

    public void release(k_2 statement) {
        n_2.f(statement, "statement");
        // Only returning the cached statement frees it. A freshly compiled statement from acquire
        // is not tracked here.
        if (statement == getCachedStatement()) {
            this.inUse.set(false);
        }
    }
}
