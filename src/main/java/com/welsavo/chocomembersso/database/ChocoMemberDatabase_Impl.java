/*
 * Implements the abstract database by giving Room the SQL to create, drop, validate and clear the
 * four tables, plus lazily built DAO instances. Room calls `createOpenHelper` when the database is
 * first opened. The returned helper then calls the delegate below: `createAllTables` and
 * `onCreate` run on a fresh file, and `validateMigration` runs after a version upgrade. `onOpen`
 * runs every time and stores the live connection. The table names listed here, in the invalidation
 * tracker and in `clearAllTables` must stay in step with each other.
 */
package com.welsavo.chocomembersso.database;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import app.account.AccountActivateDao;
import com.welsavo.chocomembersso.database.dao.AccountActivateDao_Impl;
import app.account.AccountProfileDao;
import com.welsavo.chocomembersso.database.dao.AccountProfileDao_Impl;
import com.welsavo.chocomembersso.database.dao.IdentityProviderDao;
import com.welsavo.chocomembersso.database.dao.IdentityProviderDao_Impl;
import app.account.LatestLoginWayDao;
import com.welsavo.chocomembersso.database.dao.LatestLoginWayDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class ChocoMemberDatabase_Impl extends ChocoMemberDatabase {
  /**
   * Each DAO field starts null and is filled once by its getter; `volatile` lets other threads see
   * the finished object without locking.
   */
  private volatile AccountActivateDao _accountActivateDao;

  private volatile AccountProfileDao _accountProfileDao;

  private volatile LatestLoginWayDao _latestLoginWayDao;

  private volatile IdentityProviderDao _identityProviderDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash string is also the identity written to `room_master_table` below, so the
    // helper can spot a stored schema that differs from this one at the same version; the second
    // hash is a further accepted value for that check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Here `id` is a plain primary key without AUTOINCREMENT, so the caller chooses the id and
        // reusing one targets the same row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AccountActivate` (`id` INTEGER NOT NULL, `accountId` TEXT, `licence` TEXT, `scope` TEXT, `access_token` TEXT, `refresh_token` TEXT, `fbBinding` INTEGER NOT NULL, `error` TEXT, PRIMARY KEY(`id`))");
        // Every column prefixed with subscription is nullable, the INTEGER ones included, so a
        // profile can be stored with all of them NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AccountProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `AccountId` TEXT, `birthday` TEXT, `fbId` TEXT, `profilePicture` TEXT, `name` TEXT, `email` TEXT, `phone` TEXT, `gender` INTEGER NOT NULL, `isAppNoAds` INTEGER NOT NULL, `subscriptionname` TEXT, `subscriptiondesc` TEXT, `subscriptiondays` TEXT, `subscriptionprice` TEXT, `subscriptionspecialOffer` TEXT, `subscriptiondevices` TEXT, `subscriptionappProductId` TEXT, `subscriptionposterUrl` TEXT, `subscriptionsource` TEXT, `subscriptionexpiredAt` INTEGER, `subscriptionbuyable` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LatestLoginWay` (`id` INTEGER NOT NULL, `loginWay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // `id` auto-increments, while `user_id`, `oauth_id` and `provider` must each be present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `identity_providers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT NOT NULL, `oauth_id` TEXT NOT NULL, `provider` TEXT NOT NULL, `display` TEXT)");
        // A second row with the same `user_id`, `oauth_id` and `provider` violates this unique
        // index, although rows may share any one or two of them.
        _db.execSQL("CREATE UNIQUE INDEX `index_identity_providers_user_id_oauth_id_provider` ON `identity_providers` (`user_id`, `oauth_id`, `provider`)");
        // The row with id 42 holds the schema identity hash, and the open helper reads it back on
        // later opens to compare it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2b1a5c0245493d192c5c66af65c2a76d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped, so `room_master_table` survives.
        _db.execSQL("DROP TABLE IF EXISTS `AccountActivate`");
        _db.execSQL("DROP TABLE IF EXISTS `AccountProfile`");
        _db.execSQL("DROP TABLE IF EXISTS `LatestLoginWay`");
        _db.execSQL("DROP TABLE IF EXISTS `identity_providers`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // `mCallbacks` is null when no callbacks were added on the builder, so the loop is
        // skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is set up and before user callbacks run, so
        // anything they trigger already has a database to use.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected shape of each table is rebuilt in code and compared with what SQLite
        // reports. In `TableInfo.Column`, the third argument is NOT NULL and the fourth is the
        // column's position in the primary key, where 0 means not part of it. Any difference
        // throws and stops the open.
        final HashMap<String, TableInfo.Column> _columnsAccountActivate = new HashMap<String, TableInfo.Column>(8);
        _columnsAccountActivate.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAccountActivate.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0));
        _columnsAccountActivate.put("licence", new TableInfo.Column("licence", "TEXT", false, 0));
        _columnsAccountActivate.put("scope", new TableInfo.Column("scope", "TEXT", false, 0));
        _columnsAccountActivate.put("access_token", new TableInfo.Column("access_token", "TEXT", false, 0));
        _columnsAccountActivate.put("refresh_token", new TableInfo.Column("refresh_token", "TEXT", false, 0));
        _columnsAccountActivate.put("fbBinding", new TableInfo.Column("fbBinding", "INTEGER", true, 0));
        _columnsAccountActivate.put("error", new TableInfo.Column("error", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountActivate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccountActivate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccountActivate = new TableInfo("AccountActivate", _columnsAccountActivate, _foreignKeysAccountActivate, _indicesAccountActivate);
        final TableInfo _existingAccountActivate = TableInfo.read(_db, "AccountActivate");
        if (! _infoAccountActivate.equals(_existingAccountActivate)) {
          throw new IllegalStateException("Migration didn't properly handle AccountActivate(com.welsavo.chocomembersso.database.entity.AccountActivate).\n"
                  + " Expected:\n" + _infoAccountActivate + "\n"
                  + " Found:\n" + _existingAccountActivate);
        }
        // The capacity of 21 matches the 21 columns put below.
        final HashMap<String, TableInfo.Column> _columnsAccountProfile = new HashMap<String, TableInfo.Column>(21);
        _columnsAccountProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAccountProfile.put("AccountId", new TableInfo.Column("AccountId", "TEXT", false, 0));
        _columnsAccountProfile.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0));
        _columnsAccountProfile.put("fbId", new TableInfo.Column("fbId", "TEXT", false, 0));
        _columnsAccountProfile.put("profilePicture", new TableInfo.Column("profilePicture", "TEXT", false, 0));
        _columnsAccountProfile.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAccountProfile.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsAccountProfile.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsAccountProfile.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0));
        _columnsAccountProfile.put("isAppNoAds", new TableInfo.Column("isAppNoAds", "INTEGER", true, 0));
        _columnsAccountProfile.put("subscriptionname", new TableInfo.Column("subscriptionname", "TEXT", false, 0));
        _columnsAccountProfile.put("subscriptiondesc", new TableInfo.Column("subscriptiondesc", "TEXT", false, 0));
        _columnsAccountProfile.put("subscriptiondays", new TableInfo.Column("subscriptiondays", "TEXT", false, 0));
        _columnsAccountProfile.put("subscriptionprice", new TableInfo.Column("subscriptionprice", "TEXT", false, 0));
        _columnsAccountProfile.put("subscriptionspecialOffer", new TableInfo.Column("subscriptionspecialOffer", "TEXT", false, 0));
        _columnsAccountProfile.put("subscriptiondevices", new TableInfo.Column("subscriptiondevices", "TEXT", false, 0));
        _columnsAccountProfile.put("subscriptionappProductId", new TableInfo.Column("subscriptionappProductId", "TEXT", false, 0));
        _columnsAccountProfile.put("subscriptionposterUrl", new TableInfo.Column("subscriptionposterUrl", "TEXT", false, 0));
        _columnsAccountProfile.put("subscriptionsource", new TableInfo.Column("subscriptionsource", "TEXT", false, 0));
        _columnsAccountProfile.put("subscriptionexpiredAt", new TableInfo.Column("subscriptionexpiredAt", "INTEGER", false, 0));
        _columnsAccountProfile.put("subscriptionbuyable", new TableInfo.Column("subscriptionbuyable", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccountProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccountProfile = new TableInfo("AccountProfile", _columnsAccountProfile, _foreignKeysAccountProfile, _indicesAccountProfile);
        final TableInfo _existingAccountProfile = TableInfo.read(_db, "AccountProfile");
        if (! _infoAccountProfile.equals(_existingAccountProfile)) {
          throw new IllegalStateException("Migration didn't properly handle AccountProfile(com.welsavo.chocomembersso.database.entity.AccountProfile).\n"
                  + " Expected:\n" + _infoAccountProfile + "\n"
                  + " Found:\n" + _existingAccountProfile);
        }
        // For `LatestLoginWay`, both columns are NOT NULL and `id` is the first and only primary
        // key column.
        final HashMap<String, TableInfo.Column> _columnsLatestLoginWay = new HashMap<String, TableInfo.Column>(2);
        _columnsLatestLoginWay.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLatestLoginWay.put("loginWay", new TableInfo.Column("loginWay", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLatestLoginWay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLatestLoginWay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLatestLoginWay = new TableInfo("LatestLoginWay", _columnsLatestLoginWay, _foreignKeysLatestLoginWay, _indicesLatestLoginWay);
        final TableInfo _existingLatestLoginWay = TableInfo.read(_db, "LatestLoginWay");
        if (! _infoLatestLoginWay.equals(_existingLatestLoginWay)) {
          throw new IllegalStateException("Migration didn't properly handle LatestLoginWay(com.welsavo.chocomembersso.database.entity.LatestLoginWay).\n"
                  + " Expected:\n" + _infoLatestLoginWay + "\n"
                  + " Found:\n" + _existingLatestLoginWay);
        }
        final HashMap<String, TableInfo.Column> _columnsIdentityProvider = new HashMap<String, TableInfo.Column>(5);
        _columnsIdentityProvider.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsIdentityProvider.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0));
        _columnsIdentityProvider.put("oauth_id", new TableInfo.Column("oauth_id", "TEXT", true, 0));
        _columnsIdentityProvider.put("provider", new TableInfo.Column("provider", "TEXT", true, 0));
        _columnsIdentityProvider.put("display", new TableInfo.Column("display", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdentityProvider = new HashSet<TableInfo.ForeignKey>(0);
        // This is the only table whose expected info carries an index, so uniqueness, name and
        // column order must all match the CREATE INDEX above.
        final HashSet<TableInfo.Index> _indicesIdentityProvider = new HashSet<TableInfo.Index>(1);
        _indicesIdentityProvider.add(new TableInfo.Index("index_identity_providers_user_id_oauth_id_provider", true, Arrays.asList("user_id","oauth_id","provider")));
        final TableInfo _infoIdentityProvider = new TableInfo("identity_providers", _columnsIdentityProvider, _foreignKeysIdentityProvider, _indicesIdentityProvider);
        final TableInfo _existingIdentityProvider = TableInfo.read(_db, "identity_providers");
        if (! _infoIdentityProvider.equals(_existingIdentityProvider)) {
          throw new IllegalStateException("Migration didn't properly handle identity_providers(com.welsavo.chocomembersso.database.entity.IdentityProvider).\n"
                  + " Expected:\n" + _infoIdentityProvider + "\n"
                  + " Found:\n" + _existingIdentityProvider);
        }
      }
    }, "2b1a5c0245493d192c5c66af65c2a76d", "ca04ff2438facc646f9904973eed80b0");
    // The helper config reuses the database name and context from Room's configuration and
    // attaches the callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These strings must be the real SQL table names, for example `identity_providers` rather than
    // the entity class name, or observers of that table are never notified.
    return new InvalidationTracker(this, "AccountActivate","AccountProfile","LatestLoginWay","identity_providers");
  }

  @Override
  public void clearAllTables() {
    // This rejects calls on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so a failure part way leaves every table
      // untouched.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AccountActivate`");
      _db.execSQL("DELETE FROM `AccountProfile`");
      _db.execSQL("DELETE FROM `LatestLoginWay`");
      _db.execSQL("DELETE FROM `identity_providers`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in the finally block, so it happens even after a failed delete. The checkpoint
      // flushes the write-ahead log first, and VACUUM is skipped while any transaction is still
      // open because SQLite refuses to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AccountActivateDao accountActivateDao() {
    // The getter uses double-checked locking. For example, two threads making the first call both
    // see null, and one builds the DAO under the lock. The other then finds it set inside the lock
    // and returns the same instance. Later calls skip the lock entirely.
    if (_accountActivateDao != null) {
      return _accountActivateDao;
    } else {
      synchronized(this) {
        if(_accountActivateDao == null) {
          _accountActivateDao = new AccountActivateDao_Impl(this);
        }
        return _accountActivateDao;
      }
    }
  }

  @Override
  public AccountProfileDao accountProfileDao() {
    // This getter follows the same lazy, locked pattern and yields one shared `AccountProfileDao`
    // for this database.
    if (_accountProfileDao != null) {
      return _accountProfileDao;
    } else {
      synchronized(this) {
        if(_accountProfileDao == null) {
          _accountProfileDao = new AccountProfileDao_Impl(this);
        }
        return _accountProfileDao;
      }
    }
  }

  @Override
  public LatestLoginWayDao latestLoginWayDao() {
    // This getter follows the same lazy, locked pattern and yields one shared `LatestLoginWayDao`
    // for this database.
    if (_latestLoginWayDao != null) {
      return _latestLoginWayDao;
    } else {
      synchronized(this) {
        if(_latestLoginWayDao == null) {
          _latestLoginWayDao = new LatestLoginWayDao_Impl(this);
        }
        return _latestLoginWayDao;
      }
    }
  }

  @Override
  public IdentityProviderDao identityProviderDao() {
    // This getter follows the same lazy, locked pattern and yields one shared
    // `IdentityProviderDao`. All four getters lock on `this`, so they briefly serialize against
    // one another on first use.
    if (_identityProviderDao != null) {
      return _identityProviderDao;
    } else {
      synchronized(this) {
        if(_identityProviderDao == null) {
          _identityProviderDao = new IdentityProviderDao_Impl(this);
        }
        return _identityProviderDao;
      }
    }
  }
}
