/*
 * Draws a highlight band that sweeps repeatedly across a composable's content. When enabled, the
 * modifier is wrapped in composed so that an infinite transition can drive a progress value from 0
 * to 1, restarting every durationMillis with linear easing. drawWithContent draws the original
 * content first, then drawShimmer paints a gradient rectangle the size of the content over it at
 * the current progress. When disabled, the receiver is returned unchanged and no transition is
 * created.
 */
package app.compose.modifier

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import compose.theme.ShimmerDefaults

fun Modifier.shimmer(
    enabled: Boolean = true,
    durationMillis:  Int = 500,
    highlightColor: Color = ShimmerDefaults.highlightColor,
): Modifier {
    if (!enabled) {
        return this
    }

    return this.composed {
        val transition = rememberInfiniteTransition(label = "shimmer")
        val progress = transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = durationMillis,
                    easing = LinearEasing,
                ),
                repeatMode = RepeatMode.Restart,
            ),
            label = "shimmerProgress",
        )

        this.drawWithContent {
            drawContent()
            // The State itself is passed, not its value, so progress is read inside the draw
            // lambda instead of during composition.
            drawShimmer(highlightColor, progress)
        }
    }
}

private fun currentProgress(
    progress: State<Float>,
) = progress.value

private fun DrawScope.drawShimmer(
    highlightColor: Color,
    progress: State<Float>,
) {
    val gradientWidth = size.width
    // The gradient is as wide as the content and travels from fully off the left edge to fully off
    // the right edge. For a width of 100, progress 0 gives translateX -100 (the band spans
    // -100..0), 0.5 gives 0 (it spans 0..100) and 1 gives 100 (it spans 100..200). The end y of
    // width*0.4 tilts the band diagonally.
    val translateX = -gradientWidth + currentProgress(progress) * (size.width + gradientWidth)

    drawRect(
        brush = Brush.linearGradient(
            colorStops = *arrayOf(
                0.2f to ShimmerDefaults.baseColor,
                0.5f to highlightColor,
                0.8f to ShimmerDefaults.baseColor,
            ),
            start = Offset(translateX, 0f),
            end = Offset(translateX + gradientWidth, gradientWidth * 0.4f),
        ),
    )
}
