package com.welsavo.app.brivetec.ui.faq.main.state

/** The proclamation above the FAQ. */
sealed class ProclamationState {
    object Hidden : ProclamationState()

    object Closed : ProclamationState()

    data class Titled(val title: String) : ProclamationState()

    object Visible : ProclamationState()

    object Reset : ProclamationState()
}
