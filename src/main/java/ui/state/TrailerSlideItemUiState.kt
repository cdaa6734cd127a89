/*
 * Module-internal value pairing a trailer slide's title with an optional thumbnail URL.
 */
package ui.state

internal data class TrailerSlideItemUiState(
    val thumbUrl: String?,
    val title: String
)
