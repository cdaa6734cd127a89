package redeem

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so a no-argument instance is valid.
 */
data class ApiRedeemCodeResult(
    @c_2("autoRenew") val autoRenew: Boolean = false,
    @c_2("interval") val interval: Int = 0,
    @c_2("expiresIn") val expiresIn: Int = 0
) : Serializable
