package app.analytics

import app.version.BaseVersionInfo

/**
 * Event logged when video playback starts.
 */
class VideoPlayingStarted private constructor() : BaseVersionInfo() {

  /**
   * The only public way to build this event: the no-argument constructor is private, so every
   * instance gets its event type and properties here. The first three parameters are required and
   * always sent. Every other one is sent only when not null.
   */
  constructor(
    /** Percentage of video watched. */
    contentPercentageWatched: Int,
    /** Total time spent watching the current watch session. */
    contentTimeTrackSec: Int,
    /** The quality of the video that is playing (e.g: 1080p, 240p). */
    playingQuality: String,
    /** Domain part of the current page URL. */
    amplitudePageDomain: String?,
    /** Location of the current page. */
    amplitudePageLocation: String?,
    /** Get URL path section of the current webpage page. */
    amplitudePagePath: String?,
    /** Title of the current page. */
    amplitudePageTitle: String?,
    /** URL of the current page. */
    amplitudePageUrl: String?,
    /** Location of the previous page. */
    amplitudePreviousPageLocation: String?,
    /** The page type viewed by the user before navigating to the current page. */
    amplitudePreviousPageType: String?,
    /** The action that triggered the video to be played. */
    actionTrigger: String?,
    /** Content agency name. */
    contentAgency: String?,
    /** Cast of the content. */
    contentCast: Array<String>?,
    /** Channels associated with the content. */
    contentChannels: Array<String>?,
    /** Directors of the content. */
    contentDirectors: String?,
    /** Episode ID. */
    contentEpisodeId: String?,
    /** Genres associated with the content. */
    contentGenres: Array<String>?,
    /** Content ID. */
    contentId: String?,
    /** Content language. */
    contentLanguage: String?,
    /** Content name. */
    contentName: String?,
    /** Content orientation. */
    contentNativeOrientation: String?,
    /** Origin of the content. */
    contentOrigin: Array<String>?,
    /** Content provider. */
    contentProvider: String?,
    /** Content rating. */
    contentRating: String?,
    /** Content start year. */
    contentStartYear: String?,
    /** Total length of the video. */
    contentTotalDurationSec: Double?,
    /** Type of content: movie, sports, news, tv shows. */
    contentType: Array<String>?,
    /** Content writers. */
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
    /** Type of page viewed by the user. */
    pageType: String?,
    /** Video playback speed */
    playingSpeed: String?,
    /** Season number. */
    seasonNumber: String?,
    /** Getting the service zone */
    serviceZone: String?,
    /** The source field of the currently playing video. */
    source:String?,
    /** Time actually watched, in seconds. */
    watchedTimeSec: Int?,
  ) : this() {
    // Passed verbatim as the event name. Any change in spelling or case gives a different name.
    setEventType("Video Playing Started")
    // Capacity 40 is the most keys this constructor can add (7 "[Amplitude]" keys plus 33 others),
    // so the list never grows. Null values are left out rather than added, since the pair type
    // holds only non-null values.
    val propPairs = ArrayList<Pair<String, Any>>(40)
    if (amplitudePageDomain != null) {
      // Keys are added in sorted order. '[' sorts before lowercase letters, so the "[Amplitude]
      // ..." keys come first, and the map built below keeps this order.
      propPairs.add("[Amplitude] Page Domain" to amplitudePageDomain)
    }
    if (amplitudePageLocation != null) {
      propPairs.add("[Amplitude] Page Location" to amplitudePageLocation)
    }
    if (amplitudePagePath != null) {
      propPairs.add("[Amplitude] Page Path" to amplitudePagePath)
    }
    if (amplitudePageTitle != null) {
      propPairs.add("[Amplitude] Page Title" to amplitudePageTitle)
    }
    if (amplitudePageUrl != null) {
      propPairs.add("[Amplitude] Page URL" to amplitudePageUrl)
    }
    if (amplitudePreviousPageLocation != null) {
      propPairs.add("[Amplitude] Previous Page Location" to amplitudePreviousPageLocation)
    }
    if (amplitudePreviousPageType != null) {
      propPairs.add("[Amplitude] Previous Page Type" to amplitudePreviousPageType)
    }
    if (actionTrigger != null) {
      propPairs.add("action_trigger" to actionTrigger)
    }
    if (contentAgency != null) {
      propPairs.add("content_agency" to contentAgency)
    }
    if (contentCast != null) {
      // The array is put in the pair as is. Its elements are not joined or flattened here.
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
    // This required value sits between content_origin and content_provider to keep the key order,
    // not the parameter order. There is no range check, so values below 0 or above 100 are sent as
    // given.
    propPairs.add("content_percentage_watched" to contentPercentageWatched)
    if (contentProvider != null) {
      propPairs.add("content_provider" to contentProvider)
    }
    if (contentRating != null) {
      propPairs.add("content_rating" to contentRating)
    }
    if (contentStartYear != null) {
      propPairs.add("content_start_year" to contentStartYear)
    }
    // Required and added at its sorted key position. It is not compared against watched_time_sec
    // or the total duration.
    propPairs.add("content_time_track_sec" to contentTimeTrackSec)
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
    if (pageType != null) {
      propPairs.add("page_type" to pageType)
    }
    // Required. The string is sent as given, for example "1080p", with no format check.
    propPairs.add("playing_quality" to playingQuality)
    if (playingSpeed != null) {
      propPairs.add("playing_speed" to playingSpeed)
    }
    if (seasonNumber != null) {
      propPairs.add("season_number" to seasonNumber)
    }
    if (serviceZone != null) {
      propPairs.add("service_zone" to serviceZone)
    }
    if(source != null){
      propPairs.add("source" to source)
    }
    if (watchedTimeSec != null) {
      propPairs.add("watched_time_sec" to watchedTimeSec)
    }
    // Each key appears once, so no pair overwrites another. mapOf keeps insertion order, so the
    // sorted order above is the map's order. With only the three required values, the map holds 3
    // entries.
    setEventProperties(mapOf(*propPairs.toTypedArray()))
  }
}
