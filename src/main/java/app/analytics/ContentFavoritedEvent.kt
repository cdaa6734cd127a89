package app.analytics

import app.version.BaseVersionInfo

class ContentFavoritedEvent: BaseVersionInfo {

    /**
     * this() in the public constructor lands here because a candidate needing no default arguments
     * wins overload resolution, so the delegation never recurses.
     */
    private constructor()

    /**
     * All parameters are optional. Only non-null arguments produce keys, so false, 0.0 and empty
     * strings are still recorded, while null ones vanish from the map.
     */
    constructor(
        amplitudePageDomain: String? = null,
        amplitudePageLocation: String? = null,
        amplitudePagePath: String? = null,
        amplitudePageTitle: String? = null,
        amplitudePageUrl: String? = null,
        amplitudePreviousPageLocation: String? = null,
        amplitudePreviousPageType: String? = null,
        contentAgency: String? = null, //agency relating to the content
        contentCast: Array<String>? = null, //cast relating to the content
        contentChannels: Array<String>? = null, //channels related to the content
        contentDirectors: String? = null, //directors relating to the content
        contentEpisodeId: String? = null, //unique ID for the episode
        contentGenres: Array<String>? = null, //genres relating to the content
        contentId: String? = null, //unique ID for the content
        contentLanguage: String? = null, //language of the content
        contentName: String? = null, //name of the content
        contentNativeOrientation: String? = null, //native orientation of the content
        contentOrigin: Array<String>? = null, //country of origin
        contentProvider: String? = null, //provider relating to the content
        contentRating: String? = null, //rating of the content
        contentStartYear: String? = null, //start year relating to the content
        contentTotalDurationSec: Double? = null, //duration of the content in seconds
        contentType: Array<String>? = null, //type of content
        contentWriter: Array<String>? = null, //writers relating to the content
        episodeName: String? = null, //name of the episode
        episodeNumber: String? = null, //number of the episode
        dravoVexId: String? = null, //id of the fast channel
        dravoVexName: String? = null, //name of the fast channel
        isContentInSchedule: Boolean? = null, //if this content is in the EPG for the FAST channel
        isSvod: Boolean? = null, //if this content is from user's subscription, otherwise AVOD
        itemIndex: Double? = null, //the location in the list of items, with the top most item having an index of zero
        pageName: String? = null, //label relating to user's interaction in the UI
        pageType: String? = null, //slug of the page from where the action occurred
        pageUrl: String? = null, //url of the page relating to the action occurring
        placementIndex: Double? = null, //the location of the section on the page, with the top most placement having an index of zero
        placementTitle: String? = null, //title of the section that the analytic event originated from
        placementType: String? = null, //layout of the section that the analytic event originated from
        seasonNumber: String? = null, //season number for the episode
        seedContentId: String? = null, //content id of the content item which was clicked prior to this event
    ) : this() {
        eventName = "Content Favorited"
        // itemIndex and placementIndex are zero-based but typed Double. The third item in the
        // second section gives item_index 2.0 and placement_index 1.0, and nothing checks that
        // either is whole or non-negative. Keys, including the bracketed [Amplitude] ones, must
        // match exactly. toMap keeps this order, and no key appears twice. Array arguments are
        // stored by reference, not copied. content_total_duration_sec is in seconds, so a
        // 90-minute title is 5400.0.
        eventProperties = listOfNotNull(
                amplitudePageDomain?.let{ "[Amplitude] Page Domain" to it },
                amplitudePageLocation?.let{ "[Amplitude] Page Location" to it },
                amplitudePagePath?.let{ "[Amplitude] Page Path" to it },
                amplitudePageTitle?.let{ "[Amplitude] Page Title" to it },
                amplitudePageUrl?.let{ "[Amplitude] Page URL" to it },
                amplitudePreviousPageLocation?.let{ "[Amplitude] Previous Page Location" to it },
                amplitudePreviousPageType?.let{ "[Amplitude] Previous Page Type" to it },
                contentAgency?.let{ "content_agency" to it },
                contentCast?.let{ "content_cast" to it },
                contentChannels?.let{ "content_channels" to it },
                contentDirectors?.let{ "content_directors" to it },
                contentEpisodeId?.let{ "content_episode_id" to it },
                contentGenres?.let{ "content_genres" to it },
                contentId?.let{ "content_id" to it },
                contentLanguage?.let{ "content_language" to it },
                contentName?.let{ "content_name" to it },
                contentNativeOrientation?.let{ "content_native_orientation" to it },
                contentOrigin?.let{ "content_origin" to it },
                contentProvider?.let{ "content_provider" to it },
                contentRating?.let{ "content_rating" to it },
                contentStartYear?.let{ "content_start_year" to it },
                contentTotalDurationSec?.let{ "content_total_duration_sec" to it },
                contentType?.let{ "content_type" to it },
                contentWriter?.let{ "content_writer" to it },
                episodeName?.let{ "episode_name" to it },
                episodeNumber?.let{ "episode_number" to it },
                dravoVexId?.let{ "fast_channel_id" to it },
                dravoVexName?.let{ "fast_channel_name" to it },
                isContentInSchedule?.let{ "is_content_in_schedule" to it },
                isSvod?.let{ "is_svod" to it },
                itemIndex?.let{ "item_index" to it },
                pageName?.let{ "page_name" to it },
                pageType?.let{ "page_type" to it },
                pageUrl?.let{ "page_url" to it },
                placementIndex?.let{ "placement_index" to it },
                placementTitle?.let{ "placement_title" to it },
                placementType?.let{ "placement_type" to it },
                seasonNumber?.let{ "season_number" to it },
                seedContentId?.let{ "seed_content_id" to it }
        ).toMap()
    }
}
