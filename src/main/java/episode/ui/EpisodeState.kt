/*
 * Bus events for the episode list: empty, an item picked together with the full list, or scrolling
 * toggled.
 */
package episode.ui

import app.eventbus.BaseEvent

sealed class EpisodeState(): BaseEvent() {
    object EmptyState: EpisodeState()

    /**
     * 選擇的劇集
     */
    data class ItemSelect(val data: List<EpisodeOption>, val selectedData: EpisodeOption): EpisodeState()

    /**
     * 列表是否捲動
     */
    data class ItemScroll(val isScroll: Boolean): EpisodeState()

}
