/*
 * Builds a log message naming the view that is being detached.
 */
package norlavo

import android.view.View

class DetachViewMessage(val view: View?) : () -> String {
    override fun invoke() = "[detachFromView] view=$view"
}
