/*
 * Loads a raw campaign envelope from a DataSource, subscribing on the IO scheduler, and maps it
 * into domain entities. fetchCampaigns drives the chain: toCampaignEnvelop converts each non-null
 * campaign through toCampaign, which converts its non-null bottom items through
 * toCampaignBottomItem. Missing string fields become empty strings.
 */
package app.campaign3

import app.campaign.model.ApiCampaign
import app.campaign.model.ApiCampaignBottomItem
import app.campaign.model.ApiCampaignEnvelope
import app.data.source.DataSource
import app.platform.ResourceProvider
import app.retry.SchedulerProvider
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.Label
import com.welsavo.app.brivetec.entity.campaign.Campaign
import com.welsavo.app.brivetec.entity.campaign.CampaignBottomItem
import com.welsavo.app.brivetec.entity.campaign.CampaignEnvelop
import io.reactivex.rxjava3.core.Single

class CampaignRepositoryImpl(
    private val campaignApiClient: DataSource,
    private val resourceProvider: ResourceProvider
) : CampaignRepository {
    /**
     * No observeOn is applied, so callers choose the thread that receives the result; errors from
     * load pass through unmapped.
     */
    override fun fetchCampaigns(): Single<CampaignEnvelop> {
        return campaignApiClient.load()
            .subscribeOn(SchedulerProvider.io())
            .map { apiCampaignEnvelop ->
                toCampaignEnvelop(apiCampaignEnvelop)
            }
    }

    private fun toCampaignBottomItem(
        campaignBottomItem: ApiCampaignBottomItem
    ): CampaignBottomItem {
        return CampaignBottomItem(
            iconUrl = campaignBottomItem.icon ?: "",
            text = campaignBottomItem.text ?: ""
        )
    }

    private fun toCampaignEnvelop(apiCampaignEnvelope: ApiCampaignEnvelope): CampaignEnvelop {
        val campaigns: MutableList<Campaign> = mutableListOf()
        // A null campaigns list gives an empty list instead of an error, and null entries are
        // skipped, so the result can be shorter than the API list.
        apiCampaignEnvelope.campaigns?.filterNotNull()?.forEach { apiCampaign ->
            val campaign: Campaign = toCampaign(apiCampaign)
            campaigns.add(campaign)
        }
        return CampaignEnvelop(campaigns, apiCampaignEnvelope.badgeVisible)
    }

    private fun toCampaign(
        apiCampaign: ApiCampaign
    ): Campaign {
        // textColor comes from a resource, not the API: the colour int is hex-formatted, so
        // 0xFF112233 becomes "#ff112233"; toHexString drops leading zeros, so an alpha below 0x10
        // gives fewer than eight digits.
        return Campaign(
            id = apiCampaign.id ?: "",
            url = apiCampaign.url ?: "",
            description = apiCampaign.description ?: "",
            thumbUrl = apiCampaign.thumbUrl ?: "",
            startTimestamp = apiCampaign.startTimestamp,
            endTimestamp = apiCampaign.endTimestamp,
            maskText = apiCampaign.maskText ?: "",
            isVipOnly = apiCampaign.isVipOnly,
            label = Label(
                text = apiCampaign.tagText ?: "",
                textColor = "#${Integer.toHexString(resourceProvider.getColor(R.color.black_256))}",
                bgColor = apiCampaign.tagBgColorString ?: ""
            ),
            bottomItems = apiCampaign.bottomItems?.filterNotNull()?.map { campaignBottomItem ->
                toCampaignBottomItem(campaignBottomItem)
            }?.toMutableList() ?: mutableListOf()
        )
    }
}
