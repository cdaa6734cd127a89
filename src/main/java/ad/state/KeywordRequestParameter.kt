/*
 * Wraps a keyword map for ad requests. Its location is always null, and toString prints it that
 * way.
 */
package ad.state

import android.location.Location

class KeywordRequestParameter internal constructor(override val keywords: Map<String, String>) : KeywordsProvider {
    override fun toString(): String {
        return "CommonAdRequestParameter{ keyword: $keywords, location: $location }"
    }

    val location: Location?
        get() = null
}
