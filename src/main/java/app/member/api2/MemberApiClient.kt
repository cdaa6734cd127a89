/*
 * Implements MemberApi over a Retrofit proxy of AccountService, which is built once in init and
 * held in api. Each method wraps its arguments in a request body object, makes one service call
 * and returns that call's Single. Only the policy list, the email check and the profile update map
 * the response before returning it. The call adapter is created with the io scheduler, so every
 * returned Single subscribes on that scheduler, and callers must pick the thread they observe on.
 */
package app.member.api2

import api.model2.AcceptancePolicy
import api.model2.ApiUpdateProfile
import api.model2.ChildLock2
import api.model2.Profile
import api4.AccountService
import app.api.model.ApiDataResponse
import app.api.model2.ApiAuth
import app.api.model2.ApiSimpleSuccessResponse
import app.request.body.AccessTokenRequest
import app.request.body.ApiBodyServiceAuthCode
import app.request.body.ApiBodyChildLock
import app.request.body.ApiBodyChildLockVerify
import app.request.body.ApiBodyLoginWithEmail
import app.request.body.EmailRequest
import app.request.body.ApiBodyLineAccessToken
import app.request.body.ApiBodyUpdatePolicies
import app.request.body.ApiBodyUpdatePolicy
import app.request.body.ApiBodyUpdateProfile
import app.request.body.ApiBodyLoginWithUserCode
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient

class MemberApiClient(okHttpClient: OkHttpClient) : MemberApi {
    /**
     * This is assigned only in init at the end of the class body. Kotlin still runs that block
     * during construction, before any method can be called.
     */
    private val api: AccountService
    /**
     * A response whose data is null yields an empty list, so getPolicies emits an empty list
     * rather than an error.
     */
    private fun <T : Any> extractPolicyList(response: ApiDataResponse<List<T>>): List<T> {
        return response.data ?: emptyList()
    }

    private fun extractSuccessFlag(response: ApiSimpleSuccessResponse): Boolean {
        return response.success
    }

    /**
     * Returns data unchanged; updateProfile fails with a NullPointerException when it is null.
     */
    private fun extractDataPayload(response: ApiDataResponse<ApiUpdateProfile>): ApiUpdateProfile? {
        return response.data
    }

    override fun getAppConfig(): Single<Any> {
        // Returns the service's deleteAccount call unchanged. No request body is built.
        return api.deleteAccount()
    }

    override fun getUserProfile(): Single<ChildLock2> {
        return api.getChildLock()
    }

    override fun getAccount(accessToken: String?): Single<Profile> {
        return api.getProfile(accessToken)
    }

    override fun getPolicies(): Single<List<AcceptancePolicy>> {
        return api.getPolicies().map<List<AcceptancePolicy>> { this.extractPolicyList(it) }
    }

    override fun getRegions(): Single<Any> {
        return api.resendVerificationEmail()
    }

    override fun logout(): Single<Any> {
        return api.unbindLine()
    }

    /**
     * No separate lookup endpoint is used. The result is the success flag of a forgotPassword
     * request for this email, so calling this method sends that request.
     */
    override fun isEmailRegistered(email: String): Single<Boolean> {
        return api.forgotPassword(EmailRequest(email)).map { this.extractSuccessFlag(it) }
    }

    override fun loginWithAuthCode(authCode: String): Single<ApiAuth> {
        return api.signInWithKktv(ApiBodyServiceAuthCode(authCode))
    }

    override fun unlinkAccount(accessToken: String): Single<Any> {
        return api.transferLineBinding(ApiBodyLineAccessToken(accessToken))
    }

    override fun loginWithEmail(email: String, password: String): Single<ApiAuth> {
        return api.signInLocal(ApiBodyLoginWithEmail(email, password))
    }

    override fun deactivateAccount(accessToken: String): Single<Any> {
        return api.mergeLine(AccessTokenRequest(accessToken))
    }

    override fun fetchMemberInfo(accessToken: String): Single<ApiAuth> {
        return api.signUpWithLine(AccessTokenRequest(accessToken))
    }

    /**
     * If data is null, the !! inside map throws. RxJava turns that into onError on the returned
     * Single instead of a throw at the call site.
     */
    override fun updateProfile(
        name: String,
        birthday: String?,
        gender: Int?,
        email: String,
        phoneCountryCode: String?,
        phoneWithoutCountryCode: String?,
        addressZipcode: String?,
        addressStreet: String?
    ): Single<ApiUpdateProfile> {
        // ApiBodyUpdateProfile takes these values by position, and several are Strings. Swapping two
        // of them still compiles but sends the wrong fields.
        return api.updateProfile(
            ApiBodyUpdateProfile(
                name,
                birthday,
                gender,
                email,
                phoneCountryCode,
                phoneWithoutCountryCode,
                addressZipcode,
                addressStreet
            )
        ).map<ApiUpdateProfile> { this.extractDataPayload(it)!! }
    }

    override fun verifyPin(pin: String): Single<Response<Void>> {
        // Retrofit does not turn non-2xx codes into errors when the result type is Response, so an
        // HTTP error status still arrives as onSuccess. Callers must check isSuccessful or code().
        return api.verifyChildLock(ApiBodyChildLockVerify(pin))
    }

    override fun revokeAccess(accessToken: String): Single<Any> {
        return api.bindLine(AccessTokenRequest(accessToken))
    }

    override fun checkUserCode(userCode: String): Single<Any> {
        return api.authorizeDevice(ApiBodyLoginWithUserCode(userCode))
    }

    override fun acceptPolicies(policies: List<ApiBodyUpdatePolicy>): Single<Any> {
        // The list is wrapped in a single ApiBodyUpdatePolicies body. An empty list is still sent
        // as one request.
        return api.submitPolicies(ApiBodyUpdatePolicies(policies))
    }

    override fun refreshSession(accessToken: String): Single<ApiAuth> {
        return api.signInWithLine(AccessTokenRequest(accessToken))
    }

    override fun setPinEnabled(pin: String?, isEnable: Boolean?): Single<ChildLock2> {
        // Either value may be null. The default Gson set up in init omits null fields from the
        // JSON it writes.
        return api.updateChildLock(ApiBodyChildLock(pin, isEnable))
    }

    override fun requestSmsCode(accessToken: String): Single<ApiAuth> {
        return api.signInWithFirebasePhone(AccessTokenRequest(accessToken))
    }

    override fun getBenefits(accessToken: String): Single<ApiAuth> {
        return api.signUpWithFirebasePhone(AccessTokenRequest(accessToken))
    }

    init {
        // The call adapter subscribes every call on the io pool. GsonConverterFactory.create()
        // uses a default Gson for both request and response bodies, so JSON field names come from
        // the models' SerializedName annotations.
        this.api = Retrofit.Builder().baseUrl("https://member.streaming-service.example").client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(AccountService::class.java)
    }
}
