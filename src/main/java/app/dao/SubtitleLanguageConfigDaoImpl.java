/*
 * Stores DramaSubtitleSetting rows in the subtitle_language_config table through Room and looks
 * them up by drama_id. saveConfig writes a setting with INSERT OR REPLACE inside a write
 * transaction. getConfig reads the matching row back into a new DramaSubtitleSetting, and clear
 * empties the table. Reads run read-only without a transaction.
 */
package app.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.subtitle.DramaSubtitleSetting;

import java.util.Collections;
import java.util.List;

public final class SubtitleLanguageConfigDaoImpl implements DramaConfigDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<DramaSubtitleSetting> insertAdapter;

    public SubtitleLanguageConfigDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<DramaSubtitleSetting>() {
            protected String createQuery() {
                // OR REPLACE makes a save that breaks a uniqueness constraint overwrite the stored
                // row instead of failing.
                return "INSERT OR REPLACE INTO `subtitle_language_config` (`drama_id`,`primary_locale_code`,`secondary_locale_code`) VALUES (?,?,?)";
            }

            protected void bind(final SQLiteStatement statement, final DramaSubtitleSetting entity) {
                // drama_id is a public field read directly; each of the three values binds NULL
                // when null and text otherwise.
                if (entity.drama_id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.drama_id);
                }
                if (entity.getPrimaryLocaleCode() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getPrimaryLocaleCode());
                }
                if (entity.getSecondaryLocaleCode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getSecondaryLocaleCode());
                }
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void clear() {
        // Removes every row with no WHERE clause, inside a write transaction; on an empty table it
        // changes nothing.
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement stmt = connection.prepare("DELETE FROM subtitle_language_config");
            try {
                stmt.step();
            } finally {
                stmt.close();
            }
            return null;
        });
    }

    @Override
    public DramaSubtitleSetting getConfig(final String dramaId) {
        // Returns the first matching row as a new setting, or null when no row matches.
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare("SELECT * FROM subtitle_language_config WHERE drama_id = ?");
            try {
                int _argIndex = 1;
                // A null dramaId binds NULL, and drama_id = NULL never matches in SQL, so
                // getConfig(null) returns null even if a row has a NULL drama_id.
                if (dramaId == null) {
                    stmt.bindNull(_argIndex);
                } else {
                    stmt.bindText(_argIndex, dramaId);
                }
                // Looked up by name before stepping; a missing column throws instead of reading
                // the wrong one.
                int _columnIndexOfDramaId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "drama_id");
                int _columnIndexOfPrimaryLocaleCode = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "primary_locale_code");
                int _columnIndexOfSecondaryLocaleCode = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "secondary_locale_code");
                DramaSubtitleSetting _result = null;
                if (stmt.step()) {
                    final DramaSubtitleSetting _tmp;
                    _tmp = new DramaSubtitleSetting();
                    if (stmt.isNull(_columnIndexOfDramaId)) {
                        _tmp.drama_id = null;
                    } else {
                        _tmp.drama_id = stmt.getText(_columnIndexOfDramaId);
                    }
                    if (stmt.isNull(_columnIndexOfPrimaryLocaleCode)) {
                        _tmp.setPrimaryLocaleCode(null);
                    } else {
                        _tmp.setPrimaryLocaleCode(stmt.getText(_columnIndexOfPrimaryLocaleCode));
                    }
                    if (stmt.isNull(_columnIndexOfSecondaryLocaleCode)) {
                        _tmp.setSecondaryLocaleCode(null);
                    } else {
                        _tmp.setSecondaryLocaleCode(stmt.getText(_columnIndexOfSecondaryLocaleCode));
                    }
                    _result = _tmp;
                }
                return _result;
            } finally {
                stmt.close();
            }
        });
    }

    @Override
    public void saveConfig(final DramaSubtitleSetting config) {
        // Runs the single insert inside a write transaction.
        DBUtil.performBlocking(database, false, true, connection -> insertConfigInTransaction(config, connection));
    }

    private Object insertConfigInTransaction(final DramaSubtitleSetting config,
            final SQLiteConnection connection) {
        insertAdapter.insert(connection, config);
        return null;
    }
}
