/*
 * Lists the tier rules for one label position, empty by default.
 */
package api.label.config

import com.google.gson.annotations.SerializedName

data class ApiPositionConfig(
    @SerializedName("tier")
    val tier: List<ApiTierConfig> = emptyList()
)
