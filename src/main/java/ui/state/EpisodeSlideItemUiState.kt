/*
 * Describes one episode slide. The nullable fields may be absent, and labels are grouped by
 * position, each position holding its styles in order.
 */
package ui.state

import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelPosition
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelStyle

data class EpisodeSlideItemUiState(
    val episodeId: Int,
    val thumbUrl: String?,
    val fallbackThumbUrl: String?,
    val title: String,
    val duration: String?,
    val freeDateText: String?,
    val progress: Float?,
    val isLatest: Boolean,
    val isDownloaded: Boolean,
    val labels: Map<DramaLabelPosition, List<DramaLabelStyle>>
)
