package com.welsavo.app.brivetec.ui.share.join

import app.error.AppError
import app.error.ErrorInfoMapper
import app.event2.ImpressionEvent
import app.platform.ResourceProvider
import com.welsavo.app.brivetec.Launcher
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.tracker.Tracker
import com.welsavo.tracker.TrackerEvent
import io.reactivex.rxjava3.core.Single
import java.io.IOException
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import purchase2.PurchaseService
import share.join.ui.SceneState

@RunWith(RobolectricTestRunner::class)
class ShareJoinViewModelTest {

    /** A purchase service that refuses every invite code. */
    private val refusing = Proxy.newProxyInstance(
        PurchaseService::class.java.classLoader, arrayOf(PurchaseService::class.java)
    ) { _, _, _ -> Single.error<Unit>(IOException("refused")) } as PurchaseService

    private fun mapperGiving(code: Int) = object : ErrorInfoMapper {
        override fun toErrorInfo(throwable: Throwable): AppError = AppError.CodedError(
            Proxy.newProxyInstance(
                ResourceProvider::class.java.classLoader, arrayOf(ResourceProvider::class.java)
            ) { _, _, _ -> null } as ResourceProvider,
            throwable, code, "message $code", "title $code"
        )
    }

    @Test
    fun aRefusedInviteShowsTheMappedErrorAndTracesOnlyTheShareCodes() {
        val impressions = mutableListOf<String>()
        val tracker = object : Tracker {
            override fun post(event: TrackerEvent) {
                if (event is ImpressionEvent) impressions.add(event.impId)
            }
        }
        MobileEventReceiver.getInstance().register(tracker)
        try {
            for (code in listOf(9249, 9250, 9251, 9300)) {
                val viewModel = ShareJoinViewModel(mapperGiving(code), refusing)
                viewModel.joinSharePlan("invite-1")
                ShadowLooper.idleMainLooper()
                val failed = viewModel.sceneStateLiveData.value as SceneState.Failed
                assertEquals("title $code" to "message $code", failed.title to failed.message)
                assertEquals(false, viewModel.loadingLiveData.value)
            }
            assertEquals(listOf("LINK_EXPIRED", "USER_UNQUALIFIED", "PLAN_FULL"), impressions)
        } finally {
            MobileEventReceiver.getInstance().unregister(tracker)
        }
    }

    /** A join the server accepts shows the joined dialog, not the expired-share one. */
    @Test
    fun anAcceptedInviteShowsTheJoinedDialog() {
        val backend = Launcher.startBackend()
        try {
            val app = RuntimeEnvironment.getApplication()
            val screen = Robolectric.buildActivity(ShareJoinActivity::class.java, ShareJoinActivity.createIntent(app, "INVITE1")).setup().get()

            screen.findViewById<android.view.View>(R.id.join_button).performClick()
            val end = System.currentTimeMillis() + 5_000
            while (ShadowDialog.getLatestDialog()?.isShowing != true && System.currentTimeMillis() < end) {
                Thread.sleep(50)
                ShadowLooper.idleMainLooper()
            }

            assertEquals(listOf("INVITE1"), backend.data.getAsJsonArray("shareMembers").map { it.asString })
            val texts = Launcher.textsOnScreen()
            assertTrue(texts.toString(), app.getString(R.string.text_share_join_success_title) in texts)
            assertTrue(texts.toString(), app.getString(R.string.ott_preorder_plan_share_expired_title) !in texts)
        } finally {
            backend.close()
        }
    }
}
