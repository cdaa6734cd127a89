/*
 * Builds RecommendViewModel through Koin, storing it in the ViewModelStore of whatever owner
 * storeProducer returns, so the owner can be the fragment or another store holder. The result is
 * typed as plain ViewModel.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.ui.recommend

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RecommendViewModelResolver(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    /**
     * Because the model lives in the owner's store under the default key, repeated calls with the
     * same owner return the existing instance; extras fall back to the fragment's defaults when no
     * producer is given.
     */
    override operator fun invoke(): ViewModel =
        resolveViewModel(
            vmClass = RecommendViewModel::class,
            viewModelStore = storeProducer.invoke().viewModelStore,
            key = null,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            scope = fragment.getKoinScope(),
            qualifier = qualifier,
            parameters = parameters,
        )
}
