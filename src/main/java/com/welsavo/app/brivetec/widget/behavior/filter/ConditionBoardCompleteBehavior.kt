/*
 * Slides the child panel with translationY in step with vertical nested scrolling, between 0
 * (shown) and minus its measured height (hidden). Upward scrolls move the panel before the
 * scrolling view gets them. Downward scrolls the scrolling view leaves unused pull the panel back.
 * When scrolling stops with the panel partly hidden, an OverScroller and a self-reposting runnable
 * animate it to the nearer end. Setting locked stops all of this, and onLayoutChild must run first
 * to capture the panel view.
 */
package com.welsavo.app.brivetec.widget.behavior.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/**
 * 隨巢狀捲動收合/展開完整篩選條件面板的 Behavior
 */
class ConditionBoardCompleteBehavior(
  context: Context, attrs: AttributeSet
) : CoordinatorLayout.Behavior<View>(context, attrs) {

  var locked: Boolean = false
  private val scroller = OverScroller(context)
  private lateinit var conditionBoardCompleteView: View

  // 處理滑動動畫
  private val flingRunnable = object : Runnable {
    override fun run() {
      // The runnable reposts itself each frame until computeScrollOffset reports the scroller
      // finished.
      if (scroller.computeScrollOffset()) {
        conditionBoardCompleteView.translationY = (scroller.currY.toFloat())
        ViewCompat.postOnAnimation(conditionBoardCompleteView, this)
      }
    }
  }

  override fun onStartNestedScroll(
    coordinatorLayout: CoordinatorLayout,
    child: View,
    directTargetChild: View,
    target: View,
    axes: Int,
    type: Int
  ): Boolean {
    return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
  }

  override fun onStopNestedScroll(
    coordinatorLayout: CoordinatorLayout,
    child: View,
    target: View,
    type: Int
  ) {
    super.onStopNestedScroll(coordinatorLayout, child, target, type)
    if (locked) return
    val translationY = child.translationY
    val height = -child.measuredHeight
    if (translationY < 0 && translationY > height) {
      cancelAnimation()
      // height is negative here. With measured height 300, translationY -200 satisfies -200 <=
      // -150 and settles hidden over 400 ms, while -100 returns to 0 over 200 ms.
      if (translationY <= height * 0.5f) {
        //向上彈回動畫
        startSettle(translationY.toInt(), height, 400)
      } else {
        //向下彈回動畫
        startSettle(translationY.toInt(), 0, 200)
      }
    }
  }

  // 彈回動畫
  private fun startSettle(from: Int, to: Int, duration: Int) {
    if (scroller.isFinished) {
      conditionBoardCompleteView.removeCallbacks(flingRunnable)
      scroller.startScroll(0, from, 0, to - from, duration)
      ViewCompat.postOnAnimation(conditionBoardCompleteView, flingRunnable)
    }
  }

  private fun cancelAnimation() {
    if (!scroller.isFinished) {
      scroller.abortAnimation()
      conditionBoardCompleteView.removeCallbacks(flingRunnable)
    }
  }

  override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
    this.conditionBoardCompleteView = child
    return super.onLayoutChild(parent, child, layoutDirection)
  }

  override fun onNestedPreScroll(
    coordinatorLayout: CoordinatorLayout,
    child: View,
    target: View,
    dx: Int,
    dy: Int,
    consumed: IntArray,
    type: Int
  ) {
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    if (locked) return
    cancelAnimation()
    val translationY = child.translationY
    val height = child.measuredHeight
    if (dy > 0) {
      val target = translationY - dy
      if (target < -height) {
        // Only the distance left to the hidden position is consumed. Height 300, translationY -100
        // and dy 250 consume 200 and pin the panel at -300, leaving 50 for the scrolling view.
        consumed[1] = translationY.toInt() + height
        child.translationY = -height.toFloat()
      } else {
        consumed[1] = dy
        child.translationY = target
      }
    }
  }

  override fun onNestedScroll(
    coordinatorLayout: CoordinatorLayout,
    child: View,
    target: View,
    dxConsumed: Int,
    dyConsumed: Int,
    dxUnconsumed: Int,
    dyUnconsumed: Int,
    type: Int,
    consumed: IntArray
  ) {
    super.onNestedScroll(
      coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type,
      consumed
    )
    if (locked) return
    cancelAnimation()
    // Negative unconsumed dy means the scrolling view had no more room toward its top, so the
    // remainder moves the panel down, capped at 0.
    if (dyUnconsumed < 0) {
      val target = child.translationY - dyUnconsumed
      if (target <= 0) {
        child.translationY = target
      } else {
        child.translationY = 0f
      }
    }
  }

  companion object
}
