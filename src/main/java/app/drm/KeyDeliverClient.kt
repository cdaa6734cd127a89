package app.drm

import io.reactivex.rxjava3.core.Single
import api.drama.DramaApi
import api.dinosaur.DinosaurKeeperResponse
import keys.ApiBodyFetchDinosaurKeeper
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Sends DRM key requests through the Retrofit DramaApi using the given OkHttp client.
 */
class KeyDeliverClient(
    okHttpClient: OkHttpClient
) : KeyService {

    /**
     * Built once at construction, so all requests share this base URL and the injected OkHttp
     * client.
     */
    private val api = Retrofit
        .Builder()
        .baseUrl("https://keydeliver.example")
        .client(okHttpClient)
        .addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build()
        .create(DramaApi::class.java)

    // Builds the key request body and forwards it to DramaApi.
    override fun requestKey(
        authorization: String,
        keyId: String,
        keyType: String,
    ): Single<DinosaurKeeperResponse> {
        // Key id and type travel in the request body, while authorization is passed as its own
        // argument.
        val body = ApiBodyFetchDinosaurKeeper(keyId, keyType)
        return api.postDinosaurKeeper(authorization, body)
    }
}
