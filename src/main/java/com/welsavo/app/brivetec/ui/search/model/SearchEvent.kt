package com.welsavo.app.brivetec.ui.search.model

import com.welsavo.app.brivetec.router.PageRoute

/** A page the search tab's view model asks to open. */
sealed class SearchEvent {
    class OpenDrama(val target: PageRoute) : SearchEvent()
    class OpenPage(val target: PageRoute) : SearchEvent()
}
