/*
 * Serializable holder of id, title, image URL and a list of LongRange pages, settable only from
 * inside the class.
 */
package app.drama.model

import kotlin.ranges.LongRange
import java.io.Serializable

class DramaInfo2 : Serializable {
    var id: String? = null
        private set
    var title: String? = null
        private set
    var imageUrl: String? = null
        private set
    var pages: List<LongRange>? = null
        private set
}
