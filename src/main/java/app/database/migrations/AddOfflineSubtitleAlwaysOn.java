/*
 * Room migration from version 14 to 15, reached through the single INSTANCE.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Adds the subtitle_always_on column to offline.
 */
public class AddOfflineSubtitleAlwaysOn extends Migration {

    public static final AddOfflineSubtitleAlwaysOn INSTANCE = new AddOfflineSubtitleAlwaysOn();

    private AddOfflineSubtitleAlwaysOn() {
        super(14, 15);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Existing offline rows get 0; the DEFAULT is what lets a NOT NULL column be added to a
        // table that already holds rows.
        db.execSQL("ALTER TABLE `offline` ADD `subtitle_always_on` INTEGER NOT NULL DEFAULT 0");
    }
}
