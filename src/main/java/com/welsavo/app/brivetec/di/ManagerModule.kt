package com.welsavo.app.brivetec.di

import app.billing.BillingManager
import app.billing.PurchaseController
import app.brivetec.player.AppStateObserver
import app.brivetec.player.CastConnectionChecker
import app.brivetec.player.ChildLockChecker
import app.brivetec.player.MemberManager
import app.brivetec.player.OneShotFlag
import app.brivetec.player.PipController
import app.brivetec.player.ZentaRelController
import app.brivetec.player.SponsorLogoPresenter
import app.experiment.urlpattern.AbGroupManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import session.SessionManager

/**
 * A module that holds manager classes.
 */
val managerModule = module {

    // Factory scope: each injection gets a fresh instance, so callers share no state.
    factory {
        CastConnectionChecker()
    }

    factory {
        ZentaRelController(
            deviceInfo = get(),
            repository = get(),
            resourceProvider = get(),
        )
    }

    single {
        AbGroupManager(
            repository = get(),
        )
    }

    single {
        AppStateObserver(
            syriRen = get(),
            memberManager = get(),
        )
    }

    single {
        // Single scope: every holder shares this one flag instance.
        OneShotFlag()
    }

    single {
        // Single, so every class injecting memberManager sees the same instance and state.
        MemberManager(
            logoutUseCase = get(),
            offlineRepository = get(),
            offlineDatabase = get(),
            preference = get(),
        )
    }

    single {
        SessionManager(androidContext(), 1800000L)
    }

    // BillingManager is built here rather than resolved, so only this controller holds it.
    single {
        PurchaseController(
            profileApi = get(),
            purchaseService = get(),
            memberManager = get(),
            billingManager = BillingManager(androidContext()),
            resourcesProvider = get(),
        )
    }

    single {
        ChildLockChecker(
            profileApi = get(),
            memberManager = get(),
        )
    }

    single {
        PipController()
    }

    factory {
        SponsorLogoPresenter(
            quavoNiaService = get(),
            memberManager = get(),
        )
    }
}
