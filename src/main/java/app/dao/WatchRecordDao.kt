/*
 * Stores per-user watch records (DramaInfo2), looked up by user name, drama id and updatedCount,
 * and drives their sync with a server. mergeRecord and mergeRecords reconcile incoming records
 * against stored ones and then write them through insertRecords. buildSyncPlan reads a user's
 * local records and lets SyncPlanner compare them with remote ones. applySyncPlan turns the result
 * into deletes, merges, sync-state flags and upload ordering, while removeIfExhausted limits
 * retries.
 */
package app.dao

import android.util.Log
import app.drama3.DramaInfo2
import app.drama3.DramaInfoCopy
import app.support.isNotBlankText
import app.sync.SyncPlanner

interface WatchRecordDao {

    fun getRecordsForUser(userId: String): List<DramaInfo2>

    fun getRecordsForEpisode(userId: String, dramaId: String): List<DramaInfo2>

    fun getRecord(userId: String, dramaId: String, episodeId: Int): DramaInfo2?

    fun getRecordById(id: Long): DramaInfo2?

    fun getLatestRecord(userId: String): DramaInfo2?

    fun updateRecords(vararg record: DramaInfo2): Int

    fun insertRecord(record: DramaInfo2): Long

    /**
     * Writes each record either as an insert or as an update of the stored row with the same user,
     * drama id and updatedCount, then calls deleteByDrama and markRecordSynced with that row id.
     */
    fun insertRecords(vararg records: DramaInfo2) {

        // Ascending shareCount order means that when two records share a key, the one with the
        // higher shareCount is written last.
        if (records.size > 1) {
            records.sortWith(RecordOrderComparator())
        }

        for (record in records) {
            // name is passed as the userId for getRecord, so records without one are logged and
            // skipped instead of stored.
            if (!record.name.isNotBlankText()) {
                Log.e("FavoriteDramasDao", "WatchRecord has no user id, skip insert into db.")
                continue
            }
            val item =
                this.getRecord(record.name!!, record.dramaId, record.updatedCount)
            val rowId: Long

            if (item == null) {
                rowId = this.insertRecord(
                    record
                )
            } else {
                // For a stored row, createTime carries the row id; it is copied onto the incoming
                // record before updateRecords and reused for markRecordSynced.
                rowId = item.createTime
                record.createTime = rowId
                this.updateRecords(
                    record
                )
            }
            this.deleteByDrama(record.dramaId)
            this.markRecordSynced(rowId)
        }
    }

    fun deleteByDrama(dramaId: String)

    fun deleteDramas(userId: String, vararg dramaIds: String)

    fun deleteById(id: Long)

    fun deleteAllForUser(userId: String)

    /**
     * Before writing, isEnabled becomes true if either the stored or the incoming copy is enabled,
     * and startDate always comes from the stored row. endDate falls back to the stored value only
     * when the incoming one is null. Example: stored enabled=true, incoming false with a null
     * endDate gives enabled=true and the stored endDate.
     */
    fun mergeRecord(record: DramaInfo2) {
        if (record.name.isNotBlankText()) {
            val existing =
                this.getRecord(record.name!!, record.dramaId, record.updatedCount)
            if (existing != null) {
                record.isEnabled = existing.isEnabled || record.isEnabled
                record.startDate = existing.startDate
                record.endDate = record.endDate ?: existing.endDate
            }
        }
        this.insertRecords(
            record
        )
    }

    /**
     * Unlike mergeRecord, this drops an incoming record whose stored counterpart has a higher
     * shareCount, unless that stored row has layoutType 2. Kept records take the stored startDate.
     */
    fun mergeRecords(vararg records: DramaInfo2) {
        val mergedRecords = mutableListOf<DramaInfo2>()

        for (record in records) {
            if (record.name.isNotBlankText()) {
                val existing =
                    this.getRecord(record.name!!, record.dramaId, record.updatedCount)
                if (existing != null) {
                    // Example: a stored shareCount of 5 with layoutType 1 keeps an incoming 5 or 7
                    // but drops an incoming 3.
                    if (existing.layoutType == 2 || existing.shareCount <= record.shareCount) {
                        record.startDate = existing.startDate
                        mergedRecords.add(record)
                    }
                } else {
                    mergedRecords.add(record)
                }
            } else {
                // Records without a user name pass through here, but insertRecords then skips
                // them.
                mergedRecords.add(record)
            }
        }

        this.insertRecords(
            *mergedRecords.toTypedArray()
        )

        // After writing, each distinct pair of non-blank user and drama is checked once, through
        // the first record from getRecordsForEpisode. If that record's layoutType is not 2 and it
        // is not new, deleteByDrama and markRecordSynced are called for it.
        records.map {
            it.name to it.dramaId
        }
            .filter { (userId, _) -> userId.isNotBlankText() }
            .distinct()
            .forEach { (userId, dramaId) ->
                val recordInfo = this.getRecordsForEpisode(userId!!, dramaId).firstOrNull()
                recordInfo?.let {
                    val needSync =
                        (recordInfo.layoutType != 2) && !recordInfo.isNew
                    if (!needSync) return@let
                    this.deleteByDrama(dramaId)
                    this.markRecordSynced(recordInfo.createTime)
                }
            }
    }

    fun getDramasForUser(userId: String): List<DramaInfoCopy>

    fun markSynced(id: Long, expectedUpdatedAt: Long)

    fun markRecordSynced(id: Long)

    fun updateEpisodeRecord(
        userId: String,
        dramaId: String,
        episodeId: Int,
        expectedUpdatedAt: Long,
        uploadedAt: Long
    ): Int

    /**
     * Runs updateEpisodeRecord with the expected and uploaded times first, then countSynced for
     * the same episode.
     */
    fun markEpisodeSynced(
        userId: String,
        dramaId: String,
        episodeId: Int,
        expectedUpdatedAt: Long,
        uploadedAt: Long
    ) {
        this.updateEpisodeRecord(userId, dramaId, episodeId, expectedUpdatedAt, uploadedAt)
        this.countSynced(userId, dramaId, episodeId)
    }

    fun updateSyncState(ids: List<Long>, syncState: Int)

    fun updateDramaSyncState(userId: String, dramaIds: List<String>)

    fun updateUploadOrder(userId: String, dramaId: String, episodeId: Int, uploadOrder: Long)

    fun resetUploadState(id: Long)

    fun resetAndMarkSynced(id: Long, expectedUpdatedAt: Long) {
        this.resetUploadState(id)
        this.markSynced(id, expectedUpdatedAt)
    }

    fun updateUploadState(id: Long, expectedUpdatedAt: Long, uploadedAt: Long)

    fun markAttempted(id: Long)

    /**
     * Records the attempt first so that the check counts it. Returns true when the row is gone, or
     * when it is deleted because priority reached maxAttempts. Example: with maxAttempts 3, a
     * priority of 3 after markAttempted deletes the row, while a priority of 2 keeps it and
     * returns false.
     */
    fun removeIfExhausted(id: Long, maxAttempts: Int): Boolean {
        markAttempted(id)
        val current = this.getRecordById(id)
        if (current == null) return true

        if (current.priority >= maxAttempts.toLong()) {
            deleteById(id)
            return true
        }
        return false
    }

    /**
     * Loads every local record for the user and hands them to SyncPlanner along with the remote
     * list, the completeness flag, the clock and the optional drama scope. It then applies the
     * plan and returns it to the caller.
     */
    fun buildSyncPlan(
        userId: String,
        remote: List<DramaInfo2>,
        complete: Boolean,
        nowMillis: Long,
        scopeDramaIds: Set<String>? = null
    ): SyncPlanner.SyncPlan {
        val plan = SyncPlanner.buildPlan(
            this.getRecordsForUser(userId),
            remote,
            complete,
            nowMillis,
            scopeDramaIds
        )
        this.applySyncPlan(userId, plan)
        return plan
    }

    fun applySyncPlan(userId: String, plan: SyncPlanner.SyncPlan) {
        // IDs go out in batches of at most 500, so 1203 drama ids become calls of 500, 500 and
        // 203. Deletions run before the server upserts are merged.
        plan.deleteDramaIds.chunked<String>(500).forEach { ids ->
            this.deleteDramas(userId, *ids.toTypedArray())
        }
        this.mergeRecords(*plan.serverUpserts.toTypedArray())
        plan.seenDramaIds.chunked<String>(500).forEach { ids ->
            this.updateDramaSyncState(userId, ids)
        }
        plan.confirmRecordIds.chunked<Long>(500).forEach { ids ->
            this.updateSyncState(ids, 2)
        }
        // Upload order is firstUploadOrder plus queue position: with firstUploadOrder 10, three
        // candidates get 10, 11 and 12.
        plan.uploadQueue.forEachIndexed { index, candidate ->
            this.updateUploadOrder(
                userId = userId,
                dramaId = candidate.dramaId,
                episodeId = candidate.episodeId,
                uploadOrder = plan.firstUploadOrder + index
            )
        }
    }

    fun countSynced(userId: String, dramaId: String, episodeId: Int): Int

    /**
     * Orders records by ascending shareCount; insertRecords uses it to sort a batch.
     */
    class RecordOrderComparator : Comparator<DramaInfo2> {

        override fun compare(o1: DramaInfo2, o2: DramaInfo2): Int {
            return compareValues(o1.shareCount, o2.shareCount)
        }
    }
}
