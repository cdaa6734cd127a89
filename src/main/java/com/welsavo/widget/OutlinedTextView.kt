/*
 * Outlines a text view's glyphs by drawing the text twice each frame: first as a stroke in
 * strokeColor, then filled in the normal text colour on top. Width and colour come from attributes
 * or from the two setters, each of which triggers a redraw.
 */
package com.welsavo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Draw a text view with stroke styles
 *
 */
class OutlinedTextView : AppCompatTextView {

    private var strokeWidth = 0f

    private var strokeColor = Color.BLACK

    private var strokeJoin: Paint.Join = Paint.Join.ROUND

    private var strokeMiter = 10f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr) {

        context.obtainStyledAttributes(attrs, R.styleable.OutlinedTextView).apply {
            strokeWidth = getDimension(R.styleable.OutlinedTextView_strokeWidth, 0f)
            strokeColor = getColor(R.styleable.OutlinedTextView_strokeColor, Color.BLACK)
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val textColor = currentTextColor

        // Paint would draw a zero width as a hairline, so the outline pass is skipped and only the
        // plain fill pass runs.
        if (strokeWidth > 0) {
            paint.apply {
                style = Paint.Style.STROKE
                strokeJoin = this@OutlinedTextView.strokeJoin
                strokeMiter = this@OutlinedTextView.strokeMiter
                strokeWidth = this@OutlinedTextView.strokeWidth
            }
            setTextColor(strokeColor)
            super.onDraw(canvas)

            // The inherited paint style and text colour are restored before the second pass, so
            // the fill uses the colour saved at the start.
            paint.style = Paint.Style.FILL
            setTextColor(textColor)
        }
        super.onDraw(canvas)
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
        invalidate()
    }

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
        invalidate()
    }
}
