package app.race;

import app.model.ChallengeRoom;
import cf.d_2;
import app.db.i_2;
import app.db.q_2;
import app.db.r_2;
import app.db.z_2;
import o3.k_2;

import java.util.Collections;
import java.util.List;

/**
 * Reads and writes mh_tb_challenge rows for ChallengeRoom. The update statements locate rows by
 * challenge_group together with challenge_guid, and a null in any matched argument selects
 * nothing.
 */
public final class ChallengeDaoImpl implements ChallengeDao {
    public final q_2 __db;
    public final i_2 __insertAdapterOfChallengeRoom;
    public final z_2 __preparedStmtOfDeleteAll;
    public final z_2 __preparedStmtOfUpdateJoinStatus;
    public final z_2 __preparedStmtOfUpdateShareInfo;

    public ChallengeDaoImpl(q_2 __db) {
        this.__db = __db;
        this.__insertAdapterOfChallengeRoom = new i_2(__db) {
            @Override
            public String e() {
                // 28 columns; the bind indices below follow this order one to one, so a new column
                // needs a placeholder and a bind at the same position. A row whose key conflicts
                // with an existing one replaces it rather than being rejected.
                return "INSERT OR REPLACE INTO `MH_TB_CHALLENGE` (`userGuid`,`challenge_group`,`challenge_pic`,`challenge_name`,`challenge_sportIndex`,`challenge_target`,`challenge_joinPerson`,`challenge_endTime`,`challenge_join`,`challenge_privacy`,`challenge_guid`,`challenge_createName`,`challenge_description`,`challenge_prize`,`challenge_createion`,`challenge_feedId`,`challenge_startTime`,`challenge_selfScore`,`challenge_feedLike`,`challenge_routeId`,`challenge_userLink`,`challenge_targetTypeId`,`challenge_shareUrl`,`challenge_TypeIsSplteTimeUse`,`challenge_pe`,`challenge_isGroup`,`challenge_GroupId`,`challenge_GroupName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void i(k_2 statement, Object entity) {
                bind(statement, (ChallengeRoom) entity);
            }

            public void bind(k_2 statement, ChallengeRoom entity) {
                if (entity.userGuid == null) {
                    statement.t0(1);
                } else {
                    statement.u(1, entity.userGuid);
                }
                if (entity.group == null) {
                    statement.t0(2);
                } else {
                    statement.u(2, entity.group);
                }
                if (entity.pic == null) {
                    statement.t0(3);
                } else {
                    statement.u(3, entity.pic);
                }
                if (entity.name == null) {
                    statement.t0(4);
                } else {
                    statement.u(4, entity.name);
                }
                // sportIndex, joinPerson and feedLike are bound without a null check, unlike the
                // string fields.
                statement.W(5, entity.sportIndex);
                if (entity.target == null) {
                    statement.t0(6);
                } else {
                    statement.u(6, entity.target);
                }
                statement.W(7, entity.joinPerson);
                if (entity.endTime == null) {
                    statement.t0(8);
                } else {
                    statement.u(8, entity.endTime);
                }
                if (entity.join == null) {
                    statement.t0(9);
                } else {
                    statement.u(9, entity.join);
                }
                if (entity.privacy == null) {
                    statement.t0(10);
                } else {
                    statement.u(10, entity.privacy);
                }
                if (entity.guid == null) {
                    statement.t0(11);
                } else {
                    statement.u(11, entity.guid);
                }
                if (entity.createName == null) {
                    statement.t0(12);
                } else {
                    statement.u(12, entity.createName);
                }
                if (entity.description == null) {
                    statement.t0(13);
                } else {
                    statement.u(13, entity.description);
                }
                if (entity.prize == null) {
                    statement.t0(14);
                } else {
                    statement.u(14, entity.prize);
                }
                if (entity.createion == null) {
                    statement.t0(15);
                } else {
                    statement.u(15, entity.createion);
                }
                if (entity.feedId == null) {
                    statement.t0(16);
                } else {
                    statement.u(16, entity.feedId);
                }
                if (entity.startTime == null) {
                    statement.t0(17);
                } else {
                    statement.u(17, entity.startTime);
                }
                if (entity.selfScore == null) {
                    statement.t0(18);
                } else {
                    statement.u(18, entity.selfScore);
                }
                statement.W(19, entity.feedLike);
                if (entity.routeId == null) {
                    statement.t0(20);
                } else {
                    statement.u(20, entity.routeId);
                }
                if (entity.userLink == null) {
                    statement.t0(21);
                } else {
                    statement.u(21, entity.userLink);
                }
                if (entity.targetTypeId == null) {
                    statement.t0(22);
                } else {
                    statement.u(22, entity.targetTypeId);
                }
                if (entity.shareUrl == null) {
                    statement.t0(23);
                } else {
                    statement.u(23, entity.shareUrl);
                }
                if (entity.typeIsSplteTimeUse == null) {
                    statement.t0(24);
                } else {
                    statement.u(24, entity.typeIsSplteTimeUse);
                }
                if (entity.pe == null) {
                    statement.t0(25);
                } else {
                    statement.u(25, entity.pe);
                }
                if (entity.isGroup == null) {
                    statement.t0(26);
                } else {
                    statement.u(26, entity.isGroup);
                }
                if (entity.groupId == null) {
                    statement.t0(27);
                } else {
                    statement.u(27, entity.groupId);
                }
                if (entity.groupName == null) {
                    statement.t0(28);
                } else {
                    statement.u(28, entity.groupName);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new z_2(__db) {
            @Override
            public String e() {
                // No WHERE clause, so every challenge row is removed.
                return "DELETE FROM mh_tb_challenge";
            }
        };
        this.__preparedStmtOfUpdateJoinStatus = new z_2(__db) {
            @Override
            public String e() {
                // All four conditions must hold. SQL equality with NULL is never true, so rows
                // whose challenge_GroupId or challenge_GroupName is NULL cannot be changed here,
                // and a null argument matches nothing.
                return "UPDATE mh_tb_challenge SET challenge_join = ? WHERE challenge_group = ? AND challenge_guid = ? AND challenge_GroupId = ? AND challenge_GroupName = ?";
            }
        };
        this.__preparedStmtOfUpdateShareInfo = new z_2(__db) {
            @Override
            public String e() {
                return "UPDATE mh_tb_challenge SET challenge_shareUrl = ?, challenge_TypeIsSplteTimeUse = ? WHERE challenge_group = ? AND challenge_guid = ?";
            }
        };
    }

    /**
     * The whole list is written in one call; a room whose key matches an existing row replaces it.
     */
    @Override
    public void insertAll(final List<ChallengeRoom> rooms) {
        __db.d();
        __db.e();
        try {
            __insertAdapterOfChallengeRoom.j(rooms);
            __db.D();
        } finally {
            __db.i();
        }
    }

    @Override
    public Object saveAll(final List<ChallengeRoom> rooms, final d_2 continuation) {
        // Runs the interface's default implementation inside a database transaction
        return r_2.d(__db, __cont -> ChallengeDao.DefaultImpls.saveAll(this, rooms, (d_2) __cont), continuation);
    }

    @Override
    public void deleteAll() {
        __db.d();
        final k_2 _stmt = __preparedStmtOfDeleteAll.b();
        try {
            __db.e();
            try {
                _stmt.B();
                __db.D();
            } finally {
                __db.i();
            }
        } finally {
            __preparedStmtOfDeleteAll.h(_stmt);
        }
    }

    /**
     * value becomes the new challenge_join; the other four arguments only pick the rows.
     */
    @Override
    public void updateJoinStatus(final String value, final String group, final String guid,
            final String groupId, final String groupName) {
        __db.d();
        final k_2 _stmt = __preparedStmtOfUpdateJoinStatus.b();
        int _argIndex = 1;
        if (value == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, value);
        }
        _argIndex = 2;
        if (group == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, group);
        }
        _argIndex = 3;
        if (guid == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, guid);
        }
        _argIndex = 4;
        if (groupId == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, groupId);
        }
        _argIndex = 5;
        if (groupName == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, groupName);
        }
        try {
            __db.e();
            try {
                _stmt.B();
                __db.D();
            } finally {
                __db.i();
            }
        } finally {
            __preparedStmtOfUpdateJoinStatus.h(_stmt);
        }
    }

    /**
     * Parameter order differs from placeholder order: shareUrl and typeIsSplteTimeUse fill slots 1
     * and 2, while group and guid fill slots 3 and 4.
     */
    @Override
    public void updateShareInfo(final String group, final String guid, final String shareUrl,
            final String typeIsSplteTimeUse) {
        __db.d();
        final k_2 _stmt = __preparedStmtOfUpdateShareInfo.b();
        int _argIndex = 1;
        if (shareUrl == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, shareUrl);
        }
        _argIndex = 2;
        if (typeIsSplteTimeUse == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, typeIsSplteTimeUse);
        }
        _argIndex = 3;
        if (group == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, group);
        }
        _argIndex = 4;
        if (guid == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, guid);
        }
        try {
            __db.e();
            try {
                _stmt.B();
                __db.D();
            } finally {
                __db.i();
            }
        } finally {
            __preparedStmtOfUpdateShareInfo.h(_stmt);
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
