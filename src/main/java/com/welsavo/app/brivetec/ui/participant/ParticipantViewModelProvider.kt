/*
 * Resolves ParticipantViewModel through Koin when invoked, so it can back a lazy property. The
 * instance lives in the activity's ViewModelStore. The creation extras default to the activity's
 * own unless a producer is given, the Koin scope is the activity's, and the parameters function is
 * passed on without being evaluated here.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.participant

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ParticipantViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier? = null,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> ParticipantViewModel {

    override fun invoke(): ParticipantViewModel {
        val store = activity.viewModelStore
        val resolvedExtrasProducer = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()

        return resolveViewModel(
            ParticipantViewModel::class,
            store,
            extras = resolvedExtrasProducer,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }

}
