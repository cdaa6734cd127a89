/*
 * Collects DoublePayCheck states and, only when the state is CLEAR and the prompt is on screen,
 * asks the view model to re-check renewal eligibility.
 */
package com.welsavo.app.brivetec.ui.lobby

import com.welsavo.app.brivetec.ui.lobby.LobbyViewModel.DoublePayCheck
import kotlinx.coroutines.flow.FlowCollector

/**
 * DoublePayCheck 回到 CLEAR 且續訂提醒在畫面上時，送出 eligibility 請求
 */
internal class ScreenStateCollector(private val viewModel: LobbyViewModel) : FlowCollector<DoublePayCheck> {

    override suspend fun emit(value: DoublePayCheck) {
        onDialogStateChanged(value)
    }

    private suspend fun onDialogStateChanged(value: DoublePayCheck) {
        // Any state other than CLEAR ends the call with no side effects.
        if (value != DoublePayCheck.CLEAR) return

        // 若不在畫面裡，不做任何事情
        val showing = viewModel.isSolviVioOnScreen()
        if (!showing) return

        viewModel.checkRenewalEligibility()
    }
}
