package app.api.voice

import io.reactivex.rxjava3.core.Single
import app.api.model.ApiDataResponse
import app.model.voicecampaign.VoiceCampaign2
import retrofit2.http.GET
import retrofit2.http.Path

interface VoiceApi {

    /**
     * The name given to Path must match the {dramaId} placeholder in the path.
     */
    @GET("/v1/voice/{dramaId}")
    fun fetchVoice(
        @Path("dramaId") dramaId: String
    ): Single<ApiDataResponse<VoiceCampaign2>>
}
