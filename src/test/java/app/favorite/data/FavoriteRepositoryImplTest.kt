package app.favorite.data

import androidx.room.Room
import app.api.model.ApiPageableData
import app.time.CorrectionTimeUtil
import com.welsavo.app.brivetec.database.BriveTecDatabase
import drama.api.DramaApi
import favorite.model.APiFavoriteDramaInfo
import favorite.model.ApiFavorite
import favorite.model.ApiFavoriteDrama
import favorite.model.FavoriteEntry
import app.drama3.Episode2
import io.reactivex.rxjava3.core.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.util.Date

/**
 * The member's favourites: the server's list replaces what the database held for the member, is
 * read back from the database, and a failed fetch gives an empty list.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteRepositoryImplTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BriveTecDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private var remote: Single<ApiPageableData<FavoriteEntry>> = Single.error(IOException("offline"))
    private val api = object : DramaApi {
        override fun isFavorited(dramaId: String) = Single.just(true)
        override fun fetchDramas(start: Int) = remote
        override fun isLiked(dramaId: String) = Single.just(true)
        override fun isSubscribed(dramaId: String) = Single.just(true)
    }
    private val repository = FavoriteRepositoryImpl(api, object : CorrectionTimeUtil {
        override fun getServerTimeMillis() = 0L
    }, db)

    @After
    fun close() = db.close()

    private fun favorite(dramaId: String, name: String, addedAt: Long) = ApiFavorite(
        dramaId = dramaId,
        createAt = Date(addedAt),
        drama = ApiFavoriteDrama(dramaInfo = APiFavoriteDramaInfo(dramaName = name, episodeTotal = 10)),
    )

    @Test
    fun theServersListReplacesTheMembersStoredFavourites() {
        db.favoriteDao.insertFavorite(Episode2().apply { title = "u1"; dramaId = "old"; endTime = 1 })
        db.favoriteDao.insertFavorite(Episode2().apply { title = "u2"; dramaId = "other"; endTime = 1 })
        remote = Single.just(ApiPageableData(total = 2, data = listOf(favorite("d1", "First", 100), favorite("d2", "Second", 200))))

        val favourites = repository.fetchFavorites("u1").blockingGet()

        assertEquals(listOf("d2", "d1"), favourites.map { it.dramaId })
        assertEquals("Second", db.favoriteDao.getFavorite("u1", "d2")!!.cover)
        assertEquals(listOf("other"), db.favoriteDao.getFavoriteDramas("u2").map { it.dramaId })

        remote = Single.error(IOException("offline"))
        assertEquals(emptyList<Any>(), repository.fetchFavorites("u1").blockingGet())
    }
}
