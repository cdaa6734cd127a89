/*
 * Builds a "Search Request Sent" event from the search keyword, the result count and an optional
 * page type.
 */
package app.analytics

import app.version.BaseVersionInfo

class SearchPerformedEvent(searchKeyword: String, searchResultCount: Double, pageType: String?) : BaseVersionInfo() {
    init {
        setEventType("Search Request Sent")

        setEventProperties(mutableMapOf<String, Any>().apply {
            pageType?.let { put("page_type", it) }
            put("search_keyword", searchKeyword)
            // The count is typed as Double, so callers pass a value such as 3.0 rather than an
            // Int.
            put("search_result_count", searchResultCount)
        })
    }
}
