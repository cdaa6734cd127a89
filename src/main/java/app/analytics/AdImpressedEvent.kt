/*
 * Builds the "Ad Impressed" analytics event. The constructor sets the event type, turns the ad and
 * content arguments into a map keyed by snake_case names, and passes that map to the
 * BaseVersionInfo base class. Only adCampaignTitle and adType are required. Each nullable argument
 * adds an entry only when it is non-null.
 */
package app.analytics

import app.version.BaseVersionInfo

public class AdImpressedEvent(
    adCampaignTitle: String,
    adType: String,
    adDestinationUrl: String?,
    adTitle: String?,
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
    isContentInSchedule: Boolean?,
    isSvod: Boolean?,
    pageType: String?,
    pageUrl: String?,
    seasonNumber: String?,
    serviceZone: String?,
) : BaseVersionInfo() {
    /**
     * Runs after the BaseVersionInfo constructor, so both setters act on a base object that is
     * already built.
     */
    init {
        this.setEventType("Ad Impressed")

        // Each ?.let returns null for a null argument, and listOfNotNull drops it, so the key is
        // left out rather than mapped to null. For example, passing "Spring" and "banner" with
        // every optional argument null gives a two-entry map: ad_campaign_title and ad_type.
        // Entries are listed in alphabetical key order, which toMap keeps. No key appears twice,
        // so no entry overwrites another. dravoVexId and dravoVexName are sent as fast_channel_id
        // and fast_channel_name.
        val properties = listOfNotNull(
            "ad_campaign_title" to adCampaignTitle,
            adDestinationUrl?.let { "ad_destination_url" to it },
            adTitle?.let { "ad_title" to it },
            "ad_type" to adType,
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
            dravoVexId?.let { "fast_channel_id" to it },
            dravoVexName?.let { "fast_channel_name" to it },
            isContentInSchedule?.let { "is_content_in_schedule" to it },
            isSvod?.let { "is_svod" to it },
            pageType?.let { "page_type" to it },
            pageUrl?.let { "page_url" to it },
            seasonNumber?.let { "season_number" to it },
            serviceZone?.let { "service_zone" to it },
        ).toMap()
        // The values mix String, Double, Boolean and Array<String>, so whatever reads this map
        // must handle each of those types.
        this.setEventProperties(properties)
    }
}
