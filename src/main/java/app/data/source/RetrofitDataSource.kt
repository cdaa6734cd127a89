/*
 * Loads campaigns through a Retrofit client that uses Gson and RxJava 3, then unwraps each HTTP
 * response into the campaign envelope and adds a flag taken from the raw OkHttp response. A failed
 * status code or a missing body ends the Single with an error.
 */
package app.data.source

import app.api.model.ApiDataResponse
import app.campaign.CampaignApi
import app.campaign.model.ApiCampaignEnvelope
import io.reactivex.rxjava3.core.Single
import java.net.HttpURLConnection
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitDataSource(okHttpClient: OkHttpClient) : DataSource {


    private val retrofit = Retrofit.Builder().apply {
        baseUrl("https://api.streaming.example")
        client(okHttpClient)
        addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
        addCallAdapterFactory(RxJava3CallAdapterFactory.create())
    }

    private val api: CampaignApi = retrofit.build().create(CampaignApi::class.java)


    /**
     * A non-2xx response throws HttpException, and a null body or null data throws a
     * NullPointerException; inside map, both reach the subscriber as onError.
     */
    private fun Response<ApiDataResponse<ApiCampaignEnvelope>>.toResult(): ApiCampaignEnvelope {
        if (!isSuccessful) throw HttpException(this)
        val data = body()?.data!!
        // the remote request is from cache or not
        val isFromCache = raw().networkResponse?.code == HttpURLConnection.HTTP_OK
        // The flag is true only when a network response exists with code 200; a reply served
        // purely from OkHttp's cache has no network response, so the flag is false.
        return data.copy(data.campaigns, isFromCache)
    }

    override fun load(): Single<ApiCampaignEnvelope> = api.fetchCampaigns().map { it.toResult() }

}
