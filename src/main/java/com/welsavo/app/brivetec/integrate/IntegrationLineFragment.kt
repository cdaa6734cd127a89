/*
 * A fragment with no view that binds the account through LineBindingClient and removes itself from
 * its parent manager when done. onCreate creates the client, registers this fragment as its
 * callback and runs checkIntegrationFlow, which subclasses replace. Client callbacks drive the
 * rest: state changes toggle a tag-keyed loading dialog, failures go through an error handler
 * chain that may retry connect or sync, and OAuth errors or completion show a dialog. onDestroy
 * hides the loading dialog and cancels the client.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.integrate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.widget.AppDialogs
import app.brivetec.player.MemberManager
import app.profile.api.ProfileApi
import app.error.AppError
import app.error.ErrorHandlerChain
import app.error.action.ErrorActionIntegrate
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.LineBaseActivity
import com.welsavo.app.brivetec.arch.LineBaseFragment
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

/**
 * On behalf of [IntegrationFlowFactory]
 */
open class IntegrationLineFragment : LineBaseFragment(), LineBindingClient.Callback2 {

    companion object {
        fun create(): IntegrationLineFragment = IntegrationLineFragment()
    }

    /**
     * Assigned in onCreate before any other use. onDestroy relies on it being set.
     */
    private lateinit var lineBindingClient: LineBindingClient

    /**
     * The lookup is resolved on first access from the Koin scope. Its first use is normally in
     * checkIntegrationFlow.
     */
    protected val sessionState by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<MemberManager>()
    }

    protected val accountRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<ProfileApi>()
    }

    /**
     * A full-screen loading overlay, found and dismissed by the tag "LoadingFragment" in whichever
     * manager is passed in.
     */
    class LoadingDialogFragment : DialogFragment() {

        companion object {
            fun dismiss(fragmentManager: FragmentManager) {
                try {
                    // The safe cast makes any other fragment under the same tag be ignored.
                    // Exceptions are only printed.
                    val fragment = fragmentManager.findFragmentByTag("LoadingFragment") as? LoadingDialogFragment
                    fragment?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            fun show2(fragmentManager: FragmentManager) {
                try {
                    val fragment = fragmentManager.findFragmentByTag("LoadingFragment") as? LoadingDialogFragment
                    // Already on screen, nothing to do.
                    if (fragment != null && fragment.isVisible) {
                        return
                    }
                    // An instance that exists but is not visible is dismissed before a fresh one
                    // is shown under the same tag.
                    fragment?.dismiss()
                    LoadingDialogFragment().show(fragmentManager, "LoadingFragment")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_integrating, container, false)
        }

        override fun onStart() {
            super.onStart()
            // A transparent background and zero dim leave only the inflated layout drawn over the
            // screen.
            dialog?.window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                setDimAmount(0f)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // No UI. The factory adds this fragment without a container.
        return null
    }

    /**
     * This is final so that subclasses cannot skip creating the client. They customize behaviour
     * through checkIntegrationFlow.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lineBindingClient = LineBindingClient(this, accountRepo).apply { setCallback(this@IntegrationLineFragment) }
        runSafely {
            checkIntegrationFlow()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        setLoading(false)
        lineBindingClient.cancelAll()
    }

    /**
     * If the user is logged out or integrateLine() is true, the fragment is removed. Otherwise
     * OAuth login starts.
     */
    protected open fun checkIntegrationFlow() {
        if (sessionState.isLoggedOut) {
            removeFromParent()
        } else if (sessionState.user.integrateLine()) {
            removeFromParent()
        } else
            integrateLineIfNeeded()
    }

    protected fun integrateLineIfNeeded() {
        // The check is repeated here because subclass dialog buttons call this directly. A host
        // that is not a LineBaseActivity fails the cast, and runSafely catches it.
        if (sessionState.isLoggedIn && !sessionState.user.integrateLine()) {
            runSafely {
                lineBindingClient.startOAuthLogin(requireActivity() as LineBaseActivity)
            }
        }
    }

    protected fun removeFromParent() {
        // commit schedules the removal asynchronously. onDestroy then cancels the client.
        parentFragmentManager.beginTransaction().apply {
            remove(this@IntegrationLineFragment)
            commit()
        }
    }

    /**
     * Only Exception is caught. Any failure ends the flow by showing an error dialog and removing
     * the fragment.
     */
    protected fun runSafely(runnable: () -> Unit) {
        try {
            runnable.invoke()
        } catch (e: Exception) {
            showErrorDialog()
            removeFromParent()
        }
    }

    protected fun setLoading(loading: Boolean) {
        // Without this guard, parentFragmentManager throws when the fragment is not attached.
        if (isAdded && !isDetached) {
            if (loading) {
                LoadingDialogFragment.show2(parentFragmentManager)
            } else {
                LoadingDialogFragment.dismiss(parentFragmentManager)
            }
        }
    }

    protected open fun showErrorDialog() {
        AppDialogs.showPositiveDialogWithDefaults(requireActivity()).show()
    }

    override fun onStateChanged(state: Int, binding: Boolean) {
        // The binding flag alone decides whether the loading overlay shows. The state is ignored.
        setLoading(binding)
    }

    override fun onFailed(state: Int, accessToken: String, throwable: Throwable) {
        // In the chain's integrate action, Error1100 retries connect with the same token and
        // Error1120 retries sync. Any other error, or the negative button, removes the fragment.
        val error = errorParser.toErrorInfo(throwable)
        ErrorHandlerChain(
            alertErrorListener, logErrorListener, ErrorActionIntegrate(requireActivity(), false, negativeClickListener = { removeFromParent() }) {
                when (error) {
                    is AppError.Error1100 -> lineBindingClient.connect(accessToken)
                    is AppError.Error1120 -> lineBindingClient.sync(accessToken)
                    else -> removeFromParent()
                }
            }
        ).handle(error)
    }

    /**
     * The message is ignored. A generic error dialog is shown instead.
     */
    override fun onOAuthError(message: String?) {
        showErrorDialog()
        removeFromParent()
    }

    override fun onCompleted(state: Int) {
        // The fragment is removed only when the user dismisses the completion dialog.
        AppDialogs.showDismissDialog(requireActivity()) {
            removeFromParent()
        }.show()
    }
}
