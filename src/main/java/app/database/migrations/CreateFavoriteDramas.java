/*
 * Room migration from version 2 to 3 that creates favorite_dramas with an autoincrement id and
 * makes each pair of user_id and drama_id unique.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class CreateFavoriteDramas extends Migration {

    public static final CreateFavoriteDramas INSTANCE = new CreateFavoriteDramas();

    private CreateFavoriteDramas() {
        super(2, 3);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // drama_id is INTEGER here; the 7-to-8 migration rebuilds this table with a TEXT drama_id
        // and renamed image columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_dramas` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT , `drama_id` INTEGER NOT NULL, `drama_name` TEXT, `drama_cover` TEXT, `drama_poster` TEXT, `episode_total` INTEGER NOT NULL, `episode_available` INTEGER NOT NULL, `view_count` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX `index_favorite_dramas_user_id_drama_id` ON `favorite_dramas` (`user_id`, `drama_id`)");
    }

}
