package tracking.facebook

import androidx.room.Room
import app.drama3.AreaInfo
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.tracker.events.ContentSelectEvent
import com.welsavo.app.brivetec.tracker.events.EpisodeWatchEvent.ContentType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PixelEventMapperTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BriveTecDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    @Test
    fun contentPlayNamesTheTypeAndTheAreaFoundInTheDatabase() {
        db.episodeDao.replaceAll(AreaInfo().apply { id = 4; name = "Korean drama" })
        val mapper = PixelEventMapper(db)

        val known = mapper.contentPlay(ContentSelectEvent("d1", "Drama", "3", ContentType.TrailerContentType, 4)).bundle
        assertEquals("trailer", known.getString("content_type"))
        assertEquals("4", known.getString("area_id"))
        assertEquals("Korean drama", known.getString("area_name"))

        // an area the database does not know keeps its id without a name; no area adds neither
        val unknown = mapper.contentPlay(ContentSelectEvent("d1", "", "3", ContentType.LiveContentType, 9)).bundle
        assertEquals("live", unknown.getString("content_type"))
        assertEquals("9", unknown.getString("area_id"))
        assertFalse(unknown.containsKey("area_name"))
        assertFalse(unknown.containsKey("content_name"))
        val none = mapper.contentPlay(ContentSelectEvent("d1", "Drama", "3", ContentType.DramaContentType, 0)).bundle
        assertNull(none.getString("area_id"))
    }
}
