/*
 * Mutable, Serializable holder for one episode's fields, compared by identity because it is not a
 * data class.
 */
package app.drama3

import java.io.Serializable

open class Episode2 : Serializable {
    var episodeId: Long = 0

    var title: String? = null

    /**
     * dramaId must be set before it is read.
     */
    lateinit var dramaId: String

    var cover: String? = null

    var videoUrl: String? = null

    var language: String? = null

    var index: Int = 0

    var sequence: Int = 0

    var startTime: Long = 0

    var endTime: Long = 0

    var lastPlayed: Long = 0

    companion object
}
