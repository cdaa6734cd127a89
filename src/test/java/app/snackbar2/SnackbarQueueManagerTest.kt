package app.snackbar2

import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SnackbarQueueManagerTest {

    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val shown = mutableListOf<String>()
    private val manager = SnackbarQueueManager(controller.get()).apply {
        displayer = object : SnackbarQueueManager.SnackbarDisplay {
            override fun show(snackbarData: SnackbarQueueManager.SnackbarData) {
                shown += snackbarData.message.toString()
            }
        }
    }

    private fun data(message: String) = SnackbarQueueManager.SnackbarData(message, "ok")

    /** One at a time: the rest wait, and the highest priority comes next; a repeat of a waiting one replaces it. */
    @Test
    fun showsOneAtATimeByPriority() {
        manager.enqueue(1, data("first"))
        manager.enqueue(1, data("low"))
        manager.enqueue(5, data("high"))
        manager.enqueue(1, data("low"))
        assertEquals(listOf("first"), shown)

        manager.callback.onDismissed()
        manager.callback.onDismissed()
        manager.callback.onDismissed()
        assertEquals(listOf("first", "high", "low"), shown)
    }

    /** The snackbar on screen, enqueued again, is shown again instead of waiting. */
    @Test
    fun repeatOfTheShownOneIsShownAgain() {
        manager.enqueue(1, data("first"))
        manager.enqueue(1, data("first"))
        assertEquals(listOf("first", "first"), shown)
        assertTrue(manager.isShowingSnackbar(data("first")))
    }

    /** Once the activity is destroyed the queue is cleared and refuses new entries. */
    @Test(expected = IllegalStateException::class)
    fun destroyedActivityStopsTheQueue() {
        manager.enqueue(1, data("first"))
        manager.enqueue(1, data("second"))
        controller.destroy()
        assertEquals(false, manager.containsSnackbar(data("second")))
        manager.enqueue(1, data("third"))
    }
}
