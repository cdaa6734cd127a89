/*
 * Lazily builds a log line naming an attached view and whether it is VISIBLE.
 */
package norlavo

import android.view.View

internal class AttachToViewDescription(val view: View): () -> String {
    override fun invoke(): String {
        val visible = view.visibility == View.VISIBLE
        return "[attachToView] view=$view. Visible: $visible"
    }
}
