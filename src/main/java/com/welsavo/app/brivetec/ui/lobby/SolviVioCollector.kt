/*
 * Derives the lobby's expiry prompt from five state flows, publishes each distinct result, and
 * reports when the prompt turns into a snackbar.
 */
package com.welsavo.app.brivetec.ui.lobby

import com.welsavo.app.brivetec.ui.lobby.LobbyViewModel.DoublePayCheck
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import app.promo.state.ExpiryPrompt

internal suspend fun LobbyViewModel.collectSolviVio(onScreen: Flow<Boolean>) {
    // The record version is unused in the lambda, but a change to it still makes combine emit
    // again.
    combine(
        onScreen,
        renewalEligibility,
        renewalDialogShowing,
        renewalShownRecordVersion,
        renewalDoublePayCheck,
    ) { visible, eligible, dialog, _, check ->
        toSolviVioUiState(visible && check == DoublePayCheck.CLEAR, eligible, dialog)
    }
        .distinctUntilChanged()
        .collect { next ->
            val prevWasSnackbar = internalSolviVio.value is ExpiryPrompt.SnackbarPrompt
            // prevWasSnackbar must be read before this write.
            internalSolviVio.value = next
            // 只在從其他狀態切換成 Snackbar 時回報
            if (next is ExpiryPrompt.SnackbarPrompt && !prevWasSnackbar) reportRenewalSnackbarShown()
        }
}
