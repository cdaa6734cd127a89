/*
 * Describes one filter dimension read from JSON: an id, a label, a layout number and its list of
 * ApiOption choices. Value equality, hashing and toString are written out by hand over those four
 * properties.
 */
package api.model3

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApiDimension(
    @Expose @SerializedName("id") val id: Int = 0,
    @Expose @SerializedName("label") val label: String? = null,
    @Expose @SerializedName("layout") val layout: Int = 0,
    @Expose @SerializedName("options") val options: List<ApiOption>? = null
) : Serializable {

    override fun toString(): String =
        "ApiDimension(id=$id," +
            " label=$label," +
            " layout=$layout," +
            " options=$options" +
            ")"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiDimension) return false

        if (id != other.id) return false
        if (label != other.label) return false
        if (layout != other.layout) return false
        // Options compare in list order using ApiOption's own equals, so a reordered option list
        // makes two dimensions unequal.
        if (options != other.options) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + layout.hashCode()
        result = 31 * result + (options?.hashCode() ?: 0)
        return result
    }

    companion object

}
