/*
 * Compose UI for a drama card: a portrait cover with corner labels, above a single-line title.
 * DramaNormalAlbum turns raw API labels into a position-keyed style map through
 * groupLabelsByPosition and hands it to DramaNormalAlbumContent. Callers that already hold a
 * resolved map can call DramaNormalAlbumContent directly.
 */
package app.drama.label

import ads.PortraitAlbum
import ads.ReadingMode
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.model2.ApiLabel
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelPosition
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelStyle

@Composable
fun DramaNormalAlbum(
    modifier: Modifier = Modifier,
    thumbUrl: String = "",
    dramaName: String = "",
    labels: List<ApiLabel>? = null
) {
    val labelMap = groupLabelsByPosition(labels)
    DramaNormalAlbumContent(
        modifier = modifier,
        thumbUrl = thumbUrl,
        dramaName = dramaName,
        labelMap = labelMap
    )
}

/**
 * The defaults give a 14sp title in a 24dp row; callers can override both, as the view holder does
 * for tablets.
 */
@Composable
fun DramaNormalAlbumContent(
    modifier: Modifier = Modifier,
    thumbUrl: String? = "",
    dramaName: String? = "",
    labelMap: Map<DramaLabelPosition, List<DramaLabelStyle>> = emptyMap(),
    fontSize: TextUnit = 14.sp,
    titleHeight: Dp = 24.dp
) {
    Column(modifier = modifier) {
        // The drama name is also passed to the cover as fallbackText, besides being shown as the
        // title below it.
        PortraitAlbum(
            thumbUrl = thumbUrl,
            modifier = Modifier.fillMaxWidth(),
            readingMode = ReadingMode.Readability,
            labelMap = labelMap,
            fallbackText = dramaName,
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(titleHeight).padding(horizontal = 4.dp)
        ) {
            // A null name shows as empty text. Long names are cut to one line with an ellipsis,
            // inside the titleHeight box with 4dp side padding.
            Text(
                text = dramaName ?: "",
                color = Color(0xFFB2B2B2),
                fontSize = fontSize,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
