/*
 * Declares the member account operations as RxJava Singles, so each call is deferred until it is
 * subscribed and ends in exactly one success or one error. MemberApiClient implements it by
 * handing each method to one AccountService call, and callers depend only on this interface.
 */
package app.member.api2

import api.model2.AcceptancePolicy
import api.model2.ApiUpdateProfile
import api.model2.ChildLock2
import api.model2.Profile
import app.api.model2.ApiAuth
import app.request.body.ApiBodyUpdatePolicy
import retrofit2.Response
import io.reactivex.rxjava3.core.Single

/**
 * Member account calls. Every method returns a Single of the result type, not the raw response.
 */
interface MemberApi {
    fun getAppConfig(): Single<Any>
    fun getUserProfile(): Single<ChildLock2>
    fun getAccount(accessToken: String?): Single<Profile>
    fun getPolicies(): Single<List<AcceptancePolicy>>
    fun getRegions(): Single<Any>
    fun logout(): Single<Any>
    /**
     * The implementation takes this Boolean from the success flag of a forgotPassword request for
     * the email.
     */
    fun isEmailRegistered(email: String): Single<Boolean>
    fun loginWithAuthCode(authCode: String): Single<ApiAuth>
    fun unlinkAccount(accessToken: String): Single<Any>
    fun loginWithEmail(email: String, password: String): Single<ApiAuth>
    fun deactivateAccount(accessToken: String): Single<Any>
    fun fetchMemberInfo(accessToken: String): Single<ApiAuth>
    /**
     * Only name and email are non-null. A null in any other field is left out of the JSON body,
     * because the implementation uses a default Gson that does not serialize nulls.
     */
    fun updateProfile(
        name: String,
        birthday: String?,
        gender: Int?,
        email: String,
        phoneCountryCode: String?,
        phoneWithoutCountryCode: String?,
        addressZipcode: String?,
        addressStreet: String?
    ): Single<ApiUpdateProfile>
    /**
     * The result carries no body, only a Response of Void.
     */
    fun verifyPin(pin: String): Single<Response<Void>>
    fun revokeAccess(accessToken: String): Single<Any>
    fun checkUserCode(userCode: String): Single<Any>
    fun acceptPolicies(policies: List<ApiBodyUpdatePolicy>): Single<Any>
    fun refreshSession(accessToken: String): Single<ApiAuth>
    fun setPinEnabled(pin: String?, isEnable: Boolean?): Single<ChildLock2>
    fun requestSmsCode(accessToken: String): Single<ApiAuth>
    fun getBenefits(accessToken: String): Single<ApiAuth>
}
