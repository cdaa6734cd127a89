/*
 * Builds the "Ad Video Request Sent" analytics event, which carries the ad type and optional
 * content metadata. The constructor sets the event type, collects the non-null arguments into a
 * snake_case map and passes it to BaseVersionInfo. adType is the only required argument, so the
 * smallest possible map has the single key ad_type.
 */
package app.analytics

import app.version.BaseVersionInfo

public class AdVideoRequestSentEvent(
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
     * Runs after BaseVersionInfo's constructor, so the setters act on a base object that is
     * already built.
     */
    init {
        this.setEventType("Ad Video Request Sent")

        // Every optional pair is built with ?.let, so a null argument yields null, and
        // listOfNotNull removes it. The map therefore holds only the keys that have values.
        // dravoVexId and dravoVexName are stored under fast_channel_id and fast_channel_name. Keys
        // are written alphabetically, and that order carries into the map from toMap.
        val properties = listOfNotNull(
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
        // Values may be String, Double, Boolean or Array<String>.
        this.setEventProperties(properties)
    }
}
