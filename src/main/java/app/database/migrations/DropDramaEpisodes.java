/*
 * Room migration from version 9 to 10 that removes drama_episodes along with its rows. Without IF
 * EXISTS, it throws if the table is absent.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class DropDramaEpisodes extends Migration {

    public static final DropDramaEpisodes INSTANCE = new DropDramaEpisodes();

    private DropDramaEpisodes() {
        super(9, 10);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE `drama_episodes`");
    }

}
