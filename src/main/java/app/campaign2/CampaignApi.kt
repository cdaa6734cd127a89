/*
 * Declares fetching one drama's campaign as a single asynchronous result.
 */
package app.campaign2

import app.model.voicecampaign.VoiceCampaign2
import io.reactivex.rxjava3.core.Single

interface CampaignApi {
  fun fetchCampaign(dramaId: String): Single<VoiceCampaign2>
}
