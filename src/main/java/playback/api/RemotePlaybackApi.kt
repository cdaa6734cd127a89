/*
 * Implements PlaybackApi over Retrofit by reading the raw HTTP body as a Base64 string, decrypting
 * it with Base64Decryptor, then parsing the result with a plain Gson into an ApiDataResponse
 * wrapper whose data is emitted. Any exception thrown inside the map step, including the non-null
 * assertion on data, fails the returned Single instead of emitting.
 */
package playback.api

import app.api.model.ApiDataResponse
import app.playback.model.ApiPlayback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Single
import json.GsonFactory
import okhttp3.OkHttpClient
import app.drama.api2.PlaybackApi as PlaybackService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import util.Base64Decryptor
import app.logging.Logger

class RemotePlaybackApi(okHttpClient: OkHttpClient) : PlaybackApi {
    private val TAG = RemotePlaybackApi::class.java.simpleName
    /**
     * Retrofit uses the shared GsonFactory converter; the decrypted payload below is parsed separately.
     */
    private val playbackApi = Retrofit.Builder()
        .baseUrl("https://static.video.example")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonFactory.create()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(PlaybackService::class.java)

    override fun fetchEpisode(dramaId: String, episodeId: Int): Single<ApiPlayback> {
        return playbackApi.fetchEpisodePlayback(dramaId, episodeId)
            .map { response ->
                val encryptedBase64 = response.body()?.string().orEmpty()
                val decryptJson = Base64Decryptor.decrypt(encryptedBase64, Base64Decryptor.Key.DecryptionKey())
                // Logs the whole decrypted payload at debug level together with the episode id.
                Logger.debug(TAG, "Playback decrypt, episodeId: $episodeId, result: $decryptJson")
                // A TypeToken keeps the generic ApiPlayback argument, which a plain class literal
                // would lose to erasure.
                val jsonObject =
                    Gson().fromJson<ApiDataResponse<ApiPlayback>>(
                        decryptJson,
                        object : TypeToken<ApiDataResponse<ApiPlayback>>() {}.type
                    )
                // Only the data field is emitted; the rest of the wrapper is dropped. Null data fails the Single.
                val playbackData = jsonObject.data
                playbackData!!
            }
    }
}
