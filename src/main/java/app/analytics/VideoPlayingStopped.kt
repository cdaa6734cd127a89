package app.analytics

import app.version.BaseVersionInfo

/**
 * Event logged when video playback stops.
 */
class VideoPlayingStopped private constructor() : BaseVersionInfo() {

  /**
   * The only public constructor. The private no-argument one keeps an instance from existing
   * without its event type and properties. Unlike VideoPlayingStarted, there are no "[Amplitude]"
   * page keys and no source key. The first three parameters are always sent, and the rest only
   * when not null.
   */
  constructor(
    /** Percentage of video watched. */
    contentPercentageWatched: Int,
    /** Total time spent watching the current watch session. */
    contentTimeTrackSec: Int,
    /** The quality of the video that is playing (e.g: 1080p, 240p). */
    playingQuality: String,
    /** The action that triggered the event. */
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
    /** Time actually watched, in seconds. */
    watchedTimeSec: Int?,
  ) : this() {
    // Passed verbatim as the event name. Any change in spelling or case gives a different name.
    setEventType("Video Playing Stopped")
    // Capacity 32 equals the most keys this constructor can add: 29 optional plus 3 required. Null
    // values are skipped because the pair type holds only non-null values.
    val propPairs = ArrayList<Pair<String, Any>>(32)
    if (actionTrigger != null) {
      propPairs.add("action_trigger" to actionTrigger)
    }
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
    // Required and added at its sorted key position, not its parameter position. The percentage is
    // sent without any range check.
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
    // Required. It stays separate from watched_time_sec, which is optional and may be left out.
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
    if (watchedTimeSec != null) {
      propPairs.add("watched_time_sec" to watchedTimeSec)
    }
    // Keys are unique and in sorted order, and mapOf keeps that order. At least 3 entries are
    // always present.
    setEventProperties(mapOf(*propPairs.toTypedArray()))
  }
}
