/*
 * Builds the "Content Unfavorited" analytics event as a name plus a property map, storing both in
 * fields inherited from BaseVersionInfo. Each of the 31 nullable arguments becomes one snake_case
 * property only when it is non-null, so the map carries just the values the caller supplied.
 */
package app.analytics

import app.version.BaseVersionInfo

/**
 * The no-argument constructor is private, so callers must use the full constructor below, which
 * always sets both eventName and eventProperties.
 */
public class ContentUnfavorited private constructor() : BaseVersionInfo() {
    /**
     * Delegating to this() runs the superclass constructor first, and only after that are the
     * event fields assigned.
     */
    public constructor(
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
        itemIndex: Double?,
        pageName: String?,
        pageType: String?,
        pageUrl: String?,
        placementIndex: Double?,
        placementTitle: String?,
        placementType: String?,
        seasonNumber: String?,
    ) : this() {
        eventName = "Content Unfavorited"
        // Each ?.let yields a key-value pair or null, listOfNotNull drops the nulls, and the
        // remaining pairs are spread into mapOf in argument order. For example, contentId = "42"
        // and isSvod = false with everything else null gives {content_id=42, is_svod=false}; false
        // is kept because only null is dropped. With every argument null the map is empty.
        // dravoVexId and dravoVexName are sent under the keys fast_channel_id and
        // fast_channel_name.
        eventProperties = mapOf(
            *listOfNotNull(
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
                itemIndex?.let { "item_index" to it },
                pageName?.let { "page_name" to it },
                pageType?.let { "page_type" to it },
                pageUrl?.let { "page_url" to it },
                placementIndex?.let { "placement_index" to it },
                placementTitle?.let { "placement_title" to it },
                placementType?.let { "placement_type" to it },
                seasonNumber?.let { "season_number" to it }
            ).toTypedArray()
        )
    }
}
