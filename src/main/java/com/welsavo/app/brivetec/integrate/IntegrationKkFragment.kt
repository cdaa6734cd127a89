/*
 * Decides whether to offer account integration and how, instead of starting OAuth at once. The
 * inherited onCreate calls the overridden checkIntegrationFlow inside runSafely. For qualifying
 * users it shows one dialog whose icon, text and buttons depend on VIP status and
 * user.integrateLine(). The buttons either start the inherited OAuth binding, open a web page
 * through linkKkAccount, or remove the fragment, and dismissing the dialog also removes it.
 */
package com.welsavo.app.brivetec.integrate

import androidx.appcompat.app.AlertDialog
import app.widget.AppDialogs
import com.welsavo.app.brivetec.R

/**
 * On behalf of [IntegrationFlowFactory]
 */
class IntegrationKkFragment : IntegrationLineFragment() {

    companion object {
        fun create(): IntegrationKkFragment = IntegrationKkFragment()
    }

    // Only users who logged in with KKTV get the integration dialog.
    override fun checkIntegrationFlow() {
        // Any other login way removes the fragment at once, without a dialog or OAuth.
        if (sessionState.user.getLoginWayString() == "kktv") {
            showIntegrationDialog()
        } else {
            removeFromParent()
        }
    }

    private fun showIntegrationDialog() {
        val user = sessionState.user
        val vip = sessionState.user.isVip()
        // The icon depends only on VIP status. The message and buttons below also depend on
        // integrateLine().
        val icon = if (vip) {
            R.drawable.integration_success_popup_icon1
        } else {
            R.drawable.integration_success_popup_icon2
        }
        val title = getString(R.string.integration_dialog_title)
        val message: String
        val positiveText: String
        val negativeText: String
        val positiveClickListener: (AlertDialog) -> Boolean
        val negativeClickListener: (AlertDialog) -> Boolean

        // There are three cases. A VIP gets descript1, and a non-VIP with integrateLine() true
        // gets descript2. Both get "link" and "cancel" buttons. A non-VIP with integrateLine()
        // false gets the default message, with positive starting OAuth and negative linking the
        // account.
        if (vip) {
            message = getString(R.string.integration_success_descript1)
            positiveText = getString(R.string.integration_dialog_action_kktv)
            negativeText = getString(R.string.action_cancel)
            positiveClickListener = { linkKkAccount(); false }
            negativeClickListener = { removeFromParent(); false }
        } else {
            if (user.integrateLine()) {
                message = getString(R.string.integration_success_descript2)
                positiveText = getString(R.string.integration_dialog_action_kktv)
                negativeText = getString(R.string.action_cancel)
                positiveClickListener = { linkKkAccount(); false }
                negativeClickListener = { removeFromParent(); false }
            } else {
                message = getString(R.string.integration_dialog_message)
                positiveText = getString(R.string.integration_dialog_action_line)
                negativeText = getString(R.string.integration_dialog_action_kktv)
                positiveClickListener = { integrateLineIfNeeded(); false }
                negativeClickListener = { linkKkAccount(); false }
            }
        }

        // Back-press cancels are possible because cancelable is true, while outside touches are
        // off. Either way, dismissing removes the fragment.
        val negativeDialogCallback: () -> Unit = { removeFromParent() }

        AppDialogs.showCommonDialogWithDefaults(
            requireActivity(),
            icon = icon,
            title = title,
            message = message,
            positiveText = positiveText,
            negativeButtonText = negativeText,
            positiveClickListener = positiveClickListener,
            negativeClickListener = negativeClickListener,
            cancelable = true,
            onDismissCallback = negativeDialogCallback,
            cancelOnTouchOutside = false
        ).show()
    }

    /**
     * Opens the settings URL through tracker and then removes the fragment. If either step throws,
     * runSafely shows the error dialog and removes it instead.
     */
    private fun linkKkAccount() {
        runSafely {
            val url = getString(R.string.kkweb_integrate_setting)
            tracker.openWebUrl(url)
            removeFromParent()
        }
    }
}
