/*
 * Immutable screen state; its defaults mean no items, no empty view, and purchase off.
 */
package download

data class DownloadUiState(
    val emptyPurchaseEnable: Boolean = false,
    val isEmptyVisible: Boolean = false,
    val downloadItems: List<DownloadItem> = emptyList(),
)
