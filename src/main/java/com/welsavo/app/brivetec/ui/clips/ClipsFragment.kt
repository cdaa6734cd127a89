/*
 * Hosts a child short-clip fragment, looked up by id in the child fragment manager, and passes
 * host callbacks to it: onRenewClick shows it, onConfirmClick hides it, and volume keys and
 * refresh requests go through to it. A Koin view model handles page-view tracking, page events and
 * search. Both are set only in onViewCreated, so calls made before that do nothing.
 */
package com.welsavo.app.brivetec.ui.clips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseFragment
import com.welsavo.app.brivetec.ui.clips.shortform.ShortFragment
import app.ui.binding.FragmentFrameBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.ui.renewal.SolviVioActions

class ClipsFragment : LineBaseFragment(), SolviVioActions {

    private var viewModel: ClipsViewModel? = null
    private var binding: FragmentFrameBinding? = null
    private var shortFragment: ShortFragment? = null
    /**
     * True until the first onRenewClick of a visit, so repeated renew clicks send the page-viewed
     * event once; onStop, onConfirmClick and refresh set it back to true.
     */
    private var firstVisit = true

    companion object {
        fun createInstance(): ClipsFragment = ClipsFragment().also { it.arguments = Bundle() }

        /**
         * The fragment's tracker is handed to Koin as the view model's injection parameters.
         */
        private fun buildParams(context: ClipsFragment) = parametersOf(context.tracker)
    }

    override fun onShown() {}

    override fun onRenewClick() {
        shortFragment?.onShown()
        viewModel?.traceClipsPageEvent()
        if (firstVisit) {
            firstVisit = false
            viewModel?.traceClipPageViewed()
        }
    }

    override fun onDialogDismiss() {}

    override fun onConfirmClick() {
        firstVisit = true
        shortFragment?.onHidden()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFrameBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onStop() {
        firstVisit = true
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = getViewModel<ClipsViewModel> { buildParams(this) }
        attachShortFragment()
        setupSearchButton()
    }

    private fun setupSearchButton() = binding?.iconImage?.setOnClickListener(this::onSearchClicked)

    private fun onSearchClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel?.showSearch()
    }

    private fun attachShortFragment() {
        // If no child is found this stays null and every later forward does nothing; the child
        // receives this fragment's own arguments Bundle.
        shortFragment = childFragmentManager.findFragmentById(R.id.fragmentClips) as ShortFragment?
        shortFragment?.arguments = arguments
    }

    fun tracePageView() {
        viewModel?.traceClipPageViewed()
    }

    /**
     * Forwards the key code and always returns false, so the key is never reported as consumed
     * here.
     */
    fun dispatchKeyEvent(keyCode: Int): Boolean {
        shortFragment?.onVolumeKeyDown(keyCode)
        return false
    }

    /**
     * Re-arms the page-viewed trace and makes the child reload from the current arguments.
     */
    fun refresh() {
        firstVisit = true
        shortFragment?.arguments = arguments
        shortFragment?.fetchClipsFromArguments()
    }
}
