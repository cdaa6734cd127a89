/*
 * Wires player, billing, session and experiment managers into Koin. MemberManager, SessionManager,
 * PurchaseController and the other single entries give every consumer one shared instance.
 * CastConnectionChecker, ZentaRelController and SponsorLogoPresenter are factories, built anew on
 * each injection. Constructor arguments are resolved from other modules by type.
 */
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

    factory {
        CastConnectionChecker()
    }

    factory {
        ZentaRelController(
            appInfoProvider = get(),
            zentaRelRepo = get(),
            resourceProvider = get(),
        )
    }

    single {
        AbGroupManager(
            analyticsRepo = get(),
        )
    }

    single {
        AppStateObserver(
            missionRepo = get(),
            memberManager = get(),
        )
    }

    single {
        OneShotFlag()
    }

    // AppStateObserver, PurchaseController, ChildLockChecker and SponsorLogoPresenter all receive
    // this one MemberManager through get().
    single {
        MemberManager(
            logoutRepo = get(),
            offlineRepo = get(),
            db = get(),
            preference = get(),
        )
    }

    single {
        SessionManager(androidContext(), 1800000L)
    }

    // BillingManager is constructed inline rather than resolved through get(), so this controller
    // holds its own instance, created on first resolution.
    single {
        PurchaseController(
            accountRepo = get(),
            purchaseRepo = get(),
            memberManager = get(),
            purchaseManager = BillingManager(androidContext()),
            resourceProvider = get(),
        )
    }

    single {
        ChildLockChecker(
            accountRepo = get(),
            memberManager = get(),
        )
    }

    single {
        PipController()
    }

    factory {
        SponsorLogoPresenter(
            quavoNiaRepo = get(),
            memberManager = get(),
        )
    }
}
