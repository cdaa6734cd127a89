package com.welsavo.app.brivetec.dao

import com.welsavo.app.brivetec.model.Drama
import com.welsavo.app.brivetec.model.DramaHistory
import com.welsavo.app.brivetec.model.DramaPhotos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DAOFactoryTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun history(dramaId: String, episode: Int, updatedAt: Long, file: File? = null) = DramaHistory().apply {
        setDramaId(dramaId)
        setEpisodeNum(episode)
        setEpisodePartNum(1)
        setUpdatedAt(Date(updatedAt))
        setFilePath(file?.path)
    }

    @Test
    fun ormLiteDaosAnswerTheirQueries() {
        val factory = DAOFactory.initSingleton(context)
        factory.EraseAllData()

        val dramas = factory.dramaDao
        dramas.createOrFail(Drama().apply { setDramaId("d1"); setDramaName("One"); setFavorite(true) })
        dramas.createOrFail(Drama().apply { setDramaId("d2"); setDramaName("Two") })
        assertEquals("Two", dramas.getDramaById("d2").dramaName)
        assertNull(dramas.getDramaById("d3"))
        assertEquals(listOf("d1"), dramas.fetchMyFavoriteDrama().map { it.dramaId })

        val photos = factory.dramaPhotosDao
        photos.createOrFail(DramaPhotos().apply { dramaId = "d1"; actor = "Actor A" })
        assertEquals("d1", photos.fetchActorPhoto("Actor A").dramaId)
        assertEquals("Actor A", photos.fetchDramaPhotoById("d1").actor)
        assertNull(photos.fetchActorPhoto("actor a"))

        val histories = factory.dramaHistoryDao
        histories.createOrFail(history("d1", 1, updatedAt = 1_000))
        histories.createOrFail(history("d1", 2, updatedAt = 3_000))
        histories.createOrFail(history("d2", 1, updatedAt = 2_000))
        assertEquals(2, histories.fetchDramaHistoryByRecent("d1").episodeNum)
        assertEquals(2_000L, histories.getDramaHistory("d2", 1, 1).updatedAt.time)
        assertEquals(listOf("d1", "d1", "d2").sorted(), histories.getDramaHistoryList().map { it.dramaId }.sorted())
        assertEquals(3_000L, histories.getDramaHistoryList().first().updatedAt.time)
    }

    @Test
    fun historyIsTrimmedToThirtyRowsDroppingTheOldestAndTheirFiles() {
        val factory = DAOFactory.initSingleton(context)
        factory.EraseAllData()
        val histories = factory.dramaHistoryDao
        val oldestFile = File(context.filesDir, "oldest.mp4").apply { writeText("x") }
        histories.createOrFail(history("d0", 1, updatedAt = 1, file = oldestFile))
        for (i in 1 until 35) {
            histories.createOrFail(history("d$i", 1, updatedAt = 100L + i))
        }

        assertEquals(5, histories.deleteDramaHistoryToKeepQuantitative())
        assertEquals(30L, histories.getDramaHistorySize())
        assertFalse(oldestFile.exists())
        assertNull(histories.fetchDramaHistoryByRecent("d0"))
        assertTrue(histories.fetchDramaHistoryByRecent("d34") != null)
    }
}
