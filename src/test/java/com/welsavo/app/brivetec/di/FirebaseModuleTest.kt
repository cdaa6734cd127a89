package com.welsavo.app.brivetec.di

import app.platform.DeviceInfo
import app.remoteconfig.RemoteConfigManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FirebaseModuleTest {

    @Test
    fun theFirebaseModuleLoadsAndCrashReportsCarryTheInstallationId() {
        val context = RuntimeEnvironment.getApplication()
        // DeviceInfo is ProviderModule's binding, with the same implementation
        loadKoinModules(listOf(module { factory<DeviceInfo> { router.DeviceInfo(context) } }, firebaseModule))
        val koin = GlobalContext.get()

        koin.get<FirebaseAnalytics>()
        koin.get<RemoteConfigManager>()
        val crashlytics = koin.get<FirebaseCrashlytics>()
        crashlytics.recordException(IllegalStateException("a failure"))

        assertEquals("inst:" + router.DeviceInfo(context).osVersion, crashlytics.reports.last().userId)
    }
}
