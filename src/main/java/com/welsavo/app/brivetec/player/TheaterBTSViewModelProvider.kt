/*
 * Works as a function that obtains a TheaterBTSViewModel for the activity through Koin, stored in
 * the activity's ViewModelStore and built within the activity's Koin scope, with optional
 * qualifier, creation extras and parameters.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TheaterBTSViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> TheaterBTSViewModel {
    override operator fun invoke(): TheaterBTSViewModel {
        val store = activity.viewModelStore
        // When an extras producer is given, its extras are used; otherwise the activity's default
        // creation extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        // Because the instance is kept in the activity's store, later calls against the same store
        // return the existing view model instead of building a new one.
        return resolveViewModel(
            TheaterBTSViewModel::class,
            store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
