/*
 * Pageview payload under operation "sysctl" that reports which drama was viewed through the
 * drama_id key.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DramaPageviewMeta(
    @Expose @SerializedName("drama_id")
    private val dramaId: String
) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "pageview"
}
