/*
 * Renders a horizontally scrolling strip of trailer cards under a one-line bold heading and above
 * a divider, and renders nothing when the list is empty. TrailerSection measures the space it
 * gets, computes one card width from it and hands every entry, with that width, to
 * trailerSlideItem. Each card draws a thumbnail and a two-line caption. A tap on a card reports
 * its index through onItemClick, while onItemsShown fires from an effect keyed on the list.
 */
package drama.info.trailer

import ads.LandscapeAlbum
import ads.ReadingMode
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import compose.theme.ShimmerDefaults
import ui.state.TrailerSlideItemUiState

@Composable
internal fun TrailerSection(
    items: List<TrailerSlideItemUiState>,
    onItemClick: (Int) -> Unit,
    onItemsShown: () -> Unit
) {
    // The early return comes before the LaunchedEffect, so an empty list never triggers
    // onItemsShown and leaves no heading or divider behind.
    if (items.isEmpty()) {
        return
    }
    // Reports the trailers as shown each time the list changes
    LaunchedEffect(items) {
        onItemsShown()
    }
    // One spacing value sets the heading's start, top and end padding, the row's top gap and the
    // divider's top gap.
    val drama_info_trailer_section_header_spacing = 16.dp
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.drama_info_trailer_section_title),
            modifier = Modifier.padding(
                start = drama_info_trailer_section_header_spacing,
                top = drama_info_trailer_section_header_spacing,
                end = drama_info_trailer_section_header_spacing
            ),
            color = AppColors.textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // BoxWithConstraints exposes maxWidth, the full width left by fillMaxWidth, which
        // calculateItemWidth turns into a single width shared by every card.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = drama_info_trailer_section_header_spacing)
        ) {
            val trailerItemWidth = calculateItemWidth(maxWidth)
            LazyRow(
                contentPadding = PaddingValues(horizontal = horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(itemSpacing)
            ) {
                // The callback gets the card's position in items, not the item, so the caller must
                // resolve it against the same list it passed in.
                itemsIndexed(items) { index, item ->
                    trailerSlideItem(item, trailerItemWidth, onClick = { onItemClick(index) })
                }
            }
        }
        HorizontalDivider(
            modifier = Modifier.padding(top = drama_info_trailer_section_header_spacing),
            thickness = 1.dp,
            color = AppColors.divider
        )
    }
}

@Composable
private fun trailerSlideItem(
    item: TrailerSlideItemUiState,
    itemWidth: Dp,
    onClick: () -> Unit
) {
    // Putting clickable on the column makes the thumbnail and the caption one tap target.
    Column(
        modifier = Modifier
            .width(itemWidth)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        LandscapeAlbum(
            item.thumbUrl,
            Modifier.width(itemWidth),
            ReadingMode.Readability,
            contentDescription = item.title
        )
        // Setting both maxLines and minLines to 2 keeps every caption two lines tall, so short
        // titles don't shrink a card and longer ones end in an ellipsis.
        Text(
            text = item.title,
            modifier = Modifier.padding(horizontal = 4.dp),
            color = ShimmerDefaults.contentColor,
            fontSize = 14.sp,
            lineHeight = titleLineHeight,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2
        )
    }
}
