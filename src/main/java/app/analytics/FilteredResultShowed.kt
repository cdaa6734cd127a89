/*
 * Builds the "Filtered Result Showed" event from 23 optional arguments, turning each non-null one
 * into a property and skipping the rest. Page-context values use bracketed keys with spaces, such
 * as "[Amplitude] Page URL", while the other values use snake_case.
 */
package app.analytics

import app.version.BaseVersionInfo

public class FilteredResultShowed private constructor() : BaseVersionInfo() {
    /**
     * Counts and indexes are Double, so a filter count of 3 is stored as 3.0. List-valued
     * arguments are stored as arrays rather than joined into strings.
     */
    public constructor(
        amplitudePageDomain: String?,
        amplitudePageLocation: String?,
        amplitudePagePath: String?,
        amplitudePageTitle: String?,
        amplitudePageUrl: String?,
        amplitudePreviousPageLocation: String?,
        amplitudePreviousPageType: String?,
        actionTrigger: String?,
        channelId: String?,
        channelName: String?,
        contentNameList: Array<String>?,
        filter: Array<String>?,
        filterCount: Double?,
        pageId: String?,
        pageName: String?,
        pageType: String?,
        pageUrl: String?,
        placementIndex: Double?,
        placementTitle: String?,
        placementType: String?,
        resultContentIds: Array<String>?,
        resultCount: Double?,
        sortValue: String?,
    ) : this() {
        eventName = "Filtered Result Showed"
        // Each key is a fixed literal, so renaming an argument does not change the key that is
        // sent. For example, filter = ["genre"], filterCount = 1.0 and resultCount = 0.0 with
        // everything else null yield three entries. The zero count is still kept because only null
        // is dropped.
        eventProperties = mapOf(
            *listOfNotNull(
                amplitudePageDomain?.let { "[Amplitude] Page Domain" to it },
                amplitudePageLocation?.let { "[Amplitude] Page Location" to it },
                amplitudePagePath?.let { "[Amplitude] Page Path" to it },
                amplitudePageTitle?.let { "[Amplitude] Page Title" to it },
                amplitudePageUrl?.let { "[Amplitude] Page URL" to it },
                amplitudePreviousPageLocation?.let { "[Amplitude] Previous Page Location" to it },
                amplitudePreviousPageType?.let { "[Amplitude] Previous Page Type" to it },
                actionTrigger?.let { "action_trigger" to it },
                channelId?.let { "channel_id" to it },
                channelName?.let { "channel_name" to it },
                contentNameList?.let { "content_name_list" to it },
                filter?.let { "filter" to it },
                filterCount?.let { "filter_count" to it },
                pageId?.let { "page_id" to it },
                pageName?.let { "page_name" to it },
                pageType?.let { "page_type" to it },
                pageUrl?.let { "page_url" to it },
                placementIndex?.let { "placement_index" to it },
                placementTitle?.let { "placement_title" to it },
                placementType?.let { "placement_type" to it },
                resultContentIds?.let { "result_content_ids" to it },
                resultCount?.let { "result_count" to it },
                sortValue?.let { "sort_value" to it }
            ).toTypedArray()
        )
    }
}
