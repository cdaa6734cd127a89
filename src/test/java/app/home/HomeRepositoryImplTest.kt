package app.home

import android.os.Looper
import androidx.room.Room
import app.billing2.UserProfile
import app.brivetec.player.MemberManager
import app.campaign.api.CampaignApi
import app.router.AndroidResources
import app.settings.preference.Preferences
import app.watchrecord.ApiWatchRecord
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.database.BriveTecDatabase
import drama.DramaListResponse
import drama.FeedSection
import io.reactivex.rxjava3.core.Single
import logout.LogoutUseCase
import offline.OfflineRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * The home page: an ad row goes in after the first four sections (or at the end of a shorter
 * page), and the server's watch history is stored for a signed-in member only.
 */
@RunWith(RobolectricTestRunner::class)
class HomeRepositoryImplTest {

    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, BriveTecDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val logout = object : LogoutUseCase {
        override fun logout(unregisterPushDevice: Boolean) = Single.just(Unit)
    }
    /** Downloads: the member manager clears them when nobody is signed in; nothing else is used. */
    private val offline = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OfflineRepository::class.java)) { _, method, _ ->
        if (method.name == "clearAll") Single.just(Unit) else throw UnsupportedOperationException(method.name)
    } as OfflineRepository
    private val memberManager = MemberManager(logout, offline, db, GlobalContext.get().get<Preferences>())

    private fun section(type: String, items: List<ApiWatchRecord>? = null) = FeedSection().apply {
        this.type = type
        this.items = items
    }

    private val api = object : CampaignApi {
        override fun fetchCampaigns() = Single.just(listOf(
            section("banner"),
            section("watchHistory", listOf(ApiWatchRecord(dramaId = "d1", episodeId = 2, position = 30.0))),
            section("dramas"),
        ))
        override fun fetchFilteredCampaigns(options: List<String?>) = Single.never<DramaListResponse>()
    }
    private val repository = HomeRepositoryImpl(db, api, memberManager, AndroidResources(context))

    @After
    fun close() = db.close()

    @Test
    fun theAdRowIsAddedAndTheWatchHistoryKeptOnlyForAMember() {
        val asGuest = repository.fetchHomePage().blockingGet()
        assertEquals(listOf("banner", "watchHistory", "dramas", "ad_sponsor"), asGuest.sections.map { it.type })
        assertEquals(context.getString(R.string.ad_sponsor), asGuest.sections.last().title)
        assertTrue(db.subscriptionDao.getRecordsForUser("u1").isEmpty())

        db.profileDao.insert(UserProfile(id = "u1"))
        val deadline = System.currentTimeMillis() + 5_000
        while (!memberManager.isLoggedIn && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        repository.fetchHomePage().blockingGet()
        assertEquals(30_000L, db.subscriptionDao.getRecord("u1", "d1", 2)!!.playCount)
    }
}
