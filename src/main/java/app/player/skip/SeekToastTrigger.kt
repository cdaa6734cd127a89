/*
 * When a segment trigger fires, it logs the segment bounds, shows the segment's remind text as a
 * short toast and seeks the player to the start of the segment.
 */
package app.player.skip

import android.content.Context
import android.widget.Toast
import app.logging.Logger
import app.player2.PlayerWrapper
import app.trigger.Trigger
import app.trigger.TriggerAction
import app.trigger.TriggerDispatcher
import factor.TriggerFactor
import app.trigger.TriggerListener
import dradelix.SegmentTrigger.SegmentInfo

class SeekToastTrigger(
    private val playerProvider: () -> PlayerWrapper?,
    private val contextProvider: () -> Context,
) : TriggerAction<SegmentInfo>() {
    private val tag = javaClass.simpleName

    override fun onTriggered(
        trigger: TriggerDispatcher<TriggerFactor, SegmentInfo, out Trigger<TriggerFactor, SegmentInfo>, out TriggerListener<TriggerFactor, SegmentInfo>>,
        factor: TriggerFactor,
        result: SegmentInfo
    ) {
        Logger.d(
            this.tag,
            "Trigger ${trigger.trigger?.name} 觸發，該片段資料為 ${result.segment.first} 毫秒到 ${result.segment.last} 毫秒"
        )

        val player = playerProvider()
        // The toast is shown even when no player is available; only the seek is skipped then.
        Toast.makeText(contextProvider(), result.remindText, Toast.LENGTH_SHORT).show()
        // The seek target is the segment's first value, which the log above reports in
        // milliseconds.
        player?.seekTo(result.segment.first)
    }
}
