package app.analytics

import app.version.BaseVersionInfo

/**
 * Event logged when the "View More" button is clicked.
 */
class ViewMoreClicked private constructor() : BaseVersionInfo() {

  constructor(
    /** Fast channel ID. */
    dravoVexId: String?,
    /** Fast channel name. */
    dravoVexName: String?,
    /** Type of page viewed by the user. */
    pageType: String?,
    /** Index of the placement on the page. */
    placementIndex: Double?,
    /** Title of the placement that was clicked. */
    placementTitle: String?,
    /** Type of the placement that was clicked. */
    placementType: String?,
  ) : this() {
    // All six values are optional. When every one is null, an empty property map is set.
    setEventType("View More Clicked")
    val propPairs = ArrayList<Pair<String, Any>>(6)
    if (dravoVexId != null) {
      propPairs.add("fast_channel_id" to dravoVexId)
    }
    if (dravoVexName != null) {
      propPairs.add("fast_channel_name" to dravoVexName)
    }
    if (pageType != null) {
      propPairs.add("page_type" to pageType)
    }
    if (placementIndex != null) {
      // Sent as a Double, so index 2 goes out as 2.0. Nothing checks that it is a whole number.
      propPairs.add("placement_index" to placementIndex)
    }
    if (placementTitle != null) {
      propPairs.add("placement_title" to placementTitle)
    }
    if (placementType != null) {
      propPairs.add("placement_type" to placementType)
    }
    setEventProperties(mapOf(*propPairs.toTypedArray()))
  }
}
