package app.navigation

import android.app.Activity
import android.net.Uri
import android.os.Looper
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.entity.account.Policy
import com.welsavo.app.brivetec.entity.channel.Option
import com.welsavo.app.brivetec.entity.drama.BtsInfo
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.entity.recommendation.Recommendation
import com.welsavo.app.brivetec.ui.landing.SignUpState
import com.welsavo.app.brivetec.ui.policy.PolicyMode
import com.welsavo.app.brivetec.ui.purchase.entity.PackageType
import landing.LandingMode
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * A check by use (run it by name, like StartMain): opens each route of RouterImpl from the lobby,
 * runs the screen it starts for a few seconds, and prints what went wrong and what it shows;
 * each screen is written to target/routes/<route>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RouteSweepMain {

    private val routes: List<Pair<String, (Navigator) -> Unit>> = listOf(
        "showSplash" to { it.showSplash() },
        "showLandingPortal" to { it.showLandingPortal() },
        "showLanding" to { it.showLanding(LandingMode.MOBILE_SIGN_IN, 1, null) },
        "showRequestResult" to { it.showRequestResult(2) },
        "showRedeemCode" to { it.showRedeemCode() },
        "showScheduleMore" to { it.showScheduleMore() },
        "showDramaInfo" to { it.showDramaInfo("1001", "Harbour Lights") },
        "showRanking" to { it.showRanking() },
        "showRecommendation" to {
            it.showRecommendation("1001", "Harbour Lights", Recommendation("More", "drama", "g", 0, listOf("1002"), emptyList(), "drama"))
        },
        "showPlayerFast" to { it.showPlayerFast(1) },
        "showPlayerOfficial" to { it.showPlayerOfficial("1001", 1, 3, playbackCompletionAction = PlaybackCompletionAction.AutoPlayNext) },
        "showHistory" to { it.showHistory() },
        "showTop" to { it.showTop() },
        "showSearch" to { it.showSearch("Harbour") },
        "showWeb" to { it.showWeb("https://news.localhost/1") },
        "openLink" to { it.openLink("https://news.localhost/2") },
        "showNotifications" to { it.showNotifications() },
        "showFilter" to { it.showFilter(1, listOf(Option(-1, "all", "All"))) },
        "showFavorites" to { it.showFavorites() },
        "showTvLogin" to { it.showTvLogin("ABCD") },
        "showAccountIntegration" to { it.showAccountIntegration() },
        "showPurchase" to { it.showPurchase("sweep") },
        "showPolicy" to { it.showPolicy(PolicyMode.Info, listOf(Policy(1, "Terms", "https://news.localhost/terms", true, false)), 4) },
        "showLoginSuccess" to { it.showLoginSuccess() },
        "showLogout" to { it.showLogout() },
        "showMyPage" to { it.showMyPage() },
        "openUri" to { it.openUri(Uri.parse("app://drama/1001"), false) },
        "showInvite" to { it.showInvite("INVITE1") },
        "showBtsInfo" to { it.showBtsInfo("1001", listOf(BtsInfo(1, "Making of", "bts", "bts", emptyList())), 0) },
        "showCoupon" to { it.showCoupon() },
        "showVoucherPackage" to { it.showVoucherPackage(PackageType.Voucher("1001", 301, "VIP Monthly")) },
        "showThirdPartyPackage" to { it.showThirdPartyPackage(PackageType.ThirdParty(302, "VIP Yearly")) },
        "show3rdPartySubscriptions" to { it.show3rdPartySubscriptions("sweep") },
        "showSignUp" to { it.showSignUp(SignUpState.NewMember("email"), 5) },
        "showMyList" to { it.showMyList() },
        "showHome" to { it.showHome() },
        "showHelpCenter" to { it.showHelpCenter() },
        "showHelp" to { it.showHelp() },
        "finishCurrent" to { it.finishCurrent() },
        "dismissAll" to { it.dismissAll() },
        "showHomeAfterLogin" to { it.showHomeAfterLogin() },
    )

    /** Runs the main looper for about three seconds while the backend replacement answers on I/O threads. */
    private fun settle() = repeat(30) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    @Test
    fun sweep() {
        val backend = Launcher.startBackend()
        Launcher.runSettings()
        val background = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(background) { background += e } }
        val lobby = Launcher.launch().get()
        val navigator = GlobalContext.get().get<Navigator> { parametersOf(lobby) }
        val only = System.getProperty("routes")?.split(",")
        val report = StringBuilder()
        val tabs = lobby.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(com.welsavo.app.brivetec.R.id.lobby_tabs)
        for ((tab, id) in listOf("clips" to com.welsavo.app.brivetec.R.id.lobby_tab_clips, "information" to com.welsavo.app.brivetec.R.id.lobby_tab_information,
                "personal" to com.welsavo.app.brivetec.R.id.lobby_tab_personal)) {
            if (only != null && "tab-$tab" !in only) continue
            runCatching {
                tabs.selectedItemId = id
                settle()
                Launcher.writeScreen(File("target/routes/tab-$tab.png"))
                report.append("== tab $tab: ${Launcher.textsOnScreen()}\n")
                fun find(v: android.view.View): com.google.android.material.tabs.TabLayout? = (v as? com.google.android.material.tabs.TabLayout)?.takeIf { it.isShown }
                    ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
                find(lobby.window.decorView)?.takeIf { tab == "information" }?.let { pages ->
                    for (page in 1 until pages.tabCount) {
                        pages.getTabAt(page)!!.select()
                        settle()
                        Launcher.writeScreen(File("target/routes/tab-$tab-$page.png"))
                        report.append("== tab $tab page $page: ${Launcher.textsOnScreen()}\n")
                    }
                }
            }.onFailure { report.append("== tab $tab FAILED: ${it.stackTraceToString().lines().take(12).joinToString("\n")}\n") }
        }
        tabs.selectedItemId = com.welsavo.app.brivetec.R.id.lobby_tab_home
        shadowOf(Looper.getMainLooper()).idle()
        for ((name, route) in routes) {
            if (only != null && name !in only) continue
            synchronized(background) { background.clear() }
            val problems = mutableListOf<String>()
            var shown: List<String> = emptyList()
            try {
                route(navigator)
                val intent = shadowOf(lobby).nextStartedActivity
                if (intent?.component == null) {
                    problems += "started no screen: $intent"
                } else {
                    val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                    val controller = Robolectric.buildActivity(cls, intent)
                    try {
                        controller.setup()
                        settle()
                        // The screen's own texts: those of every window but the lobby's.
                        fun texts(v: android.view.View): List<String> = if (!v.isShown) emptyList() else
                            listOfNotNull((v as? android.widget.TextView)?.text?.toString()?.takeIf { it.isNotBlank() }) +
                                ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())
                        shown = Launcher.rootViews().filter { it !== lobby.window.decorView }.flatMap(::texts)
                        Launcher.writeScreen(File("target/routes/$name.png"))
                    } finally {
                        runCatching { controller.pause().stop().destroy() }
                        shadowOf(Looper.getMainLooper()).idle()
                    }
                }
            } catch (e: Throwable) {
                problems += e.stackTraceToString().lines().take(14).joinToString("\n")
            }
            synchronized(background) { background.forEach { problems += "background: " + it.stackTraceToString().lines().take(10).joinToString("\n") } }
            report.append("== $name: ${if (problems.isEmpty()) "ok" else "FAILED"}\n")
            problems.forEach { report.append(it).append('\n') }
            report.append("   texts: ${shown.take(25)}\n")
        }
        println(report)
        File("target/routes/report.txt").apply { parentFile.mkdirs() }.writeText(report.toString())
        stopKoin()
        backend.close()
    }
}
