/*
 * One tier rule: an integer max and an ordered list of strings.
 */
package api.label.config

import com.google.gson.annotations.SerializedName

data class ApiTierConfig(
    @SerializedName("max")
    val max: Int = 0,
    @SerializedName("order")
    val order: List<String> = emptyList()
)
