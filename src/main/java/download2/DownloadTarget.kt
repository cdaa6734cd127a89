/*
 * Describes one download target by id, content id and episode id. Title, subtitle and thumbnail
 * URL are kept in a string metadata map, and arbitrary values in a second extras map. Equality
 * ignores both maps, so two targets that differ only in metadata are equal. The Builder collects
 * the fields and entries, then copies its maps into a newly constructed target.
 */
package download2

/**
 * 下载目标
 *
 * 构造后 id/contentId/episodeId 不可变，equals/hashCode 基于这三者。
 *
 * 可选属性通过 metadata/extras Map 存储。
 *
 * @param id           下载目标唯一标识（primary key）
 * @param contentId    所属内容/剧集的唯一ID
 * @param episodeId    剧集ID
 */
class DownloadTarget(
    val id: String,
    val contentId: String = "",
    val episodeId: Int = 0,
) {
    /** 元数据键值对（扩展字段） */
    var metadata: MutableMap<String, String> = mutableMapOf()
        /**
         * The map reference cannot be replaced from outside, but the map itself stays mutable, so
         * any holder can change it.
         */
        private set

    /** 额外属性（扩展字段） */
    var extras: MutableMap<String, Any> = mutableMapOf()
        private set

    fun getMetadataValue(field: String): String? = metadata[field]

    fun getExtraValue(field: String): Any? = extras[field]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadTarget) return false
        // Example: two targets with id "a", contentId "c" and episode 1 but different titles
        // compare equal. The scheduler, by contrast, matches on id alone.
        return id == other.id &&
                contentId == other.contentId &&
                episodeId == other.episodeId
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + contentId.hashCode()
        // Combines the same three fields that equals uses with a multiplier of 31, so equal
        // targets always get equal hashes.
        result = 31 * result + episodeId.hashCode()
        return result
    }

    override fun toString(): String {
        return "DownloadTarget(id=$id, contentId=$contentId, episodeId=$episodeId)"
    }

    /**
     * Each of these accessors returns null when the matching builder setter was never called.
     */
    val title: String?
        get() = getMetadataValue(METADATA_TITLE)
    val thumbnailUrl: String?
        get() = getMetadataValue(METADATA_THUMBNAIL_URL)
    val subtitle: String?
        get() = getMetadataValue(METADATA_SUBTITLE)

    companion object {
        private const val METADATA_TITLE = "metadata_title"
        private const val METADATA_THUMBNAIL_URL = "metadata_thumbnail_url"
        private const val METADATA_SUBTITLE = "metadata_subtitle"
    }

    class Builder(
        private val id: String,
    ) {
        private var contentId: String = ""
        private var episodeId: Int = 0
        private val metadata: MutableMap<String, String> = mutableMapOf()
        private val extras: MutableMap<String, Any> = mutableMapOf()

        fun setContentId(contentId: String): Builder {
            this.contentId = contentId
            return this
        }

        fun setEpisodeId(episodeId: Int): Builder {
            this.episodeId = episodeId
            return this
        }

        fun putExtra(key: String, value: Any): Builder {
            extras[key] = value
            return this
        }

        fun setSubtitle(subtitle: String): Builder {
            metadata[METADATA_SUBTITLE] = subtitle
            return this
        }

        fun setThumbnailUrl(url: String): Builder {
            metadata[METADATA_THUMBNAIL_URL] = url
            return this
        }

        fun setTitle(title: String): Builder {
            metadata[METADATA_TITLE] = title
            return this
        }

        fun build(): DownloadTarget {
            // putAll copies the entries, so later changes to this builder do not reach a target
            // that was already built. The values themselves are shared.
            return DownloadTarget(id, contentId, episodeId).also {
                it.metadata.putAll(metadata)
                it.extras.putAll(extras)
            }
        }
    }

}
