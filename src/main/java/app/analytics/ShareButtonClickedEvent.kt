/*
 * Builds a "Share Button Clicked" event from 25 content and page descriptors, none of them
 * required. Each non-null argument becomes one property, stored with its own type: Strings, String
 * arrays, a Double duration and two Booleans. A caller can therefore pass only the fields it
 * knows. With every argument null, the event carries an empty property map.
 */
package app.analytics

import app.version.BaseVersionInfo

class ShareButtonClickedEvent(contentAgency: String?, contentCast: Array<String>?, contentChannels: Array<String>?, contentDirectors: String?, contentEpisodeId: String?, contentGenres: Array<String>?, contentId: String?, contentLanguage: String?, contentName: String?, contentNativeOrientation: String?, contentOrigin: Array<String>?, contentProvider: String?, contentRating: String?, contentStartYear: String?, contentTotalDurationSec: Double?, contentType: Array<String>?, contentWriter: Array<String>?, episodeName: String?, episodeNumber: String?, dravoVexId: String?, dravoVexName: String?, isContentInSchedule: Boolean?, isSvod: Boolean?, pageType: String?, seasonNumber: String?) : BaseVersionInfo() {
    init {
        setEventType("Share Button Clicked")

        setEventProperties(mutableMapOf<String, Any>().apply {
            contentAgency?.let { put("content_agency", it) }
            // String arrays such as cast, channels and genres go into the map as arrays, without
            // being joined into a single string.
            contentCast?.let { put("content_cast", it) }
            contentChannels?.let { put("content_channels", it) }
            contentDirectors?.let { put("content_directors", it) }
            contentEpisodeId?.let { put("content_episode_id", it) }
            contentGenres?.let { put("content_genres", it) }
            contentId?.let { put("content_id", it) }
            contentLanguage?.let { put("content_language", it) }
            contentName?.let { put("content_name", it) }
            contentNativeOrientation?.let { put("content_native_orientation", it) }
            contentOrigin?.let { put("content_origin", it) }
            contentProvider?.let { put("content_provider", it) }
            contentRating?.let { put("content_rating", it) }
            contentStartYear?.let { put("content_start_year", it) }
            contentTotalDurationSec?.let { put("content_total_duration_sec", it) }
            contentType?.let { put("content_type", it) }
            contentWriter?.let { put("content_writer", it) }
            episodeName?.let { put("episode_name", it) }
            episodeNumber?.let { put("episode_number", it) }
            // These two values are written under the fast_channel_id and fast_channel_name keys,
            // so here the key names don't follow the parameter names.
            dravoVexId?.let { put("fast_channel_id", it) }
            dravoVexName?.let { put("fast_channel_name", it) }
            // Boolean flags are stored only when non-null, so a missing value leaves the key
            // absent instead of storing false.
            isContentInSchedule?.let { put("is_content_in_schedule", it) }
            isSvod?.let { put("is_svod", it) }
            pageType?.let { put("page_type", it) }
            seasonNumber?.let { put("season_number", it) }
        })
    }
}
