package keywordsearch

import api.ads.AdUid2Api
import com.welsavo.app.brivetec.entity.fentevia.FenteVia
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory as RxCallAdapterFactory
import converter.ConverterFactory
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient

class KeywordRepositoryImpl(
    okHttpClient: OkHttpClient,
) : KeywordRepository {

    /**
     * The call adapter is given the io scheduler for network calls.
     */
    private val api = Retrofit.Builder()
        .baseUrl("https://keyword.service.example")
        .client(okHttpClient)
        .addCallAdapterFactory(RxCallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(ConverterFactory.create())
        .build()
        .create(AdUid2Api::class.java)

    override fun search(): Single<FenteVia?> {
        // Errors, including any raised while mapping, become a null result instead of failing.
        return api.fetchUid2()
            .map { it.data }
            // Any failure falls back to no result
            .onErrorReturn { null }
    }
}
