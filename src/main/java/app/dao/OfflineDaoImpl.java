/*
 * Stores DramaDetail2 objects in the `offline` table and rebuilds them from it. Each entity
 * property is tied by position to one fixed column. Two adapters built once in the constructor
 * bind the same twenty values in the same order. Four read paths (getOffline, getAllOffline,
 * getOfflineEpisodes, observeOffline) rebuild an entity from the columns using the same mapping
 * and share one PolicyConverter for the episodes list. Every write runs inside a transaction. The
 * "neither complete nor failed" filter used by observeOffline is the state that
 * updateDownloadState, updateErrorCode and clearAll move rows out of. Changing a column or
 * property therefore means editing both adapters and all four read loops together.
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

import converter.PolicyConverter;

import app.drama3.DramaDetail2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Room DAO over the `offline` table that maps each row to a DramaDetail2. Every method except
 * observeOffline blocks the calling thread until the database work is done.
 */
public final class OfflineDaoImpl
  implements OfflineDownloadDao
{
  /**
   * Database whose connections every method borrows through DBUtil.performBlocking or
   * RxRoom.createFlowable; the Flowable from observeOffline is tied to this same instance for its
   * table-change notifications.
   */
  private final RoomDatabase database;

  /**
   * Built once and reused by every insertOffline call; it prepares the INSERT OR REPLACE text and
   * binds one entity per row.
   */
  private final EntityInsertAdapter<DramaDetail2> insertionAdapter;

  /**
   * Built once and reused by every update call; it rewrites the single row whose id equals the
   * entity's updateTime.
   */
  private final EntityDeleteOrUpdateAdapter<DramaDetail2> updateAdapter;

  /**
   * One converter instance turns the episodes list into JSON text when writing and back into a
   * list when reading; both adapters and all four readers share it.
   */
  private final PolicyConverter converters = new PolicyConverter();

  public OfflineDaoImpl(RoomDatabase database) {
    this.database = database;
    // The column list in createQuery and the order of the bind calls must agree: placeholder n
    // receives the value bound at index n, so reordering either side silently shifts every value
    // into the wrong column.
    insertionAdapter = new EntityInsertAdapter<DramaDetail2>() {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a bound 0 into NULL, so an entity whose updateTime is 0 is written
        // with NULL in id, while any other value, such as 17, is written as 17. OR REPLACE removes
        // an existing row that clashes on a uniqueness constraint before inserting, so
        // re-inserting an entity with the same id overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `offline` (`id`,`drama_id`,`drama_name`,`episode_id`,`episode_name`,`subtitle_always_on`,`dash_url`,`poster_path`,`episode_thumbnail_path`,`file_path`,`subtitle_vtt_path`,`key_set_id`,`license_verification`,`license_expired_at`,`complete_download`,`complete_download_time`,`fail_download`,`error_code`,`free_timestamp_millis`,`duration_in_millis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement statement, DramaDetail2 entity) {
        // The entity's updateTime fills the id column, and the readers put id back into
        // updateTime, so this pairing is what update later matches rows by.
        statement.bindLong(1, entity.getUpdateTime());
        // Every nullable reference property follows this pattern: a Java null is bound as SQL
        // NULL, otherwise the text itself is bound.
        if (entity.dramaId == null) {
          statement.bindNull(2);
        } else  {
          statement.bindText(2, entity.dramaId);
        }
        // title, coverUrl, description, director, actors, tags and shareUrl go into drama_name,
        // episode_name, dash_url, poster_path, episode_thumbnail_path, file_path and
        // complete_download_time respectively, and the readers reverse the same pairs.
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else  {
          statement.bindText(3, entity.getTitle());
        }
        // totalEpisodes goes into episode_id, so the episodeId arguments of getOffline,
        // deleteOffline and the update methods are compared against this value.
        statement.bindLong(4, entity.getTotalEpisodes());
        if (entity.getCoverUrl() == null) {
          statement.bindNull(5);
        } else  {
          statement.bindText(5, entity.getCoverUrl());
        }
        // Booleans are stored as 1 or 0; the readers treat any nonzero value as true.
        statement.bindLong(6, entity.isFinished() ? 1 : 0);
        if (entity.getDescription() == null) {
          statement.bindNull(7);
        } else  {
          statement.bindText(7, entity.getDescription());
        }
        if (entity.getDirector() == null) {
          statement.bindNull(8);
        } else  {
          statement.bindText(8, entity.getDirector());
        }
        if (entity.getActors() == null) {
          statement.bindNull(9);
        } else  {
          statement.bindText(9, entity.getActors());
        }
        if (entity.getTags() == null) {
          statement.bindNull(10);
        } else  {
          statement.bindText(10, entity.getTags());
        }
        // The episodes list is serialized to JSON text and stored in subtitle_vtt_path; if the
        // converter returns null the column gets NULL.
        final String _tmp = converters.toJson(entity.getEpisodes());
        if (_tmp == null) {
          statement.bindNull(11);
        } else  {
          statement.bindText(11, _tmp);
        }
        if (entity.getExtraData() == null) {
          statement.bindNull(12);
        } else  {
          // extraData is bound as raw bytes into key_set_id with no conversion.
          statement.bindBlob(12, entity.getExtraData());
        }
        // isFree goes into license_verification and viewCount into license_expired_at as a full
        // long.
        statement.bindLong(13, entity.isFree() ? 1 : 0);
        statement.bindLong(14, entity.getViewCount());
        // isVip is written into complete_download, the column observeOffline, clearAll and
        // updateDownloadState test and set.
        statement.bindLong(15, entity.isVip() ? 1 : 0);
        if (entity.getShareUrl() == null) {
          statement.bindNull(16);
        } else  {
          statement.bindText(16, entity.getShareUrl());
        }
        // isLiked is written into fail_download, the other column that decides whether
        // observeOffline includes the row.
        statement.bindLong(17, entity.isLiked() ? 1 : 0);
        // rating is a nullable Integer stored in error_code; null becomes SQL NULL, matching how
        // updateDownloadState and updateErrorCode store a null errorCode.
        if (entity.getRating() == null) {
          statement.bindNull(18);
        } else  {
          statement.bindLong(18, entity.getRating());
        }
        // publishTime goes into free_timestamp_millis and expireTime into duration_in_millis, both
        // as longs without conversion.
        statement.bindLong(19, entity.getPublishTime());
        statement.bindLong(20, entity.getExpireTime());
      }
    };
    // Binds the same twenty values as insertionAdapter plus a 21st for the WHERE clause, so the
    // two bind bodies must be changed in step.
    updateAdapter = new EntityDeleteOrUpdateAdapter<DramaDetail2>() {
      @Override
      protected String createQuery() {
        // The row is selected by id. If the new values clash with another row on a uniqueness
        // constraint, OR REPLACE deletes that other row so this update can proceed. If no row has
        // the matched id, nothing is written and no error is raised.
        return "UPDATE OR REPLACE `offline` SET `id` = ?,`drama_id` = ?,`drama_name` = ?,`episode_id` = ?,`episode_name` = ?,`subtitle_always_on` = ?,`dash_url` = ?,`poster_path` = ?,`episode_thumbnail_path` = ?,`file_path` = ?,`subtitle_vtt_path` = ?,`key_set_id` = ?,`license_verification` = ?,`license_expired_at` = ?,`complete_download` = ?,`complete_download_time` = ?,`fail_download` = ?,`error_code` = ?,`free_timestamp_millis` = ?,`duration_in_millis` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SQLiteStatement statement, DramaDetail2 entity) {
        // Unlike the insert, id is bound here without nullif, so an updateTime of 0 sets and
        // matches id 0 literally.
        statement.bindLong(1, entity.getUpdateTime());
        if (entity.dramaId == null) {
          statement.bindNull(2);
        } else  {
          statement.bindText(2, entity.dramaId);
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else  {
          statement.bindText(3, entity.getTitle());
        }
        statement.bindLong(4, entity.getTotalEpisodes());
        if (entity.getCoverUrl() == null) {
          statement.bindNull(5);
        } else  {
          statement.bindText(5, entity.getCoverUrl());
        }
        statement.bindLong(6, entity.isFinished() ? 1 : 0);
        if (entity.getDescription() == null) {
          statement.bindNull(7);
        } else  {
          statement.bindText(7, entity.getDescription());
        }
        if (entity.getDirector() == null) {
          statement.bindNull(8);
        } else  {
          statement.bindText(8, entity.getDirector());
        }
        if (entity.getActors() == null) {
          statement.bindNull(9);
        } else  {
          statement.bindText(9, entity.getActors());
        }
        if (entity.getTags() == null) {
          statement.bindNull(10);
        } else  {
          statement.bindText(10, entity.getTags());
        }
        final String _tmp = converters.toJson(entity.getEpisodes());
        if (_tmp == null) {
          statement.bindNull(11);
        } else  {
          statement.bindText(11, _tmp);
        }
        if (entity.getExtraData() == null) {
          statement.bindNull(12);
        } else  {
          statement.bindBlob(12, entity.getExtraData());
        }
        statement.bindLong(13, entity.isFree() ? 1 : 0);
        statement.bindLong(14, entity.getViewCount());
        statement.bindLong(15, entity.isVip() ? 1 : 0);
        if (entity.getShareUrl() == null) {
          statement.bindNull(16);
        } else  {
          statement.bindText(16, entity.getShareUrl());
        }
        statement.bindLong(17, entity.isLiked() ? 1 : 0);
        if (entity.getRating() == null) {
          statement.bindNull(18);
        } else  {
          statement.bindLong(18, entity.getRating());
        }
        statement.bindLong(19, entity.getPublishTime());
        statement.bindLong(20, entity.getExpireTime());
        // Index 21 is the WHERE id = ? value; repeating updateTime from index 1 means the row is
        // matched by the same key it is rewritten with, so id itself does not change.
        statement.bindLong(21, entity.getUpdateTime());
      }
    };
  }

  /**
   * Returns an empty list: there are no converter classes for the database builder to supply,
   * since the converters field is constructed by this class itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Rejects a null array up front, then inserts every element through insertionAdapter inside one
   * write transaction. If a statement throws, the transaction is not committed, so earlier
   * elements of the same call do not persist.
   */
  @Override
  public void insertOffline(final DramaDetail2... downloads) {
    if (downloads == null) {
      throw new NullPointerException();
    }
    // The flags ask for a writable connection inside a transaction; the call returns only after
    // the block finishes.
    DBUtil.performBlocking(database, false, true, (__connection) -> { insertionAdapter.insert(__connection, downloads); return null;});
  }

  /**
   * Rejects null, then rewrites the row whose id equals download's updateTime. A missing row means
   * no change and no exception.
   */
  @Override
  public void update(final DramaDetail2 download) {
    if (download == null) {
      throw new NullPointerException();
    }
    DBUtil.performBlocking(database, false, true, (__connection) -> { updateAdapter.handle(__connection, download); return null;});
  }

  /**
   * download reaches the default method unchecked; unlike insertOffline and update, this override
   * does no null test of its own.
   */
  @Override
  public void saveOffline(final DramaDetail2 download) {
    // Runs the interface's default implementation inside a transaction.
    DBUtil.performBlocking(database, false, true, (__connection) -> { OfflineDownloadDao.super.saveOffline(download); return Unit.INSTANCE;});
  }

  /**
   * Returns the entity for one drama and episode, or null when nothing matches. Only the first row
   * the statement yields is read, and any further matches are ignored. A null dramaId binds NULL,
   * and since drama_id = NULL is never true in SQL, the result is then always null.
   */
  @Override
  public DramaDetail2 getOffline(String dramaId, int episodeId) {
    final String _sql = "SELECT * FROM offline WHERE drama_id = ? AND episode_id = ?";
    // Read-only connection without a transaction, since the query changes nothing.
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (dramaId == null) {
          _stmt.bindNull(_argIndex);
        } else  {
          _stmt.bindText(_argIndex, dramaId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, episodeId);
        // Positions are looked up by column name in the SELECT * result, so the code does not
        // depend on the table's column order. A column missing from the table makes
        // getColumnIndexOrThrow throw before any row is read. The variable names follow entity
        // properties, not columns.
        final int _cursorIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfDramaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_id");
        final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_name");
        final int _cursorIndexOfTotalEpisodes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
        final int _cursorIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_name");
        final int _cursorIndexOfFinished = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle_always_on");
        final int _cursorIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dash_url");
        final int _cursorIndexOfDirector = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "poster_path");
        final int _cursorIndexOfActors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_thumbnail_path");
        final int _cursorIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_path");
        final int _cursorIndexOfEpisodes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle_vtt_path");
        final int _cursorIndexOfExtraData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key_set_id");
        final int _cursorIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "license_verification");
        final int _cursorIndexOfViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "license_expired_at");
        final int _cursorIndexOfIsVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "complete_download");
        final int _cursorIndexOfShareUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "complete_download_time");
        final int _cursorIndexOfIsLiked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fail_download");
        final int _cursorIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "error_code");
        final int _cursorIndexOfPublishTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "free_timestamp_millis");
        final int _cursorIndexOfExpireTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_in_millis");
        final DramaDetail2 _result;
        // step() advances to the next row and returns false when none is left; it is called once
        // here, which is why only the first match is used.
        if (_stmt.step()) {
          final DramaDetail2 _item = new DramaDetail2();
          // id is read back into updateTime, reversing the write binding.
          _item.setUpdateTime(_stmt.getLong(_cursorIndexOfUpdateTime));
          if (_stmt.isNull(_cursorIndexOfDramaId)) {
            _item.dramaId = null;
          } else {
            _item.dramaId = _stmt.getText(_cursorIndexOfDramaId);
          }
          if (_stmt.isNull(_cursorIndexOfTitle)) {
            _item.setTitle(null);
          } else {
            _item.setTitle(_stmt.getText(_cursorIndexOfTitle));
          }
          // episode_id is read as a long and cast to int, keeping the low 32 bits; for example
          // 4294967301 becomes 5.
          _item.setTotalEpisodes((int) (_stmt.getLong(_cursorIndexOfTotalEpisodes)));
          if (_stmt.isNull(_cursorIndexOfCoverUrl)) {
            _item.setCoverUrl(null);
          } else {
            _item.setCoverUrl(_stmt.getText(_cursorIndexOfCoverUrl));
          }
          final int _tmp;
          // The long is cast to int before the nonzero test, so 1 or -1 read as true, 0 reads as
          // false, and 4294967296 also reads as false because its low 32 bits are zero.
          _tmp = (int) (_stmt.getLong(_cursorIndexOfFinished));
          _item.setFinished(_tmp != 0);
          if (_stmt.isNull(_cursorIndexOfDescription)) {
            _item.setDescription(null);
          } else {
            _item.setDescription(_stmt.getText(_cursorIndexOfDescription));
          }
          if (_stmt.isNull(_cursorIndexOfDirector)) {
            _item.setDirector(null);
          } else {
            _item.setDirector(_stmt.getText(_cursorIndexOfDirector));
          }
          if (_stmt.isNull(_cursorIndexOfActors)) {
            _item.setActors(null);
          } else {
            _item.setActors(_stmt.getText(_cursorIndexOfActors));
          }
          if (_stmt.isNull(_cursorIndexOfTags)) {
            _item.setTags(null);
          } else {
            _item.setTags(_stmt.getText(_cursorIndexOfTags));
          }
          // A NULL subtitle_vtt_path hands null to fromJson; what comes back for null depends on
          // PolicyConverter.
          final String _tmp_1;
          if (_stmt.isNull(_cursorIndexOfEpisodes)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_cursorIndexOfEpisodes);
          }
          _item.setEpisodes(converters.fromJson(_tmp_1));
          if (_stmt.isNull(_cursorIndexOfExtraData)) {
            _item.setExtraData(null);
          } else {
            // key_set_id is returned as a byte array and stored into extraData unchanged.
            _item.setExtraData(_stmt.getBlob(_cursorIndexOfExtraData));
          }
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfIsFree));
          _item.setFree(_tmp_2 != 0);
          // license_expired_at is read as a full long into viewCount with no narrowing.
          _item.setViewCount(_stmt.getLong(_cursorIndexOfViewCount));
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_cursorIndexOfIsVip));
          _item.setVip(_tmp_3 != 0);
          if (_stmt.isNull(_cursorIndexOfShareUrl)) {
            _item.setShareUrl(null);
          } else {
            _item.setShareUrl(_stmt.getText(_cursorIndexOfShareUrl));
          }
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_cursorIndexOfIsLiked));
          _item.setLiked(_tmp_4 != 0);
          // error_code keeps NULL as a null Integer, so a rating that was absent on write is
          // absent on read; a present value is narrowed to int.
          final Integer _tmp_5;
          if (_stmt.isNull(_cursorIndexOfRating)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_cursorIndexOfRating));
          }
          _item.setRating(_tmp_5);
          _item.setPublishTime(_stmt.getLong(_cursorIndexOfPublishTime));
          _item.setExpireTime(_stmt.getLong(_cursorIndexOfExpireTime));
          _result = _item;
        } else {
          // No matching row yields null rather than an exception, so callers must check for null.
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed in finally so it is released even when a column lookup, step or
        // conversion throws.
        _stmt.close();
      }
    });
  }

  /**
   * Returns every row as a new list in whatever order SQLite yields, since there is no ORDER BY;
   * an empty table gives an empty list, never null.
   */
  @Override
  public List<DramaDetail2> getAllOffline() {
    final String _sql = "SELECT * FROM offline";
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _cursorIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfDramaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_id");
        final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_name");
        final int _cursorIndexOfTotalEpisodes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
        final int _cursorIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_name");
        final int _cursorIndexOfFinished = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle_always_on");
        final int _cursorIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dash_url");
        final int _cursorIndexOfDirector = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "poster_path");
        final int _cursorIndexOfActors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_thumbnail_path");
        final int _cursorIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_path");
        final int _cursorIndexOfEpisodes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle_vtt_path");
        final int _cursorIndexOfExtraData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key_set_id");
        final int _cursorIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "license_verification");
        final int _cursorIndexOfViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "license_expired_at");
        final int _cursorIndexOfIsVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "complete_download");
        final int _cursorIndexOfShareUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "complete_download_time");
        final int _cursorIndexOfIsLiked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fail_download");
        final int _cursorIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "error_code");
        final int _cursorIndexOfPublishTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "free_timestamp_millis");
        final int _cursorIndexOfExpireTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_in_millis");
        final List<DramaDetail2> _result = new ArrayList<DramaDetail2>();
        // Each step builds one fresh entity with the same column-to-property mapping as
        // getOffline; the loop ends when step() returns false.
        while (_stmt.step()) {
          final DramaDetail2 _item;
          _item = new DramaDetail2();
          _item.setUpdateTime(_stmt.getLong(_cursorIndexOfUpdateTime));
          if (_stmt.isNull(_cursorIndexOfDramaId)) {
            _item.dramaId = null;
          } else {
            _item.dramaId = _stmt.getText(_cursorIndexOfDramaId);
          }
          if (_stmt.isNull(_cursorIndexOfTitle)) {
            _item.setTitle(null);
          } else {
            _item.setTitle(_stmt.getText(_cursorIndexOfTitle));
          }
          _item.setTotalEpisodes((int) (_stmt.getLong(_cursorIndexOfTotalEpisodes)));
          if (_stmt.isNull(_cursorIndexOfCoverUrl)) {
            _item.setCoverUrl(null);
          } else {
            _item.setCoverUrl(_stmt.getText(_cursorIndexOfCoverUrl));
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_cursorIndexOfFinished));
          _item.setFinished(_tmp != 0);
          if (_stmt.isNull(_cursorIndexOfDescription)) {
            _item.setDescription(null);
          } else {
            _item.setDescription(_stmt.getText(_cursorIndexOfDescription));
          }
          if (_stmt.isNull(_cursorIndexOfDirector)) {
            _item.setDirector(null);
          } else {
            _item.setDirector(_stmt.getText(_cursorIndexOfDirector));
          }
          if (_stmt.isNull(_cursorIndexOfActors)) {
            _item.setActors(null);
          } else {
            _item.setActors(_stmt.getText(_cursorIndexOfActors));
          }
          if (_stmt.isNull(_cursorIndexOfTags)) {
            _item.setTags(null);
          } else {
            _item.setTags(_stmt.getText(_cursorIndexOfTags));
          }
          final String _tmp_1;
          if (_stmt.isNull(_cursorIndexOfEpisodes)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_cursorIndexOfEpisodes);
          }
          // fromJson runs once per row, so each returned entity gets its own episodes value.
          _item.setEpisodes(converters.fromJson(_tmp_1));
          if (_stmt.isNull(_cursorIndexOfExtraData)) {
            _item.setExtraData(null);
          } else {
            _item.setExtraData(_stmt.getBlob(_cursorIndexOfExtraData));
          }
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfIsFree));
          _item.setFree(_tmp_2 != 0);
          _item.setViewCount(_stmt.getLong(_cursorIndexOfViewCount));
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_cursorIndexOfIsVip));
          _item.setVip(_tmp_3 != 0);
          if (_stmt.isNull(_cursorIndexOfShareUrl)) {
            _item.setShareUrl(null);
          } else {
            _item.setShareUrl(_stmt.getText(_cursorIndexOfShareUrl));
          }
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_cursorIndexOfIsLiked));
          _item.setLiked(_tmp_4 != 0);
          final Integer _tmp_5;
          if (_stmt.isNull(_cursorIndexOfRating)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_cursorIndexOfRating));
          }
          _item.setRating(_tmp_5);
          _item.setPublishTime(_stmt.getLong(_cursorIndexOfPublishTime));
          _item.setExpireTime(_stmt.getLong(_cursorIndexOfExpireTime));
          _result.add(_item);
        }
        // The list is built inside the block and returned only after the statement is closed in
        // finally.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Returns all rows whose drama_id equals dramaId, with no ORDER BY, so callers needing episode
   * order must sort themselves. An empty list comes back when nothing matches, including for a
   * null dramaId.
   */
  @Override
  public List<DramaDetail2> getOfflineEpisodes(String dramaId) {
    final String _sql = "SELECT * FROM offline WHERE drama_id = ?";
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (dramaId == null) {
          _stmt.bindNull(_argIndex);
        } else  {
          _stmt.bindText(_argIndex, dramaId);
        }
        final int _cursorIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfDramaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_id");
        final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_name");
        final int _cursorIndexOfTotalEpisodes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
        final int _cursorIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_name");
        final int _cursorIndexOfFinished = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle_always_on");
        final int _cursorIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dash_url");
        final int _cursorIndexOfDirector = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "poster_path");
        final int _cursorIndexOfActors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_thumbnail_path");
        final int _cursorIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_path");
        final int _cursorIndexOfEpisodes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle_vtt_path");
        final int _cursorIndexOfExtraData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key_set_id");
        final int _cursorIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "license_verification");
        final int _cursorIndexOfViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "license_expired_at");
        final int _cursorIndexOfIsVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "complete_download");
        final int _cursorIndexOfShareUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "complete_download_time");
        final int _cursorIndexOfIsLiked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fail_download");
        final int _cursorIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "error_code");
        final int _cursorIndexOfPublishTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "free_timestamp_millis");
        final int _cursorIndexOfExpireTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_in_millis");
        final List<DramaDetail2> _result = new ArrayList<DramaDetail2>();
        // Every row that matches the filter is mapped, however many there are; the loop stops when
        // step() returns false.
        while (_stmt.step()) {
          final DramaDetail2 _item;
          _item = new DramaDetail2();
          _item.setUpdateTime(_stmt.getLong(_cursorIndexOfUpdateTime));
          if (_stmt.isNull(_cursorIndexOfDramaId)) {
            _item.dramaId = null;
          } else {
            _item.dramaId = _stmt.getText(_cursorIndexOfDramaId);
          }
          if (_stmt.isNull(_cursorIndexOfTitle)) {
            _item.setTitle(null);
          } else {
            _item.setTitle(_stmt.getText(_cursorIndexOfTitle));
          }
          _item.setTotalEpisodes((int) (_stmt.getLong(_cursorIndexOfTotalEpisodes)));
          if (_stmt.isNull(_cursorIndexOfCoverUrl)) {
            _item.setCoverUrl(null);
          } else {
            _item.setCoverUrl(_stmt.getText(_cursorIndexOfCoverUrl));
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_cursorIndexOfFinished));
          _item.setFinished(_tmp != 0);
          if (_stmt.isNull(_cursorIndexOfDescription)) {
            _item.setDescription(null);
          } else {
            _item.setDescription(_stmt.getText(_cursorIndexOfDescription));
          }
          if (_stmt.isNull(_cursorIndexOfDirector)) {
            _item.setDirector(null);
          } else {
            _item.setDirector(_stmt.getText(_cursorIndexOfDirector));
          }
          if (_stmt.isNull(_cursorIndexOfActors)) {
            _item.setActors(null);
          } else {
            _item.setActors(_stmt.getText(_cursorIndexOfActors));
          }
          if (_stmt.isNull(_cursorIndexOfTags)) {
            _item.setTags(null);
          } else {
            _item.setTags(_stmt.getText(_cursorIndexOfTags));
          }
          final String _tmp_1;
          if (_stmt.isNull(_cursorIndexOfEpisodes)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_cursorIndexOfEpisodes);
          }
          _item.setEpisodes(converters.fromJson(_tmp_1));
          if (_stmt.isNull(_cursorIndexOfExtraData)) {
            _item.setExtraData(null);
          } else {
            _item.setExtraData(_stmt.getBlob(_cursorIndexOfExtraData));
          }
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfIsFree));
          _item.setFree(_tmp_2 != 0);
          _item.setViewCount(_stmt.getLong(_cursorIndexOfViewCount));
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_cursorIndexOfIsVip));
          _item.setVip(_tmp_3 != 0);
          if (_stmt.isNull(_cursorIndexOfShareUrl)) {
            _item.setShareUrl(null);
          } else {
            _item.setShareUrl(_stmt.getText(_cursorIndexOfShareUrl));
          }
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_cursorIndexOfIsLiked));
          _item.setLiked(_tmp_4 != 0);
          final Integer _tmp_5;
          if (_stmt.isNull(_cursorIndexOfRating)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_cursorIndexOfRating));
          }
          _item.setRating(_tmp_5);
          _item.setPublishTime(_stmt.getLong(_cursorIndexOfPublishTime));
          _item.setExpireTime(_stmt.getLong(_cursorIndexOfExpireTime));
          _result.add(_item);
        }
        // The result may be empty but is never null.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Emits the list of rows that are neither complete nor failed, and emits the full list again on
   * each change. Because complete_download and fail_download hold isVip and isLiked on the entity
   * side, an entity inserted with either flag true never appears. Moving a row to completed or
   * failed through updateDownloadState, updateErrorCode or clearAll drops it from the next
   * emission.
   */
  @Override
  public io.reactivex.rxjava3.core.Flowable<List<DramaDetail2>> observeOffline() {
    // Rows count as pending only when both flags are exactly 0; any nonzero value in either column
    // excludes the row.
    final String _sql = "SELECT * FROM offline WHERE complete_download = 0 AND fail_download = 0";
    // Re-runs the query whenever the offline table changes.
    return RxRoom.createFlowable(database, false, new String[] {"offline"}, (_connection) -> {
      // Each re-query prepares a fresh statement and closes it in finally, so nothing is held
      // between emissions.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _cursorIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfDramaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_id");
        final int _cursorIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_name");
        final int _cursorIndexOfTotalEpisodes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
        final int _cursorIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_name");
        final int _cursorIndexOfFinished = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle_always_on");
        final int _cursorIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dash_url");
        final int _cursorIndexOfDirector = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "poster_path");
        final int _cursorIndexOfActors = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_thumbnail_path");
        final int _cursorIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "file_path");
        final int _cursorIndexOfEpisodes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle_vtt_path");
        final int _cursorIndexOfExtraData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key_set_id");
        final int _cursorIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "license_verification");
        final int _cursorIndexOfViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "license_expired_at");
        final int _cursorIndexOfIsVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "complete_download");
        final int _cursorIndexOfShareUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "complete_download_time");
        final int _cursorIndexOfIsLiked = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fail_download");
        final int _cursorIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "error_code");
        final int _cursorIndexOfPublishTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "free_timestamp_millis");
        final int _cursorIndexOfExpireTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_in_millis");
        final List<DramaDetail2> _result = new ArrayList<DramaDetail2>();
        // An empty result still produces an emission: a non-null empty list.
        while (_stmt.step()) {
          final DramaDetail2 _item;
          _item = new DramaDetail2();
          _item.setUpdateTime(_stmt.getLong(_cursorIndexOfUpdateTime));
          if (_stmt.isNull(_cursorIndexOfDramaId)) {
            _item.dramaId = null;
          } else {
            _item.dramaId = _stmt.getText(_cursorIndexOfDramaId);
          }
          if (_stmt.isNull(_cursorIndexOfTitle)) {
            _item.setTitle(null);
          } else {
            _item.setTitle(_stmt.getText(_cursorIndexOfTitle));
          }
          _item.setTotalEpisodes((int) (_stmt.getLong(_cursorIndexOfTotalEpisodes)));
          if (_stmt.isNull(_cursorIndexOfCoverUrl)) {
            _item.setCoverUrl(null);
          } else {
            _item.setCoverUrl(_stmt.getText(_cursorIndexOfCoverUrl));
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_cursorIndexOfFinished));
          _item.setFinished(_tmp != 0);
          if (_stmt.isNull(_cursorIndexOfDescription)) {
            _item.setDescription(null);
          } else {
            _item.setDescription(_stmt.getText(_cursorIndexOfDescription));
          }
          if (_stmt.isNull(_cursorIndexOfDirector)) {
            _item.setDirector(null);
          } else {
            _item.setDirector(_stmt.getText(_cursorIndexOfDirector));
          }
          if (_stmt.isNull(_cursorIndexOfActors)) {
            _item.setActors(null);
          } else {
            _item.setActors(_stmt.getText(_cursorIndexOfActors));
          }
          if (_stmt.isNull(_cursorIndexOfTags)) {
            _item.setTags(null);
          } else {
            _item.setTags(_stmt.getText(_cursorIndexOfTags));
          }
          final String _tmp_1;
          if (_stmt.isNull(_cursorIndexOfEpisodes)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_cursorIndexOfEpisodes);
          }
          _item.setEpisodes(converters.fromJson(_tmp_1));
          if (_stmt.isNull(_cursorIndexOfExtraData)) {
            _item.setExtraData(null);
          } else {
            _item.setExtraData(_stmt.getBlob(_cursorIndexOfExtraData));
          }
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfIsFree));
          _item.setFree(_tmp_2 != 0);
          _item.setViewCount(_stmt.getLong(_cursorIndexOfViewCount));
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_cursorIndexOfIsVip));
          _item.setVip(_tmp_3 != 0);
          if (_stmt.isNull(_cursorIndexOfShareUrl)) {
            _item.setShareUrl(null);
          } else {
            _item.setShareUrl(_stmt.getText(_cursorIndexOfShareUrl));
          }
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_cursorIndexOfIsLiked));
          _item.setLiked(_tmp_4 != 0);
          final Integer _tmp_5;
          if (_stmt.isNull(_cursorIndexOfRating)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = (int) (_stmt.getLong(_cursorIndexOfRating));
          }
          _item.setRating(_tmp_5);
          _item.setPublishTime(_stmt.getLong(_cursorIndexOfPublishTime));
          _item.setExpireTime(_stmt.getLong(_cursorIndexOfExpireTime));
          _result.add(_item);
        }
        // The whole list is rebuilt on each run, so subscribers get a complete snapshot rather
        // than a change set.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Deletes every row with one statement inside a write transaction; an observeOffline subscriber
   * then receives an empty list.
   */
  @Override
  public void clear() {
    final String _sql = "DELETE FROM offline";
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE returns no rows, so a single step runs it to completion and its return value is
        // not needed.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Removes every row matching the drama and episode; zero matches is not an error, and a null
   * dramaId deletes nothing because the NULL comparison never holds.
   */
  @Override
  public void deleteOffline(String dramaId, int episodeId) {
    final String _sql = "DELETE FROM offline WHERE drama_id = ? AND episode_id = ?";
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (dramaId == null) {
          _stmt.bindNull(_argIndex);
        } else  {
          _stmt.bindText(_argIndex, dramaId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, episodeId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Deletes no rows: every row that is still pending (neither complete nor failed) is marked
   * failed. Completed or already failed rows keep their flags, and error_code is left as it was.
   */
  @Override
  public void clearAll() {
    final String _sql = "UPDATE offline SET fail_download = 1 WHERE complete_download = 0 AND fail_download = 0";
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Sets both flags and the error code together for one drama and episode. For example,
   * completed=true, failed=false, errorCode=null binds 1, 0 and NULL, so the row leaves
   * observeOffline's result with error_code cleared. Passing false for both puts the row back into
   * that result.
   */
  @Override
  public void updateDownloadState(String dramaId, int episodeId, boolean completed, boolean failed,
      Integer errorCode) {
    final String _sql = "UPDATE offline SET complete_download = ?, fail_download = ?, error_code = ? WHERE drama_id = ? AND episode_id = ?";
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The flags are converted to 1 or 0 because they are bound as numbers, matching how the
        // readers decode them.
        final int _tmp = completed ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        final int _tmp_1 = failed ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 3;
        // A null errorCode stores NULL, which the readers turn back into a null rating.
        if (errorCode == null) {
          _stmt.bindNull(_argIndex);
        } else  {
          _stmt.bindLong(_argIndex, errorCode);
        }
        // The WHERE keys are bound after the three SET values because placeholders are numbered in
        // the order they appear in the SQL.
        _argIndex = 4;
        if (dramaId == null) {
          _stmt.bindNull(_argIndex);
        } else  {
          _stmt.bindText(_argIndex, dramaId);
        }
        _argIndex = 5;
        _stmt.bindLong(_argIndex, episodeId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Marks one row failed and records the code without touching complete_download, so a row already
   * marked complete ends up with both flags set to 1. Either way it drops out of observeOffline.
   */
  @Override
  public void updateErrorCode(String dramaId, int episodeId, Integer errorCode) {
    final String _sql = "UPDATE offline SET fail_download = 1, error_code = ? WHERE drama_id = ? AND episode_id = ?";
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null errorCode clears error_code to NULL while still setting fail_download to 1.
        if (errorCode == null) {
          _stmt.bindNull(_argIndex);
        } else  {
          _stmt.bindLong(_argIndex, errorCode);
        }
        _argIndex = 2;
        if (dramaId == null) {
          _stmt.bindNull(_argIndex);
        } else  {
          _stmt.bindText(_argIndex, dramaId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, episodeId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Replaces poster_path for the matching drama and episode; a null posterPath clears the column,
   * and the readers load poster_path into director.
   */
  @Override
  public void updatePoster(String dramaId, int episodeId, String posterPath) {
    final String _sql = "UPDATE offline SET poster_path = ? WHERE drama_id = ? AND episode_id = ?";
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The new value takes placeholder 1 and the WHERE keys take 2 and 3, following their order
        // in the SQL.
        int _argIndex = 1;
        if (posterPath == null) {
          _stmt.bindNull(_argIndex);
        } else  {
          _stmt.bindText(_argIndex, posterPath);
        }
        _argIndex = 2;
        if (dramaId == null) {
          _stmt.bindNull(_argIndex);
        } else  {
          _stmt.bindText(_argIndex, dramaId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, episodeId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Replaces episode_thumbnail_path for the matching drama and episode; a null thumbnailPath
   * stores NULL, and the readers load this column into actors.
   */
  @Override
  public void updateThumbnail(String dramaId, int episodeId, String thumbnailPath) {
    final String _sql = "UPDATE offline SET episode_thumbnail_path = ? WHERE drama_id = ? AND episode_id = ?";
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding NULL explicitly is needed because an unbound placeholder would not carry the
        // caller's null intent into the SET clause.
        if (thumbnailPath == null) {
          _stmt.bindNull(_argIndex);
        } else  {
          _stmt.bindText(_argIndex, thumbnailPath);
        }
        _argIndex = 2;
        if (dramaId == null) {
          _stmt.bindNull(_argIndex);
        } else  {
          _stmt.bindText(_argIndex, dramaId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, episodeId);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Replaces subtitle_vtt_path for the matching drama and episode. The readers pass this column to
   * converters.fromJson to rebuild episodes, so the text written here is what fromJson receives on
   * the next read.
   */
  @Override
  public void updateSubtitle(String dramaId, int episodeId, String subtitlePath) {
    final String _sql = "UPDATE offline SET subtitle_vtt_path = ? WHERE drama_id = ? AND episode_id = ?";
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (subtitlePath == null) {
          _stmt.bindNull(_argIndex);
        } else  {
          _stmt.bindText(_argIndex, subtitlePath);
        }
        _argIndex = 2;
        if (dramaId == null) {
          _stmt.bindNull(_argIndex);
        } else  {
          _stmt.bindText(_argIndex, dramaId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, episodeId);
        // One step runs the UPDATE; when no row matches, nothing changes and no error is raised.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }
}
