/*
 * Room migration from version 1 to 2 that creates watch_records together with a unique index over
 * user_id, drama_id and episode.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class CreateWatchRecords extends Migration {

    public static final CreateWatchRecords INSTANCE = new CreateWatchRecords();

    private CreateWatchRecords() {
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // drama_id is INTEGER here, with columns named title, episode, running_time and offset;
        // the 5-to-6 migration renames these while copying rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `watch_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `drama_id` INTEGER NOT NULL, `title` TEXT, `thumb_url` TEXT, `layout_type` TEXT, `view_count` INTEGER NOT NULL, `available_episode` INTEGER NOT NULL, `has_svod_content` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `episode_name` TEXT, `running_time` INTEGER NOT NULL, `part` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `latest` INTEGER NOT NULL)");
        // Because user_id is nullable and SQLite treats NULLs as distinct, rows with a NULL
        // user_id are not held to this uniqueness.
        db.execSQL("CREATE UNIQUE INDEX `index_watch_records_user_id_drama_id_episode` ON `watch_records` (`user_id`, `drama_id`, `episode`)");
    }

}
