package app.actionlog.api

import io.reactivex.rxjava3.core.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The action-log service: a token is requested with the API key, then batches are uploaded with
 * that token.
 */
interface ActionLogApi {

    @POST
    fun requestToken(@Url url: String, @Header("X-Api-Key") apiKey: String): Single<TokenResponse>

    @POST
    fun upload(@Url url: String, @Header("Authorization") token: String, @Body body: RequestBody): Single<Response<ResponseBody>>
}
