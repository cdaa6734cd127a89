/*
 * Produces TheaterOfficialViewModel for an activity through Koin's ViewModel support, so the
 * instance lives in the activity's ViewModelStore and is returned from there on later calls
 * instead of being rebuilt.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import kotlin.Function0
import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

class TheaterOfficialViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<ViewModel>(0), Function0<ViewModel> {

    override fun invoke(): ViewModel {
        val viewModelStore = this.activity.viewModelStore
        // Caller-supplied extras take precedence; without a producer, the activity's default
        // creation extras are used.
        val creationExtras =
            this.extrasProducer?.invoke() ?: this.activity.defaultViewModelCreationExtras
        val scope = this.activity.getKoinScope()
        val kClass = TheaterOfficialViewModel::class

        // No explicit key is passed, so Koin derives the store key itself.
        return org.koin.androidx.viewmodel.resolveViewModel(
            kClass,
            viewModelStore,
            null,
            creationExtras,
            this.qualifier,
            scope,
            this.parameters
        )
    }
}
