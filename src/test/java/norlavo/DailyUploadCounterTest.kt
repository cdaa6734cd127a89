package norlavo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DailyUploadCounterTest {
    private val storage = FileStorage(RuntimeEnvironment.getApplication())
    private val logger = Logger()

    @Test
    fun uploadsAreThrottledOnceTodaysCountReachesTheLimit() {
        val counter = DailyUploadCounter(5, storage, logger)
        counter.recordUploads(3)
        assertFalse(counter.checkLimit())
        counter.recordUploads(2)
        assertTrue(counter.checkLimit())
        assertTrue("the count survives a restart", DailyUploadCounter(5, storage, logger).checkLimit())
    }

    @Test
    fun anotherDaysCountAndAnUnlimitedCounterNeverThrottle() {
        storage.putValue("upload-history", "2000-01-01|999")
        val counter = DailyUploadCounter(5, storage, logger)
        assertFalse(counter.checkLimit())
        counter.recordUploads(2)
        assertEquals(2, counter.uploadCount)

        val unlimited = DailyUploadCounter(Int.MAX_VALUE, storage, logger)
        unlimited.recordUploads(Int.MAX_VALUE - 10)
        assertFalse(unlimited.checkLimit())
    }
}
