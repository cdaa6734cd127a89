/*
 * Shows the user's favorite episodes in a grid with pull-to-refresh and an empty-state text.
 * onCreate inflates the binding, wires FavoriteScreen's back, refresh and item-click callbacks to
 * FavoriteViewModel, then observes three LiveData streams: the list, the loading state of that
 * list, and a separate action state whose Completed case shows a delete-done toast. Failures from
 * both state streams go to an ErrorHandlerChain built from the base activity's dialog and banner
 * helpers.
 */
package com.welsavo.app.brivetec.ui.favorite

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import app.ui.binding.ListScreenBinding
import app.drama.label.DramaNormalViewHolder
import app.error.ErrorHandlerChain
import event.FavoriteScreenViewEvent
import app.drama3.EpisodeCopy
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import recommend.adapter.RecommendAdapter
import base.BaseListAdapter
import app.state2.ActionResult
import app.state2.UiState

class FavoriteActivity : LineBaseActivity() {

	private val screenTag = FavoriteActivity::class.java.simpleName

	/**
	 * NONE skips locking, so the binding must be read only on the main thread, where lifecycle
	 * calls and observers run.
	 */
	private val binding by lazy(LazyThreadSafetyMode.NONE) {
		ListScreenBinding.inflate(layoutInflater)
	}

	private val screen = FavoriteScreen()

	/**
	 * Koin receives the activity's dialogController as a parameter when it first creates the view
	 * model.
	 */
	private val viewModel: FavoriteViewModel by viewModel {
		parametersOf(dialogController)
	}

	/**
	 * Non-cancelable, so back presses and outside taps cannot close it; only the flowState
	 * observer shows or dismisses it.
	 */
	private val progressDialog: ProgressDialog by lazy {
		ProgressDialog(this).apply {
			setMessage(getString(R.string.line_please_wait))
			setCancelable(false)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(binding.root)

		bindActions()
		observeViewModel()
	}

	override fun onResume() {
		super.onResume()
		// Posted on every resume, so returning from another screen sends a new view event.
		MobileEventReceiver.instance().post(FavoriteScreenViewEvent())
	}

	override fun onStart() {
		super.onStart()
		// Runs on every start, not only the first, so it repeats each time the activity comes back
		// into view.
		viewModel.visibleToTheUser()
	}

	private fun bindActions() {
		screen.setup()

		screen.setOnBackClick { finish() }
		screen.setOnRefresh { viewModel.refresh() }
		screen.setOnItemClick { position, _, data ->
			viewModel.dramaClick(position, data)
		}
	}

	private fun observeViewModel() {
		// Exactly one of the grid and the empty text is visible: an empty list hides the grid and
		// shows the text.
		viewModel.favorites.observe(this) {
			screen.submitList(it)
			screen.showList(it.isNotEmpty())
			screen.showEmpty(it.isEmpty())
		}

		// Only Loading turns the refresh spinner on; every other state turns it off, and Failure
		// also reports the error.
		viewModel.favoriteState.observe(this) {
			when (it) {
				is UiState.Initial -> screen.setRefreshing(false)
				is UiState.Content -> screen.setRefreshing(false)
				is UiState.Loading -> screen.setRefreshing(true)
				is UiState.Failure -> {
					screen.setRefreshing(false)
					ErrorHandlerChain(errorDialogHelper, bannerHelper).handle(it.errorInfo)
				}
			}
		}

		viewModel.flowState.observe(this) {
			// Every branch except Cancelled dismisses the progress dialog; Cancelled shows it.
			when (it) {
				is ActionResult.Idle -> {
					progressDialog.dismiss()
				}
				is ActionResult.Cancelled -> {
					progressDialog.show()
				}
				is ActionResult.Completed -> {
					progressDialog.dismiss()
					Toast.makeText(this, R.string.delete_done_title, Toast.LENGTH_SHORT).show()
				}
				is ActionResult.Error -> {
					progressDialog.dismiss()
					ErrorHandlerChain(errorDialogHelper, bannerHelper).handle(it.errorInfo)
				}
			}
		}
	}

	private inner class FavoriteScreen {
		private val adapter = RecommendAdapter()

		fun setup() {
			binding.emptyState.titleText.text = getString(R.string.title_activity_my_favorite)
			binding.emptyState.titleText.isVisible = true
			binding.emptyState.iconBack.isVisible = true
			binding.recyclerView.apply {
				// The column spacing is applied as horizontal padding on the grid and again
				// through the item decoration.
				val spacing = DramaNormalViewHolder.Factory.getColumnSpacing(context)
				setPadding(spacing, 0, spacing, 0)
				// Only the column count is given; the first parameter keeps its default.
				val spanCount = DramaNormalViewHolder.Factory.pickSpanCount(spanCountPadPortrait = 4)
				layoutManager = GridLayoutManager(context, spanCount)
				addItemDecoration(DramaNormalViewHolder.Factory.createItemDecoration(context))
				adapter = this@FavoriteScreen.adapter
			}
		}

		fun setOnBackClick(listener: (View) -> Unit) {
			binding.emptyState.iconBack.setOnClickListener(listener)
		}

		fun setOnItemClick(clickListener: (Int, View, EpisodeCopy) -> Unit) {
			adapter.setItemClickListener(object : BaseListAdapter.ItemClickListener<EpisodeCopy> {
				// The adapter's name argument is dropped; callers get only position, view and
				// episode.
				override fun onItemClick(position: Int, view: View, data: EpisodeCopy, name: String?) {
					clickListener(position, view, data)
				}
			})
		}

		fun showEmpty(isVisible: Boolean) {
			binding.emptyText.isVisible = isVisible
		}

		fun showList(isVisible: Boolean) {
			binding.recyclerView.isVisible = isVisible
		}

		fun submitList(favorites: List<EpisodeCopy>) {
			adapter.setItems(favorites)
		}

		fun setOnRefresh(listener: () -> Unit) {
			binding.refreshLayout.setOnRefreshListener(listener)
		}

		fun setRefreshing(isRefreshing: Boolean) {
			binding.refreshLayout.isRefreshing = isRefreshing
		}
	}

	companion object Launcher {
		/**
		 * Other screens start this activity through this intent.
		 */
		fun intent(context: Context) = Intent(context, FavoriteActivity::class.java)
	}
}
