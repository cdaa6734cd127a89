/*
 * Adds a type string, JSON key "type", to the inherited pageview event.
 */
package telemetry

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PageViewEvent internal constructor(
        @Expose
        @SerializedName("type")
        private val type:  String
): TrackEvent()
