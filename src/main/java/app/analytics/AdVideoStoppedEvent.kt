/*
 * Builds the "Ad Video Stopped" analytics event, which records how an ad playback ended together
 * with ad, playback and content details. Construction sets the event type, then collects the
 * arguments into a snake_case property map for BaseVersionInfo. Eight arguments are required and
 * always appear in the map, including the played count and errorMessage. Each of the optional ones
 * appears only when non-null.
 */
package app.analytics

import app.version.BaseVersionInfo

/**
 * adDuration is a String, while the played duration, played percentage and total played duration
 * are Doubles, so the two kinds of duration reach the map with different value types.
 */
public class AdVideoStoppedEvent(
    adCampaignTitle: String,
    adCategory: String,
    adDuration: String,
    adId: String,
    adInsertionType: String,
    adType: String,
    adVideoPlayedCount: Double,
    errorMessage: String,
    actionTrigger: String?,
    adAdvertiserName: String?,
    adDestinationUrl: String?,
    adProvider: String?,
    adVideoPlayedDuration: Double?,
    adVideoPlayedPercentage: Double?,
    adVideoTotalPlayedDuration: Double?,
    contentAgency: String?,
    contentCast: Array<String>?,
    contentChannels: Array<String>?,
    contentDirectors: String?,
    contentEpisodeId: String?,
    contentGenres: Array<String>?,
    contentId: String?,
    contentLanguage: String?,
    contentName: String?,
    contentNativeOrientation: String?,
    contentOrigin: Array<String>?,
    contentProvider: String?,
    contentRating: String?,
    contentStartYear: String?,
    contentTotalDurationSec: Double?,
    contentType: Array<String>?,
    contentWriter: Array<String>?,
    episodeName: String?,
    episodeNumber: String?,
    dravoVexId: String?,
    dravoVexName: String?,
    isAdSkippable: Boolean?,
    isContentInSchedule: Boolean?,
    isSvod: Boolean?,
    seasonNumber: String?,
    serviceZone: String?,
) : BaseVersionInfo() {
    /**
     * The superclass constructor has already run, so the event type and properties are set on a
     * fully built base object.
     */
    init {
        this.setEventType("Ad Video Stopped")

        // The required pairs are listed plainly and the optional ones through ?.let, and
        // listOfNotNull drops the nulls those produce. Example: with every optional argument null,
        // the map holds exactly eight keys: ad_campaign_title, ad_category, ad_duration, ad_id,
        // ad_insertion_type, ad_type, ad_video_played_count and error_message. error_message sits
        // between episode_number and fast_channel_id because the list is in alphabetical key
        // order. toMap keeps that order, and no key repeats, so none is overwritten.
        val properties = listOfNotNull(
            actionTrigger?.let { "action_trigger" to it },
            adAdvertiserName?.let { "ad_advertiser_name" to it },
            "ad_campaign_title" to adCampaignTitle,
            "ad_category" to adCategory,
            adDestinationUrl?.let { "ad_destination_url" to it },
            "ad_duration" to adDuration,
            "ad_id" to adId,
            "ad_insertion_type" to adInsertionType,
            adProvider?.let { "ad_provider" to it },
            "ad_type" to adType,
            "ad_video_played_count" to adVideoPlayedCount,
            adVideoPlayedDuration?.let { "ad_video_played_duration" to it },
            adVideoPlayedPercentage?.let { "ad_video_played_percentage" to it },
            adVideoTotalPlayedDuration?.let { "ad_video_total_played_duration" to it },
            contentAgency?.let { "content_agency" to it },
            contentCast?.let { "content_cast" to it },
            contentChannels?.let { "content_channels" to it },
            contentDirectors?.let { "content_directors" to it },
            contentEpisodeId?.let { "content_episode_id" to it },
            contentGenres?.let { "content_genres" to it },
            contentId?.let { "content_id" to it },
            contentLanguage?.let { "content_language" to it },
            contentName?.let { "content_name" to it },
            contentNativeOrientation?.let { "content_native_orientation" to it },
            contentOrigin?.let { "content_origin" to it },
            contentProvider?.let { "content_provider" to it },
            contentRating?.let { "content_rating" to it },
            contentStartYear?.let { "content_start_year" to it },
            contentTotalDurationSec?.let { "content_total_duration_sec" to it },
            contentType?.let { "content_type" to it },
            contentWriter?.let { "content_writer" to it },
            episodeName?.let { "episode_name" to it },
            episodeNumber?.let { "episode_number" to it },
            "error_message" to errorMessage,
            dravoVexId?.let { "fast_channel_id" to it },
            dravoVexName?.let { "fast_channel_name" to it },
            isAdSkippable?.let { "is_ad_skippable" to it },
            isContentInSchedule?.let { "is_content_in_schedule" to it },
            isSvod?.let { "is_svod" to it },
            seasonNumber?.let { "season_number" to it },
            serviceZone?.let { "service_zone" to it },
        ).toMap()
        // The map mixes String, Double, Boolean and Array<String> values, so whatever reads these
        // properties must expect each of those types.
        this.setEventProperties(properties)
    }
}
