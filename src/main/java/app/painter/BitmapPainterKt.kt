package app.painter

import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/**
 * Create a [BitmapPainter] from an [image].
 * The painter is responsible for drawing the [image] onto a destination.
 */
fun  painterResource(
    image: ImageBitmap,
    srcOffset: IntOffset = IntOffset.Zero,
    srcSize: IntSize = IntSize(width = image.width, height = image.height),
    filterQuality: FilterQuality = FilterQuality.Low,
): BitmapPainter {
    // Filter quality is set after construction because the constructor does not take it. srcSize
    // defaults to the whole image.
    return BitmapPainter(image, srcOffset, srcSize).apply {
        setFilterQuality(filterQuality)
    }
}
