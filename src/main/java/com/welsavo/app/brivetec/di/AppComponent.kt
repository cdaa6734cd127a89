package com.welsavo.app.brivetec.di

import org.koin.core.context.GlobalContext
import remote.drama.label.LabelPageSource

/** The older screens' way to the clients Koin holds. */
class AppComponent private constructor() {

    /** The news client (`/news`). */
    fun getApiService(): LabelPageSource = GlobalContext.get().get()

    companion object {
        private val instance = AppComponent()

        @JvmStatic
        fun getInstance(): AppComponent = instance
    }
}
