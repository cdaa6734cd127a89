/*
 * Drives a SubtitleView2 from EventBus events. Cue events set the primary and secondary text,
 * while UI events change visibility, text size and margins. Size and margins come from a
 * SubtitleSpec chosen by orientation and a tablet check. In picture-in-picture, manualSize and
 * overrideOrientation switch to the compact 14 sp specs and hide the secondary line. Both
 * subscriptions are added to the caller's CompositeDisposable, which decides how long they live.
 */
package subtitle

import util.DimensionUtil
import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.controls.PlayerOverlayLayout
import app.player.event2.PlayerUiEvent
import app.player.events.PlayerEvents
import app.settings.SubtitleSetting

class SubtitleController(container: ViewGroup, eventBus: EventBus, disposables: CompositeDisposable) {

    private val view = createView(container)

    /**
     * Starts as LANDSCAPE until setOrientation is called; kept so that leaving picture-in-picture
     * can restore it.
     */
    private var orientation = PlayerOverlayLayout.Orientation.LANDSCAPE

    fun getViewId(): Int {
        return view.viewId
    }

    /**
     * True only while in picture-in-picture; resolveSpec then ignores orientation, and size
     * updates are forced to the off size.
     */
    private var manualSize = false
    private var overrideOrientation: PlayerOverlayLayout.Orientation? = null

    fun createView(container: ViewGroup) = SubtitleView2(container)

    /**
     * Only the margins are refreshed here; text sizes keep their last values until applySize runs.
     */
    fun setOrientation(orientation: PlayerOverlayLayout.Orientation) {
        this.orientation = orientation

        resolveSpec().run {
            view.setMargins(horizontalMarginDp, bottomMarginDp)
        }
    }

    private fun resolveSpec(): SubtitleView2.SubtitleSpec {
        // In picture-in-picture, the entry orientation picks the spec: LANDSCAPE or null gives
        // defaultSpec (16 dp bottom), and PORTRAIT gives defaultLandscapeSpec (48 dp bottom).
        if (manualSize) {
            return when (overrideOrientation) {
                PlayerOverlayLayout.Orientation.LANDSCAPE -> {
                    SubtitleView2.defaultSpec
                }
                PlayerOverlayLayout.Orientation.PORTRAIT -> {
                    SubtitleView2.defaultLandscapeSpec
                }
                null -> {
                    SubtitleView2.defaultSpec
                }
            }
        }

        // Tablets get the extra-large specs: a tablet in PORTRAIT gets extraLargeLandscapeSpec,
        // with 40 sp primary text and a 210 dp bottom margin.
        val largeSpec = if (DimensionUtil.isTablet()) SubtitleView2.extraLargeSpec
        else SubtitleView2.largeSpec
        val largeLandscapeSpec = if (DimensionUtil.isTablet()) SubtitleView2.extraLargeLandscapeSpec
        else SubtitleView2.largeLandscapeSpec

        return when (orientation) {
            PlayerOverlayLayout.Orientation.LANDSCAPE -> {
                largeSpec
            }
            PlayerOverlayLayout.Orientation.PORTRAIT -> {
                largeLandscapeSpec
            }
        }
    }

    /**
     * Auto uses the large size, Forced the small size, and Default and Off the mid size. Under
     * largeSpec, Auto gives 24 × 1.2 = 28.8 sp primary and 18 × 1.2 = 21.6 sp secondary text.
     */
    private fun applySize(size: SubtitleSetting.TrackOption) {
        resolveSpec().also { spec ->
            val primarySize: Float
            val secondarySize: Float

            when (size) {
                SubtitleSetting.TrackOption.AutoTrackOption -> {
                    primarySize = spec.primaryTextSize.largeSizeSp
                    secondarySize = spec.secondaryTextSize.largeSizeSp
                }
                SubtitleSetting.TrackOption.DefaultTrackOption -> {
                    primarySize = spec.primaryTextSize.midSizeSp
                    secondarySize = spec.secondaryTextSize.midSizeSp
                }
                SubtitleSetting.TrackOption.ForcedTrackOption -> {
                    primarySize = spec.primaryTextSize.smallSizeSp
                    secondarySize = spec.secondaryTextSize.smallSizeSp
                }
                SubtitleSetting.TrackOption.OffTrackOption -> {
                    primarySize = spec.primaryTextSize.midSizeSp
                    secondarySize = spec.secondaryTextSize.midSizeSp
                }
            }

            view.setPrimaryTextSize(primarySize)
            view.setSecondaryTextSize(secondarySize)
            view.setMargins(spec.horizontalMarginDp, spec.bottomMarginDp)
        }
    }

    private fun onSettingsEvent(playerEvent: PlayerEvents) {
        if (playerEvent is PlayerEvents.SubtitleUpdate) {
            view.setPrimaryCues(playerEvent.cue)
        } else if (playerEvent is PlayerEvents.SecondarySubtitleUpdate) {
            view.setSecondaryCues(playerEvent.cue)
        }
    }

    private fun onStateEvent(uiEvent: PlayerUiEvent) {
        if (uiEvent is PlayerUiEvent.SubtitleSizeChangeForPip) {
            manualSize = uiEvent.isPipMode

            if (uiEvent.isPipMode) {
                overrideOrientation = uiEvent.enterOrientation

                // apply "off" subtitle size
                applySize(SubtitleSetting.TrackOption.OffTrackOption)

                view.setSecondaryVisible(false)
            } else {
                overrideOrientation = null
                // Clears the override first, so resolveSpec uses the stored orientation again:
                // margins are restored, then the size held before entering.
                setOrientation(orientation)

                applySize(uiEvent.originSize)

                // hide secondary subtitle when exit pip mode if no secondary language is configured
                val secondaryShouldShow = uiEvent.originSubtitleLanguageConfig?.secondaryLanguage != null
                view.setSecondaryVisible(secondaryShouldShow)
            }
        } else if (uiEvent is PlayerUiEvent.SubtitleBackgroundUpdate) {
            val controlsEnabled = uiEvent.background is SubtitleSetting.SpecialOption.OffOption
            view.setControlsEnabled(controlsEnabled)
        } else if (uiEvent is PlayerUiEvent.SubtitleSizeUpdate) {
            // In picture-in-picture, user size changes give way to the off size, which in both
            // compact specs is 14 sp primary and 0 sp secondary.
            if (manualSize) {
                applySize(SubtitleSetting.TrackOption.OffTrackOption)
            } else {
                applySize(uiEvent.size)
            }
        } else if (uiEvent is PlayerUiEvent.SubtitleLanguageUpdate) {
            val config = uiEvent.subtitleLanguageConfig

            view.setPrimaryVisible(config?.primaryLanguage != null)
            // The secondary line stays hidden in picture-in-picture even when a secondary language
            // is set; a null config hides both lines.
            view.setSecondaryVisible(!manualSize && config?.secondaryLanguage != null)
        }
    }

    init {
        eventBus.observe(PlayerEvents::class.java).subscribe(::onSettingsEvent)
            .addTo(disposables)

        eventBus.observe(PlayerUiEvent::class.java).subscribe(::onStateEvent)
            .addTo(disposables)
    }
}
