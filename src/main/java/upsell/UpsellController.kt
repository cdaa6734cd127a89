/*
 * Builds an upsell row inside the given container and drives it from two event bus streams: player
 * UI events choose which upsell to fill in and show, and upsell click events hide it again. Each
 * filling branch sets icon, texts and type on the view before calling show. The view's buttons
 * post UpsellEvents back onto the same bus, where this controller receives them. Both
 * subscriptions are added to the caller's CompositeDisposable, so they last until the caller
 * clears or disposes it.
 */
package upsell

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.view.ViewGroup
import app.eventbus2.EventBus
import app.ext.addTo
import app.player.event2.PlayerUiEvent

/**
 * The container both hosts the view and supplies the Context used to resolve every string
 * resource; eventBus is kept for getUpsellEvents.
 */
class UpsellController(
    container: ViewGroup,
    private val eventBus: EventBus,
    disposables: CompositeDisposable
) {

    /**
     * Created at construction, so the row is inflated and added to the container as soon as the
     * controller exists.
     */
    private val view = UpsellView(container, eventBus)

    init {

        // Every PlayerUiEvent reaches handlePlayerEvent; kinds not matched there fall into the
        // empty else branch and change nothing.
        eventBus.observe(PlayerUiEvent::class.java)
            .subscribe { handlePlayerEvent(container, it) }
            .addTo(disposables)

        // The view posts its clicks on this same bus, so this subscription closes the loop from a
        // button tap to hiding the row.
        eventBus.observe(UpsellEvent::class.java)
            .subscribe { handleUpsellEvent(it) }
            .addTo(disposables)
    }

    /**
     * Strings are resolved from container.context each time an event arrives. In each branch
     * setType must run before the user can tap, because the view's click listeners post nothing
     * while its type is null. show comes last, so the row appears with its contents already set.
     */
    private fun handlePlayerEvent(container: ViewGroup, event: PlayerUiEvent) {

        when (event) {
            is PlayerUiEvent.ChangeSubtitleNeedsLogin -> {
                // The same UpsellType value picks the icon and is stored for click events, so the
                // two stay in step.
                val upsellType = UpsellType.ChangeSubtitleNeedsLogin
                view.run {
                    setIcon(upsellType)
                    setTitle(container.context.getString(R.string.change_subtitle_upsell_message))
                    setDescription(container.context.getString(R.string.to_enable_subtitle_setting_menu))
                    setButtonText(container.context.getString(R.string.ok))
                    setType(upsellType)
                    show()
                }
            }

            is PlayerUiEvent.DualSubtitleNeedsVip -> {
                val upsellType = UpsellType.DualSubtitleNeedsVip
                view.run {
                    setIcon(upsellType)
                    setTitle(container.context.getString(R.string.dual_subtitle_upsell_message))
                    setDescription(container.context.getString(R.string.enjoy_dual_subtitle_with_upgrade_to_vip))
                    setButtonText(container.context.getString(R.string.upgrade))
                    setType(upsellType)
                    show()
                }
            }

            is PlayerUiEvent.SubtitleSettingsNeedsLogin -> {
                val upsellType = UpsellType.SubtitleSettingsNeedsLogin
                view.run {
                    setIcon(upsellType)
                    setTitle(container.context.getString(R.string.dual_subtitle_upsell_message))
                    setDescription(container.context.getString(R.string.to_enable_subtitle_color_and_background_settings))
                    setButtonText(container.context.getString(R.string.ok))
                    setType(upsellType)
                    show()
                }
            }

            is PlayerUiEvent.SubtitleSizeNeedsVip -> {
                val upsellType = UpsellType.SubtitleSizeNeedsVip
                view.run {
                    setIcon(upsellType)
                    setTitle(container.context.getString(R.string.dual_subtitle_upsell_message))
                    setDescription(container.context.getString(R.string.to_change_the_size_subtitle))
                    setButtonText(container.context.getString(R.string.upgrade))
                    setType(upsellType)
                    show()
                }
            }

            is PlayerUiEvent.EpisodeNeedVIP -> {
                // When event.isLogin is true the texts offer the VIP upgrade, otherwise they ask for
                // a login.
                val upsellType = UpsellType.EpisodeNeedVip
                view.run {
                    setIcon(upsellType)
                    setTitle(container.context.getString(R.string.free_to_premium_upsell_label))
                    setDescription(
                        if (event.isLogin) container.context.getString(R.string.free_to_premium_description_with_login)
                        else container.context.getString(R.string.free_to_premium_description_without_login)
                    )
                    setButtonText(
                        if (event.isLogin) container.context.getString(R.string.upgrade_to_vip)
                        else container.context.getString(R.string.login_to_premium)
                    )
                    setType(upsellType)
                    show()
                }
            }

            is PlayerUiEvent.EpisodeNeedVoucher -> {
                val upsellType = UpsellType.EpisodeNeedVoucher
                view.run {
                    setIcon(upsellType)
                    setTitle(container.context.getString(R.string.free_to_voucher_upsell_label))
                    setDescription(container.context.getString(R.string.free_to_voucher_description))
                    setButtonText(container.context.getString(R.string.get_voucher))
                    setType(upsellType)
                    show()
                }
            }

            is PlayerUiEvent.PipNeedVIP -> {
                val upsellType = UpsellType.PipNeedVip
                view.run {
                    setIcon(upsellType)
                    setTitle(container.context.getString(R.string.premium_pip_upsell_label))
                    // As with episodes, isLogin picks the pair: true gives the VIP description
                    // with upgrade_to_vip, false gives the login description with
                    // login_to_premium.
                    setDescription(
                        if (event.isLogin) container.context.getString(R.string.premium_pip_description_vip)
                        else container.context.getString(R.string.premium_pip_description_login)
                    )
                    setButtonText(
                        if (event.isLogin) container.context.getString(R.string.upgrade_to_vip)
                        else container.context.getString(R.string.login_to_premium)
                    )
                    setType(upsellType)
                    show()
                }
            }

            is PlayerUiEvent.ResolutionNeedLogin -> {
                // Unlike ResolutionNeedVIP, this branch has no isLogin check and always asks for a
                // login.
                val upsellType = UpsellType.ResolutionNeedLogin
                view.run {
                    setIcon(upsellType)
                    setTitle(container.context.getString(R.string.free_change_resolution_upsell_title))
                    setDescription(container.context.getString(R.string.free_change_resolution_description))
                    setButtonText(container.context.getString(R.string.login_to_stream))
                    setType(upsellType)
                    show()
                }
            }

            is PlayerUiEvent.ResolutionNeedVIP -> {
                val upsellType = UpsellType.ResolutionNeedVip
                view.run {
                    setIcon(upsellType)
                    setTitle(container.context.getString(R.string.premium_resolution_upsell_label))
                    // Same isLogin split as picture-in-picture; for example, isLogin false shows
                    // premium_resolution_description_login and the login_to_premium button.
                    setDescription(
                        if (event.isLogin) container.context.getString(R.string.premium_resolution_description_vip)
                        else container.context.getString(R.string.premium_resolution_description_login)
                    )
                    setButtonText(
                        if (event.isLogin) container.context.getString(R.string.upgrade_to_vip)
                        else container.context.getString(R.string.login_to_premium)
                    )
                    setType(upsellType)
                    show()
                }
            }

            is PlayerUiEvent.VipUpgradeUIState -> {
                // Only toggles visibility. The icon, texts and type from the last filled branch
                // stay. If no branch has run yet, the row shows whatever the layout holds, and its
                // buttons post nothing because type is still null.
                if (event.visible) view.show() else view.hide()
            }
            else -> {}
        }
    }

    /**
     * Any ButtonClick or CloseClick on the bus hides this row, whichever view posted it; the
     * carried type is not read here.
     */
    private fun handleUpsellEvent(event: UpsellEvent) {
        when (event) {
            is UpsellEvent.ButtonClick -> {
                view.hide()
            }
            is UpsellEvent.CloseClick -> {
                view.hide()
            }
        }
    }

    /**
     * Passes through the root id read once when the view was inflated.
     */
    fun getViewId(): Int {
        return view.getViewId()
    }

    /**
     * Returns a new stream from the bus rather than from this view, so subscribers also get
     * UpsellEvents posted by any other source. This controller's own hiding subscription runs
     * independently of it.
     */
    fun getUpsellEvents(): Observable<UpsellEvent> {
        return eventBus.observe(UpsellEvent::class.java)
    }
}
