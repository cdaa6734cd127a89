/*
 * Turns a series' episodes into the slide items of the episode list. Each item gets its screenshot
 * address, formatted duration, free-until text, watch progress, latest and downloaded flags, and
 * corner labels. DramaInfoViewModel calls buildEpisodeItems whenever the series, the watch
 * records, the offline statuses or the user change, and passes the current time that the
 * availability-based fields are checked against.
 */
package com.welsavo.app.brivetec.ui.drama.info

import android.graphics.Color
import androidx.compose.ui.graphics.Color as ComposeColor
import app.brivetec.player.DramaLabelManager
import app.drama3.DramaInfo2
import app.platform.ResourceProvider
import app.support.formatDate
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.Label
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.drama.Episode
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelPosition
import com.welsavo.app.brivetec.entity.labelconfig.DramaLabelStyle
import com.welsavo.app.brivetec.entity.purchase.Package
import episode.EpisodeUtils
import java.util.concurrent.TimeUnit
import ui.state.EpisodeSlideItemUiState

class EpisodeItemMapper(
    private val resourceProvider: ResourceProvider,
    private val labelConfig: DramaLabelManager,
) {

    /**
     * Returns null for zero or negative durations. An hour or more shows as h:mm:ss and anything
     * shorter as mm:ss, so 3,725,000 ms gives "1:02:05" and 125,000 ms gives "02:05". Locale.US
     * keeps the digits ASCII.
     */
    fun formatDuration(episode: Episode): String? {
        val durationMillis = episode.durationInMillis
        if (durationMillis <= 0) return null
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis)
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            java.lang.String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            java.lang.String.format(java.util.Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    /**
     * There is no text for VIP users, or once the free time has been reached; otherwise the free
     * timestamp is formatted with the episode_free_until string.
     */
    fun getFreeUntilText(episode: Episode, userIsVip: Boolean, nowMillis: Long): String? {
        if (userIsVip) {
            return null
        }
        if (episode.freeTimestampMillis <= nowMillis) {
            return null
        }
        return episode.freeTimestampMillis.formatDate(
            resourceProvider.getString(R.string.episode_free_until),
        )
    }

    /**
     * Watchable episodes carry no labels. Others take the label that EpisodeUtils picks, with the
     * VIP label as the default. A blank text gives no label, a text with configured styles uses
     * those styles, and any other text falls back to one plain top-right label in its own colors,
     * which Color.parseColor must be able to read.
     */
    fun buildLabels(
        episode: Episode,
        userIsVip: Boolean,
        userPackages: List<Package>,
        nowMillis: Long,
    ): Map<DramaLabelPosition, List<DramaLabelStyle>> {
        if (EpisodeUtils.availableState(
                userIsVip,
                userPackages,
                episode.isVip,
                episode.pkgs,
                episode.freeTimestampMillis,
                nowMillis,
            ).availableWatch) {
            return emptyMap()
        }
        val defaultLabel = Label(
            text = resourceProvider.getString(R.string.episode_vip_label),
            textColor = resourceProvider.getColorHex(R.color.episode_vip_label_tv_color_tv),
            bgColor = resourceProvider.getColorHex(R.color.episode_vip_label_bg_color_tv),
        )
        val selectedLabel = EpisodeUtils.pickLabel(episode.labels, defaultLabel)
        val rawText = selectedLabel.text
        if (rawText.isBlank()) {
            return emptyMap()
        }
        val resolvedLabels = labelConfig.resolveLabels(listOf(rawText))
        if (resolvedLabels.isNotEmpty()) {
            return resolvedLabels
        }
        // No configured style for this text: fall back to a plain text label in the top-right corner
        return mapOf(
            DramaLabelPosition.TOP_RIGHT to listOf(
                DramaLabelStyle.Text(
                    text = rawText,
                    textColor = ComposeColor(Color.parseColor(selectedLabel.getTextColorString())),
                    backgroundColor = ComposeColor(Color.parseColor(selectedLabel.getBackgroundColorString())),
                ),
            ),
        )
    }

    /**
     * Builds one item per episode, in series order. Progress is playCount over likeCount clamped
     * to 0..1, so 300 and 1200 give 0.25; no record, or a likeCount of 0, gives null. The
     * screenshot address is a fixed template filled with the drama and episode ids, with the
     * series thumbnail as the fallback.
     */
    fun buildEpisodeItems(
        dramaInfo: DramaInfo,
        watchRecords: Map<Int, DramaInfo2>,
        offlineStatuses: Map<Int, Boolean>,
        userIsVip: Boolean,
        userPackages: List<Package>,
        nowMillis: Long,
    ): List<EpisodeSlideItemUiState> {
        return dramaInfo.episodes.map { episode ->
            EpisodeSlideItemUiState(
                episodeId = episode.episodeId,
                thumbUrl = String.format(
                    "https://static.media.example/api/epsScreenShot/%1\$s/%2\$s.jpg",
                    dramaInfo.dramaId,
                    episode.episodeId,
                ),
                fallbackThumbUrl = dramaInfo.thumbUrl,
                title = episode.episodeName,
                duration = formatDuration(episode),
                freeDateText = getFreeUntilText(episode, userIsVip, nowMillis),
                progress = watchRecords[episode.episodeId]
                    ?.takeIf { it.likeCount > 0 }
                    ?.let { record ->
                        (record.playCount.toFloat() / record.likeCount).coerceIn(0f, 1f)
                    },
                isLatest = watchRecords[episode.episodeId]?.isNew == true,
                isDownloaded = offlineStatuses[episode.episodeId] == true,
                labels = buildLabels(episode, userIsVip, userPackages, nowMillis),
            )
        }
    }
}
