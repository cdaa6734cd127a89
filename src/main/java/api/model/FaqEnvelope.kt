/*
 * Wraps the FAQ response, holding the faq list of Faq2 categories and the common list of FaqCommon
 * id pairs. Equality and hashing descend through both lists, so they reach every nested category
 * and detail.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FaqEnvelope : Serializable {

    @Expose
    @SerializedName("faq")
    var faq: List<Faq2>? = null

    @Expose
    @SerializedName("common")
    var common: List<FaqCommon>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaqEnvelope) return false

        if (faq != other.faq) return false
        if (common != other.common) return false

        return true
    }

    override fun hashCode(): Int {
        var result = faq.hashCode()
        result = 31 * result + common.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApiFaqEnvelop(faq=$faq, common=$common)"
    }
}
