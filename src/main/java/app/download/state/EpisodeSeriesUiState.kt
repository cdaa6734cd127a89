/*
 * Pairs each episode with its DownloadState; allowed stays true for an empty list.
 */
package app.download.state

import com.welsavo.app.brivetec.entity.drama.Episode

data class EpisodeSeriesUiState(val episodes: List<Pair<Episode, DownloadState>>) {
    // 任一集為 Unsupported 時即不允許
    val allowed: Boolean = episodes.none { it.second == DownloadState.Unsupported }


}
