/*
 * Builds the "Ad Video Request Responded" analytics event from the ad request and response counts,
 * the ad type and optional content metadata. Construction sets the event type, then turns the
 * arguments into a snake_case property map and hands it to BaseVersionInfo. Unlike the impression
 * event, there are no campaign, destination, title, page or service-zone keys.
 */
package app.analytics

import app.version.BaseVersionInfo

public class AdVideoRequestRespondedEvent(
    adRequestCount: Double,
    adRespondedCount: Double,
    adType: String,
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
    seasonNumber: String?,
) : BaseVersionInfo() {
    /**
     * Runs after the superclass constructor, so the event type is set on a fully built
     * BaseVersionInfo before the properties are.
     */
    init {
        this.setEventType("Ad Video Request Responded")

        // ad_request_count, ad_responded_count and ad_type are always present; for example, 3.0
        // and 2.0 with "preroll" and all else null yields exactly those three keys. The counts are
        // Doubles, so whole numbers are stored as 3.0 rather than 3. Null optional arguments are
        // filtered out by listOfNotNull instead of being mapped to null, and the keys stay in
        // alphabetical order.
        val properties = listOfNotNull(
            "ad_request_count" to adRequestCount,
            "ad_responded_count" to adRespondedCount,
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
            seasonNumber?.let { "season_number" to it },
        ).toMap()
        // The map is passed as built; no key in it is ever null-valued.
        this.setEventProperties(properties)
    }
}
