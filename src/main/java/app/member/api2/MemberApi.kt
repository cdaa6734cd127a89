package app.member.api2

import api.model2.AcceptancePolicy
import api.model2.ApiUpdateProfile
import api.model2.ChildLock2
import api.model2.Profile
import app.api.model2.ApiAuth
import app.request.body.ApiBodyUpdatePolicy as UpdatePolicyBody
import retrofit2.Response as y_2
import io.reactivex.rxjava3.core.Single as r_2

/**
 * Member account calls. Every method returns an r_2 of the result type, not the raw response.
 */
interface MemberApi {
    fun getAppConfig(): r_2<Any>
    fun getUserProfile(): r_2<ChildLock2>
    /**
     * The only call here whose access token is nullable; the value goes to getProfile as given.
     */
    fun getAccount(accessToken: String?): r_2<Profile>
    fun getPolicies(): r_2<List<AcceptancePolicy>>
    fun getRegions(): r_2<Any>
    fun logout(): r_2<Any>
    fun isEmailRegistered(email: String): r_2<Boolean>
    fun loginWithAuthCode(authCode: String): r_2<ApiAuth>
    fun unlinkAccount(accessToken: String): r_2<Any>
    fun loginWithEmail(email: String, password: String): r_2<ApiAuth>
    fun deactivateAccount(accessToken: String): r_2<Any>
    fun fetchMemberInfo(accessToken: String): r_2<ApiAuth>
    fun updateProfile(
        name: String,
        birthday: String?,
        gender: Int?,
        email: String,
        phoneCountryCode: String?,
        phoneWithoutCountryCode: String?,
        addressZipcode: String?,
        addressStreet: String?
    ): r_2<ApiUpdateProfile>
    /**
     * The result carries no body, only a y_2 of Void.
     */
    fun verifyPin(pin: String): r_2<y_2<Void>>
    fun revokeAccess(accessToken: String): r_2<Any>
    fun checkUserCode(userCode: String): r_2<Any>
    fun acceptPolicies(policies: List<UpdatePolicyBody>): r_2<Any>
    fun refreshSession(accessToken: String): r_2<ApiAuth>
    /**
     * Both arguments are nullable and are passed into ChildLockBody unchanged.
     */
    fun setPinEnabled(pin: String?, isEnable: Boolean?): r_2<ChildLock2>
    fun requestSmsCode(accessToken: String): r_2<ApiAuth>
    fun getBenefits(accessToken: String): r_2<ApiAuth>
}
