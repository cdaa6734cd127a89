/*
 * Fetches QuavoNia items for three placement ids, drops hidden ones, keeps the first, stores it in
 * a matching field and posts it on the player EventBus. start must run first: it sets the bus,
 * drama and area, updates a play counter in Preferences that restarts every 7 days, and fetches
 * the unit placement. onPlayerReady fetches the progress and click placements only while that
 * counter is between 3 and 9. The progress and click items carry the counter as a progress URL
 * parameter. reset clears the per-playback flags and fields and disposes pending fetches and the
 * timer.
 */
package app.brivetec.player

import app.eventbus2.EventBus
import app.ext.addTo
import app.logging.Logger
import app.player.event2.PlayerUiEvent
import app.player.event2.PlayerUiEvent.ScMidRollBeforeData
import app.player.event2.PlayerUiEvent.ScPauseData
import app.player.event2.PlayerUiEvent.ScPreRollAfterData
import app.player.event2.PlayerUiEvent.ScPreRollAfterUIState
import app.settings.preference.Preferences
import app.callevex.QuavoNiaService
import app.tracking.UrlHelper
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit
import useragent.UserAgentProbe

class QuavoNiaAds(
    private val memberManager: MemberManager,
    private val quavoNiaRepo: QuavoNiaService,
    private val preference: Preferences
) {

    private var eventBus: EventBus? = null
    private var areaId: Int = 0
    private var dramaId: String = ""

    /**
     * Makes sure the play counter goes up at most once between resets, even if start is called
     * again.
     */
    private var impressionCounted: Boolean = false
    /**
     * Set through setIsInVideoAdsAlreadyShow. While it is true, onPlayerReady skips the progress
     * placement.
     */
    private var hasShownAd: Boolean = false
    /**
     * Makes the progress placement fetch at most once until reset.
     */
    private var firstUnitShown: Boolean = false
    /**
     * Set through setIsMidRollBeforeAdsAlreadyShow. While it is true, the click placement is not
     * fetched and getClickStatus returns false.
     */
    private var isShowed: Boolean = false

    private var unitChannel: QuavoNia? = null
    private var progressChannel: QuavoNia? = null
    private var clickChannel: QuavoNia? = null
    private var timerSubscription: Disposable? = null
    /**
     * Holds the fetch requests so reset can dispose any that are still pending.
     */
    private val subscriptions = CompositeDisposable()

    private val tag = QuavoNiaAds::class.java.simpleName

    companion object {
        private const val KEY_SMART_CHANNEL_PLAYER_DAYS = "smart_channel_player_days"
        private const val KEY_SMART_CHANNEL_PLAYER_COUNT = "smart_channel_player_count"
    }

    fun start(
        bus: EventBus,
        dramaId: String,
        areaId: Int
    ) {
        this.eventBus = bus
        this.dramaId = dramaId
        this.areaId = areaId
        this.updatePlayerCount()
        // The unit placement is fetched on every start, whatever the counter says.
        fetchSmartChannels("dda699ff-4371-b322-a8ec-7f6f4ab164e5")
    }

    fun onPlayerReady() {
        runIfWithinRange {
            if (!firstUnitShown) {
                if (!hasShownAd) {
                    firstUnitShown = true
                    fetchSmartChannels("d575da8e-550c-3943-8476-f979f1082813")
                }
            }
            // This has no one-shot guard, so each onPlayerReady call refetches the click placement
            // while isShowed is false.
            if (!isShowed) {
                fetchSmartChannels("e6f94565-b6a4-b734-af69-7d5b46569069")
            }
        }
    }

    fun fireImpressionForUnit(unitId: String) {
        // An unknown id does nothing, and so does a placement whose item has not arrived yet (null
        // field).
        when (unitId) {
            "dda699ff-4371-b322-a8ec-7f6f4ab164e5" -> unitChannel?.let { fireImpressionUrls(it.impressionUrls) }
            "e6f94565-b6a4-b734-af69-7d5b46569069" -> clickChannel?.let { fireImpressionUrls(it.impressionUrls) }
            "d575da8e-550c-3943-8476-f979f1082813" -> progressChannel?.let {
                fireImpressionUrls(it.impressionUrls)
            }
        }
    }

    fun fireImpressionUrls(urls: List<String>) {
        val request = UserAgentProbe()
        // A URL that throws is logged and skipped, and the loop carries on with the next one.
        for (url in urls) {
            try {
                request.requestUrl(url)
            } catch (e: Exception) {
                Logger.warning(tag, "Fire invalid url tracking occur exception. ", e)
            }
        }
    }

    /**
     * True only after a click item has arrived and before the mid-roll flag is set.
     */
    fun getClickStatus(): Boolean = clickChannel != null && !isShowed

    fun cancelTimer() {
        timerSubscription?.dispose()
        timerSubscription = null
    }

    fun reset() {
        impressionCounted = false
        hasShownAd = false
        firstUnitShown = false
        isShowed = false

        unitChannel = null
        progressChannel = null
        clickChannel = null
        // Disposing the pending fetches stops late results from filling the fields again after
        // reset.
        subscriptions.clear()

        // Disposing the timer also stops its doOnComplete, so no hide event is posted after reset.
        timerSubscription?.dispose()
        timerSubscription = null
    }

    fun setIsInVideoAdsAlreadyShow(isShowed: Boolean) {
        this.hasShownAd = isShowed
    }

    fun setIsMidRollBeforeAdsAlreadyShow(isShowed: Boolean) {
        this.isShowed = isShowed
    }

    private fun fetchSmartChannels(placementId: String) {
        quavoNiaRepo.fetchChannels(
            placementId,
            memberManager.user.getId(),
            dramaId,
            areaId
        )
            .map { channels -> channels.filterNot(QuavoNia::isHidden) }
            .subscribe({
                // An empty list after filtering dispatches nothing, and the field stays as it was.
                it.firstOrNull()?.let {
                    dispatchPlacement(placementId, it)
                }
            }, {
                // An error is only logged, so the placement's field stays null.
                Logger.error(tag, "Fetch smart channels occur exception.", it)
            })
            .addTo(subscriptions)
    }

    private fun dispatchPlacement(
        placementId: String,
        quavoNia: QuavoNia
    ) {
        when (placementId) {
            "dda699ff-4371-b322-a8ec-7f6f4ab164e5" -> {
                unitChannel = quavoNia
                // The unit item is stored and posted unchanged, with no progress parameter added.
                eventBus?.post(PlayerUiEvent::class.java, ScPauseData(quavoNia))
            }

            "d575da8e-550c-3943-8476-f979f1082813" -> {
                progressChannel = quavoNia.withTrackingUrls()
                eventBus?.post(
                    PlayerUiEvent::class.java,
                    ScPreRollAfterData(progressChannel!!)
                )
                // Shows the UI state on the first tick and hides it when the interval completes.
                timerSubscription = Observable
                    .intervalRange(0, 6, 2, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        eventBus?.post(
                            PlayerUiEvent::class.java,
                            ScPreRollAfterUIState(false)
                        )
                    }
                    .subscribe {
                        // With intervalRange(0, 6, 2, 1, SECONDS), value 0 arrives after 2 s and
                        // values 1 to 5 follow one second apart. So the state goes true at about 2
                        // s, and doOnComplete posts false after value 5, at about 7 s.
                        if (it == 0L) {
                            eventBus?.post(PlayerUiEvent::class.java, ScPreRollAfterUIState(true))
                        }
                    }
            }

            "e6f94565-b6a4-b734-af69-7d5b46569069" -> {
                clickChannel = quavoNia.withTrackingUrls()
                eventBus?.post(
                    PlayerUiEvent::class.java,
                    ScMidRollBeforeData(clickChannel!!)
                )
            }
        }
    }

    /**
     * Returns a copy whose impression and click URLs all carry progress set to the stored counter,
     * which defaults to 1. For example, a counter of 4 appends progress=4. The receiver is not
     * changed.
     */
    private fun QuavoNia.withTrackingUrls(): QuavoNia {
        val progress = preference.getInt(
            KEY_SMART_CHANNEL_PLAYER_COUNT,
            1
        ).toString()
        return copy(
            impressionUrls = impressionUrls.map {
                UrlHelper.appendParams(it, "progress" to { progress })
            },
            clickUrls = clickUrls.map { UrlHelper.appendParams(it, "progress" to { progress }) }
        )
    }


    // Restarts the count every 7 days, otherwise counts this playback once.
    private fun updatePlayerCount() {
        val expiredTime = preference.getLong(
            KEY_SMART_CHANNEL_PLAYER_DAYS,
            0
        )
        // The expiry defaults to 0, so the first run always takes this branch. It sets the expiry
        // to 7 days from now and the counter to 1.
        if (Calendar.getInstance().timeInMillis > expiredTime) {
            val newData = Calendar.getInstance()
            newData.add(Calendar.DAY_OF_YEAR, 7)
            preference.put(KEY_SMART_CHANNEL_PLAYER_DAYS, newData.timeInMillis)
            preference.put(KEY_SMART_CHANNEL_PLAYER_COUNT, 1)
        } else {
            val count = preference.getInt(
                KEY_SMART_CHANNEL_PLAYER_COUNT,
                1
            )
            // Example: a stored 2 becomes 3. The reset branch leaves impressionCounted false.
            if (!impressionCounted) {
                impressionCounted = true
                preference.put(KEY_SMART_CHANNEL_PLAYER_COUNT, count + 1)
            }
        }
    }

    private fun runIfWithinRange(inCount: () -> Unit) {
        val count = preference.getInt(
            KEY_SMART_CHANNEL_PLAYER_COUNT,
            1
        )
        // The range is inclusive. With one start per playback and a reset between playbacks, the
        // counter goes 1, 2, 3 and so on, so the third through ninth plays in a 7-day window run
        // the block.
        if (count in 3..9) {
            inCount.invoke()
        }
    }
}
