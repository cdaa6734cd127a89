/*
 * Gson-mapped rule attached to an ApiOffer, naming a target offer by dstOfferId together with an
 * integer mode.
 */
package api.model5

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ApiOfferChangeRule(
    @SerializedName("id") @Expose val id: Int? = 0,
    @SerializedName("dstOfferId") @Expose val dstOfferId: Int? = 0,
    @SerializedName("mode") @Expose val mode: Int? = 0
) : Serializable
