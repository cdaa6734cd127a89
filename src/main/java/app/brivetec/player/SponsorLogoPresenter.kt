/*
 * Requests sponsor logos for a placement unit from the QuavoNia service on the RxJava IO
 * scheduler, and passes the first logo to the logo callback or the placement unit id to the error
 * callback. Set the callbacks before calling fetchLogos. The enabled flag gates new requests, and
 * clear() cancels pending subscriptions and drops the logo callback.
 */
package app.brivetec.player

import app.logging.Logger
import app.ext.addTo
import app.callevex.QuavoNiaService
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo

class SponsorLogoPresenter(private val quavoNiaRepo: QuavoNiaService, private val memberManager: MemberManager) {

    companion object {
        private val TAG = "QuavoNiaAds"
    }

    /**
     * When false, fetchLogos returns before making any request, but requests already subscribed
     * still deliver.
     */
    private var enabled = true
    private var logoCallback: ((logo: QuavoNiaSponsorLogo) -> Unit)? = null
    private var errorCallback: ((placementUnitId: String) -> Unit)? = null

    private var disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    // Only the first logo of the result is delivered.
    private fun handleLogos(list: List<QuavoNiaSponsorLogo>) {
        // An empty list invokes neither callback.
        list.firstOrNull()?.let {
            logoCallback?.invoke(it)
        }
    }

    private fun handleError(placementUnitId: String, e: Throwable) {
        Logger.e(TAG, "Fetch smart channels occur exception.", e)
        errorCallback?.invoke(placementUnitId)
    }

    fun clear() {
        logoCallback = null
        // clear() rather than dispose() keeps the container reusable, so later fetchLogos calls
        // can still subscribe.
        disposables.clear()
    }

    fun fetchLogos(placementUnitId: String,
        dramaId: String? = null,
        areaId: Int? = null,
        fastId: Int? = null,
        device: String? = null,
        episodeId: String? = null,
        btsId: String? = null,
        scheduleType: String? = null,
        isLiveEpisode: Boolean? = null,
        liveProgramId: Int? = null
    ) {
        if (!enabled) return
        // No observeOn is applied, so callbacks run on whichever thread emits, not necessarily the
        // caller's.
        quavoNiaRepo.fetchSponsorLogos(placementUnitId,
            userId = memberManager.user.getId(),
            dramaId = dramaId,
            areaId = areaId,
            fastId = fastId,
            device = device,
            episodeId = episodeId,
            btsId = btsId,
            scheduleType = scheduleType,
            isLiveEpisode = isLiveEpisode,
            liveProgramId = liveProgramId
        ).toObservable().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe({ handleLogos(it) }, { handleError(placementUnitId, it) })
            .addTo(disposables)
    }

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    fun setErrorCallback(callback: (placementUnitId: String) -> Unit) {
        errorCallback = callback
    }

    fun setLogoCallback(callback: (channel: QuavoNiaSponsorLogo) -> Unit) {
        logoCallback = callback
    }
}
