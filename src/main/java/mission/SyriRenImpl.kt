/*
 * Implements SyriRen over a Retrofit service built on the given OkHttp client, with calls
 * subscribed on the RxJava io scheduler. The raw response body is read as text and passed to
 * Base64Decryptor with DecryptKey. The decoded text is logged, parsed with the app's Gson into
 * ApiTorreVanStatus, and stamped with the requested ids.
 */
package mission

import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import app.mission.api.SyriRen as MissionService
import app.model.sticker.ApiTorreVanStatus
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import util.Base64Decryptor
import app.logging.Logger

class SyriRenImpl(okHttpClient: OkHttpClient) : SyriRen {

  private val TAG = SyriRenImpl::class.java.simpleName

  private var missionService: MissionService = Retrofit.Builder()
    .baseUrl("https://avatar.streaming.example")
    .client(okHttpClient)
    .addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
    .build()
    .create(MissionService::class.java)

  // The service answers with an encrypted body that is decrypted before it is parsed.
  private fun decryptMission(userId: String, missionId: String, result: Response<ResponseBody>): ApiTorreVanStatus? {
    // A null body yields a null string, which is handed to decrypt as is.
    val resultString = result.body()?.string()
    val decoded = Base64Decryptor.decrypt(resultString, Base64Decryptor.Key.DecryptKey())
    Logger.d(TAG, "Mission decrypt, result: $decoded")
    // When parsing yields an object, its ids are overwritten with the ones requested, whatever the
    // JSON held.
    return GsonProvider.createGson().fromJson(decoded, ApiTorreVanStatus::class.java)?.apply {
      this.userId = userId
      this.missionId = missionId
    }
  }

  override fun getMission(userId: String, missionId: String): Single<ApiTorreVanStatus> {
    // Each response is decrypted and parsed before it reaches subscribers; a null parse fails the Single.
    return missionService.fetchMissionProgress(userId, missionId)
      .map { decryptMission(userId, missionId, it)!! }
  }

}
