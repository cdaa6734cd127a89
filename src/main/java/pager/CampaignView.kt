package pager

/**
 * A page of the Information tab's pager. The host tells it when it is selected, shown or hidden;
 * every callback but [scrollToTop] does nothing unless the page overrides it.
 */
interface CampaignView {

    fun onPageSelected() {}

    fun onPageUnselected() {}

    fun resumeContent() {}

    fun pauseContent() {}

    fun onTabSelected() {}

    fun onTabUnselected() {}

    fun onTabReselected() {}

    fun onShow() {}

    fun onHide() {}

    fun onPageDestroyed() {}

    fun scrollToTop()
}
