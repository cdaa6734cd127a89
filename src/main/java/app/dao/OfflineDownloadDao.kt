package app.dao

import io.reactivex.rxjava3.core.Flowable
import app.drama3.DramaDetail2

interface OfflineDownloadDao {

    fun getOffline(
        dramaId: String,
        episodeId: Int,
    ): DramaDetail2?

    fun getOfflineEpisodes(
        dramaId: String,
    ): List<DramaDetail2>

    fun getAllOffline(): List<DramaDetail2>

    fun observeOffline(): Flowable<List<DramaDetail2>>

    /**
     * Accepts any number of items, including none.
     */
    fun insertOffline(vararg offline: DramaDetail2)

    fun update(offline: DramaDetail2)

    fun deleteOffline(
        dramaId: String,
        episodeId: Int,
    )

    fun updateDownloadState(
        dramaId: String,
        episodeId: Int,
        completeDownload: Boolean,
        failDownload: Boolean,
        errorCode: Int?,
    )

    fun updateErrorCode(
        dramaId: String,
        episodeId: Int,
        errorCode: Int?,
    )

    fun updateThumbnail(
        dramaId: String,
        episodeId: Int,
        episodeThumbnailPath: String?,
    )

    /**
     * Update subtitle path for specific episode
     */
    fun updateSubtitle(dramaId: String, episodeId: Int, subtitleVttPath: String)

    /**
     * Update poster for specific episode
     */
    fun updatePoster(dramaId: String, episodeId: Int, posterPath: String?)

    /**
     * Inserts the item if it is not stored yet, otherwise updates it and keeps the stored update time
     */
    fun saveOffline(offline: DramaDetail2) {
        // An insert happens only when no stored row matches these two keys.
        val existing = getOffline(offline.dramaId, offline.totalEpisodes)
        if (existing == null) {
            insertOffline(offline)
        } else {
            // Changes the passed object, so the caller also sees the stored update time
            // afterwards.
            offline.updateTime = existing.updateTime
            update(offline)
        }
    }

    /**
     * Clear all records
     */
    fun clearAll()

    fun clear()
}
