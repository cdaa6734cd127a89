/*
 * Holds five fields describing a drama and ad delivery.
 */
package ui.state

data class AboveScreenData(
    val isPlayerBack: Boolean,
    val dramaId: String,
    val dramaName: String,
    val isLastEpisode: Boolean,
    val notDeliverAd: Boolean,
)
