/*
 * Draws badge overlays on a drama card and turns API labels into style lists grouped by corner.
 * groupLabelsByPosition keeps the non-blank label titles and asks DramaLabelManager to resolve
 * them into styles keyed by DramaLabelPosition. DramaLabelsLayout places one Row per non-empty
 * corner list inside a single Box. RenderLabel then picks the text badge, the top-right text badge
 * or the image badge for each style. Every size choice takes the larger value when either
 * isLargeCard or DimensionUtil.isTablet() is true, so on a tablet the large sizes are used even
 * for small cards.
 */
package app.drama.label

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade

import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelPosition
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelStyle

import app.brivetec.player.DramaLabelManager
import app.api.model2.ApiLabel
import util.DimensionUtil

/** Font family used by the label texts. */
private val labelFontFamily = FontFamily(Font(R.font.pl_sans_scn_bold))

/**
 * Drama labels overlay: top-right, top-left and bottom-left label groups inside a full-width box.
 *
 * @param topRight labels shown in the top-right corner
 * @param topLeft labels shown in the top-left corner
 * @param bottomLeft labels shown in the bottom-left corner
 * @param isLargeCard true to use the larger label sizes
 */
@Composable
fun DramaLabelsLayout(
    topRight: List<DramaLabelStyle>,
    topLeft: List<DramaLabelStyle>,
    bottomLeft: List<DramaLabelStyle>,
    isLargeCard: Boolean = false,
) {
    // The Box fills the card width so that TopEnd and BottomStart reach the card's edges. The 3dp
    // rounded clip cuts off any label drawn past the rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(3.dp)),
    ) {
        // ── Row 1: Top right ──
        if (topRight.isNotEmpty()) {
            // With two or more labels, the -4dp spacing makes each badge overlap its neighbour by
            // 4dp. With one label the spacing is 0dp.
            Row(
                modifier = Modifier.align(Alignment.TopEnd),
                horizontalArrangement = Arrangement.spacedBy(
                    if (topRight.size > 1) (-4).dp else 0.dp,
                ),
            ) {
                // isFirst is true only for the last index, the rightmost badge. isLastItem is true
                // for every badge once there are two or more. With 3 labels, indices 0 and 1 get
                // isFirst=false and isLastItem=true, so they receive the wider end padding. Index
                // 2 keeps the symmetric padding.
                topRight.forEachIndexed { index, style ->
                    RenderLabel(
                        style = style,
                        position = CornerPosition.TOP_RIGHT,
                        isFirst = index == topRight.size - 1,
                        isLastItem = topRight.size > 1,
                        isLargeCard = isLargeCard,
                    )
                }
            }
        }

        // ── Row 2: Top left ──
        if (topLeft.isNotEmpty()) {
            // Top-left badges have no spacing between them. The Row is inset 2dp from the start
            // and top edges.
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 2.dp, top = 2.dp),
            ) {
                topLeft.forEach { style ->
                    RenderLabel(
                        style = style,
                        position = CornerPosition.TOP_LEFT,
                        isLargeCard = isLargeCard,
                    )
                }
            }
        }

        // ── Row 3: Bottom left ──
        if (bottomLeft.isNotEmpty()) {
            // The bottom inset is 6dp, larger than the 2dp top inset used for the top-left Row.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 2.dp, bottom = 6.dp),
            ) {
                bottomLeft.forEach { style ->
                    RenderLabel(
                        style = style,
                        position = CornerPosition.BOTTOM_LEFT,
                        isLargeCard = isLargeCard,
                    )
                }
            }
        }
    }
}

/**
 * Renders a single DramaLabelStyle as the appropriate Composable.
 */
@Composable
private fun RenderLabel(
    style: DramaLabelStyle,
    position: CornerPosition,
    isFirst: Boolean = true,
    isLastItem: Boolean = false,
    isLargeCard: Boolean = false,
) {
    // Only Text styles depend on the corner. Image styles render the same way in every corner and
    // ignore isFirst and isLastItem.
    when (style) {
        is DramaLabelStyle.Text -> {
            when (position) {
                CornerPosition.TOP_RIGHT -> {
                    DramaTopRightTextLabel(
                        text = style.text,
                        textColor = style.textColor,
                        backgroundColor = style.backgroundColor,
                        iconUrl = style.iconUrl,
                        isFirst = isFirst,
                        isLastItem = isLastItem,
                        isLargeCard = isLargeCard,
                    )
                }
                // Both left corners use the plain badge, which takes no overlap flags.
                CornerPosition.TOP_LEFT,
                CornerPosition.BOTTOM_LEFT,
                -> {
                    DramaTextLabel(
                        text = style.text,
                        textColor = style.textColor,
                        backgroundColor = style.backgroundColor,
                        isLarge = isLargeCard,
                    )
                }
            }
        }
        is DramaLabelStyle.Image -> {
            DramaImageLabel(
                imageUrl = style.imageUrl,
                imageLargeUrl = style.imageLargeUrl,
                fallbackText = style.fallbackText,
                isLarge = isLargeCard,
            )
        }
    }
}

/**
 * Text label badge with a 2dp corner radius.
 * Used for text labels.
 */
@Composable
private fun DramaTextLabel(
    text: String,
    textColor: Color,
    backgroundColor: Color,
    isLarge: Boolean = false,
) {
    // Large or tablet gives 10sp text in a 16dp badge; otherwise the text is 9sp in a 14dp badge.
    val fontSize = if (isLarge || DimensionUtil.isTablet()) 10.sp else 9.sp
    val labelHeight = if (isLarge || DimensionUtil.isTablet()) 16.dp else 14.dp

    // The width follows the text plus 4dp on each side. The background is applied before the
    // padding, so the padded area is coloured too.
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .height(labelHeight)
            .background(backgroundColor, RoundedCornerShape(2.dp))
            .padding(PaddingValues(horizontal = 4.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // maxLines = 1 keeps the text on one line so it stays inside the fixed badge height.
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = labelFontFamily,
            maxLines = 1,
        )
    }
}

/**
 * Top-right text label: shadowed background with an optional icon and text.
 */
@Composable
private fun DramaTopRightTextLabel(
    text: String,
    textColor: Color,
    backgroundColor: Color,
    iconUrl: String?,
    isFirst: Boolean,
    isLastItem: Boolean,
    isLargeCard: Boolean = false,
) {
    // Large or tablet gives 13sp text, a 20dp height and a 16dp icon. Otherwise the badge uses
    // 10sp text, a 16dp height and a 14dp icon.
    val fontSize = if (isLargeCard || DimensionUtil.isTablet()) 13.sp else 10.sp
    val labelHeight = if (isLargeCard || DimensionUtil.isTablet()) 20.dp else 16.dp
    val iconSize = when {
        isLargeCard || DimensionUtil.isTablet() -> 16.dp
        else                                    -> 14.dp
    }
    val iconSpacing = 2.dp

    // Extra end space for a label that the next, overlapping label covers
    val outerPadding = if (isLastItem && !isFirst) {
        // The 8dp end padding leaves 4dp of visible room after the 4dp that the next badge covers.
        PaddingValues(start = 4.dp, end = 8.dp)
    } else {
        PaddingValues(horizontal = 4.dp)
    }
    // Only the bottom-start corner is rounded, so the three edges that meet the card's top-right
    // corner stay square.
    val shape = RoundedCornerShape(
        topStart = 0.dp,
        topEnd = 0.dp,
        bottomEnd = 0.dp,
        bottomStart = 4.dp,
    )

    // The shadow is added before the background so that it draws beneath it.
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .height(labelHeight)
            .shadow(
                elevation = 1.dp,
                shape = shape,
                ambientColor = Color(0x33000000),
                spotColor = Color(0x33000000),
            )
            .background(backgroundColor, shape),
    ) {
        // The inner Row repeats the label height so that CenterVertically centres the icon and
        // text within the full badge height.
        Row(
            modifier = Modifier
                .padding(outerPadding)
                .height(labelHeight),
            horizontalArrangement = Arrangement.spacedBy(iconSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            when {
                // A null, empty or whitespace-only iconUrl draws no image. spacedBy adds the 2dp
                // gap only between children, so a text-only badge has no leading gap.
                iconUrl.isNullOrBlank() -> { /* text-only */ }
                else -> {
                    // A null contentDescription leaves the icon without an accessibility label;
                    // the text beside it carries the meaning.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(iconUrl)
                            .crossfade(true)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
            Text(
                text = text,
                color = textColor,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = labelFontFamily,
                maxLines = 1,
            )
        }
    }
}

/**
 * Image label via Coil AsyncImage.
 * Small cards: 24dp x 24dp; large cards/tablet: 32dp x 32dp.
 */
@Composable
private fun DramaImageLabel(
    imageUrl: String,
    imageLargeUrl: String?,
    fallbackText: String,
    isLarge: Boolean = false,
) {
    // Large or tablet images are 32dp square; otherwise they are 24dp square.
    val imageSize = if (isLarge || DimensionUtil.isTablet()) 32.dp else 24.dp
    val effectiveUrl = if (isLarge || DimensionUtil.isTablet()) {
        // A blank or null imageLargeUrl falls back to imageUrl. On small phone cards imageUrl is
        // always used, even when a large URL exists.
        imageLargeUrl?.takeIf { it.isNotBlank() } ?: imageUrl
    } else {
        imageUrl
    }

    // fallbackText becomes only the content description; nothing here draws it as visible text
    // when loading fails.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(effectiveUrl)
            .crossfade(true)
            .build(),
        contentDescription = fallbackText,
        modifier = Modifier.size(imageSize),
        contentScale = ContentScale.Fit,
    )
}

/**
 * Resolves the non-blank label titles via DramaLabelManager into styles grouped by position.
 *
 * @return the resolved styles, or an empty map when labels is null or nothing was resolved.
 */
fun groupLabelsByPosition(
    labels: List<ApiLabel>?,
): Map<DramaLabelPosition, List<DramaLabelStyle>> {
    // A null list returns early without calling DramaLabelManager.
    if (labels == null) return emptyMap()

    // Labels with null text are dropped by mapNotNull and blank ones by the filter, and the
    // original order is kept. For example, texts "New", null and " " become ["New"]. An empty
    // result still goes to resolveLabels.
    val titles = labels
        .mapNotNull { it.text }
        .filter { !it.isBlank() }

    // A null result from resolveLabels becomes an empty map; any non-null map is returned
    // unchanged.
    return DramaLabelManager.getInstance().resolveLabels(titles) ?: emptyMap()
}
