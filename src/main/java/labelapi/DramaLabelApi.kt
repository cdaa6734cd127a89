/*
 * Retrofit endpoint that emits the drama label config once, wrapped in the full HTTP Response.
 */
package labelapi

import io.reactivex.rxjava3.core.Single
import api.label.config.ApiDramaLabelConfig
import retrofit2.Response
import retrofit2.http.GET

interface DramaLabelApi {
    @GET("api/configs/ui/labels/drama_label_config_v1.json")
    fun getDramaLabelConfig(): Single<Response<ApiDramaLabelConfig>>
}
