/*
 * Supplies a SponsorLogoPresenter by asking Koin for it at invoke time, through the scope of the
 * held ComponentCallbacks, so building this provider never touches Koin.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.brivetec.player.SponsorLogoPresenter
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class SponsorLogoPresenterScopeGetter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<SponsorLogoPresenter>(0), Function0<SponsorLogoPresenter> {

    override fun invoke(): SponsorLogoPresenter {
        val kClass = SponsorLogoPresenter::class
        // The qualifier and parameter producer are passed exactly as stored.
        return callbacks.getKoinScope().get(kClass, qualifier, parameters)
    }

}
