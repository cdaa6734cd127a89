/*
 * Keeps UserSession objects in the offline_track table through Room. addTracks writes them with an
 * INSERT OR REPLACE adapter in one transaction, getTracksByType reads back the rows whose
 * track_type matches, and deleteTrack removes rows by track_id. timestamp, userId, token and
 * refreshToken go to track_id, track_type, kinesis and Log_tracking, and reads map the columns
 * back the same way.
 */
package app.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.drama3.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OfflineTrackDaoImpl implements TrackDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<UserSession> insertAdapter;

    public OfflineTrackDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<UserSession>() {
            protected String createQuery() {
                // nullif(?, 0) stores NULL in track_id when the bound timestamp is 0 and the bound
                // value otherwise, so 0 becomes NULL and 42 stays 42. OR REPLACE makes a row that
                // breaks a uniqueness constraint replace the stored one instead of failing.
                return "INSERT OR REPLACE INTO `offline_track` (`track_id`,`track_type`,`kinesis`,`Log_tracking`) VALUES (nullif(?, 0),?,?,?)";
            }

            protected void bind(final SQLiteStatement statement, final UserSession entity) {
                // Positions follow the column list: 1 is track_id, 2 track_type, 3 kinesis, 4
                // Log_tracking.
                statement.bindLong(1, entity.getTimestamp());
                // userId is read as a field rather than through a getter; each null string binds
                // SQL NULL, and any other value binds as text.
                if (entity.userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.userId);
                }
                if (entity.getToken() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getToken());
                }
                if (entity.getRefreshToken() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getRefreshToken());
                }
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteTrack(final long id) {
        // Writable and inside a transaction; an id that matches no row deletes nothing and raises
        // no error.
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement stmt = connection.prepare("DELETE FROM offline_track WHERE track_id = ?");
            try {
                int _argIndex = 1;
                stmt.bindLong(_argIndex, id);
                stmt.step();
            } finally {
                stmt.close();
            }
            return null;
        });
    }

    @Override
    public List<UserSession> getTracksByType(final String type) {
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare("SELECT * FROM offline_track WHERE track_type = ?");
            try {
                int _argIndex = 1;
                // A null type binds NULL, and track_type = NULL is never true in SQL, so the
                // result is an empty list rather than the rows with a NULL type.
                if (type == null) {
                    stmt.bindNull(_argIndex);
                } else {
                    stmt.bindText(_argIndex, type);
                }
                // Columns are looked up by name before stepping; a missing one throws.
                int _columnIndexOfTrackId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "track_id");
                int _columnIndexOfTrackType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "track_type");
                int _columnIndexOfKinesis = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "kinesis");
                int _columnIndexOfLogTracking = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "Log_tracking");
                List<UserSession> _result = new ArrayList<>();
                while (stmt.step()) {
                    final UserSession _item;
                    _item = new UserSession();
                    // track_id is read back into timestamp, mirroring the bind order of the insert
                    // adapter.
                    _item.setTimestamp(stmt.getLong(_columnIndexOfTrackId));
                    if (stmt.isNull(_columnIndexOfTrackType)) {
                        _item.userId = null;
                    } else {
                        _item.userId = stmt.getText(_columnIndexOfTrackType);
                    }
                    if (stmt.isNull(_columnIndexOfKinesis)) {
                        _item.setToken(null);
                    } else {
                        _item.setToken(stmt.getText(_columnIndexOfKinesis));
                    }
                    if (stmt.isNull(_columnIndexOfLogTracking)) {
                        _item.setRefreshToken(null);
                    } else {
                        _item.setRefreshToken(stmt.getText(_columnIndexOfLogTracking));
                    }
                    _result.add(_item);
                }
                return _result;
            } finally {
                stmt.close();
            }
        });
    }

    @Override
    public void addTracks(final UserSession... tracks) {
        // All tracks go through the adapter in one transaction, so either all are written or, if
        // one throws, the transaction is not committed.
        DBUtil.performBlocking(database, false, true, connection -> insertTracksInTransaction(tracks, connection));
    }

    private Object insertTracksInTransaction(final UserSession[] tracks,
            final SQLiteConnection connection) {
        insertAdapter.insert(connection, tracks);
        return null;
    }
}
