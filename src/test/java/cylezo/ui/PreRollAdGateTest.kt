package cylezo.ui

import app.settings.preference.SharedPreferencesStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreRollAdGateTest {

    private val preference = SharedPreferencesStore(RuntimeEnvironment.getApplication())
    private val gate = PreRollAdGate(preference)

    @Test
    fun aDismissedPreRollStaysOffUntilReset() {
        assertFalse(gate.shouldPlayAd(false))
        assertTrue(gate.shouldPlayAd(true))

        gate.onAdDismissed()
        assertFalse(gate.shouldPlayAd(true))

        gate.reset()
        assertTrue(gate.shouldPlayAd(true))
    }

    @Test
    fun theFreeWindowHoldsThePreRollBackAndAnOldStartIsCleared() {
        gate.recordFreeStart()
        assertFalse(gate.shouldPlayAd(true))

        gate.reset()
        preference.put("timestamp_milliseconds_fast_pre_roll_free", System.currentTimeMillis() - 120_001L)
        assertTrue(gate.shouldPlayAd(true))
        assertEquals(0L, preference.getLong("timestamp_milliseconds_fast_pre_roll_free", -1L))
    }
}
