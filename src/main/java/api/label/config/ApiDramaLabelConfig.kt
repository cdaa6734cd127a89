/*
 * Holds Gson-mapped label setup: position tier rules and label styles, each keyed by string and
 * empty by default.
 */
package api.label.config

import com.google.gson.annotations.SerializedName

data class ApiDramaLabelConfig(
    @SerializedName("positions")
    val positions: Map<String, ApiPositionConfig> = emptyMap(),
    @SerializedName("labels")
    val labels: Map<String, ApiLabelStyleConfig> = emptyMap()
)
