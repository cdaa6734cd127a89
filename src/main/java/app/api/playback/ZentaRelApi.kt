/*
 * Retrofit interface that POSTs an ApiBodyZentaRel to the playback auth endpoint and emits the
 * response once, with an untyped body.
 */
package app.api.playback

import api.playback.ApiBodyZentaRel
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ZentaRelApi {
    @POST("/v1/playbackAuth")
    fun requestZentaRel(@Body body: ApiBodyZentaRel): Single<Response<Any>>
}
