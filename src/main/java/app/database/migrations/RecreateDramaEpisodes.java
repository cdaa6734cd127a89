/*
 * Room migration from version 6 to 7 that discards drama_episodes, then recreates it with
 * episode_name and free_timestamp_millis in place of episode_title and free_date.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class RecreateDramaEpisodes extends Migration {

    public static final RecreateDramaEpisodes INSTANCE = new RecreateDramaEpisodes();

    private RecreateDramaEpisodes() {
        super(6, 7);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE `drama_episodes`");
        // No rows are copied across, so the table starts empty at version 7 and must be filled
        // again.
        db.execSQL("CREATE TABLE IF NOT EXISTS `drama_episodes` (`drama_id` TEXT NOT NULL, `episode_id` INTEGER NOT NULL, `episode_name` TEXT NOT NULL, `vip` INTEGER NOT NULL,`free_timestamp_millis` INTEGER NOT NULL,`source_id` INTEGER , PRIMARY KEY(`drama_id`, `episode_id`))");
    }

}
