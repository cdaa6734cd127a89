/*
 * Carries the renewal-eligibility payload decoded by Gson; each field defaults to null, so missing
 * JSON keys stay null.
 */
package app.renewal.model

import com.google.gson.annotations.SerializedName

data class ApiRenewalEligibility(
    @SerializedName("isShow")
    val isShow: Boolean? = null,

    @SerializedName("source")
    val source: String? = null,

    @SerializedName("expiredAt")
    val expiredAt: Long? = null,

    @SerializedName("productId")
    val productId: String? = null
)
