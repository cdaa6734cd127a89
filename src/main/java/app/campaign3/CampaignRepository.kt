/*
 * Contract for loading campaigns as a single asynchronous CampaignEnvelop result.
 */
package app.campaign3

import com.welsavo.app.brivetec.entity.campaign.CampaignEnvelop
import io.reactivex.rxjava3.core.Single

interface CampaignRepository {
    fun fetchCampaigns(): Single<CampaignEnvelop>
}
