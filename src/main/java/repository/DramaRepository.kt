package repository

import api.model4.ApiDrama
import app.api.model.ApiDataResponse
import com.welsavo.app.brivetec.model.Drama
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import json.GsonFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

/** The series of the drama API that the participant screen lists: those an actor plays in. */
class DramaRepository(okHttpClient: OkHttpClient) {

    private interface FranchiseService {
        @GET("/drama/franchise/{actorId}")
        fun franchiseDramas(@Path("actorId") actorId: Int): Single<ApiDataResponse<List<ApiDrama>>>
    }

    private val api: FranchiseService = Retrofit.Builder()
        .baseUrl("https://api.video-service.example")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonFactory.create()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(FranchiseService::class.java)

    fun franchiseDramas(actorId: Int): Single<List<Drama>> =
        api.franchiseDramas(actorId)
            .subscribeOn(Schedulers.io())
            .map { response -> response.data.orEmpty().map(::toDrama) }

    private fun toDrama(apiDrama: ApiDrama): Drama = Drama().apply {
        dramaId = apiDrama.dramaId
        dramaName = apiDrama.dramaName
        postUrl = apiDrama.thumbUrl
    }
}
