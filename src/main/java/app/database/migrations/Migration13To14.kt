package app.database.migrations

import androidx.room.migration.Migration as a_2
import androidx.sqlite.db.SupportSQLiteDatabase as c_2

class Migration13To14 : a_2(13, 14) {

    /**
     * One row per drama, keyed by drama_id; either locale code may be null.
     */
    override fun migrate(db: c_2) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `subtitle_language_config` (`drama_id` TEXT NOT NULL, `primary_locale_code` TEXT, `secondary_locale_code` TEXT,  PRIMARY KEY(`drama_id`))")
    }

    companion object {

        val instance = Migration13To14()
    }
}
