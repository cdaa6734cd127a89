/*
 * Dialog fragment base that resolves its collaborators from the fragment's Koin scope the first
 * time each is read: an error mapper, a toast listener built with the scoped Context, a member
 * error handler tagged with App.logTag, and a public Navigator.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.arch

import android.content.Context
import com.welsavo.app.brivetec.App
import app.error.ErrorInfoMapper
import app.error.action.ErrorToastListener
import app.error.action.MemberErrorActionHandler
import app.navigation.Navigator
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf

/**
 * base dialog fragment.
 */
open class LineBaseDialogFragment : BaseDialogFragment() {
    /**
     * An explicit SYNCHRONIZED mode matches the default used by the plain lazy delegates below.
     */
    private val tracker: ErrorInfoMapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<ErrorInfoMapper>()
    }
    private val contextHelper: ErrorToastListener by lazy {
        ErrorToastListener(getKoinScope().get<Context>())
    }

    private val service: MemberErrorActionHandler by lazy {
        MemberErrorActionHandler(
            App.logTag,
        )
    }

    /**
     * Resolved with the current activity as its parameter, so read it only while the fragment is
     * attached.
     */
    val presenter: Navigator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get { parametersOf(activity) }
    }
}
