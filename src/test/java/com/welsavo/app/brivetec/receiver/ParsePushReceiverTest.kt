package com.welsavo.app.brivetec.receiver

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.platform.EnvInfoProvider
import backend.BackendServer
import com.google.android.gms.analytics.GoogleAnalytics
import com.parse.Parse
import com.parse.ParsePushBroadcastReceiver
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.ui.drama.info.DramaInfoActivity
import com.welsavo.app.brivetec.waitFor
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Parse push receiver as the system delivers to it, with Parse started by App against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class ParsePushReceiverTest {

    companion object {
        private lateinit var backend: BackendServer

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = Launcher.startBackend()
            Launcher.runSettings()
        }

        @JvmStatic
        @AfterClass
        fun closeBackend() {
            backend.close()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Parse sends its queued requests only with the network-state permission, and names the app's version in each:
     * on a device the installer grants the manifest's permission and the built package has a version before the app
     * starts; the test host gives neither. So they are given here and the app started again, with Parse's settings.
     */
    @Before
    fun startWithParse() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "run"
        Launcher.parseSettings()
        app.onCreate()
    }

    /** Parse starts once per process: the SDK's own reset (not public) closes this test's start. */
    @After
    fun tearDown() {
        stopKoin()
        EnvInfoProvider.parseApplicationId = null
        EnvInfoProvider.parseClientKey = null
        EnvInfoProvider.parseServerPath = null
        Parse::class.java.getDeclaredMethod("destroy").apply { isAccessible = true }.invoke(null)
    }

    private fun send(action: String, data: String) {
        app.sendBroadcast(Intent(action).setPackage(app.packageName).putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, data))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPushWithATitleAndAnAlertIsPostedWithThem() {
        send(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE, """{"title":"New tonight","alert":"Episode 3 is out"}""")

        val posted = notifications.allNotifications.single()
        assertEquals("New tonight", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Episode 3 is out", posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(app.getString(R.string.default_notification_channel_name), posted.channelId)
    }

    @Test
    fun openingAPostedPushThatNamesASeriesOpensItsPage() {
        send(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE,
            """{"title":"New tonight","alert":"Episode 3 is out","push_hash":"h1","drama":{"name":"Harbour Lights","drama_id":"1001"}}""")
        notifications.allNotifications.single().contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()

        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val page = Robolectric.buildActivity(DramaInfoActivity::class.java,
            started.single { it.component?.className == DramaInfoActivity::class.java.name }).setup().get()
        waitFor { page.viewModel.dramaInfo.value != null }
        assertEquals("1001", page.viewModel.dramaInfo.value!!.dramaId)
        // The open is tracked through Parse at the backend, and reported as a Google Analytics event.
        waitFor { backend.data.getAsJsonArray("parseAppOpened")?.size() == 1 }
        assertEquals("h1", backend.data.getAsJsonArray("parseAppOpened")[0].asJsonObject["push_hash"].asString)
        assertTrue(GoogleAnalytics.getInstance(app).hits.any { it["&ea"] == "Push Opened" && it["&el"] == "New tonight" })
    }

    @Test
    fun aPushWithNeitherTitleNorAlertPostsNothing() {
        send(ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE, """{"drama":{"name":"Harbour Lights","drama_id":"1001"}}""")

        assertTrue(notifications.allNotifications.isEmpty())
    }
}
