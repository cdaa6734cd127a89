package com.welsavo.app.brivetec.ui.player.fast

import adsdk.SsaiUrlBuilder
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import app.platform.DeviceInfoProvider
import app.brivetec.player.AppStateObserver
import app.brivetec.player.MemberManager
import app.brivetec.player.PipController
import app.brivetec.player.SponsorLogoPresenter
import redux.Store
import session.SessionManager
import signal.SignalType
import quavonia.PlayerQuavoNiaManager
import theater.TheaterAction
import app.tracking2.AnalyticsEvents

class TheaterFastActivity : AppCompatActivity() {

    private val analyticsEvents: AnalyticsEvents by inject()
    private val appStateObserver: AppStateObserver by inject()
    private val memberManager: MemberManager by inject()
    private val pipController: PipController by inject()
    private val sponsorLogoPresenter: SponsorLogoPresenter by inject()
    private val sessionManager: SessionManager by inject()
    private val deviceInfoProvider: DeviceInfoProvider by inject()
    private val ssaiUrlBuilder: SsaiUrlBuilder by inject()

    private lateinit var store: Store

    private var playerQuavoNiaManager: PlayerQuavoNiaManager? = null

    // Completes with whether the smart channel is enabled for this playback
    private val quavoNiaEnabled = CompletableDeferred<Boolean>()

    private var isLiveModeOnly: Boolean = false

    private var liveChannelId: String? = null

    private var isFullscreen: Boolean = false

    private var isStoreInitialized: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStore()
    }

    private fun initStore() {
        // Suspends until quavoNiaEnabled completes. The coroutine is tied to the activity
        // lifecycle and is cancelled with it if still waiting.
        lifecycleScope.launch {
            val isEnabled = quavoNiaEnabled.await()
            // The null check keeps an existing manager instead of building a second one.
            if (isEnabled && playerQuavoNiaManager == null) {
                initPlayerQuavoNiaManager()
            } else if (!isEnabled) {
                disableQuavoNia()
            }
            // The live channel id is passed only in live-only mode and may be null.
            if (isLiveModeOnly) {
                playerQuavoNiaManager?.setLiveChannelId(liveChannelId)
            }
            isStoreInitialized = true
            // Applies the fullscreen state recorded before setup finished. This is a no-op when
            // the smart channel is disabled.
            playerQuavoNiaManager?.setFullscreen(isFullscreen)
        }
    }

    private fun initPlayerQuavoNiaManager() {
        val manager = PlayerQuavoNiaManager(this)
        // Callbacks relaunch on lifecycleScope so store dispatches run on the main thread and stop
        // after destroy.
        manager.onSponsorLogoChanged = { logo: QuavoNiaSponsorLogo ->
            lifecycleScope.launch {
                store.dispatch(TheaterAction.UpdateSponsorLogo(logo))
            }
        }
        manager.onActionReceived = { actionId: String ->
            lifecycleScope.launch {
                // Action ids sent by the smart channel; other ids are ignored
                when (actionId) {
                    "dba91b99-5ce4-cf87-be78-4e24ed08d745",
                    "caa655b6-f452-1878-9c81-2efdb4b04c83" ->
                        store.dispatch(TheaterAction.UpdateSignal(SignalType.Secondary))
                    "1d84bd01-bd8b-9f1d-bade-1b58e230f138",
                    "bdcc12dd-2681-2bee-9eea-fb862db333fd" ->
                        store.dispatch(TheaterAction.UpdateSignal(SignalType.Primary))
                }
            }
        }
        // Published only after both callbacks are wired.
        playerQuavoNiaManager = manager
    }

    private fun disableQuavoNia() {
        // Dropping the reference turns every later playerQuavoNiaManager?. call into a no-op.
        playerQuavoNiaManager = null
    }
}
