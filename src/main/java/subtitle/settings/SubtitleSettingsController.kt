/*
 * Connects a SubtitleSettingsPanel to the event bus. On construction it builds the panel and
 * subscribes to PlayerUiEvent, pushing language, visibility, background and size updates into the
 * panel. SubtitleSettingsAction events from the same bus are passed on through actions. The
 * subscription is added to the given CompositeDisposable, so whoever owns that composite ends it.
 */
package subtitle.settings

import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerUiEvent
import app.settings.SubtitleSetting
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class SubtitleSettingsController(
    private val container: ViewGroup,
    private val eventBus: EventBus,
    val disposables: CompositeDisposable,
) {
    /**
     * This is declared before the init block so that the panel exists before the subscription can
     * deliver events to it.
     */
    private val controller = createController(container, eventBus)
    val itemCount get() = controller.containerId

    /**
     * Because this is a getter, each read calls eventBus.observe again.
     */
    val actions: Observable<SubtitleSettingsAction>
        get() = eventBus.observe<SubtitleSettingsAction>()

    init {
        eventBus.observe<PlayerUiEvent>().subscribe {
            when (it) {
                is PlayerUiEvent.SubtitleLanguageUpdate -> {
                    // Updates without a language config are ignored, so the panel keeps its last
                    // binding.
                    if (it.subtitleLanguageConfig != null) {
                        controller.bind(it.subtitleLanguageConfig, it.isLogin, it.isVip)
                    }
                }

                is PlayerUiEvent.SubtitleSettingsUiState -> if (it.isShow) {
                    controller.showWithDim()
                } else {
                    controller.hide()
                }

                is PlayerUiEvent.SubtitleBackgroundUpdate -> {
                    val enabled = it.background == SubtitleSetting.SpecialOption.OffOption
                    controller.setSubtitleEnabled(enabled)
                }

                is PlayerUiEvent.SubtitleSizeUpdate -> {
                    controller.setSize(it.size)
                }

                else -> {}
            }
        }.addTo(disposables)
    }

    fun createController(container: ViewGroup, bus: EventBus): SubtitleSettingsPanel =
        SubtitleSettingsPanel(container, bus)

    /**
     * This only changes the panel's layout; showing and hiding follow SubtitleSettingsUiState
     * events.
     */
    fun hideSettings() {
        controller.setCompactLayout()
    }

    fun showSettings() {
        controller.setExpandedLayout()
    }
}
