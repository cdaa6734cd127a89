/*
 * Reads the stored login-way record from the LatestLoginWay table through the supplied Room
 * database, mapping the first row returned to a LatestLoginWay, or null when the table is empty.
 * The constructor also builds an insert adapter that maps id and loginWay to two columns with OR
 * REPLACE semantics.
 */
package app.account;

import com.welsavo.chocomembersso.database.entity.LatestLoginWay;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LatestLoginWayDaoImpl implements LatestLoginWayDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<LatestLoginWay> __insertionAdapterOfLatestLoginWay;

  public LatestLoginWayDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLatestLoginWay = new EntityInsertAdapter<LatestLoginWay>() {
      @Override
      protected String createQuery() {
        // OR REPLACE overwrites an existing row with the same id, so writing an id twice leaves a
        // single row for it.
        return "INSERT OR REPLACE INTO `LatestLoginWay` (`id`,`loginWay`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement,
          final LatestLoginWay entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getLoginWay());
      }
    };
  }

  @Override
  public LatestLoginWay getLoginWay() {
    final String _sql = "SELECT * FROM LatestLoginWay";
    // Read-only and outside a transaction; the statement is closed in finally whatever happens.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfLoginWay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "loginWay");
        final LatestLoginWay _result;
        // Only the first row is read; there is no ORDER BY, so with several rows the one chosen is
        // up to SQLite.
        if (_stmt.step()) {
          _result = new LatestLoginWay();
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
          _result.setId(_tmpId);
          final int _tmpLoginWay;
          // loginWay is stored as a long and narrowed to int here.
          _tmpLoginWay = (int) (_stmt.getLong(_cursorIndexOfLoginWay));
          _result.setLoginWay(_tmpLoginWay);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
