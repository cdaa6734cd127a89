package app.cdn

import Tk.r_2
import api.label.config.ApiDramaLabelConfig
import retrofit2.Response

/**
 * Callers get the raw Retrofit Response and must check its status code themselves.
 */
interface CdnConfigService {
    fun fetchConfig(): r_2<Response<ApiDramaLabelConfig>>
}
