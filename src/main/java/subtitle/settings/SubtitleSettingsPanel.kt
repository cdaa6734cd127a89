/*
 * Runs a three-stage subtitle settings panel from one inflated ContentPanelBinding: a main menu
 * (secondSection), a track option menu (thirdSection) and a language list (firstSection). Each
 * stage has a compact and an expanded view set, and the current value of isCompactLayout picks the
 * set at every call. bind stores the language config and the login and VIP flags, then builds the
 * SettingItem list that drives both the adapter and the main menu label. Taps post
 * SubtitleSettingsAction events to the EventBus. Language taps change the shared items in place
 * and then post LanguageClick with a config rebuilt from whatever is selected.
 */
package subtitle.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseListAdapter.ItemClickListener
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.settings.SettingItem
import app.settings.SettingItem.PrimaryItem
import app.settings.SettingItem.SecondaryItem
import app.settings.SettingItem.Title
import app.settings.SubtitleSetting.Language
import app.settings.SubtitleSetting.SubtitleLanguageConfig
import app.settings.SubtitleSetting.TrackOption
import app.ui.binding.ContentPanelBinding
import androidx.core.view.doOnLayout
import subtitle.settings.SubtitleSettingsAction.AbortLanguageList
import subtitle.settings.SubtitleSettingsAction.ChangeSubtitleNeedsLogin
import subtitle.settings.SubtitleSettingsAction.CloseClick
import subtitle.settings.SubtitleSettingsAction.DualSubtitleNeedsVip
import subtitle.settings.SubtitleSettingsAction.LanguageClick
import subtitle.settings.SubtitleSettingsAction.MainItemBackgroundClick
import subtitle.settings.SubtitleSettingsAction.MainItemLanguageClick
import subtitle.settings.SubtitleSettingsAction.MainItemSizeClick
import subtitle.settings.SubtitleSettingsAction.OutsideClick
import subtitle.settings.SubtitleSettingsAction.SubtitleSettingsNeedsLogin
import subtitle.settings.SubtitleSettingsAction.SubtitleSizeClick
import subtitle.settings.SubtitleSettingsAction.SubtitleSizeNeedsVip

/**
 * Construction attaches the panel's own root to container and wires every click listener once.
 * Showing, hiding and rebinding later only change visibility, translation and item state.
 */
class SubtitleSettingsPanel(
    container: ViewGroup,
    private val eventBus: EventBus,
) : ViewTransition<Unit>(container) {

    companion object {
        const val MAX_ITEMS = 8
    }

    /**
     * Read when each method runs, not stored per view. Switching layouts after the panel is shown
     * leaves the other variant's views as they were, so set the layout before calling showWithDim,
     * bind or setSize.
     */
    private var isCompactLayout = true
    /**
     * Set only by bind and read inside click listeners when they fire, so a rebind takes effect on
     * the next tap. Until the first bind, both flags are false and the gated taps post their login
     * event.
     */
    private var isVip = false
    private var isLoggedIn = false
    /**
     * Inflated with attachToRoot false, so nothing is in the hierarchy until init calls addView on
     * container.
     */
    private val binding = ContentPanelBinding.inflate(
        LayoutInflater.from(container.context),
        container,
        false
    )
    /**
     * Serves as both the display text of the auto entries and a sentinel in every name comparison
     * below. A language whose localeName equals this string would be treated as the auto entry.
     */
    val autoLabel = binding.root.context.getString(R.string.subtitle_auto)

    val containerId = binding.root.id

    /**
     * Kotlin runs initializers and init blocks in declaration order, so subtitleConfig,
     * languageAdapter and items further down are not yet initialized here. None of the setup calls
     * in this block touch them.
     */
    init {
        container.addView(binding.root)
        // The header works as the dimmed backdrop: a tap only posts OutsideClick, and closing the
        // panel is left to whoever handles that event.
        binding.headerView.setOnClickListener {
            eventBus.post(SubtitleSettingsAction::class.java, OutsideClick)
        }
        setupMainMenuListeners()
        setupSizeMenuListeners()
        setupLanguageLists()
    }

    /**
     * The backdrop is made clickable and visible before the main menu animates in, so outside taps
     * work during the animation.
     */
    fun showWithDim() {
        binding.headerView.isClickable = true
        binding.headerView.visibility = View.VISIBLE
        showMainMenu()
    }

    /**
     * Only the main menu slides out, and its views go GONE in the animation end actions. The size
     * and language sections are set GONE at once. The withAnimation argument is not read.
     */
    override fun hide(withAnimation: Boolean) {
        binding.headerView.isClickable = false
        binding.headerView.visibility = View.GONE
        hideMainMenu()
        hideSizeMenu()
        hideLanguageList()
    }

    fun setCompactLayout() {
        isCompactLayout = true
    }

    fun setExpandedLayout() {
        isCompactLayout = false
    }

    // region ---- 主菜单 ----

    fun setSubtitleEnabled(enabled: Boolean) {
        // Only the switch of the active variant is updated. The other variant's switch keeps
        // whatever state it last had.
        if (isCompactLayout) {
            binding.secondSection.leftPanel.switchControl.isChecked = enabled
        } else {
            binding.secondSection.rightPanel.switchControl.isChecked = enabled
        }
    }

    /**
     * Writes the selection markers and the label for the active variant only. A variant shown
     * later keeps its old markers until setSize is called again.
     */
    fun setSize(size: TrackOption) {
        if (isCompactLayout) {
            updateSizeSelectionCompact(size)
        } else {
            updateSizeSelectionExpanded(size)
        }
        updateSizeLabel(size)
        updateSizeSelection(size)
    }

    /**
     * Both variants follow the same flow. The switch only posts MainItemBackgroundClick, and its
     * checked state is not changed here. The size row and the language row each post their event,
     * hide the main section and open the next section. Only the expanded variant has a close icon.
     */
    private fun setupMainMenuListeners() {
        binding.secondSection.leftPanel.apply {
            switchControl.setOnClickListener {
                eventBus.post(SubtitleSettingsAction::class.java, MainItemBackgroundClick)
            }
            rightRow.setOnClickListener {
                eventBus.post(SubtitleSettingsAction::class.java, MainItemSizeClick)
                // hideMainList drops the whole main section at once, without the slide-out
                // animation, before the size menu slides in.
                hideMainList()
                showSizeMenu()
            }
            leftRow.setOnClickListener {
                eventBus.post(SubtitleSettingsAction::class.java, MainItemLanguageClick)
                hideMainList()
                showLanguageList()
            }
        }
        binding.secondSection.rightPanel.apply {
            switchControl.setOnClickListener {
                eventBus.post(SubtitleSettingsAction::class.java, MainItemBackgroundClick)
            }
            icon.setOnClickListener {
                eventBus.post(SubtitleSettingsAction::class.java, CloseClick)
            }
            secondRow.setOnClickListener {
                eventBus.post(SubtitleSettingsAction::class.java, MainItemSizeClick)
                hideMainList()
                showSizeMenu()
            }
            firstRow.setOnClickListener {
                eventBus.post(SubtitleSettingsAction::class.java, MainItemLanguageClick)
                hideMainList()
                showLanguageList()
            }
        }
    }

    /**
     * Example: primary "English" and secondary "French" give "English/French". If either selected
     * name is autoLabel, or no secondary is selected, the label is the primary name alone. Only
     * the first selected item of each kind is read.
     */
    private fun updateSubtitleLabel(items: List<SettingItem>) {
        val primary = items.filterIsInstance<PrimaryItem>()
            .find { it.selected }
            ?.name
        val secondary = items.filterIsInstance<SecondaryItem>()
            .find { it.selected }
            ?.name
        var subtitleLabel = primary
        // A single contains check covers both cases where the auto entry is one of the two
        // selections.
        val shouldAppendSecondary =
            secondary != null &&
                !listOf(primary, secondary).contains(autoLabel)
        if (shouldAppendSecondary) {
            subtitleLabel += "/$secondary"
        }

        if (isCompactLayout) {
            binding.secondSection.leftPanel.titleText.text = subtitleLabel
        } else {
            binding.secondSection.rightPanel.firstSubtitle.text = subtitleLabel
        }
    }

    /**
     * Maps Default, Forced and Auto to the default, forced and caption strings. Any other
     * TrackOption gives an empty label.
     */
    private fun updateSizeLabel(size: TrackOption) {
        val sizeLabel = when (size) {
            TrackOption.DefaultTrackOption -> binding.root.context.getString(R.string.subtitle_default)
            TrackOption.ForcedTrackOption -> binding.root.context.getString(R.string.subtitle_forced)
            TrackOption.AutoTrackOption -> binding.root.context.getString(R.string.subtitle_caption)
            else -> ""
        }

        if (isCompactLayout) {
            binding.secondSection.leftPanel.valueText.text = sizeLabel
        } else {
            binding.secondSection.rightPanel.secondSubtitle.text = sizeLabel
        }
    }

    /**
     * The parent section is made visible first so the chosen panel can lay out and report the
     * divider size that its animation uses.
     */
    private fun showMainMenu() {
        binding.secondSection.root.visibility = View.VISIBLE
        if (isCompactLayout) {
            showMainMenuCompact()
        } else {
            showMainMenuExpanded()
        }
    }

    private fun hideMainMenu() {
        if (isCompactLayout) {
            slideOutMainMenuCompact()
        } else {
            slideOutMainMenuExpanded()
        }
    }

    /**
     * doOnLayout runs the block right away if the panel is already laid out, and otherwise after
     * its next layout, so the divider width is measured and not zero. Each of the four views jumps
     * right by that width and slides back to 0 over 300 ms.
     */
    private fun showMainMenuCompact() {
        val panel = binding.secondSection.leftPanel
        panel.root.visibility = View.VISIBLE
        panel.root.doOnLayout {
            val width = panel.divider.width.toFloat()
            listOf(
                panel.divider,
                panel.switchControl,
                panel.rightRow,
                panel.leftRow
            ).forEach {
                it.translationX = width
                it.animate().translationX(0f).setDuration(300).start()
            }
        }
    }

    /**
     * This is the vertical counterpart of the compact entry: five views start one divider height
     * lower and rise to 0 over 300 ms.
     */
    private fun showMainMenuExpanded() {
        val panel = binding.secondSection.rightPanel
        panel.root.visibility = View.VISIBLE
        panel.root.doOnLayout {
            val height = panel.divider.height.toFloat()
            listOf(
                panel.divider,
                panel.icon,
                panel.switchControl,
                panel.secondRow,
                panel.firstRow
            ).forEach {
                it.translationY = height
                it.animate().translationY(0f).setDuration(300).start()
            }
        }
    }

    /**
     * Each of the four views slides right by the divider width, and each attaches its own end
     * action. Both GONE assignments therefore run once per view, and the first animation to finish
     * already hides the section. The translation is left at the offset; showMainMenuCompact resets
     * it before animating in.
     */
    private fun slideOutMainMenuCompact() {
        val panel = binding.secondSection.leftPanel
        panel.root.doOnLayout {
            val width = panel.divider.width.toFloat()
            listOf(
                panel.divider,
                panel.switchControl,
                panel.rightRow,
                panel.leftRow
            ).forEach {
                it.animate()
                    .translationX(width)
                    .setDuration(300)
                    .withEndAction {
                        panel.root.visibility = View.GONE
                        binding.secondSection.root.visibility = View.GONE
                    }
                    .start()
            }
        }
    }

    /**
     * Mirrors the compact slide-out, moving five views down by the divider height. Each view's end
     * action hides the panel and the section.
     */
    private fun slideOutMainMenuExpanded() {
        val panel = binding.secondSection.rightPanel
        panel.root.doOnLayout {
            val height = panel.divider.height.toFloat()
            listOf(
                panel.divider,
                panel.icon,
                panel.switchControl,
                panel.secondRow,
                panel.firstRow
            ).forEach {
                it.animate()
                    .translationY(height)
                    .setDuration(300)
                    .withEndAction {
                        panel.root.visibility = View.GONE
                        binding.secondSection.root.visibility = View.GONE
                    }
                    .start()
            }
        }
    }

    /**
     * Hides the whole main section immediately, without animating or resetting translations. This
     * differs from hideMainMenu.
     */
    private fun hideMainList() {
        binding.secondSection.root.visibility = View.GONE
    }

    // endregion

    fun bind(
        subtitleLanguageConfig: SubtitleLanguageConfig,
        isLogin: Boolean,
        isVip: Boolean,
    ) {
        // The config is kept so taps can later map item names back to Language objects, and so
        // buildLanguageConfig can copy it.
        subtitleConfig = subtitleLanguageConfig
        this.isLoggedIn = isLogin
        this.isVip = isVip
        // Order of items: a foreign-language Title, an optional auto PrimaryItem, one PrimaryItem
        // per language, and then, with two or more languages, a secondary Title, an auto
        // SecondaryItem and one SecondaryItem per language. Example: three languages, two titles
        // and both auto entries give 10 items.
        val items = mutableListOf<SettingItem>()
        items.add(Title(container.context.getString(R.string.subtitle_foreign_language)))
        // The auto primary entry exists only when subtitles are not always on. It is selected when
        // no primary language is set.
        if (!subtitleLanguageConfig.isSubtitleAlwaysOn) {
            items.add(
                PrimaryItem(
                    autoLabel,
                    false,
                    subtitleLanguageConfig.primaryLanguage == null
                )
            )
        }
        // The second PrimaryItem argument is false for the first language at all times and true
        // for every later language when not logged in. The click handler gives the first language
        // and the auto entry the same exemption.
        items.addAll(
            subtitleLanguageConfig.languages
                .mapIndexed { index, localeModel ->
                    val isAlwaysOnSkip = index == 0
                    // Selection relies on the equality of Language objects, so a primaryLanguage
                    // equal to none of the languages leaves every language entry unselected.
                    val isSelected = localeModel ==
                        subtitleLanguageConfig.primaryLanguage
                    PrimaryItem(
                        localeModel.localeName,
                        !isAlwaysOnSkip && !isLogin,
                        isSelected
                    )
                }
        )
        // The secondary block requires at least two languages. With a single language, no
        // secondary items exist and refreshLanguageCheck returns early.
        if (subtitleLanguageConfig.languages.size >= 2) {
            items.add(Title(container.context.getString(R.string.subtitle_secondary_language)))
            items.add(
                SecondaryItem(
                    autoLabel,
                    labelVisible = false,
                    selected = subtitleLanguageConfig.secondaryLanguage == null
                )
            )
            items.addAll(
                subtitleLanguageConfig.languages
                    .map { localeModel ->
                        val isEnabled = subtitleLanguageConfig.primaryLanguage != null &&
                            localeModel != subtitleLanguageConfig.primaryLanguage
                        val isSelected = localeModel ==
                            subtitleLanguageConfig.secondaryLanguage
                        SecondaryItem(
                            localeModel.localeName,
                            isEnabled,
                            !isVip,
                            isSelected
                        )
                    }
            )
        }
        // The label is computed from the freshly built list before setLanguageItems stores it and
        // hands it to the adapter.
        updateSubtitleLabel(items)
        setLanguageItems(items)
    }

    // region ---- 字幕大小 ----

    private var subtitleConfig: SubtitleLanguageConfig? = null
    private val languageAdapter = LanguageAdapter()
    /**
     * Holds the same element references that setLanguageItems passes to the adapter. The selection
     * helpers change these objects in place, and the click handler then calls
     * notifyDataSetChanged.
     */
    private val items = mutableListOf<SettingItem>()

    /**
     * Both variants get the same handlers. The icon returns to the main menu. The Default and Auto
     * entries check login first and then VIP before posting SubtitleSizeClick, while Forced is
     * never gated. No handler changes the markers; only a later setSize call does.
     */
    private fun setupSizeMenuListeners() {
        binding.thirdSection.playerBar.apply {
            icon.setOnClickListener {
                // Goes back by hiding the size section at once, then sliding the main rows in from
                // the left.
                hideSizeMenu()
                showDetailList()
            }
            title.setOnClickListener {
                when {
                    !isLoggedIn -> {
                        eventBus.post(SubtitleSettingsAction::class.java, SubtitleSettingsNeedsLogin)
                    }
                    !isVip -> {
                        eventBus.post(SubtitleSettingsAction::class.java, SubtitleSizeNeedsVip)
                    }
                    else -> {
                        eventBus.post(
                            SubtitleSettingsAction::class.java,
                            SubtitleSizeClick(TrackOption.DefaultTrackOption)
                        )
                    }
                }
            }
            subtitle.setOnClickListener {
                eventBus.post(
                    SubtitleSettingsAction::class.java,
                    SubtitleSizeClick(TrackOption.ForcedTrackOption)
                )
            }
            // The check order matters: a user who is neither logged in nor VIP gets only the login
            // event, never the VIP one.
            caption.setOnClickListener {
                when {
                    !isLoggedIn -> {
                        eventBus.post(SubtitleSettingsAction::class.java, SubtitleSettingsNeedsLogin)
                    }
                    !isVip -> {
                        eventBus.post(SubtitleSettingsAction::class.java, SubtitleSizeNeedsVip)
                    }
                    else -> {
                        eventBus.post(
                            SubtitleSettingsAction::class.java,
                            SubtitleSizeClick(TrackOption.AutoTrackOption)
                        )
                    }
                }
            }
        }
        binding.thirdSection.toolbar.apply {
            icon.setOnClickListener {
                hideSizeMenu()
                showDetailList()
            }
            image.setOnClickListener {
                eventBus.post(SubtitleSettingsAction::class.java, CloseClick)
            }
            title.setOnClickListener {
                when {
                    !isLoggedIn -> {
                        eventBus.post(SubtitleSettingsAction::class.java, SubtitleSettingsNeedsLogin)
                    }
                    !isVip -> {
                        eventBus.post(SubtitleSettingsAction::class.java, SubtitleSizeNeedsVip)
                    }
                    else -> {
                        eventBus.post(
                            SubtitleSettingsAction::class.java,
                            SubtitleSizeClick(TrackOption.DefaultTrackOption)
                        )
                    }
                }
            }
            subtitle.setOnClickListener {
                eventBus.post(
                    SubtitleSettingsAction::class.java,
                    SubtitleSizeClick(TrackOption.ForcedTrackOption)
                )
            }
            caption.setOnClickListener {
                when {
                    !isLoggedIn -> {
                        eventBus.post(SubtitleSettingsAction::class.java, SubtitleSettingsNeedsLogin)
                    }
                    !isVip -> {
                        eventBus.post(SubtitleSettingsAction::class.java, SubtitleSizeNeedsVip)
                    }
                    else -> {
                        eventBus.post(
                            SubtitleSettingsAction::class.java,
                            SubtitleSizeClick(TrackOption.AutoTrackOption)
                        )
                    }
                }
            }
        }
    }

    /**
     * Repeats the variant choice that setSize already made, writing the same markers a second
     * time.
     */
    private fun updateSizeSelection(size: TrackOption) {
        if (isCompactLayout) {
            updateSizeSelectionCompact(size)
        } else {
            updateSizeSelectionExpanded(size)
        }
    }

    /**
     * Each of the three known options marks exactly one entry, both by selection state and by a
     * visible marker. Any other TrackOption clears all three. The compact markers are star, flag
     * and ribbon.
     */
    private fun updateSizeSelectionCompact(size: TrackOption) {
        val listItem = binding.thirdSection.playerBar
        listItem.title.isSelected = size == TrackOption.DefaultTrackOption
        listItem.star.visibility = if (size == TrackOption.DefaultTrackOption) {
            View.VISIBLE
        } else {
            View.GONE
        }
        listItem.subtitle.isSelected = size == TrackOption.ForcedTrackOption
        listItem.flag.visibility = if (size == TrackOption.ForcedTrackOption) {
            View.VISIBLE
        } else {
            View.GONE
        }
        listItem.caption.isSelected = size == TrackOption.AutoTrackOption
        listItem.ribbon.visibility = if (size == TrackOption.AutoTrackOption) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The expanded variant uses flag, thumbnail and ribbon as markers, so the same view name can
     * mean something different in the two variants.
     */
    private fun updateSizeSelectionExpanded(size: TrackOption) {
        val card = binding.thirdSection.toolbar
        card.title.isSelected = size == TrackOption.DefaultTrackOption
        card.flag.visibility = if (size == TrackOption.DefaultTrackOption) {
            View.VISIBLE
        } else {
            View.GONE
        }
        card.subtitle.isSelected = size == TrackOption.ForcedTrackOption
        card.thumbnail.visibility = if (size == TrackOption.ForcedTrackOption) {
            View.VISIBLE
        } else {
            View.GONE
        }
        card.caption.isSelected = size == TrackOption.AutoTrackOption
        card.ribbon.visibility = if (size == TrackOption.AutoTrackOption) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * The section is made visible before the variant's views are set up and animated.
     */
    private fun showSizeMenu() {
        binding.thirdSection.root.visibility = View.VISIBLE
        if (isCompactLayout) {
            showSizeMenuCompact()
        } else {
            showSizeMenuExpanded()
        }
    }

    /**
     * The compact thumbnail and arrow appear only for non-VIP users, using isVip from the last
     * bind. In the expanded variant, star and arrow play that role.
     */
    private fun showSizeMenuCompact() {
        val listItem = binding.thirdSection.playerBar
        listItem.root.visibility = View.VISIBLE
        listItem.divider.visibility = View.VISIBLE
        listItem.icon.visibility = View.VISIBLE
        listItem.footer.visibility = View.VISIBLE
        listItem.thumbnail.visibility = if (isVip) View.GONE else View.VISIBLE
        listItem.arrow.visibility = if (isVip) View.GONE else View.VISIBLE
        // Eight views start one divider width to the right and slide to 0 over 300 ms. Views that
        // are GONE get the offset too, so they stay in step if they become visible.
        listItem.root.doOnLayout {
            val width = listItem.divider.width.toFloat()
            listOf(
                listItem.title,
                listItem.star,
                listItem.thumbnail,
                listItem.subtitle,
                listItem.flag,
                listItem.caption,
                listItem.ribbon,
                listItem.arrow
            ).forEach {
                it.translationX = width
                it.animate().translationX(0f).setDuration(300).start()
            }
        }
    }

    /**
     * Expanded counterpart of the compact size menu. It also shows the close image, and its star
     * and arrow follow isVip.
     */
    private fun showSizeMenuExpanded() {
        val card = binding.thirdSection.toolbar
        card.root.visibility = View.VISIBLE
        card.divider.visibility = View.VISIBLE
        card.icon.visibility = View.VISIBLE
        card.footer.visibility = View.VISIBLE
        card.image.visibility = View.VISIBLE
        card.star.visibility = if (isVip) View.GONE else View.VISIBLE
        card.arrow.visibility = if (isVip) View.GONE else View.VISIBLE
        card.root.doOnLayout {
            val width = card.divider.width.toFloat()
            listOf(
                card.title,
                card.flag,
                card.star,
                card.subtitle,
                card.thumbnail,
                card.caption,
                card.ribbon,
                card.arrow
            ).forEach {
                it.translationX = width
                it.animate().translationX(0f).setDuration(300).start()
            }
        }
    }

    /**
     * Hides the section immediately, without animating or resetting translations.
     */
    private fun hideSizeMenu() {
        binding.thirdSection.root.visibility = View.GONE
    }

    // endregion

    // region ---- 语言列表 ----

    private fun setupLanguageLists() {
        // One decoration instance is added to both the compact and the expanded list.
        val fastScrollDecoration = FastScrollDecoration(binding.root.context)
        binding.firstSection.topPanel.apply {
            list.addItemDecoration(fastScrollDecoration)
            // Going back posts AbortLanguageList after returning to the main menu. Any
            // LanguageClick already posted by earlier taps is not undone here.
            avatar.setOnClickListener {
                hideLanguageList()
                showDetailList()
                eventBus.post(SubtitleSettingsAction::class.java, AbortLanguageList)
            }
        }
        binding.firstSection.bottomPanel.apply {
            list.addItemDecoration(fastScrollDecoration)
            leftImage.setOnClickListener {
                hideLanguageList()
                showDetailList()
                eventBus.post(SubtitleSettingsAction::class.java, AbortLanguageList)
            }
            rightImage.setOnClickListener {
                eventBus.post(SubtitleSettingsAction::class.java, CloseClick)
            }
        }
    }

    /**
     * Matching by name means every primary item sharing that name becomes selected, and all others
     * are cleared.
     */
    private fun selectPrimaryItem(selectedItem: PrimaryItem) {
        items.filterIsInstance<PrimaryItem>().forEach {
            it.selected = it.name == selectedItem.name
        }
    }

    /**
     * If the new primary is auto, only the auto secondary stays enabled. Otherwise every secondary
     * except the one with the primary's name is enabled, the auto entry included. Example: primary
     * "B" enables auto, A and C.
     */
    private fun updateLanguageSelection(primaryName: String) {
        items.filterIsInstance<SecondaryItem>().forEach {
            it.enabled = if (primaryName == autoLabel) {
                it.name == autoLabel
            } else {
                it.name != primaryName
            }
        }
    }

    /**
     * The previous selection is cleared before the new one is set, so at most one secondary stays
     * selected. An entry that fails the check leaves the selection unchanged.
     */
    private fun selectSecondaryItem(selectedItem: SecondaryItem) {
        if (!selectedItem.labelVisible && selectedItem.enabled) {
            items.filterIsInstance<SecondaryItem>()
                .find { it.selected }
                ?.selected = false
            selectedItem.selected = true
        }
    }

    /**
     * Replaces the content of items and installs a new click listener on each bind. The listener
     * reads the panel's fields when it fires, so it always uses the latest flags and config.
     */
    private fun setLanguageItems(itemList: List<SettingItem>) {
        items.clear()
        items.addAll(itemList)
        languageAdapter.setItems(itemList)
        languageAdapter.setItems(itemList)
        languageAdapter.setItemClickListener(object : ItemClickListener<SettingItem> {

            override fun onItemClick(
                position: Int,
                view: View,
                data: SettingItem,
                name: String?,
            ) {
                // Titles fall through both branches. Every tap, a Title or a login-blocked one
                // included, still reaches the refresh and posts LanguageClick with the current
                // selection.
                if (data is PrimaryItem) {
                    val primaryItem = data
                    val isAuto = primaryItem.name == autoLabel
                    // Null when there is no config or no languages, so the exemption then covers
                    // only the auto entry.
                    val isFirstLanguage =
                        primaryItem.name == subtitleConfig?.languages?.firstOrNull()?.localeName
                    // Without login only the auto entry and the first language can be picked. Any
                    // other primary tap posts the login event and leaves the selection untouched.
                    if (!isLoggedIn && !isAuto && !isFirstLanguage) {
                        eventBus.post(SubtitleSettingsAction::class.java, ChangeSubtitleNeedsLogin)
                    } else {
                        // The order matters: primary selection first, then which secondaries are
                        // enabled, then a reset of a secondary that now clashes with the primary.
                        selectPrimaryItem(primaryItem)
                        updateLanguageSelection(primaryItem.name)
                        refreshLanguageCheck(primaryItem.name)
                    }
                } else if (data is SecondaryItem) {
                    // Selection is applied before the checks below. The checks only post events
                    // and do not undo it. The auto entry skips both checks.
                    val secondaryItem = data as SecondaryItem
                    selectSecondaryItem(secondaryItem)
                    val isAuto = secondaryItem.name == autoLabel
                    if (!isLoggedIn && !isAuto) {
                        eventBus.post(SubtitleSettingsAction::class.java, SubtitleSettingsNeedsLogin)
                    } else if (!isVip && !isAuto) {
                        eventBus.post(SubtitleSettingsAction::class.java, DualSubtitleNeedsVip)
                    }
                }
                languageAdapter.notifyDataSetChanged()
                // Posts a config rebuilt from the item selections. It is null if bind has never
                // run.
                eventBus.post(SubtitleSettingsAction::class.java, LanguageClick(buildLanguageConfig()))
            }
        })
    }

    private fun hideLanguageList() {
        binding.firstSection.root.visibility = View.GONE
    }

    /**
     * Makes the section visible before the variant list is given its layout manager and adapter.
     */
    private fun showLanguageList() {
        binding.firstSection.root.visibility = View.VISIBLE
        if (isCompactLayout) {
            showLanguageListCompact()
        } else {
            showLanguageListExpanded()
        }
    }

    /**
     * A new LinearLayoutManager and the shared adapter are set each time the list opens. The list
     * becomes visible only after its offset is set, so it first appears shifted right by the
     * separator width and then slides to 0.
     */
    private fun showLanguageListCompact() {
        val panelList = binding.firstSection.topPanel
        panelList.list.layoutManager = LinearLayoutManager(
            panelList.list.context
        )
        panelList.list.adapter = languageAdapter
        panelList.root.visibility = View.VISIBLE
        panelList.separator.visibility = View.VISIBLE
        panelList.avatar.visibility = View.VISIBLE
        panelList.emptyText.visibility = View.VISIBLE
        panelList.root.doOnLayout {
            panelList.list.translationX =
                panelList.separator.width.toFloat()
            panelList.list.visibility = View.VISIBLE
            panelList.list.animate()
                .translationX(0f)
                .setDuration(300)
                .start()
        }
    }

    /**
     * Expanded counterpart of the compact list. It also shows the right image, which posts
     * CloseClick.
     */
    private fun showLanguageListExpanded() {
        val imagePanelList = binding.firstSection.bottomPanel
        imagePanelList.list.layoutManager = LinearLayoutManager(
            imagePanelList.list.context
        )
        imagePanelList.list.adapter = languageAdapter
        imagePanelList.root.visibility = View.VISIBLE
        imagePanelList.divider.visibility = View.VISIBLE
        imagePanelList.leftImage.visibility = View.VISIBLE
        imagePanelList.footerText.visibility = View.VISIBLE
        imagePanelList.rightImage.visibility = View.VISIBLE
        imagePanelList.root.doOnLayout {
            imagePanelList.list.translationX =
                imagePanelList.divider.width.toFloat()
            imagePanelList.list.visibility = View.VISIBLE
            imagePanelList.list.animate()
                .translationX(0f)
                .setDuration(300)
                .start()
        }
    }

    /**
     * Returns to the main menu from a sub-section. Unlike showMainMenu, it slides rows in from the
     * left, and only the divider is shown without animation.
     */
    private fun showDetailList() {
        binding.secondSection.root.visibility = View.VISIBLE
        if (isCompactLayout) {
            showDetailListCompact()
        } else {
            showDetailListExpanded()
        }
    }

    private fun showDetailListCompact() {
        val panel = binding.secondSection.leftPanel
        panel.root.visibility = View.VISIBLE
        panel.divider.visibility = View.VISIBLE
        val views = listOf(
            panel.switchControl,
            panel.rightRow,
            panel.leftRow
        )
        // One doOnLayout callback is registered per view. Each one reads the divider width and
        // negates it, so the row starts to the left and slides to 0.
        views.forEach { view ->
            panel.root.doOnLayout {
                val width = -panel.divider.width.toFloat()
                view.translationX = width
                view.animate()
                    .translationX(0f)
                    .setDuration(300)
                    .start()
            }
        }
    }

    private fun showDetailListExpanded() {
        val panel = binding.secondSection.rightPanel
        panel.root.visibility = View.VISIBLE
        panel.divider.visibility = View.VISIBLE
        val views = listOf(
            panel.switchControl,
            panel.secondRow,
            panel.firstRow
        )
        // Same left-to-right entry for the expanded rows, again with one layout callback per view.
        views.forEach { view ->
            panel.root.doOnLayout {
                val width = -panel.divider.width.toFloat()
                view.translationX = width
                view.animate()
                    .translationX(0f)
                    .setDuration(300)
                    .start()
            }
        }
    }

    /**
     * Returns the first selected primary item, or null if none is selected.
     */
    private fun getSelectedPrimaryItem(): PrimaryItem? {
        return items.filterIsInstance<PrimaryItem>()
            .find { it.selected }
    }

    private fun getSelectedSecondaryItem(): SecondaryItem? {
        return items.filterIsInstance<SecondaryItem>()
            .find { it.selected }
    }

    /**
     * Returns the first language whose localeName matches. Auto entries and an unbound panel yield
     * null.
     */
    private fun findLanguageConfigByName(name: String): Language? {
        return subtitleConfig?.languages?.find {
            it.localeName == name
        }
    }

    /**
     * A selected auto entry maps to null, because no Language has the auto label as its name.
     */
    private fun findSelectedPrimaryConfig(): Language? {
        val selectedName = getSelectedPrimaryItem()?.name ?: return null
        return findLanguageConfigByName(selectedName)
    }

    private fun findSelectedSecondaryConfig(): Language? {
        val selectedName = getSelectedSecondaryItem()?.name ?: return null
        return findLanguageConfigByName(selectedName)
    }

    /**
     * Example: if the secondary "B" is selected and the primary becomes "B", or the primary
     * becomes auto, the selection moves to the auto secondary. Returns early when there are no
     * secondary items.
     */
    private fun refreshLanguageCheck(primaryName: String) {
        val secondaryItems =
            items.filterIsInstance<SecondaryItem>()
        if (secondaryItems.isEmpty()) return
        val isDisabledOrAuto = secondaryItems.any {
            it.selected && (
                it.name == primaryName ||
                    primaryName == autoLabel
                )
        }
        if (isDisabledOrAuto) {
            secondaryItems.forEach {
                it.selected = it.name == autoLabel
            }
        }
    }

    /**
     * Copies the stored config and replaces only the two language fields. Example: primary
     * "English" with secondary auto gives primaryLanguage English and secondaryLanguage null.
     */
    fun buildLanguageConfig(): SubtitleLanguageConfig? {
        val sourceConfig = subtitleConfig ?: return null
        return sourceConfig.copy(
            primaryLanguage = findSelectedPrimaryConfig(),
            secondaryLanguage = findSelectedSecondaryConfig()
        )
    }

    // endregion
}
