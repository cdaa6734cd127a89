/*
 * Retrofit endpoint that posts an A/B group request and emits the assigned group once through an
 * RxJava 3 Single.
 */
package app.api.divide

import app.abtest.ApiAbGroup
import app.abtest.ApiBodyFetchAbGroup
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface DivideApi {
    @POST("/v1/ab/divide")
    fun divide(
        @Body body: ApiBodyFetchAbGroup
    ): Single<ApiAbGroup>
}
