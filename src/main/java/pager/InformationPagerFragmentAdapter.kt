package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.navigation.TabPosition
import com.welsavo.app.brivetec.R

/**
 * The pages of the Information tab, in the order of [TabPosition]: missions, campaigns and news.
 */
class InformationPagerFragmentAdapter(private val fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = PAGES.size

    /**
     * The page's fragment; a page whose class is not part of the build stays an empty fragment.
     */
    override fun createFragment(position: Int): Fragment {
        val className = PAGES[position].first
        val classLoader = fragment.requireContext().classLoader
        try {
            Class.forName(className, false, classLoader)
        } catch (e: ClassNotFoundException) {
            return Fragment()
        }
        return fragment.childFragmentManager.fragmentFactory.instantiate(classLoader, className)
    }

    fun getTitle(position: Int): String = fragment.getString(PAGES[position].second)

    companion object {
        /** Page class and title, indexed by tab position. */
        private val PAGES = listOf(
            "com.welsavo.app.brivetec.ui.information.mission.MissionFragment" to R.string.information_tab_mission,
            "com.welsavo.app.brivetec.ui.information.campaign.CampaignFragment" to R.string.information_tab_campaign,
            "com.welsavo.app.brivetec.ui.information.news.NewsFragment" to R.string.information_tab_news,
        )
    }
}
