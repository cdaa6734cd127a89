/*
 * Counts valid viewing time for the current media and reports it to a redux store. A
 * CompositeTrigger made of a ValidViewTrigger accumulator and a segment-index listener is
 * registered with the trigger manager on attach. It stays disabled until onReady. A media switch
 * first notifies the trigger manager, then disables the trigger and clears both counters. Segment
 * hits and progress are dispatched as PipModeEvent actions. The accumulated milliseconds and the
 * last segment index can be saved to a Bundle and restored from it.
 */
package app.player.ad

import android.os.Bundle
import androidx.core.os.bundleOf
import app.player.event.PipModeEvent
import app.player2.PlayerWrapper
import app.player4.PlayerPlugin
import app.logging.Logger
import app.trigger.CompositeTrigger
import app.trigger.TriggerDispatcher
import app.trigger.TriggerListener
import app.trigger.TriggerManager
import app.trigger.Trigger
import playlist.Playlist
import factor.TriggerFactor
import media.Playable
import playback.PlaylistController
import dradelix.SegmentIndexTrigger
import dradelix.ValidViewTrigger
import redux.Store

open class BasePlaybackTracker(protected val store: Store<*>) :
    PlayerPlugin() {

    companion object

    private val tag = this@BasePlaybackTracker.javaClass.simpleName

    /**
     * Set true on onReady and false on each load start.
     */
    private var playStarted = false
    protected var currentPlayable: Playable? = null
        private set

    private var triggerCenter: TriggerManager? = null
    private val accumulator = ValidViewTrigger()
    private val lastPoint = TriggerActionListener()
    /**
     * Starts disabled, so no progress is counted before the first onReady.
     */
    private val progressTracker =
        CompositeTrigger<LongRange>(accumulator, lastPoint)
            .apply { isEnabled = false }

    override fun onReady(playable: Playable) {
        playStarted = true
        progressTracker.isEnabled = true
    }

    /**
     * flushTriggers runs before resetProgress, so the trigger manager is notified while the
     * counters still hold the previous item's progress.
     */
    override fun onMediaSwitching(
        playlist: Playlist<Playable>?,
        prev: Playable?,
        next: Playable?,
        ms: Long
    ) {
        flushTriggers()
        resetProgress()
    }

    override fun onLoadStarted(playable: Playable) {
        playStarted = false
        currentPlayable = playable
    }

    override fun attach(
        player: PlayerWrapper,
        changer: PlaylistController?,
        triggerCenter: TriggerManager?
    ) {
        currentPlayable = null
        accumulator.setVideoAccumulateMillis(accumulator.getAccumulatedMillis())
        this.triggerCenter = triggerCenter
        triggerCenter?.addTrigger(progressTracker)
    }

    override fun detach() {
        currentPlayable = null
        triggerCenter?.removeTrigger(progressTracker)
    }

    /**
     * Does nothing if no trigger manager was passed to attach.
     */
    fun flushTriggers() {
        triggerCenter?.notifyWindow()
    }

    /**
     * Disables the trigger until the next onReady, so the gap between items is not counted.
     */
    fun resetProgress() {
        progressTracker.isEnabled = false
        accumulator.reset()
        lastPoint.resetIndex()
    }

    open fun saveState(): Bundle {
        return bundleOf(
            "extra_effect_play_video_accumulate_millisecond" to accumulator.getAccumulatedMillis(),
            "extra_effect_play_last_point" to lastPoint.lastIndex
        )
    }

    /**
     * A null bundle leaves the state unchanged. A missing key reads as 0 through Bundle.getLong.
     */
    open fun restoreState(bundle: Bundle?) {
        bundle?.let {
            val validViewMills = it.getLong("extra_effect_play_video_accumulate_millisecond")
            val lastPoint = it.getLong("extra_effect_play_last_point")

            accumulator.setVideoAccumulateMillis(validViewMills)
            this.lastPoint.lastIndex = lastPoint
        }
    }

    inner class TriggerActionListener : SegmentIndexTrigger() {
        override fun onSegmentIndex(
            trigger: TriggerDispatcher<TriggerFactor, LongRange, out Trigger<TriggerFactor, LongRange>, out TriggerListener<TriggerFactor, LongRange>>,
            factor: TriggerFactor,
            result: LongRange,
            index: Long
        ) {
            // The log line appears only when the firing trigger is a ValidViewTrigger. The store
            // dispatch happens for every segment hit.
            val action = trigger.trigger as? ValidViewTrigger
            val name = currentPlayable
            action?.let { action ->
                Logger.debug(tag, "TriggerAction ${action.name} 觸發，[${name}-${factor.position}-${action.getAccumulatedMillis()}] 傳送第 [$index] 次有效觀看")
            }
            store.dispatch(PipModeEvent.PlayEffective(index.toInt()))
        }

        /**
         * Forwards the accumulated and total seconds unchanged as a PlayEffectiveClose action.
         */
        override fun onProgress(accumulationSecond: Long, durationSecond: Long) {
            store.dispatch(PipModeEvent.PlayEffectiveClose(accumulationSecond, durationSecond))
        }
    }
}
