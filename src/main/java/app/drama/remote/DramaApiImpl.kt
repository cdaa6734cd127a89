package app.drama.remote

import io.reactivex.rxjava3.core.Single
import app.clips.ApiClipsResponse
import app.recommend.RecommendApi
import retrofit2.Retrofit
import okhttp3.OkHttpClient

/**
 * 劇集/影片 API 實現
 * 使用 Retrofit 實現劇集片段的網路請求
 */
class DramaApiImpl(okHttpClient: OkHttpClient) : DramaApi {
    // 使用 Retrofit 構建 API 客戶端
    private val api: RecommendApi = Retrofit.Builder()
        .baseUrl("https://api.streaming.example") // API 基礎 URL
        .client(okHttpClient)
        .addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build()
        .create(RecommendApi::class.java)

    /**
     * 執行片段查詢
     * @param dramaId 影片 ID
     * @param className 分類類型
     * @param classSpecificId 分類 ID
     * @return 返回片段回應
     */
    override fun fetchDrama(
        dramaId: String,
        className: String,
        classSpecificId: String
    ): Single<ApiClipsResponse> {
        // DramaApi is served by RecommendApi.fetchRecommendClips; the three arguments pass through
        // in order, and the Retrofit client is built once per instance.
        return api.fetchRecommendClips(dramaId, className, classSpecificId)
    }
}
