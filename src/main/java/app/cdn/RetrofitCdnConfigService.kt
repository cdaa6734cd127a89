package app.cdn

import Tk.r_2
import api.label.config.ApiDramaLabelConfig
import labelapi.DramaLabelApi
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit

/**
 * CDN Retrofit 服務實作
 * 無 domain 參數，固定從 CDN 取得資料。
 */
internal class RetrofitCdnConfigService(okHttpClient: OkHttpClient) : CdnConfigService {

    /**
     * Built once per instance, so every fetch reuses the given client and always targets the fixed
     * CDN host, with no domain passed in.
     */
    private val api = Retrofit.Builder()
        .baseUrl("https://static.cdn.example")
        .client(okHttpClient)
        .addCallAdapterFactory(fn.g_2.d(sl.a_2.c()))
        .addConverterFactory(gn.a_2.f())
        .build()
        .create(DramaLabelApi::class.java)

    override fun fetchConfig(): r_2<Response<ApiDramaLabelConfig>> {
        return api.getDramaLabelConfig()
    }
}
