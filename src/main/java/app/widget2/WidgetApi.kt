/*
 * Retrofit endpoint that fetches the widget video count, sending source and dbsc headers and
 * emitting one envelope.
 */
package app.widget2

import app.model.livebuy.ApiEcLivebuyVideoEnvelope
import retrofit2.http.GET
import retrofit2.http.Header
import io.reactivex.Single

interface WidgetApi {
    @GET("/widget/videos/count")
    fun getWidgetVideoCount(
        @Header("source") source: String,
        @Header("dbsc") dbsc: String,
    ): Single<ApiEcLivebuyVideoEnvelope>
}
