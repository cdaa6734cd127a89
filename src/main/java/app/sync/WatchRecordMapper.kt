/*
 * Converts a WatchRecord into a DramaInfo2 for the given user, using empty or zero defaults when
 * nested drama details are absent.
 */
package app.sync

import app.drama3.DramaInfo2
import app.watchrecord.WatchRecord

internal fun WatchRecord.toWatchRecord(userId: String): DramaInfo2 = DramaInfo2().apply {
    name = userId
    // Throws if the record has no dramaId.
    dramaId = this@toWatchRecord.dramaId!!
    poster = this@toWatchRecord.drama?.dramaInfo?.dramaName
    isHot = this@toWatchRecord.drama?.isVip == true
    category = this@toWatchRecord.drama?.thumbUrl ?: ""
    rank = this@toWatchRecord.drama?.dramaInfo?.viewCount?.toLong() ?: 0L
    episodeCount = this@toWatchRecord.drama?.dramaInfo?.releaseEpsCount ?: 0
    updatedCount = this@toWatchRecord.episodeId
    summary = this@toWatchRecord.episodeName
    status = this@toWatchRecord.part
    likeCount = this@toWatchRecord.duration.toLong() * 1000
    playCount = this@toWatchRecord.position.toLong() * 1000
    // Epoch milliseconds, or 0 when updatedAt is missing; SyncPlanner sorts and compares records
    // by shareCount.
    shareCount = this@toWatchRecord.updatedAt?.time ?: 0L
    language = this@toWatchRecord.drama?.dramaInfo?.layoutType
    isNew = true
    layoutType = 2
    isEnabled = true
}
