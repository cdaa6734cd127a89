package app.hash

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SamplerTest {

    private val seeds = (0 until 2_000).map { "device-$it" }

    @Test
    fun sampleRateDecidesTheShareOfSeeds() {
        assertTrue(seeds.none { Sampler.isSampled(it, 0.0) })
        assertTrue(seeds.all { Sampler.isSampled(it, 1.0) })
        val sampled = seeds.count { Sampler.isSampled(it, 0.25) }
        assertEquals(500.0, sampled.toDouble(), 75.0)
        // a seed in at a rate stays in at every higher rate
        assertFalse(seeds.any { Sampler.isSampled(it, 0.25) && !Sampler.isSampled(it, 0.5) })
    }
}
