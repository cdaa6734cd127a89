/*
 * Room migration from version 4 to 5 that creates drama_episodes, keyed by the pair of drama_id
 * and episode_id.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class CreateDramaEpisodes extends Migration {

    public static final CreateDramaEpisodes INSTANCE = new CreateDramaEpisodes();

    private CreateDramaEpisodes() {
        super(4, 5);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes this a no-op when the table already exists. source_id is the only
        // nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `drama_episodes` (`drama_id` TEXT NOT NULL, `episode_id` INTEGER NOT NULL, `episode_title` TEXT NOT NULL, `vip` INTEGER NOT NULL,`free_date` INTEGER NOT NULL,`source_id` INTEGER , PRIMARY KEY(`drama_id`, `episode_id`))");
    }

}
