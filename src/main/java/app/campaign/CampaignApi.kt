/*
 * Declares the Retrofit GET call for campaigns, returning the full HTTP Response wrapped in an
 * RxJava Single.
 */
package app.campaign

import io.reactivex.rxjava3.core.Single
import app.api.model.ApiDataResponse
import app.campaign.model.ApiCampaignEnvelope
import retrofit2.Response
import retrofit2.http.GET

interface CampaignApi {
    @GET("/v1/campaign")
    fun fetchCampaigns(): Single<Response<ApiDataResponse<ApiCampaignEnvelope>>>
}
