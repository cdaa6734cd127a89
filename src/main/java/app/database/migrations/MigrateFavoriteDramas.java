/*
 * Room migration from version 7 to 8 that rebuilds favorite_dramas to change drama_id from INTEGER
 * to TEXT. It renames drama_cover and drama_poster to thumb_url and thumb_vertical_url while
 * keeping every row. It runs as create, copy, drop, rename, then re-index, and each step depends
 * on the one before.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class MigrateFavoriteDramas extends Migration {

    public static final MigrateFavoriteDramas INSTANCE = new MigrateFavoriteDramas();

    private MigrateFavoriteDramas() {
        super(7, 8);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_dramas_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT , `drama_id` TEXT NOT NULL, `drama_name` TEXT, `thumb_url` TEXT, `thumb_vertical_url` TEXT, `episode_total` INTEGER NOT NULL, `episode_available` INTEGER NOT NULL, `view_count` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
        // Columns pair by position, so drama_cover fills thumb_url and drama_poster fills
        // thumb_vertical_url. Ids are copied as they are. TEXT affinity stores an old integer
        // drama_id such as 42 as '42'.
        db.execSQL("INSERT INTO `favorite_dramas_new` (`id`, `user_id`, `drama_id`, `drama_name`, `thumb_url`, `thumb_vertical_url`, `episode_total`, `episode_available`, `view_count`, `create_at`, `updated_at`) SELECT `id`, `user_id`, `drama_id`, `drama_name`, `drama_cover`, `drama_poster`, `episode_total`, `episode_available`, `view_count`, `create_at`, `updated_at` FROM `favorite_dramas`");
        // The drop must follow the copy, and it also deletes the old table's index.
        db.execSQL("DROP TABLE `favorite_dramas`");
        db.execSQL("ALTER TABLE `favorite_dramas_new` RENAME TO `favorite_dramas`");
        // The name is free only now that the old index is gone; creating it before the drop would
        // throw on the duplicate name.
        db.execSQL("CREATE UNIQUE INDEX `index_favorite_dramas_user_id_drama_id` ON `favorite_dramas` (`user_id`, `drama_id`)");
    }

}
