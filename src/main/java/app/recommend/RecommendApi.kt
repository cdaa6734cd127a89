package app.recommend

import io.reactivex.rxjava3.core.Single
import app.clips.ApiClipsResponse
import retrofit2.http.GET as f_2
import retrofit2.http.Query as t_2

interface RecommendApi {

    /**
     * All three query values are non-null Strings, so numeric ids must be converted first.
     */
    @f_2("/v2/recommend/clips")
    fun fetchRecommendClips(
        @t_2("dramaId") dramaId: String,
        @t_2("className") className: String,
        @t_2("classSpecificId") classSpecificId: String
    ): Single<ApiClipsResponse>
}
