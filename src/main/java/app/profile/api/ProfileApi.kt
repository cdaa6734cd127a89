package app.profile.api

import io.reactivex.rxjava3.core.Single
import api.model2.ChildLock2
import app.billing2.UserProfile
import com.welsavo.app.brivetec.entity.account.ChildLock
import com.welsavo.app.brivetec.entity.account.Policy
import retrofit2.Response

interface ProfileApi {
    /**
     * Try login with email and password.
     */
    fun loginWithEmail(email: String, password: String): Single<UserProfile>

    /**
     * Try login with access token.
     */
    fun loginWithToken(accessToken: String): Single<UserProfile>

    /**
     * Try login with auth-code token
     */
    fun loginWithAuthCode(authCode: String): Single<UserProfile>

    /**
     * Check if user has a password
     */
    fun hasPassword(accessToken: String?): Single<Boolean>

    /**
     * send email verification.
     */
    fun sendEmailVerification(email: String): Single<Unit>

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
    ): Single<Boolean>

    /**
     * Get user info.
     */
    fun getUserInfo(): Single<UserProfile>

    /**
     * Unlink account.
     */
    fun unlinkAccount(accessToken: String?): Single<UserProfile>

    /**
     * Bind device
     */
    fun bindDevice(userCode: String): Single<Unit>

    /**
     * Link account via token.
     */
    fun linkAccount(accessToken: String?): Single<UserProfile>

    /**
     * Get member ship information.
     */
    fun fetchMembership(accessToken: String?): Single<UserProfile>

    /**
     * Refresh session status.
     */
    fun refreshSession(accessToken: String, refreshToken: String): Single<UserProfile>

    /**
     * Log out account
     */
    fun logout(): Single<Any>

    /**
     * Get policies
     */
    fun getPolicies(): Single<List<Policy>>

    /**
     * Delete policies
     */
    fun deletePolicies(): Single<Unit>

    /**
     * Writes the given policy list, alongside getPolicies and deletePolicies.
     */
    fun updatePolicies(policies: List<Policy>): Single<Unit>

    /**
     * isEnable is nullable, so a caller may send a pin without an enable flag.
     */
    fun setPinEnabled(pin: String?, isEnable: Boolean?): Single<ChildLock2>

    /**
     * Takes a nullable token, like fetchMembership and linkAccount, and the profile may be absent.
     */
    fun fetchAccountInfo(accessToken: String?): Single<UserProfile>

    fun verifyPin(pin: String): Single<Response<Void>>

    fun getChildLock(): Single<ChildLock>

    /**
     * Returns a Boolean rather than a profile for the given token.
     */
    fun checkAccount(accessToken: String?): Single<Boolean>

    /**
     * accessToken defaults to null so callers may omit it, and unlike fetchAccountInfo the profile
     * is non-null.
     */
    fun fetchProfile(accessToken: String? = null): Single<UserProfile>
}
