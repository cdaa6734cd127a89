/*
 * Draws a section header with a bold title and a clickable view-all label plus arrow, then a
 * horizontal lazy row of album cards built from the given FeedItem list. Every card gets the same
 * width, computed once for each density and configuration so that the fixed count of cards fills
 * the row and a sliver of screen width is left over. Taps on a card report its index in data
 * together with the item, and taps on the view-all row call onMoreClick.
 */
package recommend

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.drama.label.DramaNormalAlbum
import util.DimensionUtil
import drama.FeedItem
import theme.ThemeColors

@Composable
internal fun TypeFavoriteScreen(
    title: String,
    data: List<FeedItem>,
    onItemClick: (Int, FeedItem) -> Unit = { _, _ -> },
    onMoreClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = title,
                color = ThemeColors.titleText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Row(
                modifier = Modifier
                    .clickable(onClick = onMoreClick)
                    .padding(end = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(id = R.string.feed_create_veiw_all_button),
                    color = colorResource(id = R.color.white),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.icon_arrow_right),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
            }
        }
        // Despite its name, this value is the width of each album card.
        val itemSpacing = rememberLinearAlbumWidth()
        LazyRow(
            modifier = Modifier.padding(top = 8.dp),
            contentPadding = PaddingValues(
                horizontal = dimensionResource(id = R.dimen.base_padding),
            ),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.normal_padding)),
        ) {
            // The key falls back from id to link to the list index, so items that lack both still
            // get a key but lose stable identity when the list shifts.
            itemsIndexed(
                items = data,
                key = { index, item -> item.id ?: item.link ?: index },
            ) { index, item ->
                DramaNormalAlbum(
                    modifier = Modifier
                        .width(itemSpacing)
                        .clickable {
                            onItemClick.invoke(index, item)
                        },
                    dramaName = item.title.orEmpty(),
                    thumbUrl = item.posterUrl.orEmpty(),
                    labels = item.labels,
                )
            }
        }
    }
}

@Composable
private fun rememberLinearAlbumWidth(): Dp {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val resources = LocalContext.current.resources
    // The width is recomputed only when density or configuration changes, for example on rotation;
    // resources is read inside but is not a key.
    return remember(density, configuration) {
        // getDimension returns pixels as a float, so the whole calculation is done in pixels and
        // converted to dp at the end.
        val albumPadding = resources.getDimension(R.dimen.normal_padding)
        val contentPadding = resources.getDimension(R.dimen.base_padding)

        val isTablet = DimensionUtil.isTablet()
        // peekingItem is a percentage of the screen width left out of the cards' share, which
        // leaves room for the next card to show at the edge.
        val peekingItem = if (isTablet) {
            6.0
        } else {
            4.5
        }
        val albumCount = if (isTablet) 4 else 3
        val screenWidth = DimensionUtil.getScreenWidth()
        // Example on a phone with screenWidth 1080, albumPadding 24 and contentPadding 48: (1080 -
        // 24*2 - 48 - 1080*4.5*0.01) / 3 = 935.4 / 3 = 311.8, which truncates to 311 px.
        val itemWidth = ((screenWidth - albumPadding * (albumCount - 1) - contentPadding - screenWidth * peekingItem * 0.01) / albumCount).toInt()
        // Converts the integer pixel width to Dp with the current density.
        with(density) { itemWidth.toDp() }
    }
}
