/*
 * Room migration from version 5 to 6 that rebuilds watch_records with a TEXT drama_id and renamed
 * columns, copying all rows before replacing the old table.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MigrateWatchRecords extends Migration {

    public static final MigrateWatchRecords INSTANCE = new MigrateWatchRecords();

    private MigrateWatchRecords() {
        super(5, 6);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `watch_records_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `drama_id` TEXT NOT NULL, `drama_name` TEXT, `vip` INTEGER NOT NULL,`thumb_url` TEXT, `view_count` INTEGER NOT NULL, `episode_total` INTEGER NOT NULL, `episode_id` INTEGER NOT NULL, `episode_name` TEXT, `part` INTEGER NOT NULL, `duration_millis` INTEGER NOT NULL, `position_millis` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `layout_type` TEXT, `latest` INTEGER NOT NULL)");
        // The index is built before the copy, so rows that repeat a user_id, drama_id and
        // episode_id triple make the INSERT throw. Its name differs from the old table's index, so
        // the two can exist side by side.
        db.execSQL("CREATE UNIQUE INDEX `index_watch_records_user_id_drama_id_episode_id` ON `watch_records_new` (`user_id`, `drama_id`, `episode_id`)");

        // Columns pair by position: title goes to drama_name, has_svod_content to vip,
        // available_episode to episode_total, episode to episode_id, running_time to
        // duration_millis, and offset to position_millis.
        db.execSQL("INSERT INTO watch_records_new (`id`, `user_id`, `drama_id`, `drama_name`, `vip`, `thumb_url`, `view_count`, `episode_total`, `episode_id`, `episode_name`, `part`, `duration_millis`, `position_millis`, `updated_at`, `layout_type` ,`latest`) SELECT `id`, `user_id`, `drama_id`, `title`, `has_svod_content`, `thumb_url`, `view_count`, `available_episode`, `episode`, `episode_name`, `part`, `running_time`, `offset`, `updated_at`, `layout_type`, `latest` FROM watch_records");

        // Dropping the old table also removes its index. The rename then carries the new table's
        // index along under the old table name.
        db.execSQL("DROP TABLE watch_records");
        db.execSQL("ALTER TABLE watch_records_new RENAME TO watch_records");
    }

}
