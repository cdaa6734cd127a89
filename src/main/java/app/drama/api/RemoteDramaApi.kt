/*
 * Implements DramaApi over a Retrofit DramaService built on the given OkHttpClient, with Gson
 * conversion and an RxJava 2 call adapter so each endpoint returns a Single. Each public method
 * calls one endpoint and maps the response. Drama info and both episode calls run the payload
 * string through Base64Decryptor, log the decrypted text and parse it with Gson. The list unwraps
 * its data field, and the home config passes through unmapped. An exception thrown while
 * decrypting or parsing inside map reaches subscribers as the Single's error.
 */
package app.drama.api

import api.model4.ApiDrama
import api.model4.ApiDramaInfo
import api.model4.ApiSearchEnvelope
import api.model4.ApiEpisodeInfoEnvelope
import api.model4.ApiEpisodeInfoEnvelope2
import api.model4.EpisodeWithPartInfo
import api.model4.EpisodeWithPartInfo2
import api.model4.EpisodeWithPartName
import app.api.model.ApiDataResponse
import app.common.Base64Decryptor
import app.common.Base64Decryptor.Options
import app.logging.Logger
import app.drama.api.service.DramaService
import json.GsonFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import com.google.gson.Gson
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RemoteDramaApi(
    okHttpClient: OkHttpClient
) : DramaApi {
    private val tag = RemoteDramaApi::class.java.simpleName
    private val api: DramaService = Retrofit.Builder()
        .baseUrl("https://api.video-service.example")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonFactory.create()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(DramaService::class.java)

    /**
     * Decrypts with the default options and parses with the Gson from GsonProvider, whereas the
     * episode methods use Options.Episode and a plain Gson instance.
     */
    private fun decryptDramaInfo(it: ApiDataResponse<String>): ApiDramaInfo {
        val result = Base64Decryptor.decrypt(it.data, Options.Default())
        Logger.d(tag, "Drama info decrypt, result: $result")
        return GsonProvider.createGson().fromJson(result, ApiDramaInfo::class.java)
    }

    private fun extractDramaList(it: ApiDataResponse<List<ApiDrama>>): List<ApiDrama> {
        // A null data field yields an empty list rather than null.
        return it.data.orEmpty()
    }

    private fun decryptEpisodeInfo(it: EpisodeWithPartName): EpisodeWithPartInfo {
        val result = Base64Decryptor.decrypt(it.partInfo, Options.Episode())
        Logger.d(tag, "Episode info decrypt, result: $result")
        val info = Gson().fromJson(result, ApiEpisodeInfoEnvelope::class.java)
        // Only partInfo is replaced by the parsed envelope; code, the two no-ads flags and
        // countryCode are copied from the response.
        return EpisodeWithPartInfo(
            code = it.code,
            isAppNoAds = it.isAppNoAds,
            isEpsNoAds = it.isEpsNoAds,
            countryCode = it.countryCode,
            partInfo = info
        )
    }

    /**
     * This matches decryptEpisodeInfo but parses into ApiEpisodeInfoEnvelope2.
     */
    private fun decryptEpisodeStream(it: EpisodeWithPartName): EpisodeWithPartInfo2 {
        val result = Base64Decryptor.decrypt(it.partInfo, Options.Episode())
        Logger.d(tag, "Episode info decrypt, result: $result")
        val info = Gson().fromJson(result, ApiEpisodeInfoEnvelope2::class.java)
        return EpisodeWithPartInfo2(
            code = it.code,
            isAppNoAds = it.isAppNoAds,
            isEpsNoAds = it.isEpsNoAds,
            countryCode = it.countryCode,
            partInfo = info
        )
    }

    override fun getDramaList(): Single<List<ApiDrama>> {
        return api.getDramaList().map(::extractDramaList)
    }

    override fun getDramaInfo(dramaId: String): Single<ApiDramaInfo> {
        return api.getDramaInfo(dramaId).map(::decryptDramaInfo)
    }

    override fun getEpisodeInfo(
        dramaId: String,
        episodeId: Int
    ): Single<EpisodeWithPartInfo> {
        return api.getEpisodeInfo(dramaId, episodeId).map(::decryptEpisodeInfo)
    }

    override fun getEpisodeStream(
        dramaId: String,
        episodeId: Int,
        isPurposeOnline: Boolean,
        embeddedSubtitle: Boolean
    ): Single<EpisodeWithPartInfo2> {
        return api.getEpisodeStream(
            dramaKey = dramaId,
            episodeNo = episodeId,
            actionType = if (isPurposeOnline) "online" else "offline",
            isNeedSub = embeddedSubtitle
        )
            .map(::decryptEpisodeStream)
    }

    override fun getHomeConfig(): Single<ApiSearchEnvelope> {
        // Returned as the service delivers it, with no decryption step.
        return api.getHomeConfig()
    }
}
