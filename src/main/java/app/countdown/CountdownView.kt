/*
 * Inflates one text view into the container and shows an ad countdown on it. On show the text
 * slides up and fades in; on hide it slides down by the same hiddenOffset and fades out. Both
 * animations take 300 ms on the text view's ViewPropertyAnimator. The margin setters change only
 * the text's end margin in the content layout's constraints, and setCountdownText fills the text
 * from a string resource.
 */
package app.countdown

import android.animation.Animator

import android.animation.AnimatorListenerAdapter

import android.view.LayoutInflater

import android.view.View

import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintSet

import app.eventbus2.ViewTransition

import app.support.fromHtmlText

import app.ui.binding.TextOnlyBinding3

import com.welsavo.app.brivetec.R

import util.DimensionUtil

/**
 * Countdown view
 */
class CountdownView(container: ViewGroup) : ViewTransition<Unit>(container) {

    val binding: TextOnlyBinding3

    init {
        val inflater = LayoutInflater.from(container.context)
        // Inflated with attachToParent false and then added by hand, so the root joins the
        // container while the binding stays available.
        binding = TextOnlyBinding3.inflate(inflater, container, false)
        container.addView(binding.root)
    }

    /** View ID of the inflated root */
    val viewId: Int = binding.root.id

    override fun hide(withAnimation: Boolean) {
        val textView = binding.titleText
        textView.animate()
            .translationY(hiddenOffset)
            .alpha(0f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    textView.visibility = View.GONE
                    // Alpha goes back to 1 once the view is GONE, so a later direct show is not
                    // left transparent. animateIn sets alpha to 0 again when the view is not
                    // visible.
                    textView.alpha = 1f
                }
            })
            .start()
    }

    fun setWideMargin() {
        // 56dp end margin for the countdown text
        val set = ConstraintSet()
        // Clone the layout's current constraints so that applyTo changes only this one margin.
        set.clone(binding.contentLayout)
        set.setMargin(binding.titleText.id, 7, DimensionUtil.dp(56f))
        set.applyTo(binding.contentLayout)
    }

    fun setNarrowMargin() {
        // 28dp end margin for the countdown text
        val set = ConstraintSet()
        set.clone(binding.contentLayout)
        set.setMargin(binding.titleText.id, 7, DimensionUtil.dp(28f))
        set.applyTo(binding.contentLayout)
    }

    fun animateIn() {
        val textView = binding.titleText
        // Already visible, so repeated visible events don't restart the slide from the hidden
        // offset; a hide still running is turned back.
        if (textView.visibility != View.VISIBLE) {
            textView.translationY = hiddenOffset
            textView.alpha = 0f
        }
        textView.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Made visible when the animation starts, so the fade-in can be seen from its
                    // first frame.
                    textView.visibility = View.VISIBLE
                }
            })
            .start()
    }

    fun setCountdownText(second: Long) {
        val textView = binding.titleText
        // Puts the seconds into the countdown string resource, then passes the result through
        // fromHtmlText before it is displayed.
        val text = container.context.getString(R.string.countdown_after_ad, second)
        textView.text = fromHtmlText(text)
    }

    companion object {
        /**
         * Converted from dp once, when the companion loads. It is both the start position for
         * animateIn and the end position for hide.
         */
        private var hiddenOffset = DimensionUtil.dp(36f).toFloat()
    }
}
