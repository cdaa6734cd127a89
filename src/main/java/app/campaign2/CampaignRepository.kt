/*
 * Fetches a drama's voice campaign through a Retrofit service and turns the wrapped response into
 * the campaign or an error. The service is either the one passed in or one built from the OkHttp
 * client, with Gson conversion and calls subscribed on the IO scheduler. Each response is mapped:
 * code 2010 fails with a no-campaign error, and any other nonzero code or missing data fails with
 * a response error.
 */
package app.campaign2

import app.api.model.ApiDataResponse
import app.api.voice.VoiceApi
import app.model.voicecampaign.VoiceCampaign2
import com.welsavo.app.brivetec.network.error.ResponseError
import com.welsavo.app.brivetec.network.error.voice.NoCampaignError
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import okhttp3.OkHttpClient
import io.reactivex.rxjava3.core.Single

class CampaignRepository internal constructor(
  okHttpClient: OkHttpClient,
  service: VoiceApi? = null
) : CampaignApi {

  private val service: VoiceApi

  init {
    val retrofit = Retrofit.Builder()
        .baseUrl("https://api.video-service.example")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build()

    this.service = service ?: retrofit.create(VoiceApi::class.java)
  }

  override fun fetchCampaign(dramaId: String): Single<VoiceCampaign2> {
    return service.fetchVoice(dramaId)
        .map(::toCampaign)
  }

  private fun toCampaign(response: ApiDataResponse<VoiceCampaign2>): VoiceCampaign2 {
    // Code 2010 is tested before the general failure case so callers can tell an absent campaign
    // apart from other server errors.
    if (response.code != 0 && response.code == 2010) {
      throw NoCampaignError("No campaign for now.", response.code)
    } else if (response.code != 0 || response.data == null) {
      throw ResponseError("Fetch campaign error.", response.code)
    }

    return response.data!!
  }
}
