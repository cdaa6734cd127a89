package com.welsavo.app.brivetec.activity

import android.app.Activity
import android.content.Intent
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.analytics.GoogleAnalytics
import com.welsavo.app.brivetec.LobbyLaunchTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The GIF maker as its intent starts it, on a video file. */
@RunWith(RobolectricTestRunner::class)
class VideoTrimmerActivityTest : LobbyLaunchTest() {

    private val app = RuntimeEnvironment.getApplication()

    private fun build() = Robolectric.buildActivity(VideoTrimmerActivity::class.java,
        Intent(app, VideoTrimmerActivity::class.java)
            .putExtra("filePath", File("stubs/backend/media/episode-0.mp4").absolutePath)
            .putExtra("event1", "1001").putExtra("event2", "1").putExtra("event3", "series")
            .putExtra("event6", "").putExtra("event7", "")
    )

    private fun start(): Activity = build().setup().get()

    private fun press(activity: Activity, word: String) =
        activity.window.decorView.touchables.first { it is Button && it.text == word }.performClick()

    @Test
    fun saveUploadsTheGifAndShowsTheShareDialog() {
        val activity = start()
        press(activity, "Save")
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }

        val upload = backend.data.getAsJsonArray("gifUploads").single().asJsonObject
        assertEquals("tempGif.gif", upload["name"].asString)
        assertEquals(File(activity.filesDir, "tempGif/tempGif.gif").length(), upload["size"].asLong)
        assertEquals("GIF_CREATE", GoogleAnalytics.getInstance(app).hits.last()["&ea"])
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("分享", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
    }

    @Test
    fun closingTheScreenDuringTheUploadShowsNoShareDialog() {
        val controller = build().setup()
        press(controller.get(), "Save")
        controller.pause().stop().destroy()
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }

        assertEquals(1, backend.data.getAsJsonArray("gifUploads").size())
        assertTrue(ShadowDialog.getLatestDialog() !is AlertDialog)
    }

    @Test
    fun cancelTracksItAndLeavesTheScreen() {
        val activity = start()
        press(activity, "Cancel")

        val hit = GoogleAnalytics.getInstance(app).hits.last()
        assertEquals("GIF_CLICK_CANCEL", hit["&ea"])
        assertEquals("1001", hit["&el"])
        assertTrue(activity.isFinishing)
    }
}
