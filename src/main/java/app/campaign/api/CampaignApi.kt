/*
 * Declares two calls: one fetching homepage feed sections, one fetching dramas filtered by
 * options.
 */
package app.campaign.api

import io.reactivex.rxjava3.core.Single
import drama.DramaListResponse
import drama.FeedSection

interface CampaignApi {
    fun fetchCampaigns(): Single<List<FeedSection>>
    fun fetchFilteredCampaigns(options: List<String?>): Single<DramaListResponse>
}
