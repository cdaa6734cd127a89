package app.data.source

import app.campaign.model.ApiCampaignEnvelope
import io.reactivex.Single

interface DataSource {

    /**
     * The Single emits one envelope or fails.
     */
    fun load(): Single<ApiCampaignEnvelope>

}
