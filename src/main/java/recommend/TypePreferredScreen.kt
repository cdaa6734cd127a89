/*
 * Builds a preference section: a bold title, a wrapping row of option chips, a three-column grid
 * of drama cards and a button at the bottom. TypePreferredScreen holds no state of its own; it
 * passes tagIds to the chips as the selected keys and forwards chip keys, card clicks with their
 * index and button presses to the caller's lambdas. The card area shows a placeholder grid while
 * expandList is true, an empty-state icon and text when data is empty, and the cards otherwise.
 * Both grids compute their full height from the available width, so neither scrolls internally.
 */
package recommend

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.modifier.shimmer
import app.compose.modifier.throttleClickable
import app.drama.label.DramaNormalAlbum
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.drama.PreferredDramas
import compose.components.ButtonSecondary
import drama.FeedItem
import theme.BaseColors
import theme.ThemeColors

/**
 * Every user action leaves only through the three callbacks, so the caller must pass new tagIds,
 * data or expandList for anything on screen to change. tagIds defaults to an empty list, which
 * leaves the chip sweep running.
 */
@Composable
fun TypePreferredScreen(
    title: String,
    options: List<PreferredDramas.Options>,
    data: List<FeedItem>,
    expandList: Boolean = false,
    tagIds: List<String>? = emptyList(),
    onItemClick: (Int, FeedItem) -> Unit = { _, _ -> },
    onOptionClick: (String) -> Unit = { _ -> },
    onRetry: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            text = title,
            color = BaseColors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )

        PreferredOptionsList(options = options, selectedKeys = tagIds, onOptionClick = onOptionClick)


        PreferredAlbumList(
            items = data,
            expandList = expandList,
            onItemClick = onItemClick
        )

        // The lambda only forwards to onRetry; 500L is the same value given to throttleClickable
        // on the chips.
        ButtonSecondary(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            { onRetry() },
            500L,
            stringResource(2131953019)
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PreferredOptionsList(
    options: List<PreferredDramas.Options>,
    selectedKeys: List<String>? = null,
    onOptionClick: (String) -> Unit = { _ -> }
) {
    val count = options.size
    // One shared value drives the sweep for every chip. It runs linearly from -1 to count + 1 and
    // restarts, and the duration of (count + 2) * 300 ms moves it one unit every 300 ms whatever
    // the count. With 4 chips it goes from -1 to 5 in 1800 ms.
    val infiniteTransition = rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = -1f,
        targetValue = count + 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = (count + 2) * 300,
                easing = LinearEasing
            ), repeatMode = RepeatMode.Restart
        ),
        label = "shimmerGlobal"
    )

    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A chip counts as selected only when its key is in selectedKeys; a null list selects
        // nothing.
        options.forEachIndexed { index, option ->
            val isSelected = selectedKeys?.contains(option.key) == true
            Text(
                modifier = Modifier
                    .throttleClickable(500L) {
                        // Only the key is reported; the caller must pass the updated keys back in
                        // for the chip colours to change.
                        onOptionClick.invoke(option.key)
                    }
                    .clip(RoundedCornerShape(40.dp))
                    .background(
                        if (isSelected) ThemeColors.chipSelectedBackground else ThemeColors.background
                    )
                    .drawWithContent {
                        // Drawing the content first puts the highlight over the background and
                        // text.
                        drawContent()
                        // While nothing is selected, a highlight sweeps over the chips one after another
                        val positionInList = infiniteTransition.value - index
                        // A chip is painted only while positionInList is strictly between -1 and
                        // 2, a 900 ms window per chip, so neighbouring windows overlap and the
                        // band appears to travel along the row. A single selected key stops it on
                        // every chip.
                        if (selectedKeys.isNullOrEmpty() && positionInList > -1f && positionInList < 2f) {
                            val barWidth = size.width * 1f
                            // The gradient start shifts by whole chip widths: at -0.5 it begins
                            // half a chip to the left, at 1.5 one and a half chips to the right,
                            // where the clip hides it.
                            val startOffset = size.width * positionInList

                            // The rectangle always covers the whole chip; only the gradient moves.
                            // It fades from transparent at 0.2 to a faint light grey at 0.5 and
                            // back by 0.8, and the end point drops by 0.4 of the width, so the
                            // band runs at a slant.
                            drawRect(
                                brush = Brush.linearGradient(
                                    0.2f to Color.Transparent,
                                    0.5f to Color(0xFFE5E5E5).copy(alpha = 0.15f),
                                    0.8f to Color.Transparent,
                                    start = Offset(
                                        startOffset,
                                        0f
                                    ),
                                    end = Offset(
                                        startOffset + barWidth,
                                        barWidth * 0.4f
                                    )
                                )
                            )
                        }
                    }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                text = option.title,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                color = if (isSelected) ThemeColors.chipSelectedText else ThemeColors.chipText
            )
        }
    }
}

@Composable
private fun PreferredAlbumList(
    items: List<FeedItem>,
    expandList: Boolean = false,
    onItemClick: (Int, FeedItem) -> Unit = { _, _ -> }
) {
    // The placeholder takes priority even when items is not empty.
    if (expandList) {
        PreferredAlbumShimmer()
        return
    }

    if (items.isEmpty()) {
        // A fixed 326 dp height keeps the section from collapsing when there is nothing to show.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(326.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_empty),
                contentDescription = null,
                tint = Color.Unspecified
            )
            Text(
                modifier = Modifier.padding(top = 12.dp),
                text = stringResource(R.string.no_data),
                color = ThemeColors.textHint,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            )
        }
        return
    }

    val contentPadding = 12.dp
    val spacing = 12.dp
    val titleHeight = 24.dp
    val columns = 3
    // Ceiling division: 7 items give (7 + 2) / 3 = 3 rows.
    val numRows = (items.size + columns - 1) / columns
    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Poster height follows the column width at a 148:104 ratio
        val originWidth = ((maxWidth - contentPadding * 2) - spacing * (columns - 1)) / columns * 148f / 104f
        val offsetWidth = originWidth + titleHeight
        // Continuing the example, each cell is 148 + 24 = 172 dp, and three rows give 172 * 3 + 12
        // * 2 + 24 = 564 dp. This arithmetic must match the padding and spacing passed to the grid
        // below, or the last row is cut off or blank space is left. coerceAtLeast keeps the gap
        // term non-negative when there are no rows.
        val gridHeight = offsetWidth * numRows + spacing * (numRows - 1).coerceAtLeast(0) + contentPadding * 2
        // With user scrolling off, the computed height is what lets every row show. It also gives
        // the lazy grid a bounded height if it sits inside a vertically scrolling parent.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier
                .fillMaxWidth()
                .height(gridHeight),
            contentPadding = PaddingValues(contentPadding),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            userScrollEnabled = false
        ) {
            // Keys are the ids as strings, and a lazy grid rejects duplicate keys, so ids must be
            // unique within data. The index passed on click is the item's position in items.
            itemsIndexed(items, key = { _, item -> item.id.toString() }) { index, album ->
                Box(
                    modifier = Modifier.height(offsetWidth)
                ) {
                    // A null poster URL or name becomes an empty string before it reaches the
                    // card.
                    DramaNormalAlbum(
                        Modifier.clickable {
                            onItemClick.invoke(index, album)
                        },
                        album.verticalPosterUrl.orEmpty(),
                        album.dramaName.orEmpty(),
                        album.labels
                    )
                }
            }
        }
    }
}

/**
 * Repeats the real grid's size arithmetic for count blank cells, so switching between placeholder
 * and cards keeps the same cell size. The default of nine fills three rows.
 */
@Composable
private fun PreferredAlbumShimmer(count: Int = 9) {
    val contentPadding = 12.dp
    val spacing = 12.dp
    val titleHeight = 24.dp
    val columns = 3
    val numRows = (count + columns - 1) / columns
    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth()
    ) {
        val originWidth =
            ((maxWidth - contentPadding * 2) - spacing * (columns - 1)) / columns * 148f / 104f
        val offsetWidth = originWidth + titleHeight
        val gridHeight = offsetWidth * numRows + spacing * (numRows - 1).coerceAtLeast(0) + contentPadding * 2
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalArrangement = Arrangement.spacedBy(spacing),
            contentPadding = PaddingValues(contentPadding),
            userScrollEnabled = false,
            modifier = Modifier
                .fillMaxWidth()
                .height(gridHeight)
        ) {
            // Prefixed index keys stay unique and stable across recompositions.
            items((0 until count).toList(), key = { "shimmer_$it" }) {
                Column(
                    modifier = Modifier
                        .height(offsetWidth)
                ) {
                    // The poster block takes originWidth as its height, matching the real posters.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(originWidth)
                            .clip(RoundedCornerShape(8.dp))
                            .background(ThemeColors.background)
                            .shimmer()
                    )
                    // The title bar uses 8 dp of padding plus 14 dp of height, which fits within
                    // the 24 dp titleHeight allowance.
                    Box(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(0.7f)
                            .height(14.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(ThemeColors.background)
                            .shimmer()
                    )
                }
            }
        }
    }
}
