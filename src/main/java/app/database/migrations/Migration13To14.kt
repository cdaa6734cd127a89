/*
 * Room migration from schema 13 to 14 that adds a per-drama table of primary and secondary
 * subtitle locales.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration13To14 : Migration(13, 14) {

    override fun migrate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS keeps a rerun harmless, and both locale columns are nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `subtitle_language_config` (`drama_id` TEXT NOT NULL, `primary_locale_code` TEXT, `secondary_locale_code` TEXT,  PRIMARY KEY(`drama_id`))")
    }

    companion object {

        val instance = Migration13To14()
    }
}
