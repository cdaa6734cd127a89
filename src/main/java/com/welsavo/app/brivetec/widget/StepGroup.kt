/*
 * Vertical LinearLayout that treats each child as one StepView in a sequence and colors them done,
 * current or pending around a single index. Each addView gives the new child, and sometimes its
 * neighbours, a line style from where it lands (first, last or middle), then recolors every child.
 * setCurrent stores the index and recolors. The XML attribute only stores the index, so it takes
 * effect when inflated children are added. The status and style constants must keep the same
 * values as in StepView, which receives them as plain ints.
 */
package com.welsavo.app.brivetec.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.welsavo.app.brivetec.R

/**
 * 於[android.widget.LinearLayout]上的步驟群組
 *
 * **使用方式 :**
 *
 *  - **直接設定目前為第幾個元件 :** *[setCurrent]*
 *
 * @see StepView
 */
class StepGroup @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  /** 記錄目前進行步驟 */
  var currentAt: Int = 0
    private set
  /** 可視化當前步驟 */
  var visualCurrentAt: Int = 0
    private set

  init {
    readAttributes(attrs)
  }

  private fun syncVisualCurrent() {
    visualCurrentAt = currentAt
  }

  private fun readAttributes(attrs: AttributeSet?) {
    orientation = VERTICAL

    val current = attrs?.let {
      val array = context.obtainStyledAttributes(it, R.styleable.step_group_current)
      array.getInt(0, -1).also { array.recycle() }
    } ?: -1

    if (current > -1) {
      this.currentAt = current
    }
  }

  /** 根據目前的數字將各群組的[StepView]狀態更新 */
  private fun updateSteps() {
    if (childCount <= 0) return

    syncVisualCurrent()

    applyStatuses()
  }

  /**
   * 將各步驟狀態給予
   *
   * * 未到的狀態 : [STATUS_PENDING]
   * * 目前的狀態 : [STATUS_CURRENT]
   * * 已完成的狀態 : [STATUS_DONE]
   */
  private fun applyStatuses() {
    val size = childCount
    for (index in 0 until size) {
      // Every child must be a StepView, since the cast throws for other views. With
      // visualCurrentAt 1 and three children, child 0 is done, child 1 is current and child 2 is
      // pending.
      val v = getChildAt(index) as StepView?
      when {
        index < visualCurrentAt -> v?.setStatus(STATUS_DONE)
        index == visualCurrentAt -> v?.setStatus(STATUS_CURRENT)
        index > visualCurrentAt -> v?.setStatus(STATUS_PENDING)
      }
    }
  }

  override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
    val v = child as? StepView

    when {
      // 欲新增的位置，是在父容器的第一個之前
      index == 0 || (index == -1 && childCount == 0) -> {
        (getChildAt(0) as? StepView)?.setStyle(if (childCount > 1) STYLE_DEFAULT else STYLE_TOP_ONLY)
        // Prepending to a single existing child turns that child to STYLE_TOP_ONLY, because it is
        // now the last, and gives the new first child only its bottom line.
        v?.setStyle(STYLE_BOTTOM_ONLY)
      }
      // 欲新增的位置，是在父容器的最後/大於最大可能的位置
      index == childCount || (index == -1 && childCount > 0) -> {
        // 需把前一個「最後元件」換成上下都有線的樣式
        repeat(childCount - 1) {
          (getChildAt(it + 1) as? StepView)?.setStyle(STYLE_DEFAULT)
        }

        v?.setStyle(STYLE_TOP_ONLY)
      }
      // 正中央樣式
      else -> v?.setStyle(STYLE_DEFAULT)
    }
    super.addView(child, index, params)
    updateSteps()
  }

  /**
   * 給予目前是哪一個步驟
   *
   * @param index 是[StepView]群組中的哪一個元件，第一個則為0，依此類推
   */
  fun setCurrent(index: Int) {
    // An index at or past childCount becomes Int.MAX_VALUE, so every child is shown as done; with
    // 3 children, index 3 marks all three done.
    this.currentAt = if (index < childCount) index else Int.MAX_VALUE

    updateSteps()
  }

  companion object {
    private const val STATUS_PENDING = 0
    private const val STATUS_CURRENT = 1
    private const val STATUS_DONE = 2

    private const val STYLE_BOTTOM_ONLY = 0
    private const val STYLE_DEFAULT = 1
    private const val STYLE_TOP_ONLY = 2
  }
}
