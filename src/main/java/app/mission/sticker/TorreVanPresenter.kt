/*
 * Subscribes to AdAction events from the store at construction and drives a StickerView. An
 * UpdateImaView event hides the sticker before swapping in the new ad view, and State events show
 * or hide it by isShow. Other actions are ignored.
 */
package app.mission.sticker

import android.view.ViewGroup
import player.redux.AdAction
import redux.Store

/**
 * A stateless view presenter for TorreVan.
 */
class TorreVanPresenter(container: ViewGroup, store: Store<*>) {

    private val view = StickerView(container)

    /**
     * Returns the id of the child view.
     */
    val viewId: Int
        get() = view.viewId

    init {
        store.subscribe(AdAction::class.java) { handleEvent(it) }
    }

    private fun handleEvent(event: AdAction) {
        when (event) {
            is AdAction.UpdateImaView -> {
                view.hide()
                view.setContent(event.adView)
            }
            is AdAction.State -> {
                if (event.isShow) view.show() else view.hide()
            }
            else -> Unit
        }
    }
}
