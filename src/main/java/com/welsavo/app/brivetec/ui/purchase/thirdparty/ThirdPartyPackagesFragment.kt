/*
 * Shows a list of third-party packages and turns the view model's scene state into visibility
 * changes on one panel layout. The view model is created with the tracker and starts loading in
 * onCreate. Once the view exists, the inner renderer connects the refresh gesture, the retry
 * button and a combined list adapter. It then draws every state the view model emits. A click on a
 * package's action button opens its offers, and a click on its footer text opens its contents.
 */
package com.welsavo.app.brivetec.ui.purchase.thirdparty

import base.TitledFragment
import base.BaseListAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.navigation.args.PackageKeys
import app.ui.binding.RecyclerPanelBinding
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseFragment
import com.welsavo.app.brivetec.entity.purchase.Package
import com.welsavo.app.brivetec.ui.purchase.thirdparty.ThirdPartyPackagesViewModel.SceneState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import purchase.view.PackageGroupAdapter
import purchase.view.TermsAdapter

/**
 * 第三方付費
 */
internal class ThirdPartyPackagesFragment : LineBaseFragment(), TitledFragment {

    /**
     * Built lazily through Koin on first access, with the tracker passed as its construction
     * parameter.
     */
    private val viewModel: ThirdPartyPackagesViewModel by viewModel {
        parametersOf(tracker)
    }

    /**
     * Set in onCreateView; every renderer method reads it, so the renderer must only be used from
     * onViewCreated onward.
     */
    private lateinit var binding: RecyclerPanelBinding
    private val sceneRenderer: SceneRenderer = SceneRenderer()

    override val title: String
        get() = resources.getString(TITLE_RES_ID)

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loading starts here, before any view exists, so it is not repeated when only the view is
        // recreated.
        viewModel.fetchData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RecyclerPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is stored before the first state is observed, because showContent hands it
        // to the group adapter on each success.
        sceneRenderer.setUpViews()
        sceneRenderer.setListener(object : BaseListAdapter.ItemClickListener<Package> {
            override fun onItemClick(position: Int, view: View, data: Package, name: String?) {
                // Routed by the clicked child view's id; any other id is ignored.
                when (view.id) {
                    R.id.actionButton -> {
                        viewModel.navToOffersInPackage(data)
                    }

                    R.id.footerText -> {
                        viewModel.navToContentsInPackage(data)
                    }

                    else -> {
                    }
                }
            }
        })

        // Bound to viewLifecycleOwner so rendering stops when the view is destroyed, even though
        // the fragment itself may live on.
        viewModel.sceneState.observe(viewLifecycleOwner) { sceneState: SceneState ->
            sceneRenderer.render(sceneState)

            // A missing argument bundle or key gives -1, which skips the lookup below, as does any
            // non-success state.
            val targePackageId = arguments?.getInt(PackageKeys.packageIdKey, -1) ?: -1
            if (targePackageId > -1 && sceneState is SceneState.SuccessScene) {
                // Looks up the requested package; nothing is done with a match yet.
                for (group in sceneState.data.second) {
                    group.packages
                        ?.firstOrNull { it.id == targePackageId }
                        ?: continue

                    break
                }
            }
        }
    }

    /**
     * 渲染畫面.
     */
    private inner class SceneRenderer {

        private var listener: BaseListAdapter.ItemClickListener<Package>? = null

        private val groupAdapter: PackageGroupAdapter = PackageGroupAdapter()
        private val paddingAdapter: TermsAdapter = TermsAdapter()
        /**
         * Package groups appear first and the terms rows follow below them in the same scrolling
         * list.
         */
        private val concatAdapter: ConcatAdapter = ConcatAdapter(groupAdapter, paddingAdapter)

        /**
         * 渲染畫面 .
         */
        fun render(scene: SceneState) {
            // IdleScene changes nothing and leaves whatever was last shown.
            when (scene) {
                is SceneState.IdleScene -> Unit
                is SceneState.RefreshingScene -> showLoading(scene)
                is SceneState.SuccessScene -> showContent(scene)
                is SceneState.ErrorScene -> showEmptyState(scene)
            }
        }

        fun setUpViews() {
            // A pull-to-refresh and the footer retry button both reload through the same fetchData
            // call.
            binding.refreshLayout.setOnRefreshListener { viewModel.fetchData() }

            binding.recyclerView.apply {
                adapter = concatAdapter
                layoutManager = LinearLayoutManager(context)
            }

            binding.footer.button.setOnClickListener { viewModel.fetchData() }
        }

        fun setListener(listener: BaseListAdapter.ItemClickListener<Package>) {
            this.listener = listener
        }

        /**
         * 顯示錯誤畫面.
         */
        fun showEmptyState(scene: SceneState.ErrorScene) {
            // In the error state only the footer, which holds the retry button, stays visible, and
            // the refresh spinner is stopped.
            binding.header.root.visibility = View.GONE
            binding.footer.root.visibility = View.VISIBLE
            binding.emptyState.root.visibility = View.GONE
            binding.refreshLayout.isRefreshing = false
            binding.recyclerView.visibility = View.GONE

            // Raises the footer above its siblings so it is drawn on top of them.
            binding.footer.root.bringToFront()
        }

        /**
         * 顯示內容畫面.
         */
        fun showContent(scene: SceneState.SuccessScene) {
            binding.header.root.visibility = View.GONE
            binding.footer.root.visibility = View.GONE
            binding.emptyState.root.visibility = View.GONE
            binding.refreshLayout.isRefreshing = false
            binding.recyclerView.visibility = View.VISIBLE

            groupAdapter.apply {
                // The second element of the pair is the group list that the package-id lookup also
                // walks. Each group's packages may be null.
                setData(scene.data.first, scene.data.second)
                setPackageClickListener(listener)
            }
        }

        /**
         * 顯示讀取畫面.
         */
        fun showLoading(scene: SceneState.RefreshingScene) {
            binding.header.root.visibility = View.GONE
            binding.footer.root.visibility = View.GONE
            // During loading the emptyState view is the one made visible while the list is hidden,
            // and the spinner runs.
            binding.emptyState.root.visibility = View.VISIBLE
            binding.refreshLayout.isRefreshing = true
            binding.recyclerView.visibility = View.GONE
        }
    }

    companion object {
        /** logger tag .  */
        private val TAG: String? = this::class.simpleName

        /** title resource  .  */
        private const val TITLE_RES_ID: Int = R.string.third_party_packages_title

        /** span count .  */
        const val SPAN_COUNT: Int = 8
    }
}
