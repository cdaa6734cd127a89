package com.welsavo.app.brivetec.ui.information.mission

import com.welsavo.app.brivetec.LobbyLaunchTest
import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.brivetec.player.profile
import app.navigation.Navigator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.waitFor
import com.welsavo.app.brivetec.database.BriveTecDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The Information tab's first page, Missions, as a signed-in member uses it from the lobby. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MissionPageTest : LobbyLaunchTest() {

    /** A signed-in member opens the Missions page and joins its mission after the tutorial. */
    private fun launchAndJoin(): ActivityController<out Activity> {
        // a device has an id (Robolectric's has none); the join request sends it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val db = GlobalContext.get().get<BriveTecDatabase>()
        Thread { db.profileDao.insert(profile("m-1001")) }.apply { start() }.join()
        val controller = Launcher.launch()
        val activity = controller.get()
        activity.findViewById<BottomNavigationView>(R.id.lobby_tabs).selectedItemId = R.id.lobby_tab_information
        waitFor { "Watch three episodes of any series" in Launcher.textsOnScreen() }
        Launcher.writeScreen(File("target/missions.png"))

        viewWithText(activity.window.decorView, "Mission start")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tutorial = ShadowDialog.getLatestDialog() as AlertDialog
        tutorial.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return controller
    }

    @Test
    fun theMissionsPageShowsTheBackendsMissionsAndAJoinReachesTheBackend() {
        launchAndJoin()
        waitFor { backend.data.getAsJsonArray("missionJoins")?.size() == 1 }
        assertEquals(701, backend.data.getAsJsonArray("missionJoins")[0].asJsonObject["missionId"].asInt)
        // the page fetches the missions again: the joined one offers no start any more
        waitFor { "Mission start" !in Launcher.textsOnScreen() }
        assertTrue(Launcher.textsOnScreen().toString(), "Watch three episodes of any series" in Launcher.textsOnScreen())
    }

    @Test
    fun aJoinDialogWhoseCountdownEndsInTheBackgroundClosesOnReturn() {
        val controller = launchAndJoin()
        // the join has succeeded once the page offers no start any more: the dialog counts down
        waitFor { "Mission start" !in Launcher.textsOnScreen() }
        assertTrue(joinDialogs(controller.get()).isNotEmpty())

        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        controller.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Fragment>(), joinDialogs(controller.get()))
    }

    private fun joinDialogs(activity: Activity): List<Fragment> {
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all((activity as FragmentActivity).supportFragmentManager).filterIsInstance<MissionJoinDialogFragment>()
    }

    @Test
    fun theMissionsScreenHostsTheMissionsPage() {
        val lobby = Launcher.launch().get()
        GlobalContext.get().get<Navigator> { parametersOf(lobby) }.showNotifications()
        val screen = Robolectric.buildActivity(MissionActivity::class.java, shadowOf(lobby).nextStartedActivity).setup().get()

        waitFor { viewWithText(screen.window.decorView, "Watch three episodes of any series") != null }
    }

    private fun viewWithText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
        else -> null
    }
}
