/*
 * Fills the space between the bottom of the action_bar_container view and the bottom of the
 * CoordinatorLayout with the child. Measuring reduces the available height by the dependency's
 * measured height. Layout places the child from the dependency's bottom edge to the parent's
 * bottom.
 */
package com.welsavo.app.brivetec.widget.behavior.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.welsavo.app.brivetec.R

class FilterEmptyBehavior(context: Context, attrs: AttributeSet) :
  CoordinatorLayout.Behavior<View>(context, attrs) {

  override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View) =
    dependency.id == R.id.action_bar_container

  override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
    parent.onLayoutChild(child, layoutDirection)

    // 1. 手動擺位
    // 1-1 取出 dependencyView 後，把頂部設成其底部
    // 1-2 寬使用自身量測的寬
    // 1-3 底部設定為父層高度
    val dependencyViews = parent.getDependencies(child)
    dependencyViews.firstOrNull()?.let { dependency ->
      val dependencyBottom = dependency.bottom
      child.layout(0, dependencyBottom, child.measuredWidth, parent.measuredHeight)
    }

    return true
  }

  override fun onMeasureChild(
    parent: CoordinatorLayout,
    child: View,
    parentWidthMeasureSpec: Int,
    widthUsed: Int,
    parentHeightMeasureSpec: Int,
    heightUsed: Int
  ): Boolean {
    // MATCH_PARENT 或 WRAP_CONTENT 都會調整高度
    val childLpHeight = child.layoutParams.height
    // A fixed pixel height returns false, so CoordinatorLayout measures the child in its default
    // way.
    if (childLpHeight != ViewGroup.LayoutParams.MATCH_PARENT
      && childLpHeight != ViewGroup.LayoutParams.WRAP_CONTENT
    ) {
      return false
    }

    // 1. 要重算尺寸
    // 1-1 取出 dependencyView 後，父層可用高度扣除其高度
    // 1-2 寬度沿用父層的規格
    val dependencyViews = parent.getDependencies(child)
    dependencyViews.firstOrNull()?.let { dependency ->
      val availableHeight = MeasureSpec.getSize(parentHeightMeasureSpec) - dependency.measuredHeight
      val heightMeasureSpec = MeasureSpec.makeMeasureSpec(
        availableHeight,
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT) MeasureSpec.EXACTLY else MeasureSpec.AT_MOST
      )

      parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed)

      return true
    }

    // Without a dependency the default measurement is kept, and onLayoutChild then also keeps the
    // default placement.
    return false
  }
}
