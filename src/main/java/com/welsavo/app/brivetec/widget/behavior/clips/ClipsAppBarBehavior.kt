/*
 * AppBarLayout behavior that, once a nested scroll stops, reports the bar's resting offset to one
 * optional listener. Offset 0 means fully expanded, and an offset smaller in size than
 * totalScrollRange means partly scrolled. A fully collapsed bar, whose offset equals the range,
 * triggers neither callback.
 */
package com.welsavo.app.brivetec.widget.behavior.clips

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class ClipsAppBarBehavior(
  context: Context,
  attrs: AttributeSet
) : AppBarLayout.Behavior(context, attrs) {

  private var scrollListener: ScrollListener? = null

  fun setScrollListener(scrollListener: ScrollListener) {
    this.scrollListener = scrollListener
  }

  override fun onStopNestedScroll(
    coordinatorLayout: CoordinatorLayout,
    child: AppBarLayout,
    target: View,
    type: Int
  ) {
    super.onStopNestedScroll(coordinatorLayout, child, target, type)
    val offset = topAndBottomOffset

    when {
      offset == 0 -> {
        scrollListener?.onFullyExpanded()
      }
      abs(offset) < child.totalScrollRange -> {
        scrollListener?.onPartialScroll()
      }
    }
  }

  interface ScrollListener {
    /** 卷軸是否滑到最上方 */
    fun onFullyExpanded()
    fun onPartialScroll()
  }
}
