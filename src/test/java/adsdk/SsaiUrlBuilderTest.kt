package adsdk

import android.net.Uri
import app.brivetec.player.memberManager
import app.brivetec.player.profile
import app.fentevia.Uid2Provider
import app.router.BuildDeviceInfo
import app.router.Uid2Manager
import com.welsavo.app.brivetec.entity.fentevia.Uid2
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import session.SessionManager

@RunWith(RobolectricTestRunner::class)
class SsaiUrlBuilderTest {

    @Test
    fun theLiveStreamUrlKeepsItsQueryAndCarriesTheDeviceMemberSessionAndAdToken() {
        val context = RuntimeEnvironment.getApplication()
        val sessions = SessionManager(context, 1_800_000L)
        val session = sessions.touchSession()
        val adToken = Uid2Manager(object : Uid2Provider {
            override fun fetchUid2(): Single<Uid2> = Single.just(Uid2("uid2-token", 0L))
        }).apply { start() }
        val members = memberManager(profile("m1"))
        // the device info reads the member's LINE id from the member manager Koin holds
        loadKoinModules(module { single { members } })
        val deviceInfo = router.DeviceInfo(context)

        val url = SsaiUrlBuilder(deviceInfo, BuildDeviceInfo(), members, router.SessionInfo(sessions), adToken)
            .create("http://127.0.0.1/live/master.m3u8?ch=5")

        val uri = Uri.parse(url)
        assertEquals("/live/master.m3u8", uri.path)
        assertEquals("5", uri.getQueryParameter("ch"))
        assertEquals(deviceInfo.osVersion, uri.getQueryParameter("instance_id"))
        assertEquals("m1", uri.getQueryParameter("chocomember_id"))
        assertEquals(session.id, uri.getQueryParameter("session_id"))
        assertEquals("uid2-token", uri.getQueryParameter("uid2_token"))
        assertEquals("", uri.getQueryParameter("line_id"))
    }
}
