/*
 * Holds one sort entry with its id, value, label and order text, mapped from the matching JSON
 * keys by Gson.
 */
package api.model3

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unlike ApiPredefinedFilter, this does not implement ApiModel.
 */
data class ApiSort(
    @Expose
    @SerializedName("id")
    val id: Int = 0,
    @Expose
    @SerializedName("value")
    val value: String? = null,
    @Expose
    @SerializedName("label")
    val label: String? = null,
    @Expose
    @SerializedName("order")
    val order: String? = null
) : Serializable
