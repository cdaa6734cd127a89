package app.support

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator

/**
 * 使用淡入動畫
 *
 * @param startAlpha 開始透明度
 * @param endAlpha 結束透明度
 * @param onEnd 動畫結束後的事件 EX: onEnd = { isCancelled -> }
 * @param duration 持續時間
 * @return onEnd 的參數為動畫結束後的狀態, 正常結束返回 false, 取消返回 true
 */
fun View.animateAlphaVisible(
        startAlpha: Float = 0f,
        endAlpha: Float = 1f,
        duration: Long,
        onEnd: ((isCancelled: Boolean) -> Unit)? = null): ViewPropertyAnimator {
    // Alpha is set before animating so the fade always starts from startAlpha.
    alpha = startAlpha
    return animate().alpha(endAlpha)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The view becomes visible only when the animation actually starts.
                    visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    // If alpha reached endAlpha, onEnd gets false. Otherwise alpha goes back to
                    // startAlpha and onEnd gets true.
                    val isCancelled = alpha == endAlpha
                    if (!isCancelled) alpha = startAlpha
                    onEnd?.invoke(!isCancelled)
                }
            }).apply { start() }
}

/**
 * 使用淡出動畫
 *
 * @param startAlpha 開始透明度
 * @param endAlpha 結束透明度
 * @param onEnd 動畫結束後的事件
 * @param duration 持續時間
 * @return onEnd 的參數為動畫結束後的狀態, 正常結束返回 false, 取消返回 true
 */
fun View.animateAlphaGone(
        startAlpha: Float = 1f,
        endAlpha: Float = 0f,
        duration: Long,
        onEnd: ((isCancelled: Boolean) -> Unit)? = null): ViewPropertyAnimator {
    alpha = startAlpha
    // The view is made visible first so the fade-out can be seen even if it was hidden.
    visibility = View.VISIBLE
    return animate().alpha(endAlpha)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val isCancelled = alpha == endAlpha
                    // The view is set to GONE only if alpha reached endAlpha. Otherwise it stays
                    // visible with alpha reset to startAlpha.
                    if (isCancelled) visibility = View.GONE
                    else alpha = startAlpha
                    onEnd?.invoke(!isCancelled)
                }
            }).apply { start() }
}

/** 淡入, 同 [animateAlphaVisible] */
fun View.fadeIn(startAlpha: Float, endAlpha: Float, duration: Long): ViewPropertyAnimator =
        animateAlphaVisible(startAlpha, endAlpha, duration)

/** 淡出, 同 [animateAlphaGone] */
fun View.fadeOut(startAlpha: Float, endAlpha: Float, duration: Long): ViewPropertyAnimator =
        animateAlphaGone(startAlpha, endAlpha, duration)
