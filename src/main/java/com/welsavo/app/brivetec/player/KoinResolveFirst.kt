/*
 * Opts in to Koin's internal API because invoke calls getKoinScope on the given
 * ComponentCallbacks. Every call looks up RecommendationApi again using the stored qualifier and
 * parameters, so no instance is held by this object. If no definition matches, Koin's get throws
 * instead of returning null.
 */
@file:OptIn(KoinInternalApi::class)

package com.welsavo.app.brivetec.player

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import recommendation.RecommendationApi

/**
 * Dedicated factory for resolving [RecommendationApi] instances.
 *
 * See: [KoinResolveSecond], [KoinResolveThird]
 */
class KoinResolveFirst(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<RecommendationApi> {

    override fun invoke() = callbacks.getKoinScope().get<RecommendationApi>(qualifier, parameters)

}
