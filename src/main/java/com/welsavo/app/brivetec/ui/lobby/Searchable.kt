package com.welsavo.app.brivetec.ui.lobby

/** A page of the lobby that is told when it is selected, left, and asked to scroll back up. */
interface Searchable {
    fun onSelected()
    fun onUnselected()
    fun scrollToTop()
}
