/*
 * Needs the Koin internal API opt-in because invoke reaches the ComponentCallbacks scope through
 * getKoinScope. Each invoke asks that scope for a PurchaseController with the stored qualifier and
 * parameters, and keeps nothing between calls. A missing definition makes Koin's get throw rather
 * than return null.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import app.billing.PurchaseController
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Dedicated factory for resolving [PurchaseController] instances.
 *
 * See: [KoinResolveFirst], [KoinResolveSecond]
 */
class KoinResolveFourth(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<PurchaseController> {

    override fun invoke() = callbacks.getKoinScope().get<PurchaseController>(qualifier, parameters)

}
