package app.campaign

import Tk.r_2
import app.api.model.ApiDataResponse
import app.campaign.model.ApiCampaignEnvelope
import en.y_2
import hn.f_2

/**
 * Campaign list endpoint, each campaign wrapped in an ApiDataResponse envelope.
 */
interface CampaignApi {
    @f_2("/v1/campaign")
    fun fetchCampaigns(): r_2<y_2<ApiDataResponse<ApiCampaignEnvelope>>>
}
