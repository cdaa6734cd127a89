package com.welsavo.app.brivetec.di

import org.koin.dsl.module

/**
 * Bindings the code asks Koin for that none of the other modules of this package has.
 */
val appModule = module {
}
