package com.welsavo.app.brivetec.player

import app.player.speed.PlaybackSpeedOptions
import dradelix.SkipPrologueTrigger
import dradelix.TorlaviaSkipTrigger
import factor.TriggerFactor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import seek.DoubleSpeedSlider
import seek.SeekController

/**
 * The rules the players' controls rest on: how far a double tap seeks, how far a swipe seeks, when
 * the intro and ending windows report, and which speeds are offered.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerRulesTest {

    private fun at(positionMillis: Long, live: Boolean = false) =
        TriggerFactor(positionMillis, 0L, 60_000L, 0L, 0L, 0L, live)

    @Test
    fun doubleTapsStepTenSecondsRestartOnATurnAndStopAtTheEnds() {
        var position = 20_000L
        val steps = SeekController({ position }, { 60_000L })

        steps.reset()
        steps.fastForward()
        steps.fastForward()
        // Half a second before the target second: 20 s + 2 steps.
        assertEquals("+20" to 39_500L, steps.snapshot().let { it.fastOrRewindText to it.seekToPosition })
        steps.rewind()
        // A turn counts again from one step, from where the steps had got to.
        assertEquals("-10" to 29_500L, steps.snapshot().let { it.fastOrRewindText to it.seekToPosition })

        position = 55_000L
        steps.reset()
        steps.fastForward()
        assertEquals("+10" to 60_000L, steps.snapshot().let { it.fastOrRewindText to it.seekToPosition })

        position = 4_000L
        steps.reset()
        steps.rewind()
        assertEquals("-10" to 0L, steps.snapshot().let { it.fastOrRewindText to it.seekToPosition })
    }

    @Test
    fun aHorizontalSwipeSeeksHalfAsFarAsItsShareOfTheWidth() {
        val slider = DoubleSpeedSlider({ 1_000 }, { 10_000F }, { 0F }, { 60_000F })
        slider.start(0F)
        // A swipe across the whole width moves half the duration.
        assertEquals(40_000F, slider.onMove(1_000F).realValue)
        // It never goes past the ends.
        assertEquals(60_000F, slider.stop(3_000F).realValue)
        assertEquals(0F, slider.onMove(-1_000F).realValue)
    }

    @Test
    fun theIntroWindowReportsOnlyItsEntryAndItsEnd() {
        val intro = SkipPrologueTrigger()
        assertNull(intro.evaluate(at(1_000L)))

        intro.setRange(0L, 2_500L)
        assertEquals(true, intro.evaluate(at(1_000L)))
        assertNull(intro.evaluate(at(1_500L)))
        assertEquals(false, intro.evaluate(at(3_000L)))
        // Live streams have no intro to skip.
        intro.reset()
        intro.setRange(0L, 2_500L)
        assertNull(intro.evaluate(at(1_000L, live = true)))
        intro.enabled = false
        assertNull(intro.evaluate(at(1_000L)))
    }

    @Test
    fun theEndingWindowReportsWhetherAnEpisodeFollows() {
        val ending = TorlaviaSkipTrigger { null }
        ending.setRange(50_000L, 60_000L)
        assertNull(ending.evaluate(at(40_000L)))
        assertEquals(TorlaviaSkipTrigger.SkipTorlaviaInfo(true, true, false), ending.evaluate(at(55_000L)))
        assertNull(ending.evaluate(at(56_000L)))
        assertEquals(TorlaviaSkipTrigger.SkipTorlaviaInfo(false, true, false), ending.evaluate(at(45_000L)))
        // Kept watching, the window reports nothing more.
        ending.disabled = true
        assertNull(ending.evaluate(at(55_000L)))
    }

    @Test
    fun sixSpeedsAreOfferedWithNormalSpeedChosen() {
        val options = PlaybackSpeedOptions.createSpeedOptions(RuntimeEnvironment.getApplication())
        assertEquals(listOf(2.0F, 1.5F, 1.25F, 1.0F, 0.75F, 0.5F), options.map { it.speedValue })
        assertEquals(listOf(1.0F), options.filter { it.selected }.map { it.speedValue })
    }
}
