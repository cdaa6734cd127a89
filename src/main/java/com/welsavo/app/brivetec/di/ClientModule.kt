/*
 * Registers one Koin factory for each remote API, repository or service interface. Each factory
 * builds its own OkHttp client through OkHttpClientFactory and passes it to the implementation's
 * constructor. Because every entry is a factory, each get or inject of one of these types runs its
 * block again. That run builds a new client, resolves the interceptors' dependencies from the
 * container, and reads the certificate-pinning switch from RemoteConfigManager at that moment. The
 * blocks differ only in which factory method they call, whether caching is enabled and which
 * interceptors they pass, most often the user-agent, AppParams, access-token and error-response
 * set. androidContext and every provider named in a get call must be registered before any of
 * these types is resolved.
 */
package com.welsavo.app.brivetec.di

import api.drama2.RetrofitDramaService
import api.purchase.PurchaseService
import api.purchase.RetrofitPurchaseService
import api.service.ContentApi
import api.service.ContentApiImpl
import app.api.linetv.LivebuyApi
import app.api.linetv.LivebuyDbscApi
import app.api.main.MainApi
import app.api.main.MainApiService
import app.api.member.PlatformMemberApi
import api.ApiSource
import api.RetrofitApiSource
import app.cache.MaxAgeCacheControl
import app.campaign.api.CampaignApi
import app.campaign.api.CampaignApiImpl
import app.campaign2.CampaignApi as CampaignRepository
import app.campaign2.CampaignRepository as CampaignRepositoryImpl
import app.cdn.CdnConfigService
import app.cdn.RetrofitCdnConfigService
import app.channel.ChannelApi
import app.channel.ChannelApiImpl
import app.channel.remote.ChannelRepository
import app.channel.remote.ChannelRepositoryImpl
import app.data.experiment.ExperimentRepository
import app.data.experiment.RemoteExperimentRepository
import app.data.source.DataSource
import app.data.source.RetrofitDataSource
import app.drama.api.RemoteDramaApi
import app.drama.progress.DramaProgressApi
import app.drama.progress.DramaProgressApiImpl
import app.drm.KeyDeliverClient
import app.drm.KeyService
import app.experiment.ExperimentApi
import app.experiment.RetrofitExperimentApi
import app.member.MemberRepository
import app.member.MemberRepositoryImpl
import app.network.OkHttpClientFactory
import app.network.bodyfetch.BodyFetchApi
import app.network.bodyfetch.RetrofitBodyFetchApi
import app.network.interceptor.DefaultCacheControlInterceptor
import app.network.interceptor.UserAgentInterceptor
import app.news.repository.NewsRepository
import app.news.repository.NewsRepositoryImpl
import app.platform.AdIdProvider
import app.platform.DeviceInfo
import app.platform.DeviceInfoProvider
import app.platform.EnvInfoProvider
import app.platform.ExperimentConfig
import app.platform.Identity
import app.platform.SessionInfo
import app.platform.UserProfile
import app.router.ContentTypeHolder
import app.redeem.remote.RedeemCodeService
import app.redeem.remote.RedeemCodeServiceImpl
import app.remote.RemoteFlagApi
import app.remote.RetrofitFlagApi
import app.remoteconfig.RemoteConfigManager
import app.renewal.remote.RenewalApi
import app.renewal.remote.RenewalApiImpl
import app.request.AbGroupInterceptor
import app.request.AccessTokenInterceptor
import app.request.AdIdInterceptor
import app.request.LineTvParams
import app.request.AppParams
import app.request.DeviceParams
import app.request.ErrorResponseInterceptor
import app.request.ProductTypeParams
import app.request.SessionParams
import app.request.UserParams
import app.staticdata.StaticDataRepository
import app.staticdata.StaticDataSource
import drama.api.DramaApiClient
import drama.api.DramaApi
import drama.rating.DramaRatingApi
import drama.rating.DramaRatingApiImpl
import drama.remote.DramaServiceImpl
import gartatix.GartaTix
import gartatix.GartaTixClient
import keywordsearch.KeywordRepository
import keywordsearch.KeywordRepositoryImpl
import mission.SyriRen
import mission.SyriRenImpl
import mission.api.MissionService
import mission.api.MissionServiceImpl
import mission.status.MissionStatusApi
import mission.status.RetrofitMissionStatusApi
import playback.api.PlaybackApi
import playback.api.RemotePlaybackApi
import remote.drama.label.LabelPageSource
import remote.drama.label.RetrofitLabelPageSource
import schedule.repository.ScheduleRepository
import schedule.repository.ScheduleRepositoryImpl
import useragent2.UserAgentProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Koin module for network client providers using factory pattern.
 *
 * Each factory provides a pre-configured API client with OkHttp and the necessary
 * interceptors for specific purposes (authentication, caching, AB testing, etc.).
 */
val clientModule = module {

    // Binds the api2 MemberApi. The fully qualified name keeps it a separate Koin key from
    // app.member.api.MemberApi and app.api.member.MemberApi further down, so each of the three is
    // requested and built on its own.
    factory<app.member.api2.MemberApi> {
        // Uses the cached client with AdIdInterceptor and LineTvParams. Unlike the app.member.api
        // client further down, it also adds ErrorResponseInterceptor at the end of its list.
        app.member.api2.MemberApiClient(
            OkHttpClientFactory.createCachedClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AdIdInterceptor(get<AdIdProvider>()),
                    LineTvParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // The standard secure set with caching turned off. The same four interceptors are written out
    // again in most createSecureClient blocks below, so a change to that set has to be repeated in
    // each block by hand.
    factory<DataSource> {
        // Each get call in the list runs when this factory runs, not when the module loads. A
        // missing definition for UserAgentProvider, DeviceInfo, Identity or EnvInfoProvider
        // therefore fails on the first request for DataSource.
        RetrofitDataSource(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // Mission status uses the standard secure set with enableCaching = true. That flag is only an
    // argument to createSecureClient, so what is actually cached is decided inside that method.
    factory<MissionStatusApi> {
        // RemoteConfigManager.instance is read on every resolution. A pinning flag that changes at
        // run time affects clients built afterwards, while instances already handed out keep the
        // boolean they were built with.
        RetrofitMissionStatusApi(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = true,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // Purchase calls get the same configuration as MissionStatusApi: the secure client, caching on
    // and the four standard interceptors.
    factory<PurchaseService> {
        RetrofitPurchaseService(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = true,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // The experiment repository uses the standard cached secure configuration.
    factory<ExperimentRepository> {
        // Experiment data travels without AbGroupInterceptor here. Only the
        // api.drama2.DramaService client below attaches that interceptor, reading
        // ExperimentConfig.
        RemoteExperimentRepository(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = true,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    /**
     * App DramaApi implementation
     */
    factory<app.drama.remote.DramaApi> {
        // This app.drama.remote pair is distinct from the app.drama.api, app.drama2 and drama.api
        // DramaApi types bound elsewhere in this module. Each full name is its own key, so mixing
        // up an import would resolve a different client.
        app.drama.remote.DramaApiImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = true,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // Content requests use the standard secure set with caching on.
    factory<ContentApi> {
        ContentApiImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = true,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // Caching is off here, unlike the MissionStatusApi and SyriRen clients.
    factory<MissionService> {
        MissionServiceImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // Cached clients take LineTvParams and AdIdInterceptor where secure clients take AppParams.
    // This one also keeps the token and error-response interceptors.
    factory<ScheduleRepository> {
        // No enableCaching argument is passed to createCachedClient, so this block leaves the
        // cache setup to that method rather than choosing it itself.
        ScheduleRepositoryImpl(
            OkHttpClientFactory.createCachedClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AdIdInterceptor(get<AdIdProvider>()),
                    LineTvParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    /**
     * Drama API with device, product type, user and session parameters
     */
    factory<app.drama.api.DramaApi> {
        // This is the longest interceptor list in the module. DeviceInfoProvider,
        // ContentTypeHolder, UserProfile and SessionInfo must be resolvable, in addition to the
        // usual providers, whenever this DramaApi is requested. If any one of them is missing,
        // building this client fails.
        RemoteDramaApi(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    DeviceParams(get<DeviceInfoProvider>()),
                    ProductTypeParams(get<ContentTypeHolder>()),
                    UserParams(get<UserProfile>()),
                    SessionParams(get<SessionInfo>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    /**
     * App DramaApi implementation
     */
    factory<app.drama2.DramaApi> {
        // Caching is off here, while the app.drama.remote DramaApi above turns it on, even though
        // both carry the same four interceptors. The trailing comma after ErrorResponseInterceptor
        // adds no element.
        app.drama2.DramaApiImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>()),
                )
            )
        )
    }

    // Binds the MainApiService interface to the MainApi class, so callers ask for MainApiService.
    factory<MainApiService> {
        // The list stops after AccessTokenInterceptor. ErrorResponseInterceptor is not added for
        // this client, unlike the other secure clients with the standard set.
        MainApi(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // Binds LivebuyDbscApi to the LivebuyApi implementation.
    factory<LivebuyDbscApi> {
        // No interceptors argument is given, so createSecureClient uses that parameter's default
        // value. None of the user-agent, app-parameter or token interceptors from this module are
        // added here.
        LivebuyApi(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false
            ),
        )
    }

    // The interceptors match the standard secure set, with caching on.
    factory<CampaignApi> {
        CampaignApiImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = true,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                ),
            ),
            // The app runs on phones and tablets (PlatformType.MOBILE), so the app home page is read.
            isTV = false
        )
    }

    // The label page source uses the standard secure set with caching off.
    factory<LabelPageSource> {
        RetrofitLabelPageSource(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // Binds BodyFetchApi to its Retrofit implementation.
    factory<BodyFetchApi> {
        // createBasicClient is called without a context or a pinning flag, so the remote pinning
        // switch is not passed to this client. ErrorResponseInterceptor is also absent from its
        // list.
        RetrofitBodyFetchApi(
            OkHttpClientFactory.createBasicClient(
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // Ratings use the standard secure set with caching on.
    factory<DramaRatingApi> {
        DramaRatingApiImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = true,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // This is the only client built with createAuthClient and the only one given
    // AbGroupInterceptor, which is built from ExperimentConfig.
    factory<api.drama2.DramaService> {
        // SessionParams and AbGroupInterceptor sit between AppParams and AccessTokenInterceptor.
        // No ErrorResponseInterceptor follows, so this client's list ends with the token
        // interceptor.
        RetrofitDramaService(
            OkHttpClientFactory.createAuthClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    SessionParams(get<SessionInfo>()),
                    AbGroupInterceptor(get<ExperimentConfig>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // The key service is the only user of createPlainClient.
    factory<KeyService> {
        // Only the user-agent and AppParams interceptors are attached. There is no
        // AccessTokenInterceptor or ErrorResponseInterceptor, so this module adds no token to
        // requests made through KeyDeliverClient.
        KeyDeliverClient(
            OkHttpClientFactory.createPlainClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>())
                )
            )
        )
    }

    // GartaTix is the only binding built with createKeywordClient.
    factory<GartaTix> {
        // Its list holds just the user-agent interceptor, so requests carry none of the app,
        // device or token parameters that other clients add.
        GartaTixClient(
            OkHttpClientFactory.createKeywordClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>())
                )
            )
        )
    }

    // This is the same cached setup as the api2 MemberApi at the top of the module, minus
    // ErrorResponseInterceptor.
    factory<app.member.api.MemberApi> {
        app.member.api.MemberApiClient(
            OkHttpClientFactory.createCachedClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AdIdInterceptor(get<AdIdProvider>()),
                    LineTvParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // The member repository's cached client leaves out AdIdInterceptor and LineTvParams. It keeps
    // only the user-agent, token and error-response interceptors.
    factory<MemberRepository> {
        MemberRepositoryImpl(
            OkHttpClientFactory.createCachedClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // The channel repository uses the standard secure set without caching.
    factory<ChannelRepository> {
        ChannelRepositoryImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // The experiment API, unlike ExperimentRepository, gets its own cached secure client. The two
    // bindings never share an instance.
    factory<ExperimentApi> {
        RetrofitExperimentApi(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = true,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // The renewal, redeem-code and playback bindings below each repeat the uncached standard set.
    // A change to one block is not shared with the others.
    factory<RenewalApi> {
        RenewalApiImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // Redeem-code requests use the uncached standard set.
    factory<RedeemCodeService> {
        RedeemCodeServiceImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // Playback requests use the uncached standard set.
    factory<PlaybackApi> {
        RemotePlaybackApi(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // SyriRen uses a cached client, while MissionService above passes caching off. Both carry
    // the same interceptors.
    factory<SyriRen> {
        SyriRenImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = true,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // This binding uses createSecureClient with caching on, not the createKeywordClient method
    // that GartaTix uses.
    factory<KeywordRepository> {
        KeywordRepositoryImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = true,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // The comment screens' repository, on a client with the standard secure interceptors.
    factory<repository.CommentRepository> {
        // The concrete class is both the Koin key and the implementation, so callers must request
        // repository.CommentRepository itself. No interface is bound for it.
        repository.CommentRepository(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // The news repository uses the standard secure set with caching on.
    factory<NewsRepository> {
        NewsRepositoryImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = true,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // ChannelApi is separate from ChannelRepository above but configured the same way, uncached
    // with the standard set. Each resolution builds its own client.
    factory<ChannelApi> {
        ChannelApiImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // Builds two clients on every resolution and hands both to RetrofitApiSource.
    factory<ApiSource> {
        // The static cached client turns pinning off regardless of the remote switch and carries
        // only the user-agent interceptor. DefaultCacheControlInterceptor goes in the separate
        // cacheInterceptors list with its default cache control.
        val client = OkHttpClientFactory.createStaticCachedClient(
            context = androidContext(),
            enableCertificatePinning = false,
            interceptors = listOf(
                UserAgentInterceptor(get<UserAgentProvider>())
            ),
            cacheInterceptors = listOf(
                DefaultCacheControlInterceptor()
            )
        )
        // The second client uses the standard secure set with caching on. Requests sent through it
        // get the app parameters, token and error-response handling that the first client lacks.
        val retrofitClient = OkHttpClientFactory.createSecureClient(
            context = androidContext(),
            enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
            enableCaching = true,
            interceptors = listOf(
                UserAgentInterceptor(get<UserAgentProvider>()),
                AppParams(get<DeviceInfo>(), get<Identity>()),
                AccessTokenInterceptor(get<EnvInfoProvider>()),
                ErrorResponseInterceptor(get<EnvInfoProvider>())
            )
        )
        // The argument order matters: the static cached client goes first and the secure client
        // second.
        RetrofitApiSource(client, retrofitClient)
    }

    // This drama service is the standard uncached set plus SessionParams, placed before
    // AccessTokenInterceptor as in RemoteDramaApi.
    factory<drama.remote.DramaService> {
        DramaServiceImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    SessionParams(get<SessionInfo>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // Static data uses the same setup as the first ApiSource client: pinning turned off, the user
    // agent only, and a default DefaultCacheControlInterceptor.
    factory<StaticDataSource> {
        StaticDataRepository(
            OkHttpClientFactory.createStaticCachedClient(
                context = androidContext(),
                enableCertificatePinning = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>())
                ),
                cacheInterceptors = listOf(
                    DefaultCacheControlInterceptor()
                )
            )
        )
    }

    // This is the only place DefaultCacheControlInterceptor receives an explicit cacheControl, a
    // MaxAgeCacheControl instead of its default. The rest matches StaticDataSource.
    factory<CdnConfigService> {
        RetrofitCdnConfigService(
            OkHttpClientFactory.createStaticCachedClient(
                context = androidContext(),
                enableCertificatePinning = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>())
                ),
                cacheInterceptors = listOf(
                    DefaultCacheControlInterceptor(
                        cacheControl = MaxAgeCacheControl()
                    )
                )
            )
        )
    }

    // Binds app.api.member.MemberApi to PlatformMemberApi, the third of the three member API keys
    // in this module.
    factory<app.api.member.MemberApi> {
        // The cached client carries the user agent, AdIdInterceptor and LineTvParams, but no token
        // or error-response interceptor. This module therefore adds no access token to these
        // requests.
        PlatformMemberApi(
            OkHttpClientFactory.createCachedClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AdIdInterceptor(get<AdIdProvider>()),
                    LineTvParams(get<DeviceInfo>(), get<Identity>())
                )
            )
        )
    }

    // No user agent or app parameters on this client
    factory<DramaApi> {
        // The unqualified DramaApi here resolves through the import to drama.api.DramaApi. Only
        // the token and error-response interceptors are attached, with caching off.
        DramaApiClient(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // The remote flag API uses the standard secure set with caching on.
    factory<RemoteFlagApi> {
        RetrofitFlagApi(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = true,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // The import aliases make this key the type app.campaign2.CampaignApi and the implementation
    // app.campaign2.CampaignRepository. It is distinct from the app.campaign.api CampaignApi bound
    // above.
    factory<CampaignRepository> {
        CampaignRepositoryImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

    // Drama progress uses the standard secure set without caching.
    factory<DramaProgressApi> {
        DramaProgressApiImpl(
            OkHttpClientFactory.createSecureClient(
                context = androidContext(),
                enableCertificatePinning = RemoteConfigManager.instance.isCertificatePinningEnabled(),
                enableCaching = false,
                interceptors = listOf(
                    UserAgentInterceptor(get<UserAgentProvider>()),
                    AppParams(get<DeviceInfo>(), get<Identity>()),
                    AccessTokenInterceptor(get<EnvInfoProvider>()),
                    ErrorResponseInterceptor(get<EnvInfoProvider>())
                )
            )
        )
    }

}
