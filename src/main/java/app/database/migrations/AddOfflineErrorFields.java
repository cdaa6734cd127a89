/*
 * Room migration from version 15 to 16, exposed as the single INSTANCE.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Adds error_code and license_expired_at columns to `offline`.
 */
public class AddOfflineErrorFields extends Migration {

    public static final AddOfflineErrorFields INSTANCE = new AddOfflineErrorFields();

    private AddOfflineErrorFields() {
        super(15, 16);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("ALTER TABLE `offline` ADD `error_code` INTEGER");
        // SQLite needs the DEFAULT to add a NOT NULL column, so existing rows get 0. The
        // error_code column above stays nullable and is NULL for those rows.
        db.execSQL("ALTER TABLE `offline` ADD `license_expired_at` INTEGER NOT NULL DEFAULT 0");
    }
}
