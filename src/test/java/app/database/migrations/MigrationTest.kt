package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.di.BRIVETEC_DATABASE_MIGRATIONS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MigrationTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun databaseFromVersion2OpensAtCurrentVersionKeepingItsRows() {
        val file = context.getDatabasePath("migration-test.db")
        file.parentFile!!.mkdirs()
        // Version 2: the categories table and the first watch_records table.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE IF NOT EXISTS `drama_categories` (`id` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `highlight` INTEGER NOT NULL, `name` TEXT, `ga` TEXT, `visited` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            old.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_drama_categories_sequence` ON `drama_categories` (`sequence`)")
            old.execSQL("CREATE TABLE IF NOT EXISTS `watch_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `drama_id` INTEGER NOT NULL, `title` TEXT, `thumb_url` TEXT, `layout_type` TEXT, `view_count` INTEGER NOT NULL, `available_episode` INTEGER NOT NULL, `has_svod_content` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `episode_name` TEXT, `running_time` INTEGER NOT NULL, `part` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `latest` INTEGER NOT NULL)")
            old.execSQL("CREATE UNIQUE INDEX `index_watch_records_user_id_drama_id_episode` ON `watch_records` (`user_id`, `drama_id`, `episode`)")
            old.execSQL(
                "INSERT INTO drama_categories (id, sequence, enable, highlight, name, ga, visited) VALUES (?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any?>(5, 0, 1, 0, "Drama", "ga-5", 1)
            )
            old.execSQL(
                "INSERT INTO watch_records (user_id, drama_id, title, view_count, available_episode, has_svod_content, episode, running_time, part, `offset`, updated_at, latest) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any?>("u1", 42, "Old title", 9, 10, 1, 3, 3600, 0, 1200, 777, 1)
            )
            old.version = 2
        }

        val db = Room.databaseBuilder(context, BriveTecDatabase::class.java, file.absolutePath)
            .addMigrations(*BRIVETEC_DATABASE_MIGRATIONS)
            .allowMainThreadQueries()
            .build()
        try {
            val record = db.subscriptionDao.getRecord("u1", "42", 3)!!
            assertEquals("Old title", record.poster)
            assertEquals(1200L, record.playCount)
            assertEquals(3600L, record.likeCount)
            assertTrue(record.isHot)
            // Columns added by later versions read their defaults.
            assertEquals(2, record.layoutType)
            assertEquals(0, record.priority)

            val area = db.episodeDao.getById(5)!!
            assertEquals("Drama", area.name)
            assertTrue(area.isVisited)
            assertEquals(19, db.openHelper.readableDatabase.version)
        } finally {
            db.close()
        }
    }
}
