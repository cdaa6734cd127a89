package com.welsavo.app.brivetec.notification

import com.welsavo.app.brivetec.LobbyLaunchTest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.brivetec.player.profile
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.notification.firebase.MessagingService
import com.welsavo.app.brivetec.ui.drama.info.DramaInfoActivity
import com.welsavo.app.brivetec.ui.lobby.LobbyActivity
import com.welsavo.app.brivetec.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push messages as the messaging service receives them: the notification it shows, and a new token. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest : LobbyLaunchTest() {

    /** The messaging service receives a push naming series 1001, with [extras] besides; the one notification it shows. */
    private fun receive(vararg extras: Pair<String, String>): Notification {
        val service = Robolectric.setupService(MessagingService::class.java)
        service.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").apply {
            putExtra("action", "drama")
            putExtra("drama_id", "1001")
            extras.forEach { (key, value) -> putExtra(key, value) }
            putExtra("gcm.n.e", "1")
            putExtra("gcm.n.title", "Harbour Lights")
            putExtra("gcm.n.body", "A new episode is out")
        })
        val app = RuntimeEnvironment.getApplication()
        return shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
    }

    @Test
    fun aPushMessagesNotificationOpensTheTitleItNamesWhenTapped() {
        val notification = receive()
        assertEquals("Harbour Lights", shadowOf(notification).contentTitle)
        // the tap: the notification's intent opens NotificationActivity, which opens the lobby
        val tapped = shadowOf(notification.contentIntent).savedIntents.last()
        val notificationScreen = Robolectric.buildActivity(NotificationActivity::class.java, tapped).setup().get()
        val lobbyIntent = shadowOf(notificationScreen).nextStartedActivity
        assertEquals(LobbyActivity::class.java.name, lobbyIntent.component!!.className)
        val lobby = Robolectric.buildActivity(LobbyActivity::class.java, lobbyIntent).setup().get()

        var opened: Intent? = null
        waitFor { shadowOf(lobby).nextStartedActivity?.also { opened = it } != null }
        assertEquals(DramaInfoActivity::class.java.name, opened!!.component!!.className)
        assertEquals("1001", opened!!.getStringExtra("extra_drama_id"))
    }

    @Test
    fun aPushMessageWithAnEmptyEpisodeNumberStillShowsItsNotification() {
        val notification = receive("episode_number" to "")
        assertEquals("Harbour Lights", shadowOf(notification).contentTitle)
        val tapped = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals("1001", tapped.getStringExtra("drama_id"))
        assertFalse(tapped.hasExtra("episode_number"))
    }

    @Test
    fun aNewPushTokenRegistersTheDeviceWithTheBackend() {
        val db = GlobalContext.get().get<BriveTecDatabase>()
        Thread { db.profileDao.insert(profile("m-1001")) }.apply { start() }.join()

        Robolectric.setupService(MessagingService::class.java).onNewToken("fid-1")

        waitFor { backend.data.getAsJsonArray("pushDevices")?.any { it.asJsonObject["fid"].asString == "fid-1" } == true }
    }
}
