/*
 * Runs a renewal eligibility check every time the on-screen flow emits true.
 */
package com.welsavo.app.brivetec.ui.lobby

import kotlinx.coroutines.flow.Flow

internal suspend fun LobbyViewModel.collectRenewalEligibility(onScreen: Flow<Boolean>) {
    onScreen.collect { visible -> if (visible) checkRenewalEligibility() }
}
