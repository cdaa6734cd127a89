package app.api.voice

import io.reactivex.rxjava3.core.Single
import app.api.model.ApiDataResponse
import app.model.voicecampaign.VoiceCampaign2
import retrofit2.http.GET as f_2
import retrofit2.http.Path as s_2

interface VoiceApi {

    /**
     * The name given to s_2 must match the {dramaId} placeholder in the path.
     */
    @f_2("/v1/voice/{dramaId}")
    fun fetchVoice(
        @s_2("dramaId") dramaId: String
    ): Single<ApiDataResponse<VoiceCampaign2>>
}
