/*
 * By default, describes a hidden, empty episode section with no scroll target.
 */
package ui.state

data class EpisodeSectionUiState(
    val isVisible: Boolean = false,
    val isGradeR: Boolean = false,
    val items: List<EpisodeSlideItemUiState> = emptyList(),
    val scrollAnchor: ScrollAnchor? = null
)
