/*
 * Request body for redeeming or checking a code, which Gson serializes from its private fields.
 */
package app.redeem.model

import com.google.gson.annotations.SerializedName

@Suppress("CanBeParameter")
data class ApiBodyRedeemCode(
    @SerializedName("code")
    private val code: String,

    @SerializedName("platform")
    private val platform: String
)
