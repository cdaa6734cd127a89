/*
 * Builds an overlay inside a player container with brightness and volume icons, two progress bars
 * and a loading animation. The constructor inflates LoadingStateBinding, adds it to the container
 * and, a second later, pins the content layout with a ConstraintSet and recomputes expandedHeight.
 * The first DOWN or MOVE touch on either icon posts a PlayerOverlayState event and turns touch off
 * until setTouchEnabled or updateTouchEnabled turns it back on. Progress bars grow to
 * expandedHeight and shrink to zero through ValueAnimators, and collapseAnimators lets an expand
 * cancel a collapse that is still running.
 */
package app.player.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.ui.binding.LoadingStateBinding
import ui.state.UiEvent
import util.DimensionUtil

/**
 * 播放器亮度與音量控制覆蓋層
 */

class PlayerOverlayController2(
    container: ViewGroup,
    eventBus: EventBus
) : ViewTransition<UiEvent>(container) {

    companion object {

        /**
         * Used unscaled against pixel heights, so DEFAULT_MARGIN * 15 takes away 120 pixels, not
         * dp.
         */
        const val DEFAULT_MARGIN = 8

        /**
         * Gives contentLayout a fixed height of half the screen and sets expandedHeight 120 pixels
         * shorter. For example, on a 2000-pixel screen the layout gets 1000 and expandedHeight
         * gets 880.
         */
        private fun positionProgressViews(container: ViewGroup, controller: PlayerOverlayController2) {
            // 以螢幕高度的一半作為內容高度基準
            val displayMetrics = container.context.resources.displayMetrics
            val screenMetrics = displayMetrics.heightPixels
            val halfScreen = screenMetrics / 2
            controller.expandedHeight = halfScreen - (DEFAULT_MARGIN * 15)

            // 建立 ConstraintSet
            val constraintSet = ConstraintSet().apply {
                // Cloning first keeps the existing constraints of bottomLayout's other children
                // when applyTo runs.
                clone(controller.binding.bottomLayout)

                val contentLayoutId = controller.binding.contentLayout.id
                constrainWidth(contentLayoutId, ConstraintSet.PARENT_ID)
                constrainHeight(contentLayoutId, halfScreen)
                // 3 and 4 are ConstraintSet.TOP and BOTTOM, so contentLayout is pinned to the
                // parent at both edges.
                connect(contentLayoutId, 3, ConstraintSet.PARENT_ID, 3)
                connect(contentLayoutId, 4, ConstraintSet.PARENT_ID, 4)
                // 6 and 7 are ConstraintSet.START and END: the content starts at the end of
                // bottomSpacer and ends at the start of topSpacer.
                connect(contentLayoutId, 6, controller.binding.bottomSpacer.id, 7)
                connect(contentLayoutId, 7, controller.binding.topSpacer.id, 6)
            }
            // 套用
            constraintSet.applyTo(controller.binding.bottomLayout)
        }

        /**
         * The cast to Int holds because the animators are built with ValueAnimator.ofInt.
         * requestLayout is needed because changing layoutParams alone does not trigger a new
         * layout.
         */
        private fun applyAnimatedHeight(progressView: View, animation: ValueAnimator) {
            val newHeight = animation.animatedValue as Int
            progressView.layoutParams.height = newHeight
            progressView.requestLayout()
        }

        private fun applyAnimatedHeightAlt(progressView: View, animation: ValueAnimator) {
            val newHeight = animation.animatedValue as Int
            progressView.layoutParams.height = newHeight
            progressView.requestLayout()
        }

    }

    /**
     * Gates the icon touch listeners so that only the first qualifying touch posts an event.
     */
    private var touchEnabled = true

    /**
     * Set from the screen height at construction and recomputed when the delayed positioning runs.
     */
    private var expandedHeight = container.context.resources.displayMetrics.heightPixels / 2 - (DEFAULT_MARGIN * 15)

    /**
     * Holds the latest collapse animator for each progress view. Entries are removed only by
     * animateProgressExpand, so a finished collapse stays here until the next expand of that view.
     */
    private val collapseAnimators = mutableMapOf<View, ValueAnimator>()

    val binding: LoadingStateBinding

    val viewId: Int

    init {
        val inflater = LayoutInflater.from(container.context)
        binding = LoadingStateBinding.inflate(inflater, container, false)
        viewId = binding.root.id

        // Inflated with attachToRoot false and then added here, so the root is attached exactly
        // once.
        container.addView(binding.root)

        // 延遲執行計算與布局修改
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs 1000 ms later on the main looper. Until then, expansions use the expandedHeight
            // computed at construction.
            positionProgressViews(container, this)
        }, 1000)

        // 觸摸事件傳遞
        binding.logoImage.setOnTouchListener { v, event ->
            val action = event?.action
            // The listener returns false, so the touch still reaches the view's other handlers.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                if (this.isTouchEnabled()) {
                    this.setTouchEnabled(false)
                    // The brightness icon posts Visible and the volume icon posts Hidden. Both
                    // listeners share the one touchEnabled gate.
                    eventBus.post(PlayerOverlayState::class.java, PlayerOverlayState.Visible)
                }
            }
            false
        }

        binding.statusImage.setOnTouchListener { v, event ->
            val action = event?.action
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                if (this.isTouchEnabled()) {
                    this.setTouchEnabled(false)
                    eventBus.post(PlayerOverlayState::class.java, PlayerOverlayState.Hidden)
                }
            }
            false
        }
    }

    fun showControls() {
        fadeBrightnessIcon(true)
        fadeVolumeIcon(true)
    }

    /**
     * 顯示或隱藏加載圖示
     *
     * @param isShow true顯示，false隱藏
     */
    fun setBufferProgressVisible(isShow: Boolean) {
        binding.lottieView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 更新亮度圖示顯示狀態
     *
     * @param isShow true: 顯示亮度圖示，false: 隱藏圖示
     */
    fun fadeBrightnessIcon(isShow: Boolean) {
        val imageView = binding.logoImage
        if (isShow) {
            // Alpha is reset to 0 so the fade always starts from fully transparent. Visibility is
            // switched at start so that a GONE icon can be seen while it fades in.
            imageView.alpha = 0f
            imageView.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            imageView.visibility = View.VISIBLE
                        }
                    }
                )
                .start()
        } else {
            // Fades out from whatever alpha the icon has now, and only marks it GONE once the fade
            // ends.
            imageView.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            imageView.visibility = View.GONE
                        }
                    }
                )
                .start()
        }
    }

    /**
     * 更新亮度進度條的顯示值
     *
     * @param progress 亮度百分比
     */
    fun setLightProgress(progress: Int) {
        binding.primaryProgress.progress = progress
    }

    /**
     * 更新音量圖示顯示狀態
     *
     * @param isShow true: 顯示音量圖示，false: 隱藏圖示
     */
    fun fadeVolumeIcon(isShow: Boolean) {
        val imageView = binding.statusImage
        if (isShow) {
            // 淡入动画
            imageView.alpha = 0f
            imageView.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            imageView.visibility = View.VISIBLE
                        }
                    }
                )
                .start()
        } else {
            // 淡出动画
            imageView.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            imageView.visibility = View.GONE
                        }
                    }
                )
                .start()
        }
    }

    /**
     * 更新音量進度條的顯示值
     *
     * @param progress 音量百分比
     */
    fun setVolumeProgress(progress: Int) {
        binding.secondaryProgress.progress = progress
    }

    /**
     * Fades both icons out whatever the value of withAnimation.
     */
    override fun hide(withAnimation: Boolean) {
        fadeBrightnessIcon(false)
        fadeVolumeIcon(false)
    }

    // 動畫 - 展開亮度進度條
    fun expandLightProgress() {
        animateProgressExpand(binding.primaryProgress)
    }

    // 動畫 - 收起亮度進度條
    fun collapseLightProgress() {
        animateProgressCollapse(binding.primaryProgress)
    }

    // 動畫 - 展開音量進度條
    fun expandVolumeProgress() {
        animateProgressExpand(binding.secondaryProgress)
    }

    // 動畫 - 收起音量進度條
    fun collapseVolumeProgress() {
        animateProgressCollapse(binding.secondaryProgress)
    }

    /**
     * 將進度條高度從當前高度展開到預設高度，並逐漸顯示
     */
    fun animateProgressExpand(progressView: View) {
        // Cancelling the collapse also fires its onAnimationEnd, which sets the view GONE. The
        // onAnimationStart below sets it VISIBLE again, because start() runs after the cancel.
        collapseAnimators.remove(progressView)?.cancel()
        // Starts from the current measured height, so an expand that cuts into a collapse
        // continues from the partial height, for example from 300 up to 880.
        val animator = ValueAnimator.ofInt(progressView.height, expandedHeight)
        animator.duration = 300
        animator.addUpdateListener { animation ->
            applyAnimatedHeightAlt(progressView, animation)
        }
        animator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    progressView.visibility = View.VISIBLE
                    progressView.alpha = 0f
                    progressView.animate()
                        .alpha(1f)
                        .setDuration(300)
                        .start()
                }
            }
        )
        animator.start()
    }

    /**
     * 將進度條高度從當前高度收起至0，並逐漸將透明度變成0
     */
    fun animateProgressCollapse(progressView: View) {
        // Stored before start so that a later animateProgressExpand can find and cancel it.
        val animator = ValueAnimator.ofInt(progressView.height, 0)
        collapseAnimators[progressView] = animator
        animator.duration = 300
        animator.addUpdateListener { animation ->
            applyAnimatedHeight(progressView, animation)
        }
        animator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The alpha fade runs alongside the height animation, using the same 300 ms.
                    progressView.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .start()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Also runs when an expand cancels this animator.
                    progressView.visibility = View.GONE
                }
            }
        )
        animator.start()
    }

    /**
     * Only the layout params change here and no requestLayout is called, so the 36 dp size takes
     * effect on the next layout pass.
     */
    fun resizeIndicators() {
        binding.logoImage.apply {
            layoutParams.width = DimensionUtil.dpToPx(36f)
            layoutParams.height = DimensionUtil.dpToPx(36f)
        }
        binding.statusImage.apply {
            layoutParams.width = DimensionUtil.dpToPx(36f)
            layoutParams.height = DimensionUtil.dpToPx(36f)
        }
    }

    fun isTouchEnabled(): Boolean {
        return touchEnabled
    }

    /**
     * Has the same effect as setTouchEnabled; the touch listeners use setTouchEnabled.
     */
    fun updateTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

}
