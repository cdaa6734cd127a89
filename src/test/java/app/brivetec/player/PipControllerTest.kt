package app.brivetec.player

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PipControllerTest {

    private val pressed = mutableListOf<String>()

    private val callback = object : PipController.PipCallback {
        override fun onStop() { pressed += "stop" }
        override fun onRewind() { pressed += "rewind" }
        override fun onPlayPause() { pressed += "play/pause" }
        override fun onForward() { pressed += "forward" }
    }

    private fun press(activity: Activity, action: String) {
        activity.sendBroadcast(Intent(action))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun onlyTheOfficialPlayerModeTakesThePictureInPictureButtons() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pip = PipController()

        pip.attach(activity, callback)
        pip.setMode(PipController.PipMode.CyleZo)
        press(activity, "PIP_ACTION_FORWARD")
        assertEquals(emptyList<String>(), pressed)

        pip.reset()
        pip.attach(activity, callback)
        pip.setMode(PipController.PipMode.OfficialPlayer)
        press(activity, "PIP_ACTION_PLAY_AND_PAUSE")
        press(activity, "PIP_ACTION_REWIND")
        assertEquals(listOf("play/pause", "rewind"), pressed)

        pip.exit()
        press(activity, "PIP_ACTION_FORWARD")
        assertEquals(listOf("play/pause", "rewind", "stop"), pressed)
    }
}
