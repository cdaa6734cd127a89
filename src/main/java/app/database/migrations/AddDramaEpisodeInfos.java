/*
 * Room migration from version 11 to 12 that adds a nullable TEXT episode_infos_number column to
 * dramas; existing rows read NULL there.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class AddDramaEpisodeInfos extends Migration {

    public static final AddDramaEpisodeInfos INSTANCE = new AddDramaEpisodeInfos();

    private AddDramaEpisodeInfos() {
        super(11, 12);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE `dramas` ADD `episode_infos_number` TEXT");
    }

}
