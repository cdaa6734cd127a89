/*
 * Lists the upsell situations as a sealed set; UpsellView.setIcon maps every one to an icon, and
 * the stored value rides on each click event.
 */
package upsell

sealed class UpsellType {
    data object EpisodeNeedVip : UpsellType()
    data object EpisodeNeedVoucher : UpsellType()
    data object PipNeedVip : UpsellType()
    data object ResolutionNeedLogin : UpsellType()
    data object ResolutionNeedVip : UpsellType()
    data object ChangeSubtitleNeedsLogin : UpsellType()
    data object DualSubtitleNeedsVip : UpsellType()
    data object SubtitleSettingsNeedsLogin : UpsellType()
    data object SubtitleSizeNeedsVip : UpsellType()
}
