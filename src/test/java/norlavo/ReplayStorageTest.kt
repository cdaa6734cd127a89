package norlavo

import com.amplitude.android.sessionreplay.Diagnostics
import com.amplitude.android.sessionreplay.a_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReplayStorageTest {
    private fun recorder(limit: Long) = a_2(RuntimeEnvironment.getApplication(), 42L, Logger(), limit)

    @Test
    fun storedEventsAreReadBackAndAnEventHoldingTheDelimiterIsRejected() {
        val recorder = recorder(Long.MAX_VALUE)
        // Stored as the bare data text, which JSON escaping would otherwise keep free of the delimiter.
        recorder.packFn = { it.data.toString() }
        recorder.storage.store(EventData(RRWebEventType.Meta.value, 1L, "a"))
        recorder.storage.store(EventData(RRWebEventType.Custom.value, 2L, "x${PersistentStorage.FILE_DELIMITER}y"))
        recorder.storage.store(EventData(RRWebEventType.Meta.value, 3L, "b"))

        val file = recorder.storage.listFileNames().single()
        assertTrue(file.startsWith("replay-sequence-42-"))
        val events = recorder.storage.readEvents(file)!!
        assertEquals(listOf("a", "b"), events)
        assertTrue(Diagnostics.errors.contains("DelimiterInData" to "PersistentStorage"))
    }

    @Test
    fun overTheLimitTheOldestSessionsAreDeletedButTheLastIsKept() {
        val recorder = recorder(250)
        val directory = recorder.storage.directory
        listOf("1000-a", "1000-b", "2000-a", "3000-a").forEach { File(directory, it).writeText("x".repeat(100)) }

        StorageLimitEnforcer(recorder).enforce()
        assertEquals(listOf("2000-a", "3000-a"), recorder.storage.listFileNames().sorted())

        val small = recorder(10)
        StorageLimitEnforcer(small).enforce()
        assertEquals(listOf("3000-a"), small.storage.listFileNames())
    }
}
