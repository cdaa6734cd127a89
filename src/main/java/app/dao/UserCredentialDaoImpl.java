/*
 * Persists UserCredential rows in the user_credential table through Room and exposes them both as
 * one-off reads and as an RxJava Flowable. insert and update use the two adapters built in the
 * constructor, and clear deletes every row. saveUserCredential runs the UserCredentialDao
 * interface's default method inside a write transaction. Reads rebuild each credential through its
 * five-argument constructor from columns looked up by name. Every write goes through
 * DBUtil.performBlocking with a transaction; getCurrentCredential reads without one.
 */
package app.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.billing2.UserCredential;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public final class UserCredentialDaoImpl implements UserCredentialDao {
    private final RoomDatabase database;

    /**
     * Writes all five columns; used by insert.
     */
    private final EntityInsertAdapter<UserCredential> insertAdapter;

    /**
     * Rewrites all five columns of the row matched by its current user_id; used by update.
     */
    private final EntityDeleteOrUpdateAdapter<UserCredential> updateAdapter;

    public UserCredentialDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<UserCredential>() {
            protected String createQuery() {
                // OR REPLACE turns a uniqueness-constraint collision into a replacement of the
                // stored row instead of a failure.
                return "INSERT OR REPLACE INTO `user_credential` (`user_id`,`access_token`,`bearer_token`,`create_at`,`update_at`) VALUES (?,?,?,?,?)";
            }

            // Positions follow the column list; the three strings bind NULL when null, and the two
            // timestamps go through bindLong with no null branch.
            protected void bind(final SQLiteStatement statement, final UserCredential entity) {
                if (entity.getUserId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getUserId());
                }
                if (entity.getAccessToken() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getAccessToken());
                }
                if (entity.getBearerToken() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getBearerToken());
                }
                statement.bindLong(4, entity.getCreateTimestamp());
                statement.bindLong(5, entity.getUpdateTimestamp());
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<UserCredential>() {
            @Override
            protected String createQuery() {
                // OR REPLACE: if the new values break a uniqueness constraint, SQLite deletes the
                // conflicting rows and applies the update instead of failing.
                return "UPDATE OR REPLACE `user_credential` SET `user_id` = ?,`access_token` = ?,`bearer_token` = ?,`create_at` = ?,`update_at` = ? WHERE `user_id` = ?";
            }

            protected void bind(final SQLiteStatement statement, final UserCredential entity) {
                if (entity.getUserId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getUserId());
                }
                if (entity.getAccessToken() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getAccessToken());
                }
                if (entity.getBearerToken() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getBearerToken());
                }
                statement.bindLong(4, entity.getCreateTimestamp());
                statement.bindLong(5, entity.getUpdateTimestamp());
                // Placeholder 6 is the WHERE key and repeats user_id. A null id binds NULL, and
                // user_id = NULL matches no row, so nothing is updated.
                if (entity.getUserId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getUserId());
                }
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final UserCredential credential) {
        // A single insert inside a write transaction.
        DBUtil.performBlocking(database, false, true, connection -> insertCredentialInTransaction(credential, connection));
    }

    @Override
    public void clear() {
        // Deletes every stored credential inside a write transaction.
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement stmt = connection.prepare("DELETE FROM user_credential");
            try {
                stmt.step();
            } finally {
                stmt.close();
            }
            return null;
        });
    }

    @Override
    public io.reactivex.rxjava3.core.Flowable<List<UserCredential>> observeAll() {
        // Not a transaction. The table list tells Room to rerun the query and emit a fresh list
        // whenever user_credential changes, starting with the current contents.
        return RxRoom.createFlowable(database, false, new String[]{"user_credential"},
                connection -> {
                    SQLiteStatement stmt = connection.prepare("SELECT * FROM user_credential");
                    try {
                        int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "user_id");
                        int _columnIndexOfAccessToken = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "access_token");
                        int _columnIndexOfBearerToken = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bearer_token");
                        int _columnIndexOfCreateTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "create_at");
                        int _columnIndexOfUpdateTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "update_at");
                        List<UserCredential> _result = new ArrayList<>();
                        // Each row becomes a new UserCredential; an empty table emits an empty
                        // list.
                        while (stmt.step()) {
                            final String _tmpUserId;
                            if (stmt.isNull(_columnIndexOfUserId)) {
                                _tmpUserId = null;
                            } else {
                                _tmpUserId = stmt.getText(_columnIndexOfUserId);
                            }
                            final String _tmpAccessToken;
                            if (stmt.isNull(_columnIndexOfAccessToken)) {
                                _tmpAccessToken = null;
                            } else {
                                _tmpAccessToken = stmt.getText(_columnIndexOfAccessToken);
                            }
                            final String _tmpBearerToken;
                            if (stmt.isNull(_columnIndexOfBearerToken)) {
                                _tmpBearerToken = null;
                            } else {
                                _tmpBearerToken = stmt.getText(_columnIndexOfBearerToken);
                            }
                            final long _tmpCreateTimestamp;
                            // The timestamps are read as raw long values with no NULL check, so a
                            // NULL column yields 0.
                            _tmpCreateTimestamp = stmt.getLong(_columnIndexOfCreateTimestamp);
                            final long _tmpUpdateTimestamp;
                            _tmpUpdateTimestamp = stmt.getLong(_columnIndexOfUpdateTimestamp);
                            _result.add(new UserCredential(_tmpUserId, _tmpAccessToken, _tmpBearerToken, _tmpCreateTimestamp, _tmpUpdateTimestamp));
                        }
                        return _result;
                    } finally {
                        stmt.close();
                    }
                });
    }

    @Override
    public void update(final UserCredential credential) {
        // The update adapter matches by user_id, so a credential whose id is not stored changes
        // nothing.
        DBUtil.performBlocking(database, false, true, connection -> updateCredentialInTransaction(credential, connection));
    }

    @Override
    public void saveUserCredential(final UserCredential credential) {
        // Wraps the interface default so that everything it does runs inside one write
        // transaction.
        DBUtil.performBlocking(database, false, true, connection -> upsertCredentialInTransaction(credential, connection));
    }

    @Override
    public UserCredential getCurrentCredential() {
        // No WHERE or ORDER BY: returns the first row SQLite steps to, or null when the table is
        // empty. With several rows, the query does not fix which one comes first.
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare("SELECT * FROM user_credential");
            try {
                int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "user_id");
                int _columnIndexOfAccessToken = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "access_token");
                int _columnIndexOfBearerToken = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "bearer_token");
                int _columnIndexOfCreateTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "create_at");
                int _columnIndexOfUpdateTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "update_at");
                UserCredential _result = null;
                if (stmt.step()) {
                    final String _tmpUserId;
                    if (stmt.isNull(_columnIndexOfUserId)) {
                        _tmpUserId = null;
                    } else {
                        _tmpUserId = stmt.getText(_columnIndexOfUserId);
                    }
                    final String _tmpAccessToken;
                    if (stmt.isNull(_columnIndexOfAccessToken)) {
                        _tmpAccessToken = null;
                    } else {
                        _tmpAccessToken = stmt.getText(_columnIndexOfAccessToken);
                    }
                    final String _tmpBearerToken;
                    if (stmt.isNull(_columnIndexOfBearerToken)) {
                        _tmpBearerToken = null;
                    } else {
                        _tmpBearerToken = stmt.getText(_columnIndexOfBearerToken);
                    }
                    // The timestamps are read with getLong and no NULL check, as in observeAll.
                    final long _tmpCreateTimestamp;
                    _tmpCreateTimestamp = stmt.getLong(_columnIndexOfCreateTimestamp);
                    final long _tmpUpdateTimestamp;
                    _tmpUpdateTimestamp = stmt.getLong(_columnIndexOfUpdateTimestamp);
                    _result = new UserCredential(_tmpUserId, _tmpAccessToken, _tmpBearerToken, _tmpCreateTimestamp, _tmpUpdateTimestamp);
                }
                return _result;
            } finally {
                stmt.close();
            }
        });
    }

    private Object insertCredentialInTransaction(final UserCredential credential,
            final SQLiteConnection connection) {
        // The adapter binds and executes the insert on the connection of the surrounding
        // transaction.
        insertAdapter.insert(connection, credential);
        return null;
    }

    // Runs the interface's default implementation inside the transaction.
    private Unit upsertCredentialInTransaction(final UserCredential credential,
            final SQLiteConnection connection) {
        // The qualified super call selects the interface's default body. An unqualified call would
        // reach this class's override, open another performBlocking call and recurse without end.
        UserCredentialDao.super.saveUserCredential(credential);
        return Unit.INSTANCE;
    }

    private Object updateCredentialInTransaction(final UserCredential credential,
            final SQLiteConnection connection) {
        // handle binds the entity and executes the UPDATE on the transaction's connection.
        updateAdapter.handle(connection, credential);
        return null;
    }
}
