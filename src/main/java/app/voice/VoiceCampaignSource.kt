package app.voice

import io.reactivex.rxjava3.core.Single as r_2
import com.welsavo.app.brivetec.entity.voice.VoiceCampaign

interface VoiceCampaignSource {
    /**
     * Callers get the campaign for one drama wrapped in r_2.
     */
    fun getVoiceCampaign(dramaId: String): r_2<VoiceCampaign>
}
