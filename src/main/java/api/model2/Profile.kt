/*
 * Holds a user's account data as Gson reads it: contact details, address, picture, an ad-free
 * flag, and the nested subscription, ownership records and social accounts. It is Serializable, so
 * the object graph can go through Java serialization, with each OwnershipRecord in ownerships
 * written in its text-based form. equals, hashCode and toString all walk the same sixteen fields
 * in the same order.
 */
package api.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Profile(
        @SerializedName("AccountId") val userId: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("gender") val gender: Int? = null,
        @SerializedName("birthday") val birthday: String? = null,
        @SerializedName("email") val email: String? = null,
        @SerializedName("emailVerified") val emailVerified: Boolean = false,
        @SerializedName("phone") val phone: String? = null,
        @SerializedName("phoneCountryCode") val phoneCountryCode: String? = null,
        @SerializedName("phoneWithoutCountryCode") val phoneWithoutCountryCode: String? = null,
        @SerializedName("addressZipcode") val addressZipcode: String? = null,
        @SerializedName("address") val addressStreet: String? = null,
        @SerializedName("picture") val picture: String? = null,
        @SerializedName("isAppNoAds") val isVip: Boolean = false, // 去除廣告
        @SerializedName("subscription") val subscription: ApiSubscription? = null,
        @SerializedName("ownerships") val ownerships: List<OwnershipRecord>? = null,
        @SerializedName("social") val identityProviders: List<SocialAccount>? = null
) : Serializable {

    /**
     * Lists compare element by element and in order, using the equals of OwnershipRecord and
     * SocialAccount. The same records in a different order make two profiles unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Profile) {
            return false
        }
        if (userId != other.userId) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (gender != other.gender) {
            return false
        }
        if (birthday != other.birthday) {
            return false
        }
        if (email != other.email) {
            return false
        }
        if (emailVerified != other.emailVerified) {
            return false
        }
        if (phone != other.phone) {
            return false
        }
        if (phoneCountryCode != other.phoneCountryCode) {
            return false
        }
        if (phoneWithoutCountryCode != other.phoneWithoutCountryCode) {
            return false
        }
        if (addressZipcode != other.addressZipcode) {
            return false
        }
        if (addressStreet != other.addressStreet) {
            return false
        }
        if (picture != other.picture) {
            return false
        }
        if (isVip != other.isVip) {
            return false
        }
        if (subscription != other.subscription) {
            return false
        }
        if (ownerships != other.ownerships) {
            return false
        }
        if (identityProviders != other.identityProviders) {
            return false
        }
        return true
    }

    /**
     * Starts from userId's hash, or 0 when null, and folds in each later field as result*31 plus
     * its hash, with Int overflow wrapping. A null list and an empty list differ here, 0 against
     * 1.
     */
    override fun hashCode(): Int {
        var result = userId?.hashCode() ?: 0
        result = result * 31 + (name?.hashCode() ?: 0)
        result = result * 31 + (gender?.hashCode() ?: 0)
        result = result * 31 + (birthday?.hashCode() ?: 0)
        result = result * 31 + (email?.hashCode() ?: 0)
        result = result * 31 + emailVerified.hashCode()
        result = result * 31 + (phone?.hashCode() ?: 0)
        result = result * 31 + (phoneCountryCode?.hashCode() ?: 0)
        result = result * 31 + (phoneWithoutCountryCode?.hashCode() ?: 0)
        result = result * 31 + (addressZipcode?.hashCode() ?: 0)
        result = result * 31 + (addressStreet?.hashCode() ?: 0)
        result = result * 31 + (picture?.hashCode() ?: 0)
        result = result * 31 + isVip.hashCode()
        result = result * 31 + (subscription?.hashCode() ?: 0)
        result = result * 31 + (ownerships?.hashCode() ?: 0)
        result = result * 31 + (identityProviders?.hashCode() ?: 0)
        return result
    }

    /**
     * The output includes email, phone and address values and is labelled ApiProfile, so log
     * searches must use that text.
     */
    override fun toString(): String {
        return "ApiProfile(" +
                "userId=$userId, " +
                "name=$name, " +
                "gender=$gender, " +
                "birthday=$birthday, " +
                "email=$email, " +
                "emailVerified=$emailVerified, " +
                "phone=$phone, " +
                "phoneCountryCode=$phoneCountryCode, " +
                "phoneWithoutCountryCode=$phoneWithoutCountryCode, " +
                "addressZipcode=$addressZipcode, " +
                "addressStreet=$addressStreet, " +
                "picture=$picture, " +
                "isVip=$isVip, " +
                "subscription=$subscription, " +
                "ownerships=$ownerships, " +
                "identityProviders=$identityProviders" +
                ")"
    }
}
