/*
 * Declares a Koin module that binds platform interfaces such as Tracker, AccountInfo and
 * UrlResolver to concrete classes built from the Android application, the database, preferences
 * and other container entries. A single binding builds one shared instance per container, while a
 * factory binding builds a new object on every lookup. Koin resolves each definition only when it
 * is first requested, so a definition may use one declared further down, as PushDeviceSyncer does
 * with DeviceInfo. MemberManager, AnalyticsEvents, Preferences and several other types are
 * requested here without being defined in this module, so the container must supply them from
 * elsewhere.
 */
package com.welsavo.app.brivetec.di

import app.auth.AuthTokenService
import app.billing3.BillingManager
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.provider.AccessTokenProviderImpl
import ui.impression.ScreenImpressionSource
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module
import app.platform.AccountInfo
import app.platform.AdIdProvider
import app.platform.DeviceInfo
import app.platform.DeviceInfoProvider
import app.platform.ExperimentConfig
import app.platform.FileStorage
import app.platform.Identity
import app.platform.ResourcePathProvider
import app.platform.ResourceProvider
import app.platform.SessionInfo
import app.platform.TokenProvider
import app.platform.Tracker
import app.platform.UrlResolver
import app.platform.UserProfile
import app.brivetec.player.FidStore
import app.brivetec.player.MemberManager
import app.brivetec.player.PushDeviceSyncer
import app.settings.preference.Preferences
import app.pushdevice.PushDeviceRepository
import app.router.AdTrackingStatus
import app.router.AdTrackingStatusImpl
import app.router.AndroidResources
import app.router.AnalyticsInfoAdapter
import app.router.BuildDeviceInfo
import app.router.ContentTypeHolder
import app.router.DispatcherProvider
import app.router.DispatcherProviderImpl
import app.router.MemberInfoProvider
import app.router.RouterUrlBuilder
import app.router.ScreenImpressionInfo
import app.router.StaticAppIds
import app.router.Uid2Manager
import app.router.UrlProvider
import session.SessionManager
import app.tracking2.AmplitudeFeatureFlagProvider
import app.tracking2.AnalyticsEvents
import app.tracking2.CacheRepository
import useragent2.DefaultUserAgentProvider
import useragent2.UserAgentProvider

val providerModule = module {
    // The argument to Uid2Manager is looked up by the type of its constructor parameter.
    single<Tracker> { Uid2Manager(get()) }

    single<AccountInfo> {
        // Resolved in this order: token service, database, then preferences
        val authTokenService = get<AuthTokenService>()
        val database = get<BriveTecDatabase>()
        val preferences = get<Preferences>()
        // The constructor takes preferences before database, which differs from the order in which
        // they are resolved.
        AccessTokenProviderImpl(authTokenService, preferences, database)
    }
    single<BillingManager> { BillingManager(androidApplication()) }
    single { ContentTypeHolder() }
    // Because this is a factory, every ExperimentConfig lookup wraps a new adapter.
    factory<ExperimentConfig> { AnalyticsInfoAdapter(get()) }
    factory<UserAgentProvider> {
        DefaultUserAgentProvider(
            appInfoProvider = get(),
            deviceInfoProvider = get()
        )
    }
    single<AmplitudeFeatureFlagProvider> {
        AmplitudeFeatureFlagProvider(
            androidApplication(),
            get<MemberManager>(),
            get<AnalyticsEvents>()
        )
    }
    // The AmplitudeFeatureFlagProvider passed in is the singleton defined above, so the cache and
    // every other user of the flags share one instance.
    single<CacheRepository> {
        CacheRepository(
            db = get(),
            analyticsEvents = get<AnalyticsEvents>(),
            amplitudeFeatureFlagProvider = get<AmplitudeFeatureFlagProvider>()
        )
    }

    single { FidStore(preference = get<Preferences>()) }

    // The DeviceInfo and DispatcherProvider bound here are factories, so the syncer holds its own
    // copies, fixed when it is first created.
    single {
        PushDeviceSyncer(
            fidStore = get<FidStore>(),
            userProfileDao = get<BriveTecDatabase>().profileDao,
            appInfoProvider = get<DeviceInfo>(),
            pushDeviceRepo = get<PushDeviceRepository>(),
            preference = get<Preferences>(),
            dispatcherProvider = get<DispatcherProvider>()
        )
    }

    factory<ResourcePathProvider> { UrlProvider(androidApplication()) }

    // The router qualifier is needed because the simple names AdIdProvider, DeviceInfo,
    // SessionInfo and FileStorage already refer to the imported interfaces bound in this block.
    factory<AdIdProvider> { router.AdIdProvider(androidApplication()) }
    factory<Identity> { StaticAppIds() }
    factory<DeviceInfo> { router.DeviceInfo(androidApplication()) }
    factory<ResourceProvider> { AndroidResources(androidApplication()) }
    factory<DeviceInfoProvider> { BuildDeviceInfo() }
    factory<SessionInfo> { router.SessionInfo(get<SessionManager>()) }
    factory<AdTrackingStatus> { AdTrackingStatusImpl(androidApplication()) }
    factory<DispatcherProvider> { DispatcherProviderImpl() }
    factory<FileStorage> { router.FileStorage(androidApplication()) }
    factory<TokenProvider> { ScreenImpressionInfo(get<ScreenImpressionSource>()) }
    // App.logTag is read directly, so this binding needs no container lookup.
    factory<UserProfile> { MemberInfoProvider(App.logTag) }
    factory<UrlResolver> {
        RouterUrlBuilder(
            androidApplication(),
            get<DeviceInfo>(),
            get<DeviceInfoProvider>(),
            get<MemberManager>()
        )
    }
}
