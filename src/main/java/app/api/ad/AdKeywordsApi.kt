/*
 * Declares a Retrofit POST endpoint that sends a keywords request body and emits the parsed
 * keywords envelope once as an RxJava Single.
 */
package app.api.ad

import apibody.ApiBodyKeywords
import io.reactivex.rxjava3.core.Single
import keywords.ApiKeywordsEnvelope
import retrofit2.http.Body
import retrofit2.http.POST

interface AdKeywordsApi {
    @POST("/api/v1/ad/keywords")
    fun fetchAdKeywords(@Body body: ApiBodyKeywords): Single<ApiKeywordsEnvelope>
}
