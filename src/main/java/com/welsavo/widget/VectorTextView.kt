/*
 * Sets a text view's compound drawables from four custom attributes at construction, each sized to
 * its own intrinsic bounds.
 */
package com.welsavo.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view whose compound drawables are read from custom attributes.
 *
 */
class VectorTextView : AppCompatTextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // Without an attribute set there is nothing to read, so no compound drawables are set.
        if (attrs == null) return
        context.obtainStyledAttributes(attrs, R.styleable.VectorTextView).run {
            val drawableLeft = getDrawable(R.styleable.VectorTextView_left)
            val drawableRight = getDrawable(R.styleable.VectorTextView_right)
            val drawableBottom = getDrawable(R.styleable.VectorTextView_bottom)
            val drawableTop = getDrawable(R.styleable.VectorTextView_top)

            recycle()
            // The relative setter puts left at the start and right at the end, so the two swap
            // sides in a right-to-left layout. An absent attribute gives null and leaves that side
            // empty. The drawables stay usable after the typed array is recycled.
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawableLeft, drawableTop, drawableRight, drawableBottom
            )
        }
    }


}
