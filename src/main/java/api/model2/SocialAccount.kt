/*
 * Holds one linked sign-in account from the profile's social list: the provider, its id for the
 * account, a display text, and optional email and phone. Gson fills it from JSON, and it is
 * Serializable so it can travel inside a Profile.
 */
package api.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key id fills oauthId. Every field is a nullable String, so absent keys leave null.
 */
class SocialAccount(
        @SerializedName("email") val email: String? = null,
        @SerializedName("phone") val phone: String? = null,
        @SerializedName("id") val oauthId: String? = null,
        @SerializedName("provider") val provider: String? = null,
        @SerializedName("display") val display: String? = null
) : Serializable {

    /*

"social":[{
    "email": null, // 電話號碼(E.164 國碼格式) 或是E-Mail 信箱
    "phone": null,
    "id": ,
    "provider": " google", // 登入方式
    "display": // Oauth Display Name or phone number or email
  }]

     */

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SocialAccount) {
            return false
        }
        if (email != other.email) {
            return false
        }
        if (phone != other.phone) {
            return false
        }
        if (oauthId != other.oauthId) {
            return false
        }
        if (provider != other.provider) {
            return false
        }
        if (display != other.display) {
            return false
        }
        return true
    }

    /**
     * Null fields count as 0. An account with only provider set hashes to provider.hashCode()
     * times 31, because display, the last field, still multiplies the result once.
     */
    override fun hashCode(): Int {
        var result = email?.hashCode() ?: 0
        result = result * 31 + (phone?.hashCode() ?: 0)
        result = result * 31 + (oauthId?.hashCode() ?: 0)
        result = result * 31 + (provider?.hashCode() ?: 0)
        result = result * 31 + (display?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiIdentityProvider(" +
                "email=$email, " +
                "phone=$phone, " +
                "oauthId=$oauthId, " +
                "provider=$provider, " +
                "display=$display" +
                ")"
    }
}
