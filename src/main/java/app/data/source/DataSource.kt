/*
 * Contract for loading the campaign envelope as one asynchronous result.
 */
package app.data.source

import app.campaign.model.ApiCampaignEnvelope
import io.reactivex.rxjava3.core.Single

interface DataSource {

    fun load(): Single<ApiCampaignEnvelope>

}
