/*
 * Drama identity plus playback and ad flags, carried by PromoState.AboveScreen.
 */
package app.promo.state

data class AboveScreenData(
    val isPlayerBack: Boolean,
    val dramaId: String,
    val dramaName: String,
    val isLastEpisode: Boolean,
    val notDeliverAd: Boolean,
)
