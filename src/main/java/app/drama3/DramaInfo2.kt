/*
 * Mutable, Serializable holder for a drama's list-level fields. As an open non-data class, two
 * instances with equal fields are still unequal.
 */
package app.drama3

import java.io.Serializable

open class DramaInfo2 : Serializable {

    var createTime: Long = 0

    var name: String? = null

    /**
     * dramaId must be assigned before any read, or an UninitializedPropertyAccessException is
     * thrown.
     */
    lateinit var dramaId: String

    var poster: String? = null

    var isHot: Boolean = false

    var category: String? = null

    var rank: Long = 0

    var episodeCount: Int = 0

    var updatedCount: Int = 0

    var summary: String? = null

    var status: Int = 0

    var playCount: Long = 0

    var likeCount: Long = 0

    var shareCount: Long = 0

    var language: String? = null

    var isNew: Boolean = false

    /**
     * layoutType starts at 2, not 0.
     */
    var layoutType: Int = 2

    var isEnabled: Boolean = true

    /**
     * startDate and endDate stay null until set.
     */
    var startDate: Long? = null

    var endDate: Long? = null

    var priority: Int = 0

    companion object
}
