/*
 * Builds the Room database for eight tables covering drama categories, favorites, subtitle
 * settings, user profile and credentials, watch records, offline downloads and offline tracking
 * rows. The open delegate creates the tables and indexes on a fresh database and stores an
 * identity hash. It also checks each live table against an expected column and index layout, and
 * re-creates the master table after migrations. The same eight table names are repeated for
 * clearing, dropping and invalidation tracking, so they must stay in step with the CREATE
 * statements. Each DAO is built lazily once, cached in a volatile field, and handed this database
 * as its constructor argument.
 */
package com.welsavo.app.brivetec.database;

import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;

import androidx.room.util.TableInfo;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLite;
import androidx.room.migration.Migration;
import androidx.room.InvalidationTracker;

import app.dao.DramaCategoryDaoImpl;
import app.dao.FavoriteDramaDao;
import app.dao.FavoriteDramaDaoImpl;
import app.dao.OfflineDaoImpl;
import app.dao.OfflineDownloadDao;
import app.dao.OfflineTrackDaoImpl;
import app.dao.DramaConfigDao;
import app.dao.ReplaceableDao;
import app.dao.SubtitleLanguageConfigDaoImpl;
import app.dao.TrackDao;
import app.dao.UserCredentialDao;
import app.dao.UserCredentialDaoImpl;
import app.dao.UserProfileDao;
import app.dao.UserProfileDaoImpl;
import app.dao.WatchRecordDao;
import app.dao.WatchRecordDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database whose getters return one DAO implementation per interface and whose open
 * delegate defines and checks the on-disk schema.
 */
@SuppressWarnings("unchecked")
public final class BriveTecDatabase_Impl extends BriveTecDatabase {
  /**
   * Cached DAO, null until its getter first runs; volatile so that a thread reading a non-null
   * value outside the lock sees the fully built object. This one holds the DramaCategoryDaoImpl
   * that getEpisodeDao creates.
   */
  private volatile ReplaceableDao _dramaCategoryDao;

  /**
   * Holds the FavoriteDramaDaoImpl created by getFavoriteDao.
   */
  private volatile FavoriteDramaDao _favoriteDramaDao;

  /**
   * Holds the SubtitleLanguageConfigDaoImpl created by getDownloadDao.
   */
  private volatile DramaConfigDao _subtitleLanguageConfigDao;

  /**
   * Holds the UserCredentialDaoImpl created by getProgressDao.
   */
  private volatile UserCredentialDao _userProfileDao;

  /**
   * Holds the UserProfileDaoImpl created by getProfileDao.
   */
  private volatile UserProfileDao _userCredentialDao;

  /**
   * Holds the WatchRecordDaoImpl created by getSubscriptionDao.
   */
  private volatile WatchRecordDao _watchRecordDao;

  /**
   * Holds the OfflineDaoImpl created by getHistoryDao.
   */
  private volatile OfflineDownloadDao _offlineDao;

  /**
   * Holds the OfflineTrackDaoImpl created by getSearchDao.
   */
  private volatile TrackDao _offlineTrackDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The first argument is the schema version, followed by the identity hash and the legacy hash.
    // The identity hash string is repeated in the room_master_table insert below, so a schema
    // change has to update both places together, or the stored and expected hashes will differ.
    final RoomOpenDelegate _openCallback = new RoomOpenDelegate(19, "a9680be6f63a0a8a2ccfeb990bbee587", "d196f8bdf93f9524499e383502882cbc") {
      @Override
      public void createAllTables(SQLiteConnection _db) {
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `drama_categories` (`id` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `highlight` INTEGER NOT NULL, `name` TEXT, `ga` TEXT, `visited` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The unique index on sequence makes an insert fail with a constraint error when two
        // categories carry the same sequence value, unless the DAO's conflict strategy replaces
        // the row.
        SQLite.execSQL(_db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_drama_categories_sequence` ON `drama_categories` (`sequence`)");
        // AUTOINCREMENT lets SQLite assign ids that are not reused after deletes. The user_id
        // column is nullable, so favorites can be stored without a user.
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `favorite_dramas` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `drama_id` TEXT NOT NULL, `drama_name` TEXT, `thumb_url` TEXT, `thumb_vertical_url` TEXT, `episode_total` INTEGER NOT NULL, `episode_available` INTEGER NOT NULL, `view_count` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
        // SQLite treats NULLs as distinct in a unique index. Two rows with a NULL user_id and the
        // same drama_id therefore do not conflict, while two rows with the same non-null user and
        // drama do.
        SQLite.execSQL(_db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_favorite_dramas_user_id_drama_id` ON `favorite_dramas` (`user_id`, `drama_id`)");
        // One subtitle setting per drama, because drama_id is the primary key. Both locale codes
        // may be NULL.
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `subtitle_language_config` (`drama_id` TEXT NOT NULL, `primary_locale_code` TEXT, `secondary_locale_code` TEXT, PRIMARY KEY(`drama_id`))");
        // Every column except subscription is NOT NULL and has no default, so an insert that
        // leaves any of them unset fails.
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `user_profile` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `gender` INTEGER NOT NULL, `birthday` TEXT NOT NULL, `picture` TEXT NOT NULL, `phone` TEXT NOT NULL, `phone_country_code` TEXT NOT NULL, `phone_without_country_code` TEXT NOT NULL, `address_zipcode` TEXT NOT NULL, `address_street` TEXT NOT NULL, `email` TEXT NOT NULL, `email_verified` INTEGER NOT NULL, `vip` INTEGER NOT NULL, `subscription` TEXT, `ownerships` TEXT NOT NULL, `identity_providers` TEXT NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by user_id, so the table holds at most one credential row per user. Writing a
        // second row for the same user conflicts on the key.
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `user_credential` (`user_id` TEXT NOT NULL, `access_token` TEXT NOT NULL, `bearer_token` TEXT NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // The DEFAULT clauses apply when an insert omits the column. For example, a row inserted
        // without sync_state, seen_on_server or upload_attempts gets 2, 1 and 0. These same
        // literals are expected again by the validation below.
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `watch_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `drama_id` TEXT NOT NULL, `drama_name` TEXT, `vip` INTEGER NOT NULL, `thumb_url` TEXT, `view_count` INTEGER NOT NULL, `episode_total` INTEGER NOT NULL, `episode_id` INTEGER NOT NULL, `episode_name` TEXT, `part` INTEGER NOT NULL, `position_millis` INTEGER NOT NULL, `duration_millis` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `layout_type` TEXT, `latest` INTEGER NOT NULL, `sync_state` INTEGER NOT NULL DEFAULT 2, `seen_on_server` INTEGER NOT NULL DEFAULT 1, `upload_order` INTEGER, `uploaded_at` INTEGER, `upload_attempts` INTEGER NOT NULL DEFAULT 0)");
        // Limits watch records to one row per user, drama and episode. As with favorites, rows
        // whose user_id is NULL do not collide with each other.
        SQLite.execSQL(_db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_watch_records_user_id_drama_id_episode_id` ON `watch_records` (`user_id`, `drama_id`, `episode_id`)");
        // key_set_id is a NOT NULL BLOB with no default, so every insert has to supply bytes for
        // it. The flag, time and duration columns default to 0 when omitted.
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `offline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `drama_id` TEXT NOT NULL, `drama_name` TEXT, `episode_id` INTEGER NOT NULL, `episode_name` TEXT, `subtitle_always_on` INTEGER NOT NULL DEFAULT 0, `dash_url` TEXT, `poster_path` TEXT, `episode_thumbnail_path` TEXT, `file_path` TEXT, `subtitle_vtt_path` TEXT, `key_set_id` BLOB NOT NULL, `license_verification` INTEGER NOT NULL DEFAULT 0, `license_expired_at` INTEGER NOT NULL DEFAULT 0, `complete_download` INTEGER NOT NULL DEFAULT 0, `complete_download_time` TEXT, `fail_download` INTEGER NOT NULL DEFAULT 0, `error_code` INTEGER, `free_timestamp_millis` INTEGER NOT NULL DEFAULT 0, `duration_in_millis` INTEGER NOT NULL DEFAULT 0)");
        // Allows only one offline row per drama and episode pair.
        SQLite.execSQL(_db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_offline_drama_id_episode_id` ON `offline` (`drama_id`, `episode_id`)");
        // The column name Log_tracking keeps its capital L. The validation map below uses the same
        // spelling, and its keys are case-sensitive.
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `offline_track` (`track_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `track_type` TEXT NOT NULL, `kinesis` TEXT, `Log_tracking` TEXT)");
        // The master table is created here so that the identity hash can be stored alongside the
        // schema it describes.
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the existing row with the same id, so running this again
        // leaves exactly one hash row instead of failing on the primary key.
        SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a9680be6f63a0a8a2ccfeb990bbee587')");
      }

      @Override
      public void dropAllTables(SQLiteConnection _db) {
        // Drops the same eight tables that createAllTables makes but leaves room_master_table in
        // place. Dropping a missing table is not an error because of IF EXISTS.
        SQLite.execSQL(_db, "DROP TABLE IF EXISTS `drama_categories`");
        SQLite.execSQL(_db, "DROP TABLE IF EXISTS `favorite_dramas`");
        SQLite.execSQL(_db, "DROP TABLE IF EXISTS `subtitle_language_config`");
        SQLite.execSQL(_db, "DROP TABLE IF EXISTS `user_profile`");
        SQLite.execSQL(_db, "DROP TABLE IF EXISTS `user_credential`");
        SQLite.execSQL(_db, "DROP TABLE IF EXISTS `watch_records`");
        SQLite.execSQL(_db, "DROP TABLE IF EXISTS `offline`");
        SQLite.execSQL(_db, "DROP TABLE IF EXISTS `offline_track`");
      }

      // No extra work runs after the tables are created on a fresh database.
      @Override
      public void onCreate(SQLiteConnection _db) {
      }

      @Override
      public void onOpen(SQLiteConnection _db) {
        // Hooks the invalidation tracker to the newly opened connection, so observers of the
        // tables listed in createInvalidationTracker can be told about writes.
        BriveTecDatabase_Impl.this.internalInitInvalidationTracker(_db);
      }

      // Nothing needs to happen before migrations run.
      @Override
      public void onPreMigrate(SQLiteConnection _db) {
      }

      @Override
      public void onPostMigrate(SQLiteConnection _db) {
        // Makes sure room_master_table exists after migrations. A database upgraded through
        // migrations instead of createAllTables then still has a place for the identity hash.
        SQLite.execSQL(_db, RoomMasterTable.CREATE_QUERY);
      }

      @Override
      public ValidationResult onValidateSchema(SQLiteConnection _db) {
        // Each table is checked the same way: build the expected columns, foreign keys and
        // indexes, read the live layout, and compare them with equals. The map capacity matches
        // the column count, for example 7 here, but it only sizes the map and does not limit it.
        final Map<String, TableInfo.Column> _columnsDramaCategories = new HashMap<String, TableInfo.Column>(7);
        // Arguments are name, declared type, NOT NULL flag, primary-key position (1 for the first
        // key column, 0 for non-key columns), default value text and origin. The id column here is
        // therefore NOT NULL and the sole key column.
        _columnsDramaCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDramaCategories.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, 1));
        _columnsDramaCategories.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, 1));
        _columnsDramaCategories.put("highlight", new TableInfo.Column("highlight", "INTEGER", true, 0, null, 1));
        _columnsDramaCategories.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsDramaCategories.put("ga", new TableInfo.Column("ga", "TEXT", false, 0, null, 1));
        _columnsDramaCategories.put("visited", new TableInfo.Column("visited", "INTEGER", true, 0, null, 1));
        // An empty set means no foreign keys are expected. A live table that declares any foreign
        // key would then fail the comparison.
        final Set<TableInfo.ForeignKey> _foreignKeysDramaCategories = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesDramaCategories = new HashSet<TableInfo.Index>(1);
        // The expected index name, uniqueness, column list and sort orders must all match what
        // CREATE UNIQUE INDEX produced. A renamed index or a changed column order is reported as a
        // mismatch.
        _indicesDramaCategories.add(new TableInfo.Index("index_drama_categories_sequence", true, Arrays.asList("sequence"), Arrays.asList("ASC")));
        final TableInfo _infoDramaCategories = new TableInfo("drama_categories", _columnsDramaCategories, _foreignKeysDramaCategories, _indicesDramaCategories);
        // Reads the table as it exists in the open database. A table that is missing yields a
        // layout that cannot equal the expected one, so it also fails validation.
        final TableInfo _existingDramaCategories = TableInfo.read(_db, "drama_categories");
        // The method returns at the first mismatch, so tables later in the sequence are not
        // checked and the message describes only this one.
        if (! _infoDramaCategories.equals(_existingDramaCategories)) {
          // The failure text names the table and its entity class, then prints the expected and
          // found layouts so the differing column or index can be compared by eye.
          return new ValidationResult(false, "drama_categories(com.welsavo.app.brivetec.database.entity.DramaCategory).\n"
                  + " Expected:\n" + _infoDramaCategories + "\n"
                  + " Found:\n" + _existingDramaCategories);
        }
        final Map<String, TableInfo.Column> _columnsFavoriteDramas = new HashMap<String, TableInfo.Column>(11);
        _columnsFavoriteDramas.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFavoriteDramas.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsFavoriteDramas.put("drama_id", new TableInfo.Column("drama_id", "TEXT", true, 0, null, 1));
        _columnsFavoriteDramas.put("drama_name", new TableInfo.Column("drama_name", "TEXT", false, 0, null, 1));
        _columnsFavoriteDramas.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, 1));
        _columnsFavoriteDramas.put("thumb_vertical_url", new TableInfo.Column("thumb_vertical_url", "TEXT", false, 0, null, 1));
        _columnsFavoriteDramas.put("episode_total", new TableInfo.Column("episode_total", "INTEGER", true, 0, null, 1));
        _columnsFavoriteDramas.put("episode_available", new TableInfo.Column("episode_available", "INTEGER", true, 0, null, 1));
        _columnsFavoriteDramas.put("view_count", new TableInfo.Column("view_count", "INTEGER", true, 0, null, 1));
        _columnsFavoriteDramas.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, 1));
        _columnsFavoriteDramas.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysFavoriteDramas = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesFavoriteDramas = new HashSet<TableInfo.Index>(1);
        // Both columns are listed in the same order as the CREATE UNIQUE INDEX statement, with
        // matching ASC entries.
        _indicesFavoriteDramas.add(new TableInfo.Index("index_favorite_dramas_user_id_drama_id", true, Arrays.asList("user_id", "drama_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoFavoriteDramas = new TableInfo("favorite_dramas", _columnsFavoriteDramas, _foreignKeysFavoriteDramas, _indicesFavoriteDramas);
        final TableInfo _existingFavoriteDramas = TableInfo.read(_db, "favorite_dramas");
        if (! _infoFavoriteDramas.equals(_existingFavoriteDramas)) {
          return new ValidationResult(false, "favorite_dramas(com.welsavo.app.brivetec.database.entity.FavoriteDrama).\n"
                  + " Expected:\n" + _infoFavoriteDramas + "\n"
                  + " Found:\n" + _existingFavoriteDramas);
        }
        // This table has no indexes besides its primary key, so the expected index set is empty.
        final Map<String, TableInfo.Column> _columnsSubtitleLanguageConfig = new HashMap<String, TableInfo.Column>(3);
        _columnsSubtitleLanguageConfig.put("drama_id", new TableInfo.Column("drama_id", "TEXT", true, 1, null, 1));
        _columnsSubtitleLanguageConfig.put("primary_locale_code", new TableInfo.Column("primary_locale_code", "TEXT", false, 0, null, 1));
        _columnsSubtitleLanguageConfig.put("secondary_locale_code", new TableInfo.Column("secondary_locale_code", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysSubtitleLanguageConfig = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSubtitleLanguageConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubtitleLanguageConfig = new TableInfo("subtitle_language_config", _columnsSubtitleLanguageConfig, _foreignKeysSubtitleLanguageConfig, _indicesSubtitleLanguageConfig);
        final TableInfo _existingSubtitleLanguageConfig = TableInfo.read(_db, "subtitle_language_config");
        if (! _infoSubtitleLanguageConfig.equals(_existingSubtitleLanguageConfig)) {
          return new ValidationResult(false, "subtitle_language_config(com.welsavo.app.brivetec.database.entity.subtitle.SubtitleLanguageConfig).\n"
                  + " Expected:\n" + _infoSubtitleLanguageConfig + "\n"
                  + " Found:\n" + _existingSubtitleLanguageConfig);
        }
        // Eighteen columns, all flagged NOT NULL except subscription, mirroring the CREATE
        // statement. Flipping any NOT NULL flag here without changing the table would fail
        // validation.
        final Map<String, TableInfo.Column> _columnsUserProfile = new HashMap<String, TableInfo.Column>(18);
        _columnsUserProfile.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsUserProfile.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsUserProfile.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
        _columnsUserProfile.put("birthday", new TableInfo.Column("birthday", "TEXT", true, 0, null, 1));
        _columnsUserProfile.put("picture", new TableInfo.Column("picture", "TEXT", true, 0, null, 1));
        _columnsUserProfile.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, 1));
        _columnsUserProfile.put("phone_country_code", new TableInfo.Column("phone_country_code", "TEXT", true, 0, null, 1));
        _columnsUserProfile.put("phone_without_country_code", new TableInfo.Column("phone_without_country_code", "TEXT", true, 0, null, 1));
        _columnsUserProfile.put("address_zipcode", new TableInfo.Column("address_zipcode", "TEXT", true, 0, null, 1));
        _columnsUserProfile.put("address_street", new TableInfo.Column("address_street", "TEXT", true, 0, null, 1));
        _columnsUserProfile.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsUserProfile.put("email_verified", new TableInfo.Column("email_verified", "INTEGER", true, 0, null, 1));
        _columnsUserProfile.put("vip", new TableInfo.Column("vip", "INTEGER", true, 0, null, 1));
        _columnsUserProfile.put("subscription", new TableInfo.Column("subscription", "TEXT", false, 0, null, 1));
        _columnsUserProfile.put("ownerships", new TableInfo.Column("ownerships", "TEXT", true, 0, null, 1));
        _columnsUserProfile.put("identity_providers", new TableInfo.Column("identity_providers", "TEXT", true, 0, null, 1));
        _columnsUserProfile.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, 1));
        _columnsUserProfile.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysUserProfile = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUserProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProfile = new TableInfo("user_profile", _columnsUserProfile, _foreignKeysUserProfile, _indicesUserProfile);
        final TableInfo _existingUserProfile = TableInfo.read(_db, "user_profile");
        if (! _infoUserProfile.equals(_existingUserProfile)) {
          return new ValidationResult(false, "user_profile(com.welsavo.app.brivetec.database.entity.user.UserProfile).\n"
                  + " Expected:\n" + _infoUserProfile + "\n"
                  + " Found:\n" + _existingUserProfile);
        }
        // The NOT NULL token columns and the user_id key must match the CREATE statement exactly.
        final Map<String, TableInfo.Column> _columnsUserCredential = new HashMap<String, TableInfo.Column>(5);
        _columnsUserCredential.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        _columnsUserCredential.put("access_token", new TableInfo.Column("access_token", "TEXT", true, 0, null, 1));
        _columnsUserCredential.put("bearer_token", new TableInfo.Column("bearer_token", "TEXT", true, 0, null, 1));
        _columnsUserCredential.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, 1));
        _columnsUserCredential.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysUserCredential = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUserCredential = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserCredential = new TableInfo("user_credential", _columnsUserCredential, _foreignKeysUserCredential, _indicesUserCredential);
        final TableInfo _existingUserCredential = TableInfo.read(_db, "user_credential");
        if (! _infoUserCredential.equals(_existingUserCredential)) {
          return new ValidationResult(false, "user_credential(com.welsavo.app.brivetec.database.entity.user.UserCredential).\n"
                  + " Expected:\n" + _infoUserCredential + "\n"
                  + " Found:\n" + _existingUserCredential);
        }
        // Twenty-one columns are expected, including three nullable upload columns and three with
        // defaults.
        final Map<String, TableInfo.Column> _columnsWatchRecords = new HashMap<String, TableInfo.Column>(21);
        _columnsWatchRecords.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWatchRecords.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsWatchRecords.put("drama_id", new TableInfo.Column("drama_id", "TEXT", true, 0, null, 1));
        _columnsWatchRecords.put("drama_name", new TableInfo.Column("drama_name", "TEXT", false, 0, null, 1));
        _columnsWatchRecords.put("vip", new TableInfo.Column("vip", "INTEGER", true, 0, null, 1));
        _columnsWatchRecords.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, 1));
        _columnsWatchRecords.put("view_count", new TableInfo.Column("view_count", "INTEGER", true, 0, null, 1));
        _columnsWatchRecords.put("episode_total", new TableInfo.Column("episode_total", "INTEGER", true, 0, null, 1));
        _columnsWatchRecords.put("episode_id", new TableInfo.Column("episode_id", "INTEGER", true, 0, null, 1));
        _columnsWatchRecords.put("episode_name", new TableInfo.Column("episode_name", "TEXT", false, 0, null, 1));
        _columnsWatchRecords.put("part", new TableInfo.Column("part", "INTEGER", true, 0, null, 1));
        _columnsWatchRecords.put("position_millis", new TableInfo.Column("position_millis", "INTEGER", true, 0, null, 1));
        _columnsWatchRecords.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0, null, 1));
        _columnsWatchRecords.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
        _columnsWatchRecords.put("layout_type", new TableInfo.Column("layout_type", "TEXT", false, 0, null, 1));
        _columnsWatchRecords.put("latest", new TableInfo.Column("latest", "INTEGER", true, 0, null, 1));
        // The default is compared as text against the live DEFAULT clause. An install whose
        // watch_records lacks the sync_state default, or uses a different value such as 0, would
        // be reported as a mismatch even if all the column names agree.
        _columnsWatchRecords.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", true, 0, "2", 1));
        _columnsWatchRecords.put("seen_on_server", new TableInfo.Column("seen_on_server", "INTEGER", true, 0, "1", 1));
        _columnsWatchRecords.put("upload_order", new TableInfo.Column("upload_order", "INTEGER", false, 0, null, 1));
        _columnsWatchRecords.put("uploaded_at", new TableInfo.Column("uploaded_at", "INTEGER", false, 0, null, 1));
        // If a device's table lacks upload_attempts entirely, the read layout is missing that key,
        // equals fails, and the watch_records message is returned.
        _columnsWatchRecords.put("upload_attempts", new TableInfo.Column("upload_attempts", "INTEGER", true, 0, "0", 1));
        final Set<TableInfo.ForeignKey> _foreignKeysWatchRecords = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesWatchRecords = new HashSet<TableInfo.Index>(1);
        _indicesWatchRecords.add(new TableInfo.Index("index_watch_records_user_id_drama_id_episode_id", true, Arrays.asList("user_id", "drama_id", "episode_id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoWatchRecords = new TableInfo("watch_records", _columnsWatchRecords, _foreignKeysWatchRecords, _indicesWatchRecords);
        final TableInfo _existingWatchRecords = TableInfo.read(_db, "watch_records");
        if (! _infoWatchRecords.equals(_existingWatchRecords)) {
          return new ValidationResult(false, "watch_records(com.welsavo.app.brivetec.database.entity.WatchRecord).\n"
                  + " Expected:\n" + _infoWatchRecords + "\n"
                  + " Found:\n" + _existingWatchRecords);
        }
        // Twenty columns. The defaults "0" here must match the DEFAULT 0 clauses in the offline
        // CREATE statement column by column.
        final Map<String, TableInfo.Column> _columnsOffline = new HashMap<String, TableInfo.Column>(20);
        _columnsOffline.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsOffline.put("drama_id", new TableInfo.Column("drama_id", "TEXT", true, 0, null, 1));
        _columnsOffline.put("drama_name", new TableInfo.Column("drama_name", "TEXT", false, 0, null, 1));
        _columnsOffline.put("episode_id", new TableInfo.Column("episode_id", "INTEGER", true, 0, null, 1));
        _columnsOffline.put("episode_name", new TableInfo.Column("episode_name", "TEXT", false, 0, null, 1));
        _columnsOffline.put("subtitle_always_on", new TableInfo.Column("subtitle_always_on", "INTEGER", true, 0, "0", 1));
        _columnsOffline.put("dash_url", new TableInfo.Column("dash_url", "TEXT", false, 0, null, 1));
        _columnsOffline.put("poster_path", new TableInfo.Column("poster_path", "TEXT", false, 0, null, 1));
        _columnsOffline.put("episode_thumbnail_path", new TableInfo.Column("episode_thumbnail_path", "TEXT", false, 0, null, 1));
        _columnsOffline.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, 1));
        _columnsOffline.put("subtitle_vtt_path", new TableInfo.Column("subtitle_vtt_path", "TEXT", false, 0, null, 1));
        // BLOB with NOT NULL and no default, matching key_set_id in the CREATE statement.
        _columnsOffline.put("key_set_id", new TableInfo.Column("key_set_id", "BLOB", true, 0, null, 1));
        _columnsOffline.put("license_verification", new TableInfo.Column("license_verification", "INTEGER", true, 0, "0", 1));
        _columnsOffline.put("license_expired_at", new TableInfo.Column("license_expired_at", "INTEGER", true, 0, "0", 1));
        _columnsOffline.put("complete_download", new TableInfo.Column("complete_download", "INTEGER", true, 0, "0", 1));
        _columnsOffline.put("complete_download_time", new TableInfo.Column("complete_download_time", "TEXT", false, 0, null, 1));
        _columnsOffline.put("fail_download", new TableInfo.Column("fail_download", "INTEGER", true, 0, "0", 1));
        _columnsOffline.put("error_code", new TableInfo.Column("error_code", "INTEGER", false, 0, null, 1));
        _columnsOffline.put("free_timestamp_millis", new TableInfo.Column("free_timestamp_millis", "INTEGER", true, 0, "0", 1));
        _columnsOffline.put("duration_in_millis", new TableInfo.Column("duration_in_millis", "INTEGER", true, 0, "0", 1));
        final Set<TableInfo.ForeignKey> _foreignKeysOffline = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesOffline = new HashSet<TableInfo.Index>(1);
        _indicesOffline.add(new TableInfo.Index("index_offline_drama_id_episode_id", true, Arrays.asList("drama_id", "episode_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoOffline = new TableInfo("offline", _columnsOffline, _foreignKeysOffline, _indicesOffline);
        final TableInfo _existingOffline = TableInfo.read(_db, "offline");
        if (! _infoOffline.equals(_existingOffline)) {
          return new ValidationResult(false, "offline(com.welsavo.app.brivetec.database.entity.Offline).\n"
                  + " Expected:\n" + _infoOffline + "\n"
                  + " Found:\n" + _existingOffline);
        }
        // Four columns with track_id as the only key. The two text payload columns are nullable.
        final Map<String, TableInfo.Column> _columnsOfflineTrack = new HashMap<String, TableInfo.Column>(4);
        _columnsOfflineTrack.put("track_id", new TableInfo.Column("track_id", "INTEGER", true, 1, null, 1));
        _columnsOfflineTrack.put("track_type", new TableInfo.Column("track_type", "TEXT", true, 0, null, 1));
        _columnsOfflineTrack.put("kinesis", new TableInfo.Column("kinesis", "TEXT", false, 0, null, 1));
        _columnsOfflineTrack.put("Log_tracking", new TableInfo.Column("Log_tracking", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysOfflineTrack = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesOfflineTrack = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineTrack = new TableInfo("offline_track", _columnsOfflineTrack, _foreignKeysOfflineTrack, _indicesOfflineTrack);
        final TableInfo _existingOfflineTrack = TableInfo.read(_db, "offline_track");
        if (! _infoOfflineTrack.equals(_existingOfflineTrack)) {
          return new ValidationResult(false, "offline_track(com.welsavo.app.brivetec.database.entity.OfflineTrack).\n"
                  + " Expected:\n" + _infoOfflineTrack + "\n"
                  + " Found:\n" + _existingOfflineTrack);
        }
        // Reached only when all eight tables matched their expected layouts.
        return new ValidationResult(true, null);
      }
    };
    return _openCallback;
  }

  @Override
  public void clearAllTables() {
    // Empties the eight tables, listed in the same order as they are created. The false argument
    // reflects that none of these tables declares foreign keys, matching the empty foreign-key
    // sets in validation.
    super.performClear(false, "drama_categories", "favorite_dramas", "subtitle_language_config", "user_profile", "user_credential", "watch_records", "offline", "offline_track");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are defined, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only writes to these eight named tables trigger change notifications. A new table has to be
    // added here, as well as in the create, drop and clear lists, before observers see changes to
    // it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "drama_categories","favorite_dramas","subtitle_language_config","user_profile","user_credential","watch_records","offline","offline_track");
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are defined, so the list is empty and upgrades depend on whatever
    // migrations the database builder receives.
    return new ArrayList<>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration spec classes are required; the set stays empty.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation declares it needs. Keys
    // are interfaces and values come from the matching implementation.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The converter list for ReplaceableDao comes from DramaCategoryDaoImpl, the class that
    // getEpisodeDao builds.
    _typeConvertersMap.put(ReplaceableDao.class, DramaCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteDramaDao.class, FavoriteDramaDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DramaConfigDao.class, SubtitleLanguageConfigDaoImpl.getRequiredConverters());
    // The converter list for UserCredentialDao comes from UserCredentialDaoImpl, the same class
    // getProgressDao builds.
    _typeConvertersMap.put(UserCredentialDao.class, UserCredentialDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserProfileDao.class, UserProfileDaoImpl.getRequiredConverters());
    // WatchRecordDao gets its list from WatchRecordDaoImpl.emptyClassList rather than
    // getRequiredConverters.
    _typeConvertersMap.put(WatchRecordDao.class, WatchRecordDaoImpl.emptyClassList());
    _typeConvertersMap.put(OfflineDownloadDao.class, OfflineDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TrackDao.class, OfflineTrackDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Returns the DramaCategoryDaoImpl, creating it on first use. A non-null volatile read returns
   * without locking. Otherwise the code locks on this database and checks again, so two threads
   * that both saw null still build only one instance. The second thread finds it set inside the
   * lock and returns it. All eight getters follow this pattern and share the same lock.
   */
  @Override
  public ReplaceableDao getEpisodeDao() {
    if (_dramaCategoryDao != null) {
      return _dramaCategoryDao;
    } else {
      synchronized(this) {
        // This second check inside the lock catches an instance built by another thread between
        // the first read and acquiring the lock.
        if(_dramaCategoryDao == null) {
          _dramaCategoryDao = new DramaCategoryDaoImpl(this);
        }
        return _dramaCategoryDao;
      }
    }
  }

  /**
   * Returns the FavoriteDramaDaoImpl, built once under the database lock and then returned from
   * the cached field.
   */
  @Override
  public FavoriteDramaDao getFavoriteDao() {
    if (_favoriteDramaDao != null) {
      return _favoriteDramaDao;
    } else {
      synchronized(this) {
        if(_favoriteDramaDao == null) {
          _favoriteDramaDao = new FavoriteDramaDaoImpl(this);
        }
        return _favoriteDramaDao;
      }
    }
  }

  /**
   * Returns the OfflineDaoImpl typed as OfflineDownloadDao, caching it in _offlineDao after the
   * first locked creation.
   */
  @Override
  public OfflineDownloadDao getHistoryDao() {
    if (_offlineDao != null) {
      return _offlineDao;
    } else {
      synchronized(this) {
        if(_offlineDao == null) {
          _offlineDao = new OfflineDaoImpl(this);
        }
        return _offlineDao;
      }
    }
  }

  /**
   * Returns the OfflineTrackDaoImpl typed as TrackDao, caching it in _offlineTrackDao.
   */
  @Override
  public TrackDao getSearchDao() {
    if (_offlineTrackDao != null) {
      return _offlineTrackDao;
    } else {
      synchronized(this) {
        if(_offlineTrackDao == null) {
          _offlineTrackDao = new OfflineTrackDaoImpl(this);
        }
        return _offlineTrackDao;
      }
    }
  }

  /**
   * Returns the SubtitleLanguageConfigDaoImpl typed as DramaConfigDao, stored in
   * _subtitleLanguageConfigDao.
   */
  @Override
  public DramaConfigDao getDownloadDao() {
    if (_subtitleLanguageConfigDao != null) {
      return _subtitleLanguageConfigDao;
    } else {
      synchronized(this) {
        if(_subtitleLanguageConfigDao == null) {
          _subtitleLanguageConfigDao = new SubtitleLanguageConfigDaoImpl(this);
        }
        return _subtitleLanguageConfigDao;
      }
    }
  }

  /**
   * Returns the UserCredentialDaoImpl typed as UserCredentialDao; the instance lives in the field
   * named _userProfileDao.
   */
  @Override
  public UserCredentialDao getProgressDao() {
    if (_userProfileDao != null) {
      return _userProfileDao;
    } else {
      synchronized(this) {
        if(_userProfileDao == null) {
          _userProfileDao = new UserCredentialDaoImpl(this);
        }
        return _userProfileDao;
      }
    }
  }

  /**
   * Returns the UserProfileDaoImpl typed as UserProfileDao; the instance lives in the field named
   * _userCredentialDao.
   */
  @Override
  public UserProfileDao getProfileDao() {
    if (_userCredentialDao != null) {
      return _userCredentialDao;
    } else {
      synchronized(this) {
        if(_userCredentialDao == null) {
          _userCredentialDao = new UserProfileDaoImpl(this);
        }
        return _userCredentialDao;
      }
    }
  }

  /**
   * Returns the WatchRecordDaoImpl typed as WatchRecordDao, built once under the lock and cached
   * in _watchRecordDao.
   */
  @Override
  public WatchRecordDao getSubscriptionDao() {
    if (_watchRecordDao != null) {
      return _watchRecordDao;
    } else {
      synchronized(this) {
        if(_watchRecordDao == null) {
          _watchRecordDao = new WatchRecordDaoImpl(this);
        }
        return _watchRecordDao;
      }
    }
  }
}
