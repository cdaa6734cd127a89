/*
 * Mutable holder for one drama's detail fields, Serializable so it can be passed whole, with no
 * logic of its own. It is an open class, not a data class, so equals and hashCode compare
 * identity, not field values.
 */
package app.drama3

import api.model4.ApiSourceInfoSubs
import java.io.Serializable

open class DramaDetail2 : Serializable {

    var updateTime: Long = 0

    /**
     * Reading dramaId before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var dramaId: String

    var title: String? = null

    var totalEpisodes: Int = 0

    var coverUrl: String? = null

    var isFinished: Boolean = false

    var expireTime: Long = 0

    var description: String? = null

    var director: String? = null

    var actors: String? = null

    var tags: String? = null

    var episodes: List<ApiSourceInfoSubs>? = null

    /**
     * extraData starts as an empty array, never null.
     */
    var extraData: ByteArray = byteArrayOf()

    var isFree: Boolean = false

    var viewCount: Long = 0

    var isVip: Boolean = false

    var shareUrl: String? = null

    var isLiked: Boolean = false

    var rating: Int? = null

    var publishTime: Long = 0

    companion object
}
