package com.welsavo.app.brivetec.ui.lobby

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import app.promo.state.ExpiryPrompt
import app.ui.renewal.SolviVio
import app.ui.renewal.SolviVioActions
import app.ui.renewal.SolviVioListener
import androidx.core.os.bundleOf
import app.drama.action.DramaLinkState
import app.drama.label.ToastHelper
import app.navigation.Destination
import app.navigation.Navigator
import app.navigation.TabPosition
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.TabEvent
import com.welsavo.app.brivetec.arch.EdgeToEdgeActivity
import com.welsavo.app.brivetec.deeplink.DeepLinkProcessor
import com.welsavo.app.brivetec.ui.lobby.LobbyViewModel.Page
import com.welsavo.app.brivetec.ui.splash.SplashFragment
import lobbystate.SceneEvent
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * The lobby: the app's main screen, with the Home, Clips, Information and Personal tabs and the
 * splash over it at start.
 */
class LobbyActivity : EdgeToEdgeActivity() {

    private lateinit var tabs: BottomNavigationView

    internal val viewModel: LobbyViewModel by viewModel { parametersOf(get<Navigator> { parametersOf(this) }) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lobby)
        tabs = findViewById(R.id.lobby_tabs)
        // A tab click goes to the view model; the page it settles on selects the tab and shows it.
        tabs.setOnItemSelectedListener { item ->
            tabClick(item.itemId)
            false
        }
        tabs.setOnItemReselectedListener { item -> tabClick(item.itemId) }
        viewModel.pageLiveData.observe(this) { (_, page) ->
            val tabId = TABS.getValue(page)
            tabs.menu.findItem(tabId).isChecked = true
            showPage(tabId)
        }
        viewModel.sceneEventLiveData.observe(this) { event ->
            if (event !is SceneEvent.PageTarget) return@observe
            (supportFragmentManager.findFragmentByTag(PAGES[TABS.getValue(event.page)]) as? SolviVioActions)?.onDialogDismiss()
        }
        setUpHeader()
        setUpRenewalReminder()
        viewModel.screenCreate(savedInstanceState != null, intentHasDeepLinkAction(intent))
        if (savedInstanceState == null) {
            (intent.getSerializableExtra(EXTRA_HOME_TAB) as? Destination)?.let(::addPageArguments)
            tabs.selectedItemId = pageOf(intent.getSerializableExtra(EXTRA_HOME_TAB) as? Destination)
            if (!intentHasDeepLinkAction(intent)) showSplash()
            processOpenedFrom(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.screenStart()
    }

    override fun onResume() {
        super.onResume()
        viewModel.setSolviVioForeground(true)
    }

    override fun onPause() {
        viewModel.setSolviVioForeground(false)
        super.onPause()
    }

    /**
     * The header follows the view model's toolbar state: the page's logo or title, and the buttons
     * the page has; its buttons go to the view model.
     */
    private fun setUpHeader() {
        val logo = findViewById<ImageView>(R.id.lobby_logo)
        val title = findViewById<TextView>(R.id.lobby_title)
        val search = findViewById<View>(R.id.lobby_search)
        val scan = findViewById<View>(R.id.lobby_scan)
        val vipUpgrade = findViewById<View>(R.id.lobby_vip_upgrade)
        viewModel.toolbarDataLiveData.observe(this) { data ->
            // The home page shows the logo (a drawable), the others their title (a string).
            val isLogo = resources.getResourceTypeName(data.resId) == "drawable"
            logo.isVisible = isLogo
            title.isVisible = !isLogo
            if (isLogo) logo.setImageResource(data.resId) else title.setText(data.resId)
        }
        viewModel.toolbarVisibleLiveData.observe(this) { findViewById<View>(R.id.lobby_toolbar).isVisible = it }
        viewModel.searchVisibleLiveData.observe(this) { search.isVisible = it }
        viewModel.scanVisibleLiveData.observe(this) { scan.isVisible = it }
        viewModel.toolbarVipUpgradeVisibleLiveData.observe(this) { vipUpgrade.isVisible = it }
        viewModel.ecLivebuyEntryNoticeVisibleLiveData.observe(this) { findViewById<View>(R.id.lobby_ec_notice).isVisible = it }
        // New EC videos: the notice is checked again, and a pending EC click opens its page.
        viewModel.ecLivebuyVideoIdsLiveData.observe(this) {
            viewModel.checkEcLivebuyEntryNoticeVisible()
            viewModel.showEc()
        }
        search.setOnClickListener { viewModel.searchClick() }
        scan.setOnClickListener { viewModel.scanClick() }
        vipUpgrade.setOnClickListener { viewModel.toolbarVipUpgradeClick() }
        findViewById<View>(R.id.lobby_ec).setOnClickListener { viewModel.ecClick(EC_BUTTON_LOCATION) }
    }

    /** The renewal reminder (a snackbar, or its dialog) as the view model's state gives it. */
    private fun setUpRenewalReminder() {
        val state = mutableStateOf<ExpiryPrompt>(ExpiryPrompt.HiddenPrompt)
        viewModel.solviVioLiveData.observe(this) { state.value = it }
        findViewById<ComposeView>(R.id.lobby_renewal).setContent {
            SolviVio(
                state = state.value,
                onConfirmClick = viewModel::solviVioConfirmClick,
                onDialogShown = viewModel::solviVioDialogShown,
                onRenewClick = viewModel::solviVioRenewClick,
                onDialogDismiss = viewModel::solviVioDialogDismiss,
            )
        }
    }

    private fun tabClick(tabId: Int) = when (tabId) {
        R.id.lobby_tab_clips -> viewModel.tabClipsClick()
        R.id.lobby_tab_information -> viewModel.tabInformationClick()
        R.id.lobby_tab_personal -> viewModel.tabPersonalClick()
        else -> viewModel.tabHomeClick()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        (intent.getSerializableExtra(EXTRA_HOME_TAB) as? Destination)?.let(::changeTab)
        processOpenedFrom(intent)
    }

    /**
     * What the lobby was opened with from a link ("value_from_deep_link") or a tapped notification
     * ("value_from_notification") goes to its processor once: the extra is removed, so a later
     * intent or start does not act on it again.
     */
    private fun processOpenedFrom(intent: Intent) {
        val from = intent.getStringExtra(EXTRA_FROM) ?: return
        intent.removeExtra(EXTRA_FROM)
        val router = get<Navigator> { parametersOf(this) }
        val onDramaLinkStateChanged = { state: DramaLinkState ->
            if (state == DramaLinkState.Delisted) ToastHelper.showToast(this)
        }
        when (from) {
            FROM_DEEP_LINK -> DeepLinkProcessor.processDeepLink(
                activity = this,
                intent = intent,
                dramaRepo = get(),
                preference = get(),
                appInfoProvider = get(),
                memberManager = get(),
                router = router,
                tracker = get(named("tracker")),
                changeTab = ::changeTab,
                onDramaLinkStateChanged = onDramaLinkStateChanged,
                errorBlock = {},
            )
            FROM_NOTIFICATION -> deeplink.DeepLinkProcessor.handleNotificationIntent(
                activity = this,
                intent = intent,
                dramaRepo = get(),
                lineTvUrlProvider = get(),
                memberManager = get(),
                router = router,
                tracker = get(named("tracker")),
                changeTab = ::changeTab,
                onDramaLinkStateChanged = onDramaLinkStateChanged,
            )
        }
    }

    /** Selects the tab a destination names, with what its page is to show; none changes nothing. */
    private fun changeTab(destination: Destination) {
        if (destination is Destination.NoneDestination) return
        addPageArguments(destination)
        tabClick(pageOf(destination))
    }

    /**
     * Hands the page of a destination's tab what to show: the Information tab its page and
     * mission, the home tab its channel, the clips tab its clip. The arguments are added to the
     * page's own (kept until the page is made), which the page reads when it is shown.
     */
    private fun addPageArguments(destination: Destination) {
        val arguments = when (destination) {
            is Destination.InformationDestination -> bundleOf(
                "extra_target_position" to destination.informationTab.position
            ).apply {
                when (val tab = destination.informationTab) {
                    is TabPosition.MissionTab -> {
                        putInt("extra_mission_id", tab.missionIndex)
                        putParcelable("extra_optional_data", tab.missionOptionalData)
                    }
                    is TabPosition.CampaignTab -> putParcelable("extra_optional_data", tab.campaignOptionalData)
                    else -> Unit
                }
            }
            is Destination.ChannelDestination -> Bundle().apply {
                destination.channelId?.let { putInt("extra_channel_id", it) }
            }
            is Destination.DramaLink -> bundleOf(
                "extra_drama_id" to destination.dramaId,
                "extra_class_name" to destination.className,
                "extra_class_specific_id" to destination.classSpecificId,
            )
            else -> Bundle()
        }
        val tabId = pageOf(destination)
        val page = supportFragmentManager.findFragmentByTag(PAGES[tabId])?.arguments
        if (page != null) page.putAll(arguments) else pageArguments.getOrPut(tabId) { Bundle() }.putAll(arguments)
    }

    /** The tab a destination opens; none opens the home tab. */
    private fun pageOf(destination: Destination?): Int = when (destination) {
        is Destination.InformationDestination -> R.id.lobby_tab_information
        is Destination.DramaLink -> R.id.lobby_tab_clips
        is Destination.DefaultDestination -> R.id.lobby_tab_personal
        else -> R.id.lobby_tab_home
    }

    /** The arguments [changeTab] gave a tab whose page is not made yet, by tab id. */
    private val pageArguments = mutableMapOf<Int, Bundle>()

    /**
     * Shows the fragment of a tab, keeping the others' state: each tab's fragment is added once and
     * then shown or hidden.
     */
    private fun showPage(tabId: Int) {
        val tag = PAGES[tabId] ?: return
        val fragments = supportFragmentManager
        val transaction = fragments.beginTransaction()
        PAGES.values.filter { it != tag }.mapNotNull { fragments.findFragmentByTag(it) }
            .filter { !it.isHidden }
            .forEach { transaction.hide(it); whenViewCreated(it) { pageHidden(it) } }
        val current = fragments.findFragmentByTag(tag) ?: instantiate(tag)?.also {
            pageArguments.remove(tabId)?.let(it.requireArguments()::putAll)
            transaction.add(R.id.lobby_container, it, tag)
        }
        current?.let { transaction.show(it); whenViewCreated(it) { pageShown(it) } }
        transaction.commit()
        App.postEvent(if (tabId == R.id.lobby_tab_home) TabEvent.Selected else TabEvent.Unselected)
    }

    /**
     * A tab page follows the lobby through its page callbacks: shown, it starts its screen events
     * and observes its view model; hidden, it stops observing; tapped again, it scrolls to the top.
     */
    private fun pageShown(page: Fragment) {
        (page as? SolviVioActions)?.run { onShown(); onRenewClick() }
        (page as? SolviVioListener)?.onConfirm()
    }

    private fun pageHidden(page: Fragment) {
        (page as? SolviVioActions)?.onConfirmClick()
        (page as? SolviVioListener)?.onDismiss()
    }

    /** Runs [action] once [page] has its view: now, or when the fragment manager creates it. */
    private fun whenViewCreated(page: Fragment, action: () -> Unit) {
        if (page.view != null) return action()
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f !== page) return
                fm.unregisterFragmentLifecycleCallbacks(this)
                action()
            }
        }, false)
    }

    private fun showSplash() {
        (instantiate(SPLASH) as? DialogFragment)?.let { splash ->
            (splash as? SplashFragment)?.setOnDismissListener { viewModel.splashDismiss() }
            splash.show(supportFragmentManager, SPLASH)
        }
    }

    /**
     * The fragment of the given class with an empty arguments bundle, or null while that class is
     * not part of the build.
     */
    private fun instantiate(className: String): Fragment? {
        try {
            Class.forName(className, false, classLoader)
        } catch (e: ClassNotFoundException) {
            return null
        }
        return supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
            .apply { arguments = Bundle() }
    }

    companion object {
        private const val EXTRA_FROM = "extra_from"
        private const val EC_BUTTON_LOCATION = "HOME"
        private const val EXTRA_HOME_TAB = "extra_home_tab"
        private const val FROM_DEEP_LINK = "value_from_deep_link"
        private const val FROM_NOTIFICATION = "value_from_notification"
        private const val SPLASH = "com.welsavo.app.brivetec.ui.splash.SplashFragment"

        /** The view model's pages and their tabs. */
        private val TABS = mapOf(
            Page.HOME to R.id.lobby_tab_home,
            Page.CLIPS to R.id.lobby_tab_clips,
            Page.INFORMATION to R.id.lobby_tab_information,
            Page.PERSONAL to R.id.lobby_tab_personal,
        )

        /** Tab id to the class of its fragment, which is also the fragment's tag. */
        private val PAGES = mapOf(
            R.id.lobby_tab_home to "com.welsavo.app.brivetec.ui.home.HomeFragment",
            R.id.lobby_tab_clips to "com.welsavo.app.brivetec.ui.clips.ClipsFragment",
            R.id.lobby_tab_information to "com.welsavo.app.brivetec.ui.information.InformationFragment",
            R.id.lobby_tab_personal to "com.welsavo.app.brivetec.ui.personal.PersonalFragment",
        )

        private fun intentHasDeepLinkAction(intent: Intent): Boolean =
            intent.getStringExtra(EXTRA_FROM) == FROM_DEEP_LINK

        @JvmStatic
        fun newIntent(context: Context, from: String?, extras: Bundle?, homeTab: Destination?): Intent =
            Intent(context, LobbyActivity::class.java).apply {
                extras?.let { putExtras(it) }
                putExtra(EXTRA_FROM, from)
                putExtra(EXTRA_HOME_TAB, homeTab)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
    }
}
