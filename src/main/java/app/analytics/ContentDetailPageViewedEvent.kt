package app.analytics

import app.version.BaseVersionInfo

class ContentDetailPageViewedEvent: BaseVersionInfo {

    /**
     * this() in the public constructor lands here because a candidate needing no default arguments
     * wins overload resolution, so the delegation never recurses.
     */
    private constructor()

    /**
     * Every parameter defaults to null, and a null value leaves its key out of eventProperties
     * rather than storing null. An empty string or empty array is kept.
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
        contentCast: Array<String>? = null, //cast for this content
        contentChannels: Array<String>? = null, //channels which contain this content
        contentDirectors: String? = null, //directors relating to the content
        contentEpisodeId: String? = null, //unique ID for the episode
        contentGenres: Array<String>? = null, //genres for this content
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
        contentWriter: Array<String>? = null, //writer relating to the content
        episodeName: String? = null, //name of the episode
        episodeNumber: String? = null, //number of the episode
        dravoVexId: String? = null, //id of the fast channel
        dravoVexName: String? = null, //name of the fast channel
        isContentInSchedule: Boolean? = null, //if this content is in the EPG for the FAST channel
        isSvod: Boolean? = null, //if this content is from user's subscription, otherwise AVOD
        seasonNumber: String? = null, //season number for the episode
        utmCampaign: String? = null,
        utmContent: String? = null,
        utmMedium: String? = null,
        utmSource: String? = null,
    ) : this() {
        eventName = "Content Detail Page Viewed"
        // Keys must stay exactly as written, including the bracketed [Amplitude] prefix and its
        // spaces, because a renamed key becomes a different property. toMap keeps this list order,
        // and no key repeats, so nothing is overwritten. Booleans set to false are still recorded.
        // Arrays go into the map as passed, not copied, so changing one afterwards changes the
        // stored value. Duration is in seconds, so a 90-minute title is 5400.0.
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
                seasonNumber?.let{ "season_number" to it },
                utmCampaign?.let{ "utm_campaign" to it },
                utmContent?.let{ "utm_content" to it },
                utmMedium?.let{ "utm_medium" to it },
                utmSource?.let{ "utm_source" to it }
        ).toMap()
    }
}
