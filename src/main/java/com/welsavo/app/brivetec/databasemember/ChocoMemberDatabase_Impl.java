/*
 * Concrete Room database over four account tables. It lazily builds one DAO of each kind and
 * supplies the open delegate that creates, drops, post-migrates and validates the schema. It also
 * lists the tables for clearing and invalidation tracking. During an open, Room drives the
 * delegate: onValidateSchema compares the expected TableInfo of each table with what is read from
 * the file and reports the first mismatch. The DAO getters share the instance monitor for one-time
 * construction, and volatile fields let later calls skip locking.
 */
package com.welsavo.app.brivetec.databasemember;

import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.TableInfo;


import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.account.AccountActivateDao;
import app.account.AccountActivateDaoImpl;
import app.account.AccountProfileDao;
import app.account.AccountProfileDaoImpl;
import app.account.DaoConverterProvider;
import app.account.DaoConverterProviderImpl;
import app.account.LatestLoginWayDao;
import app.account.LatestLoginWayDaoImpl;

import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChocoMemberDatabase_Impl extends ChocoMemberDatabase {

    /**
     * Each DAO field is written once under the instance lock and read without it; volatile makes
     * the fully built object visible to other threads.
     */
    private volatile AccountActivateDao accountDao;

    private volatile AccountProfileDao loginWayDao;
    private volatile LatestLoginWayDao identityProviderDao;

    /**
     * No auto-migration specs are required, so the set is empty.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    /**
     * Maps each DAO interface, and DaoConverterProvider, to the converter classes its
     * implementation reports, so Room can check that those converters were supplied.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap<Class<?>, List<Class<?>>>();
        map.put(AccountActivateDao.class, AccountActivateDaoImpl.getRequiredConverters());
        map.put(AccountProfileDao.class, AccountProfileDaoImpl.getRequiredConverters());
        map.put(LatestLoginWayDao.class, LatestLoginWayDaoImpl.getRequiredConverters());
        map.put(DaoConverterProvider.class, DaoConverterProviderImpl.getRequiredConverters());
        return map;
    }

    @Override
    public AccountActivateDao accountActivateDao() {
        // Double-checked locking: the unlocked read is the fast path once the field is set, and
        // the second check inside the lock stops two threads from each building an
        // AccountActivateDaoImpl.
        if(accountDao != null) {
            return accountDao;
        }
        synchronized (this) {
            if(accountDao == null)
            {
                accountDao = new AccountActivateDaoImpl(this);
            }
            return accountDao;
        }
    }

    @Override
    public AccountProfileDao accountProfileDao()
    {
        // Same double-checked pattern, on the same lock (this) as the other getters, so the
        // getters serialize only on first use.
        if(loginWayDao != null) {
            return loginWayDao;
        }
        synchronized (this) {
            if(loginWayDao == null)
            {
                loginWayDao = new AccountProfileDaoImpl(this);
            }
            return loginWayDao;
        }
    }

    @Override
    public LatestLoginWayDao latestLoginWayDao()
    {
        // Same pattern again; once the field is set, no lock is taken.
        if(identityProviderDao != null) {
            return identityProviderDao;
        }
        synchronized (this) {
            if(identityProviderDao == null)
            {
                identityProviderDao = new LatestLoginWayDaoImpl(this);
            }
            return identityProviderDao;
        }
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 5. The first hash is the one stored in room_master_table and checked on open;
        // the second is Room's legacy hash, accepted as an alternative match.
        RoomOpenDelegate adData = new RoomOpenDelegate(5, "29b2d9550ba9eedddc17298cf162f0c5", "69af7c2527e08fd55623e64d4e2c27b5") {

            @Override
            public void createAllTables(SQLiteConnection db) {
                // IF NOT EXISTS makes each statement a no-op on a file that already has the table.
                // Here id is the primary key without AUTOINCREMENT, unlike AccountProfile and
                // identity_providers.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `AccountActivate` (`id` INTEGER NOT NULL, `accountId` TEXT, `access_token` TEXT, `refresh_token` TEXT, `licence` TEXT, `scope` TEXT, `fbBinding` INTEGER NOT NULL, `error` TEXT, PRIMARY KEY(`id`))");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `AccountProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `AccountId` TEXT, `name` TEXT, `gender` INTEGER NOT NULL, `birthday` TEXT, `email` TEXT, `emailVerified` INTEGER NOT NULL, `phone` TEXT, `profilePicture` TEXT, `isAppNoAds` INTEGER NOT NULL, `fbId` TEXT, `subscriptionname` TEXT, `subscriptiondesc` TEXT, `subscriptiondays` TEXT, `subscriptionprice` TEXT, `subscriptionspecialOffer` TEXT, `subscriptiondevices` TEXT, `subscriptionappProductId` TEXT, `subscriptionposterUrl` TEXT, `subscriptionsource` TEXT, `subscriptionexpiredAt` INTEGER, `subscriptionbuyable` INTEGER)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `LatestLoginWay` (`id` INTEGER NOT NULL, `loginWay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `identity_providers` (`user_id` TEXT NOT NULL, `oauth_id` TEXT NOT NULL, `provider` TEXT NOT NULL, `display` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // The unique index rejects a second row with the same user_id, oauth_id and
                // provider.
                SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_identity_providers_user_id_oauth_id_provider` ON `identity_providers` (`user_id`, `oauth_id`, `provider`)");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash; it must equal the first hash passed to the
                // delegate, or the stored schema will not be accepted on the next open.
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '29b2d9550ba9eedddc17298cf162f0c5')");
            }

            @Override
            public void dropAllTables(SQLiteConnection db) {
                // Only the four entity tables are dropped; room_master_table stays.
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `AccountActivate`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `AccountProfile`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `LatestLoginWay`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `identity_providers`");
            }

            @Override
            public void onCreate(SQLiteConnection db) {
            }

            @Override
            public void onOpen(SQLiteConnection db) {
                // Starts invalidation tracking on each open, using the tables registered in
                // createInvalidationTracker.
                ChocoMemberDatabase_Impl.this.internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(SQLiteConnection db) {
            }

            @Override
            public void onPostMigrate(SQLiteConnection db) {
                // After a migration the master table is created if missing and its hash is
                // rewritten, so the next open matches the current schema.
                SQLite.execSQL(db, RoomMasterTable.CREATE_QUERY);
                SQLite.execSQL(db, RoomMasterTable.createInsertQuery("29b2d9550ba9eedddc17298cf162f0c5"));
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
                // The capacities equal the column counts of the four tables: 8, 22, 2 and 5.
                HashMap hashMap = new HashMap(8);
                HashMap hashMap2 = new HashMap(22);
                HashMap hashMap3 = new HashMap(2);
                HashMap hashMap4 = new HashMap(5);
                // Column arguments are name, type, notNull, primary-key position (1 for the key, 0
                // otherwise), and no default value.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, 1));
                hashMap.put("access_token", new TableInfo.Column("access_token", "TEXT", false, 0, null, 1));
                hashMap.put("refresh_token", new TableInfo.Column("refresh_token", "TEXT", false, 0, null, 1));
                hashMap.put("licence", new TableInfo.Column("licence", "TEXT", false, 0, null, 1));
                hashMap.put("scope", new TableInfo.Column("scope", "TEXT", false, 0, null, 1));
                hashMap.put("fbBinding", new TableInfo.Column("fbBinding", "INTEGER", true, 0, null, 1));
                hashMap.put("error", new TableInfo.Column("error", "TEXT", false, 0, null, 1));
                // AccountActivate has no foreign keys and no indices, hence the two empty sets.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo hashingStrategy = new TableInfo("AccountActivate", hashMap, hashSet, hashSet2);
                // Reads the live table through the connection; any difference in columns, keys or
                // indices fails validation with both forms in the message, and the later tables
                // are not checked.
                TableInfo read = TableInfo.read(db, "AccountActivate");
                if (!hashingStrategy.equals(read)) {
                    return new RoomOpenDelegate.ValidationResult(false, "AccountActivate(com.welsavo.app.brivetec.databasemember.entity.AccountActivate).\n Expected:\n" + hashingStrategy + "\n Found:\n" + read);
                }
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("AccountId", new TableInfo.Column("AccountId", "TEXT", false, 0, null, 1));
                hashMap2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap2.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
                hashMap2.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, 1));
                hashMap2.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                hashMap2.put("emailVerified", new TableInfo.Column("emailVerified", "INTEGER", true, 0, null, 1));
                hashMap2.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
                hashMap2.put("profilePicture", new TableInfo.Column("profilePicture", "TEXT", false, 0, null, 1));
                hashMap2.put("isAppNoAds", new TableInfo.Column("isAppNoAds", "INTEGER", true, 0, null, 1));
                hashMap2.put("fbId", new TableInfo.Column("fbId", "TEXT", false, 0, null, 1));
                hashMap2.put("subscriptionname", new TableInfo.Column("subscriptionname", "TEXT", false, 0, null, 1));
                hashMap2.put("subscriptiondesc", new TableInfo.Column("subscriptiondesc", "TEXT", false, 0, null, 1));
                hashMap2.put("subscriptiondays", new TableInfo.Column("subscriptiondays", "TEXT", false, 0, null, 1));
                hashMap2.put("subscriptionprice", new TableInfo.Column("subscriptionprice", "TEXT", false, 0, null, 1));
                hashMap2.put("subscriptionspecialOffer", new TableInfo.Column("subscriptionspecialOffer", "TEXT", false, 0, null, 1));
                hashMap2.put("subscriptiondevices", new TableInfo.Column("subscriptiondevices", "TEXT", false, 0, null, 1));
                hashMap2.put("subscriptionappProductId", new TableInfo.Column("subscriptionappProductId", "TEXT", false, 0, null, 1));
                hashMap2.put("subscriptionposterUrl", new TableInfo.Column("subscriptionposterUrl", "TEXT", false, 0, null, 1));
                hashMap2.put("subscriptionsource", new TableInfo.Column("subscriptionsource", "TEXT", false, 0, null, 1));
                // Nullable INTEGER columns such as this one use notNull false, matching the CREATE
                // statement that omits NOT NULL.
                hashMap2.put("subscriptionexpiredAt", new TableInfo.Column("subscriptionexpiredAt", "INTEGER", false, 0, null, 1));
                hashMap2.put("subscriptionbuyable", new TableInfo.Column("subscriptionbuyable", "INTEGER", false, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo hashingStrategy2 = new TableInfo("AccountProfile", hashMap2, hashSet3, hashSet4);
                TableInfo read2 = TableInfo.read(db, "AccountProfile");
                if (!hashingStrategy2.equals(read2)) {
                    return new RoomOpenDelegate.ValidationResult(false, "AccountProfile(com.welsavo.app.brivetec.databasemember.entity.AccountProfile).\n Expected:\n" + hashingStrategy2 + "\n Found:\n" + read2);
                }
                hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap3.put("loginWay", new TableInfo.Column("loginWay", "INTEGER", true, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                TableInfo hashingStrategy3 = new TableInfo("LatestLoginWay", hashMap3, hashSet5, hashSet6);
                TableInfo read3 = TableInfo.read(db, "LatestLoginWay");
                if (!hashingStrategy3.equals(read3)) {
                    return new RoomOpenDelegate.ValidationResult(false, "LatestLoginWay(com.welsavo.app.brivetec.databasemember.entity.LatestLoginWay).\n Expected:\n" + hashingStrategy3 + "\n Found:\n" + read3);
                }
                // The order of map entries doesn't affect the comparison, so id can come last and
                // still be key position 1.
                hashMap4.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                hashMap4.put("oauth_id", new TableInfo.Column("oauth_id", "TEXT", true, 0, null, 1));
                hashMap4.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, 1));
                hashMap4.put("display", new TableInfo.Column("display", "TEXT", false, 0, null, 1));
                hashMap4.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(1);
                // The expected index must match the CREATE UNIQUE INDEX statement: same name,
                // unique, same column order and all columns ascending.
                hashSet8.add(new TableInfo.Index("index_identity_providers_user_id_oauth_id_provider", true, Arrays.asList("user_id", "oauth_id", "provider"), Arrays.asList("ASC", "ASC", "ASC")));
                TableInfo hashingStrategy4 = new TableInfo("identity_providers", hashMap4, hashSet7, hashSet8);
                TableInfo read4 = TableInfo.read(db, "identity_providers");
                if (!hashingStrategy4.equals(read4)) {
                    return new RoomOpenDelegate.ValidationResult(false, "identity_providers(com.welsavo.app.brivetec.databasemember.entity.IdentityProvider).\n Expected:\n" + hashingStrategy4 + "\n Found:\n" + read4);
                }
                // Reached only when all four tables match.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }

        };
        return adData;
    }

    @Override
    public void clearAllTables() {
        // Deletes the rows of the four tables; false says no foreign keys need handling while
        // clearing.
        super.performClear(false, "AccountActivate", "AccountProfile", "LatestLoginWay", "identity_providers");
    }

    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: there are no shadow tables and no views to track.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // These names must match the created tables for changes to them to be reported.
        return new androidx.room.InvalidationTracker(this, hashMap, hashMap2, "AccountActivate", "AccountProfile", "LatestLoginWay", "identity_providers");
    }

    @Override
    public List<Migration> getAutoMigrations(Map map)
    {
        // No auto-migrations are supplied; the map argument is ignored.
        return new ArrayList<Migration>();
    }
}
