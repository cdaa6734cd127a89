package com.welsavo.chocomembersso.data

import com.google.gson.JsonObject
import com.welsavo.chocomembersso.MemberSdk
import com.welsavo.chocomembersso.api.response.LoginResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.koin.core.context.GlobalContext
import retrofit2.HttpException
import retrofit2.Response

/**
 * The member screens' requests: ChocoMemberService's calls (the member server) and the TV code,
 * which goes through the app's member API (app.member.api2.MemberApi.checkUserCode). A response that
 * is not a success ends in an HttpException carrying it.
 */
class MemberRepository {

    private val service get() = MemberSdk.getInstance().service

    fun resetPassword(email: String): Observable<ResponseBody> =
        call { service.resetPassword(body("email" to email)) }

    fun validateCode(code: String): Completable =
        Completable.fromAction { GlobalContext.get().get<app.member.api2.MemberApi>().checkUserCode(code).blockingGet() }
            .subscribeOn(Schedulers.io())

    fun facebookLogin(facebookToken: String, facebookId: String): Observable<LoginResponse> =
        call { service.loginWithFacebook(body("access_token" to facebookToken, "facebook_id" to facebookId)) }
            .map { activate ->
                MemberSdk.getInstance().saveLogin(activate, null)
                LoginResponse(activate.accountId, activate.access_token, activate.refresh_token)
            }

    /** The tree names no member server call for a LINE token: this ends in an error saying so. */
    fun lineLogin(lineToken: String): Observable<LoginResponse> =
        Observable.error(UnsupportedOperationException("LINE sign-in has no member server call"))

    /** The tree names no member server call for an Account Kit token: this ends in an error saying so. */
    fun accountKitLogin(accountKitToken: String): Observable<LoginResponse> =
        Observable.error(UnsupportedOperationException("Account Kit sign-in has no member server call"))

    private fun <T : Any> call(request: () -> rx.Observable<Response<T>>): Observable<T> =
        Observable.fromCallable {
            val response = request().toBlocking().first()
            if (!response.isSuccessful) throw HttpException(response)
            response.body() ?: throw HttpException(response)
        }.subscribeOn(Schedulers.io())

    private fun body(vararg fields: Pair<String, String>): RequestBody =
        JsonObject().apply { fields.forEach { (key, value) -> addProperty(key, value) } }
            .toString().toRequestBody("application/json".toMediaType())
}
