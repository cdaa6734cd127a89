/*
 * Declares the account and authentication HTTP calls as a Retrofit interface: Retrofit builds the
 * implementation from the annotations, and each call runs only when its returned RxJava Single is
 * subscribed. Sign-in calls emit an ApiAuth, while profile, child-lock and policy calls emit their
 * parsed models. Only getProfile passes an Authorization header explicitly; no other method takes
 * a header parameter.
 */
package api4

import app.api.model.ApiDataResponse
import api.model2.AcceptancePolicy
import api.model2.ApiUpdateProfile
import api.model2.ChildLock2
import api.model2.Profile
import app.api.model2.ApiAuth
import app.api.model2.ApiSimpleSuccessResponse
import io.reactivex.rxjava3.core.Single
import app.request.body.AccessTokenRequest
import app.request.body.ApiBodyChildLock
import app.request.body.ApiBodyChildLockVerify
import app.request.body.ApiBodyLoginWithEmail
import app.request.body.EmailRequest
import app.request.body.ApiBodyServiceAuthCode
import app.request.body.ApiBodyLineAccessToken
import app.request.body.ApiBodyUpdatePolicies
import app.request.body.ApiBodyUpdateProfile
import app.request.body.ApiBodyLoginWithUserCode
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * API interface for account-related endpoints.
 */
interface AccountService {
    
    @GET("/account/profile")
    fun getProfile(@Header("Authorization") accessToken: String?): Single<Profile>
    
    @PUT("/account/profile")
    fun updateProfile(@Body updateProfileBody: ApiBodyUpdateProfile): Single<ApiDataResponse<ApiUpdateProfile>>
    
    @POST("/auth/local")
    fun signInLocal(@Body localLogin: ApiBodyLoginWithEmail): Single<ApiAuth>
    
    @POST("/auth/device/authorize")
    fun authorizeDevice(@Body deviceLoginBody: ApiBodyLoginWithUserCode): Single<Any>
    
    @GET("/account/child-lock")
    fun getChildLock(): Single<ChildLock2>
    
    @PATCH("/account/child-lock")
    fun updateChildLock(@Body pinBody: ApiBodyChildLock): Single<ChildLock2>
    
    /**
     * Because the result is wrapped in Response<Void>, a non-2xx status arrives as a normal
     * Response rather than an error, so the caller must check its status code. Only transport
     * failures reach onError, and the empty body is never parsed.
     */
    @POST("/account/child-lock/verify")
    fun verifyChildLock(@Body pinBody: ApiBodyChildLockVerify): Single<Response<Void>>
    
    @DELETE("/account")
    fun deleteAccount(): Single<Any>
    
    @POST("/account/unbind/line")
    fun unbindLine(): Single<Any>
    
    /**
     * Bind and merge post the same AccessTokenRequest body and differ only in their path.
     */
    @POST("/account/bind/line")
    fun bindLine(@Body lineAccessTokenBody: AccessTokenRequest): Single<Any>
    
    @POST("/account/merge/line")
    fun mergeLine(@Body lineAccessTokenBody: AccessTokenRequest): Single<Any>
    
    /**
     * Unlike bind and merge, the transfer takes an ApiBodyLineAccessToken rather than an
     * AccessTokenRequest.
     */
    @POST("/account/bind/transfer/line")
    fun transferLineBinding(@Body lineAccessTokenBody: ApiBodyLineAccessToken): Single<Any>
    
    
    /**
     * Phone sign-in and sign-up share one body type and both emit ApiAuth, so only the path
     * chooses between them. The LINE pair below follows the same pattern.
     */
    @POST("/auth/firebase-phone/signin")
    fun signInWithFirebasePhone(@Body phoneAccessTokenBody: AccessTokenRequest): Single<ApiAuth>
    
    @POST("/auth/firebase-phone/signup")
    fun signUpWithFirebasePhone(@Body phoneAccessTokenBody: AccessTokenRequest): Single<ApiAuth>
    
    @POST("/auth/line/signin")
    fun signInWithLine(@Body lineAccessTokenBody: AccessTokenRequest): Single<ApiAuth>
    
    @POST("/auth/line/signup")
    fun signUpWithLine(@Body lineAccessTokenBody: AccessTokenRequest): Single<ApiAuth>
    
    @POST("/account/forgot_password")
    fun forgotPassword(@Body forgotPasswordBody: EmailRequest): Single<ApiSimpleSuccessResponse>
    
    @POST("/account/verify_email/resend")
    fun resendVerificationEmail(): Single<Any>
    
    @GET("/account/policies")
    fun getPolicies(): Single<ApiDataResponse<List<AcceptancePolicy>>>
    
    @POST("/account/policies")
    fun submitPolicies(@Body body: ApiBodyUpdatePolicies): Single<Any>
    
    @POST("/auth/kktv")
    fun signInWithKktv(@Body body: ApiBodyServiceAuthCode): Single<ApiAuth>
}
