/*
 * Stores per-user watch rows in the watch_records table and maps each row to and from DramaInfo2,
 * or DramaInfoCopy for the drama list. The constructor builds two adapters that write a whole row,
 * one with INSERT OR REPLACE and one with UPDATE OR REPLACE. Each overridden DAO method runs its
 * work through DBUtil.performBlocking: reads use a read-only connection with no transaction, and
 * writes run inside a write transaction. Interface methods with default bodies (sync planning,
 * merging, marking synced, exhaustion checks) are wrapped by private run helpers, so each default
 * body executes inside one such transaction. The other methods each prepare one SQL statement,
 * bind it by position, step it and close it in a finally block. Many of them move rows through
 * upload states using sync_state, upload_order, uploaded_at and upload_attempts, with updated_at
 * acting as a guard.
 */
package app.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.drama3.DramaInfo2;
import app.drama3.DramaInfoCopy;

import app.sync.SyncPlanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

/**
 * Its only state is the database and the two adapters, all final and set once in the constructor.
 */
public final class WatchRecordDaoImpl implements WatchRecordDao {
    /**
     * Every method passes this database to DBUtil.performBlocking, which supplies the connection
     * that each statement is prepared on and run against.
     */
    private final RoomDatabase database;
    /**
     * Writes a complete DramaInfo2 row. It is used only by insertRecord, which returns the id of
     * the row written.
     */
    private final EntityInsertAdapter<DramaInfo2> insertionAdapter;
    /**
     * Rewrites a complete row matched by its id. It is used only by updateRecords, which returns
     * the total number of rows changed.
     */
    private final EntityDeleteOrUpdateAdapter<DramaInfo2> updateAdapter;

    /**
     * Builds both adapters once. Their SQL text and binding order stay fixed for the life of the
     * instance, so a schema change must be made in both adapters and in every reader below.
     */
    public WatchRecordDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertAdapter<DramaInfo2>() {
            @Override
            protected String createQuery() {
                // With OR REPLACE, a row that collides on a unique key is deleted and this one is
                // written in its place, so re-inserting a record with the same id overwrites it.
                // nullif(?, 0) turns an id bound as 0 into NULL, so a record whose createTime is 0
                // is written with no explicit id value rather than with id 0.
                return "INSERT OR REPLACE INTO `watch_records` (`id`,`user_id`,`drama_id`,`drama_name`,`vip`,`thumb_url`,`view_count`,`episode_total`,`episode_id`,`episode_name`,`part`,`position_millis`,`duration_millis`,`updated_at`,`layout_type`,`latest`,`sync_state`,`seen_on_server`,`upload_order`,`uploaded_at`,`upload_attempts`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, DramaInfo2 dramaInfo) {
                // Parameter positions follow the column list one for one: createTime to id, name
                // to user_id, dramaId to drama_id, poster to drama_name, hot to vip, category to
                // thumb_url, rank to view_count, episodeCount to episode_total, updatedCount to
                // episode_id, summary to episode_name, and status to part.
                statement.bindLong(1, dramaInfo.getCreateTime());
                // A null text property gets an explicit SQL NULL, because bindText takes a
                // non-null string. The same null check guards every text column in both adapters.
                if (dramaInfo.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, dramaInfo.getName());
                }
                if (dramaInfo.dramaId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, dramaInfo.dramaId);
                }
                if (dramaInfo.getPoster() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, dramaInfo.getPoster());
                }
                // Booleans are stored as 1 or 0. Every reader below treats any non-zero value as
                // true.
                statement.bindLong(5, dramaInfo.isHot() ? 1 : 0);
                if (dramaInfo.getCategory() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, dramaInfo.getCategory());
                }
                statement.bindLong(7, dramaInfo.getRank());
                statement.bindLong(8, dramaInfo.getEpisodeCount());
                statement.bindLong(9, dramaInfo.getUpdatedCount());
                if (dramaInfo.getSummary() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, dramaInfo.getSummary());
                }
                statement.bindLong(11, dramaInfo.getStatus());
                // The rest of the mapping: playCount to position_millis, likeCount to
                // duration_millis, shareCount to updated_at, language to layout_type, new to
                // latest, layoutType to sync_state, enabled to seen_on_server, startDate to
                // upload_order, endDate to uploaded_at, and priority to upload_attempts.
                statement.bindLong(12, dramaInfo.getPlayCount());
                statement.bindLong(13, dramaInfo.getLikeCount());
                statement.bindLong(14, dramaInfo.getShareCount());
                if (dramaInfo.getLanguage() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, dramaInfo.getLanguage());
                }
                statement.bindLong(16, dramaInfo.isNew() ? 1 : 0);
                statement.bindLong(17, dramaInfo.getLayoutType());
                statement.bindLong(18, dramaInfo.isEnabled() ? 1L : 0L);
                // The boxed start and end dates are unboxed only when present. A null becomes SQL
                // NULL, so upload_order and uploaded_at stay empty rather than becoming 0. Calling
                // longValue on null would throw here.
                if (dramaInfo.getStartDate() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, dramaInfo.getStartDate().longValue());
                }
                if (dramaInfo.getEndDate() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, dramaInfo.getEndDate().longValue());
                }
                // Position 21 is the last placeholder in the VALUES list. Adding a column means
                // adding a placeholder, a bind here, and the matching bind in the update adapter.
                statement.bindLong(21, dramaInfo.getPriority());
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<DramaInfo2>() {
            @Override
            protected String createQuery() {
                // The statement sets the same 21 columns as the insert and takes a 22nd parameter
                // for the WHERE id. With OR REPLACE, if the new values collide with a unique key
                // held by a different row, that other row is deleted so the update can go through.
                return "UPDATE OR REPLACE `watch_records` SET `id` = ?,`user_id` = ?,`drama_id` = ?,`drama_name` = ?,`vip` = ?,`thumb_url` = ?,`view_count` = ?,`episode_total` = ?,`episode_id` = ?,`episode_name` = ?,`part` = ?,`position_millis` = ?,`duration_millis` = ?,`updated_at` = ?,`layout_type` = ?,`latest` = ?,`sync_state` = ?,`seen_on_server` = ?,`upload_order` = ?,`uploaded_at` = ?,`upload_attempts` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, DramaInfo2 dramaInfo) {
                // Positions 1 to 21 repeat the insert adapter's mapping exactly, so a change to
                // one bind method must be copied into the other.
                statement.bindLong(1, dramaInfo.getCreateTime());
                if (dramaInfo.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, dramaInfo.getName());
                }
                if (dramaInfo.dramaId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, dramaInfo.dramaId);
                }
                if (dramaInfo.getPoster() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, dramaInfo.getPoster());
                }
                statement.bindLong(5, dramaInfo.isHot() ? 1 : 0);
                if (dramaInfo.getCategory() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, dramaInfo.getCategory());
                }
                statement.bindLong(7, dramaInfo.getRank());
                statement.bindLong(8, dramaInfo.getEpisodeCount());
                statement.bindLong(9, dramaInfo.getUpdatedCount());
                if (dramaInfo.getSummary() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, dramaInfo.getSummary());
                }
                statement.bindLong(11, dramaInfo.getStatus());
                statement.bindLong(12, dramaInfo.getPlayCount());
                statement.bindLong(13, dramaInfo.getLikeCount());
                statement.bindLong(14, dramaInfo.getShareCount());
                if (dramaInfo.getLanguage() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, dramaInfo.getLanguage());
                }
                statement.bindLong(16, dramaInfo.isNew() ? 1 : 0);
                statement.bindLong(17, dramaInfo.getLayoutType());
                statement.bindLong(18, dramaInfo.isEnabled() ? 1L : 0L);
                if (dramaInfo.getStartDate() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, dramaInfo.getStartDate().longValue());
                }
                if (dramaInfo.getEndDate() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, dramaInfo.getEndDate().longValue());
                }
                statement.bindLong(21, dramaInfo.getPriority());
                // The row is matched by the same createTime value that position 1 writes into id,
                // so an update rewrites the row in place and never changes its id.
                statement.bindLong(22, dramaInfo.getCreateTime());
            }
        };
    }

    /**
     * Returns the shared, immutable empty list from Collections. Nothing in this class adds to it.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    // Transaction bodies; most delegate to the interface's default implementations.

    private Long runInsertRecord(DramaInfo2 dramaInfo, SQLiteConnection connection) {
        // Returns the rowid of the inserted or replacing row. insertRecord unboxes it to a long.
        return insertionAdapter.insertAndReturnId(connection, dramaInfo);
    }

    /**
     * Runs the interface's default insertRecords body. The connection argument is not used here.
     * The surrounding write transaction is opened by insertRecords before this runs.
     */
    private Unit runInsertRecords(DramaInfo2[] dramaInfos, SQLiteConnection connection) {
        WatchRecordDao.super.insertRecords(dramaInfos);
        return Unit.INSTANCE;
    }

    /**
     * Lets the default applySyncPlan body run inside the single write transaction that the public
     * applySyncPlan opens. If the body throws, the transaction is not committed.
     */
    private Unit runApplySyncPlan(String userId, SyncPlanner.SyncPlan syncPlan, SQLiteConnection connection) {
        WatchRecordDao.super.applySyncPlan(userId, syncPlan);
        return Unit.INSTANCE;
    }

    /**
     * Backs the public mergeRecords and runs the interface's default mergeRecords body for the
     * whole array. The connection argument is not used.
     */
    private Unit runDeleteRecords(DramaInfo2[] dramaInfos, SQLiteConnection connection) {
        WatchRecordDao.super.mergeRecords(dramaInfos);
        return Unit.INSTANCE;
    }

    /**
     * Default mergeRecord body for one remote record, run inside the transaction that mergeRecord
     * opens.
     */
    private Unit runMergeRecord(DramaInfo2 dramaInfo, SQLiteConnection connection) {
        WatchRecordDao.super.mergeRecord(dramaInfo);
        return Unit.INSTANCE;
    }

    /**
     * Forwards the record id and sync time unchanged to the default resetAndMarkSynced body.
     */
    private Unit runMarkSynced(long recordId, long syncedAt, SQLiteConnection connection) {
        WatchRecordDao.super.resetAndMarkSynced(recordId, syncedAt);
        return Unit.INSTANCE;
    }

    /**
     * Returns the default removeIfExhausted result as a boxed Boolean. The public method unboxes
     * it, so the default body must not yield null.
     */
    private Boolean runRemoveIfExhausted(long recordId, int maxAttempts, SQLiteConnection connection) {
        return WatchRecordDao.super.removeIfExhausted(recordId, maxAttempts);
    }

    /**
     * Takes a raw List and Set and passes them straight to the default buildSyncPlan. The public
     * wrapper receives the typed collections. The plan is built inside a write transaction even
     * though the call only returns a value.
     */
    private SyncPlanner.SyncPlan runBuildSyncPlan(String userId, List serverRecords, boolean useCursor, long cursor, Set dramaWithActivity, SQLiteConnection connection) {
        return WatchRecordDao.super.buildSyncPlan(userId, serverRecords, useCursor, cursor, dramaWithActivity);
    }

    /**
     * handleMultiple runs the update once for each record and sums the rows changed. A record
     * whose id matches no row adds 0, and an empty array returns 0.
     */
    private Integer runUpdate(DramaInfo2[] dramaInfos, SQLiteConnection connection) {
        return updateAdapter.handleMultiple(connection, dramaInfos);
    }

    /**
     * Default markEpisodeSynced body, with all five values forwarded in the same order.
     */
    private Unit runMarkEpisodeSynced(String userId, String dramaId, int episodeId, long updateOn, long syncTime, SQLiteConnection connection) {
        WatchRecordDao.super.markEpisodeSynced(userId, dramaId, episodeId, updateOn, syncTime);
        return Unit.INSTANCE;
    }

    @Override
    public void applySyncPlan(final String userId, final SyncPlanner.SyncPlan syncPlan) {
        // The flags false, true ask for a writable connection inside a transaction. Every write
        // method below passes the same pair, while every read passes true, false.
        DBUtil.performBlocking(database, false, true, connection -> runApplySyncPlan(userId, syncPlan, connection));
    }

    @Override
    public long insertRecord(final DramaInfo2 recordEntity) {
        // Returns the id from the insert adapter. The value comes from runInsertRecord as a Long
        // and is unboxed here.
        return DBUtil.performBlocking(database, false, true, connection -> runInsertRecord(recordEntity, connection));
    }

    @Override
    public void insertRecords(final DramaInfo2... recordEntities) {
        // Each call is one transaction, so the inserts done by the default body are committed
        // together.
        DBUtil.performBlocking(database, false, true, connection -> runInsertRecords(recordEntities, connection));
    }

    @Override
    public int updateRecords(final DramaInfo2... records) {
        // Returns how many rows the update adapter changed. A result of 0 means none of the
        // records' ids exist in the table.
        return DBUtil.performBlocking(database, false, true, connection -> runUpdate(records, connection));
    }

    @Override
    public void mergeRecords(final DramaInfo2... records) {
        // Goes through runDeleteRecords, which runs the default mergeRecords body for all records
        // in one transaction.
        DBUtil.performBlocking(database, false, true, connection -> runDeleteRecords(records, connection));
    }

    @Override
    public SyncPlanner.SyncPlan buildSyncPlan(final String userId, final List<? extends DramaInfo2> serverRecords, final boolean useCursor, final long cursor, final Set<String> dramaWithActivity) {
        // The default buildSyncPlan body receives the server records, the cursor flag and value,
        // and the set of drama ids exactly as passed in. It runs in the same transaction as any
        // DAO calls it makes.
        return DBUtil.performBlocking(database, false, true, connection -> runBuildSyncPlan(userId, serverRecords, useCursor, cursor, dramaWithActivity, connection));
    }

    @Override
    public void resetAndMarkSynced(final long recordId, final long syncedAt) {
        // One transaction around the default resetAndMarkSynced body.
        DBUtil.performBlocking(database, false, true, connection -> runMarkSynced(recordId, syncedAt, connection));
    }

    @Override
    public boolean removeIfExhausted(final long recordId, final int maxAttempts) {
        // Returns whatever the default removeIfExhausted body decides for this record and limit.
        return DBUtil.performBlocking(database, false, true, connection -> runRemoveIfExhausted(recordId, maxAttempts, connection));
    }

    @Override
    public void markSynced(final long recordId, final long uploadTime) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Sets sync_state to 2 only while updated_at still equals uploadTime. If the row was
            // rewritten with a newer updated_at after the upload began, the statement matches
            // nothing and the row keeps its state. Example: a record uploaded with updated_at 1000
            // is then watched again, so updated_at becomes 1500. A later markSynced(id, 1000)
            // leaves the row unchanged.
            SQLiteStatement statement = connection.prepare("UPDATE watch_records SET sync_state = 2 WHERE id = ? AND updated_at = ?");
            try {
                statement.bindLong(1, recordId);
                statement.bindLong(2, uploadTime);
                // The number of rows changed is not reported to the caller, so a stale uploadTime
                // fails silently.
                statement.step();
            } finally {
                statement.close();
            }
            // performBlocking expects a return value from the block, and null stands for none. The
            // other void writes end the same way.
            return null;
        });
    }

    @Override
    public void updateUploadOrder(final String userId, final String dramaId, final int episodeId, final long uploadOrder) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Sets the same upload_order on every row matching user, drama and episode. A null
            // userId or dramaId is bound as NULL, and because = NULL is never true in SQL, such a
            // call changes no rows.
            SQLiteStatement statement = connection.prepare("UPDATE watch_records SET upload_order = ? WHERE user_id = ? AND drama_id = ? AND episode_id = ?");
            try {
                statement.bindLong(1, uploadOrder);
                if (userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, userId);
                }
                if (dramaId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, dramaId);
                }
                statement.bindLong(4, episodeId);
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public DramaInfo2 getRecordById(final long id) {
        // A single SELECT needs no transaction, so this runs on a read-only connection.
        return DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement statement = connection.prepare("SELECT * FROM watch_records WHERE id = ?");
            DramaInfo2 dramaInfo;
            try {
                statement.bindLong(1, id);
                // SELECT * gives no fixed column order, so each index is looked up by name. If any
                // column is missing, an exception is thrown before a row is stepped.
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_id");
                int dramaIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_id");
                int dramaNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_name");
                int vipIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vip");
                int thumbUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb_url");
                int viewCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "view_count");
                int episodeTotalIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_total");
                int episodeIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_id");
                int episodeNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_name");
                int partIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "part");
                int positionMillisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "position_millis");
                int durationMillisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration_millis");
                int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                int layoutTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "layout_type");
                int latestIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest");
                int syncStateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sync_state");
                int seenOnServerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "seen_on_server");
                int uploadOrderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "upload_order");
                int uploadedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uploaded_at");
                int uploadAttemptsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "upload_attempts");
                // Reads at most one row, and no matching id yields null. The id is matched by
                // value, so an id that was never inserted also returns null.
                if (statement.step()) {
                    dramaInfo = new DramaInfo2();
                    // Reading reverses the adapters' mapping column by column: id goes back into
                    // createTime, user_id into name, drama_name into poster, and so on, down to
                    // upload_attempts into priority.
                    dramaInfo.setCreateTime(statement.getLong(idIndex));
                    dramaInfo.setName(statement.isNull(userIdIndex) ? null : statement.getText(userIdIndex));
                    if (statement.isNull(dramaIdIndex)) {
                        dramaInfo.dramaId = null;
                    } else {
                        dramaInfo.dramaId = statement.getText(dramaIdIndex);
                    }
                    dramaInfo.setPoster(statement.isNull(dramaNameIndex) ? null : statement.getText(dramaNameIndex));
                    // The value is narrowed to int before the test, then any non-zero int becomes
                    // true.
                    dramaInfo.setHot((int) statement.getLong(vipIndex) != 0);
                    dramaInfo.setCategory(statement.isNull(thumbUrlIndex) ? null : statement.getText(thumbUrlIndex));
                    // For numeric columns read with getLong and no isNull check, a stored NULL
                    // comes back from SQLite as 0.
                    dramaInfo.setRank(statement.getLong(viewCountIndex));
                    dramaInfo.setEpisodeCount((int) statement.getLong(episodeTotalIndex));
                    // episode_id is narrowed to int by the cast and stored in updatedCount.
                    dramaInfo.setUpdatedCount((int) statement.getLong(episodeIdIndex));
                    dramaInfo.setSummary(statement.isNull(episodeNameIndex) ? null : statement.getText(episodeNameIndex));
                    dramaInfo.setStatus((int) statement.getLong(partIndex));
                    dramaInfo.setPlayCount(statement.getLong(positionMillisIndex));
                    dramaInfo.setLikeCount(statement.getLong(durationMillisIndex));
                    dramaInfo.setShareCount(statement.getLong(updatedAtIndex));
                    dramaInfo.setLanguage(statement.isNull(layoutTypeIndex) ? null : statement.getText(layoutTypeIndex));
                    dramaInfo.setNew((int) statement.getLong(latestIndex) != 0);
                    dramaInfo.setLayoutType((int) statement.getLong(syncStateIndex));
                    dramaInfo.setEnabled((int) statement.getLong(seenOnServerIndex) != 0);
                    // upload_order and uploaded_at are the only numeric columns read through
                    // isNull, so they come back as null rather than 0. That is how
                    // getLatestRecord's queue condition shows up in the object.
                    dramaInfo.setStartDate(statement.isNull(uploadOrderIndex) ? null : Long.valueOf(statement.getLong(uploadOrderIndex)));
                    dramaInfo.setEndDate(statement.isNull(uploadedAtIndex) ? null : Long.valueOf(statement.getLong(uploadedAtIndex)));
                    dramaInfo.setPriority((int) statement.getLong(uploadAttemptsIndex));
                } else {
                    dramaInfo = null;
                }
            } finally {
                statement.close();
            }
            // The statement is already closed by the finally block, and the built object or null
            // is handed back through performBlocking.
            return dramaInfo;
        });
    }

    @Override
    public DramaInfo2 getRecord(final String userId, final String dramaId, final int episodeId) {
        return DBUtil.performBlocking(database, true, false, connection -> {
            // The row is looked up by user, drama and episode. A null userId or dramaId binds
            // NULL, which = never matches, so the method returns null.
            SQLiteStatement statement = connection.prepare("SELECT * FROM watch_records WHERE user_id = ? AND drama_id = ? AND episode_id = ?");
            DramaInfo2 dramaInfo;
            try {
                if (userId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, userId);
                }
                if (dramaId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, dramaId);
                }
                // The int episodeId is widened to long for binding, so every int value binds
                // exactly.
                statement.bindLong(3, episodeId);
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_id");
                int dramaIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_id");
                int dramaNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_name");
                int vipIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vip");
                int thumbUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb_url");
                int viewCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "view_count");
                int episodeTotalIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_total");
                int episodeIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_id");
                int episodeNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_name");
                int partIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "part");
                int positionMillisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "position_millis");
                int durationMillisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration_millis");
                int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                int layoutTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "layout_type");
                int latestIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest");
                int syncStateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sync_state");
                int seenOnServerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "seen_on_server");
                int uploadOrderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "upload_order");
                int uploadedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uploaded_at");
                int uploadAttemptsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "upload_attempts");
                // Only the first matching row is read. If several rows share the same user, drama
                // and episode, the query does not fix which one comes first.
                if (statement.step()) {
                    dramaInfo = new DramaInfo2();
                    dramaInfo.setCreateTime(statement.getLong(idIndex));
                    dramaInfo.setName(statement.isNull(userIdIndex) ? null : statement.getText(userIdIndex));
                    if (statement.isNull(dramaIdIndex)) {
                        dramaInfo.dramaId = null;
                    } else {
                        dramaInfo.dramaId = statement.getText(dramaIdIndex);
                    }
                    dramaInfo.setPoster(statement.isNull(dramaNameIndex) ? null : statement.getText(dramaNameIndex));
                    dramaInfo.setHot((int) statement.getLong(vipIndex) != 0);
                    dramaInfo.setCategory(statement.isNull(thumbUrlIndex) ? null : statement.getText(thumbUrlIndex));
                    dramaInfo.setRank(statement.getLong(viewCountIndex));
                    dramaInfo.setEpisodeCount((int) statement.getLong(episodeTotalIndex));
                    dramaInfo.setUpdatedCount((int) statement.getLong(episodeIdIndex));
                    dramaInfo.setSummary(statement.isNull(episodeNameIndex) ? null : statement.getText(episodeNameIndex));
                    dramaInfo.setStatus((int) statement.getLong(partIndex));
                    dramaInfo.setPlayCount(statement.getLong(positionMillisIndex));
                    dramaInfo.setLikeCount(statement.getLong(durationMillisIndex));
                    dramaInfo.setShareCount(statement.getLong(updatedAtIndex));
                    dramaInfo.setLanguage(statement.isNull(layoutTypeIndex) ? null : statement.getText(layoutTypeIndex));
                    dramaInfo.setNew((int) statement.getLong(latestIndex) != 0);
                    dramaInfo.setLayoutType((int) statement.getLong(syncStateIndex));
                    dramaInfo.setEnabled((int) statement.getLong(seenOnServerIndex) != 0);
                    dramaInfo.setStartDate(statement.isNull(uploadOrderIndex) ? null : Long.valueOf(statement.getLong(uploadOrderIndex)));
                    dramaInfo.setEndDate(statement.isNull(uploadedAtIndex) ? null : Long.valueOf(statement.getLong(uploadedAtIndex)));
                    dramaInfo.setPriority((int) statement.getLong(uploadAttemptsIndex));
                } else {
                    dramaInfo = null;
                }
            } finally {
                statement.close();
            }
            return dramaInfo;
        });
    }

    @Override
    public List<DramaInfo2> getRecordsForEpisode(final String userId, final String dramaId) {
        return DBUtil.performBlocking(database, true, false, connection -> {
            // Returns every row for this user and drama across all episodes, newest updated_at
            // first. If nothing matches, including when an argument is null, the result is an
            // empty list.
            SQLiteStatement statement = connection.prepare("SELECT * FROM watch_records WHERE user_id = ? AND drama_id = ? ORDER BY updated_at DESC");
            List<DramaInfo2> list;
            try {
                if (userId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, userId);
                }
                if (dramaId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, dramaId);
                }
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_id");
                int dramaIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_id");
                int dramaNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_name");
                int vipIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vip");
                int thumbUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb_url");
                int viewCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "view_count");
                int episodeTotalIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_total");
                int episodeIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_id");
                int episodeNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_name");
                int partIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "part");
                int positionMillisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "position_millis");
                int durationMillisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration_millis");
                int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                int layoutTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "layout_type");
                int latestIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest");
                int syncStateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sync_state");
                int seenOnServerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "seen_on_server");
                int uploadOrderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "upload_order");
                int uploadedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uploaded_at");
                int uploadAttemptsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "upload_attempts");
                // The list is created only after the column lookups succeed, so a missing column
                // throws rather than returning an empty list.
                list = new ArrayList<>();
                while (statement.step()) {
                    DramaInfo2 dramaInfo = new DramaInfo2();
                    dramaInfo.setCreateTime(statement.getLong(idIndex));
                    dramaInfo.setName(statement.isNull(userIdIndex) ? null : statement.getText(userIdIndex));
                    if (statement.isNull(dramaIdIndex)) {
                        dramaInfo.dramaId = null;
                    } else {
                        dramaInfo.dramaId = statement.getText(dramaIdIndex);
                    }
                    dramaInfo.setPoster(statement.isNull(dramaNameIndex) ? null : statement.getText(dramaNameIndex));
                    dramaInfo.setHot((int) statement.getLong(vipIndex) != 0);
                    dramaInfo.setCategory(statement.isNull(thumbUrlIndex) ? null : statement.getText(thumbUrlIndex));
                    dramaInfo.setRank(statement.getLong(viewCountIndex));
                    dramaInfo.setEpisodeCount((int) statement.getLong(episodeTotalIndex));
                    dramaInfo.setUpdatedCount((int) statement.getLong(episodeIdIndex));
                    dramaInfo.setSummary(statement.isNull(episodeNameIndex) ? null : statement.getText(episodeNameIndex));
                    dramaInfo.setStatus((int) statement.getLong(partIndex));
                    dramaInfo.setPlayCount(statement.getLong(positionMillisIndex));
                    dramaInfo.setLikeCount(statement.getLong(durationMillisIndex));
                    dramaInfo.setShareCount(statement.getLong(updatedAtIndex));
                    dramaInfo.setLanguage(statement.isNull(layoutTypeIndex) ? null : statement.getText(layoutTypeIndex));
                    dramaInfo.setNew((int) statement.getLong(latestIndex) != 0);
                    dramaInfo.setLayoutType((int) statement.getLong(syncStateIndex));
                    dramaInfo.setEnabled((int) statement.getLong(seenOnServerIndex) != 0);
                    dramaInfo.setStartDate(statement.isNull(uploadOrderIndex) ? null : Long.valueOf(statement.getLong(uploadOrderIndex)));
                    dramaInfo.setEndDate(statement.isNull(uploadedAtIndex) ? null : Long.valueOf(statement.getLong(uploadedAtIndex)));
                    dramaInfo.setPriority((int) statement.getLong(uploadAttemptsIndex));
                    // Each step builds a new DramaInfo2, so the returned objects share no state
                    // with each other.
                    list.add(dramaInfo);
                }
            } finally {
                statement.close();
            }
            return list;
        });
    }

    @Override
    public void deleteDramas(final String userId, final String... dramaIds) {
        // The SQL is built before the transaction starts, because its placeholder count depends
        // only on dramaIds.length. Example: three ids give DELETE FROM watch_records WHERE user_id
        // = ? AND drama_id IN (?,?,?).
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DELETE FROM watch_records WHERE user_id = ");
        stringBuilder.append("?");
        stringBuilder.append(" AND drama_id IN (");
        // appendPlaceholders writes n comma-separated question marks. With an empty array the IN
        // list is empty and no row is deleted.
        StringUtil.appendPlaceholders(stringBuilder, dramaIds.length);
        stringBuilder.append(")");
        final String sql = stringBuilder.toString();
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                if (userId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, userId);
                }
                // Index 1 is taken by userId, so the drama ids bind from 2 up to dramaIds.length +
                // 1 in array order.
                int index = 2;
                for (String dramaId : dramaIds) {
                    // A null id binds NULL, which IN never matches, so that entry deletes nothing
                    // while the other ids still apply.
                    if (dramaId == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindText(index, dramaId);
                    }
                    index++;
                }
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public void deleteById(final long id) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Keeps the row and clears only upload_order. This takes the row out of
            // getLatestRecord's queue and out of countSynced's EXISTS check.
            SQLiteStatement statement = connection.prepare("UPDATE watch_records SET upload_order = NULL WHERE id = ?");
            try {
                statement.bindLong(1, id);
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public void deleteByDrama(final String dramaId) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Has no user_id filter, so it clears latest for this drama across every user. Those
            // rows then drop out of getDramasForUser.
            SQLiteStatement statement = connection.prepare("UPDATE watch_records SET latest = 0 WHERE drama_id = ?");
            try {
                // A null dramaId binds NULL and updates no row.
                if (dramaId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, dramaId);
                }
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public void updateDramaSyncState(final String userId, final List<String> syncedDramaIds) {
        final StringBuilder stringBuilder = new StringBuilder();
        // Marks the listed dramas as seen on the server for one user in a single statement. Rows
        // belonging to other users are untouched.
        stringBuilder.append("UPDATE watch_records SET seen_on_server = 1 WHERE user_id = ");
        stringBuilder.append("?");
        stringBuilder.append(" AND drama_id IN (");
        // As in deleteDramas: one placeholder per id starting at index 2, and an empty list
        // marks nothing.
        StringUtil.appendPlaceholders(stringBuilder, syncedDramaIds.size());
        stringBuilder.append(")");
        final String sql = stringBuilder.toString();
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                if (userId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, userId);
                }
                // Ids are bound in the list's iteration order, one to each placeholder. The count
                // matches because the SQL was sized from the same list.
                int index = 2;
                final Iterator<String> iterator = syncedDramaIds.iterator();
                while (iterator.hasNext()) {
                    final String dramaId = iterator.next();
                    if (dramaId == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindText(index, dramaId);
                    }
                    index++;
                }
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public int updateEpisodeRecord(final String userId, final String dramaId, final int episodeId, final long updateOn, final long syncTime) {
        return DBUtil.performBlocking(database, false, true, connection -> {
            // Acts as a claim. A row moves from sync_state 0 to 1 and gets uploaded_at set to
            // syncTime only if it is still in state 0 and its updated_at equals updateOn. Example:
            // for a row with updated_at 500 in state 0, updateOn 500 returns 1. A second identical
            // call, or a call with updateOn 400, returns 0.
            SQLiteStatement statement = connection.prepare("UPDATE watch_records SET sync_state = 1, uploaded_at = ? WHERE user_id = ? AND drama_id = ? AND episode_id = ? AND updated_at = ? AND sync_state = 0");
            try {
                statement.bindLong(1, syncTime);
                if (userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, userId);
                }
                if (dramaId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, dramaId);
                }
                statement.bindLong(4, episodeId);
                statement.bindLong(5, updateOn);
                statement.step();
                // Read before the statement closes. The value is the number of rows this UPDATE
                // changed on the same connection, and callers can use 0 to detect a stale or
                // already-claimed row.
                return SQLiteConnectionUtil.getTotalChangedRows(connection);
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public void updateUploadState(final long recordId, final long submittedAt, final long syncedAt) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Works like updateEpisodeRecord but matches by id and has no sync_state = 0 check, so
            // a row already in state 1 or 2 is set back to 1 and re-stamped. The updated_at guard
            // still skips a row changed since submittedAt.
            SQLiteStatement statement = connection.prepare("UPDATE watch_records SET sync_state = 1, uploaded_at = ? WHERE id = ? AND updated_at = ?");
            try {
                statement.bindLong(1, syncedAt);
                statement.bindLong(2, recordId);
                statement.bindLong(3, submittedAt);
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public void markEpisodeSynced(final String userId, final String dramaId, final int episodeId, final long updateOn, final long syncTime) {
        // Runs the default markEpisodeSynced body in one write transaction with the user, drama,
        // episode, updateOn and syncTime values.
        DBUtil.performBlocking(database, false, true, connection -> runMarkEpisodeSynced(userId, dramaId, episodeId, updateOn, syncTime, connection));
    }

    @Override
    public void updateSyncState(final List<Long> recordIds, final int state) {
        // One statement sets the same state on every listed id. state takes parameter 1 and the
        // ids take 2 onward. Example: ids [7, 9] with state 2 give UPDATE watch_records SET
        // sync_state = ? WHERE id IN (?,?), bound as 2, 7, 9.
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("UPDATE watch_records SET sync_state = ");
        stringBuilder.append("?");
        stringBuilder.append(" WHERE id IN (");
        // An empty list produces an empty IN list, so no row changes.
        StringUtil.appendPlaceholders(stringBuilder, recordIds.size());
        stringBuilder.append(")");
        final String sql = stringBuilder.toString();
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement statement = connection.prepare(sql);
            try {
                statement.bindLong(1, state);
                int index = 2;
                final Iterator<Long> iterator = recordIds.iterator();
                while (iterator.hasNext()) {
                    final Long recordId = iterator.next();
                    // A null element binds NULL and matches no row; the other ids are still
                    // updated.
                    if (recordId == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindLong(index, recordId);
                    }
                    index++;
                }
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public void markRecordSynced(final long recordId) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Setting latest = 1 makes the row appear in getDramasForUser.
            SQLiteStatement statement = connection.prepare("UPDATE watch_records SET latest = 1 WHERE id = ?");
            try {
                statement.bindLong(1, recordId);
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public DramaInfo2 getLatestRecord(final String userId) {
        return DBUtil.performBlocking(database, true, false, connection -> {
            // Returns the head of the upload queue: the user's row with the smallest non-null
            // upload_order, or null if none is queued. If two rows share the smallest value, the
            // query does not fix which one is returned.
            SQLiteStatement statement = connection.prepare("SELECT * FROM watch_records WHERE user_id = ? AND upload_order IS NOT NULL ORDER BY upload_order ASC LIMIT 1");
            DramaInfo2 dramaInfo;
            try {
                if (userId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, userId);
                }
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_id");
                int dramaIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_id");
                int dramaNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_name");
                int vipIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vip");
                int thumbUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb_url");
                int viewCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "view_count");
                int episodeTotalIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_total");
                int episodeIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_id");
                int episodeNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_name");
                int partIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "part");
                int positionMillisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "position_millis");
                int durationMillisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration_millis");
                int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                int layoutTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "layout_type");
                int latestIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest");
                int syncStateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sync_state");
                int seenOnServerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "seen_on_server");
                int uploadOrderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "upload_order");
                int uploadedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uploaded_at");
                int uploadAttemptsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "upload_attempts");
                // LIMIT 1 means at most one step is needed, so a single if is enough here instead
                // of a loop.
                if (statement.step()) {
                    dramaInfo = new DramaInfo2();
                    dramaInfo.setCreateTime(statement.getLong(idIndex));
                    dramaInfo.setName(statement.isNull(userIdIndex) ? null : statement.getText(userIdIndex));
                    if (statement.isNull(dramaIdIndex)) {
                        dramaInfo.dramaId = null;
                    } else {
                        dramaInfo.dramaId = statement.getText(dramaIdIndex);
                    }
                    dramaInfo.setPoster(statement.isNull(dramaNameIndex) ? null : statement.getText(dramaNameIndex));
                    dramaInfo.setHot((int) statement.getLong(vipIndex) != 0);
                    dramaInfo.setCategory(statement.isNull(thumbUrlIndex) ? null : statement.getText(thumbUrlIndex));
                    dramaInfo.setRank(statement.getLong(viewCountIndex));
                    dramaInfo.setEpisodeCount((int) statement.getLong(episodeTotalIndex));
                    dramaInfo.setUpdatedCount((int) statement.getLong(episodeIdIndex));
                    dramaInfo.setSummary(statement.isNull(episodeNameIndex) ? null : statement.getText(episodeNameIndex));
                    dramaInfo.setStatus((int) statement.getLong(partIndex));
                    dramaInfo.setPlayCount(statement.getLong(positionMillisIndex));
                    dramaInfo.setLikeCount(statement.getLong(durationMillisIndex));
                    dramaInfo.setShareCount(statement.getLong(updatedAtIndex));
                    dramaInfo.setLanguage(statement.isNull(layoutTypeIndex) ? null : statement.getText(layoutTypeIndex));
                    dramaInfo.setNew((int) statement.getLong(latestIndex) != 0);
                    dramaInfo.setLayoutType((int) statement.getLong(syncStateIndex));
                    dramaInfo.setEnabled((int) statement.getLong(seenOnServerIndex) != 0);
                    dramaInfo.setStartDate(statement.isNull(uploadOrderIndex) ? null : Long.valueOf(statement.getLong(uploadOrderIndex)));
                    dramaInfo.setEndDate(statement.isNull(uploadedAtIndex) ? null : Long.valueOf(statement.getLong(uploadedAtIndex)));
                    dramaInfo.setPriority((int) statement.getLong(uploadAttemptsIndex));
                } else {
                    dramaInfo = null;
                }
            } finally {
                statement.close();
            }
            return dramaInfo;
        });
    }

    @Override
    public List<DramaInfo2> getRecordsForUser(final String userId) {
        return DBUtil.performBlocking(database, true, false, connection -> {
            // The query has no ORDER BY, so row order is whatever SQLite returns, and callers
            // should not depend on it.
            SQLiteStatement statement = connection.prepare("SELECT * FROM watch_records WHERE user_id = ?");
            List<DramaInfo2> list;
            try {
                if (userId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, userId);
                }
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_id");
                int dramaIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_id");
                int dramaNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_name");
                int vipIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vip");
                int thumbUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb_url");
                int viewCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "view_count");
                int episodeTotalIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_total");
                int episodeIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_id");
                int episodeNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_name");
                int partIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "part");
                int positionMillisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "position_millis");
                int durationMillisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration_millis");
                int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                int layoutTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "layout_type");
                int latestIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest");
                int syncStateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sync_state");
                int seenOnServerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "seen_on_server");
                int uploadOrderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "upload_order");
                int uploadedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uploaded_at");
                int uploadAttemptsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "upload_attempts");
                // A user with no rows, or a null userId, yields an empty list rather than null.
                list = new ArrayList<>();
                while (statement.step()) {
                    DramaInfo2 dramaInfo = new DramaInfo2();
                    dramaInfo.setCreateTime(statement.getLong(idIndex));
                    dramaInfo.setName(statement.isNull(userIdIndex) ? null : statement.getText(userIdIndex));
                    if (statement.isNull(dramaIdIndex)) {
                        dramaInfo.dramaId = null;
                    } else {
                        dramaInfo.dramaId = statement.getText(dramaIdIndex);
                    }
                    dramaInfo.setPoster(statement.isNull(dramaNameIndex) ? null : statement.getText(dramaNameIndex));
                    dramaInfo.setHot((int) statement.getLong(vipIndex) != 0);
                    dramaInfo.setCategory(statement.isNull(thumbUrlIndex) ? null : statement.getText(thumbUrlIndex));
                    dramaInfo.setRank(statement.getLong(viewCountIndex));
                    dramaInfo.setEpisodeCount((int) statement.getLong(episodeTotalIndex));
                    dramaInfo.setUpdatedCount((int) statement.getLong(episodeIdIndex));
                    dramaInfo.setSummary(statement.isNull(episodeNameIndex) ? null : statement.getText(episodeNameIndex));
                    dramaInfo.setStatus((int) statement.getLong(partIndex));
                    dramaInfo.setPlayCount(statement.getLong(positionMillisIndex));
                    dramaInfo.setLikeCount(statement.getLong(durationMillisIndex));
                    dramaInfo.setShareCount(statement.getLong(updatedAtIndex));
                    dramaInfo.setLanguage(statement.isNull(layoutTypeIndex) ? null : statement.getText(layoutTypeIndex));
                    dramaInfo.setNew((int) statement.getLong(latestIndex) != 0);
                    dramaInfo.setLayoutType((int) statement.getLong(syncStateIndex));
                    dramaInfo.setEnabled((int) statement.getLong(seenOnServerIndex) != 0);
                    dramaInfo.setStartDate(statement.isNull(uploadOrderIndex) ? null : Long.valueOf(statement.getLong(uploadOrderIndex)));
                    dramaInfo.setEndDate(statement.isNull(uploadedAtIndex) ? null : Long.valueOf(statement.getLong(uploadedAtIndex)));
                    dramaInfo.setPriority((int) statement.getLong(uploadAttemptsIndex));
                    list.add(dramaInfo);
                }
            } finally {
                statement.close();
            }
            return list;
        });
    }

    @Override
    public List<DramaInfoCopy> getDramasForUser(final String userId) {
        return DBUtil.performBlocking(database, true, false, connection -> {
            // Only rows with latest = 1 are returned, newest updated_at first. The table qualifier
            // on user_id does not change the result, since only one table is read.
            SQLiteStatement statement = connection.prepare("SELECT * FROM watch_records WHERE watch_records.user_id = ? AND latest = 1 ORDER BY updated_at DESC");
            List<DramaInfoCopy> list;
            try {
                if (userId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, userId);
                }
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_id");
                int dramaIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_id");
                int dramaNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_name");
                int vipIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vip");
                int thumbUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb_url");
                int viewCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "view_count");
                int episodeTotalIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_total");
                int episodeIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_id");
                int episodeNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_name");
                int partIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "part");
                int positionMillisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "position_millis");
                int durationMillisIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "duration_millis");
                int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                int layoutTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "layout_type");
                int latestIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "latest");
                int syncStateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sync_state");
                int seenOnServerIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "seen_on_server");
                int uploadOrderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "upload_order");
                int uploadedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uploaded_at");
                int uploadAttemptsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "upload_attempts");
                list = new ArrayList<>();
                while (statement.step()) {
                    // Fills a DramaInfoCopy instead of a DramaInfo2, using the same column mapping
                    // as the other readers.
                    DramaInfoCopy dramaInfo = new DramaInfoCopy();
                    dramaInfo.setCreateTime(statement.getLong(idIndex));
                    dramaInfo.setName(statement.isNull(userIdIndex) ? null : statement.getText(userIdIndex));
                    if (statement.isNull(dramaIdIndex)) {
                        dramaInfo.dramaId = null;
                    } else {
                        dramaInfo.dramaId = statement.getText(dramaIdIndex);
                    }
                    dramaInfo.setPoster(statement.isNull(dramaNameIndex) ? null : statement.getText(dramaNameIndex));
                    dramaInfo.setHot((int) statement.getLong(vipIndex) != 0);
                    dramaInfo.setCategory(statement.isNull(thumbUrlIndex) ? null : statement.getText(thumbUrlIndex));
                    dramaInfo.setRank(statement.getLong(viewCountIndex));
                    dramaInfo.setEpisodeCount((int) statement.getLong(episodeTotalIndex));
                    dramaInfo.setUpdatedCount((int) statement.getLong(episodeIdIndex));
                    dramaInfo.setSummary(statement.isNull(episodeNameIndex) ? null : statement.getText(episodeNameIndex));
                    dramaInfo.setStatus((int) statement.getLong(partIndex));
                    dramaInfo.setPlayCount(statement.getLong(positionMillisIndex));
                    dramaInfo.setLikeCount(statement.getLong(durationMillisIndex));
                    dramaInfo.setShareCount(statement.getLong(updatedAtIndex));
                    dramaInfo.setLanguage(statement.isNull(layoutTypeIndex) ? null : statement.getText(layoutTypeIndex));
                    dramaInfo.setNew((int) statement.getLong(latestIndex) != 0);
                    dramaInfo.setLayoutType((int) statement.getLong(syncStateIndex));
                    dramaInfo.setEnabled((int) statement.getLong(seenOnServerIndex) != 0);
                    dramaInfo.setStartDate(statement.isNull(uploadOrderIndex) ? null : Long.valueOf(statement.getLong(uploadOrderIndex)));
                    dramaInfo.setEndDate(statement.isNull(uploadedAtIndex) ? null : Long.valueOf(statement.getLong(uploadedAtIndex)));
                    dramaInfo.setPriority((int) statement.getLong(uploadAttemptsIndex));
                    list.add(dramaInfo);
                }
            } finally {
                statement.close();
            }
            return list;
        });
    }

    @Override
    public void resetUploadState(final long id) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Takes the row out of the upload queue and marks it seen on the server in one
            // statement, so the two changes cannot be applied separately.
            SQLiteStatement statement = connection.prepare("UPDATE watch_records SET upload_order = NULL, seen_on_server = 1 WHERE id = ?");
            try {
                statement.bindLong(1, id);
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public void deleteAllForUser(final String userId) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Deletes every row for the user. A null userId matches no row, and the changed-row
            // count is not returned.
            SQLiteStatement statement = connection.prepare("DELETE FROM watch_records WHERE user_id = ?");
            try {
                if (userId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, userId);
                }
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public void mergeRecord(final DramaInfo2 remote) {
        // One write transaction covers the whole default merge of this remote record.
        DBUtil.performBlocking(database, false, true, connection -> runMergeRecord(remote, connection));
    }

    @Override
    public void markAttempted(final long id) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // Adds one per call, with no upper bound applied here. Only the row with this exact id
            // changes.
            SQLiteStatement statement = connection.prepare("UPDATE watch_records SET upload_attempts = upload_attempts + 1 WHERE id = ?");
            try {
                statement.bindLong(1, id);
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    // Moves the episode's record behind the user's highest upload_order when another episode of the drama is queued.
    @Override
    public int countSynced(final String userId, final String dramaId, final int episodeId) {
        // Runs as a write transaction, so the MAX subquery and the update see the same table
        // state.
        return DBUtil.performBlocking(database, false, true, connection -> {
            // The EXISTS check needs another episode of the same drama with a non-null
            // upload_order, which also means MAX cannot be NULL when the update applies. Example:
            // the user's highest upload_order is 5 and episode 3 holds 2. A call for episode 4
            // sets episode 4's rows to 6. With no other queued episode, nothing changes.
            SQLiteStatement statement = connection.prepare("UPDATE watch_records SET upload_order = (SELECT MAX(upload_order) FROM watch_records WHERE user_id = ?) + 1 WHERE user_id = ? AND drama_id = ? AND episode_id = ? AND EXISTS (SELECT 1 FROM watch_records WHERE user_id = ? AND drama_id = ? AND episode_id != ? AND upload_order IS NOT NULL)");
            try {
                // userId fills parameters 1, 2 and 5, dramaId fills 3 and 6, and episodeId fills 4
                // and 7, in the order the placeholders appear in the SQL.
                if (userId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, userId);
                }
                if (userId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, userId);
                }
                if (dramaId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, dramaId);
                }
                // Widened once to long, then bound at positions 4 and 7.
                long episode = episodeId;
                statement.bindLong(4, episode);
                if (userId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, userId);
                }
                if (dramaId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, dramaId);
                }
                statement.bindLong(7, episode);
                statement.step();
                // Returns how many rows this UPDATE changed. It is 0 when the EXISTS check fails,
                // when no row matches the episode, or when userId or dramaId is null.
                return SQLiteConnectionUtil.getTotalChangedRows(connection);
            } finally {
                statement.close();
            }
        });
    }
}
