/*
 * Draws a horizontal bar across the full width of every text line, after the text itself, using a
 * separate paint built from attributes. Toggling shouldDrawStrike redraws the view with or without
 * the bars.
 */
package com.welsavo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.TextView

/**
 * Text view with strike line
 */
class StrikeTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    TextView(context, attrs, defStyleAttr) {

    /**
     * This private paint hides the inherited paint accessor, which is why onDraw calls getPaint()
     * for the text metrics.
     */
    private lateinit var paint: Paint
    private val textBounds = Rect()

    var shouldDrawStrike: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    private var strokeColor = Color.BLACK
    private var strokeWidth = 1f

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Runs after the field initialisers above, so the defaults are in place before attributes
     * overwrite them. The paint is built only once those values are final.
     */
    init {
        applyAttributes(attrs)
        initPaint()
    }

    private fun initPaint() {
        paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = strokeColor
            it.strokeWidth = strokeWidth
        }
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        attrs?.run {
            context.obtainStyledAttributes(this, R.styleable.StrikeTextView).apply {
                strokeColor = getColor(R.styleable.StrikeTextView_stroke_color, Color.BLACK)
                strokeWidth = getDimension(R.styleable.StrikeTextView_stroke_width, 1f)
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!shouldDrawStrike) return

        // line metrics come from the text paint, not the strike paint
        val verticalCenterDistance = getPaint().fontSpacing * 0.5f

        repeat(lineCount) {
            val y0 = verticalCenterDistance + (getPaint().fontSpacing + lineSpacingExtra) * it

            // The indexed assignment calls Rect.set(left, top, right, bottom), so a 4 px width
            // around y0 = 20 gives a bar from 18 to 22. The rect is reused, so no object is
            // allocated per frame.
            textBounds[0, (y0 - strokeWidth * 0.5).toInt(), width] = (y0 + strokeWidth * 0.5).toInt()
            canvas.drawRect(textBounds, paint)
        }
    }

    companion object

}
