package app.analytics

import app.version.BaseVersionInfo

/**
 * Event logged when the watch-history page is viewed.
 */
class WatchHistoryPageViewed private constructor() : BaseVersionInfo() {

  constructor(
    /** UTM campaign name. */
    utmCampaign: String?,
    /** UTM content. */
    utmContent: String?,
    /** UTM medium. */
    utmMedium: String?,
    /** UTM source. */
    utmSource: String?,
  ) : this() {
    // Only UTM values are sent. Each is left out when null, so the map may be empty and holds at
    // most 4 entries.
    setEventType("Watch History Page Viewed")
    val propPairs = ArrayList<Pair<String, Any>>(4)
    if (utmCampaign != null) {
      propPairs.add("utm_campaign" to utmCampaign)
    }
    if (utmContent != null) {
      propPairs.add("utm_content" to utmContent)
    }
    if (utmMedium != null) {
      propPairs.add("utm_medium" to utmMedium)
    }
    if (utmSource != null) {
      propPairs.add("utm_source" to utmSource)
    }
    setEventProperties(mapOf(*propPairs.toTypedArray()))
  }
}
