/*
 * Gson request body that names a third-party subscription to cancel by its single deal ID.
 */
package app.api.body

import com.google.gson.annotations.SerializedName

data class ApiBodyUnsubscribeThirdPartySubscriptions(
    @SerializedName("dealId")
    val dealId: String
)
