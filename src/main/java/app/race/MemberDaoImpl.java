package app.race;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.UserSettings;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class MemberDaoImpl implements MemberDao {
    public final j3.q_2 database;

    public final j3.i_2 insertionAdapter;

    public final j3.z_2 updateProfileStatement;

    public final j3.z_2 updateNicknameAlbumStatement;

    public final j3.z_2 updateAlbumPhotoStatement;

    public final j3.z_2 updateBmrStatement;

    public MemberDaoImpl(j3.q_2 __db) {
        this.database = __db;
        this.insertionAdapter = new j3.i_2(__db) {
            @Override
            public String e() {
                // The placeholder order must match bind: member_id from email, nickname from
                // phone, album_photo_id from avatarUrl, step_distance from targetHeartRate, bmr
                // from weight. OR REPLACE overwrites a clashing row with all of the entity's
                // values, so no stored field survives.
                return "INSERT OR REPLACE INTO `MH_TB_MEMBER` (`member_id`,`nickname`,`album_photo_id`,`step_distance`,`bmr`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void i(o3.k_2 statement, Object entity) {
                bind(statement, (UserSettings) entity);
            }

            public void bind(o3.k_2 statement, UserSettings entity) {
                if (entity.getEmail() == null) {
                    statement.t0(1);
                } else {
                    statement.u(1, entity.getEmail());
                }
                if (entity.getPhone() == null) {
                    statement.t0(2);
                } else {
                    statement.u(2, entity.getPhone());
                }
                if (entity.getAvatarUrl() == null) {
                    statement.t0(3);
                } else {
                    statement.u(3, entity.getAvatarUrl());
                }
                statement.W(4, entity.getTargetHeartRate());
                statement.H(5, entity.getWeight());
            }
        };
        this.updateProfileStatement = new j3.z_2(__db) {
            @Override
            public String e() {
                // All three fields are set at once. No field can be left as stored.
                final String _query = "UPDATE mh_tb_member SET nickname = ?, album_photo_id = ?, step_distance = ? WHERE member_id = ?";
                return _query;
            }
        };
        this.updateNicknameAlbumStatement = new j3.z_2(__db) {
            @Override
            public String e() {
                final String _query = "UPDATE mh_tb_member SET nickname = ?, album_photo_id = ? WHERE member_id = ?";
                return _query;
            }
        };
        this.updateAlbumPhotoStatement = new j3.z_2(__db) {
            @Override
            public String e() {
                final String _query = "UPDATE mh_tb_member SET album_photo_id = ? WHERE member_id = ?";
                return _query;
            }
        };
        this.updateBmrStatement = new j3.z_2(__db) {
            @Override
            public String e() {
                final String _query = "UPDATE mh_tb_member SET bmr = ? WHERE member_id = ?";
                return _query;
            }
        };
    }

    /**
     * Collections.EMPTY_LIST is shared and immutable. Adding to it throws
     * UnsupportedOperationException.
     */
    public static List emptyList() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Returns null when no row matches. If several rows match, only the first is used.
     */
    @Override
    public UserSettings findMember(String id) {
        final String _sql = "SELECT * FROM mh_tb_member WHERE member_id = ?";
        final j3.u_2 _statement = j3.u_2.j(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.t0(_argIndex);
        } else {
            _statement.u(_argIndex, id);
        }
        database.d();
        final Cursor _cursor = l3.b_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfMemberId = l3.a_2.d(_cursor, "member_id");
            final int _cursorIndexOfNickname = l3.a_2.d(_cursor, "nickname");
            final int _cursorIndexOfAlbumPhotoId = l3.a_2.d(_cursor, "album_photo_id");
            final int _cursorIndexOfStepDistance = l3.a_2.d(_cursor, "step_distance");
            final int _cursorIndexOfBmr = l3.a_2.d(_cursor, "bmr");
            final UserSettings _result;
            if (_cursor.moveToFirst()) {
                _result = new app.model.UserSettings();
                final String _tmpEmail;
                if (_cursor.isNull(_cursorIndexOfMemberId)) {
                    _tmpEmail = null;
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfMemberId);
                }
                // member_id fills email, nickname fills phone and album_photo_id fills avatarUrl,
                // the same pairs the insert binds.
                _result.setEmail(_tmpEmail);
                final String _tmpPhone;
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _tmpPhone = null;
                } else {
                    _tmpPhone = _cursor.getString(_cursorIndexOfNickname);
                }
                _result.setPhone(_tmpPhone);
                final String _tmpAvatarUrl;
                if (_cursor.isNull(_cursorIndexOfAlbumPhotoId)) {
                    _tmpAvatarUrl = null;
                } else {
                    _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAlbumPhotoId);
                }
                _result.setAvatarUrl(_tmpAvatarUrl);
                final int _tmpTargetHeartRate;
                // step_distance fills targetHeartRate and bmr fills weight, so a round trip
                // through insert and read keeps each value in place.
                _tmpTargetHeartRate = _cursor.getInt(_cursorIndexOfStepDistance);
                _result.setTargetHeartRate(_tmpTargetHeartRate);
                final float _tmpWeight;
                _tmpWeight = _cursor.getFloat(_cursorIndexOfBmr);
                _result.setWeight(_tmpWeight);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Placeholder 1 is the album photo id and placeholder 2 the member id, the reverse of the
     * parameter order.
     */
    @Override
    public void updateAlbumPhotoId(String id, String albumPhotoId) {
        database.d();
        final o3.k_2 _stmt = updateAlbumPhotoStatement.b();
        int _argIndex = 1;
        if (albumPhotoId == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, albumPhotoId);
        }
        _argIndex = 2;
        if (id == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, id);
        }
        try {
            database.e();
            try {
                _stmt.B();
                database.D();
            } finally {
                database.i();
            }
        } finally {
            updateAlbumPhotoStatement.h(_stmt);
        }
    }

    /**
     * Binds follow the SQL order: nickname 1, albumPhotoId 2, stepDistance 3, memberId 4. memberId
     * comes first in the signature but last in the statement.
     */
    @Override
    public void updateProfile(String memberId, String nickname, String albumPhotoId, int stepDistance) {
        database.d();
        final o3.k_2 _stmt = updateProfileStatement.b();
        int _argIndex = 1;
        if (nickname == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, nickname);
        }
        _argIndex = 2;
        if (albumPhotoId == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, albumPhotoId);
        }
        _argIndex = 3;
        _stmt.W(_argIndex, stepDistance);
        _argIndex = 4;
        if (memberId == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, memberId);
        }
        try {
            database.e();
            try {
                _stmt.B();
                database.D();
            } finally {
                database.i();
            }
        } finally {
            // This runs in the outer finally, so the statement is handed back even when the write
            // throws.
            updateProfileStatement.h(_stmt);
        }
    }

    /**
     * All members are written inside one try/finally, so the call in finally runs even if a row
     * fails.
     */
    @Override
    public void insertAll(final UserSettings... member) {
        database.d();
        database.e();
        try {
            insertionAdapter.l(member);
            database.D();
        } finally {
            database.i();
        }
    }

    /**
     * This uses the same mapping as findMember and yields null when no row matches. The statement
     * stays bound until this callable is finalized, while each call opens and closes its own
     * cursor.
     */
    @Override
    public LiveData observeMember(String id) {
        final String _sql = "SELECT * FROM mh_tb_member WHERE member_id = ?";
        final j3.u_2 _statement = j3.u_2.j(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.t0(_argIndex);
        } else {
            _statement.u(_argIndex, id);
        }
        return database.l().e(new String[]{"mh_tb_member"}, false, new Callable<UserSettings>() {
            @Override
            public UserSettings call() {
                final Cursor _cursor = l3.b_2.b(database, _statement, false, null);
                try {
                    final int _cursorIndexOfMemberId = l3.a_2.d(_cursor, "member_id");
                    final int _cursorIndexOfNickname = l3.a_2.d(_cursor, "nickname");
                    final int _cursorIndexOfAlbumPhotoId = l3.a_2.d(_cursor, "album_photo_id");
                    final int _cursorIndexOfStepDistance = l3.a_2.d(_cursor, "step_distance");
                    final int _cursorIndexOfBmr = l3.a_2.d(_cursor, "bmr");
                    final UserSettings _result;
                    if (_cursor.moveToFirst()) {
                        _result = new UserSettings();
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfMemberId)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfMemberId);
                        }
                        _result.setEmail(_tmpEmail);
                        final String _tmpPhone;
                        if (_cursor.isNull(_cursorIndexOfNickname)) {
                            _tmpPhone = null;
                        } else {
                            _tmpPhone = _cursor.getString(_cursorIndexOfNickname);
                        }
                        _result.setPhone(_tmpPhone);
                        final String _tmpAvatarUrl;
                        if (_cursor.isNull(_cursorIndexOfAlbumPhotoId)) {
                            _tmpAvatarUrl = null;
                        } else {
                            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAlbumPhotoId);
                        }
                        _result.setAvatarUrl(_tmpAvatarUrl);
                        final int _tmpTargetHeartRate;
                        _tmpTargetHeartRate = _cursor.getInt(_cursorIndexOfStepDistance);
                        _result.setTargetHeartRate(_tmpTargetHeartRate);
                        final float _tmpWeight;
                        _tmpWeight = _cursor.getFloat(_cursorIndexOfBmr);
                        _result.setWeight(_tmpWeight);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * bmr binds placeholder 1 as a floating value, and id binds placeholder 2.
     */
    @Override
    public void updateBmr(String id, float bmr) {
        database.d();
        final o3.k_2 _stmt = updateBmrStatement.b();
        int _argIndex = 1;
        _stmt.H(_argIndex, bmr);
        _argIndex = 2;
        if (id == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, id);
        }
        try {
            database.e();
            try {
                _stmt.B();
                database.D();
            } finally {
                database.i();
            }
        } finally {
            updateBmrStatement.h(_stmt);
        }
    }

    /**
     * Works like updateProfile but leaves step_distance as stored.
     */
    @Override
    public void updateNicknameAndAlbum(String memberId, String nickname, String albumPhotoId) {
        database.d();
        final o3.k_2 _stmt = updateNicknameAlbumStatement.b();
        int _argIndex = 1;
        if (nickname == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, nickname);
        }
        _argIndex = 2;
        if (albumPhotoId == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, albumPhotoId);
        }
        _argIndex = 3;
        if (memberId == null) {
            _stmt.t0(_argIndex);
        } else {
            _stmt.u(_argIndex, memberId);
        }
        try {
            database.e();
            try {
                _stmt.B();
                database.D();
            } finally {
                database.i();
            }
        } finally {
            updateNicknameAlbumStatement.h(_stmt);
        }
    }

    /**
     * Returns 0 when no row matches, so a missing member and a stored bmr of 0 look the same to
     * callers.
     */
    @Override
    public float getBmr(String id) {
        final String _sql = "SELECT bmr FROM mh_tb_member WHERE member_id = ?";
        final j3.u_2 _statement = j3.u_2.j(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.t0(_argIndex);
        } else {
            _statement.u(_argIndex, id);
        }
        database.d();
        final Cursor _cursor = l3.b_2.b(database, _statement, false, null);
        try {
            final float _result;
            if (_cursor.moveToFirst()) {
                // Column 0 is bmr, the only column selected.
                _result = _cursor.getFloat(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
