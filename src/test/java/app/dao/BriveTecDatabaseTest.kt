package app.dao

import androidx.room.Room
import app.billing2.UserCredential
import app.billing2.UserProfile
import app.drama3.DramaDetail2
import app.drama3.DramaInfo2
import app.drama3.Episode2
import com.welsavo.app.brivetec.database.BriveTecDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BriveTecDatabaseTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BriveTecDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    private fun favorite(userId: String, dramaId: String, createdAt: Long) = Episode2().apply {
        title = userId
        this.dramaId = dramaId
        cover = "name-$dramaId"
        index = 12
        endTime = createdAt
    }

    @Test
    fun favouritesAreWrittenAndReadBackNewestFirst() {
        val dao = db.favoriteDao
        dao.insertFavorite(favorite("u1", "d1", createdAt = 100))
        dao.insertFavorite(favorite("u1", "d2", createdAt = 200))
        dao.insertFavorite(favorite("u2", "d3", createdAt = 300))

        val stored = dao.getFavorite("u1", "d1")!!
        assertEquals("name-d1", stored.cover)
        assertEquals(12, stored.index)
        assertEquals(listOf("d2", "d1"), dao.getFavoriteDramas("u1").map { it.dramaId })

        // addFavorites replaces the user's whole list and leaves other users alone.
        dao.addFavorites("u1", favorite("u1", "d9", createdAt = 400))
        assertEquals(listOf("d9"), dao.getFavoriteDramas("u1").map { it.dramaId })
        assertEquals(listOf("d3"), dao.getFavoriteDramas("u2").map { it.dramaId })
    }

    private fun record(dramaId: String, episode: Int, updatedAt: Long) = DramaInfo2().apply {
        name = "u1"
        this.dramaId = dramaId
        updatedCount = episode
        shareCount = updatedAt
        poster = "drama $dramaId"
    }

    @Test
    fun watchRecordsKeepOneLatestEpisodePerDrama() {
        val dao = db.subscriptionDao
        dao.insertRecords(record("d1", 1, updatedAt = 10), record("d1", 2, updatedAt = 20))
        dao.insertRecords(record("d2", 1, updatedAt = 30))

        val stored = dao.getRecord("u1", "d1", 2)!!
        assertEquals("drama d1", stored.poster)
        assertEquals(20L, stored.shareCount)
        assertEquals(3, dao.getRecordsForUser("u1").size)
        // Only the last written episode of each drama is listed, newest first.
        assertEquals(listOf("d2" to 1, "d1" to 2), dao.getDramasForUser("u1").map { it.dramaId to it.updatedCount })

        // Writing the same episode again updates its row instead of adding one.
        dao.insertRecords(record("d1", 2, updatedAt = 40))
        assertEquals(3, dao.getRecordsForUser("u1").size)
        assertEquals(40L, dao.getRecord("u1", "d1", 2)!!.shareCount)
    }

    @Test
    fun recordWithoutUserIsNotStored() {
        db.subscriptionDao.insertRecords(record("d1", 1, updatedAt = 10).apply { name = " " })
        assertTrue(db.subscriptionDao.getRecordsForUser(" ").isEmpty())
    }

    @Test
    fun exhaustedUploadIsRemovedOnTheLastAttempt() {
        val dao = db.subscriptionDao
        val id = dao.insertRecord(record("d1", 1, updatedAt = 10))
        assertFalse(dao.removeIfExhausted(id, maxAttempts = 2))
        assertEquals(1, dao.getRecordById(id)!!.priority)
        assertTrue(dao.removeIfExhausted(id, maxAttempts = 2))
    }

    private fun offline(dramaId: String, episodeId: Int) = DramaDetail2().apply {
        this.dramaId = dramaId
        totalEpisodes = episodeId
        title = "drama $dramaId"
        extraData = byteArrayOf(1, 2, 3)
    }

    @Test
    fun offlineItemsAreSavedUpdatedAndMarkedDone() {
        val dao = db.historyDao
        dao.saveOffline(offline("d1", 7))
        val first = dao.getOffline("d1", 7)!!
        assertEquals("drama d1", first.title)
        assertTrue(byteArrayOf(1, 2, 3).contentEquals(first.extraData))

        // Saving the same episode again updates the stored row.
        dao.saveOffline(offline("d1", 7).apply { description = "https://example.invalid/a.mpd" })
        assertEquals(1, dao.getAllOffline().size)
        assertEquals(first.updateTime, dao.getOffline("d1", 7)!!.updateTime)
        assertEquals("https://example.invalid/a.mpd", dao.getOffline("d1", 7)!!.description)

        dao.updateDownloadState("d1", 7, completeDownload = true, failDownload = false, errorCode = null)
        assertTrue(dao.getOffline("d1", 7)!!.isVip)
        dao.deleteOffline("d1", 7)
        assertNull(dao.getOffline("d1", 7))
    }

    @Test
    fun memberProfileAndCredentialKeepTheirFirstCreationTime() {
        val profiles = db.profileDao
        profiles.saveUserProfile(UserProfile("m1", name = "Member", email = "m1@example.invalid"))
        val created = profiles.getCurrentProfile()!!
        assertEquals("Member", created.name)
        assertTrue(created.createTimestamp > 0)

        profiles.saveUserProfile(UserProfile("m1", name = "Renamed"))
        val updated = profiles.getCurrentProfile()!!
        assertEquals("Renamed", updated.name)
        assertEquals(created.createTimestamp, updated.createTimestamp)

        val credentials = db.progressDao
        credentials.saveUserCredential(UserCredential("m1", "access", "bearer"))
        assertEquals("bearer", credentials.getCurrentCredential()!!.bearerToken)
        credentials.clear()
        assertNull(credentials.getCurrentCredential())
        assertNotNull(profiles.getCurrentProfile())
    }
}
