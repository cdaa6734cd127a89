package listener

import com.google.android.material.tabs.TabLayout

/**
 * A tab listener whose callbacks do nothing; subclasses override the ones they need.
 */
open class SimpleTabSelectedListener : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
