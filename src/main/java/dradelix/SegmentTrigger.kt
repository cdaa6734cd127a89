package dradelix

import app.trigger.EventTrigger
import factor.TriggerFactor

class SegmentTrigger(
        var segments: List<LongRange> = emptyList(),
        var nextText: String = "",
        var loopText: String = ""
) : EventTrigger<SegmentTrigger.SegmentInfo>("片段") {

    override fun evaluate(factor: TriggerFactor): SegmentInfo? {

        if (factor.durationMillis <= 0L) {

            return null
        }

        if (segments.isEmpty()) {
            return null
        }

        if (factor.positionMillis >= segments.last().last || factor.positionMillis >= factor.durationMillis) {

            return SegmentInfo(segments[0], loopText)

        } else {

            for ((index, seg) in segments.withIndex()) {

                if (seg.contains(factor.positionMillis)) {

                    // Near the end of the last segment, loop back to the first one
                    return if (index == segments.size - 1 && seg.last - factor.positionMillis <= 1000L) {
                        SegmentInfo(segments[0], loopText)
                    } else {
                        null
                    }
                } else if (factor.positionMillis < seg.first) {

                    return SegmentInfo(segments[index], nextText)
                }
            }

            return null
        }
    }

    data class SegmentInfo(
            val segment: LongRange,
            val remindText: String
    )
}
