package app.view

import android.view.View
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewParentTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun tagStandsInForParentUntilTheViewIsAttached() {
        val view = View(context)
        val remembered = FrameLayout(context)
        val attached = FrameLayout(context)
        view.setViewParent(remembered)
        assertSame(remembered, view.findViewParent())
        attached.addView(view)
        assertSame(attached, view.findViewParent())
    }
}
