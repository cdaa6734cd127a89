package com.welsavo.app.brivetec.ui.faq.main.state

import com.welsavo.app.brivetec.router.PageRoute

/** What the FAQ screen shows of its lists: each state as [com.welsavo.app.brivetec.ui.faq.main.FaqMainActivity] draws it. */
sealed class FaqMainState {
    /** Nothing in progress: the refresh spinner stops. */
    object Idle : FaqMainState()

    /** A fetch starts: the lists show, the empty text hides. */
    object Loading : FaqMainState()

    /** The fetched FAQ shows. */
    object Content : FaqMainState()

    /** The fetch is under way: the refresh spinner turns. */
    object Loaded : FaqMainState()

    /** A page to open. */
    data class Navigate(val route: PageRoute) : FaqMainState()
}
