package app.renewal.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and defaults to null, so callers must handle absence.
 */
data class ApiRenewalEligibility(
    @c_2("isShow")
    val isShow: Boolean? = null,

    @c_2("source")
    val source: String? = null,

    @c_2("expiredAt")
    val expiredAt: Long? = null,

    @c_2("productId")
    val productId: String? = null
)
