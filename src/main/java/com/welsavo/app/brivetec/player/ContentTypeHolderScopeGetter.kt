/*
 * Looks up a ContentTypeHolder in Koin for the held ComponentCallbacks, letting callers defer that
 * lookup until they first need the holder.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier
import app.router.ContentTypeHolder

class ContentTypeHolderScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<ContentTypeHolder>(0), Function0<ContentTypeHolder> {

    override fun invoke(): ContentTypeHolder {
        val kClass = ContentTypeHolder::class
        // With both qualifier and parameters null, this is the plain default get for the type.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
