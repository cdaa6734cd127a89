/*
 * Binds one FAQ category from JSON, holding its id, its name and the list of FaqDetail2 entries
 * under it. The Expose mark on every field keeps them in play when Gson is built to skip unexposed
 * fields.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Faq2 : Serializable {

    @Expose
    @SerializedName("category_id")
    var categoryId: Int? = null

    @Expose
    @SerializedName("category_name")
    var categoryName: String? = null

    @Expose
    @SerializedName("details")
    var details: List<FaqDetail2>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Faq2) return false

        if (categoryId != other.categoryId) return false
        if (categoryName != other.categoryName) return false
        if (details != other.details) return false

        return true
    }

    /**
     * Null properties hash to 0, and details hashes by its elements in list order, just as list
     * equality follows that order.
     */
    override fun hashCode(): Int {
        var result: Int = categoryId.hashCode()
        result = 31 * result + categoryName.hashCode()
        result = 31 * result + details.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiFaq(categoryId=$categoryId, categoryName=$categoryName, details=$details)"
    }
}
