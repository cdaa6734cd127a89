/*
 * Defines the closed set of events the subtitle settings UI posts on the event bus, which
 * SubtitleSettingsController exposes as its actions stream. Only the language and size clicks
 * carry data. The rest are payload-free singletons, so observers match them by type alone.
 */
package subtitle.settings

import app.eventbus.BaseEvent
import app.settings.SubtitleSetting

internal sealed class SubtitleSettingsAction : BaseEvent() {
    /**
     * The config is nullable, so handlers must cope with a click that carries no language config.
     */
    data class LanguageClick(val subtitleLanguageConfig: SubtitleSetting.SubtitleLanguageConfig?) :
        SubtitleSettingsAction()

    data class SubtitleSizeClick(val size: SubtitleSetting.TrackOption) : SubtitleSettingsAction()
    data object SubtitleSizeNeedsVip : SubtitleSettingsAction()
    data object DualSubtitleNeedsVip : SubtitleSettingsAction()
    data object SubtitleSettingsNeedsLogin : SubtitleSettingsAction()

    data object MainItemLanguageClick : SubtitleSettingsAction()
    data object MainItemSizeClick : SubtitleSettingsAction()
    data object MainItemBackgroundClick : SubtitleSettingsAction()

    data object AbortLanguageList : SubtitleSettingsAction()

    data object ChangeSubtitleNeedsLogin : SubtitleSettingsAction()

    data object CloseClick : SubtitleSettingsAction()
    data object OutsideClick : SubtitleSettingsAction()
}
