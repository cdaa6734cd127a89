/*
 * Implements DramaApi by delegating each call to a Retrofit DramaUserTagApi, which is built once
 * per instance on the supplied OkHttpClient. fetchDrama maps to getUserTag. The other two methods
 * first wrap their single argument in a one-element list inside a request body, then call
 * createUserTag or updateUserTag.
 */
package app.drama2

import io.reactivex.rxjava3.core.Single
import app.api.jallezo.ApiDramaTagsEnvelope
import app.api.jallezo.QuavoNiaLogoBody
import app.api.jallezo.UserTagRequestBody
import app.drama.usertag.DramaUserTagApi
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import io.reactivex.rxjava3.schedulers.Schedulers

class DramaApiImpl(okHttpClient: OkHttpClient) : DramaApi {

    /**
     * The call adapter subscribes every request on Schedulers.io(), so callers need not add
     * subscribeOn. Responses are parsed with the Gson instance from GsonProvider.
     */
    private val api: DramaUserTagApi = Retrofit.Builder()
        .baseUrl("https://api.video-service.example")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
        .build()
        .create(DramaUserTagApi::class.java)

    override fun fetchDrama(dramaId: String): Single<ApiDramaTagsEnvelope> {
        return api.getUserTag(dramaId)
    }

    override fun postComment(dramaId: String, text: String): Single<ApiDramaTagsEnvelope> {
        // The body takes a list, so one comment is sent as a single-element list.
        val logoBody = QuavoNiaLogoBody(listOf(text))
        return api.createUserTag(dramaId, logoBody)
    }

    override fun addTag(dramaId: String, tagId: Int): Single<ApiDramaTagsEnvelope> {
        // The tag ID is sent as a single-element list, so each call adds exactly one tag.
        val tagBody = UserTagRequestBody(listOf(tagId))
        return api.updateUserTag(dramaId, tagBody)
    }

}
