/*
 * Stores challenge rows in the MH_TB_CHALLENGE table through Room. The constructor builds one
 * insertion adapter and three reusable statements, and each blocking method runs one of them
 * inside its own database transaction. Insertion maps every ChallengeRoom field to a positional
 * placeholder. The update methods bind their arguments into fixed WHERE filters on group and guid.
 * Each blocking method checks the coroutine context, acquires the compiled statement, binds it,
 * executes it and releases it in a finally block, so the next caller can take the shared statement
 * again.
 */
package app.race;

import app.model.ChallengeRoom;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Implements ChallengeDao on top of Room; every field is final and set once in the constructor.
 */
public final class ChallengeDaoImpl implements ChallengeDao {
    public final RoomDatabase __db;
    /**
     * Writes whole ChallengeRoom objects with INSERT OR REPLACE, so a row that conflicts on a key
     * is replaced instead of raising an error.
     */
    public final EntityInsertionAdapter __insertAdapterOfChallengeRoom;
    /**
     * Each SharedSQLiteStatement compiles its SQL lazily and hands out one cached statement while
     * it is free; every acquire must be paired with a release.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    public final SharedSQLiteStatement __preparedStmtOfUpdateJoinStatus;
    public final SharedSQLiteStatement __preparedStmtOfUpdateShareInfo;

    public ChallengeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfChallengeRoom = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // The 28 columns line up one to one with bind indices 1 to 28 below, so inserting
                // a column in the middle would shift every later index.
                return "INSERT OR REPLACE INTO `MH_TB_CHALLENGE` (`userGuid`,`challenge_group`,`challenge_pic`,`challenge_name`,`challenge_sportIndex`,`challenge_target`,`challenge_joinPerson`,`challenge_endTime`,`challenge_join`,`challenge_privacy`,`challenge_guid`,`challenge_createName`,`challenge_description`,`challenge_prize`,`challenge_createion`,`challenge_feedId`,`challenge_startTime`,`challenge_selfScore`,`challenge_feedLike`,`challenge_routeId`,`challenge_userLink`,`challenge_targetTypeId`,`challenge_shareUrl`,`challenge_TypeIsSplteTimeUse`,`challenge_pe`,`challenge_isGroup`,`challenge_GroupId`,`challenge_GroupName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Untyped entry point the adapter calls; the cast throws ClassCastException for
                // anything that is not a ChallengeRoom.
                bind(statement, (ChallengeRoom) entity);
            }

            // Every position is bound on every call, with bindNull for a missing string, so no
            // value carries over from the previous entity when the adapter reuses the statement.
            public void bind(SupportSQLiteStatement statement, ChallengeRoom entity) {
                if (entity.userGuid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.userGuid);
                }
                if (entity.group == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.group);
                }
                if (entity.pic == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.pic);
                }
                if (entity.name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.name);
                }
                // Positions 5, 7 and 19 are bound with bindLong and have no null branch, unlike
                // the string columns.
                statement.bindLong(5, entity.sportIndex);
                if (entity.target == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.target);
                }
                statement.bindLong(7, entity.joinPerson);
                if (entity.endTime == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.endTime);
                }
                if (entity.join == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.join);
                }
                if (entity.privacy == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.privacy);
                }
                if (entity.guid == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.guid);
                }
                if (entity.createName == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.createName);
                }
                if (entity.description == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.description);
                }
                if (entity.prize == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.prize);
                }
                if (entity.createion == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.createion);
                }
                if (entity.feedId == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.feedId);
                }
                if (entity.startTime == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.startTime);
                }
                if (entity.selfScore == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.selfScore);
                }
                statement.bindLong(19, entity.feedLike);
                if (entity.routeId == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.routeId);
                }
                if (entity.userLink == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.userLink);
                }
                if (entity.targetTypeId == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.targetTypeId);
                }
                if (entity.shareUrl == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.shareUrl);
                }
                if (entity.typeIsSplteTimeUse == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.typeIsSplteTimeUse);
                }
                if (entity.pe == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.pe);
                }
                if (entity.isGroup == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.isGroup);
                }
                if (entity.groupId == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.groupId);
                }
                if (entity.groupName == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.groupName);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The unquoted lower-case name reaches the same table as the quoted upper-case one
                // in the insert, because SQLite table names are case-insensitive.
                return "DELETE FROM mh_tb_challenge";
            }
        };
        this.__preparedStmtOfUpdateJoinStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Only rows matching all four filters change; since NULL compared with = is never
                // true in SQL, a null group, guid, groupId or groupName updates nothing.
                return "UPDATE mh_tb_challenge SET challenge_join = ? WHERE challenge_group = ? AND challenge_guid = ? AND challenge_GroupId = ? AND challenge_GroupName = ?";
            }
        };
        this.__preparedStmtOfUpdateShareInfo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The share URL and flag come first in the SQL, so they take positions 1 and 2 and
                // the filters take 3 and 4, whatever the Java parameter order.
                return "UPDATE mh_tb_challenge SET challenge_shareUrl = ?, challenge_TypeIsSplteTimeUse = ? WHERE challenge_group = ? AND challenge_guid = ?";
            }
        };
    }

    @Override
    public void insertAll(final List<ChallengeRoom> rooms) {
        // Throws if called from a coroutine context inherited from a suspending transaction, where
        // this blocking call would run outside that transaction.
        __db.assertNotSuspendingTransaction();
        // All rooms go in one transaction. The adapter binds and runs its statement once per
        // element, and if any element throws, setTransactionSuccessful is skipped and
        // endTransaction rolls the whole batch back.
        __db.beginTransaction();
        try {
            __insertAdapterOfChallengeRoom.insert(rooms);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns either the block's result or Kotlin's suspension marker, as any suspend method
     * compiled to Java does; the transaction commits only if the default body finishes without
     * throwing.
     */
    @Override
    public Object saveAll(final List<ChallengeRoom> rooms, final Continuation<? super Unit> continuation) {
        // Runs the interface's default implementation inside a database transaction
        return RoomDatabaseKt.withTransaction(__db, __cont -> ChallengeDao.DefaultImpls.saveAll(this, rooms, (Continuation) __cont), continuation);
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The outer finally returns the shared statement even when the delete throws; otherwise
        // the statement would stay marked as in use and later calls would compile a fresh one each
        // time.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                // There is no WHERE clause, so every row is removed; the count executeUpdateDelete
                // returns is discarded.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void updateJoinStatus(final String value, final String group, final String guid,
            final String groupId, final String groupName) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateJoinStatus.acquire();
        // Positions follow the SQL: 1 is the new join value, and 2 to 5 are group, guid, groupId
        // and groupName. For example, updateJoinStatus("1", "g", "c7", "10", "Team") sets
        // challenge_join to 1 only on rows whose filter columns equal g, c7, 10 and Team.
        int _argIndex = 1;
        // A null value writes SQL NULL into challenge_join rather than skipping the update.
        if (value == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, value);
        }
        _argIndex = 2;
        if (group == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, group);
        }
        _argIndex = 3;
        if (guid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, guid);
        }
        _argIndex = 4;
        if (groupId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, groupId);
        }
        _argIndex = 5;
        if (groupName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, groupName);
        }
        try {
            // When the caller already holds a transaction, this one nests inside it and commits
            // only with the outer one.
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateJoinStatus.release(_stmt);
        }
    }

    @Override
    public void updateShareInfo(final String group, final String guid, final String shareUrl,
            final String typeIsSplteTimeUse) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShareInfo.acquire();
        // Parameters arrive as group, guid, shareUrl, typeIsSplteTimeUse but are bound as
        // shareUrl, typeIsSplteTimeUse, group, guid to match the SQL. For updateShareInfo("g",
        // "c7", "u", "t"), position 1 gets u, 2 gets t, 3 gets g and 4 gets c7.
        int _argIndex = 1;
        if (shareUrl == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, shareUrl);
        }
        _argIndex = 2;
        if (typeIsSplteTimeUse == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, typeIsSplteTimeUse);
        }
        _argIndex = 3;
        if (group == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, group);
        }
        _argIndex = 4;
        if (guid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, guid);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateShareInfo.release(_stmt);
        }
    }

    /**
     * Reports no type converter classes, since every column here is bound and read as a plain
     * string or number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
