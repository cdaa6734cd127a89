/*
 * Contract for fetching one campaign, with the value sent as the dbsc header.
 */
package app.api.linetv

import app.model.livebuy.ApiEcLivebuyVideoEnvelope
import retrofit2.http.Header
import io.reactivex.Single

interface LivebuyDbscApi {
    fun fetchCampaign(@Header(value = "dbsc") ecLivebuyDbsc: String) : Single<ApiEcLivebuyVideoEnvelope>
}
