package app.drama.remote

import io.reactivex.rxjava3.core.Single
import app.clips.ApiClipsResponse

/**
 * 劇集/影片 API 介面
 * 定義劇集片段的遠端請求
 */
interface DramaApi {
    /**
     * 根據 dramaId、類型和類型ID查詢影片片段
     * @param dramaId 影片 ID
     * @param className 分類類型
     * @param classSpecificId 分類 ID
     * @return 返回片段回應資料流
     */
    fun fetchDrama(
        dramaId: String,
        className: String,
        classSpecificId: String
    ): Single<ApiClipsResponse>
}
