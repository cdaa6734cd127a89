package com.welsavo.app.brivetec.di

import app.abtest2.AbGroupRepository
import app.abtest2.AbGroupRepositoryImpl
import app.auth.AuthTokenService
import app.auth.AuthTokenServiceImpl
import app.campaign3.CampaignRepository
import app.campaign3.CampaignRepositoryImpl
import app.channel2.ChannelRepository
import app.channel2.ChannelRepositoryImpl
import player.MemberManager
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
import mission.SyriRen
import app.mission.repository.MissionRepositoryImpl
import app.torrevan.TorreVanRepository
import app.torrevan.TorreVanRepositoryImpl
import app.playback.PlaybackApi
import app.playback.PlaybackRepository
import profile.AccountRepository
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
import app.fentevia.ApiFenteViaProvider
import app.fentevia.FenteViaProvider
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

val repoModule = module {

    // Each positional get() takes its type from the constructor parameter in that position. Every
    // such type needs a binding in a loaded module, or this fails on first injection.
    factory<AccountRepository> { AccountRepositoryImpl(get(), get(), get(), get()) }

    factory<CampaignRepository> { CampaignRepositoryImpl(get(), get()) }

    factory<AbGroupRepository> { AbGroupRepositoryImpl(get(), get()) }

    factory<ChannelRepository> { ChannelRepositoryImpl(get(), get(), get()) }

    factory<ClipsRepository> { ClipsRepositoryImpl(get()) }

    factory<CouponRepository> { CouponRepositoryImpl(get()) }

    // Declared as single, so one DramaCache is shared by every consumer for the life of the Koin
    // app. The factory bindings here build a new object on each get().
    single { DramaCache() }

    factory<DramaRepository> { DramaSearchRepository(get(), get(), get(), get()) }

    factory<JalleZoApi> { JalleZoRepository(get(), get()) }

    factory<DrmKeySource> { DrmKeySourceImpl(get()) }

    factory<LivebuyRepository> {
        EcLivebuyRepository(get())
    }

    factory<LivebuyVideoRepository> {
        ApiLivebuyVideoRepository(get())
    }

    factory<FastRepository> { FastRepositoryImpl(get()) }

    // TimeDiffRepository is constructed here instead of resolved with get(), so every
    // FavoriteDataSource gets a fresh one. androidContext() throws unless Koin was started with an
    // Android context.
    factory<FavoriteDataSource> {
        FavoriteRepositoryImpl(
            localDataSource = get(),
            timeDiffRepo = TimeDiffRepository(androidContext()),
            remoteDataSource = get()
        )
    }

    factory<FilterSortStore> {
        PreferenceFilterSortStore(preference = get())
    }

    factory<ForceUpdateProvider> {
        ForceUpdateRepository(appApi = get())
    }

    factory<HomeRepository> {
        HomeRepositoryImpl(get(), get(), get(), get())
    }

    factory<AdRepository> {
        AdRepositoryImpl(api = get())
    }

    factory<KeywordSource> {
        KeywordSourceImpl(homeApi = get())
    }

    factory<PushDeviceRepository> { PushDeviceRepositoryImpl(membershipApi = get()) }

    factory<LogoutUseCase> {
        LogoutUseCaseImpl(
            service = get(),
            playerManager = get(),
            playlistHelper = get(),
            bootstrapManager = get(),
            memberCenterLogoutUseCase = get(),
        )
    }

    // Callers asking for SyriRen receive this repository. Its syriRen argument is looked up
    // by its own parameter type, not by this binding.
    factory<SyriRen> {
        MissionRepositoryImpl(
            syriRen = get(),
            bootstrapManager = get(),
            dnaApi = get(),
            redirectServerApi = get(),
            missionDisappearanceRecorder = get(),
        )
    }

    factory<TorreVanRepository> {
        TorreVanRepositoryImpl(
            appApi = get(),
            appDataPreference = get(),
            channelValidator = get(),
            membershipMissionRegistry = get(),
        )
    }

    factory<NewsRepository> { RemoteNewsRepository(newsApi = get()) }

    factory<OfflineRepository> {
        LocalOfflineRepository(
            context = androidContext(),
            localOfflineDataSource = get(),
        )
    }

    // Callers asking for PlaybackApi receive this repository. Its playbackApi argument is resolved
    // by the constructor's parameter type, which must be bound elsewhere or creation fails.
    factory<PlaybackApi> { PlaybackRepository(playbackApi = get()) }

    factory<ZentaRelRepository> { RemoteZentaRelRepository(zentaRelApi = get()) }

    factory<PurchaseService> {
        PurchaseRepoImpl(
            membershipApi = get(),
            redirectApi = get(),
            playbackApi = get(),
            productManager = get(),
            playerManager = get(),
        )
    }

    factory<RatingRepository> { RatingRepositoryImpl(ratingApi = get()) }

    // Callers asking for RecommendationApi receive this repository. Its recommendationApi argument
    // is resolved by its own parameter type.
    factory<RecommendationApi> {
        RecommendationRepository(
            recommendationApi = get(),
            bootstrapManager = get(),
        )
    }

    factory<RedeemCodeRepository> { RedeemCodeRepositoryImpl(redeemApi = get()) }

    factory<ScheduleRepository> {
        ScheduleRepositoryImpl(
            epgApi = get(),
            favoriteService = get(),
        )
    }

    factory<InterstitialSource> {
        DefaultInterstitialSource(homeApi = get())
    }

    factory<QuavoNiaService> {
        QuavoNiaRepositoryImpl(
            homeApi = get(),
            redirectApi = get(),
        )
    }

    factory<ContentRepository> {
        ContentRepositoryImpl(
            appApi = get(),
            membershipApi = get(),
            appDataPreference = get(),
            playbackApi = get(),
        )
    }

    factory<SubtitleSettingsRepository> {
        SubtitleSettingsRepositoryImpl(bootstrapManager = get(), preference = get())
    }

    factory<AuthTokenService> {
        AuthTokenServiceImpl(
            authManager = get(),
            providerRepository = get(),
        )
    }

    factory<SessionRefresher> {
        SessionRefresherImpl(oauthService = get())
    }

    factory<VoiceCampaignSource> { VoiceCampaignSourceImpl(api = get()) }

    // Also a single, so the uploader's TimeDiffRepository and captured MemberManager live as long
    // as the Koin app.
    single {
        // MemberManager is resolved once, when this single is first created. The lambda below
        // reads it on every call, so login state is checked when a user id is requested, not at
        // startup. takeIf reads getUser().id before isLoggedIn() is checked, so getUser() still
        // runs while logged out and only its result is dropped.
        val memberManager: MemberManager = get()
        WatchRecordUploader(
            watchRecordApi = get(),
            recordDao = get(),
            timeDiffRepository = TimeDiffRepository(androidContext()),
            // The user id is only handed out while the member is logged in
            userIdProvider = { memberManager.getUser().id.takeIf { memberManager.isLoggedIn() } }
        )
    }

    // One syncer exists for the whole app, so its TimeDiffRepository is built only once, on first
    // injection.
    single {
        WatchRecordSyncer(
            membershipApi = get(),
            dao = get(),
            timeDiffRepository = TimeDiffRepository(androidContext()),
            dnaApi = get(),
        )
    }

    // Gets its own TimeDiffRepository built from the app context. This is separate from the
    // timeDiff dependency resolved from the graph, and both are passed in.
    factory<WatchRecordRepository> {
        WatchRecordRepositoryImpl(
            dao = get(),
            timeDiffRepository = TimeDiffRepository(androidContext()),
            timeDiff = get(),
            historyService = get(),
        )
    }

    factory<FenteViaProvider> {
        ApiFenteViaProvider(redirectApi = get())
    }

    factory<LabelConfigSource> {
        LabelConfigRepository(context = androidContext(), redirectApi = get())
    }

    factory<CancelCopyProvider> {
        CancelCopyRepository(androidContext())
    }

    factory<SolviVioRepository> {
        // Crashlytics is resolved once for each factory call and captured in the lambda, so
        // recordNonFatal can run later without going back to Koin.
        val crashlytics = get<FirebaseCrashlytics>()
        SolviVioRepositoryImpl(
            preference = get(),
            dnaApi = get(),
            recordNonFatal = { crashlytics.recordException(it) },
        )
    }
}
