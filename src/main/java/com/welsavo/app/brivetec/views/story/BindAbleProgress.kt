/*
 * A thin horizontal progress bar whose fill is given as a fraction from 0 to 1 and animated.
 * Progress runs on a 0 to 10,000 scale so fractions keep fine steps. Each call cancels any running
 * animation before starting its own, so the last call wins.
 */
package com.welsavo.app.brivetec.views.story

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.welsavo.app.brivetec.R
import util.DimensionUtil

class BindAbleProgress(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ProgressBar(
    context,
    attrs,
    defStyleAttr
) {

    private var animator: ObjectAnimator? = null

    init {
        progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_drawable)
        // This scale is shared with animateProgress: a fraction of 0.5f becomes 5,000 of 10,000.
        max = 10_000
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is always 2dp, whatever the parent asks for.
        setMeasuredDimension(widthMeasureSpec, DimensionUtil.dpToPx(2f))
    }

    fun setMax(withoutAnimation: Boolean) {
        animateProgress(1f, withoutAnimation)
    }

    fun setMin(withoutAnimation: Boolean) {
        animateProgress(0f, withoutAnimation)
    }

    /**
     * The animator finds setProgress(Int) by reflection through the "progress" name, which is what
     * the lint suppression covers. Example: 0.25f with animation moves the bar to 2,500 over
     * 300ms.
     */
    @SuppressLint("AnimatorKeep")
    fun animateProgress(percentage: Float, withoutAnimation: Boolean) {
        // Cancel existing animator
        animator?.cancel()

        // Create new animator
        animator = ObjectAnimator.ofInt(this, "progress", (percentage * 10_000).toInt()).apply {
            duration = if (withoutAnimation) {
                0
            } else {
                300
            }
        }

        animator?.start()
    }
}
