package app.network

import org.junit.Rule
import backend.BackendRule
import api.RetrofitApiSource
import api.drama2.RetrofitDramaService
import api.purchase.RetrofitPurchaseService
import app.campaign.api.CampaignApiImpl
import app.campaign2.CampaignRepository
import app.member.MemberRepositoryImpl
import app.news.repository.NewsRepositoryImpl
import app.redeem.remote.RedeemCodeServiceImpl
import com.welsavo.app.brivetec.network.error.voice.NoCampaignError
import device.platform.PlatformType
import drama.api.DramaApiClient
import drama.remote.DramaServiceImpl
import app.channel.remote.ChannelRepositoryImpl
import app.drama.progress.DramaProgressApiImpl
import app.member.api2.MemberApiClient
import app.request.AccessTokenInterceptor
import app.request.ErrorResponseInterceptor
import mission.api.MissionServiceImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * One read per client family of ClientModule, through the real client against the backend
 * replacement, mapped into the app's models.
 */
@RunWith(RobolectricTestRunner::class)
class BackendClients2Test {

    private val context = RuntimeEnvironment.getApplication()
    @get:Rule
    val backend = BackendRule()
    private val env = BackendRule.signedIn

    private fun secureClient() = OkHttpClientFactory.createSecureClient(
        context = context,
        enableCertificatePinning = false,
        enableCaching = false,
        interceptors = listOf(AccessTokenInterceptor(env), ErrorResponseInterceptor(env))
    )

    @Test
    fun missionsAreReadIntoApiMissions() {
        val missions = MissionServiceImpl(secureClient()).getMissions().blockingGet()
        assertEquals(listOf("WATCH3"), missions.map { it.code })
        assertEquals(100, missions[0].leftRewardCounts)
    }

    @Test
    fun scheduleListIsReadFromTheStaticHost() {
        val static = OkHttpClientFactory.createStaticCachedClient(context, false, listOf(), listOf())
        val schedule = RetrofitApiSource(static, secureClient()).staticData.blockingGet()
        assertEquals("This week", schedule.title)
        assertEquals(listOf(1, 4), schedule.datas!![0].weekday)
        assertEquals(1001, schedule.datas!![0].dramaId)
    }

    @Test
    fun memberProfileIsReadIntoProfile() {
        val profile = MemberApiClient(secureClient()).getAccount("local-access-token").blockingGet()
        assertEquals("m-1001", profile.userId)
        assertEquals("Local Member", profile.name)
    }

    @Test
    fun savedEpisodeProgressComesBackInTheWatchHistory() {
        val api = DramaProgressApiImpl(secureClient())
        assertTrue(api.reportEpisodeProgress("m-1001", "1001", 2, 1, 120.0, 2640.0).blockingGet())
        assertTrue(api.reportEpisodeProgress("m-1001", "1002", 1, 1, 30.0, 1800.0).blockingGet())

        val page = api.fetchWatchHistory("m-1001", 0, null).blockingGet()
        assertEquals(2, page.total)
        val latest = page.data!![0]
        assertEquals("1002", latest.dramaId)
        assertEquals(1, latest.episodeId)
        assertEquals(30.0, latest.position, 0.0)
    }

    @Test
    fun channelListIsReadIntoApiChannels() {
        val channels = ChannelRepositoryImpl(secureClient()).getChannelList().blockingGet()
        assertEquals(listOf("Drama", "Variety", "Anime"), channels.map { it.name })
    }

    @Test
    fun favouritesAreSavedCheckedAndRemoved() {
        val api = DramaApiClient(secureClient())
        assertTrue(api.isSubscribed("1001").blockingGet())
        assertTrue(api.isLiked("1001").blockingGet())
        assertEquals(listOf("1001"), api.fetchDramas(0).blockingGet().data!!.map { it.dramaId })

        assertTrue(api.isFavorited("1001").blockingGet())
        assertFalse(api.isLiked("1001").blockingGet())
    }

    @Test
    fun voiceCampaignOrNoCampaignError() {
        val repo = CampaignRepository(secureClient())
        assertEquals("Hello from the harbour", repo.fetchCampaign("1001").blockingGet().titleGreeting)
        repo.fetchCampaign("1002").test().await().assertError(NoCampaignError::class.java)
    }

    @Test
    fun voucherIsRedeemedOnce() {
        val service = RedeemCodeServiceImpl(secureClient())
        assertEquals(30, service.redeem("MONTH30", PlatformType.MOBILE).blockingGet().interval)
        service.redeem("MONTH30", PlatformType.MOBILE).test().await().assertError { true }
    }

    @Test
    fun adBreakpointsAreReadIntoApiBreakpoint() {
        val breakpoint = RetrofitDramaService(secureClient()).loadEpisode("1001", 1, false, "drama", null).blockingGet()
        assertEquals(listOf(600000L, 1200000L), breakpoint.times!!.map { it.time })
        assertTrue(breakpoint.isShowPreRollAds)
    }

    @Test
    fun pushDeviceIsRegisteredThenDeletedOnce() {
        val repo = MemberRepositoryImpl(secureClient())
        assertTrue(repo.checkFavorite("inst-1", "fid-1").blockingGet())
        assertTrue(repo.checkInstallation("inst-1").blockingGet())
        assertFalse(repo.checkInstallation("inst-1").blockingGet())
    }

    @Test
    fun smartChannelBannersAreReadIntoTheirModel() {
        val banners = DramaServiceImpl(secureClient()).fetchChannels("1", "home", null).blockingGet()
        assertEquals(listOf("Winter season"), banners.map { it.campaignTitle })
    }

    @Test
    fun recommendedClipsAreThoseOfTheSeries() {
        val clips = app.drama.remote.DramaApiImpl(secureClient()).fetchDrama("1001", "all", "0").blockingGet()
        assertEquals(listOf("Best of Arrival"), clips.items.map { it.title })
        assertEquals("Highlights", clips.items[0].clipsClass!!.name)
    }

    @Test
    fun userTagIsCreatedAndReadBack() {
        val api = app.drama2.DramaApiImpl(secureClient())
        api.postComment("1001", "Cosy").blockingGet()
        val tags = api.fetchDrama("1001").blockingGet()
        assertEquals(listOf("Cosy"), tags.user!!.map { it.text })
        assertTrue(tags.user!![0].isCreator)
    }

    @Test
    fun packageIsReadWithItsPrices() {
        val pkg = RetrofitPurchaseService(secureClient()).fetchPackage("302").blockingGet().data!!
        assertEquals("VIP Yearly", pkg.name)
        assertEquals("NT$1490", pkg.metadata!!.priceText)
    }

    @Test
    fun homepageSectionsHoldTheirChannelsSeries() {
        val sections = CampaignApiImpl(secureClient(), isTV = false).fetchCampaigns().blockingGet().filter { it.type == "album" }
        assertEquals(listOf("Drama", "Variety"), sections.map { it.title })
        assertEquals(listOf("Night Kitchen"), sections[1].datas!!.map { it.dramaName })
    }

    @Test
    fun playbackPastTheDeviceLimitListsThePlayingDevices() {
        val repo = NewsRepositoryImpl(secureClient())
        assertTrue(repo.fetchNews("i-1", "Phone", "Harbour Lights", "1001").blockingGet().isEmpty())
        assertTrue(repo.fetchNews("i-2", "Tablet", "Night Kitchen", "1002").blockingGet().isEmpty())

        val devices = repo.fetchNews("i-3", "TV", "Harbour Lights", "1001").blockingGet()
        assertEquals(listOf("Phone", "Tablet"), devices.map { it.deviceName })
    }
}
