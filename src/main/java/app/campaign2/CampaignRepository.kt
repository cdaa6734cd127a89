package app.campaign2

import app.api.model.ApiDataResponse
import app.api.voice.VoiceApi
import app.model.voicecampaign.VoiceCampaign2
import com.welsavo.app.brivetec.network.error.ResponseError
import com.welsavo.app.brivetec.network.error.voice.NoCampaignError
import en.z_2
import fn.g_2
import okhttp3.OkHttpClient
import Tk.r_2

class CampaignRepository internal constructor(
  okHttpClient: OkHttpClient,
  service: VoiceApi? = null
) : CampaignApi {

  private val service: VoiceApi

  init {
    val retrofit = z_2.b_2()
        .c("https://api.video-service.example")
        .g(okHttpClient)
        .a(g_2.d(sl.a_2.c()))
        .b(gn.a_2.f())
        .e()

    // A passed service is used as is; otherwise one is built from the client and the fixed host.
    this.service = service ?: retrofit.b(VoiceApi::class.java)
  }

  override fun fetchCampaign(dramaId: String): r_2<VoiceCampaign2> {
    return service.fetchVoice(dramaId)
        .v(::toCampaign)
  }

  private fun toCampaign(response: ApiDataResponse<VoiceCampaign2>): VoiceCampaign2 {
    // Code 2010 gets its own NoCampaignError. Any other nonzero code, or missing data, becomes a
    // ResponseError.
    if (response.code != 0 && response.code == 2010) {
      throw NoCampaignError("No campaign for now.", response.code)
    } else if (response.code != 0 || response.data == null) {
      throw ResponseError("Fetch campaign error.", response.code)
    }

    // Non-null here, because the branches above throw otherwise.
    return response.data!!
  }
}
