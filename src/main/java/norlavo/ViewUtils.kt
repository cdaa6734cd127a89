/*
 * True only when the view's tag is a String equal to the given tag, ignoring case. Null or
 * non-String tags give false.
 */
package norlavo

import android.view.View

internal fun View.hasTag(tag: String): Boolean {
    return (getTag() as? String)?.equals(tag, ignoreCase = true) ?: false
}
