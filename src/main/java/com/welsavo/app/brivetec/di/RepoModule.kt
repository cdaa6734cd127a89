/*
 * Registers the app's repositories, API wrappers and use cases with Koin, binding each requested
 * interface to the class that is built for it. Almost every binding is a factory, so a new object
 * is built each time it is requested; DramaCache, WatchRecordUploader and WatchRecordSyncer are
 * the three singles and are built once. Constructor arguments come from get(), which resolves
 * another definition in the running Koin graph when the binding is requested, not when this module
 * loads. Several bindings build their own TimeDiffRepository from the Android context instead of
 * getting one from the graph, so those instances are never shared.
 */
package com.welsavo.app.brivetec.di

import app.abtest2.AbGroupRepository
import app.abtest2.AbGroupRepositoryImpl
import app.auth.AuthTokenService
import app.auth.AuthTokenServiceImpl
import app.campaign3.CampaignRepository
import app.campaign3.CampaignRepositoryImpl
import app.channel2.ChannelRepository
import app.channel2.ChannelRepositoryImpl
import app.brivetec.player.MemberManager
import app.clips.data.ClipsRepository
import app.clips.data.ClipsRepositoryImpl
import app.coupon.CouponRepository
import app.coupon.CouponRepositoryImpl
import app.data.livebuy.ApiLivebuyVideoRepository
import app.data.livebuy.EcLivebuyRepository
import livebuy.LivebuyRepository
import app.data.livebuy.LivebuyVideoRepository
import app.drama4.DramaCache
import app.drama4.DramaRepository
import app.drama4.DramaSearchRepository
import app.fast.FastRepository
import app.fast.FastRepositoryImpl
import app.favorite.data.FavoriteDataSource
import app.favorite.data.FavoriteRepositoryImpl
import app.home.HomeRepository
import app.home.HomeRepositoryImpl
import app.keywords.KeywordSource
import app.keywords.KeywordSourceImpl
import app.labelconfig.LabelConfigRepository
import app.labelconfig.LabelConfigSource
import app.mission.repository.SyriRen
import app.mission.repository.MissionRepositoryImpl
import app.torrevan.TorreVanRepository
import app.torrevan.TorreVanRepositoryImpl
import app.playback.PlaybackApi
import app.playback.PlaybackRepository
import app.profile.api.ProfileApi
import app.profile.api.AccountRepositoryImpl
import app.pushdevice.PushDeviceRepository
import app.pushdevice.PushDeviceRepositoryImpl
import app.rating.RatingRepository
import app.rating.RatingRepositoryImpl
import app.redeem2.RedeemCodeRepository
import app.redeem2.RedeemCodeRepositoryImpl
import app.solvivio.SolviVioRepository
import app.solvivio.SolviVioRepositoryImpl
import app.callevex.DefaultInterstitialSource
import app.callevex.InterstitialSource
import app.callevex.QuavoNiaRepositoryImpl
import app.callevex.QuavoNiaService
import app.subtitle.repository.SubtitleSettingsRepository
import app.subtitle.repository.SubtitleSettingsRepositoryImpl
import app.sync.WatchRecordRepository
import app.sync.WatchRecordRepositoryImpl
import app.sync.WatchRecordSyncer
import app.time.TimeDiffRepository
import app.fentevia.ApiUid2Provider
import app.fentevia.Uid2Provider
import app.voice.VoiceCampaignSource
import app.voice.VoiceCampaignSourceImpl
import ads3.AdRepository
import ads3.AdRepositoryImpl
import cancel.retention.CancelCopyProvider
import cancel.retention.CancelCopyRepository
import com.welsavo.app.brivetec.repository.watch.WatchRecordUploader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import drama.tag.JalleZoApi
import drama.tag.JalleZoRepository
import drm.DrmKeySource
import drm.DrmKeySourceImpl
import filter.sort.FilterSortStore
import filter.sort.PreferenceFilterSortStore
import forceupdate.ForceUpdateProvider
import forceupdate.ForceUpdateRepository
import logout.LogoutUseCase
import logout.LogoutUseCaseImpl
import news.NewsRepository
import news.RemoteNewsRepository
import offline.LocalOfflineRepository
import offline.OfflineRepository
import zentarel.ZentaRelRepository
import zentarel.RemoteZentaRelRepository
import purchase2.PurchaseRepoImpl
import purchase2.PurchaseService
import recommendation.RecommendationApi
import recommendation.RecommendationRepository
import repository.ContentRepository
import repository.ContentRepositoryImpl
import schedule2.ScheduleRepository
import schedule2.ScheduleRepositoryImpl
import session2.SessionRefresher
import session2.SessionRefresherImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Every get() below must find a matching definition somewhere in the started Koin application, and
 * every androidContext() call needs Koin to have been started with an Android context; if either
 * is missing, the failure happens when the binding is first resolved.
 */
val repoModule = module {

    // Callers must ask for ProfileApi, not AccountRepositoryImpl. Each positional get() takes its
    // type from the matching constructor parameter, so every one of those parameter types needs
    // its own binding.
    factory<ProfileApi> { AccountRepositoryImpl(get(), get(), get(), get()) }

    factory<CampaignRepository> { CampaignRepositoryImpl(get(), get()) }

    factory<AbGroupRepository> { AbGroupRepositoryImpl(get(), get()) }

    factory<ChannelRepository> { ChannelRepositoryImpl(get(), get(), get()) }

    factory<ClipsRepository> { ClipsRepositoryImpl(get()) }

    factory<CouponRepository> { CouponRepositoryImpl(get()) }

    // This single is created lazily on first request and then reused for the app's lifetime,
    // unlike the factory repositories around it, which are rebuilt on every request.
    single { DramaCache() }

    // A request for DramaRepository gets a DramaSearchRepository. Its four arguments are resolved
    // by parameter type, in the order the constructor declares them.
    factory<DramaRepository> { DramaSearchRepository(get(), get(), get(), get()) }

    // The binding is registered under the JalleZoApi type, so code that injects JalleZoRepository
    // directly will not find it here.
    factory<JalleZoApi> { JalleZoRepository(get(), get()) }

    factory<DrmKeySource> { DrmKeySourceImpl(get()) }

    // Only the LivebuyRepository type is registered, so callers must request that type to get an
    // EcLivebuyRepository.
    factory<LivebuyRepository> {
        EcLivebuyRepository(get())
    }

    factory<LivebuyVideoRepository> {
        ApiLivebuyVideoRepository(get())
    }

    factory<FastRepository> { FastRepositoryImpl(get()) }

    // Each resolution builds a fresh TimeDiffRepository from the application context. Three
    // injections of FavoriteDataSource therefore create three separate TimeDiffRepository objects.
    factory<FavoriteDataSource> {
        FavoriteRepositoryImpl(
            favoriteApiClient = get(),
            correctionTimeUtil = TimeDiffRepository(androidContext()),
            db = get()
        )
    }

    // PreferenceFilterSortStore takes nothing but the preference dependency, so any stored filter
    // or sort state lives there and not in this short-lived object.
    factory<FilterSortStore> {
        PreferenceFilterSortStore(preference = get())
    }

    factory<ForceUpdateProvider> {
        ForceUpdateRepository(forceUpdateApiClient = get())
    }

    factory<HomeRepository> {
        HomeRepositoryImpl(get(), get(), get(), get())
    }

    factory<AdRepository> {
        AdRepositoryImpl(adApiClient = get())
    }

    factory<KeywordSource> {
        KeywordSourceImpl(keywordsApiClient = get())
    }

    factory<PushDeviceRepository> { PushDeviceRepositoryImpl(pushDeviceApiClient = get()) }

    // All five arguments are named, so reordering the LogoutUseCaseImpl constructor's parameters
    // does not change which dependency each one receives.
    factory<LogoutUseCase> {
        LogoutUseCaseImpl(
            logoutApiClient = get(),
            pushDeviceRepo = get(),
            appInfoProvider = get(),
            db = get(),
            preference = get(),
        )
    }

    // Callers asking for SyriRen receive this repository. Its syriRen argument is looked up
    // by its own parameter type, not by this binding.
    factory<SyriRen> {
        MissionRepositoryImpl(
            syriRenClient = get(),
            db = get(),
            appInfoProvider = get(),
            deviceInfoProvider = get(),
            sessionInfoProvider = get(),
        )
    }

    factory<TorreVanRepository> {
        TorreVanRepositoryImpl(
            torreVanApiClient = get(),
            staticDataApiClient = get(),
            avatarApiClient = get(),
            preference = get(),
        )
    }

    factory<NewsRepository> { RemoteNewsRepository(newsApiClient = get()) }

    // LocalOfflineRepository gets the Android context directly and its database from the graph.
    // Because this is a factory, every caller gets its own wrapper around that database.
    factory<OfflineRepository> {
        LocalOfflineRepository(
            context = androidContext(),
            database = get(),
        )
    }

    // Callers inject PlaybackApi and receive a PlaybackRepository that wraps playbackApiClient.
    factory<PlaybackApi> { PlaybackRepository(playbackApiClient = get()) }

    factory<ZentaRelRepository> { RemoteZentaRelRepository(zentaRelApiClient = get()) }

    // Purchase flows get a new PurchaseRepoImpl on each request. Any state it holds between calls
    // is not shared across injections unless it is kept in preference or in the injected clients.
    factory<PurchaseService> {
        PurchaseRepoImpl(
            purchaseApiClient = get(),
            rxGoogleInAppBilling = get(),
            staticDataApiClient = get(),
            preference = get(),
            fileProvider = get(),
        )
    }

    factory<RatingRepository> { RatingRepositoryImpl(ratingApiClient = get()) }

    factory<RecommendationApi> {
        RecommendationRepository(
            recommendationApiClient = get(),
            preference = get(),
        )
    }

    factory<RedeemCodeRepository> { RedeemCodeRepositoryImpl(apiClient = get()) }

    factory<ScheduleRepository> {
        ScheduleRepositoryImpl(
            apiClient = get(),
            resourceProvider = get(),
        )
    }

    // This binding and QuavoNiaService below each wrap quavoNiaApiClient separately. Only
    // QuavoNiaService also gets preference.
    factory<InterstitialSource> {
        DefaultInterstitialSource(quavoNiaApiClient = get())
    }

    factory<QuavoNiaService> {
        QuavoNiaRepositoryImpl(
            quavoNiaApiClient = get(),
            preference = get(),
        )
    }

    // ContentRepositoryImpl combines static data, the database, preference and app info. A new
    // instance is built for each request.
    factory<ContentRepository> {
        ContentRepositoryImpl(
            staticDataApiClient = get(),
            db = get(),
            preference = get(),
            appInfoProvider = get(),
        )
    }

    factory<SubtitleSettingsRepository> {
        SubtitleSettingsRepositoryImpl(db = get(), preference = get())
    }

    factory<AuthTokenService> {
        AuthTokenServiceImpl(
            tokenApiClient = get(),
            db = get(),
        )
    }

    factory<SessionRefresher> {
        SessionRefresherImpl(userApiClient = get())
    }

    factory<VoiceCampaignSource> { VoiceCampaignSourceImpl(voiceApiClient = get()) }

    single {
        // MemberManager is resolved once, when this single is first created. The lambda below
        // reads it on every call, so login state is checked when a user id is requested, not at
        // startup. takeIf reads user.getId() before isLoggedIn is checked, so getId() still
        // runs while logged out and only its result is dropped.
        val memberManager: MemberManager = get()
        // Being a single, this uploader and the TimeDiffRepository created for it are built once
        // and reused by every later request.
        WatchRecordUploader(
            watchRecordApiClient = get(),
            db = get(),
            correctionTimeUtil = TimeDiffRepository(androidContext()),
            // The user id is only handed out while the member is logged in
            currentUserIdProvider = { memberManager.user.getId().takeIf { memberManager.isLoggedIn } }
        )
    }

    // The syncer is also built once. Its watchRecordUploader argument is resolved by get() like
    // the others when the syncer is first created, so the uploader must be resolvable at that
    // point.
    single {
        WatchRecordSyncer(
            watchRecordApiClient = get(),
            db = get(),
            correctionTimeUtil = TimeDiffRepository(androidContext()),
            watchRecordUploader = get(),
        )
    }

    // Gets its own TimeDiffRepository built from the app context.
    factory<WatchRecordRepository> {
        // A new repository is built for each request, but its watchRecordSyncer argument is
        // resolved again through get() each time.
        WatchRecordRepositoryImpl(
            watchRecordApiClient = get(),
            correctionTimeUtil = TimeDiffRepository(androidContext()),
            db = get(),
            watchRecordSyncer = get(),
        )
    }

    // Callers of Uid2Provider get an ApiUid2Provider that only wraps uid2ApiClient.
    factory<Uid2Provider> {
        ApiUid2Provider(uid2ApiClient = get())
    }

    // LabelConfigRepository gets the Android context as well as its API client, so it can read app
    // resources or storage.
    factory<LabelConfigSource> {
        LabelConfigRepository(context = androidContext(), apiClient = get())
    }

    // CancelCopyRepository is built from the Android context alone and needs no other graph
    // dependency.
    factory<CancelCopyProvider> {
        CancelCopyRepository(androidContext())
    }

    factory<SolviVioRepository> {
        // Crashlytics is resolved once for each factory call and captured in the lambda, so
        // reportError can run later without going back to Koin.
        val crashlytics = get<FirebaseCrashlytics>()
        // Errors are reported through the reportError callback rather than by passing Crashlytics
        // itself, so SolviVioRepositoryImpl only receives a function taking the error.
        SolviVioRepositoryImpl(
            apiClient = get(),
            preference = get(),
            reportError = { crashlytics.recordException(it) },
        )
    }
}
