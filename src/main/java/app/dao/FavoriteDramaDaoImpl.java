/*
 * Stores per-user favorite dramas in the favorite_dramas table through Room, turning each row into
 * an Episode2, or into an EpisodeCopy for the list query. The constructor builds two statement
 * adapters: an INSERT OR REPLACE over all eleven columns and a DELETE by id. The public methods
 * run these adapters, or hand-written SQL, through DBUtil.performBlocking. Writes ask for a
 * writable connection inside a transaction; reads ask for a read-only connection with no
 * transaction. Each column is bound from one Episode2 accessor and read back into the matching
 * setter, so the bind positions and the two readers must be changed together.
 */
package app.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.drama3.Episode2;
import app.drama3.EpisodeCopy;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FavoriteDramaDaoImpl implements FavoriteDramaDao {
    /**
     * Room database that every public method passes to DBUtil.performBlocking; it supplies the
     * connection given to each lambda.
     */
    private final RoomDatabase __db;
    private final EntityDeleteOrUpdateAdapter<Episode2> __deleteAdapterOfEpisode2;
    private final EntityInsertAdapter<Episode2> __insertionAdapterOfEpisode2;

    public FavoriteDramaDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // Built once here and reused by insertRow and insertRows, so the INSERT text is compiled
        // from createQuery rather than written at each call site.
        this.__insertionAdapterOfEpisode2 = new EntityInsertAdapter<Episode2>() {
            @Override
            protected String createQuery() {
                // nullif(?, 0) stores NULL in place of the bound id when that id is 0, so an
                // entity whose episode id is 0 is inserted without an id; any other id is written
                // as given. OR REPLACE means a row that conflicts on a unique or primary key is
                // deleted and the new row is inserted in its place.
                return "INSERT OR REPLACE INTO `favorite_dramas` (`id`,`user_id`,`drama_id`,`drama_name`,`thumb_url`,`thumb_vertical_url`,`episode_total`,`episode_available`,`view_count`,`create_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, Episode2 entity) {
                // Positions follow the column list of the INSERT: 1 is id and 11 is updated_at.
                // Each property goes to the column at its position, for example getTitle() to
                // user_id and getLastPlayed() to updated_at. The readers in this class put each
                // column back into that same property.
                statement.bindLong(1, entity.getEpisodeId());
                // Null text properties are bound as SQL NULL instead of being passed to bindText.
                if (entity.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getTitle());
                }
                if (entity.dramaId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.dramaId);
                }
                if (entity.getCover() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getCover());
                }
                if (entity.getVideoUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getVideoUrl());
                }
                if (entity.getLanguage() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getLanguage());
                }
                // Numeric properties are bound with no null check; int values such as getIndex()
                // are widened to long for bindLong.
                statement.bindLong(7, entity.getIndex());
                statement.bindLong(8, entity.getSequence());
                statement.bindLong(9, entity.getStartTime());
                statement.bindLong(10, entity.getEndTime());
                statement.bindLong(11, entity.getLastPlayed());
            }
        };
        // Matches on id only, so the entity needs nothing but its episode id set; its other
        // properties are not read.
        this.__deleteAdapterOfEpisode2 = new EntityDeleteOrUpdateAdapter<Episode2>() {
            @Override
            protected String createQuery() {
                return "DELETE FROM `favorite_dramas` WHERE `id` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, Episode2 entity) {
                statement.bindLong(1, entity.getEpisodeId());
            }
        };
    }

    /**
     * This DAO declares no type converters, so Room receives an empty list.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Returns null only because the performBlocking lambda must return a value. handle runs the
     * DELETE for the entity's id; if no row has that id, nothing is removed.
     */
    private Object deleteRow(Episode2 episode2, SQLiteConnection connection) {
        this.__deleteAdapterOfEpisode2.handle(connection, episode2);
        return null;
    }

    /**
     * Returns the row id that the insert reports, boxed so it can be the lambda's result.
     */
    private Long insertRow(Episode2 episode2, SQLiteConnection connection) {
        return this.__insertionAdapterOfEpisode2.insertAndReturnId(connection, episode2);
    }

    /**
     * The returned array is parallel to the input: entry i is the row id for episode2s[i].
     */
    private long[] insertRows(Episode2[] episode2s, SQLiteConnection connection) {
        return this.__insertionAdapterOfEpisode2.insertAndReturnIdsArray(connection, episode2s);
    }

    // Runs the interface's default logic inside the write transaction.
    private Unit replaceFavoritesRows(String userId, Episode2[] episode2s, SQLiteConnection connection) {
        // FavoriteDramaDao.super runs the interface's default body directly. A plain addFavorites
        // call would dispatch back to the override below and recurse without end. The connection
        // argument is not used.
        FavoriteDramaDao.super.addFavorites(userId, episode2s);
        return Unit.INSTANCE;
    }

    @Override
    public void addFavorites(final String userId, final Episode2... episode2s) {
        // Arguments false, true request a writable connection inside a transaction, so everything
        // the default body writes commits together.
        DBUtil.performBlocking(this.__db, false, true, connection -> replaceFavoritesRows(userId, episode2s, connection));
    }

    @Override
    public void deleteAllFavorites(final String userId) {
        DBUtil.performBlocking(this.__db, false, true, connection -> {
            SQLiteStatement statement = connection.prepare("DELETE FROM favorite_dramas WHERE user_id = ?");
            try {
                // SQL treats a comparison with NULL as unknown. With a null userId the WHERE
                // clause matches no row, and nothing is deleted.
                if (userId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, userId);
                }
                // A single step runs the DELETE. The finally block closes the statement even when
                // binding or stepping throws.
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public Episode2 getFavorite(final String userId, final String dramaId) {
        // Arguments true, false request a read-only connection with no transaction.
        return DBUtil.performBlocking(this.__db, true, false, connection -> {
            Episode2 favorite = null;
            SQLiteStatement statement = connection.prepare("SELECT * FROM favorite_dramas WHERE user_id =? AND drama_id =?");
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
                // Columns are found by name, so the order of SELECT * does not matter. A missing
                // column throws before any row is read, and the statement is still closed.
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_id");
                int dramaIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_id");
                int dramaNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_name");
                int thumbUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb_url");
                int thumbVerticalUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb_vertical_url");
                int episodeTotalIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_total");
                int episodeAvailableIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_available");
                int viewCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "view_count");
                int createAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "create_at");
                int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                // Only the first matching row is read; further rows with the same user and drama
                // ids are ignored. With no match, or with a null argument, the method returns
                // null.
                if (statement.step()) {
                    String thumbVerticalUrl = null;
                    Episode2 episode2 = new Episode2();
                    // A NULL id is read as 0, because SQLite returns 0 when an integer is read
                    // from NULL.
                    episode2.setEpisodeId(statement.getLong(idIndex));
                    // Each column goes back into the property it was bound from, for example
                    // user_id into title and drama_name into cover.
                    episode2.setTitle(statement.isNull(userIdIndex) ? null : statement.getText(userIdIndex));
                    episode2.dramaId = statement.isNull(dramaIdIndex) ? null : statement.getText(dramaIdIndex);
                    episode2.setCover(statement.isNull(dramaNameIndex) ? null : statement.getText(dramaNameIndex));
                    episode2.setVideoUrl(statement.isNull(thumbUrlIndex) ? null : statement.getText(thumbUrlIndex));
                    if (!statement.isNull(thumbVerticalUrlIndex)) {
                        thumbVerticalUrl = statement.getText(thumbVerticalUrlIndex);
                    }
                    episode2.setLanguage(thumbVerticalUrl);
                    // The stored long is narrowed to int. A value of 2147483648 would come back as
                    // -2147483648.
                    episode2.setIndex((int) statement.getLong(episodeTotalIndex));
                    episode2.setSequence((int) statement.getLong(episodeAvailableIndex));
                    episode2.setStartTime(statement.getLong(viewCountIndex));
                    episode2.setEndTime(statement.getLong(createAtIndex));
                    episode2.setLastPlayed(statement.getLong(updatedAtIndex));
                    favorite = episode2;
                }
                return favorite;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public List<EpisodeCopy> getFavoriteDramas(final String userId) {
        return (List) DBUtil.performBlocking(this.__db, true, false, connection -> {
            // Rows come newest first by create_at, which holds the value bound from getEndTime().
            SQLiteStatement statement = connection.prepare("SELECT * FROM favorite_dramas WHERE favorite_dramas.user_id = ? ORDER BY favorite_dramas.create_at DESC");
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
                int thumbUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb_url");
                int thumbVerticalUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb_vertical_url");
                int episodeTotalIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_total");
                int episodeAvailableIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_available");
                int viewCountIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "view_count");
                int createAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "create_at");
                int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                // The list is always returned, never null. It is empty when no row matches, and
                // also when userId is null, since user_id = NULL matches nothing.
                ArrayList arrayList = new ArrayList();
                while (statement.step()) {
                    EpisodeCopy episodeCopy = new EpisodeCopy();
                    episodeCopy.setEpisodeId(statement.getLong(idIndex));
                    episodeCopy.setTitle(statement.isNull(userIdIndex) ? null : statement.getText(userIdIndex));
                    episodeCopy.dramaId = statement.isNull(dramaIdIndex) ? null : statement.getText(dramaIdIndex);
                    episodeCopy.setCover(statement.isNull(dramaNameIndex) ? null : statement.getText(dramaNameIndex));
                    episodeCopy.setVideoUrl(statement.isNull(thumbUrlIndex) ? null : statement.getText(thumbUrlIndex));
                    episodeCopy.setLanguage(statement.isNull(thumbVerticalUrlIndex) ? null : statement.getText(thumbVerticalUrlIndex));
                    episodeCopy.setIndex((int) statement.getLong(episodeTotalIndex));
                    episodeCopy.setSequence((int) statement.getLong(episodeAvailableIndex));
                    episodeCopy.setStartTime(statement.getLong(viewCountIndex));
                    episodeCopy.setEndTime(statement.getLong(createAtIndex));
                    episodeCopy.setLastPlayed(statement.getLong(updatedAtIndex));
                    arrayList.add(episodeCopy);
                }
                return arrayList;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public long insertFavorite(final Episode2 episode2) {
        // longValue unboxes the row id that insertRow returns.
        return DBUtil.performBlocking(this.__db, false, true, connection -> insertRow(episode2, connection)).longValue();
    }

    @Override
    public long[] insertFavorites(final Episode2... episode2s) {
        // Runs every insert in one write transaction, so a failure part way through rolls back the
        // earlier rows of the same call.
        return DBUtil.performBlocking(this.__db, false, true, connection -> insertRows(episode2s, connection));
    }

    @Override
    public void updateFavorite(final Episode2 episode2) {
        DBUtil.performBlocking(this.__db, false, true, connection -> deleteRow(episode2, connection));
    }
}
