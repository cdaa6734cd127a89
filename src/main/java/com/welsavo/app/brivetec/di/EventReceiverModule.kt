package com.welsavo.app.brivetec.di

import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.tracker.EventReceiver
import org.koin.dsl.module

/**
 * A module that holds the [EventReceiver] necessary for event tracking.
 */
val eventReceiverModule = module {

    // Koin keeps whatever getInstance() returns on first request and reuses it afterwards.
    single<EventReceiver> { MobileEventReceiver.getInstance() }
}
