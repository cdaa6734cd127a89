/*
 * Inflates the player's error screen, adds it to the container and turns clicks on its back and
 * retry buttons into ErrorDismiss and ErrorRetry dispatches on the store. Callers fill in the
 * error code text, switch the whole screen on or off with showView and hide, and pick a mode with
 * applyMode that shows or strips the screen's content.
 */
package app.player.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import app.eventbus2.ViewTransition
import app.player.event.ErrorEvent
import com.welsavo.app.brivetec.R
import redux.Store

open class ErrorView(container: ViewGroup, store: Store<*>) : ViewTransition<Unit>(container) {

    sealed class ErrorMode {
        data object Default : ErrorMode()
        data object Pip : ErrorMode()
    }

    /**
     * Inflated with the container as parent but not attached, so it gets the container's layout
     * params; init adds it.
     */
    private val rootView = LayoutInflater.from(container.context).inflate(R.layout.player_view_error, container, false)

    private val image = rootView.findViewById<AppCompatImageView>(R.id.imv_error)
    private val title = rootView.findViewById<AppCompatTextView>(R.id.txv_error_msg)
    private val back = rootView.findViewById<AppCompatButton>(R.id.btn_error_back)
    private val retry = rootView.findViewById<AppCompatButton>(R.id.btn_error_replay)
    private val errorCode = rootView.findViewById<AppCompatTextView>(R.id.txv_error_code)
    val viewId = rootView.id

    init {
        container.addView(rootView)

        back.setOnClickListener {
            onBackClick(store, it)
        }

        retry.setOnClickListener {
            onRetryClick(store, it)
        }
    }

    fun setErrorText(errorText: String) {
        errorCode.text = errorText
    }

    open fun showView() {
        rootView.isVisible = true
    }

    override fun hide(withAnimation: Boolean) {
        rootView.isVisible = false
    }

    /**
     * Default shows all five child views and Pip hides all five; the root's own visibility is left
     * to showView and hide.
     */
    fun applyMode(mode: ErrorMode) {
        val isDefault = mode is ErrorMode.Default
        image.isVisible = isDefault
        title.isVisible = isDefault
        back.isVisible = isDefault
        retry.isVisible = isDefault
        errorCode.isVisible = isDefault
    }

    companion object {
        private fun onBackClick(store: Store<*>, v: View) {
            store.dispatch(ErrorEvent.ErrorDismiss)
        }

        private fun onRetryClick(store: Store<*>, v: View) {
            store.dispatch(ErrorEvent.ErrorRetry)
        }
    }
}
