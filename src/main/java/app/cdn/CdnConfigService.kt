/*
 * Declares how the drama label config is fetched from the CDN, as a single Rx result that carries
 * the HTTP response.
 */
package app.cdn

import io.reactivex.rxjava3.core.Single
import api.label.config.ApiDramaLabelConfig
import retrofit2.Response

interface CdnConfigService {
    fun fetchConfig(): Single<Response<ApiDramaLabelConfig>>
}
