/*
 * Implements DramaService with a Retrofit proxy of YelloPointApi, built once for each instance
 * from the given OkHttpClient.
 */
package api.drama2

import app.ads2.BreakpointConfig
import app.api.yellopoint.YelloPointApi
import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitDramaService(okHttpClient: OkHttpClient) : DramaService {

    /**
     * Gson comes from GsonProvider, and the RxJava3 adapter lets the proxy return a Single
     * directly, so loadEpisode needs no conversion.
     */
    private val api: YelloPointApi = Retrofit.Builder()
        .baseUrl("https://ads.video-service.example")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(YelloPointApi::class.java)

    override fun loadEpisode(
        dramaId: String,
        episodeId: Int,
        isBts: Boolean,
        productType: String,
        optFastId: String?
    ): Single<BreakpointConfig> {
        // A null optFastId is sent as an empty string, so fetchYelloPoint always gets a non-null
        // value.
        return api.fetchYelloPoint(dramaId, episodeId, isBts, productType, optFastId ?: "")
    }
}
