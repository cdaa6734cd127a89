/*
 * Reports playback on top of ProgressTriggerAction's callbacks in two ways: a close-player summary
 * with the watched seconds, and an effective-play event for each new trigger index. The drama, the
 * episode and the live flag come from lambdas that are read on every call, so the current values
 * are used. AdTrackingStatus picks the path. Events either go out at once through the tracker and
 * MobileEventReceiver, or they are turned into Gson JSON and stored as UserSession rows through
 * db.searchDao on an IO coroutine.
 */
package app.player.skip

import app.drama3.DramaDetail
import app.event2.VideoPlaybackEvent
import kotlin.ranges.LongRange
import app.player.PlayerController
import app.router.AdTrackingStatus
import tracking.Tracker
import app.trigger.Trigger
import app.trigger.TriggerDispatcher
import factor.TriggerFactor
import app.trigger.TriggerListener
import app.tracking3.CustomEvent
import app.logging.Logger
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.tracker.events.EpisodeWatchEvent
import dradelix.ValidViewTrigger
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.drama3.UserSession

class EffectDradeLixAction(
    private val db: BriveTecDatabase,
    private val dramaProvider: () -> DramaDetail?,
    private val episodeProvider: () -> Episode?,
    private val isLiveStream: () -> Boolean?,
    private val networkInfoProvider: AdTrackingStatus,
    private val traceStrategy: () -> PlayerController?,
    private val tracker: Tracker,
) : ProgressTriggerAction() {

    private val tag = javaClass.simpleName

    override fun onAccumulatedSecond(accumulationSecond: Long, durationSecond: Long) {
        val isLive = isLiveStream()
        val drama = dramaProvider()
        // A missing drama or episode gives empty ids here and the event is still sent, whereas
        // onTriggerIndex returns early in that case.
        val dramaId = drama?.dramaId ?: ""
        val episodeId = episodeProvider()?.episodeId?.toString() ?: ""

        val event = VideoPlaybackEvent(
            dramaId = dramaId,
            videoId = episodeId,
            tvId = "",
            productType = "VOD",
            scheduleType = "",
            videoType = "episode",
            playDuration = accumulationSecond.toString(),
            videoLength = if (isLive == true) {
                // The length is left null only when the live flag is true; a null flag counts as
                // not live, so the duration is sent.
                null
            } else {
                durationSecond.toString()
            },
            type = "ClosePlayer",
            groupId = "",
            source = ""
        )

        // Events are stored locally only when the ad ID is invalid and ad tracking is not limited;
        // the other three combinations post straight to MobileEventReceiver.
        if (networkInfoProvider.isAdIdValid().not() && networkInfoProvider.isAdTrackingLimited().not()) {
            // Each call opens a fresh scope on the IO dispatcher, so the database write is not
            // tied to the player's lifetime.
            CoroutineScope(Dispatchers.IO).launch {
                db.searchDao.addTracks(
                    UserSession().apply {
                        // The stored row is told apart by its userId, and refreshToken carries the
                        // event as JSON.
                        this.userId = "CLOSE_PLAYER"
                        this.refreshToken = Gson().toJson(event)
                    }
                )
            }
        } else {
            MobileEventReceiver.getInstance().post(event)
        }
    }

    override fun onTriggerIndex(
        trigger: TriggerDispatcher<TriggerFactor, LongRange, out Trigger<TriggerFactor, LongRange>, out TriggerListener<TriggerFactor, LongRange>>,
        factor: TriggerFactor,
        result: LongRange,
        index: Long
    ) {
        val drama = dramaProvider()
        val episode = episodeProvider()
        val isLive = isLiveStream()
        // Returning here still lets ProgressTriggerAction advance lastIndex afterwards, so these
        // indexes are not sent again later.
        if (drama == null || episode == null) return

        // Throws ClassCastException if the dispatcher's trigger is not a ValidViewTrigger.
        val effectPlayCondition = trigger.trigger as ValidViewTrigger

        val eventOne = drama.dramaId
        val eventThree = drama.title.orEmpty()
        // Example: episode 12 gives "live_12" when live and "12" otherwise; contentEp below always
        // uses the plain id.
        val eventTwo = if (isLive == true) {
            "live_${episode.episodeId}"
        } else {
            episode.episodeId.toString()
        }

        Logger.d(
            tag,
            "Trigger ${effectPlayCondition.name} 觸發，[$eventOne-$eventTwo-${factor.positionMillis}-${effectPlayCondition.getAccumulatedMillis()}] " +
                "傳送第 [$index] 次有效觀看"
        )

        val customEvent = CustomEvent().apply {
            this.eventOne = eventOne
            this.eventTwo = eventTwo
            this.eventThree = eventThree
            this.eventFour = "player_2.0"
            this.eventFive = "VOD"
            this.eventSix = drama.categoryId.toString()
            this.eventEight = ""
            this.eventNine = ""
            this.eventTen = "Effective Play"
            // backupTwo holds the last index of the range, not this index: for the range 3..5,
            // each of the three events carries "5".
            this.backupTwo = result.last.toString()
            this.api = "user_behavior"
        }

        val event = EpisodeWatchEvent(
            contentId = eventOne,
            contentName = eventThree,
            episodeId = eventTwo,
            contentEp = episode.episodeId.toString(),
            contentType = if (isLive == true) {
                EpisodeWatchEvent.ContentType.LiveContentType
            } else {
                EpisodeWatchEvent.ContentType.DramaContentType
            },
            areaId = drama.categoryId,
            accumulateVideoTimeInMilli = effectPlayCondition.getAccumulatedMillis(),
        )

        // Only the ad ID decides this branch, unlike the two-flag check in onAccumulatedSecond.
        if (networkInfoProvider.isAdIdValid()) {
            this.tracker
                .event(CustomEvent::class.java)
                .map { copyEventFields(customEvent, it) }
                .batch(5)
            MobileEventReceiver.getInstance().post(event)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                db.searchDao.addTracks(
                    UserSession().apply {
                        // The event is marked offline here before Gson serializes it, so only the
                        // stored copy carries backupOne.
                        customEvent.backupOne = "offline"

                        this.userId = "EFFECT"
                        this.token = Gson().toJson(customEvent)
                        this.refreshToken = Gson().toJson(event)
                    }
                )
            }
        }

        // Runs for every index that got past the null check, on both branches; nothing happens if
        // the provider returns no controller.
        traceStrategy()?.selectEpisode(index.toInt())
    }

    /**
     * Copies each field set above onto the tracker's event and returns that same instance;
     * backupOne is not copied, so the target keeps its own value.
     */
    private fun copyEventFields(source: CustomEvent, appData: CustomEvent): CustomEvent {
        appData.eventOne = source.eventOne
        appData.eventTwo = source.eventTwo
        appData.eventThree = source.eventThree
        appData.eventFour = source.eventFour
        appData.eventFive = source.eventFive
        appData.eventSix = source.eventSix
        appData.eventEight = source.eventEight
        appData.eventNine = source.eventNine
        appData.eventTen = source.eventTen
        appData.backupTwo = source.backupTwo
        appData.api = source.api

        return appData
    }
}
