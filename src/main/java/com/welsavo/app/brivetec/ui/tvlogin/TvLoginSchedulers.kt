package com.welsavo.app.brivetec.ui.tvlogin

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The scheduler the TV login request is subscribed on: a network call, so the I/O pool.
 */
internal fun subscribeScheduler(): Scheduler = Schedulers.io()
