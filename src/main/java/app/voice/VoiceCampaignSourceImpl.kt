/*
 * Fetches one drama's voice campaign from CampaignApi on the IO scheduler and converts the API
 * model into the VoiceCampaign entity. The conversion copies field by field, replacing each null
 * string with an empty string so the entity never receives null text.
 */
package app.voice

import io.reactivex.rxjava3.core.Single
import app.campaign2.CampaignApi
import app.model.voicecampaign.ApiVoiceCampaign
import app.retry.SchedulerProvider
import com.welsavo.app.brivetec.entity.voice.VoiceCampaign

class VoiceCampaignSourceImpl(private val voiceApiClient: CampaignApi): VoiceCampaignSource {

    private fun toVoiceCampaign(source: ApiVoiceCampaign): VoiceCampaign {
        return VoiceCampaign().apply {
            // A null id and an empty id reach callers as the same empty string.
            id = source.id ?: ""
            unreadIcon = source.unreadIcon ?: ""
            readIcon = source.readIcon ?: ""
            avatar = source.avatar ?: ""
            // duration is copied with no default, so its nullability follows ApiVoiceCampaign's.
            duration = source.duration
            file = source.file ?: ""
            titleGreeting = source.titleGreeting ?: ""
            messageGreeting = source.messageGreeting ?: ""
            name = source.name ?: ""
            guestGreeting = source.guestGreeting ?: ""
            guestMessage = source.guestMessage ?: ""
            campaignUrl = source.campaignUrl ?: ""
            campaignUrlLabel = source.campaignUrlLabel ?: ""
            playBtnVipLabel = source.playBtnVipLabel ?: ""
            playingBtnVipLabel = source.playingBtnVipLabel ?: ""
            playBtnNonVipLabel = source.playBtnNonVipLabel ?: ""
            closeBtnLabel = source.closeBtnLabel ?: ""
        }
    }

    /**
     * Each response from fetchCampaign is mapped through toVoiceCampaign, so callers receive
     * VoiceCampaign rather than ApiVoiceCampaign.
     */
    override fun getVoiceCampaign(dramaId: String): Single<VoiceCampaign> =
        voiceApiClient.fetchCampaign(dramaId)
            .subscribeOn(SchedulerProvider.io())
            .map(this::toVoiceCampaign)
}
