/*
 * Shows a 16:9 rounded thumbnail with three layers: a Coil image, an optional progress bar along
 * the bottom edge, and optional corner labels on top. The requested URL is kept in remembered
 * state. The composable reads it through readText, and the image's error callback writes it
 * through writeText. That write recomposes the Box, which is how AsyncImage gets the fallback URL.
 */
package ads

import app.drama.label.DramaLabelsLayout
import coil3.compose.AsyncImage
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelPosition
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelStyle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import theme.AppColors

@Composable
fun LandscapeAlbum(
    imageUrl: String?,
    modifier: Modifier = Modifier,
    readingMode: ReadingMode = ReadingMode.None,
    progress: Float? = null,
    labels: Map<DramaLabelPosition, List<DramaLabelStyle>> = emptyMap(),
    contentDescription: String? = null,
    fallbackImageUrl: String? = null,
) {
    // Holds the URL currently given to AsyncImage; onError replaces it, and nothing else changes
    // it until a key changes.
    val text = remember(imageUrl, fallbackImageUrl) {
        // A blank image URL uses the fallback. Keying on both URLs resets the state when either
        // changes, so an earlier switch to the fallback does not persist.
        mutableStateOf(imageUrl?.takeIf(String::isNotBlank) ?: fallbackImageUrl)
    }

    // aspectRatio sets the height from the width, so 320dp wide gives 180dp tall. Clipping before
    // background rounds the background as well.
    Box(
        modifier = modifier
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(4.dp))
            .background(AppColors.albumBackground)
    ) {
        // Nothing is drawn over the background when both URLs are null or blank.
        readText(text)?.takeIf { it.isNotBlank() }?.let {
            // The model re-reads the state, so a fallback written by onError takes effect on the
            // next recomposition.
            AsyncImage(
                model = readText(text),
                contentDescription = contentDescription,
                modifier = Modifier
                    .matchParentSize()
                    .applyDimension(readingMode),
                contentScale = ContentScale.Crop,
                onError = {
                    // Switch to the fallback image once, unless it is already shown or missing.
                    if (readText(text) == fallbackImageUrl) {
                        // If the fallback URL also fails, the state already equals it, so the
                        // handler stops here and does not keep retrying.
                        return@AsyncImage
                    }
                    fallbackImageUrl ?: return@AsyncImage

                    if (fallbackImageUrl.isBlank()) {
                        // Returning leaves the failed URL in place; writing a blank value would
                        // make the isNotBlank check above drop the image entirely.
                        return@AsyncImage
                    }

                    writeText(text, fallbackImageUrl)
                },
            )
        }

        // A null progress adds no bar; values outside 0..1 are clamped when the bar is drawn.
        progress?.let { f ->
            Spacer(
                modifier = Modifier
                    .matchParentSize()
                    .withBehindFraction(f)
            )
        }

        if (labels.isNotEmpty()) {
            // Only these three positions are read, so entries under any other key in labels are
            // not shown.
            DramaLabelsLayout(
                topRight = labels[DramaLabelPosition.TOP_RIGHT] ?: emptyList(),
                topLeft = labels[DramaLabelPosition.TOP_LEFT] ?: emptyList(),
                bottomLeft = labels[DramaLabelPosition.BOTTOM_LEFT] ?: emptyList(),
            )
        }
    }
}

private val vipLabelStyle = DramaLabelStyle.Text(text = "VIP", textColor = Color(0xFFD8B954), backgroundColor = AppColors.vipLabelBackground)
private val tagLabelStyle = DramaLabelStyle.Text(text = "主題訂閱", textColor = AppColors.tagLabelText, backgroundColor = Color.Black.copy(alpha = 0.4f))

private fun readText(state: MutableState<String?>): String? = state.value

/**
 * Assigning the state value makes every composable that read it recompose.
 */
private fun writeText(state: MutableState<String?>, value: String?) =
    state.value.let { state.value = value }

// Draws a bar along the bottom edge, filled up to the given fraction.
private fun Modifier.withBehindFraction(fraction: Float): Modifier = drawBehind {
    // The bar height depends on screen density; at density 2.0 the 4dp bar is 8px.
    val barHeight = 4.dp.toPx()

    // This full-width, half-transparent track stays visible behind the unfilled part.
    drawRect(
        color = Color.White.copy(alpha = 0.5f),
        topLeft = Offset(0f, size.height - barHeight),
        size = Size(size.width, barHeight)
    )

    // The filled width is the full width times the clamped fraction: 300px at 0.25 gives 75px, 1.4
    // gives 300px, and -0.2 gives 0px.
    drawRect(
        color = AppColors.progress,
        topLeft = Offset(0f, size.height - barHeight),
        size = Size(size.width * fraction.coerceIn(0f, 1f), barHeight)
    )
}
