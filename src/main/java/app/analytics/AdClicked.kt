package app.analytics

import app.version.BaseVersionInfo

/**
 * Event logged when an ad is clicked.
 */
class AdClicked private constructor() : BaseVersionInfo() {

  /**
   * The only public constructor. The ad campaign title and ad type are required and always sent;
   * every other value is sent only when not null. Content and episode keys match those of the
   * video playback events, without playback-only keys such as content_percentage_watched.
   */
  constructor(
    /** Campaign title of the ad the user has clicked. */
    adCampaignTitle: String,
    /** Type of ad. */
    adType: String,
    /** URL of the page the ad will open when clicked. */
    adDestinationUrl: String?,
    /** This is the title of the ad or the text that appears in the ad display. */
    adTitle: String?,
    /** Name of the agency. */
    contentAgency: String?,
    /** Cast of the content. */
    contentCast: Array<String>?,
    /** Channels of the content. */
    contentChannels: Array<String>?,
    /** Directors of the content. */
    contentDirectors: String?,
    /** The id of the episode in which the ad is running. */
    contentEpisodeId: String?,
    /** Genres of the content. */
    contentGenres: Array<String>?,
    /** Id of the content. */
    contentId: String?,
    /** Language of the content. */
    contentLanguage: String?,
    /** Name of the content. */
    contentName: String?,
    /** Display orientation of the content. */
    contentNativeOrientation: String?,
    /** Origin of the content. */
    contentOrigin: Array<String>?,
    /** Provider of the content. */
    contentProvider: String?,
    /** Rating of the content. */
    contentRating: String?,
    /** Content start year. */
    contentStartYear: String?,
    /** Total length of the video. */
    contentTotalDurationSec: Double?,
    /** Type of content: movie, sports, news, tv shows. */
    contentType: Array<String>?,
    /** Writers of the content. */
    contentWriter: Array<String>?,
    /** Name of the episode currently playing. */
    episodeName: String?,
    /** Episode number. */
    episodeNumber: String?,
    /** Fast channel ID. */
    dravoVexId: String?,
    /** Fast channel name. */
    dravoVexName: String?,
    /** Boolean flag indicating whether the content is in schedule. */
    isContentInSchedule: Boolean?,
    /** Boolean flag indicating that it is a subscribed video on demand. */
    isSvod: Boolean?,
    /** The page the ad is clicked on. */
    page: String?,
    /** Type of page viewed by the user. */
    pageType: String?,
    /** URL of the current page. */
    pageUrl: String?,
    /** Season number. */
    seasonNumber: String?,
    /** Getting the service zone */
    serviceZone: String?,
  ) : this() {
    // Passed verbatim, including the capital "AD". Any change in case gives a different event
    // name.
    setEventType("AD Clicked")
    val propPairs = ArrayList<Pair<String, Any>>(32)
    // Keys go in sorted order, so the required ad_type is added after the optional
    // ad_destination_url and ad_title rather than next to this required title.
    propPairs.add("ad_campaign_title" to adCampaignTitle)
    if (adDestinationUrl != null) {
      propPairs.add("ad_destination_url" to adDestinationUrl)
    }
    if (adTitle != null) {
      propPairs.add("ad_title" to adTitle)
    }
    // Required. It sits here to keep the sorted key order.
    propPairs.add("ad_type" to adType)
    if (contentAgency != null) {
      propPairs.add("content_agency" to contentAgency)
    }
    if (contentCast != null) {
      propPairs.add("content_cast" to contentCast)
    }
    if (contentChannels != null) {
      propPairs.add("content_channels" to contentChannels)
    }
    if (contentDirectors != null) {
      propPairs.add("content_directors" to contentDirectors)
    }
    if (contentEpisodeId != null) {
      propPairs.add("content_episode_id" to contentEpisodeId)
    }
    if (contentGenres != null) {
      propPairs.add("content_genres" to contentGenres)
    }
    if (contentId != null) {
      propPairs.add("content_id" to contentId)
    }
    if (contentLanguage != null) {
      propPairs.add("content_language" to contentLanguage)
    }
    if (contentName != null) {
      propPairs.add("content_name" to contentName)
    }
    if (contentNativeOrientation != null) {
      propPairs.add("content_native_orientation" to contentNativeOrientation)
    }
    if (contentOrigin != null) {
      propPairs.add("content_origin" to contentOrigin)
    }
    if (contentProvider != null) {
      propPairs.add("content_provider" to contentProvider)
    }
    if (contentRating != null) {
      propPairs.add("content_rating" to contentRating)
    }
    if (contentStartYear != null) {
      propPairs.add("content_start_year" to contentStartYear)
    }
    if (contentTotalDurationSec != null) {
      propPairs.add("content_total_duration_sec" to contentTotalDurationSec)
    }
    if (contentType != null) {
      propPairs.add("content_type" to contentType)
    }
    if (contentWriter != null) {
      propPairs.add("content_writer" to contentWriter)
    }
    if (episodeName != null) {
      propPairs.add("episode_name" to episodeName)
    }
    if (episodeNumber != null) {
      propPairs.add("episode_number" to episodeNumber)
    }
    if (dravoVexId != null) {
      propPairs.add("fast_channel_id" to dravoVexId)
    }
    if (dravoVexName != null) {
      propPairs.add("fast_channel_name" to dravoVexName)
    }
    if (isContentInSchedule != null) {
      propPairs.add("is_content_in_schedule" to isContentInSchedule)
    }
    if (isSvod != null) {
      propPairs.add("is_svod" to isSvod)
    }
    // page and page_url are separate keys, and either may be sent without the other.
    if (page != null) {
      propPairs.add("page" to page)
    }
    if (pageType != null) {
      propPairs.add("page_type" to pageType)
    }
    if (pageUrl != null) {
      propPairs.add("page_url" to pageUrl)
    }
    if (seasonNumber != null) {
      propPairs.add("season_number" to seasonNumber)
    }
    if (serviceZone != null) {
      propPairs.add("service_zone" to serviceZone)
    }
    // Keys are unique, so no pair is overwritten. The map keeps the sorted order and holds at
    // least 2 entries.
    setEventProperties(mapOf(*propPairs.toTypedArray()))
  }
}
