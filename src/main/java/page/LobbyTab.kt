package page

/**
 * A page shown in one of the lobby's tabs: told when its tab is selected or left, and asked to
 * reload or scroll back to its top.
 */
interface LobbyTab {

    fun onTabSelected()

    fun onTabUnselected()

    fun refresh()

    fun scrollToTop()
}
