/*
 * Implements DramaApi over a Retrofit FavoriteDramaApi that each instance builds from the given
 * OkHttpClient and a Gson converter. Each Boolean method makes one endpoint call and maps its
 * response body to a flag. A failed request therefore reaches the caller as a Single error, not as
 * false.
 */
package drama.api

import app.api.favorite.FavoriteDramaApi
import app.api.model2.ApiSimpleStatusResponse
import app.favorite.api.ApiBodySaveFavorite
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import com.google.gson.Gson
import favorite.model.CheckFavoriteEnvelope
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class DramaApiClient(okHttpClient: OkHttpClient) : DramaApi {

    private val gson: Gson = GsonProvider.createGson()

    /**
     * The call adapter subscribes every call on the io scheduler, so callers need not add
     * subscribeOn for the network work.
     */
    private val api = Retrofit.Builder()
        .baseUrl("https://api.linetv.tw")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(FavoriteDramaApi::class.java)

    private val extractResultFlag = { response: ApiSimpleStatusResponse -> response.isSuccess }
    private val extractFlag = { envelope: CheckFavoriteEnvelope -> envelope.isFavoriteDrama }
    private val extractStatusFlag = { response: ApiSimpleStatusResponse -> response.isSuccess }

    /**
     * Emits the success flag of the removeFavoriteDrama response for this drama id.
     */
    override fun isFavorited(dramaId: String) = api.removeFavoriteDrama(dramaId).map(extractResultFlag)

    override fun fetchDramas(start: Int) = api.getFavoriteDramas(start)

    /**
     * Emits isFavoriteDrama from the check envelope. The other Boolean methods emit a status
     * response's isSuccess instead.
     */
    override fun isLiked(dramaId: String) = api.getFavoriteDrama(dramaId)
        .map(extractFlag)

    override fun isSubscribed(dramaId: String) = api.updateFavoriteDrama(ApiBodySaveFavorite(dramaId))
        .map(extractStatusFlag)

}
