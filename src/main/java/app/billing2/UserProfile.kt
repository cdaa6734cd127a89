/*
 * Holds a user's account data as a serializable data class; only the id is required, and every
 * other field defaults to empty, zero, false or null.
 */
package app.billing2

import java.io.Serializable

data class UserProfile(
    val id: String,
    var name: String = "",
    var gender: Int = -1,
    var birthday: String = "",
    val picture: String = "",

    var phone: String = "",
    var phoneCountryCode: String = "",
    var phoneWithoutCountryCode: String = "",

    var addressZipcode: String = "",
    var addressStreet: String = "",
    var email: String = "",
    var isEmailVerified: Boolean = false,
    val isVip: Boolean = false,
    val subscription: UserSubscription? = null,
    val ownerships: List<Ownership2<*>> = emptyList(),
    val identityProviders: List<UserIdentityProvider> = emptyList(),
    val createTimestamp: Long = 0,
    val updateTimestamp: Long = 0
) : Serializable {
    companion object {

        private val ANONYMOUS_PROFILE = UserProfile("ANONYMOUS")

        /**
         * Each call returns the one instance built when the companion loads, whose id is ANONYMOUS
         * and whose other fields all keep their defaults.
         */
        fun getAnonymous(): UserProfile = ANONYMOUS_PROFILE
    }
}
