/*
 * Defines the closed set of UI events for the video player as one sealed hierarchy under
 * BaseEvent. Each subclass carries one visibility flag, an enable flag with its list, or a payload
 * for a single overlay: resolution, speed, episodes, subtitles, ads, sponsor logos or casting.
 * Because the hierarchy is sealed, a `when` over PlayerUiEvent can match every subtype without an
 * else branch. Data classes compare by their constructor values, and data objects are singleton
 * signals that carry no payload.
 */
package app.player.event2

import android.view.View
import app.drama3.DramaInfo2
import app.eventbus.BaseEvent
import app.player.controls.PlayerOverlayLayout
import app.player.footer.ThumbnailPreviewer
import app.player.speed2.SpeedItem
import app.settings.SubtitleSetting
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import episode.ui.EpisodeOption
import position.CornerPosition
import selbenix.ResolutionItem
import com.welsavo.app.brivetec.entity.playback.CoupleOption

sealed class PlayerUiEvent : BaseEvent() {
    // light button visibility
    data class LightUIState(
        val isShow: Boolean,
        val isShowIcon: Boolean
    ) : PlayerUiEvent()

    // volume button visibility
    data class VolumeUIState(
        val isShow: Boolean,
        val isShowIcon: Boolean
    ) : PlayerUiEvent()

    // snackbar visibility
    data class SnackbarUIState(val isShow: Boolean) : PlayerUiEvent()

    /**
     * Both listeners are nullable, and both are part of equals and hashCode. Two events built with
     * separately created lambdas therefore usually compare unequal even when their text and
     * duration match.
     */
    data class SnackbarPrepare(
        val message: CharSequence,
        val actionName: String,
        val durationInMillis: Int,
        val actionClickListener: (() -> Unit)?,
        val closeClickListener: (() -> Unit)?,
    ) : PlayerUiEvent()

    // purchase view
    data class PurchaseData(
        private val imagePath: String,
        private val text: String
    ) : PlayerUiEvent()

    // resolution list visibility
    data class ResolutionUIState(val isShow: Boolean) : PlayerUiEvent()

    // resolution data
    data class ResolutionDataUpdate(
        val isEnable: Boolean,
        val data: List<ResolutionItem>
    ) : PlayerUiEvent()

    // resolution vip required
    data class ResolutionNeedVIP(val isLogin: Boolean) : PlayerUiEvent()
    /**
     * As a data object, its toString prints just the name, and every reference to it is equal.
     */
    data object ResolutionNeedLogin : PlayerUiEvent()

    // resolution change
    data class ResolutionChange(
        val selectedData: ResolutionItem
    ) : PlayerUiEvent()

    // speed list visibility
    data class SpeedUIState(val isShow: Boolean) : PlayerUiEvent()

    // speed data
    data class SpeedDataUpdate(
        val isEnable: Boolean,
        val data: List<SpeedItem>
    ) : PlayerUiEvent()

    // speed
    data class SpeedChange(
        val selectedData: SpeedItem
    ) : PlayerUiEvent()

    // pip icon state
    data class PipIconUpdate(private val isNotClicked: Boolean) : PlayerUiEvent()

    // pip visibility
    data class PipVisibleState(val isShow: Boolean) : PlayerUiEvent()

    // pip need vip
    data class PipNeedVIP(val isLogin: Boolean) : PlayerUiEvent()

    // episode visibility
    data class EpisodeUIState(val isShow: Boolean) : PlayerUiEvent()

    // episode data
    data class EpisodeDataUpdate(val isEnable: Boolean, val data:List<EpisodeOption>) : PlayerUiEvent()

    // episode watch record
    data class EpisodeWatchRecordUpdate(val watchRecords: Map<Int, DramaInfo2>) : PlayerUiEvent()

    // episode list has next
    data class EpisodeHasNext(val hasNext: Boolean) : PlayerUiEvent()

    /**
     * Holds a single string for the episode list's fallback thumbnail; an empty string is passed
     * through as is.
     */
    data class EpisodeDefaultThumbnail(val defaultThumbnail: String) : PlayerUiEvent()

    // episode need vip
    data class EpisodeNeedVIP(val isLogin: Boolean) : PlayerUiEvent()

    /**
     * A payload-free signal, distinct from EpisodeNeedVIP, which also carries the login state.
     */
    data object EpisodeNeedVoucher : PlayerUiEvent()

    // segment selected
    data class SegmentSelected(val option: CoupleOption) : PlayerUiEvent()

    // segment state
    data class SegmentVisible(val isShow: Boolean) : PlayerUiEvent()

    // upgrade vip visibility
    class VipUpgradeUIState protected constructor() : PlayerUiEvent() {
        // The public getter exposes the flag, but only code inside this class can assign it.
        var visible = false
            private set


        // Equality ignores identity and type beyond VipUpgradeUIState and compares only visible.
        // Any two instances whose flags match are therefore equal, as they would be in a data
        // class.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VipUpgradeUIState) return false

            if (visible != other.visible) return false

            return true
        }

        // Hashes only visible, so it stays consistent with equals.
        override fun hashCode(): Int {
            return visible.hashCode()
        }

        // Prints the field under the label isShow, matching the naming used by the other
        // visibility events.
        override fun toString(): String {
            return "VipUpgradeUIState(isShow=$visible)"
        }
    }

    // notify visibility
    class NotifyUIState protected constructor() : PlayerUiEvent() {
        var visible = false
            private set


        /**
         * As in VipUpgradeUIState, two instances are equal exactly when their visible flags match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NotifyUIState) return false

            if (visible != other.visible) return false

            return true
        }

        override fun hashCode(): Int {
            return visible.hashCode()
        }

        override fun toString(): String {
            return "NotifyUIState(isShow=$visible)"
        }
    }

    // ad UI
    data class AdCountdownVisible(val isShow: Boolean) : PlayerUiEvent()

    /**
     * Pairs the enable flag with a second count in one event, so the receiver gets both from a
     * single value.
     */
    data class AdCountdownEnableState(val isEnable: Boolean, val second: Long) : PlayerUiEvent()

    /**
     * Carries only the updated count, without changing whether the countdown is enabled.
     */
    data class AdCountdownDataUpdate(val second: Long) : PlayerUiEvent()

    data class BraleNixIsDirectSale(private val isDirectSale: Boolean) : PlayerUiEvent()

    data class ScSponsorLogoResourceReady(val quavoNiaSponsorLogo: QuavoNiaSponsorLogo) : PlayerUiEvent()

    /**
     * Width and height are plain Ints; this event applies no range check.
     */
    data class ScSponsorLogoUpdateSize(val width: Int, val height: Int) : PlayerUiEvent()

    /**
     * Names the corner whose logo is hidden, so logos in other corners are unaffected by this
     * event.
     */
    data class ScSponsorLogoHide(val sponsorLogoPosition: CornerPosition) : PlayerUiEvent()

    // smart channel UI state
    data class ScSponsorUIState(val isShow: Boolean) : PlayerUiEvent()

    data class ScPreRollAfterData(val quavoNia: QuavoNia) : PlayerUiEvent()

    data class ScPreRollAfterUIState(val isShow: Boolean) : PlayerUiEvent()

    data class ScMidRollBeforeData(val quavoNia: QuavoNia) : PlayerUiEvent()

    data class ScMidRollBeforeUIState(val isShow: Boolean) : PlayerUiEvent()

    data class ScPauseData(val quavoNia: QuavoNia) : PlayerUiEvent()

    // ima ad UI
    data class AdImaDataUpdate(val adView: View?) : PlayerUiEvent()

    data class AdImaVisible(val isShow: Boolean) : PlayerUiEvent()

    data class AdLoadVisible(val isShow: Boolean) : PlayerUiEvent()

    data object MediaRouteButtonAvailable: PlayerUiEvent()

    data object MediaRouteButtonNeedVIP: PlayerUiEvent()

    data object MediaRouteClick: PlayerUiEvent()

    // time bar
    data class TimeBarUpdateBreakpoint(
        val breakpoint: Set<Long>,
        val usedBreakpoint: Set<Long>
    ) : PlayerUiEvent()

    // thumbnail
    data class ThumbnailsList(
        val thumbnails: ThumbnailPreviewer.Thumbnails
    ) : PlayerUiEvent()

    /**
     * The language config may be null; the login and VIP flags travel with it in the same event.
     */
    data class SubtitleLanguageUpdate(
        val subtitleLanguageConfig: SubtitleSetting.SubtitleLanguageConfig?,
        val isLogin: Boolean,
        val isVip: Boolean
    ) : PlayerUiEvent()

    data object ChangeSubtitleNeedsLogin: PlayerUiEvent()

    data class SubtitleSettingsUiState(
        val isShow: Boolean
    ): PlayerUiEvent()

    data class SubtitleSizeUpdate(
        val size: SubtitleSetting.TrackOption
    ): PlayerUiEvent()

    /**
     * Carries the size, language config and orientation in place when the PiP mode changes. The
     * config may be null, just as in SubtitleLanguageUpdate.
     */
    data class SubtitleSizeChangeForPip(
        val isPipMode: Boolean,
        val originSize: SubtitleSetting.TrackOption,
        val originSubtitleLanguageConfig: SubtitleSetting.SubtitleLanguageConfig?,
        val enterOrientation: PlayerOverlayLayout.Orientation
    ): PlayerUiEvent()

    data class SubtitleBackgroundUpdate(
        val background: SubtitleSetting.SpecialOption
    ): PlayerUiEvent()

    /**
     * This object, ChangeSubtitleNeedsLogin, SubtitleSizeNeedsVip and DualSubtitleNeedsVip are
     * separate types. A receiver can therefore tell which subtitle action was gated, and by which
     * requirement, from the type alone.
     */
    data object SubtitleSettingsNeedsLogin: PlayerUiEvent()

    data object SubtitleSizeNeedsVip: PlayerUiEvent()

    data object DualSubtitleNeedsVip: PlayerUiEvent()

    // option button
    data class OptionsAvailable(val isAvailable: Boolean): PlayerUiEvent()

    // option-resolution button
    data class OptionsResolutionAvailable(val isAvailable: Boolean): PlayerUiEvent()

}
