/*
 * Shows a drama's details in a bottom sheet that opens fully expanded, with genre, actor and label
 * lists. newInstance stores the drama id and name as fragment arguments, and the ViewModel reads
 * them when it is first created. After the content view is inflated, the lists and click handlers
 * are wired before the view-data LiveData is observed. setDramaInfo hands the data to the
 * ViewModel, which posts view data that bindViewData writes into the binding. Genre and actor taps
 * go back to the ViewModel, which handles navigation and tracking.
 */
package com.welsavo.app.brivetec.ui.drama.detail

import adapters.ActorAdapter
import adapters.GenreAdapter
import adapters.LabelAdapter
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BottomSheetFragment
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.DramaDetailBottomSheetBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.support.isNotBlankText
import app.support.setMarkdown
import app.drama.detail.DramaDetailViewData

class DramaDetailBottomSheetFragment :
    BottomSheetFragment(true, true) {

    companion object {
        private const val EXTRA_DRAMA_ID = "extra_drama_id"
        private const val EXTRA_DRAMA_NAME = "extra_drama_name"

        /**
         * The id and name must come through here, because buildParameters calls requireArguments,
         * which throws when no arguments bundle is set.
         */
        fun newInstance(dramaId: String, dramaName: String) =
            DramaDetailBottomSheetFragment().apply {
                arguments = bundleOf(
                    EXTRA_DRAMA_ID to dramaId,
                    EXTRA_DRAMA_NAME to dramaName,
                )
            }
    }

    //region details
    private fun bindViewData(viewData: DramaDetailViewData) {
        // Skips the update when no content view exists, since binding is force-unwrapped inside.
        if (contentView != null) {
            binding!!.run {
                // drama info
                title.text = viewData.name
                dramaDetailYear.text = viewData.year
                dramaDetailYear.isVisible = viewData.year.isNotBlankText()
                dramaDetailAge.text = viewData.ageLimit
                dramaDetailAge.isVisible = viewData.ageLimit.isNotBlankText()
                // The divider follows the age limit alone, so a blank age hides both the age text
                // and its divider.
                dramaDetailAgeDivider.isVisible = viewData.ageLimit.isNotBlankText()
                dramaDetailRunningTime.text = viewData.runningTime
                dramaDetailRunningTime.isVisible = viewData.runningTime.isNotBlankText()
                dramaDetailAnnouncement.text = viewData.announcement
                dramaDetailAnnouncement.isVisible = viewData.announcement.isNotBlankText()
                // markdown for editor comment
                editorComment.isVisible = viewData.editorComment.isNotBlankText()
                // Markdown is applied only for non-blank text; for blank text the view is just
                // hidden.
                if (viewData.editorComment.isNotBlankText()) {
                    editorComment.setMarkdown(viewData.editorComment)
                }
                description.text = viewData.description

                // genre
                genreAdapter.submitList(viewData.genres)
                // submitList runs even for an empty list so the adapter drops old items, and only
                // then is the list hidden.
                dramaDetailGenreList.isVisible = viewData.genres.isNotEmpty()

                // actor
                actorAdapter.submitList(viewData.actors)
                dramaDetailActorGroup.isVisible = viewData.actors.isNotEmpty()

                // label
                labelAdapter.submitList(viewData.labels)
                dramaDetailLabelGroup.isVisible = viewData.labels.isNotEmpty()
            }
        }
    }
    //endregion

    //region components
    private val genreAdapter = GenreAdapter()
    private val actorAdapter = ActorAdapter()
    private val labelAdapter = LabelAdapter()

    /**
     * A missing key yields an empty string rather than null; for example, a fragment built without
     * EXTRA_DRAMA_NAME passes "" as the name.
     */
    private fun buildParameters() = parametersOf(
        requireArguments().getString(EXTRA_DRAMA_ID, ""), // dramaId
        requireArguments().getString(EXTRA_DRAMA_NAME, ""), // dramaName
        tracker
    )

    /**
     * Koin creates the ViewModel on first access, with the id, name and tracker as parameters.
     */
    private val viewModel by viewModel<DramaDetailViewModel>(parameters = { buildParameters() })
    //endregion

    /**
     * Init the contentView and the views inside the contentView, like the event listeners for
     * the widget, and the RecyclerViews adapter and etc.
     * */
    private fun setupViews(view: View) {
        // Fill the screen height so the sheet shows in full.
        view.minimumHeight = view.context.resources.displayMetrics.heightPixels

        // Gives the close control an accessibility caption.
        binding?.control?.captionText?.text = getString(R.string.a11y_close_button)

        binding?.control?.leadingIcon?.setOnClickListener(::onCloseClick)

        binding!!.dramaDetailGenreList.apply {
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            adapter = genreAdapter

            // Nested scrolling is off so the sheet's own scrolling handles drags over the list.
            setNestedScrollingEnabled(false)
        }

        binding!!.actorList.apply {
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
            }
            setNestedScrollingEnabled(false)
            adapter = actorAdapter
        }

        binding!!.labelList.apply {
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
            }
            adapter = labelAdapter
        }

        // The ViewModel looks the genre key up in its stored DramaInfo and opens a filter only
        // when the drama has a channel id.
        genreAdapter.setItemClickListener { position, _, genre, _ ->
            viewModel.genreClick(position, genre)
        }

        // The ViewModel sends a tracking event and then opens a search for the actor's name.
        actorAdapter.setItemClickListener { position, _, actor, _ ->
            viewModel.actorClick(position, actor)
        }
    }

    //region user interactions
    private fun onCloseClick(v: View) {
        dismissDialog()
    }
    //endregion

    //region on data update
    private fun observeViewData() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; the
        // ViewModel posts values, so delivery happens on the main thread.
        viewModel.viewDataLiveData.observe(viewLifecycleOwner, Observer { bindViewData(it) })
    }
    //endregion

    //region UI Updates
    private fun scrollToTop() {
        if (contentView != null) {
            // Resets the actor list to its first item each time the sheet is shown.
            binding!!.actorList.scrollToPosition(0)
        }
    }
    //endregion

    override fun onBottomSheetCreated(bottomSheetDialog: BottomSheetDialog) {
        super.onBottomSheetCreated(bottomSheetDialog)
        // open fully expanded
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed, dragging the sheet down hides it instead of stopping at the
        // collapsed height.
        bottomSheetDialog.behavior.skipCollapsed = true
    }

    override fun onDialogShown() {
        super.onDialogShown()
        // Runs on every show, so the scroll reset and the impression event both repeat when the
        // dialog reappears.
        scrollToTop()
        // trace
        viewModel.traceDramaDetailBottomSheetImpression()
    }

    override fun onContentViewCreated(contentView: View) {
        super.onContentViewCreated(contentView)
        // Adapters and layout managers are attached before observing, so the first delivered view
        // data has lists ready to receive it.
        setupViews(contentView)
        observeViewData()
    }

    override fun createContentView(inflater: LayoutInflater): View {
        return DramaDetailBottomSheetBinding.inflate(inflater).also {
            // The binding is kept so that bindViewData, setupViews and scrollToTop can reach the
            // views.
            binding = it
        }.root
    }

    //region view bindings
    private var binding: DramaDetailBottomSheetBinding? = null

    /**
     * Calling this also creates the ViewModel if it does not exist yet, so the fragment's
     * arguments must already be set.
     */
    fun setDramaInfo(dramaInfo: DramaInfo) {
        viewModel.setDramaInfo(dramaInfo)
    }
    //endregion
}
