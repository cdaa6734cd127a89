/*
 * Registers SsaiUrlBuilder as a Koin factory, so every injection builds a fresh one from five
 * dependencies resolved by type.
 */
package com.welsavo.app.brivetec.di

import adsdk.SsaiUrlBuilder
import org.koin.dsl.module

/**
 * A module that holds helper classes.
 */
val helperModule = module {

    factory {
        SsaiUrlBuilder(
            deviceInfo = get(),
            deviceInfoProvider = get(),
            memberManager = get(),
            sessionInfo = get(),
            tracker = get(),
        )
    }
}
