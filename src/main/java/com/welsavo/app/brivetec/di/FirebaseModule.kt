/*
 * Registers Crashlytics, Analytics and the remote config manager as Koin singletons. On first
 * resolution, the first two are tagged with DeviceInfo.osVersion, so DeviceInfo must be
 * resolvable.
 */
package com.welsavo.app.brivetec.di

import app.platform.DeviceInfo
import app.remoteconfig.RemoteConfigManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * A module that holds the Firebase components.
 */
val firebaseModule = module {

    single {
        val deviceInfo = get<DeviceInfo>()
        FirebaseCrashlytics.getInstance().apply {
            setUserId("inst:${deviceInfo.osVersion}")
        }
    }

    single {
        val deviceInfo = get<DeviceInfo>()
        FirebaseAnalytics.getInstance(androidContext()).apply {
            setUserProperty("instance_id", deviceInfo.osVersion)
        }
    }

    // Reuses the existing shared instance instead of building one.
    single { RemoteConfigManager.instance }
}
