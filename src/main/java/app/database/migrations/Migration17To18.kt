/*
 * Room migration from 17 to 18 that adds five upload-tracking columns to watch_records in place,
 * keeping existing rows.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration17To18 : Migration(17, 18) {

    override fun migrate(db: SupportSQLiteDatabase) {
        // NOT NULL columns need a DEFAULT so SQLite can fill existing rows, which here get 2, 1
        // and 0.
        db.execSQL("ALTER TABLE `watch_records` ADD COLUMN `sync_state` INTEGER NOT NULL DEFAULT 2")
        db.execSQL("ALTER TABLE `watch_records` ADD COLUMN `seen_on_server` INTEGER NOT NULL DEFAULT 1")
        // Nullable columns, so existing rows get NULL.
        db.execSQL("ALTER TABLE `watch_records` ADD COLUMN `upload_order` INTEGER")
        db.execSQL("ALTER TABLE `watch_records` ADD COLUMN `uploaded_at` INTEGER")
        db.execSQL("ALTER TABLE `watch_records` ADD COLUMN `upload_attempts` INTEGER NOT NULL DEFAULT 0")
    }

    companion object {

        val instance = Migration17To18()
    }
}
