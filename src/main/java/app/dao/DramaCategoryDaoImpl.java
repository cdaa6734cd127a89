/*
 * Stores AreaInfo rows in the SQLite table drama_categories through Room and is the concrete
 * ReplaceableDao. Each public method runs its SQL through DBUtil.performBlocking: reads pass
 * read-only with no transaction, and writes pass writable inside a transaction. Reads look up
 * columns by name and map each row into a fresh AreaInfo. Inserts go through the adapter built in
 * the constructor, which binds fields by position. replaceAll wraps the whole base-class sequence
 * of getAll, deleteAll, insertAll and updateVisited in one outer write call.
 */
package app.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.drama3.AreaInfo;

import converter.AccountRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Keeps no row data between calls; each method prepares a statement on the connection it is handed
 * and closes it before returning.
 */
public final class DramaCategoryDaoImpl extends ReplaceableDao {
    /**
     * Room database that every performBlocking call runs against; it supplies the connection each
     * lambda receives.
     */
    private final RoomDatabase database;
    /**
     * Writes every AreaInfo field, including id, so a stored row keeps the id the caller gave it;
     * used by insertAll.
     */
    private final EntityInsertAdapter<AreaInfo> insertAdapter;

    private final EntityDeleteOrUpdateAdapter<AreaInfo> deleteAdapter;
    private final EntityDeleteOrUpdateAdapter<AreaInfo> updateAdapter;

    public DramaCategoryDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<AreaInfo>() {
            @Override
            protected String createQuery() {
                // OR REPLACE means a row that breaks a uniqueness constraint replaces the stored
                // row instead of making the insert fail.
                return "INSERT OR REPLACE INTO `drama_categories` (`id`,`sequence`,`enable`,`highlight`,`name`,`ga`,`visited`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SQLiteStatement statement, final AreaInfo entity) {
                // Placeholders are 1-based and follow the column list in createQuery; changing one
                // order without the other puts values in the wrong columns.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getSequence());
                final int _tmp;
                // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false;
                // the read methods turn any nonzero value back into true.
                _tmp = entity.isEnable() ? 1 : 0;
                statement.bindLong(3, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.isHighlight() ? 1 : 0;
                statement.bindLong(4, _tmp_1);
                final String _tmp_2;
                // name is first turned into a String by AccountRepository.toStringValue; when that
                // gives null the column is bound NULL, otherwise as text.
                _tmp_2 = AccountRepository.toStringValue(entity.getName());
                if (_tmp_2 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, _tmp_2);
                }
                // ga is bound as NULL when absent, which matches the isNull check used when it is
                // read back.
                if (entity.getGa() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getGa());
                }
                final int _tmp_3;
                _tmp_3 = entity.isVisited() ? 1 : 0;
                statement.bindLong(7, _tmp_3);
            }
        };
        this.deleteAdapter = new EntityDeleteOrUpdateAdapter<AreaInfo>() {
            @Override
            protected String createQuery() {
                return "DELETE FROM `drama_categories` WHERE `id` = ?";
            }

            @Override
            protected void bind(final SQLiteStatement statement, final AreaInfo entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<AreaInfo>() {
            @Override
            protected String createQuery() {
                return "UPDATE OR REPLACE `drama_categories` SET `id` = ?,`sequence` = ?,`enable` = ?,`highlight` = ?,`name` = ?,`ga` = ?,`visited` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(final SQLiteStatement statement, final AreaInfo entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getSequence());
                final int _tmp;
                _tmp = entity.isEnable() ? 1 : 0;
                statement.bindLong(3, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.isHighlight() ? 1 : 0;
                statement.bindLong(4, _tmp_1);
                final String _tmp_2;
                _tmp_2 = AccountRepository.toStringValue(entity.getName());
                if (_tmp_2 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, _tmp_2);
                }
                if (entity.getGa() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getGa());
                }
                final int _tmp_3;
                _tmp_3 = entity.isVisited() ? 1 : 0;
                statement.bindLong(7, _tmp_3);
                statement.bindLong(8, entity.getId());
            }
        };
    }

    /**
     * The list is empty; the name conversion is done by direct static calls to AccountRepository.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<AreaInfo> getAll() {
        // Reads the whole table ordered by sequence, so the list comes back in the order
        // replaceAll assigned, for example sequence 0, 1, 2. An empty table yields an empty list,
        // never null.
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare("SELECT * FROM drama_categories ORDER BY sequence");
            try {
                // Column positions are looked up by name once, before stepping; a missing column
                // throws instead of silently reading the wrong one.
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
                int _columnIndexOfSequence = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sequence");
                int _columnIndexOfEnable = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "enable");
                int _columnIndexOfHighlight = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "highlight");
                int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "name");
                int _columnIndexOfGa = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "ga");
                int _columnIndexOfVisited = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "visited");
                List<AreaInfo> _result = new ArrayList<>();
                while (stmt.step()) {
                    final AreaInfo _item;
                    _item = new AreaInfo();
                    // Stored integers come back as long and are narrowed to int for the entity's
                    // setters.
                    _item.setId((int) (stmt.getLong(_columnIndexOfId)));
                    _item.setSequence((int) (stmt.getLong(_columnIndexOfSequence)));
                    {
                        final int _tmp = (int) (stmt.getLong(_columnIndexOfEnable));
                        _item.setEnable(_tmp != 0);
                    }
                    {
                        final int _tmp = (int) (stmt.getLong(_columnIndexOfHighlight));
                        _item.setHighlight(_tmp != 0);
                    }
                    {
                        final String _tmp;
                        // A NULL name reaches AccountRepository.fromString as null; what it turns
                        // that into is up to the converter.
                        if (stmt.isNull(_columnIndexOfName)) {
                            _tmp = null;
                        } else {
                            _tmp = stmt.getText(_columnIndexOfName);
                        }
                        _item.setName(AccountRepository.fromString(_tmp));
                    }
                    if (stmt.isNull(_columnIndexOfGa)) {
                        _item.setGa(null);
                    } else {
                        _item.setGa(stmt.getText(_columnIndexOfGa));
                    }
                    {
                        final int _tmp = (int) (stmt.getLong(_columnIndexOfVisited));
                        _item.setVisited(_tmp != 0);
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
    public AreaInfo getById(final int id) {
        // Returns the row whose id matches, or null when none does; only the first row stepped is
        // mapped.
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement stmt = connection.prepare("SELECT * FROM drama_categories WHERE id = ?");
            try {
                int _argIndex = 1;
                stmt.bindLong(_argIndex, (long) (id));
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
                int _columnIndexOfSequence = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sequence");
                int _columnIndexOfEnable = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "enable");
                int _columnIndexOfHighlight = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "highlight");
                int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "name");
                int _columnIndexOfGa = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "ga");
                int _columnIndexOfVisited = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "visited");
                AreaInfo _result = null;
                // step() returning false means no row matched, which leaves _result null.
                if (stmt.step()) {
                    final AreaInfo _tmp;
                    _tmp = new AreaInfo();
                    _tmp.setId((int) (stmt.getLong(_columnIndexOfId)));
                    _tmp.setSequence((int) (stmt.getLong(_columnIndexOfSequence)));
                    {
                        final int _tmp_1 = (int) (stmt.getLong(_columnIndexOfEnable));
                        _tmp.setEnable(_tmp_1 != 0);
                    }
                    {
                        final int _tmp_1 = (int) (stmt.getLong(_columnIndexOfHighlight));
                        _tmp.setHighlight(_tmp_1 != 0);
                    }
                    {
                        final String _tmp_2;
                        if (stmt.isNull(_columnIndexOfName)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = stmt.getText(_columnIndexOfName);
                        }
                        _tmp.setName(AccountRepository.fromString(_tmp_2));
                    }
                    if (stmt.isNull(_columnIndexOfGa)) {
                        _tmp.setGa(null);
                    } else {
                        _tmp.setGa(stmt.getText(_columnIndexOfGa));
                    }
                    {
                        final int _tmp_3 = (int) (stmt.getLong(_columnIndexOfVisited));
                        _tmp.setVisited(_tmp_3 != 0);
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
    protected void insertAll(final AreaInfo... items) {
        // Writable and inside a transaction, so either all items are inserted or, if one insert
        // throws, the transaction is not committed.
        DBUtil.performBlocking(database, false, true,
                connection -> insertAllInTransaction(items, connection));
    }

    /**
     * Overrides the base method only to route it through DBUtil.performBlocking like the other writes; the base
     * sequence itself runs in replaceAllInTransaction.
     */
    @Override
    public void replaceAll(final AreaInfo... items) {
        // Example: with old rows id 3 visited true and id 7, replaceAll(id 5, id 3 visited false)
        // leaves id 5 at sequence 0 and id 3 at sequence 1 with visited restored to true. id 7 is
        // gone.
        DBUtil.performBlocking(database, false, true,
                connection -> replaceAllInTransaction(items, connection));
    }

    @Override
    public int updateVisited(final int id, final boolean visited) {
        // Sets visited for one id and returns the number of changed rows: 1 when the id exists, 0
        // when it does not. Restoring a flag for an id missing from the new rows therefore changes
        // nothing.
        return (int) (DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement stmt = connection.prepare("UPDATE drama_categories SET visited = ? WHERE id = ?");
            try {
                int _argIndex = 1;
                // Bound as 1 or 0, the same encoding the insert adapter uses.
                final int _tmp = visited ? 1 : 0;
                stmt.bindLong(_argIndex, (long) (_tmp));
                _argIndex = 2;
                stmt.bindLong(_argIndex, (long) (id));
                stmt.step();
                // Read on the same connection right after step(), so the count refers to this
                // UPDATE.
                return SQLiteConnectionUtil.getTotalChangedRows(connection);
            } finally {
                stmt.close();
            }
        }));
    }

    @Override
    protected void deleteAll() {
        // Deletes every row with no WHERE clause; the base replaceAll calls it only after getAll
        // has captured the old visited flags.
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement stmt = connection.prepare("DELETE FROM drama_categories");
            try {
                stmt.step();
            } finally {
                stmt.close();
            }
            // There is nothing to return; null satisfies the lambda's result type.
            return null;
        });
    }

    /**
     * Runs on the connection of insertAll's transaction; the adapter binds and executes the insert
     * for each item in the array.
     */
    private Object insertAllInTransaction(final AreaInfo[] items,
            final SQLiteConnection connection) {
        insertAdapter.insert(connection, items);
        return null;
    }

    private Unit replaceAllInTransaction(AreaInfo[] items, SQLiteConnection connection) {
        // The super call reaches ReplaceableDao.replaceAll; an unqualified replaceAll call would
        // dispatch to this override again and recurse without end. The base calls getAll,
        // deleteAll, insertAll and updateVisited on this object, each through its own DBUtil.performBlocking
        // call.
        super.replaceAll(items);
        // Unit.INSTANCE is the value performBlocking hands back, and replaceAll discards it.
        return Unit.INSTANCE;
    }
}
