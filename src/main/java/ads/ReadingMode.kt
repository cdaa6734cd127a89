/*
 * Defines three reading modes and a Modifier extension that shades drawn content according to the
 * mode. None returns the modifier unchanged. Readability and Block use drawWithCache, so their
 * brushes are built once per size and then drawn over the content.
 */
package ads

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

sealed interface ReadingMode {
    data object None : ReadingMode

    data object Block : ReadingMode

    data object Readability : ReadingMode
}

/**
 * Shading that a reading mode draws over an album image (landscape and portrait albums alike).
 */
internal fun Modifier.applyDimension(dimension: ReadingMode): Modifier = when (dimension) {
    ReadingMode.None -> this
    ReadingMode.Readability -> drawWithCache {
        // Each band covers about 45.7% of the height. For an 810px-tall image, splitY is 370px, so
        // the two bands never overlap and the middle 70px stays unshaded.
        val splitY = size.height * 0.45679012f

        // Shades the top and bottom edges, fading out toward the middle.
        val splitTopGradient = Brush.verticalGradient(
            0f to Color.Black.copy(alpha = 0.5f),
            0.5f to Color.Black.copy(alpha = 0.12f),
            1f to Color.Transparent,
            startY = 0f,
            endY = splitY,
        )
        val splitBottomGradient = Brush.verticalGradient(
            0f to Color.Transparent,
            0.5f to Color.Black.copy(alpha = 0.12f),
            1f to Color.Black.copy(alpha = 0.5f),
            startY = size.height - splitY,
            endY = size.height,
        )

        onDrawWithContent {
            // Content draws first, so the gradient rectangles layer on top of it.
            drawContent()

            drawRect(
                brush = splitTopGradient,
                topLeft = Offset.Zero,
                size = Size(this.size.width, splitY)
            )

            drawRect(
                brush = splitBottomGradient,
                topLeft = Offset(0f, this.size.height - splitY),
                size = Size(this.size.width, splitY),
            )
        }
    }

    ReadingMode.Block -> drawWithCache {
        // With no startY or endY, the gradient spans the whole draw area. Alpha starts at 0.7 at
        // the top, rises to 0.9 at about 94.6% of the height, and holds there to the bottom.
        val fadeGradient = Brush.verticalGradient(
            0f to Color.Black.copy(alpha = 0.7f),
            0.94587f to Color.Black.copy(alpha = 0.9f),
            1f to Color.Black.copy(alpha = 0.9f),
        )

        onDrawWithContent {
            drawContent()
            drawRect(
                brush = fadeGradient,
            )
        }
    }
}
