package app.database.migrations

import androidx.room.migration.Migration as a_2
import androidx.sqlite.db.SupportSQLiteDatabase as c_2

class Migration18To19 : a_2(18, 19) {

    override fun migrate(db: c_2) {
        // IF EXISTS lets this step succeed on databases where these tables are already gone.
        db.execSQL("DROP TABLE IF EXISTS `dramas`")
        db.execSQL("DROP TABLE IF EXISTS `mapping_drama_actor`")
        db.execSQL("DROP TABLE IF EXISTS `actors`")
    }

    companion object {

        val instance = Migration18To19()
    }
}
