/*
 * Adds a source string, JSON key "source", to the inherited pageview event.
 */
package telemetry

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PageSourceEvent internal constructor(
        @Expose
        @SerializedName("source")
        private val source: String
): TrackEvent()
