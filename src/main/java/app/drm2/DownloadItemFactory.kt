/*
 * Builds DownloadTarget objects whose IDs come from DownloadPaths.buildKey, so they match what
 * DownloadIdParser splits. createBuilder is the common base. createItem adds display fields and
 * two extras, while createBasicItem carries only the IDs.
 */
package app.drm2

import download2.DownloadTarget

class DownloadItemFactory {

    companion object {
        /**
         * The extras are stored under the literal keys "field_eps_duration" and
         * "field_eps_free_timestamp", and any reader must use the same strings.
         */
        fun createItem(
            dramaId: String,
            episodeId: Int,
            dramaName: String,
            episodeName: String,
            thumbnailUrl: String,
            duration: Long,
            freeTimestamp: Long
        ): DownloadTarget {
            return createBuilder(dramaId, episodeId)
                .setTitle(dramaName)
                .setSubtitle(episodeName)
                .setThumbnailUrl(thumbnailUrl)
                .putExtra("field_eps_duration", duration)
                .putExtra("field_eps_free_timestamp", freeTimestamp)
                .build()
        }

        // 基本版本，不帶额外信息
        fun createBasicItem(dramaId: String, episodeId: Int): DownloadTarget {
            return createBuilder(dramaId, episodeId).build()
        }

        fun buildKey(dramaId: String, episodeId: Int): String {
            return DownloadPaths.buildKey(dramaId, episodeId)
        }

        fun createBuilder(dramaId: String, episodeId: Int): DownloadTarget.Builder {
            // For example, dramaId "abc" with episode 3 gives ID "abc_3".
            val id = buildKey(dramaId, episodeId)
            return DownloadTarget.Builder(id)
                .setContentId(dramaId)
                .setEpisodeId(episodeId)
        }
    }
}
