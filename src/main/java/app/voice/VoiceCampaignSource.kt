package app.voice

import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.entity.voice.VoiceCampaign

interface VoiceCampaignSource {
    /**
     * Callers get the campaign for one drama wrapped in Single.
     */
    fun getVoiceCampaign(dramaId: String): Single<VoiceCampaign>
}
