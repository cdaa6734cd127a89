/*
 * Fetches banners, sponsor logos and channels from the remote service on the IO scheduler and
 * turns nullable API models into non-null entities, filling gaps with empty strings, empty lists
 * or default objects. Channels the user reports are remembered in one preference as a JSON map
 * keyed by line id. Each fetchChannels call refreshes that map's air times from the response,
 * drops entries that are no longer airing and flags matching channels as hidden. reportChannel and
 * the pruning step take the same lock around their read-change-write of that preference. Banner
 * and channel failures are logged and become empty lists, while sponsor-logo errors reach the
 * subscriber.
 */
package app.callevex

import drama.remote.DramaService
import app.banner.ApiQuavoNiaBanner
import app.banner.ApiQuavoNiaBannerImage
import app.banner.ApiQuavoNiaBannerMetadata
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.entity.quavonia.QuavoNiaMetadata
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBannerImage
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBannerMetadata
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaLogo
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogoMetadata
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Single
import app.logging.Logger
import app.quavonia.ApiQuavoNiaLogo
import app.quavonia.ApiQuavoNiaSponsorLogo
import app.quavonia.ApiQuavoNiaSponsorLogoMetadata
import app.settings.preference.Preferences
import app.retry.SchedulerProvider
import api.quavonia.ApiQuavoNia
import api.quavonia.ApiQuavoNiaMetadata
import app.support.isNotBlankText
import app.callevex.QuavoNiaService
import java.util.HashMap

/**
 * Preference key whose value is the Gson JSON of a map from line id to HiddenQuavoNia; the key is
 * removed when no hidden entry is still airing.
 */
private const val SMART_CHANNEL_HIDDEN_LIST = "smart_channel_hidden_list"

/**
 * Guards the read-change-write of the stored hidden list. Shared by every instance, since the
 * repository is a factory and all instances write the same preference.
 */
private val hiddenListLock = Any()

class QuavoNiaRepositoryImpl(
    private val quavoNiaApiClient: DramaService,
    private val preference: Preferences,
) : QuavoNiaService {

    // Class simple name, used as the log tag for the error paths below.
    private val TAG = QuavoNiaRepositoryImpl::class.java.simpleName

    // Each banner gets the requested channelId, because the API model does not carry it.
    override fun fetchBanners(channelId: String, placementId: String, userId: String?): Single<List<QuavoNiaBanner>> =
        quavoNiaApiClient.fetchChannels(channelId, placementId, userId)
            .subscribeOn(SchedulerProvider.io())
            .map { apiBanners -> apiBanners.map { it.toBanner(channelId) } }
            .onErrorReturn { e ->
                Logger.error(TAG, "fetchBanner failed.", e)
                // On any error the failure is logged and the stream emits an empty list, so
                // callers cannot tell a failure from having no banners.
                listOf()
            }

    override fun fetchSponsorLogos(
        placementId: String,
        userId: String?,
        dramaId: String?,
        areaId: Int?,
        fastId: Int?,
        device: String?,
        episodeId: String?,
        btsId: String?,
        scheduleType: String?,
        isLiveEpisode: Boolean?,
        liveProgramId: Int?,
    ): Single<List<QuavoNiaSponsorLogo>> {
        // Missing numbers and texts become empty strings, and a null isLiveEpisode becomes
        // "false", while liveProgramId stays null; this call has no onErrorReturn, so its errors
        // reach the subscriber.
        return quavoNiaApiClient.fetchScheduleList(
            placementId,
            userId,
            dramaId,
            areaId?.toString().orEmpty(),
            fastId?.toString().orEmpty(),
            device,
            episodeId,
            btsId.orEmpty(),
            scheduleType.orEmpty(),
            isLiveEpisode?.toString() ?: "false",
            liveProgramId?.toString(),
        )
            .subscribeOn(SchedulerProvider.io())
            .map { it.map { s -> s.toSponsorLogoEntry() } }
            .map { list ->
                list.filter { it.hasContent() && isWithinAiringWindow(it.startTimestamp, it.endTimestamp) }
            }
    }

    // Hidden channels stay in the list and are only flagged; because the flag is checked against
    // the pruned map, a reported channel counts as hidden only while its stored window still
    // includes the current time.
    override fun fetchChannels(placementId: String, userId: String?, dramaId: String?, areaId: Int?): Single<List<QuavoNia>> =
        quavoNiaApiClient.fetchDramaSeries(placementId, userId, dramaId, areaId)
            .subscribeOn(SchedulerProvider.io())
            .map { apiChannels -> apiChannels.map { it.toQuavoNia() } }
            .map { pruneHiddenChannels(it) }
            .map { (channels, hiddenMap) -> channels.map { it.copy(isHidden = hiddenMap.containsKey(it.lineId)) } }
            .map { list ->
                list.filter { it.hasContent() && isWithinAiringWindow(it.startTimestamp, it.endTimestamp) }
            }
            .onErrorReturn { e ->
                Logger.error(TAG, "fetchSmartChannels failed.", e)
                listOf()
            }

    // The lock stops a concurrent prune from loading the map before this write and then saving
    // over it. Reporting the same lineId again replaces the earlier entry.
    override fun reportChannel(quavoNia: QuavoNia): Unit = synchronized(hiddenListLock) {
        val hiddenChannels = loadHiddenChannels()
        // The reported channel's current air times are stored, so the entry expires when that
        // window ends unless a later fetch extends it.
        hiddenChannels[quavoNia.lineId] = HiddenQuavoNia(
            lineId = quavoNia.lineId,
            startTimestamp = quavoNia.startTimestamp,
            endTimestamp = quavoNia.endTimestamp,
        )
        val json = Gson().toJson(hiddenChannels)
        preference.put(SMART_CHANNEL_HIDDEN_LIST, json)
    }

    private fun loadHiddenChannels(): HashMap<String, HiddenQuavoNia> {
        // If nothing is stored, or the text parses to null, the elvis below gives a fresh empty
        // map, so callers can always change the result.
        val json = preference.getString(SMART_CHANNEL_HIDDEN_LIST, "")
        return Gson().fromJson(json, object : TypeToken<HashMap<String, HiddenQuavoNia>>() {}.type)
            ?: hashMapOf()
    }

    // Updates stored hidden entries with the latest air times, drops the ones no longer airing
    // and persists what remains.
    private fun pruneHiddenChannels(channels: List<QuavoNia>): Pair<List<QuavoNia>, Map<String, HiddenQuavoNia>> = synchronized(hiddenListLock) {
        val hiddenMap = loadHiddenChannels()
        channels.forEach { channel ->
            val lineId = channel.lineId
            val hiddenChannel = hiddenMap[lineId]
            // Only entries already in the map and with a non-blank id are updated; a channel is
            // never added here. Example: a stored end of 1000 is replaced by the server's 2000, so
            // at now 1500 the entry stays hidden.
            if (lineId.isNotBlankText() && hiddenChannel != null) {
                hiddenMap[lineId] = hiddenChannel.copy(startTimestamp = channel.startTimestamp, endTimestamp = channel.endTimestamp)
            }
        }
        // An entry whose line is missing from this response keeps its old times and is dropped
        // once its end has passed.
        val activeHiddenChannels = hiddenMap.filter { (_, hiddenChannel) ->
            isWithinAiringWindow(hiddenChannel.startTimestamp, hiddenChannel.endTimestamp)
        }
        // Removing the key instead of storing an empty map keeps the preference clear, and
        // loadHiddenChannels reads both cases as empty.
        if (activeHiddenChannels.isEmpty()) {
            preference.remove(SMART_CHANNEL_HIDDEN_LIST)
        } else {
            preference.put(SMART_CHANNEL_HIDDEN_LIST, Gson().toJson(activeHiddenChannels))
        }
        // The channels pass through unchanged; only the map was pruned.
        channels to activeHiddenChannels
    }

    // Timestamps are in seconds.
    private fun isWithinAiringWindow(startTimestamp: Long, endTimestamp: Long): Boolean {
        // Whole seconds since the epoch, so that the current time can be compared with server
        // timestamps.
        val now = System.currentTimeMillis() / 1000
        // Both ends count: with start 100 and end 200, now 200 is inside and now 201 is not.
        return startTimestamp <= now && now <= endTimestamp
    }

    // Every new channel is built with isHidden false; fetchChannels sets the real flag after
    // pruning.
    private fun ApiQuavoNia.toQuavoNia(): QuavoNia = QuavoNia(
        lineId = lineId.orEmpty(),
        templateType = QuavoNia.Template.from(templateType.orEmpty()),
        campaignTitle = campaignTitle.orEmpty(),
        destinationUrl = destinationUrl.orEmpty(),
        startTimestamp = startTimestamp,
        endTimestamp = endTimestamp,
        impressionUrls = track?.impressionUrls.orEmpty(),
        clickUrls = track?.clickUrls.orEmpty(),
        closeUrls = track?.closeUrls.orEmpty(),
        metadata = metadata?.toQuavoNiaMetadata() ?: QuavoNiaMetadata(),
        isHidden = false,
    )

    // Same defaults as the channel mapping, plus preview URLs. Sponsor logos are never compared
    // with the hidden list.
    private fun ApiQuavoNiaSponsorLogo.toSponsorLogoEntry(): QuavoNiaSponsorLogo =
        QuavoNiaSponsorLogo(
            lineId = lineId.orEmpty(),
            templateType = QuavoNia.Template.from(templateType.orEmpty()),
            campaignTitle = campaignTitle.orEmpty(),
            destinationUrl = destinationUrl.orEmpty(),
            startTimestamp = startTimestamp,
            endTimestamp = endTimestamp,
            impressionUrls = track?.impressionUrls.orEmpty(),
            clickUrls = track?.clickUrls.orEmpty(),
            closeUrls = track?.closeUrls.orEmpty(),
            previewUrls = track?.previewUrls.orEmpty(),
            metadata = metadata?.toSponsorLogoMetadata() ?: QuavoNiaSponsorLogoMetadata(),
            isHidden = false,
        )

    // The colors come from the API model's own getters, and tags become types.
    private fun ApiQuavoNiaMetadata.toQuavoNiaMetadata(): QuavoNiaMetadata = QuavoNiaMetadata(
        title = title.orEmpty(),
        subtitle = subtitle.orEmpty(),
        backgroundColor = getBackgroundColor(),
        textColor = getTextColor(),
        types = tags.orEmpty(),
        mainImageUrl = mainImage?.url.orEmpty(),
    )

    // A missing logo becomes the default QuavoNiaLogo instead of null.
    private fun ApiQuavoNiaSponsorLogoMetadata.toSponsorLogoMetadata(): QuavoNiaSponsorLogoMetadata =
        QuavoNiaSponsorLogoMetadata(
            title = title.orEmpty(),
            types = tags.orEmpty(),
            logo = logo?.toSponsorLogo() ?: QuavoNiaLogo(),
        )

    private fun ApiQuavoNiaLogo.toSponsorLogo(): QuavoNiaLogo = QuavoNiaLogo(
        position = position.orEmpty(),
        url = url.orEmpty(),
    )

    // The mapping takes no account of time, so expired banners are kept; fetchBanners applies no
    // airing-window filter.
    private fun ApiQuavoNiaBanner.toBanner(channelId: String): QuavoNiaBanner = QuavoNiaBanner(
        channelId = channelId,
        lineId = lineId.orEmpty(),
        templateType = QuavoNia.Template.from(templateType.orEmpty()),
        campaignTitle = campaignTitle.orEmpty(),
        destinationUrl = destinationUrl.orEmpty(),
        endTimestamp = endTimestamp,
        startTimestamp = startTimestamp,
        impressionUrls = track?.impressionUrls.orEmpty(),
        clickUrls = track?.clickUrls.orEmpty(),
        closeUrls = track?.closeUrls.orEmpty(),
        previewUrls = track?.previewUrls.orEmpty(),
        metadata = metadata?.toBannerMetadata() ?: QuavoNiaBannerMetadata(),
    )

    // A missing sort becomes 0, so banners without one sort together with those sent as 0.
    private fun ApiQuavoNiaBannerMetadata.toBannerMetadata(): QuavoNiaBannerMetadata = QuavoNiaBannerMetadata(
        title = title.orEmpty(),
        description = description.orEmpty(),
        quavoNiaTypes = quavoNiaTypes.orEmpty(),
        sort = sort ?: 0,
        image = image?.toImage() ?: QuavoNiaBannerImage(),
    )

    private fun ApiQuavoNiaBannerImage.toImage(): QuavoNiaBannerImage = QuavoNiaBannerImage(
        url = url.orEmpty(),
    )

    // Gson writes the stored JSON by field name, so renaming these fields would make entries that
    // are already saved no longer read into them.
    private data class HiddenQuavoNia(
        val lineId: String,
        val startTimestamp: Long,
        val endTimestamp: Long,
    )
}
