/*
 * Holds one identity record for a user, mapped to short JSON keys for Gson: email, phone, oauthId,
 * provider and display name. Every field is a String val set only by the constructor. equals,
 * hashCode and toString each use all five in the same order, so two records are equal only when
 * every string matches exactly, case included.
 */
package app.billing2

import java.io.Serializable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserIdentityProvider(
    @SerializedName("email")
    @Expose
    val emailAddress: String,

    @SerializedName("phone")
    @Expose
    val phoneNumber: String,

    @SerializedName("oauthId")
    @Expose
    val oauthId: String,

    @SerializedName("provider")
    @Expose
    val identityProvider: String,

    @SerializedName("display")
    @Expose
    val displayName: String

) : Serializable {

    companion object {

    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is UserIdentityProvider)
            return false

        if (emailAddress != other.emailAddress)
            return false

        if (phoneNumber != other.phoneNumber)
            return false

        if (oauthId != other.oauthId)
            return false

        if (identityProvider != other.identityProvider)
            return false

        if (displayName != other.displayName)
            return false

        return true
    }

    /**
     * Starts from the email hash and folds each later field in as 31 * result + hash, in the order
     * equals checks them, so equal records hash alike. Overflow wraps.
     */
    override fun hashCode(): Int {
        var result = emailAddress.hashCode()
        result = 31 * result + phoneNumber.hashCode()
        result = 31 * result + oauthId.hashCode()
        result = 31 * result + identityProvider.hashCode()
        result = 31 * result + displayName.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints the email and phone in full, labelled with their JSON key names.
        return "UserIdentityProvider(email=$emailAddress, phone=$phoneNumber, oauthId=$oauthId, provider=$identityProvider, display=$displayName)"
    }


}
