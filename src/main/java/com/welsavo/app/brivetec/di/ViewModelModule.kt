/*
 * Registers with Koin how to build each screen's view model, so that screens can obtain them
 * through Koin's viewModel lookups. Each definition has the same shape: values that only the
 * calling screen has (ids, names, a navigator or router, a Context or Activity) arrive as
 * positional parameters, and every other dependency is resolved from the container with get(). A
 * few dependencies bypass the container: they are read from App, built in place, or resolved with
 * their own parameters. Because these are AndroidX view models, a definition runs only when the
 * owner's ViewModelStore does not already hold that view model, so parameters passed on a later
 * lookup do not reach an existing instance.
 */
package com.welsavo.app.brivetec.di

import android.app.Activity
import android.content.Context
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.entity.ad.Ad
import com.welsavo.app.brivetec.entity.jallezo.DramaTagsEnvelop
import com.welsavo.app.brivetec.entity.recommendation.Recommendation
import com.welsavo.app.brivetec.player.TheaterBTSViewModel
import com.welsavo.app.brivetec.player.TheaterOfficialViewModel
import com.welsavo.app.brivetec.ui.account.AccountSettingViewModel
import com.welsavo.app.brivetec.ui.ad.interstitial.InterstitialAdViewModel
import com.welsavo.app.brivetec.ui.childLock.ChildLockViewModel
import com.welsavo.app.brivetec.ui.clips.ClipsViewModel
import com.welsavo.app.brivetec.ui.clips.shortform.ShortViewModel
import com.welsavo.app.brivetec.ui.coupon.CouponViewModel
import com.welsavo.app.brivetec.ui.downloads.DownloadsViewModel
import com.welsavo.app.brivetec.ui.drama.detail.DramaDetailViewModel
import com.welsavo.app.brivetec.ui.drama.info.DramaInfoViewModel
import com.welsavo.app.brivetec.ui.drama.info.entity.DramaOptionalData
import com.welsavo.app.brivetec.ui.drama.series.DramaSeriesEpisodeViewModel
import com.welsavo.app.brivetec.ui.drama.tag.JalleZoViewModel
import com.welsavo.app.brivetec.ui.editprofile.EditProfileViewModel
import com.welsavo.app.brivetec.ui.emaillogin.EmailLoginViewModel
import com.welsavo.app.brivetec.ui.favorite.FavoriteViewModel
import com.welsavo.app.brivetec.ui.feedback.FeedbackViewModel
import com.welsavo.app.brivetec.entity.faq.Faq
import com.welsavo.app.brivetec.ui.faq.detail.FaqDetailViewModel
import com.welsavo.app.brivetec.ui.faq.main.FaqMainViewModel
import com.welsavo.app.brivetec.entity.comment.Comment
import com.welsavo.app.brivetec.ui.comment.detail.CommentDetailViewModel
import com.welsavo.app.brivetec.ui.comment.main.CommentViewModel
import com.welsavo.app.brivetec.ui.filter.FilterViewModel
import com.welsavo.app.brivetec.ui.forget.ForgetPasswordViewModel
import com.welsavo.app.brivetec.ui.home.HomeViewModel
import com.welsavo.app.brivetec.ui.information.campaign.CampaignViewModel
import com.welsavo.app.brivetec.ui.information.mission.MissionViewModel
import com.welsavo.app.brivetec.ui.information.news.NewsViewModel
import com.welsavo.app.brivetec.ui.landing.LandingHomeViewModel
import com.welsavo.app.brivetec.ui.landing.SignUpState
import com.welsavo.app.brivetec.ui.landing.SignUpStateViewModel
import com.welsavo.app.brivetec.ui.lobby.LobbyViewModel
import com.welsavo.app.brivetec.ui.middleware.MiddlewareViewModel
import com.welsavo.app.brivetec.ui.ownership.OwnershipViewModel
import com.welsavo.app.brivetec.ui.personal.PersonalViewModel
import com.welsavo.app.brivetec.ui.policy.PolicyMode
import com.welsavo.app.brivetec.ui.policy.PolicyViewModel
import com.welsavo.app.brivetec.ui.purchase.thirdparty.ThirdPartyOffersViewModel
import com.welsavo.app.brivetec.ui.purchase.thirdparty.ThirdPartyPackagesViewModel
import com.welsavo.app.brivetec.ui.purchase.voucher.VoucherViewModel
import com.welsavo.app.brivetec.ui.recommend.RecommendViewModel
import com.welsavo.app.brivetec.ui.recommendation.RecommendationViewModel
import com.welsavo.app.brivetec.ui.redeem.RedeemCodeViewModel
import com.welsavo.app.brivetec.ui.schedule.ScheduleViewModel
import com.welsavo.app.brivetec.ui.search.SearchViewModel
import com.welsavo.app.brivetec.ui.share.join.ShareJoinViewModel
import com.welsavo.app.brivetec.ui.share.plan.SharePlanViewModel
import com.welsavo.app.brivetec.ui.watchrecord.WatchRecordViewModel
import com.welsavo.app.brivetec.ui.webview.WebViewModel
import app.error.ErrorInfoMapper
import app.error.action.ErrorListener
import landing.LandingMode
import app.navigation.Navigator
import app.network.OkHttpClientFactory
import com.welsavo.app.brivetec.entity.channel.ChannelGroup
import com.welsavo.app.brivetec.ui.channelgroup.ChannelGroupViewModel
import com.welsavo.app.brivetec.ui.participant.ParticipantViewModel
import errors.ErrorTransformer
import provider.DeviceInfoProvider
import org.koin.android.ext.koin.androidContext
import navigation.Router
import repository.DramaRepository
import app.player2.PlayerWrapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import playable.DramaPlayableCreator
import useragent.UserAgentProbe

/**
 * Definitions placed here only take effect once this module is handed to Koin at start-up. A
 * lookup for a view model class that has no definition below fails at resolution time rather than
 * at compile time.
 */
val viewModelModule = module {
    // The destructured parameters are read by position, so a caller must pass
    // parametersOf(navigator) with a Navigator first. The memberManager is read from
    // App.sessionBridge each time the definition runs, rather than resolved from the container.
    viewModel { (navigator: Navigator) ->
        AccountSettingViewModel(
            accountRepo = get(),
            subtitleSettingsRepo = get(),
            resourceProvider = get(),
            memberManager = App.sessionBridge,
            router = navigator,
            errorTransformer = get(),
            zendeskUrMetadataProvider = get(),
        )
    }
    // The only caller-supplied value is the Navigator, which the view model receives as its
    // router. The repository, event poster and dispatcher provider all come from the container.
    viewModel { (navigator: Navigator) ->
        CampaignViewModel(
            campaignRepo = get(),
            router = navigator,
            resourceProvider = get(),
            eventPoster = get(),
            errorTransformer = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // This definition takes no parameters, so callers resolve it without parametersOf and every
    // dependency comes from the container.
    // The channel group screen's: the group and router it passes.
    viewModel { (channelGroup: ChannelGroup, router: Router) ->
        ChannelGroupViewModel(channelGroup, router, coroutinesDispatcherProvider = get())
    }
    // It takes no parameters, so a screen can resolve it without parametersOf, and both
    // dependencies come from the container.
    viewModel {
        ChildLockViewModel(
            accountRepo = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // This one needs only the navigator and the tracker, so building it makes no repository
    // lookups.
    viewModel { (navigator: Navigator) ->
        ClipsViewModel(
            router = navigator,
            amplitudeTracker = get(),
        )
    }
    // Like the child lock definition, it is parameterless: the coupon repository, error
    // transformer and dispatcher provider are all taken from the container.
    viewModel {
        CouponViewModel(
            couponRepo = get(),
            errorTransformer = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // Unlike the definitions that read App.sessionBridge, memberManager here is resolved from the
    // container. The navigator passed by the screen becomes its router.
    viewModel { (navigator: Navigator) ->
        DownloadsViewModel(
            offlineRepo = get(),
            resourceProvider = get(),
            fileProvider = get(),
            memberManager = get(),
            downloadEngine = get(),
            downloadObserver = get(),
            router = navigator,
            eventReceiver = get(),
            errorTransformer = get(),
        )
    }
    // The parameter order is id, name, navigator, for example parametersOf("123", "Title",
    // navigator), and it maps to dramaId, dramaName and router. The tracker is
    // App.trackerRegistry, not a container lookup.
    viewModel { (id: String, name: String, navigator: Navigator) ->
        DramaDetailViewModel(
            dramaId = id,
            dramaName = name,
            dramaRepo = get(),
            router = navigator,
            resourceProvider = get(),
            tracker = App.trackerRegistry,
            coroutinesDispatcherProvider = get(),
        )
    }
    // The constructor arguments are positional, so their order must match DramaInfoViewModel's
    // constructor exactly; inserting or removing a get() shifts every later argument onto the
    // wrong parameter. The Context is not handed to the view model itself: it is only forwarded as
    // a parameter to one dependency's definition through get { parametersOf(context) }.
    viewModel { (context: Context, id: String, name: String, dramaOptionalData: DramaOptionalData?, navigator: Navigator) ->
        DramaInfoViewModel(
            id, name, dramaOptionalData, navigator,
            App.sessionBridge,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get { parametersOf(context) },
            get(),
            get(),
            get(),
            App.trackerRegistry,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    // The third parameter, extra, is passed on as dramaThumbnailUrl, so callers pass id, name,
    // thumbnail URL, then navigator. For example, parametersOf(id, name, url, navigator).
    viewModel { (id: String, name: String, extra: String, navigator: Navigator) ->
        DramaSeriesEpisodeViewModel(
            dramaId = id,
            dramaName = name,
            dramaThumbnailUrl = extra,
            offlineRepo = get(),
            networkInfoProvider = get(),
            resourceProvider = get(),
            memberManager = get(),
            gradeManager = get(),
            downloadEngine = get(),
            downloadObserver = get(),
            router = navigator,
            tracker = App.trackerRegistry,
            eventReceiver = get(),
            errorTransformer = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // There is no navigator or router here. The three caller values are the drama id, the drama
    // name and a DramaTagsEnvelop, passed in that order.
    viewModel { (id: String, name: String, tagsEnvelop: DramaTagsEnvelop) ->
        JalleZoViewModel(
            dramaId = id,
            dramaName = name,
            dramaTagsEnvelop = tagsEnvelop,
            jalleZoRepo = get(),
            tracker = App.trackerRegistry,
            errorTransformer = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // It is parameterless. The member manager still comes from App.sessionBridge rather than from
    // the container.
    viewModel {
        EditProfileViewModel(
            memberManager = App.sessionBridge,
            resourceProvider = get(),
            staticDataRepo = get(),
            accountRepo = get(),
            errorTransformer = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // It receives an Activity rather than a navigator. The router is resolved from the container,
    // with that Activity passed on as the router definition's own parameter.
    viewModel { (activity: Activity) ->
        EmailLoginViewModel(
            resourceProvider = get(),
            router = get { parametersOf(activity) },
            accountRepo = get(),
            errorTransformer = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // The navigator becomes the router, and the member manager is taken from App.sessionBridge.
    // Everything else is resolved with get().
    viewModel { (navigator: Navigator) ->
        FavoriteViewModel(
            amplitudeTracker = get(),
            router = navigator,
            favoriteDramaRepo = get(),
            memberManager = App.sessionBridge,
            errorTransformer = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // Callers pass navigator, issueName and theme in that order. issueName is stored as dramaName
    // and the Int theme as faqCategoryId; for example, parametersOf(nav, "Title", 3) gives
    // faqCategoryId = 3.
    viewModel { (navigator: Navigator, issueName: String, theme: Int) ->
        FeedbackViewModel(
            dramaName = issueName,
            faqCategoryId = theme,
            preference = get(),
            router = navigator,
            appInfoProvider = get(),
            deviceInfoProvider = get(),
            resourceProvider = get(),
            userInfoProvider = get(),
            staticDataRepo = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // The FAQ screens: the drama name and page source, or the category, drama name and source
    // screen, as the screens pass them.
    viewModel { (dramaName: String?, pageSource: String?) ->
        FaqMainViewModel(dramaName, pageSource, contentRepo = get(), analytics = get())
    }
    // The Faq comes first, followed by the two nullable strings, so callers may pass null for
    // either name. Only analytics is taken from the container.
    viewModel { (faq: Faq, dramaName: String?, sourceScreen: String?) ->
        FaqDetailViewModel(faq, dramaName, sourceScreen, analytics = get())
    }
    // A series' comments and a comment's replies; the screen passes its router last.
    viewModel { (dramaId: String, dramaName: String, router: Router) ->
        CommentViewModel(
            dramaId, dramaName, router,
            commentRepo = get(), memberManager = get(), appInfoProvider = get(), deviceInfoProvider = DeviceInfoProvider(androidContext()),
            resourceProvider = get(), userInfoProvider = get(), errorTransformer = ErrorTransformer(get()), tracker = App.trackerRegistry,
            coroutinesDispatcherProvider = get(),
        )
    }
    // There are five positional values: id, name, the main Comment, the isPinned flag, then the
    // router. As in the comment list definition, a new DeviceInfoProvider and a new
    // ErrorTransformer are built for each instance, and androidContext() requires Koin to have
    // been started with an Android context.
    viewModel { (dramaId: String, dramaName: String, mainComment: Comment, isPinned: Boolean, router: Router) ->
        CommentDetailViewModel(
            dramaId, dramaName, mainComment, isPinned, router,
            memberManager = get(), commentRepo = get(), appInfoProvider = get(), deviceInfoProvider = DeviceInfoProvider(androidContext()),
            resourceProvider = get(), userInfoProvider = get(), tracker = App.trackerRegistry, errorTransformer = ErrorTransformer(get()),
            coroutinesDispatcherProvider = get(),
        )
    }
    // Parameters are read by index instead of being destructured, and each index's type is
    // inferred from the constructor parameter it fills. Callers therefore pass router first, then
    // channelId, selectedOptions, sourceName, channelName and preselectedOptionKeys, in indices 1
    // through 5. A missing index or a value of the wrong type fails when the view model is
    // created.
    viewModel { params ->
        FilterViewModel(
            amplitudeTracker = get(),
            channelId = params.get(1),
            selectedOptions = params.get(2),
            sourceName = params.get(3),
            channelName = params.get(4),
            preselectedOptionKeys = params.get(5),
            dramaRepo = get(),
            channelRepo = get(),
            filterSortPreferenceRepo = get(),
            router = params.get(0),
            resourceProvider = get(),
            errorTransformer = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // It is parameterless, with four dependencies, all of them resolved from the container.
    viewModel {
        ForgetPasswordViewModel(
            resourceProvider = get(),
            accountRepo = get(),
            errorTransformer = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // The navigator is the router and the member manager comes from App.sessionBridge.
    // labelConfigRepository is the one dependency that is specific to this screen.
    viewModel { (navigator: Navigator) ->
        HomeViewModel(
            amplitudeTracker = get(),
            channelRepo = get(),
            resourceProvider = get(),
            quavoNiaRepo = get(),
            memberManager = App.sessionBridge,
            router = navigator,
            eventPoster = get(),
            errorTransformer = get(),
            labelConfigRepository = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // The Ad comes first and the navigator second. A new UserAgentProbe is created for each view
    // model as its urlTracker, instead of being shared through the container.
    viewModel { (ad: Ad, navigator: Navigator) ->
        InterstitialAdViewModel(
            ad = ad,
            router = navigator,
            adIdProvider = get(),
            urlTracker = UserAgentProbe(),
            amplitudeTracker = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // The LandingMode comes first and the navigator second. memberManager is resolved from the
    // container here, not taken from App.
    viewModel { (landingMode: LandingMode, navigator: Navigator) ->
        LandingHomeViewModel(
            landingMode = landingMode,
            accountRepo = get(),
            preference = get(),
            resourceProvider = get(),
            kktvStateManager = get(),
            memberManager = get(),
            router = navigator,
            eventReceiver = get(),
            errorTransformer = get(),
        )
    }
    // Its only parameter is the SignUpState. There is no router, so this view model is given no
    // navigation.
    viewModel { (signUpState: SignUpState) ->
        SignUpStateViewModel(
            signUpState = signUpState,
            resourceProvider = get(),
            memberManager = get(),
            eventReceiver = get(),
        )
    }
    // The tracker is looked up with the named("tracker") qualifier, so a definition registered
    // under that name must exist, or resolution fails. Every other dependency apart from the
    // navigator is resolved by type.
    viewModel { (navigator: Navigator) ->
        LobbyViewModel(
            accountRepo = get(),
            campaignRepo = get(),
            couponRepo = get(),
            db = get(),
            ecLivebuyRepo = get(),
            forceUpdateRepo = get(),
            torreVanRepo = get(),
            purchaseRepo = get(),
            solviVioRepo = get(),
            staticDataRepo = get(),
            preference = get(),
            appInfoProvider = get(),
            lineTvUrlProvider = get(),
            memberManager = get(),
            router = navigator,
            eventReceiver = get(),
            errorTransformer = get(),
            networkInfoProvider = get(),
            tracker = get(named("tracker")),
            amplitudeTracker = get(),
        )
    }
    // It is parameterless and is built from the account repository and the dispatcher provider
    // only.
    viewModel {
        MiddlewareViewModel(
            accountRepo = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // This is the only definition here that is given both an eventReceiver and an eventPoster. The
    // navigator is the one value the caller passes.
    viewModel { (navigator: Navigator) ->
        MissionViewModel(
            memberManager = get(),
            accountRepo = get(),
            missionRepo = get(),
            quavoNiaRepo = get(),
            router = navigator,
            resourceProvider = get(),
            eventReceiver = get(),
            eventPoster = get(),
            amplitudeTracker = get(),
            errorTransformer = get(),
            preference = get(),
        )
    }
    // It needs only the navigator from the caller, plus the news repository, the error transformer
    // and the dispatcher provider.
    viewModel { (navigator: Navigator) ->
        NewsViewModel(
            router = navigator,
            newsRepo = get(),
            errorTransformer = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // The navigator becomes the router. The purchase and cancel-retention repositories, along with
    // the member manager, are resolved from the container.
    viewModel { (navigator: Navigator) ->
        OwnershipViewModel(
            router = navigator,
            purchaseRepo = get(),
            cancelRetentionRepo = get(),
            amplitudeTracker = get(),
            resourceProvider = get(),
            errorTransformer = get(),
            memberManager = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // The participant screen's: the actor's id, name and picture and the router it passes; its
    // series come from the drama API's host.
    viewModel { (actorId: Int, actorName: String?, actorThumbUrl: String?, router: Router) ->
        ParticipantViewModel(
            actorId, actorName.orEmpty(), actorThumbUrl.orEmpty(), router,
            dramaRepo = DramaRepository(OkHttpClientFactory.createClientNoContext()),
            resourceProvider = get(),
            errorTransformer = ErrorTransformer(get()),
        )
    }
    // Callers pass context, then navigator. The Context is used only to resolve castWrapper
    // through its own parameterised definition, while castManager is resolved without parameters.
    // The member manager comes from App.sessionBridge.
    viewModel { (context: Context, navigator: Navigator) ->
        PersonalViewModel(
            amplitudeTracker = get(),
            router = navigator,
            accessTokenProvider = get(),
            appInfoProvider = get(),
            lineTvIdProvider = get(),
            resourceProvider = get(),
            accountRepo = get(),
            dramaRepo = get(),
            drmRepo = get(),
            offlineRepo = get(),
            playbackRepo = get(),
            watchRecordRepo = get(),
            quavoNiaRepo = get(),
            subtitleSettingsRepo = get(),
            memberManager = App.sessionBridge,
            castManager = get(),
            castWrapper = get { parametersOf(context) },
            errorTransformer = get(),
            coroutinesDispatcherProvider = get(),
            preference = get(),
        )
    }
    // The list is passed through unchanged; List is covariant, so it fits the view model's element type
    viewModel { (policyMode: PolicyMode, policies: List<Nothing>, navigator: Navigator) ->
        PolicyViewModel(
            policyMode = policyMode,
            policies = policies,
            accountRepo = get(),
            resourceProvider = get(),
            memberManager = get(),
            router = navigator,
            eventReceiver = get(),
            errorTransformer = get(),
        )
    }
    // The caller supplies the error handling pieces: errorInfoMapper becomes errorTransformer, the
    // first ErrorListener becomes errorActionDefault, and the second becomes
    // errorActionTokenInvalid. Swapping the two listeners in parametersOf swaps these roles
    // without any error, because both have the same type.
    viewModel { (context: Context, navigator: Navigator, errorInfoMapper: ErrorInfoMapper, darkErrorListener: ErrorListener, lightErrorListener: ErrorListener) ->
        RecommendViewModel(
            fastRepo = get(),
            favoriteDramaRepo = get(),
            homeRepo = get(),
            staticDataRepo = get(),
            watchRecordRepo = get(),
            quavoNiaRepo = get(),
            memberManager = get(),
            preference = get(),
            resourceProvider = get(),
            router = navigator,
            eventPoster = get(),
            errorTransformer = errorInfoMapper,
            errorActionDefault = darkErrorListener,
            errorActionTokenInvalid = lightErrorListener,
            amplitudeTracker = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // The order is navigator, tabId, tabName, recommendation. tabId and tabName are passed on as
    // dramaId and dramaName.
    viewModel { (navigator: Navigator, tabId: String, tabName: String, recommendation: Recommendation) ->
        RecommendationViewModel(
            amplitudeTracker = get(),
            dramaId = tabId,
            dramaName = tabName,
            recommendation = recommendation,
            router = navigator,
            resourceProvider = get(),
            memberManager = App.sessionBridge,
            coroutinesDispatcherProvider = get(),
        )
    }
    // The navigator becomes the router. Redeem and account repositories and the URL provider are
    // resolved by type.
    viewModel { (navigator: Navigator) ->
        RedeemCodeViewModel(
            router = navigator,
            memberManager = get(),
            redeemRepository = get(),
            accountRepository = get(),
            lineTvUrlProvider = get(),
            errorTransformer = get(),
        )
    }
    // The navigator is passed as the last named argument, but the caller still supplies it as the
    // first and only parameter.
    viewModel { (navigator: Navigator) ->
        ScheduleViewModel(
            amplitudeTracker = get(),
            scheduleRepo = get(),
            favoriteDramaRepo = get(),
            memberManager = get(),
            errorTransformer = get(),
            coroutinesDispatcherProvider = get(),
            resourceProvider = get(),
            router = navigator,
        )
    }
    // It needs only the navigator from the caller. The drama repository and the member manager are
    // resolved from the container.
    viewModel { (navigator: Navigator) ->
        SearchViewModel(
            amplitudeTracker = get(),
            router = navigator,
            dramaRepo = get(),
            memberManager = get(),
            errorTransformer = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // It is parameterless and needs only an error transformer and a purchase repository.
    viewModel {
        ShareJoinViewModel(
            errorTransformer = get(),
            purchaseRepo = get(),
        )
    }
    // Callers pass a Navigator as its one parameter. The four constructor dependencies all come
    // from the container.
    viewModel { (navigator: Navigator) ->
        SharePlanViewModel(
            errorTransformer = get(),
            memberManager = get(),
            purchaseRepo = get(),
            resourceProvider = get(),
        )
    }
    // The DramaPlayableCreator comes from the caller rather than the container, followed by the
    // navigator. The tracker is App.trackerRegistry.
    viewModel { (playableCreator: DramaPlayableCreator, navigator: Navigator) ->
        ShortViewModel(
            amplitudeTracker = get(),
            clipsRepo = get(),
            errorTransformer = get(),
            dramaPlayableCreator = playableCreator,
            favoriteRepo = get(),
            memberManager = get(),
            resourceProvider = get(),
            router = navigator,
            tracker = App.trackerRegistry,
        )
    }
    // The view model receives a function rather than a player, so it obtains the PlayerWrapper
    // whenever it calls that function and must handle a null result.
    viewModel { (dramaId: String, action: () -> PlayerWrapper?) ->
        TheaterBTSViewModel(
            dramaId = dramaId,
            dramaRepo = get(),
            amplitudeTracker = get(),
            player = action,
            coroutinesDispatcherProvider = get(),
        )
    }
    // It takes the same id and player-supplier pair as the behind-the-scenes definition, plus a
    // navigator in third position. It also uses the member manager from App.sessionBridge.
    viewModel { (dramaId: String, action: () -> PlayerWrapper?, navigator: Navigator) ->
        TheaterOfficialViewModel(
            dramaId = dramaId,
            gradeManager = get(),
            memberManager = App.sessionBridge,
            amplitudeFeatureFlagProvider = get(),
            amplitudeTracker = get(),
            resourceProvider = get(),
            player = action,
            router = navigator,
            dramaRepo = get(),
            playbackRepo = get(),
            purchaseRepo = get(),
            offlineRepo = get(),
            watchRecordRepo = get(),
            subtitleSettingsRepo = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // It mirrors the personal screen's wiring: the Context only parameterises the castWrapper
    // lookup, and the navigator becomes the router.
    viewModel { (context: Context, navigator: Navigator) ->
        WatchRecordViewModel(
            amplitudeTracker = get(),
            router = navigator,
            accessTokenProvider = get(),
            lineTvIdProvider = get(),
            resourceProvider = get(),
            dramaRepo = get(),
            drmRepo = get(),
            playbackRepo = get(),
            watchRecordRepo = get(),
            memberManager = App.sessionBridge,
            castManager = get(),
            castWrapper = get { parametersOf(context) },
            errorTransformer = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // It needs only the navigator from the caller, plus the preference, event receiver and
    // dispatcher provider.
    viewModel { (navigator: Navigator) ->
        WebViewModel(
            preference = get(),
            router = navigator,
            eventReceiver = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // The navigator is its only parameter. The member, account and purchase dependencies are
    // resolved by type.
    viewModel { (navigator: Navigator) ->
        ThirdPartyPackagesViewModel(
            router = navigator,
            memberManager = get(),
            accountRepo = get(),
            purchaseRepo = get(),
            resourceProvider = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // The Int named fromPage is stored as packageId and the String named state as packageName, so
    // a caller passes parametersOf(packageId, packageName, navigator). The billing dependency,
    // rxGoogleInAppBilling, comes from the container.
    viewModel { (fromPage: Int, state: String, navigator: Navigator) ->
        ThirdPartyOffersViewModel(
            router = navigator,
            packageId = fromPage,
            packageName = state,
            memberManager = get(),
            accountRepo = get(),
            purchaseRepo = get(),
            resourceProvider = get(),
            rxGoogleInAppBilling = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
    // It has the same parameter shape as the offers definition, but the String is stored as
    // sourceDramaId. Purchases here go through linePurchaseManager.
    viewModel { (fromPage: Int, state: String, navigator: Navigator) ->
        VoucherViewModel(
            router = navigator,
            packageId = fromPage,
            sourceDramaId = state,
            linePurchaseManager = get(),
            memberManager = get(),
            accountRepo = get(),
            purchaseRepo = get(),
            resourceProvider = get(),
            eventReceiver = get(),
            coroutinesDispatcherProvider = get(),
        )
    }
}
