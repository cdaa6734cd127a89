/*
 * Builds a Retrofit client over the supplied OkHttp client, with Gson converters and RxJava 3 call
 * adapters, and serves experiment feeds through the related-drama API. The retrofit builder and
 * the API proxy are each set up once, when the repository is constructed.
 */
package app.data.experiment

import app.drama.RelatedDramaApi
import drama.FeedSection
import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RemoteExperimentRepository(okHttpClient: OkHttpClient) : ExperimentRepository {

    /**
     * Only the builder is kept here; build() runs once, in the api initializer below.
     */
    private val retrofit = Retrofit.Builder().apply {
        baseUrl("https://api.streaming.example")
        client(okHttpClient)
        addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
        addCallAdapterFactory(RxJava3CallAdapterFactory.create())
    }

    private val api: RelatedDramaApi = retrofit.build().create(RelatedDramaApi::class.java)

    override fun fetchExperiment(
        dramaId: String,
        experimentGroup: String
    ): Single<FeedSection> {
        // Both arguments are passed through unchanged, and errors reach the subscriber untouched.
        return api.fetchRelatedDramas(dramaId, experimentGroup)
    }

}
