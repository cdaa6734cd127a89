package app.profile.api

import io.reactivex.rxjava3.core.Single as r_2
import api.model2.ChildLock2
import app.billing2.UserProfile
import com.welsavo.app.brivetec.entity.account.ChildLock
import com.welsavo.app.brivetec.entity.account.Policy
import retrofit2.Response as y_2

interface ProfileApi {
    /**
     * Try login with email and password.
     */
    fun loginWithEmail(email: String, password: String): r_2<UserProfile>

    /**
     * Try login with access token.
     */
    fun loginWithToken(accessToken: String): r_2<UserProfile>

    /**
     * Try login with auth-code token
     */
    fun loginWithAuthCode(authCode: String): r_2<UserProfile>

    /**
     * Check if user has a password
     */
    fun hasPassword(accessToken: String?): r_2<Boolean>

    /**
     * send email verification.
     */
    fun sendEmailVerification(email: String): r_2<Unit>

    /**
     * Update user profile
     */
    fun updateProfile(
        name: String,
        birthday: String? = null,
        gender: Int? = null,
        email: String,
        phoneCountryCode: String? = null,
        phoneWithoutCountryCode: String? = null,
        addressZipcode: String? = null,
        addressStreet: String? = null
    ): r_2<Boolean>

    /**
     * Get user info.
     */
    fun getUserInfo(): r_2<UserProfile>

    /**
     * Unlink account.
     */
    fun unlinkAccount(accessToken: String?): r_2<UserProfile>

    /**
     * Bind device
     */
    fun bindDevice(userCode: String): r_2<Unit>

    /**
     * Link account via token.
     */
    fun linkAccount(accessToken: String?): r_2<UserProfile>

    /**
     * Get member ship information.
     */
    fun fetchMembership(accessToken: String?): r_2<UserProfile>

    /**
     * Refresh session status.
     */
    fun refreshSession(accessToken: String, refreshToken: String): r_2<UserProfile>

    /**
     * Log out account
     */
    fun logout(): r_2<Any>

    /**
     * Get policies
     */
    fun getPolicies(): r_2<List<Policy>>

    /**
     * Delete policies
     */
    fun deletePolicies(): r_2<Unit>

    /**
     * Writes the given policy list, alongside getPolicies and deletePolicies.
     */
    fun updatePolicies(policies: List<Policy>): r_2<Unit>

    /**
     * isEnable is nullable, so a caller may send a pin without an enable flag.
     */
    fun setPinEnabled(pin: String?, isEnable: Boolean?): r_2<ChildLock2>

    /**
     * Takes a nullable token, like fetchMembership and linkAccount, and the profile may be absent.
     */
    fun fetchAccountInfo(accessToken: String?): r_2<UserProfile>

    fun verifyPin(pin: String): r_2<y_2<Void>>

    fun getChildLock(): r_2<ChildLock>

    /**
     * Returns a Boolean rather than a profile for the given token.
     */
    fun checkAccount(accessToken: String?): r_2<Boolean>

    /**
     * accessToken defaults to null so callers may omit it, and unlike fetchAccountInfo the profile
     * is non-null.
     */
    fun fetchProfile(accessToken: String? = null): r_2<UserProfile>
}
