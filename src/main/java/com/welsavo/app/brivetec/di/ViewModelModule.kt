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
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import playable.DramaPlayableCreator
import useragent.UserAgentProbe

/**
 * Each viewModel definition is keyed by its class and a ViewModelStoreOwner. Parameters are used
 * only when the first instance is created for that owner; later requests for the same owner return
 * the existing instance and ignore the new parameters.
 */
val viewModelModule = module {
    // Destructured parameters are taken by position from the caller's parametersOf and cast to the
    // declared type. A call with the values in a different order fails at runtime, not at compile
    // time.
    viewModel { (navigator: Navigator) ->
        AccountSettingViewModel(
            profileApi = get(),
            subtitleSettingsRepo = get(),
            resourceProvider = get(),
            memberManager = App.sessionBridge,
            navigator = navigator,
            errorInfoMapper = get(),
            urlResolver = get(),
        )
    }
    viewModel { (navigator: Navigator) ->
        CampaignViewModel(
            campaignRepository = get(),
            navigator = navigator,
            resourceProvider = get(),
            eventTracker = get(),
            errorInfoMapper = get(),
            dispatcherProvider = get(),
        )
    }
    // This definition takes no parameters, so callers resolve it without parametersOf and every
    // dependency comes from the container.
    viewModel {
        ChildLockViewModel(
            profileApi = get(),
            dispatcherProvider = get(),
        )
    }
    viewModel { (navigator: Navigator) ->
        ClipsViewModel(
            navigator = navigator,
            analyticsEvents = get(),
        )
    }
    viewModel {
        CouponViewModel(
            couponRepository = get(),
            errorInfoMapper = get(),
            dispatcherProvider = get(),
        )
    }
    // Only the navigator comes from the caller. Storage, the download queue and the event plumbing
    // are resolved from the container.
    viewModel { (navigator: Navigator) ->
        DownloadsViewModel(
            offlineRepository = get(),
            resourceProvider = get(),
            fileStorage = get(),
            memberManager = get(),
            downloadQueue = get(),
            downloadEventPublisher = get(),
            navigator = navigator,
            eventReceiver = get(),
            errorInfoMapper = get(),
        )
    }
    // The id and the name are both Strings, so passing them in the wrong order at the call site is
    // caught neither by the compiler nor by the cast.
    viewModel { (id: String, name: String, navigator: Navigator) ->
        DramaDetailViewModel(
            id = id,
            name = name,
            dramaRepository = get(),
            navigator = navigator,
            resourceProvider = get(),
            trackerRegistry = App.trackerRegistry,
            dispatcherProvider = get(),
        )
    }
    // All constructor arguments here are positional, so their order must follow the constructor's
    // parameter order. Each get() asks the container for the type of the slot it sits in, so the
    // call carrying parametersOf(context) must stay in the slot whose dependency is built from a
    // Context.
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
    // The id, name and extra are all Strings and are matched only by position, so the caller's
    // order must be id, name, extra.
    viewModel { (id: String, name: String, extra: String, navigator: Navigator) ->
        DramaSeriesEpisodeViewModel(
            id = id,
            name = name,
            extra = extra,
            offlineRepository = get(),
            adPlayerListener = get(),
            resourceProvider = get(),
            memberManager = get(),
            childLockChecker = get(),
            downloadQueue = get(),
            downloadEventPublisher = get(),
            navigator = navigator,
            trackerRegistry = App.trackerRegistry,
            eventReceiver = get(),
            errorInfoMapper = get(),
            dispatcherProvider = get(),
        )
    }
    // The id and name are matched by position, like the other String pairs in this module.
    viewModel { (id: String, name: String, tagsEnvelop: DramaTagsEnvelop) ->
        JalleZoViewModel(
            id = id,
            name = name,
            tagsEnvelop = tagsEnvelop,
            jalleZoApi = get(),
            trackerRegistry = App.trackerRegistry,
            errorInfoMapper = get(),
            dispatcherProvider = get(),
        )
    }
    viewModel {
        EditProfileViewModel(
            memberManager = App.sessionBridge,
            resourceProvider = get(),
            contentRepo = get(),
            profileApi = get(),
            errorInfoMapper = get(),
            dispatcherProvider = get(),
        )
    }
    // The navigator is not passed in by the caller. It is resolved from the container with the
    // activity as its parameter, so the caller supplies the activity instead.
    viewModel { (activity: Activity) ->
        EmailLoginViewModel(
            resourceProvider = get(),
            navigator = get { parametersOf(activity) },
            profileApi = get(),
            errorInfoMapper = get(),
            dispatcherProvider = get(),
        )
    }
    // The member manager is taken from App.sessionBridge directly, not from the container.
    viewModel { (navigator: Navigator) ->
        FavoriteViewModel(
            analyticsEvents = get(),
            navigator = navigator,
            favoriteDataSource = get(),
            memberManager = App.sessionBridge,
            errorInfoMapper = get(),
            dispatcherProvider = get(),
        )
    }
    // The issue name and theme come from the caller, so their order must be navigator, issue name,
    // theme.
    viewModel { (navigator: Navigator, issueName: String, theme: Int) ->
        FeedbackViewModel(
            issueName = issueName,
            theme = theme,
            preferences = get(),
            navigator = navigator,
            deviceInfo = get(),
            deviceInfoProvider = get(),
            resourceProvider = get(),
            userProfile = get(),
            sendUserIssueApi = get(),
            dispatcherProvider = get(),
        )
    }
    // Parameters are read by index, so callers must call parametersOf with the navigator at index
    // 0, then the initial filter option, page title, subtitle, description tip and action text at
    // 1 to 5. Each params.get casts to the constructor's parameter type, so a value at the wrong
    // index fails with a cast error only when the view model is created.
    viewModel { params ->
        FilterViewModel(
            analyticsEvents = get(),
            initFilterOption = params.get(1),
            pageTitle = params.get(2),
            subTitle = params.get(3),
            descriptionTip = params.get(4),
            filterActionText = params.get(5),
            dramaRepository = get(),
            channelRepository = get(),
            filterSortStore = get(),
            navigator = params.get(0),
            resourceProvider = get(),
            errorInfoMapper = get(),
            dispatcherProvider = get(),
        )
    }
    viewModel {
        ForgetPasswordViewModel(
            resourceProvider = get(),
            profileApi = get(),
            errorInfoMapper = get(),
            dispatcherProvider = get(),
        )
    }
    viewModel { (navigator: Navigator) ->
        HomeViewModel(
            analyticsEvents = get(),
            channelRepository = get(),
            resourceProvider = get(),
            quavoNiaService = get(),
            memberManager = App.sessionBridge,
            navigator = navigator,
            eventTracker = get(),
            errorInfoMapper = get(),
            labelConfigSource = get(),
            dispatcherProvider = get(),
        )
    }
    // The user agent probe is constructed here rather than resolved, so every interstitial view
    // model gets its own probe.
    viewModel { (ad: Ad, navigator: Navigator) ->
        InterstitialAdViewModel(
            ad = ad,
            navigator = navigator,
            adIdProvider = get(),
            userAgentProbe = UserAgentProbe(),
            analyticsEvents = get(),
            dispatcherProvider = get(),
        )
    }
    // The landing mode comes first and the navigator second, matching the order of the caller's
    // parametersOf.
    viewModel { (landingMode: LandingMode, navigator: Navigator) ->
        LandingHomeViewModel(
            landingMode = landingMode,
            profileApi = get(),
            preferences = get(),
            resourceProvider = get(),
            oneShotFlag = get(),
            memberManager = get(),
            navigator = navigator,
            eventReceiver = get(),
            errorInfoMapper = get(),
        )
    }
    // The sign-up state is the only value the caller supplies. Everything else is resolved from
    // the container.
    viewModel { (signUpState: SignUpState) ->
        SignUpStateViewModel(
            signUpState = signUpState,
            resourceProvider = get(),
            memberManager = get(),
            eventReceiver = get(),
        )
    }
    // The tracker is resolved through the "tracker" qualifier, so it gets the definition
    // registered under exactly that name. An unqualified get() for the same type would not pick it
    // up.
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
    viewModel {
        MiddlewareViewModel(
            profileApi = get(),
            dispatcherProvider = get(),
        )
    }
    viewModel { (navigator: Navigator) ->
        MissionViewModel(
            sessionBridge = get(),
            profileApi = get(),
            syriRen = get(),
            quavoNiaService = get(),
            navigator = navigator,
            resourceProvider = get(),
            eventReceiver = get(),
            eventTracker = get(),
            analyticsEvents = get(),
            errorInfoMapper = get(),
            preferences = get(),
        )
    }
    viewModel { (navigator: Navigator) ->
        NewsViewModel(
            navigator = navigator,
            newsRepository = get(),
            errorInfoMapper = get(),
            dispatcherProvider = get(),
        )
    }
    viewModel { (navigator: Navigator) ->
        OwnershipViewModel(
            navigator = navigator,
            purchaseService = get(),
            cancelCopyProvider = get(),
            analyticsEvents = get(),
            resourceProvider = get(),
            errorInfoMapper = get(),
            sessionBridge = get(),
            dispatcherProvider = get(),
        )
    }
    // The context is used only to resolve the cast connector, which is built per context through
    // parametersOf. The other dependencies come from the container unchanged.
    viewModel { (context: Context, navigator: Navigator) ->
        PersonalViewModel(
            analyticsEvents = get(),
            navigator = navigator,
            accountInfo = get(),
            deviceInfo = get(),
            identity = get(),
            resourceProvider = get(),
            profileApi = get(),
            dramaRepository = get(),
            drmKeySource = get(),
            offlineRepository = get(),
            playbackApi = get(),
            watchRecordRepository = get(),
            quavoNiaService = get(),
            subtitleSettingsRepo = get(),
            memberManager = App.sessionBridge,
            castConnectionChecker = get(),
            castConnector = get { parametersOf(context) },
            errorInfoMapper = get(),
            dispatcherProvider = get(),
            preferences = get(),
        )
    }
    // The list is passed through unchanged; List is covariant, so it fits the view model's element type
    viewModel { (policyMode: PolicyMode, policies: List<Nothing>, navigator: Navigator) ->
        PolicyViewModel(
            policyMode = policyMode,
            policies = policies,
            profileApi = get(),
            resourceProvider = get(),
            memberManager = get(),
            navigator = navigator,
            eventReceiver = get(),
            errorInfoMapper = get(),
        )
    }
    // Both listeners have the type ErrorListener, so only the order in the caller's parametersOf
    // decides which becomes the dark one and which the light one; a swap compiles and resolves
    // without error. The error mapper also comes from the caller here instead of from the
    // container.
    viewModel { (context: Context, navigator: Navigator, errorInfoMapper: ErrorInfoMapper, darkErrorListener: ErrorListener, lightErrorListener: ErrorListener) ->
        RecommendViewModel(
            fastRepository = get(),
            favoriteDataSource = get(),
            homeRepository = get(),
            contentRepository = get(),
            watchRecordRepository = get(),
            quavoNiaService = get(),
            memberManager = get(),
            preferences = get(),
            resourceProvider = get(),
            navigator = navigator,
            eventTracker = get(),
            errorInfoMapper = errorInfoMapper,
            darkErrorListener = darkErrorListener,
            lightErrorListener = lightErrorListener,
            analyticsEvents = get(),
            dispatcherProvider = get(),
        )
    }
    // The tab id and tab name are both Strings and are matched by position after the navigator.
    viewModel { (navigator: Navigator, tabId: String, tabName: String, recommendation: Recommendation) ->
        RecommendationViewModel(
            analyticsEvents = get(),
            tabId = tabId,
            tabName = tabName,
            recommendation = recommendation,
            navigator = navigator,
            resourceProvider = get(),
            memberManager = App.sessionBridge,
            dispatcherProvider = get(),
        )
    }
    viewModel { (navigator: Navigator) ->
        RedeemCodeViewModel(
            navigator = navigator,
            memberManager = get(),
            redeemCodeRepository = get(),
            profileApi = get(),
            resourcePathProvider = get(),
            errorInfoMapper = get(),
        )
    }
    viewModel { (navigator: Navigator) ->
        ScheduleViewModel(
            analyticsEvents = get(),
            scheduleRepository = get(),
            favoriteDataSource = get(),
            memberManager = get(),
            errorInfoMapper = get(),
            dispatcherProvider = get(),
            resourceProvider = get(),
            navigator = navigator,
        )
    }
    viewModel { (navigator: Navigator) ->
        SearchViewModel(
            analyticsEvents = get(),
            navigator = navigator,
            dramaRepository = get(),
            memberManager = get(),
            errorInfoMapper = get(),
            dispatcherProvider = get(),
        )
    }
    viewModel {
        ShareJoinViewModel(
            errorInfoMapper = get(),
            purchaseService = get(),
        )
    }
    viewModel { (navigator: Navigator) ->
        SharePlanViewModel(
            errorInfoMapper = get(),
            memberManager = get(),
            purchaseService = get(),
            resourceProvider = get(),
        )
    }
    // The playable creator is supplied by the caller and comes before the navigator.
    viewModel { (playableCreator: DramaPlayableCreator, navigator: Navigator) ->
        ShortViewModel(
            analyticsEvents = get(),
            clipsRepository = get(),
            errorInfoMapper = get(),
            playableCreator = playableCreator,
            favoriteDataSource = get(),
            memberManager = get(),
            resourceProvider = get(),
            navigator = navigator,
            trackerRegistry = App.trackerRegistry,
        )
    }
    // The action lambda is stored as given. It is matched by position after the drama id, so the
    // caller passes the id first.
    viewModel { (dramaId: String, action: () -> Unit) ->
        TheaterBTSViewModel(
            dramaId = dramaId,
            dramaRepository = get(),
            analyticsEvents = get(),
            action = action,
            dispatcherProvider = get(),
        )
    }
    // The order here is drama id, action, navigator. This differs from the behind-the-scenes
    // definition only by the trailing navigator.
    viewModel { (dramaId: String, action: () -> Unit, navigator: Navigator) ->
        TheaterOfficialViewModel(
            dramaId = dramaId,
            childLockChecker = get(),
            memberManager = App.sessionBridge,
            amplitudeFeatureFlagProvider = get(),
            analyticsEvents = get(),
            resourceProvider = get(),
            action = action,
            navigator = navigator,
            dramaRepository = get(),
            playbackRepo = get(),
            purchaseService = get(),
            offlineRepository = get(),
            watchRecordRepository = get(),
            subtitleSettingsRepo = get(),
            dispatcherProvider = get(),
        )
    }
    // As in the personal view model, the context only reaches the cast connector through
    // parametersOf.
    viewModel { (context: Context, navigator: Navigator) ->
        WatchRecordViewModel(
            analyticsEvents = get(),
            navigator = navigator,
            accountInfo = get(),
            identity = get(),
            resourceProvider = get(),
            dramaRepository = get(),
            drmKeySource = get(),
            playbackApi = get(),
            watchRecordRepository = get(),
            memberManager = App.sessionBridge,
            castConnectionChecker = get(),
            castConnector = get { parametersOf(context) },
            errorInfoMapper = get(),
            dispatcherProvider = get(),
        )
    }
    viewModel { (navigator: Navigator) ->
        WebViewModel(
            preferences = get(),
            navigator = navigator,
            eventReceiver = get(),
            dispatcherProvider = get(),
        )
    }
    viewModel { (navigator: Navigator) ->
        ThirdPartyPackagesViewModel(
            navigator = navigator,
            memberManager = get(),
            profileApi = get(),
            purchaseService = get(),
            resourceProvider = get(),
            dispatcherProvider = get(),
        )
    }
    // The page is an Int and the state a String, so a swap between them fails the cast. The
    // navigator must still come last.
    viewModel { (fromPage: Int, state: String, navigator: Navigator) ->
        ThirdPartyOffersViewModel(
            navigator = navigator,
            fromPage = fromPage,
            state = state,
            memberManager = get(),
            profileApi = get(),
            purchaseService = get(),
            resourceProvider = get(),
            billingManager = get(),
            dispatcherProvider = get(),
        )
    }
    // The order here, page, state and then navigator, matches the third-party offers definition.
    viewModel { (fromPage: Int, state: String, navigator: Navigator) ->
        VoucherViewModel(
            navigator = navigator,
            fromPage = fromPage,
            state = state,
            purchaseController = get(),
            memberManager = get(),
            profileApi = get(),
            purchaseService = get(),
            resourceProvider = get(),
            eventReceiver = get(),
            dispatcherProvider = get(),
        )
    }
}
