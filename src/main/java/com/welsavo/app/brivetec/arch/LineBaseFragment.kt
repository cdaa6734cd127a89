@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.arch

import android.content.Context
import app.error.ErrorInfoMapper
import app.error.action.ErrorListener
import app.error.action.ErrorToastListener
import app.error.action.MemberErrorActionHandler
import app.navigation.Navigator
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf

/**
 * Fragment base of the current screens: the navigator of the host activity and the error helpers
 * that LineBaseActivity gives activities.
 */
open class LineBaseFragment : BaseFragment() {

    /** Maps a throwable to the AppError the listeners take. */
    val errorParser: ErrorInfoMapper by lazy { getKoinScope().get() }

    /** Shows the error's message as a toast. */
    val alertErrorListener: ErrorListener by lazy { ErrorToastListener(getKoinScope().get<Context>()) }

    /** Handles the member errors (session ended) through the member manager. */
    val logErrorListener: ErrorListener by lazy { MemberErrorActionHandler(getKoinScope().get()) }

    /** The navigator of the activity this fragment is in when it is first used. */
    val navigator: Navigator by lazy { getKoinScope().get { parametersOf(activity) } }

    val tracker: Navigator
        get() = navigator

    /** The parameter of the view models that take the screen's navigator ([navigator]). */
    fun viewModelParameter(): Navigator = navigator

    /** Told when the screen turns visible (start) and invisible (pause), as in LineBaseActivity. */
    private var screenLifecycle: ScreenVisibilityListener? = null

    fun setLifecycle(listener: ScreenVisibilityListener) {
        screenLifecycle = listener
    }

    override fun onStart() {
        super.onStart()
        screenLifecycle?.onScreenVisible()
    }

    override fun onPause() {
        super.onPause()
        screenLifecycle?.onScreenInvisible()
    }

    /** The error listener that shows the message ([alertErrorListener]). */
    val contextHolder: ErrorListener
        get() = alertErrorListener

    /** The error listener for member errors ([logErrorListener]). */
    val appHolder: ErrorListener
        get() = logErrorListener
}
