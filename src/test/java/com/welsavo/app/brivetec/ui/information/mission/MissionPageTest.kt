package com.welsavo.app.brivetec.ui.information.mission

import com.welsavo.app.brivetec.LobbyLaunchTest
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The Information tab's first page, Missions, as a signed-in member uses it from the lobby. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MissionPageTest : LobbyLaunchTest() {

    @Test
    fun theMissionsPageShowsTheBackendsMissionsAndAJoinReachesTheBackend() {
        // a device has an id (Robolectric's has none); the join request sends it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val db = GlobalContext.get().get<BriveTecDatabase>()
        Thread { db.profileDao.insert(profile("m-1001")) }.apply { start() }.join()
        val activity = Launcher.launch().get()
        activity.findViewById<BottomNavigationView>(R.id.lobby_tabs).selectedItemId = R.id.lobby_tab_information
        waitFor { "Watch three episodes of any series" in Launcher.textsOnScreen() }
        Launcher.writeScreen(File("target/missions.png"))

        viewWithText(activity.window.decorView, "Mission start")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tutorial = ShadowDialog.getLatestDialog() as AlertDialog
        tutorial.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor { backend.data.getAsJsonArray("missionJoins")?.size() == 1 }
        assertEquals(701, backend.data.getAsJsonArray("missionJoins")[0].asJsonObject["missionId"].asInt)
        // the page fetches the missions again: the joined one offers no start any more
        waitFor { "Mission start" !in Launcher.textsOnScreen() }
        assertTrue(Launcher.textsOnScreen().toString(), "Watch three episodes of any series" in Launcher.textsOnScreen())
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
