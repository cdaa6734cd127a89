package com.welsavo.app.brivetec.receiver

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.welsavo.app.brivetec.LobbyLaunchTest
import com.welsavo.app.brivetec.ui.lobby.LobbyActivity
import io.branch.referral.PrefHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The older receivers as the system delivers to them. */
@RunWith(RobolectricTestRunner::class)
class OlderReceiversTest : LobbyLaunchTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aLocalNotificationIsPostedAndTappingItOpensTheLobby() {
        val notification = Notification.Builder(app, "local").setContentTitle("New episodes tonight").build()
        LocalNotificationPublisher().onReceive(app, Intent(app, LocalNotificationPublisher::class.java)
            .putExtra(LocalNotificationPublisher.notificationKey, notification))

        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotification(LocalNotificationPublisher.notificationId)
        assertEquals("New episodes tonight", shadowOf(posted).contentTitle)
        posted.contentIntent.send()
        assertEquals(LobbyActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun anInstallBroadcastReachesBranchsListener() {
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName)
            .putExtra("referrer", "link_click_id=abc123"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("abc123", PrefHelper.getInstance(app).linkClickIdentifier)
    }
}
