/*
 * Serializable holder of the player UI's mutable state: which overlays are showing and whether
 * lock, live, resolution, speed, subtitle and tutorial options apply, plus the current resolution
 * and speed lists. Every field is a var with a default, so an instance can be built empty and
 * updated in place; as a data class, copy() shares the same list instances.
 */
package app.player.state

import app.player.speed2.SpeedItem
import app.settings.SubtitleSetting
import selbenix.ResolutionItem
import java.io.Serializable

data class PlayerStateParameter (
    var mainControllerViewIsShow: Boolean = false,
    var systemUIIsShow: Boolean = false,
    var loadingViewIsShow: Boolean = false,
    var isLock: Boolean = false,
    var isLive: Boolean = false,
    var resolutionUIisShow: Boolean = false,
    var resolutionEnable: Boolean = false,
    var resolutionList: MutableList<ResolutionItem> = mutableListOf(),
    var speedUIisShow: Boolean = false,
    var speedEnable: Boolean = true,
    var speedList: MutableList<SpeedItem> = mutableListOf(),
    var epsUIisShow: Boolean = false,
    var isSubtitleSettingsMainListShow: Boolean = false,
    var isSubtitleSettingsEnable: Boolean = false,
    var subtitleBackground: SubtitleSetting.SpecialOption = SubtitleSetting.SpecialOption.OffOption,
    var subtitleLanguageConfig: SubtitleSetting.SubtitleLanguageConfig? = null,
    var subtitleSize: SubtitleSetting.TrackOption = SubtitleSetting.TrackOption.ForcedTrackOption,
    var segmentUIisShow: Boolean = false,
    var optionsAvailable: Boolean = true,
    var lightIsShowing: Boolean = false,
    var volumeIsShowing: Boolean = false,
    var tutorialAvailable: Boolean = false
): Serializable {
    /**
     * Disables resolution support and empties the existing list in place, so any other holder of
     * that list reference, including an instance made by copy(), also sees it emptied.
     */
    fun clearResolutions() {
        resolutionEnable = false
        resolutionList.clear()
    }
}
