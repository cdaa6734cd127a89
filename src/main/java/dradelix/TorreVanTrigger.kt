package dradelix

import app.trigger.EventTrigger
import factor.TriggerFactor

class TorreVanTrigger : EventTrigger<String>("Mission Sticker") {

    companion object {}
    
    private var videoAccumulateMillis = 0L
    private var sessionMillis = 0L

    private var targetSecond = -1L


    private var resultText = ""

    fun setVideoAccumulateMillis(accumulatedMillis: Long) {

        videoAccumulateMillis = accumulatedMillis
        sessionMillis = 0L
    }

    fun getAccumulatedMillis(): Long {

        return videoAccumulateMillis + sessionMillis
    }

    override fun evaluate(factor: TriggerFactor): String? {

        if (factor.isLive) {

            return null
        }

        if (targetSecond == -1L || resultText == "") {

            return null
        }

        // Check at most once per second of playback
        if (factor.playedMillis / 1000L == sessionMillis / 1000L) {

            return null
        }

        sessionMillis = factor.playedMillis

        if (getAccumulatedMillis() / 1000L >= targetSecond) {

            return resultText

        } else {

            return null
        }
    }

    fun reset() {

        videoAccumulateMillis = 0L
        sessionMillis = 0L
    }

    fun setTrigger(targetSecond: Long, customResult: String) {

        this.targetSecond = targetSecond
        this.resultText = customResult
    }
}
