/*
 * Hosts a tabbed pager whose page titles come from the pager adapter, and keeps tracking events
 * and the CampaignView children in step with the selected tab. TabPagerController works only
 * through the outer binding, so it may be used only after onCreateView has inflated it.
 * onViewCreated wires the pager and tab listener. Each resume may then move to a one-shot target
 * tab taken from the arguments bundle. The same bundle can carry optional UTM data that goes into
 * the event posted for the mission or campaign tab.
 */
package com.welsavo.app.brivetec.ui.information

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welsavo.app.brivetec.arch.LineBaseFragment
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.ui.information.campaign.entity.CampaignOptionalData
import com.welsavo.app.brivetec.ui.information.mission.entity.MissionOptionalData
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.binding.PagerTabsBinding
import event.ExtraTabEvent
import event.MissionUtmEvent
import app.event2.UtmEvent
import listener.SimpleTabSelectedListener
import app.navigation.TabPosition
import pager.CampaignView
import pager.InformationPagerFragmentAdapter
import app.ui.renewal.SolviVioActions

class InformationFragment : LineBaseFragment(), SolviVioActions {

    companion object {

        /**
         * The empty Bundle gives later argument reads, and the removal of the target position, a
         * bundle to work on; callers put their extras into it.
         */
        fun create(): InformationFragment {
            val fragment = InformationFragment()

            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * This is an inner class because every member reads the enclosing fragment's binding.
     */
    inner class TabPagerController {
        private lateinit var informationPagerFragmentAdapter: InformationPagerFragmentAdapter

        @SuppressLint("SuspiciousIndentation")
        fun setupPager(fragment: Fragment) {
            // The adapter is kept in a field so that bindTabTitle can ask it for titles; the
            // mediator calls that lambda for each position once attached.
            informationPagerFragmentAdapter = InformationPagerFragmentAdapter(fragment)
            binding.pager.adapter = informationPagerFragmentAdapter
            TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
                bindTabTitle(tab, position)
            }.attach()
        }

        private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
            tab.setText(informationPagerFragmentAdapter.getTitle(position))
        }

        fun addTabSelectedListener(simpleTabSelectedListener: SimpleTabSelectedListener) {
            binding.tabs.addOnTabSelectedListener(simpleTabSelectedListener)
        }

        fun selectTab(position: Int) {
            // getTabAt returns null for a position that has no tab, so an out-of-range index
            // selects nothing.
            binding.tabs.getTabAt(position)?.select()
        }

        /**
         * TabLayout reports -1 here while no tab is selected.
         */
        fun getSelectedPosition(): Int = binding.tabs.selectedTabPosition
    }

    //region Private Members
    private val tabController = TabPagerController()
    private val tag: String = InformationFragment::class.java.simpleName

    //region Properties
    private lateinit var binding: PagerTabsBinding

    //region Lifecycle Override Methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PagerTabsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This is scheduled on every resume but only acts while the target-position extra is still
        // in the arguments.
        scheduleTargetPosition()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTabs()
    }

    //region Action

    /**
     * 記錄發送目前 tab 的 platform 事件
     */
    override fun onRenewClick() {
        postTabEvent()
    }

    override fun onConfirmClick() {
        // The body runs only while the fragment has a host; it then marks every CampaignView child
        // unselected, including the current one.
        host?.also {
            childFragmentManager.fragments.forEach {
                (it as? CampaignView)?.onPageUnselected()
            }
        }
    }

    //region Tab change
    /**
     * 當tab改變時 更新顯示的tab 並且記錄platform事件
     */
    private fun setupTabs() = tabController.apply {
        setupPager(this@InformationFragment)
        // The tracking event is posted before the pages are told about the new selection.
        addTabSelectedListener(object : SimpleTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                super.onTabSelected(tab)
                postTabEvent()
                updateFragmentSelection()
            }
        })
    }

    private fun updateFragmentSelection() {
        // This assumes the child fragment list is in tab order, because the list index is compared
        // with the tab position. For example, with tab 1 selected and children [A, B, C], B gets
        // onPageSelected and A and C get onPageUnselected; children that are not a CampaignView
        // still count toward the index.
        childFragmentManager.fragments.forEachIndexed { index, fragment ->
            (fragment as? CampaignView)?.apply {
                if (index == tabController.getSelectedPosition()) {
                    this.onPageSelected()
                } else {
                    this.onPageUnselected()
                }
            }
        }
    }

    private fun postTabEvent() {
        // Both UTM branches read the same key as different types. If that data is absent, every
        // UTM field is sent as an empty string.
        when (tabController.getSelectedPosition()) {
            TabPosition.MissionTab.position -> {
                val data = arguments?.run {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getParcelable(
                            "extra_optional_data",
                            MissionOptionalData::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        getParcelable("extra_optional_data") as? MissionOptionalData
                    }
                }

                MobileEventReceiver.getInstance().post(
                    MissionUtmEvent(
                        pageName = "NAVBAR",
                        utmSource = data?.utmSource ?: "",
                        utmMedium = data?.utmMedium ?: "",
                        utmCampaign = data?.utmCampaign ?: "",
                        utmContent = data?.utmContent ?: ""
                    )
                )
            }

            TabPosition.CampaignTab.position -> {
                val data = arguments?.run {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getParcelable(
                            "extra_optional_data",
                            CampaignOptionalData::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        getParcelable("extra_optional_data") as? CampaignOptionalData
                    }
                }

                MobileEventReceiver.getInstance().post(
                    UtmEvent(
                        utmSource = data?.utmSource ?: "",
                        utmMedium = data?.utmMedium ?: "",
                        utmCampaign = data?.utmCampaign ?: "",
                        utmContent = data?.utmContent ?: ""
                    )
                )
            }

            // The extra tab posts an event that carries no UTM data.
            TabPosition.ExtraTab.position -> {
                MobileEventReceiver.getInstance()
                    .post(ExtraTabEvent())
            }

            else -> Unit
        }
    }

    override fun onShown() {
        try {
            // getOrNull returns null for -1 or an index past the list, so nothing is resumed and
            // no exception comes from the lookup.
            when (val item = childFragmentManager.fragments.getOrNull(tabController.getSelectedPosition())) {
                is CampaignView -> item.resumeContent()
            }
        } catch (e: IndexOutOfBoundsException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onDialogDismiss() {
        try {
            // Plain indexing throws for -1 or an index past the list; the exception is recorded in
            // Crashlytics instead of crashing.
            when (val item = childFragmentManager.fragments[tabController.getSelectedPosition()]) {
                is CampaignView -> item.pauseContent()
            }
        } catch (e: IndexOutOfBoundsException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun scheduleTargetPosition() {
        // Posting to the pager defers the selection until the pager's queued work has run on the
        // main thread.
        binding.pager.post {
            if (arguments?.containsKey("extra_target_position") != true) return@post

            // For a non-zero target, tab 0 is selected first so that the target tab is reselected
            // afterwards. With target 2 while tab 2 already shows, this selects tab 0 and then tab
            // 2, so onTabSelected still fires for tab 2 and posts its event.
            if (arguments?.getInt("extra_target_position") != 0) {
                tabController.selectTab(0)
            }

            val index = arguments?.getInt("extra_target_position") ?: 0

            if (tabController.getSelectedPosition() != index) tabController.selectTab(index)

            // This resumes the content of the CampaignView at the now-selected tab.
            onShown()

            // Removing the key makes the jump happen once, so later resumes keep whatever tab the
            // user picked.
            arguments?.remove("extra_target_position")
        }
    }
}
