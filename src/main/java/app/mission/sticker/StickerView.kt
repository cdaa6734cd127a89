/*
 * Inflates a mission sticker layout into the given container once, at construction, and reads its
 * id. Callers can then swap in a single content view and toggle visibility. setContent clears the
 * inner ConstraintLayout first, so it never holds more than one child, and passing null just
 * empties it. Hiding uses INVISIBLE, so the sticker keeps its space.
 */
package app.mission.sticker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.eventbus2.ViewTransition

class StickerView(container: ViewGroup) : ViewTransition<Unit>(container) {
    private val uiView: View = LayoutInflater.from(container.context).inflate(R.layout.layout_mission_sticker, container, false)

    private val layout = uiView.findViewById<ConstraintLayout>(R.id.layout)

    /**
     * Returns the id of the child view.
     */
    val viewId: Int

    init {
        container.addView(uiView)
        viewId = uiView.id
    }

    fun setContent(view: View?) {
        layout.removeAllViews()
        if (view != null) {
            // Zero width and height plus all four parent constraints mean match-constraint, so the
            // child stretches to fill the layout.
            val params = ConstraintLayout.LayoutParams(
                0,
                0
            ).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            layout.addView(view, params)
        }
    }

    fun show() {
        uiView.visibility = View.VISIBLE
    }

    override fun hide(withAnimation: Boolean) {
        uiView.visibility = View.INVISIBLE
    }
}
