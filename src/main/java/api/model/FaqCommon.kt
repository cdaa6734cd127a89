/*
 * Binds a pair of category_id and detail_id from JSON, the same keys Faq2 and FaqDetail2 use for
 * their ids; FaqEnvelope carries a list of these under common.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FaqCommon : Serializable {

    @Expose
    @SerializedName("category_id")
    var categoryId: Int? = null

    @Expose
    @SerializedName("detail_id")
    var detailId: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaqCommon) return false

        if (categoryId != other.categoryId) return false
        if (detailId != other.detailId) return false

        return true
    }

    /**
     * A null id hashes to 0, so a pair with both ids null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = categoryId.hashCode()
        result = 31 * result + detailId.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiFaqCommon(categoryId=$categoryId, detailId=$detailId)"
    }
}
