package gartatix

import Tk.r_2
import app.api.ad.AdKeywordsApi
import apibody.ApiBodyKeywords
import en.z_2
import fn.g_2
import keywords.ApiKeywordsEnvelope
import okhttp3.OkHttpClient

class GartaTixClient(okHttpClient: OkHttpClient) : GartaTix {
    /**
     * Built once per client; every fetch reuses it and the given OkHttpClient.
     */
    private val api = z_2.b_2()
        .c("https://keyword.example")
        .g(okHttpClient)
        .a(g_2.d(sl.a_2.c()))
        .b(gn.a_2.f())
        .e()
        .b(AdKeywordsApi::class.java)

    override fun fetch(appId: String, adId: String, version: String, timestamp: String): r_2<ApiKeywordsEnvelope> {
        // The four arguments travel together in one ApiBodyKeywords body.
        return api.fetchAdKeywords(ApiBodyKeywords(appId, adId, version, timestamp))
    }
}
