package com.welsavo.chocomembersso.entity.user

import com.welsavo.chocomembersso.api.model.Subscription
import com.welsavo.chocomembersso.database.entity.IdentityProvider

/**
 * Represent User Profile
 */
interface User {

    /**
     * Anonymous and Empty return LOGIN_WAY_TRACK_NOT from latestLoginWayTrack().
     */
    companion object {
        // Gender
        const val GENDER_MALE = "male"
        const val GENDER_FEMALE = "female"

        //Login Way
        const val LOGIN_WAY_TRACK_NOT = "not_login"
        const val LOGIN_WAY_TRACK_EMAIL = "email"
        /**
         * The track value is "accountKit" while the provider constant is "accountkit", so the two
         * sets of strings can't be swapped.
         */
        const val LOGIN_WAY_TRACK_ACCOUNT_KIT = "accountKit"
        const val LOGIN_WAY_TRACK_FACEBOOK = "facebook"
        const val LOGIN_WAY_TRACK_LINE = "line"

    }

    // User Name
    val name: String?

    // User Email
    val email: String?

    // User Phone
    val phone: String?

    // User Birthday
    val birthday: String?

    // User Gender
    val gender: String?

    // User Avatar(Picture) Url
    val pictureUrl: String?

    // Access Token
    val token: String?

    // Refresh Token
    val refreshToken: String?

    // User Id
    val id: String?

    // Represent User is VIP or not.
    val isVIP: Boolean

    // Linked social identity providers
    val identityProviders: List<IdentityProvider>?

    // Subscription Infomation
    val subscription: Subscription?

    // User's Latest Login Way
    fun latestLoginWay(): String?

    // User's Latest Login Way Track
    fun latestLoginWayTrack(): String?

    // Whether a LINE account is integrated
    fun integrateLine(): Boolean

}
