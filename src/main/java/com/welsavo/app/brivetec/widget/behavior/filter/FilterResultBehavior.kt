/*
 * Pins the child's top to the bottom of the action_bar_container view and follows it as that view
 * moves by translationY. The child stops at y 0 once the dependency's bottom passes above the top.
 * Setting locked leaves the child where it is.
 */
package com.welsavo.app.brivetec.widget.behavior.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.welsavo.app.brivetec.R
import androidx.core.view.ViewCompat

class FilterResultBehavior(
  context: Context, attrs: AttributeSet
) : CoordinatorLayout.Behavior<View>(context, attrs) {
  var locked: Boolean = false

  override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
    return dependency.id == R.id.action_bar_container
  }

  override fun onDependentViewChanged(
    parent: CoordinatorLayout,
    child: View,
    dependency: View
  ): Boolean {
    // Returning false tells CoordinatorLayout the child was not moved.
    if (locked) return false
    // 1. dependency 底部小於零時
    // 1-1 y = 0; 表示此元件會滑到最頂端顯示
    // 2. 反之則貼齊 dependency 底部
    val dependencyBottomY = dependency.height + dependency.translationY
    // A 300 px dependency at translationY -350 gives -50, so the child stays at y 0.
    child.y = when {
      dependencyBottomY < 0 -> 0f
      else -> dependencyBottomY
    }

    return true
  }

  override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
    parent.onLayoutChild(child, layoutDirection)

    // 1. 手動擺位
    // 1-1 取出 dependencyView 後，將此元件往下位移其量測高度
    val dependencyViews = parent.getDependencies(child)
    dependencyViews.firstOrNull()?.let { dependency ->
      val dependencyBottomY = dependency.measuredHeight
      ViewCompat.offsetTopAndBottom(child, dependencyBottomY)
    }

    return true
  }
}
