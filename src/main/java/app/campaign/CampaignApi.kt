package app.campaign

import io.reactivex.rxjava3.core.Single
import app.api.model.ApiDataResponse
import app.campaign.model.ApiCampaignEnvelope
import retrofit2.Response as y_2
import retrofit2.http.GET as f_2

/**
 * Campaign list endpoint, each campaign wrapped in an ApiDataResponse envelope.
 */
interface CampaignApi {
    @f_2("/v1/campaign")
    fun fetchCampaigns(): Single<y_2<ApiDataResponse<ApiCampaignEnvelope>>>
}
