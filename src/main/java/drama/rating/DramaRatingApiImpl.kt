/*
 * Implements DramaRatingApi over a Retrofit RatingApi service built once per instance on the
 * supplied OkHttp client, with Gson parsing and calls subscribed on the RxJava io scheduler. Reads
 * pass the service's envelope through unchanged, while rating submission reduces the status
 * response to a Boolean.
 */
package drama.rating

import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import app.rating.api.RatingApi
import app.rating.model.ApiRatingEnvelope
import app.model.rating.RatingBody
import app.api.model2.ApiSimpleStatusResponse
import retrofit2.Retrofit

class DramaRatingApiImpl(okHttpClient: OkHttpClient) : DramaRatingApi {

  private val service: RatingApi = Retrofit.Builder()
      .baseUrl("https://api.streaming.example")
      .client(okHttpClient)
      .addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
      .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
      .build()
      .create(RatingApi::class.java)

  override fun getDramaInfo(dramaId: String): Single<ApiRatingEnvelope> {
    return service.fetchRating(dramaId)
  }

  override fun rateDrama(dramaId: String, rating: Float): Single<Boolean> {
    // The rating goes to the server as the rating field, unrounded.
    val body = RatingBody(rating = rating)
    return service.updateRating(dramaId, body)
        .map { extractResult(it) }
  }

  /**
   * isSuccess becomes the emitted value, so a response with isSuccess false emits false rather
   * than failing the Single.
   */
  private fun extractResult(response: ApiSimpleStatusResponse): Boolean {
    return response.isSuccess
  }

}
