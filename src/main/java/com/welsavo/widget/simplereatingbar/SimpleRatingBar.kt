package com.welsavo.widget.simplereatingbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.PI
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A row of five stars. A touch picks the star under the finger; the listener hears every change.
 */
class SimpleRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun interface OnRatingChangeListener {
        fun onRatingChanged(bar: SimpleRatingBar, rating: Float, fromUser: Boolean)
    }

    private val numberOfStars = 5
    private var listener: OnRatingChangeListener? = null

    private val filledPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xff, 0xc1, 0x07) }
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val starPath = Path()

    var rating: Float = 0f
        private set

    fun setRating(rating: Float, fromUser: Boolean) {
        val value = rating.coerceIn(0f, numberOfStars.toFloat())
        if (value == this.rating) return
        this.rating = value
        invalidate()
        listener?.onRatingChanged(this, value, fromUser)
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener?) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || width == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                val starWidth = width.toFloat() / numberOfStars
                setRating(ceil(event.x / starWidth).coerceAtLeast(1f), true)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val starWidth = width.toFloat() / numberOfStars
        val radius = min(starWidth, height.toFloat()) / 2f
        for (i in 0 until numberOfStars) {
            star(starWidth * i + starWidth / 2f, height / 2f, radius)
            canvas.drawPath(starPath, if (i < rating) filledPaint else emptyPaint)
        }
    }

    private fun star(cx: Float, cy: Float, radius: Float) {
        starPath.reset()
        for (k in 0 until 10) {
            val r = if (k % 2 == 0) radius else radius * 0.4f
            val angle = -PI / 2 + k * PI / 5
            val x = cx + (r * cos(angle)).toFloat()
            val y = cy + (r * sin(angle)).toFloat()
            if (k == 0) starPath.moveTo(x, y) else starPath.lineTo(x, y)
        }
        starPath.close()
    }
}
