package app.sync

import app.drama3.DramaInfo2

/**
 * Decides how local records and server records should converge.
 * It plans deletions, confirmations and uploads without touching the network.
 */
object SyncPlanner {

    /** Complete set of reconciliation steps for one synchronization round. */
    data class SyncPlan(
        val deleteDramaIds: Set<String>,
        val serverUpserts: List<DramaInfo2>,
        val seenDramaIds: Set<String>,
        val confirmRecordIds: Set<Long>,
        val uploadQueue: List<UploadItem>,
        val firstUploadOrder: Long
    )

    /** Episode entry queued for upload. */
    data class UploadItem(
        val dramaId: String,
        val episodeId: Int,
        val timeKey: Long
    )

    /**
     * Build one synchronization plan.
     *
     * - drama with remote records: confirm local records the server already has and queue the rest for upload.
     * - drama without remote records (complete sync only): delete it locally, or queue its pending records for upload.
     */
    fun buildPlan(
        local: List<DramaInfo2>,
        remote: List<DramaInfo2>,
        complete: Boolean,
        nowMillis: Long,
        scopeDramaIds: Set<String>?
    ): SyncPlan {
        val localGroups = local.groupBy { it.dramaId }
        val remoteGroups = remote.groupBy { it.dramaId }
        /**
         * A null scope includes every drama; otherwise dramas outside the scope are neither
         * deleted, confirmed nor uploaded.
         */
        val dramaIds = (localGroups.keys union remoteGroups.keys)
            .filter { scopeDramaIds == null || it in scopeDramaIds }

        val deleteDramaIds = mutableSetOf<String>()
        val seenDramaIds = mutableSetOf<String>()
        val confirmRecordIds = mutableSetOf<Long>()
        val uploads = mutableListOf<UploadItem>()

        dramaIds.forEach { dramaId ->
            val localRecords = localGroups[dramaId].orEmpty()
            val remoteRecords = remoteGroups[dramaId].orEmpty()
            // A drama counts as online when any local record has a startDate; such dramas still
            // get confirmations or deletion but never queue uploads.
            val isOnline = localRecords.any { it.startDate != null }

            if (remoteRecords.isNotEmpty()) {
                // Has remote records: drama is already known to the server.
                // Confirm local records the server already holds and queue the missing ones for upload.
                seenDramaIds += dramaId
                val localWatchInfoRecords = localRecords.filter { it.layoutType == 1 }
                // Records with layoutType 1 are confirmed whenever the server has the drama, even
                // for online dramas.
                localWatchInfoRecords.forEach { confirmRecordIds += it.createTime }
                if (isOnline) return@forEach
                val tailLocal = localRecords.filter { it.layoutType == 0 && it.priority < 3 }
                // Cannot be null because this branch only runs when remoteRecords is non-empty.
                val winner = remoteRecords.maxByOrNull { it.shareCount }!!
                // A local record matches when the server has the same episode at most 1000 ms
                // older. For example, local 5000 matches remote 4200 but not 3900. Matches are
                // confirmed inside the filter, and only unmatched ones remain.
                val remoteCorrupt = tailLocal.filter { t ->
                    val matched = remoteRecords.any { r ->
                        r.updatedCount == t.updatedCount && r.shareCount + 1000L >= t.shareCount
                    }
                    if (matched) confirmRecordIds += t.createTime
                    !matched
                }
                if (remoteCorrupt.isNotEmpty()) {
                    remoteCorrupt.sortedBy { it.shareCount }.forEach { uploads += UploadItem(dramaId, it.updatedCount, it.shareCount) }
                    // The remote winner is queued too when it is not older than the newest pending local record.
                    val maxTailShare = remoteCorrupt.fold(remoteCorrupt.first().shareCount) { mx, it -> if (mx < it.shareCount) it.shareCount else mx }
                    // A tie with the newest unmatched local record also queues the winner.
                    if (winner.shareCount >= maxTailShare) uploads += UploadItem(dramaId, winner.updatedCount, winner.shareCount)
                }
                return@forEach
            }

            // No remote records: only handled on a complete sync with local records.
            // Then decide between deleting the drama locally and uploading its pending records.
            if (!complete || localRecords.isEmpty()) return@forEach
            val hasLocalEnabled = localRecords.any { it.isEnabled }
            val candidate = localRecords.filter { it.layoutType != 2 }
            val hasLocalOverdue = localRecords.any {
                val endDate = it.endDate
                endDate != null && nowMillis - endDate > 60000L
            }
            // Deletion is decided before the online check, so online dramas can still be deleted.
            // Any enabled record, a drama with only layoutType 2 records, or an endDate more than
            // 60 seconds past triggers it.
            if (hasLocalEnabled || candidate.isEmpty() || hasLocalOverdue) {
                deleteDramaIds += dramaId
                return@forEach
            }

            if (isOnline) return@forEach

            val uploadNode = candidate.filter { it.layoutType == 0 && it.priority < 3 }
                .sortedBy { it.shareCount }
            uploadNode.forEach { uploads += UploadItem(dramaId, it.updatedCount, it.shareCount) }
        }

        /**
         * Uses every local record regardless of scope. With no startDate the order starts at 1.
         */
        val maxTime = local.mapNotNull { it.startDate }.maxOrNull() ?: 0L
        val firstUploadOrder = maxTime + 1L

        return SyncPlan(
            deleteDramaIds = deleteDramaIds,
            serverUpserts = remote.filter { scopeDramaIds == null || it.dramaId in scopeDramaIds },
            seenDramaIds = seenDramaIds,
            confirmRecordIds = confirmRecordIds,
            uploadQueue = uploads.sortedBy { it.timeKey },
            firstUploadOrder = firstUploadOrder
        )
    }
}
