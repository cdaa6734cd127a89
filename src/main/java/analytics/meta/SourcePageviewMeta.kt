/*
 * Pageview payload under "sysctl"/"pageview" whose only key is source, a required non-null string.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SourcePageviewMeta(
    @Expose @SerializedName("source")
    private val source: String
) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "pageview"
}
