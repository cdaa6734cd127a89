/*
 * Gson model of a redeem code result, with constructor defaults of false, 0 and 0; it is
 * Serializable.
 */
package redeem

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiRedeemCodeResult(
    @SerializedName("autoRenew") val autoRenew: Boolean = false,
    @SerializedName("interval") val interval: Int = 0,
    @SerializedName("expiresIn") val expiresIn: Int = 0
) : Serializable
