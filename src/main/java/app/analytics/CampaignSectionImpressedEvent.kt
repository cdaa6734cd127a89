/*
 * Builds the "Campaign Section Impressed" analytics event. Four campaign strings are always
 * included, while page_type and placement_index are added only when non-null.
 */
package app.analytics

import app.version.BaseVersionInfo

public class CampaignSectionImpressedEvent(
    campaignCode: String,
    campaignId: String,
    campaignName: String,
    campaignType: String,
    pageType: String?,
    placementIndex: Double?,
) : BaseVersionInfo() {
    init {
        this.setEventType("Campaign Section Impressed")

        // placementIndex is a Double, so an index of 2 is stored as 2.0.
        val properties = listOfNotNull(
            "campaign_code" to campaignCode,
            "campaign_id" to campaignId,
            "campaign_name" to campaignName,
            "campaign_type" to campaignType,
            pageType?.let { "page_type" to it },
            placementIndex?.let { "placement_index" to it },
        ).toMap()
        this.setEventProperties(properties)
    }
}
