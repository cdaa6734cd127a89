/*
 * Maps child position i of a ViewGroup to a value computed at depth index + 1.
 */
package norlavo

import android.view.View
import android.view.ViewGroup

internal class ChildViewMapper(val view: View, val index: Int): (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // Throws ClassCastException when view is not a ViewGroup.
        val childAt = (view as ViewGroup).getChildAt(i)
        return com.amplitude.android.sessionreplay.a_2.a(childAt, index + 1)
    }
}
