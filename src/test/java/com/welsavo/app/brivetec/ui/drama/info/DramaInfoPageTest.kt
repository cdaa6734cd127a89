package com.welsavo.app.brivetec.ui.drama.info

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import app.brivetec.player.profile
import app.drama3.DramaDetail2
import app.drm2.DownloadEventPublisher
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import app.navigation.Navigator
import backend.BackendServer
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.player.TheaterOfficialActivity
import com.welsavo.app.brivetec.ui.downloads.DownloadsActivity
import com.welsavo.app.brivetec.ui.drama.detail.DramaDetailBottomSheetFragment
import com.welsavo.app.brivetec.ui.drama.series.DramaSeriesEpisodeBottomSheetFragment
import com.welsavo.app.brivetec.ui.drama.tag.JalleZoActivity
import com.welsavo.app.brivetec.waitFor
import com.welsavo.widget.simplereatingbar.SimpleRatingBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The series page as a person reaches it: the lobby starts, the page opens through the navigator's
 * route, and the backend replacement serves the series.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class DramaInfoPageTest {

    companion object {
        private lateinit var backend: BackendServer

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = Launcher.startBackend()
            Launcher.runSettings()
        }
    }

    private var page: ActivityController<DramaInfoActivity>? = null
    private var lobby: Activity? = null

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Signs the member in (its profile stored as the app keeps it, the server's the same), as a VIP when [vip]. */
    private fun signIn(vip: Boolean) {
        backend.data.getAsJsonObject("member").addProperty("isVip", vip)
        val db = GlobalContext.get().get<BriveTecDatabase>()
        Thread { db.profileDao.insert(profile("m-1001", vip = vip)) }.apply { start() }.join()
        waitFor { App.userManager().isLoggedIn }
    }

    /** Starts the lobby and opens the series [dramaId] through the navigator, as a title tap does. */
    private fun openPage(dramaId: String = "1001", name: String = "Harbour Lights"): DramaInfoActivity {
        val lobby = Launcher.launch().get().also { this.lobby = it }
        GlobalContext.get().get<Navigator> { parametersOf(lobby) }.showDramaInfo(dramaId, name)
        val intent = shadowOf(lobby).nextStartedActivity
        assertEquals(DramaInfoActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(DramaInfoActivity::class.java, intent).setup()
        page = controller
        val activity = controller.get()
        waitFor { activity.viewModel.dramaInfo.value != null && composeTexts(activity).contains("Arrival") }
        return activity
    }

    @Test
    fun theEpisodesShowAndPlayOpensTheEpisodePlayer() {
        val activity = openPage()
        Launcher.writeScreen(File("target/drama_info.png").absoluteFile)

        val texts = Launcher.textsOnScreen() + composeTexts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Harbour Lights", "Arrival", "The Storm", "Building the lighthouse")))

        // The play button plays the first episode: none was watched yet.
        activity.findViewById<View>(R.id.empty_text).performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TheaterOfficialActivity::class.java.name, started.intent.component?.className)
        assertEquals(5490, started.requestCode)
        assertEquals("1001", started.intent.getStringExtra("extra_drama_id"))
        assertEquals(1, started.intent.getIntExtra("extra_episode_id", 0))
    }

    @Test
    fun theDetailAndEpisodeSheetsOpen() {
        val activity = openPage()

        activity.findViewById<View>(R.id.detail_label).performClick()
        waitFor { sheet<DramaDetailBottomSheetFragment>(activity)?.isDialogShowing == true }
        val detail = ShadowDialog.getLatestDialog() as BottomSheetDialog
        waitFor { detail.findViewById<android.widget.TextView>(R.id.drama_detail_title)?.text?.isNotEmpty() == true }
        assertEquals("Harbour Lights", detail.findViewById<android.widget.TextView>(R.id.drama_detail_title)!!.text.toString())
        detail.dismiss()
        idle()

        click(activity, activity.getString(R.string.All))
        waitFor { sheet<DramaSeriesEpisodeBottomSheetFragment>(activity)?.isDialogShowing == true }
        val episodes = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.drama_series_episode_item_list)
        waitFor { episodes.adapter?.itemCount == 3 }
        assertEquals(3, episodes.adapter!!.itemCount)
    }

    @Test
    fun anEpisodeDownloadStartsFromTheEpisodeSheet() {
        onWifi()
        signIn(vip = true)
        val events = java.util.concurrent.CopyOnWriteArrayList<DownloadEventPublisher.Event>()
        GlobalContext.get().get<DownloadEventPublisher>().getEvents().subscribe { events += it }
        val activity = openPage()
        click(activity, activity.getString(R.string.All))
        waitFor { sheet<DramaSeriesEpisodeBottomSheetFragment>(activity)?.isDialogShowing == true }
        val episodes = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.drama_series_episode_item_list)
        waitFor { episodes.findViewHolderForAdapterPosition(0) != null }

        // The first episode's download button: its download runs and reports back.
        episodes.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cover_image_view).performClick()
        waitFor { events.any { it.isSameDrama("1001") && it.episodeId == 1 && it.error != null } }
        assertTrue(events.toString(), events.any { it.isSameDrama("1001") && it.episodeId == 1 })

        // The download asks its Widevine licence, which nothing here grants (no licence server or device DRM is
        // rebuilt): the episode stays as a failed download. The downloads screen, opened through the navigator's
        // route from the lobby, lists it with its state.
        GlobalContext.get().get<Navigator> { parametersOf(lobby!!) }.showHelpCenter()
        val intent = shadowOf(lobby!!).nextStartedActivity
        assertEquals(DownloadsActivity::class.java.name, intent.component?.className)
        val downloads = Robolectric.buildActivity(DownloadsActivity::class.java, intent).setup().get()
        val failed = activity.getString(R.string.download_failed_label)
        waitFor { viewTexts(downloads).contains(failed) }
        Launcher.writeScreen(File("target/downloads.png").absoluteFile)
        val listed = viewTexts(downloads)
        assertTrue(listed.toString(), listed.containsAll(listOf("Harbour Lights", activity.getString(R.string.detail_plan_episode, 1), failed)))
    }

    @Test
    fun aDownloadsMenuOpenWhileTheScreenIsRecreatedClosesAndTheListStays() {
        signIn(vip = true)
        val db = GlobalContext.get().get<BriveTecDatabase>()
        val stored = DramaDetail2().apply { dramaId = "1001"; title = "Harbour Lights"; totalEpisodes = 1; isVip = true; isFree = true }
        Thread { db.historyDao.saveOffline(stored) }.apply { start() }.join()
        val lobby = Launcher.launch().get().also { this.lobby = it }
        GlobalContext.get().get<Navigator> { parametersOf(lobby) }.showHelpCenter()
        val controller = Robolectric.buildActivity(DownloadsActivity::class.java, shadowOf(lobby).nextStartedActivity).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.findViewHolderForAdapterPosition(2) != null }

        // The episode row's menu opens its sheet, then the screen is recreated (a rotation): the restored sheet,
        // whose handler can't be kept, closes, and the screen lists the episode again.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.icon_024b).performClick()
        waitFor { controller.get().supportFragmentManager.findFragmentByTag("DownloadMenuBottomSheet") != null }
        controller.recreate()
        val episode = lobby.getString(R.string.detail_plan_episode, 1)
        waitFor { viewTexts(controller.get()).contains(episode) }
        assertEquals(null, controller.get().supportFragmentManager.findFragmentByTag("DownloadMenuBottomSheet"))
    }

    @Test
    fun theTrailerPlays() {
        val activity = openPage()

        // The trailer's play button loads the series' first trailer, which plays in the trailer panel.
        activity.binding.badgeBinding.play.performClick()
        waitFor { activity.isVideoPlaying }
        assertTrue(activity.isVideoPlaying)
        assertTrue(activity.playbackIndicator.isActivated)
        // The player's dim leaves the playing trailer.
        assertEquals(View.GONE, activity.binding.badgeBinding.ivPaper.visibility)
    }

    /** The device is on a Wi-Fi network with internet access. */
    private fun onWifi() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @Test
    fun aRatingReachesTheServer() {
        signIn(vip = true)
        val activity = openPage()
        waitFor { activity.viewModel.personalRating.value != null }

        activity.findViewById<View>(R.id.channel_title).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<SimpleRatingBar>(R.id.rating_bar).setRating(4f, true)
        dialog.findViewById<View>(R.id.action_button_0223).performClick()

        waitFor { backend.data.getAsJsonObject("ratings").getAsJsonObject("1001")["rating"].asFloat == 4f }
        assertEquals(4f, backend.data.getAsJsonObject("ratings").getAsJsonObject("1001")["rating"].asFloat)
    }

    @Test
    fun theTagsScreensResultComesBack() {
        val activity = openPage()
        waitFor { activity.viewModel.dramaTagsEnvelop.value != null }

        activity.findViewById<View>(R.id.header_binding).performClick()
        idle()
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.component?.className == JalleZoActivity::class.java.name }
        assertEquals(JalleZoActivity::class.java.name, request.intent.component?.className)

        // On the tags screen the member agrees with a top tag, then goes back.
        val tags = Robolectric.buildActivity(JalleZoActivity::class.java, request.intent).setup().get()
        idle()
        val top = tags.findViewById<RecyclerView>(R.id.second_list)
        waitFor { top.findViewHolderForAdapterPosition(0) != null }
        top.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { tags.isFinishing || tagLiked(tags) }
        tags.onBackPressedDispatcher.onBackPressed()
        val result = shadowOf(tags)
        assertEquals(Activity.RESULT_OK, result.resultCode)

        shadowOf(activity).receiveResult(request.intent, result.resultCode, result.resultIntent)
        waitFor { activity.viewModel.dramaTagsEnvelop.value?.top?.firstOrNull()?.isLike == true }
        assertEquals(true, activity.viewModel.dramaTagsEnvelop.value!!.top.first().isLike)
    }

    @Test
    fun closingThePageThrowsNothing() {
        openPage()
        page!!.pause().stop().destroy()
        idle()
    }

    private fun tagLiked(tags: JalleZoActivity): Boolean =
        backend.data.getAsJsonObject("userTags").getAsJsonObject("1001")
            ?.getAsJsonArray("top")?.firstOrNull()?.asJsonObject?.get("isLike")?.asBoolean == true

    private inline fun <reified T> sheet(activity: DramaInfoActivity): T? =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /** The Compose nodes of the page's Compose views. */
    private fun composeNodes(activity: DramaInfoActivity): List<SemanticsNode> {
        val nodes = mutableListOf<SemanticsNode>()
        fun walk(view: View) {
            if (view is ViewRootForTest) nodes += view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return nodes
    }

    private fun composeTexts(activity: DramaInfoActivity): List<String> =
        composeNodes(activity).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps the Compose node that shows [text]. */
    private fun click(activity: DramaInfoActivity, text: String) {
        val node = composeNodes(activity).first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }
        // The text's clickable box is the node itself or its parent.
        val clickable = generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** The texts the views of [activity]'s window show. */
    private fun viewTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view is android.widget.TextView && view.isShown) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
