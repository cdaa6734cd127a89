package ads

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.drama.label.DramaLabelsLayout
import coil3.compose.AsyncImage
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelPosition
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelStyle

/**
 * Portrait (2:3) drama album: the thumbnail with the reading mode's shading and the label
 * corners over it. Where there is no thumbnail, or it fails to load, the fallback text shows
 * inside the album instead.
 */
@Composable
fun PortraitAlbum(
    thumbUrl: String?,
    modifier: Modifier = Modifier,
    readingMode: ReadingMode = ReadingMode.None,
    labelMap: Map<DramaLabelPosition, List<DramaLabelStyle>> = emptyMap(),
    fallbackText: String? = null,
) {
    // Reset when the url changes, so a failure of an earlier url does not hide the new one.
    var failed by remember(thumbUrl) { mutableStateOf(false) }
    val url = thumbUrl?.takeIf { it.isNotBlank() }

    Box(
        modifier = modifier
            .aspectRatio(2f / 3f)
            .clip(RoundedCornerShape(4.dp))
    ) {
        if (url != null && !failed) {
            AsyncImage(
                model = url,
                contentDescription = fallbackText,
                modifier = Modifier
                    .matchParentSize()
                    .applyDimension(readingMode),
                contentScale = ContentScale.Crop,
                onError = { failed = true },
            )
        } else if (!fallbackText.isNullOrBlank()) {
            Text(
                text = fallbackText,
                color = Color(0xFFB2B2B2),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 4.dp),
            )
        }

        if (labelMap.isNotEmpty()) {
            DramaLabelsLayout(
                topRight = labelMap[DramaLabelPosition.TOP_RIGHT] ?: emptyList(),
                topLeft = labelMap[DramaLabelPosition.TOP_LEFT] ?: emptyList(),
                bottomLeft = labelMap[DramaLabelPosition.BOTTOM_LEFT] ?: emptyList(),
            )
        }
    }
}
