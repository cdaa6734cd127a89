/*
 * Coordinator behavior that keeps a view placed against the play/pause control: whenever that
 * control moves or resizes, the child is moved to sit just above it, aligned to its end.
 */
package com.welsavo.app.brivetec.widget

import android.content.Context
import androidx.coordinatorlayout.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.welsavo.app.brivetec.R

class MissionButtonBehavior(context: Context, attrs: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attrs) {
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        dependency.id == R.id.exo_play_pause

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val layoutParam = child.layoutParams as ViewGroup.MarginLayoutParams

        // The horizontal position uses the dependency's width, not its x. For example, width 200,
        // child width 40 and marginEnd 16 give x 144.
        child.x = (dependency.width - child.width - layoutParam.marginEnd).toFloat()
        child.y = dependency.y - child.height - layoutParam.bottomMargin.toFloat()
        return true
    }
}
