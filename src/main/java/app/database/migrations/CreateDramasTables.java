/*
 * Room migration from version 3 to 4 that creates dramas and actors, plus mapping_drama_actor,
 * whose rows pair a drama_id with an actor_id under a unique index.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class CreateDramasTables extends Migration {

    public static final CreateDramasTables INSTANCE = new CreateDramasTables();

    private CreateDramasTables() {
        super(3, 4);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // dramas is keyed by its TEXT drama_id. Its NOT NULL counters and dates have no defaults,
        // so every insert must supply them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dramas` (`drama_id` TEXT NOT NULL , `drama_name` TEXT, `introduction` TEXT, `vip` INTEGER NOT NULL ,`thumb_url` TEXT, `thumb_vertical_url` TEXT, `category_id` INTEGER NOT NULL, `year` INTEGER NOT NULL, `episode_total` INTEGER NOT NULL, `episode_available` INTEGER NOT NULL, `drama_status` TEXT, `rating_average` REAL NOT NULL, `rating_count` INTEGER NOT NULL,`view_count_string` TEXT,`view_count` INTEGER NOT NULL,`view_count_weekly` INTEGER NOT NULL,`create_at` INTEGER NOT NULL,`label` TEXT, PRIMARY KEY(`drama_id`))");
        // Rows get an AUTOINCREMENT id, so only the unique index below keeps a drama_id and
        // actor_id pair from repeating. Because drama_id is nullable and SQLite treats NULLs as
        // distinct, rows with a NULL drama_id escape that check.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mapping_drama_actor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `drama_id` TEXT , `actor_id` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `actors` (`actor_id` INTEGER NOT NULL, `actor_name` TEXT, `thumb_url` TEXT, PRIMARY KEY(`actor_id`))");
        // There is no IF NOT EXISTS here, so this statement throws if an index with this name
        // already exists.
        db.execSQL("CREATE UNIQUE INDEX `index_mapping_drama_actor_drama_id_actor_id` ON `mapping_drama_actor` (`drama_id`, `actor_id`)");
    }

}
