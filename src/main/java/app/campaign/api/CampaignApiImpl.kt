/*
 * Implements the campaign calls on a Retrofit content service built once in the constructor from
 * the given OkHttp client and a shared Gson instance. Each method returns the service's Single
 * directly, so a request runs only when subscribed.
 */
package app.campaign.api

import io.reactivex.rxjava3.core.Single
import api3.ContentApi
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import drama.DramaListResponse
import drama.FeedSection
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import io.reactivex.rxjava3.schedulers.Schedulers

class CampaignApiImpl(
    okHttpClient: OkHttpClient,
    private val isTV: Boolean,
) : CampaignApi {
    // region Constants
    companion object {
    }

    // region Local Variables
    private val api: ContentApi

    // region Lifecycle
    init {
        val gson = GsonProvider.createGson()
        // The call adapter subscribes every request on the IO scheduler, so callers need not add
        // subscribeOn for network work.
        api = Retrofit.Builder()
            .baseUrl("https://api.video-platform.example")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ContentApi::class.java)
    } // endregion

    // region CampaignApi
    override fun fetchCampaigns(): Single<List<FeedSection>> {
        return if (isTV) {
            api.getTvHomepage()
        } else {
            api.getAppHomepage()
        }
    }

    override fun fetchFilteredCampaigns(options: List<String?>): Single<DramaListResponse> {
        // Options are joined with ", " and nulls print as "null", so [a, null] becomes "a, null";
        // an empty list gives an empty string.
        return api.getPreferredDramas(options.joinToString(), 9)
    } // endregion
}
