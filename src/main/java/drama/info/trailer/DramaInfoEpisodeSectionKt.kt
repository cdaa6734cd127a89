/*
 * Draws the episode strip of a drama info screen: a header with a tappable "all" label, a
 * horizontally scrolling row of episode cards, then a divider. DramaInfoEpisodeSection reads
 * everything from EpisodeSectionUiState and hands taps and the first showing of a non-empty list
 * back through callbacks. When the scroll anchor changes, it jumps to that episode and centres it.
 * Each card is drawn by EpisodeSlideItem at a width from calculateItemWidth, so a fraction of the
 * next card shows at the edge.
 */
package drama.info.trailer

import ads.LandscapeAlbum
import ads.ReadingMode
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import theme.EpisodeColors
import ui.state.EpisodeSectionUiState
import ui.state.EpisodeSlideItemUiState
import util.DimensionUtil
import kotlinx.coroutines.flow.first

/**
 * Used as the row's content padding on both sides, and subtracted once from the viewport in
 * calculateItemWidth.
 */
internal val horizontalPadding = 16.dp
internal val itemSpacing = 8.dp
/**
 * The three line heights set each Text's lineHeight and are also summed into the card's reserved
 * text height, so changing one changes every card's height.
 */
internal val titleLineHeight = 21.sp
private val durationLineHeight = 18.sp
private val freeDateLineHeight = 16.sp

private val previewItem = EpisodeSlideItemUiState(
    1,
    null,
    null,
    "第 1 集：初登場",
    "48:00",
    "2027/01/05 免費觀看",
    null,
    false,
    false,
    emptyMap()
)

@Composable
fun DramaInfoEpisodeSection(
    state: EpisodeSectionUiState,
    onExpandClick: () -> Unit,
    onItemClick: (episodeId: Int) -> Unit,
    onItemsShown: () -> Unit
) {
    // Returning before rememberLazyListState means the list state leaves composition while hidden,
    // so the row starts from the beginning when it becomes visible again.
    if (!state.isVisible) return

    val items = state.items
    val listState = rememberLazyListState()

    // Scroll to the anchored episode when the anchor changes.
    LaunchedEffect(state.scrollAnchor) {
        val anchor = state.scrollAnchor ?: return@LaunchedEffect
        // An anchor index outside the current items is ignored and causes no scroll.
        if (anchor.index !in items.indices) return@LaunchedEffect
        // Wait until the list has laid out its items.
        snapshotFlow { listState.layoutInfo.totalItemsCount }
            .first { it > 0 }
        // Jump to the anchor, then center it in the viewport.
        listState.scrollToItem(anchor.index, 0)
        // Index 0 already sits at the leading edge after scrollToItem, and the list cannot scroll
        // before its start, so centring is skipped.
        if (anchor.index == 0) return@LaunchedEffect
        val layoutInfo = listState.layoutInfo
        val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == anchor.index } ?: return@LaunchedEffect
        // Example: viewport 0..1000 px, item at offset 0 with size 300 gives 0 + 150 - 500 = -350,
        // so scrollBy moves back 350 px to centre it. Near either end the list stops at its
        // bounds, so the item may end up only partly centred.
        val viewportCenter = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
        val scrollOffset = itemInfo.offset + itemInfo.size / 2 - viewportCenter
        listState.scrollBy(scrollOffset.toFloat())
    }

    // Keyed on the items list, so onItemsShown runs again whenever a new non-empty list arrives,
    // not only once per section.
    LaunchedEffect(items) {
        if (items.isNotEmpty()) onItemsShown()
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        // ── Section header with expand button ───────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = horizontalPadding, end = horizontalPadding, top = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.EpisodeS),
                modifier = Modifier.weight(1f),
                color = AppColors.textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
            // The fixed 44 dp box gives the small label a larger, stable touch area.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clickable(onClick = onExpandClick),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.All),
                    color = AppColors.textSecondary,
                    fontSize = 13.sp
                )
            }
        }

        // ── Episode carousel ────────────────────────────────────────────
        BoxWithConstraints(modifier = Modifier.fillMaxWidth().padding(top = 6.dp)) {
            LazyRow(
                state = listState,
                contentPadding = PaddingValues(horizontal = horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(itemSpacing)
            ) {
                // maxWidth comes from the enclosing BoxWithConstraints, so every card's width
                // follows the section's full width.
                val itemWidth = calculateItemWidth(maxWidth)
                // Items are keyed by episodeId, which must be unique because LazyRow rejects
                // duplicate keys. The isGradeR flag in the state picks the Block or Readability
                // reading mode for every card.
                items(items, key = { it.episodeId }) { item ->
                    EpisodeSlideItem(
                        item = item,
                        itemWidth = itemWidth,
                        readingMode = if (state.isGradeR) ReadingMode.Block else ReadingMode.Readability,
                        onClick = { onItemClick(item.episodeId) }
                    )
                }
            }
        }

        // ── Divider ─────────────────────────────────────────────────────
        HorizontalDivider(
            modifier = Modifier.padding(top = 16.dp),
            thickness = 1.dp,
            color = AppColors.divider
        )
    }
}

@Composable
private fun EpisodeSlideItem(
    item: EpisodeSlideItemUiState,
    itemWidth: Dp,
    readingMode: ReadingMode,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .width(itemWidth)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        LandscapeAlbum(
            item.thumbUrl,
            Modifier.width(itemWidth),
            readingMode,
            item.progress,
            item.labels,
            item.title,
            item.fallbackThumbUrl
        )

        // Converting sp to dp through the density applies the font scale. At scale 1, 21 + 18 + 16
        // gives 55 dp, and larger system text makes the reserved area taller.
        val density = LocalDensity.current
        // Reserve room for all three text lines so every card has the same height.
        val infoLayoutHeight = with(density) {
            titleLineHeight.toDp() + durationLineHeight.toDp() + freeDateLineHeight.toDp()
        }
        Column(
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .height(infoLayoutHeight)
        ) {
            Text(
                text = item.title,
                color = if (item.isLatest) EpisodeColors.highlight else EpisodeColors.normal,
                fontSize = 14.sp,
                lineHeight = titleLineHeight,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // When there is neither a duration nor a download mark, the row is dropped, but the
            // fixed height still keeps the card aligned with its neighbours.
            if (item.duration != null || item.isDownloaded) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (item.isDownloaded) {
                        Image(
                            painter = painterResource(R.drawable.ic_item_details_downloaded),
                            contentDescription = stringResource(R.string.Downloaded),
                            modifier = Modifier.size(16.dp)
                        )
                    }
                    if (item.duration != null) {
                        Text(
                            text = item.duration,
                            color = EpisodeColors.caption,
                            fontSize = 12.sp,
                            lineHeight = durationLineHeight
                        )
                    }
                }
            }

            // The free-date line appears only when text is present and is cut to one line with an
            // ellipsis.
            item.freeDateText?.let { text ->
                Text(
                    text = text,
                    color = EpisodeColors.caption,
                    fontSize = 10.sp,
                    lineHeight = freeDateLineHeight,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Fits a fractional number of cards into the viewport: 4.3 on tablets, 2.3 otherwise. Example for
 * a phone at 360 dp: gaps are 8 × 2 = 16, so (360 - 16 - 16) / 2.3 ≈ 142.6 dp per card.
 */
fun calculateItemWidth(viewportWidth: Dp): Dp {
    val isTablet = DimensionUtil.isTablet()
    val visibleCount = if (isTablet) 4.3f else 2.3f
    // toInt truncates the visible count, so 2.3 counts 2 gaps and 4.3 counts 4.
    val spacing = itemSpacing * visibleCount.toInt()
    return (viewportWidth - horizontalPadding - spacing) / visibleCount
}
