package app.navigation

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.Player
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player2.PlayerWrapper
import app.ui.binding.ActivityEmailLoginBinding
import app.ui.binding.SearchFormBinding
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.player.TheaterOfficialActivity
import com.welsavo.app.brivetec.ui.landing.LandingHomeActivity
import com.welsavo.app.brivetec.ui.landing.LandingPortalActivity
import com.welsavo.app.brivetec.ui.ownership.OwnershipActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Screens opened from the lobby through the program's navigator (RouterImpl, as Koin gives it to
 * a screen) show what the backend replacement serves, and the actions on them give their result.
 */
@RunWith(RobolectricTestRunner::class)
class RoutedScreensTest {

    private val backend = Launcher.startBackend()

    /** What went wrong on any thread while a screen ran (a coroutine's failure lands here). */
    private val failures = mutableListOf<Throwable>()

    init {
        Launcher.runSettings()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(failures) { failures += e } }
    }

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        stopKoin()
        backend.close()
    }

    /** Runs the main looper for about [seconds] while the backend replacement answers on I/O threads. */
    private fun settle(seconds: Int = 3) = repeat(seconds * 10) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Runs the main looper until [done] holds, for at most about ten seconds. */
    private fun settleUntil(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Calls [route] on the lobby's navigator and starts the screen it asks for. */
    private fun open(route: (Navigator) -> Unit): Activity {
        val lobby = Launcher.launch().get()
        route(GlobalContext.get().get<Navigator> { parametersOf(lobby) })
        val intent = shadowOf(lobby).nextStartedActivity
        val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        settle()
        return activity
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Taps the middle of [view] as a finger would, through the window's touch dispatch. */
    private fun tap(activity: Activity, view: View) {
        val at = IntArray(2).also(view::getLocationInWindow)
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun assertNoFailures() = synchronized(failures) { assertTrue(failures.joinToString { it.toString() }, failures.isEmpty()) }

    @Test
    fun aScreenOpenedOnceTheMemberHasLoadedShowsTheServersCouponLaidOut() {
        val coupons = open { it.showMyList() }

        val texts = Launcher.textsOnScreen()
        assertTrue(texts.toString(), texts.containsAll(listOf("10% off", "Coupon number HARBOUR10", "Any series")))
        val title = views(coupons.window.decorView).filterIsInstance<android.widget.TextView>().first { it.text == "10% off" }
        val number = views(coupons.window.decorView).filterIsInstance<android.widget.TextView>().first { it.text == "Coupon number HARBOUR10" }
        val (titleAt, numberAt) = IntArray(2).also(title::getLocationOnScreen) to IntArray(2).also(number::getLocationOnScreen)
        assertTrue("the coupon's number stands under its title", numberAt[1] >= titleAt[1] + title.height)
        assertNoFailures()
    }

    @Test
    fun inAppWebRoutesLoadTheirPage() {
        val web = open { it.openLink("https://news.localhost/2") }

        val webView = views(web.window.decorView).filterIsInstance<WebView>().single()
        assertTrue(shadowOf(webView).lastLoadedUrl, shadowOf(webView).lastLoadedUrl.startsWith("https://news.localhost/2"))
    }

    @Test
    fun theFavouritesAndHomeRoutesLayOutTheirToolbars() {
        val plan = open { it.showFavorites() }
        val title = views(plan.window.decorView).filterIsInstance<android.widget.TextView>().first { it.text == "SharePlanServiceDescContent" }
        assertTrue(title.width > 0)

        val home = open { it.showHomeAfterLogin() }
        assertTrue(home.window.decorView.width > 0)
        assertNoFailures()
    }

    @Test
    fun theSplashRouteShowsTheOwnershipGrid() {
        val ownership = open { it.showSplash() } as OwnershipActivity

        val grid = views(ownership.window.decorView).filterIsInstance<RecyclerView>().first { it.layoutManager is GridLayoutManager }
        assertEquals(1, (grid.layoutManager as GridLayoutManager).spanCount)
        assertTrue(!ownership.isFinishing)
    }

    @Test
    fun thirdPartySubscriptionsSettleOnTheScreensScene() {
        val groups = open { it.show3rdPartySubscriptions("test") }

        // The package groups come from the server, matched with the store's catalogue; the screen
        // settles once they are shown, set on the main thread.
        val refresh = views(groups.window.decorView).filterIsInstance<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>().single()
        settleUntil { !refresh.isRefreshing }
        assertTrue(!refresh.isRefreshing)
        assertNoFailures()
    }

    @Test
    fun theEpisodePlayerPlaysTheServersStream() {
        val theater = open {
            it.showPlayerOfficial("1001", 1, 1, playbackCompletionAction = PlaybackCompletionAction.ReplayCurrent)
        } as TheaterOfficialActivity
        val player = TheaterOfficialActivity::class.java.getDeclaredField("player").apply { isAccessible = true }.get(theater) as PlayerWrapper
        settleUntil { player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED }

        assertEquals(null, player.playerError)
        assertTrue("state ${player.playbackState}", player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED)
        assertTrue(player.duration > 0)
    }

    @Test
    fun theSearchScreenShowsTheServersSearchRank() {
        val search = open { it.showSearch() }
        assertTrue(Launcher.texts(search.window.decorView).contains("Search hot"))
    }

    @Test
    fun aRedeemedCodeShowsItsSuccessAndItsReuseTheServersError() {
        val redeem = open { it.showRedeemCode() }
        val form = SearchFormBinding.bind(redeem.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        form.inputField.setText("MONTH30")
        form.retryButton.performClick()
        settle()
        assertTrue(form.redeemCodeSuccessGroup.visibility == View.VISIBLE)

        val again = open { it.showRedeemCode() }
        val second = SearchFormBinding.bind(again.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        second.inputField.setText("MONTH30")
        second.retryButton.performClick()
        settle()
        assertTrue(second.hintText.isShown)
        assertEquals("The code MONTH30 has already been used", second.hintText.text.toString())
    }

    @Test
    fun theRedeemScreensInputFieldAndSubmitButtonStandApartOnScreen() {
        val redeem = open { it.showRedeemCode() }
        val form = SearchFormBinding.bind(redeem.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

        val screen = android.graphics.Rect().also { redeem.window.decorView.getGlobalVisibleRect(it) }
        val (field, submit) = listOf(form.inputField, form.retryButton).map { view ->
            android.graphics.Rect().also { assertTrue(view.isShown && view.getGlobalVisibleRect(it) && screen.contains(it)) }
        }
        assertTrue("the input field $field and the submit button $submit overlap", !android.graphics.Rect.intersects(field, submit))
    }

    @Test
    fun theSeededMemberSignsInWithEmail() {
        val login = open { it.showRequestResult(7) }
        val form = ActivityEmailLoginBinding.bind(login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        form.emailInput.setText("member@brivetec.example")
        form.passwordInput.setText("local-password")
        form.submitButton.performClick()
        settle()

        assertTrue(login.isFinishing)
        assertEquals("member@brivetec.example", shadowOf(login).resultIntent.getStringExtra("extra_email"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theScheduleRouteShowsTheServersDramasInLightTextOnTheDarkPage() {
        val schedule = open { it.showScheduleMore() }
        val decor = schedule.window.decorView
        val compose = views(decor).filterIsInstance<ViewRootForTest>().single()
        val name = compose.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Harbour Lights" } }

        val screen = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
        val box = name.boundsInWindow
        val brightest = (box.left.toInt() until box.right.toInt()).maxOf { x ->
            (box.top.toInt() until box.bottom.toInt()).maxOf { y -> Color.luminance(screen.getPixel(x, y)) }
        }
        assertTrue("the name's brightest pixel: $brightest", brightest > 0.8f)
    }

    @Test
    fun theLandingPortalsSignInButtonOpensTheSignIn() {
        val portal = open { it.showLandingPortal() }
        val signIn = views(portal.window.decorView).filterIsInstance<android.widget.Button>().first { it.text == "Sign in" }
        assertTrue(views(portal.window.decorView).filterIsInstance<android.widget.Button>().any { it.text == "Sign up" && it.isShown })

        tap(portal, signIn)
        assertEquals(LandingHomeActivity::class.java.name, shadowOf(portal).nextStartedActivity?.component?.className)
    }

    @Test
    fun aPortalHandedAnotherTvCodeSignsInWithTheNewCode() {
        val lobby = Launcher.launch().get()
        val controller = Robolectric.buildActivity(LandingPortalActivity::class.java, LandingPortalActivity.createIntent(lobby, "AAA111", null)).setup()
        // Started again while in the back stack, the portal gets the new code through onNewIntent.
        controller.newIntent(LandingPortalActivity.createIntent(lobby, "BBB222", null))
        val portal = controller.get()

        tap(portal, views(portal.window.decorView).filterIsInstance<android.widget.Button>().first { it.text == "Sign in" })
        assertEquals("BBB222", shadowOf(portal).nextStartedActivity?.getStringExtra("extra_tv_user_code"))
    }

    @Test
    fun thePurchaseAndTopRoutesCloseFromTheirIcons() {
        val purchase = open { it.showPurchase("test") }
        val offers = purchase.findViewById<RecyclerView>(R.id.info_list)
        assertEquals(purchase.window.decorView.width, offers.width)
        tap(purchase, purchase.findViewById(R.id.footer_icon))
        assertTrue(purchase.isFinishing)

        val top = open { it.showTop() }
        tap(top, top.findViewById(R.id.imageTop))
        assertTrue(top.isFinishing)
    }
}
