/*
 * Shows one participant: a collapsing header with name, subtitle and picture, above a grid of
 * dramas. The binding and the view model are both created lazily, the view model through
 * ParticipantViewModelProvider with the id, name, thumbnail and a router taken from the launching
 * intent. onCreate wires the views, subscribes to four LiveData streams, then asks the view model
 * to start loading. Those streams drive the header, the grid items and the error dialogs. Grid
 * clicks go back to the view model, and the close button finishes the activity.
 */
package com.welsavo.app.brivetec.ui.participant

import databinding.ParticipantBinding
import com.welsavo.app.brivetec.model.Drama
import errors.ErrorHandler
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import franchise.FranchiseAdapter
import grid.GridConfig
import app.image.load.ImageLoader
import state.ErrorState
import state.ParticipantInfo
import state.SceneState
import org.koin.core.parameter.parametersOf
import base.BaseListAdapter
import navigation.ActivityRouter

class ParticipantActivity : BaseActivity() {

    /**
     * NONE mode skips locking, so the binding must only be touched from the main thread; its first
     * access is setContentView in onCreate.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE, LayoutInflaterSupplier(this))
    private val binding: ParticipantBinding by bindingLazy

    /**
     * The trailing lambda binds to the provider's parameters argument, so it runs only when Koin
     * builds the view model, by which time intent is set; a missing id extra becomes 0.
     */
    private val viewModelLazy = lazy(
        LazyThreadSafetyMode.NONE, ParticipantViewModelProvider(this) {
            parametersOf(
                intent.getIntExtra(EXTRA_PARTICIPANT_ID, 0),
                intent.getStringExtra(EXTRA_PARTICIPANT_NAME),
                intent.getStringExtra(EXTRA_PARTICIPANT_THUMBNAIL),
                ActivityRouter(this)
            )
        }
    )
    private val viewModel: ParticipantViewModel by viewModelLazy

    private val adapter = FranchiseAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Views and the adapter are wired before observing, so the initial LiveData values land on
        // a ready grid; screenCreate comes last so its loading updates already have observers.
        setupViews()
        observeViewModel()
        viewModel.screenCreate()
    }

    private fun setupViews() {
        binding.participantClose.setOnClickListener(::onCloseClicked)

        with(binding.participantDramas) {
            val padding = GridConfig.getEdgePadding(context)
            setPadding(padding, 0, padding, 0)

            layoutManager = GridLayoutManager(
                context,
                GridConfig.getSpanCount()
            )
            addItemDecoration(GridConfig.createItemDecoration(context))
            adapter = this@ParticipantActivity.adapter
        }

        adapter.setOnItemClickListener(object : BaseListAdapter.ItemClickListener<Drama> {
            override fun onItemClick(position: Int, view: View, data: Drama, name: String?) {
                viewModel.franchiseClick(position, data)
            }
        })

        binding.participantAppBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            private var wasExpanded: Boolean = false

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // With a zero scroll range every offset would count as fully collapsed, so the
                // callback returns early until the bar can scroll.
                val appBarLayoutHeight = binding.participantAppBar.totalScrollRange.takeIf { it != 0 } ?: return

                // Offset runs from 0 down to minus the range: with a range of 300, an offset of
                // -300 sums to 0 and the title fades in, while -120 sums to 180 and fades it out
                // only if the last state had wasExpanded set.
                if (appBarLayoutHeight + verticalOffset == 0) {
                    binding.participantToolbarTitle.animate().alpha(1f).start()
                    wasExpanded = true
                } else {
                    if (wasExpanded) {
                        binding.participantToolbarTitle.animate().alpha(0f).start()
                        wasExpanded = false
                    }
                }

                // The divider follows the flag, so it shows only while the bar is fully collapsed.
                binding.participantToolbarDivider.isVisible = wasExpanded
            }
        })

    }

    private fun onCloseClicked(button: View) {
        finish()
    }

    private fun observeViewModel() {
        viewModel.sceneStateLiveData.observe(this, ::onSceneStateChanged)
        viewModel.errorStateLiveData.observe(this, ::onErrorStateChanged)
        viewModel.participantInfoLiveData.observe(this, ::onParticipantInfoChanged)
        viewModel.franchiseDramasLiveData.observe(this, ::onFranchiseDramasChanged)
    }

    private fun onSceneStateChanged(sceneState: SceneState) {
        when (sceneState) {
            SceneState.Idle, SceneState.Loading, SceneState.Loaded -> {
            }
        }
    }

    private fun onErrorStateChanged(errorState: ErrorState) {
        when (errorState) {
            is ErrorState.Error -> {
                // A fresh ErrorHandler wraps the inherited errorDialogHelper for each error; the
                // None that the view model posts straight afterwards needs no action.
                ErrorHandler(errorDialogHelper)
                    .handle(errorState.throwable)
            }
            ErrorState.None -> {
            }
        }
    }

    private fun onParticipantInfoChanged(participantInfo: ParticipantInfo) {
        with(binding) {
            participantToolbarTitle.text = participantInfo.name
            participantName.text = participantInfo.name
            participantSubtitle.text = participantInfo.subtitle
            // The gradient shape is shown while the thumbnail loads, and centerCrop fills the
            // picture view.
            ImageLoader.with(binding.participantPicture.context)
                .load(participantInfo.thumbUrl)
                .placeholder(R.drawable.shape_gradient_overlay)
                .centerCrop()
                .into(binding.participantPicture)
        }
    }

    private fun onFranchiseDramasChanged(dramas: List<Drama>) {
        // Each emission replaces the grid's whole item list.
        adapter.setItems(dramas)
    }

    companion object {

        private const val EXTRA_PARTICIPANT_ID = "extra_participant_id"
        private const val EXTRA_PARTICIPANT_NAME = "extra_participant_name"
        private const val EXTRA_PARTICIPANT_THUMBNAIL = "extra_participant_thumbnail"

    }
}
