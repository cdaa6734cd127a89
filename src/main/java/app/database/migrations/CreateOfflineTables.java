/*
 * Room migration from version 12 to 13 that creates offline, unique per pair of drama_id and
 * episode_id, and a separate offline_track table.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Creates the offline and offline_track tables.
 */
public class CreateOfflineTables extends Migration {

    public static final CreateOfflineTables INSTANCE = new CreateOfflineTables();

    private CreateOfflineTables() {
        super(12, 13);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Flags, times and durations default to 0, so inserts may omit them. key_set_id, though,
        // is a NOT NULL BLOB with no default and must always be supplied.
        db.execSQL("CREATE TABLE IF NOT EXISTS `offline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `drama_id` TEXT NOT NULL, `drama_name` TEXT, `episode_id` INTEGER NOT NULL, `episode_name` TEXT, `dash_url` TEXT, `poster_path` TEXT, `episode_thumbnail_path` TEXT, `file_path` TEXT, `subtitle_vtt_path` TEXT, `key_set_id` BLOB NOT NULL,`license_verification` INTEGER NOT NULL DEFAULT 0, `complete_download` INTEGER NOT NULL DEFAULT 0, `complete_download_time` TEXT, `fail_download` INTEGER NOT NULL DEFAULT 0, `free_timestamp_millis` INTEGER NOT NULL DEFAULT 0, `duration_in_millis` INTEGER NOT NULL DEFAULT 0 )");
        // With this index, inserting a second row for the same drama and episode raises a
        // constraint error unless the insert names a conflict action.
        db.execSQL("CREATE UNIQUE INDEX `index_offline_drama_id_episode_id` ON `offline` (`drama_id`, `episode_id`)");
        // offline_track has no column linking it to offline; besides the autoincrement track_id,
        // only track_type is required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `offline_track` (`track_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `track_type` TEXT NOT NULL, `kinesis` TEXT, `Log_tracking` TEXT )");
    }
}
