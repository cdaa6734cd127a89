/*
 * Single step marker that inflates widget_step_view into itself and drives a top line, a circle, a
 * bottom line and a text label. Status and style are independent: setStatus only changes the line
 * colors and the circle drawable, while setStyle only changes which lines are visible. Both can be
 * set from XML attributes at construction, or later by StepGroup, which passes the same int codes
 * defined in the companion object. Unknown codes are ignored and leave the previous look in place.
 */
package com.welsavo.app.brivetec.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.welsavo.app.brivetec.R
import androidx.core.content.ContextCompat
import app.support.isNotBlankText

class StepView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private var topLine: View? = null
  private var circle: View? = null
  private var bottomLine: View? = null
  private var label: TextView? = null

  init {
    initView(attrs)
  }

  /**
   * 初始化方法
   */
  private fun initView(attrs: AttributeSet?) {
    // attachToRoot is true, so the inflated views become children of this FrameLayout and the
    // findViewById calls below can reach them.
    LayoutInflater.from(context).inflate(R.layout.widget_step_view, this, true)

    topLine = findViewById(R.id.top_line)
    circle = findViewById(R.id.circle)
    bottomLine = findViewById(R.id.bottom_line)
    label = findViewById(R.id.step_label)

    val status: Int
    val text: String?
    val style: Int

    if (attrs != null) {
      val array = context.obtainStyledAttributes(
        attrs,
        R.styleable.step_view_status_text_style
      )
      // Indices 0, 1 and 2 follow the attribute order in the step_view_status_text_style
      // styleable; -1 marks a status or style that was not set.
      status = array.getInt(0, -1)
      text = array.getString(1)
      style = array.getInt(2, -1)
      array.recycle()
    } else {
      status = -1
      text = null
      style = -1
    }

    if (status > -1) this.setStatus(status)
    // Text is applied only when isNotBlankText accepts it; otherwise the label keeps the text from
    // its layout.
    if (isNotBlankText(text)) this.setText(text)
    if (style > -1) this.setStyle(style)
  }

  /**
   * 已完成的小元件顏色狀態
   */
  private fun applyDoneStyle() {
    topLine?.setBackgroundColor(ContextCompat.getColor(context, R.color.brivetec_orange_pressed))
    circle?.background = ContextCompat.getDrawable(context, R.drawable.draw_step_done)
    bottomLine?.setBackgroundColor(ContextCompat.getColor(context, R.color.brivetec_orange_pressed))
  }

  /**
   * 目前進行中的小元件顏色狀態
   */
  private fun applyCurrentStyle() {
    topLine?.setBackgroundColor(ContextCompat.getColor(context, R.color.brivetec_orange_pressed))
    circle?.background = ContextCompat.getDrawable(context, R.drawable.draw_step_process)
    // The line below the current step takes the pending color, so the connector toward the next
    // step looks unfinished.
    bottomLine?.setBackgroundColor(ContextCompat.getColor(context, R.color.brivetec_orange_pressed2))
  }

  private fun showTopOnly() {
    topLine?.visibility = View.VISIBLE
    bottomLine?.visibility = View.GONE
  }

  private fun showBottomOnly() {
    topLine?.visibility = View.GONE
    bottomLine?.visibility = View.VISIBLE
  }

  /**
   * 尚未進行的小元件顏色狀態
   */
  private fun applyPendingStyle() {
    topLine?.setBackgroundColor(ContextCompat.getColor(context, R.color.brivetec_orange_pressed2))
    circle?.background = ContextCompat.getDrawable(context, R.drawable.draw_step_pending)
    bottomLine?.setBackgroundColor(ContextCompat.getColor(context, R.color.brivetec_orange_pressed2))
  }

  private fun showBothLines() {
    topLine?.visibility = View.VISIBLE
    bottomLine?.visibility = View.VISIBLE
  }

  /**
   * 給予該元件狀態
   *
   * @param status 已完成/進行中/尚未進行
   */
  fun setStatus(status: Int) {
    when (status) {
      STATUS_DONE -> this.applyDoneStyle()
      STATUS_CURRENT -> this.applyCurrentStyle()
      // 尚未進行
      STATUS_PENDING -> this.applyPendingStyle()
    }
  }

  /**
   * 給予目前依與群組內其它元件相對位置樣式
   *
   * @param style 頂端 / 底端 / 中央
   */
  fun setStyle(style: Int) {
    when (style) {
      STYLE_TOP_ONLY -> showTopOnly()
      STYLE_BOTTOM_ONLY -> showBottomOnly()
      // 正中央樣式
      STYLE_DEFAULT -> showBothLines()
    }
  }

  /**
   * 設定文字
   */
  fun setText(text: String?) {
    label?.text = text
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
