package norlavo

import android.view.View

/**
 * Tells whether a view has changed since it was last drawn, so that its capture is out of date.
 */
internal class SceneEvent {
    fun isMasked(view: View): Boolean = view.isDirty
}
