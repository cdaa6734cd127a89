/*
 * Full-screen dialog that shows one of two view groups. It shows the content group when first
 * displayed and the footer group once startDismissCountdown runs, then dismisses itself about two
 * seconds later while resumed. If the countdown is requested before the view exists,
 * dismissPending records the request and onViewCreated starts it. onDismiss clears the flag.
 */
package com.welsavo.app.brivetec.ui.information.mission

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.welsavo.app.brivetec.arch.LineBaseDialogFragment
import app.ui.binding.AnimationGridBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MissionJoinDialogFragment : LineBaseDialogFragment() {
    private var binding: AnimationGridBinding? = null
    private var countdownJob: Job? = null
    private var dismissPending: Boolean = false

    companion object Factory {

        fun createInstance(): MissionJoinDialogFragment {
            return MissionJoinDialogFragment().apply {
                // Back presses and outside taps will not close this dialog, so it relies on
                // dismiss() being called.
                setCancelable(false)
            }
        }
    }

    //region Override: DialogFragment
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (dismissPending) {
            startDismissCountdown()
        } else {
            updateVisibility(cardMode = 1)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clearing the window background and stretching it to MATCH_PARENT lets the layout fill
        // the screen without the default dialog frame.
        dialog?.window?.also { window ->
            window.setBackgroundDrawable(null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AnimationGridBinding.inflate(/*inflater = */inflater, /*parent = */container, /*attachToParent = */false)
        return binding?.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissPending = false
    }
    //endregion

    fun startDismissCountdown() {
        if (view == null) {
            dismissPending = true
        } else {
            updateVisibility(cardMode = 2)
            setDismissCountdown()
        }
    }

    private fun setDismissCountdown() {
        // Cancel any running countdown before starting a new one
        countdownJob?.cancel()
        countdownJob = null

        countdownJob = lifecycleScope.launch {
            delay(2000L)
            // whenResumed holds the dismiss until the fragment is resumed, so a dialog that is in
            // the background waits instead of dismissing while stopped.
            whenResumed { dismiss() }
        }
    }

    private fun updateVisibility(cardMode: Int) {
        // cardMode 1 shows only the content group and 2 only the footer group. Any other value
        // hides both.
        binding?.contentGroup?.isVisible = cardMode == 1
        binding?.footerGroup?.isVisible = cardMode == 2
    }
}
