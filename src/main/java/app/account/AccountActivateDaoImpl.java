/*
 * Persists and reads AccountActivate rows through the Room database passed to the constructor. The
 * constructor builds one insert adapter whose SQL and bind step map the entity's eight fields to
 * columns in a fixed order. insert hands entities to that adapter inside a blocking write,
 * getActivate runs a plain SELECT and maps the first row back, and deleteAll empties the table.
 * Each public method gets its own connection through DBUtil.performBlocking and closes any
 * statement it prepares in a finally block.
 */
package app.account;

import com.welsavo.chocomembersso.database.entity.AccountActivate;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountActivateDaoImpl implements AccountActivateDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert call.
  private final EntityInsertAdapter<AccountActivate> __insertionAdapterOfAccountActivate;

  public AccountActivateDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountActivate = new EntityInsertAdapter<AccountActivate>() {
      @Override
      protected String createQuery() {
        // OR REPLACE means a row whose id (or other unique key) already exists is deleted and
        // rewritten, so inserting the same id twice leaves one row holding the second entity's
        // values.
        return "INSERT OR REPLACE INTO `AccountActivate` (`id`,`accountId`,`access_token`,`refresh_token`,`licence`,`scope`,`fbBinding`,`error`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SQLiteStatement statement, final AccountActivate entity) {
        // Placeholder numbers follow the column list above, 1 being id and 8 being error;
        // reordering one side without the other stores values in the wrong columns.
        statement.bindLong(1, entity.getId());
        // Each nullable string needs its own bindNull branch because bindText takes a non-null
        // value; a null accountId is stored as SQL NULL.
        if (entity.getAccountId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getAccountId());
        }
        if (entity.getAccess_token() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getAccess_token());
        }
        if (entity.getRefresh_token() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getRefresh_token());
        }
        if (entity.getLicence() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getLicence());
        }
        if (entity.getScope() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getScope());
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0; getActivate reads any
        // nonzero value back as true.
        _tmp = entity.isFbBinding() ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (entity.getError() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getError());
        }
      }
    };
  }

  @Override
  public AccountActivate getActivate() {
    final String _sql = "SELECT * FROM AccountActivate";
    // Runs read-only and outside a transaction, blocking the calling thread until the lambda
    // returns.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indices are looked up by name, so the column order of SELECT * does not matter; a
        // missing column throws instead of reading the wrong one.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _cursorIndexOfAccessToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "access_token");
        final int _cursorIndexOfRefreshToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "refresh_token");
        final int _cursorIndexOfLicence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "licence");
        final int _cursorIndexOfScope = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scope");
        final int _cursorIndexOfFbBinding = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fbBinding");
        final int _cursorIndexOfError = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "error");
        final AccountActivate _result;
        // Only the first row is mapped; with no ORDER BY, which row comes first when several exist
        // is up to SQLite, and an empty table gives null.
        if (_stmt.step()) {
          _result = new AccountActivate();
          final int _tmpId;
          // The id is read as a long and narrowed to int.
          _tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
          _result.setId(_tmpId);
          final String _tmpAccountId;
          if (_stmt.isNull(_cursorIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_cursorIndexOfAccountId);
          }
          _result.setAccountId(_tmpAccountId);
          final String _tmpAccessToken;
          if (_stmt.isNull(_cursorIndexOfAccessToken)) {
            _tmpAccessToken = null;
          } else {
            _tmpAccessToken = _stmt.getText(_cursorIndexOfAccessToken);
          }
          _result.setAccess_token(_tmpAccessToken);
          final String _tmpRefreshToken;
          if (_stmt.isNull(_cursorIndexOfRefreshToken)) {
            _tmpRefreshToken = null;
          } else {
            _tmpRefreshToken = _stmt.getText(_cursorIndexOfRefreshToken);
          }
          _result.setRefresh_token(_tmpRefreshToken);
          final String _tmpLicence;
          if (_stmt.isNull(_cursorIndexOfLicence)) {
            _tmpLicence = null;
          } else {
            _tmpLicence = _stmt.getText(_cursorIndexOfLicence);
          }
          _result.setLicence(_tmpLicence);
          final String _tmpScope;
          if (_stmt.isNull(_cursorIndexOfScope)) {
            _tmpScope = null;
          } else {
            _tmpScope = _stmt.getText(_cursorIndexOfScope);
          }
          _result.setScope(_tmpScope);
          final boolean _tmpFbBinding;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_cursorIndexOfFbBinding));
          _tmpFbBinding = _tmp != 0;
          _result.setFbBinding(_tmpFbBinding);
          final String _tmpError;
          if (_stmt.isNull(_cursorIndexOfError)) {
            _tmpError = null;
          } else {
            _tmpError = _stmt.getText(_cursorIndexOfError);
          }
          _result.setError(_tmpError);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insert(final AccountActivate activate) {
    // Runs on a writable connection inside a transaction; the lambda returns null only because the
    // block must produce a value.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertionAdapterOfAccountActivate.insert(_connection, activate);
      return null;
    });
  }

  @Override
  public void deleteAll() {
    final String _sql = "DELETE FROM AccountActivate";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step executes the DELETE, removing every row; on an empty table it simply
        // changes nothing.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // No type converters are listed for this DAO, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
