/*
 * Room migration from 18 to 19 that deletes three tables with their data and creates nothing in
 * their place.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration18To19 : Migration(18, 19) {

    override fun migrate(db: SupportSQLiteDatabase) {
        // IF EXISTS lets each drop succeed when the table is already absent.
        db.execSQL("DROP TABLE IF EXISTS `dramas`")
        db.execSQL("DROP TABLE IF EXISTS `mapping_drama_actor`")
        db.execSQL("DROP TABLE IF EXISTS `actors`")
    }

    companion object {

        val instance = Migration18To19()
    }
}
