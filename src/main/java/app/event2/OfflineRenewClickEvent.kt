/*
 * Records an offline-download renewal click and gives it value equality over its three strings, so
 * matching events compare and hash alike.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * 離線下載續訂
 * @param location 按鈕的位置
 * @param dramaId 影片 ID
 * @param episodeId 集數 ID
 */
class OfflineRenewClickEvent(
    val location: String,
    val dramaId: String,
    val episodeId: String
) : TrackerEvent() {
    /**
     * Equal only to another OfflineRenewClickEvent whose location, drama id and episode id all
     * match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OfflineRenewClickEvent) return false

        if (location != other.location) return false
        if (dramaId != other.dramaId) return false
        if (episodeId != other.episodeId) return false

        return true
    }

    /**
     * Folds the same three fields with the multiplier 31, so the hash stays consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var result = location.hashCode()
        result = 31 * result + dramaId.hashCode()
        result = 31 * result + episodeId.hashCode()
        return result
    }

    override fun toString(): String =
        "OfflineRenewClickEvent(location=$location, dramaId=$dramaId, episodeId=$episodeId)"
}
