package app.tracking.impression

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImpressionTrackerTest {

    private val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()

    /** Twenty rows of 100 px; the header row (0) is not tracked. */
    private class Rows : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = 20
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
            }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    private class Recorder : ImpressionTracker() {
        val impressed = mutableListOf<Int>()
        override fun isItemTrackable(position: Int) = position != 0
        override fun onItemImpressed(position: Int) {
            impressed.add(position)
        }
    }

    @Test
    fun visibleTrackableRowsAreReportedOnceUntilRefreshed() {
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = Rows()
        }
        // 250 px show rows 0 and 1 whole and a half of row 2
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 250))
        val tracker = Recorder()
        tracker.attach(list)
        list.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()

        list.scrollBy(0, 10)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 2), tracker.impressed.sorted())

        // rows already reported are not reported again; rows scrolled into view are
        list.scrollBy(0, 200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 2, 3, 4), tracker.impressed.sorted())

        tracker.refresh()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 2, 2, 3, 3, 4, 4), tracker.impressed.sorted())
    }
}
