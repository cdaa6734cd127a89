package com.welsavo.app.brivetec.di

import app.platform.AccountInfo
import app.platform.EnvInfoProvider
import org.koin.dsl.module

/**
 * Bindings the code asks Koin for that none of the other modules of this package has.
 */
val appModule = module {
    // network: the account the API clients' token interceptors read, and the server they call
    factory { EnvInfoProvider { get<AccountInfo>() } }
}
