/*
 * Keeps the child laid out just above the CoordinatorLayout's top and slides it down with
 * translationY as the bottom edge of the action_bar_container view rises above the child's height.
 */
package com.welsavo.app.brivetec.widget.behavior.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.welsavo.app.brivetec.R

class ConditionBoardSimpleBehavior(
  context: Context, attrs: AttributeSet
) : CoordinatorLayout.Behavior<View>(context, attrs) {

  override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
    return dependency.id == R.id.action_bar_container
  }

  override fun onDependentViewChanged(
    parent: CoordinatorLayout,
    child: View,
    dependency: View
  ): Boolean {
    val dependencyBottom = dependency.measuredHeight + dependency.translationY

    // A child 200 tall and a dependency bottom at 50 give translationY 150; at bottom 0 the child
    // is moved down by its full height.
    if ((dependencyBottom) <= child.measuredHeight) {
      child.translationY = (child.measuredHeight - dependencyBottom).toFloat()
    } else {
      child.translationY = 0f
    }

    return true
  }

  override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
    parent.onLayoutChild(child, layoutDirection)
    //手動擺位
    val width = child.measuredWidth

    // Laid out from minus its height to 0, so at translationY 0 it sits entirely above the
    // parent's top.
    child.layout(0, -child.measuredHeight, width, 0)
    return true
  }
}
