package com.welsavo.app.brivetec

import android.app.Application
import android.content.Context
import ad.state.AdInitializer
import analytics.EventJsonTransformer
import analytics.HttpEventTracker
import analytics.events.FirebaseAnalyticsEventData
import analytics.events.FirebaseEventLogger
import analytics.events.FirebaseEventMapper
import analytics2.LogEvent
import analytics2.LogEventFactory
import app.actionlog.ActionLogEventConverter
import app.actionlog.ActionLogUploader
import app.analytics.TrackerHolder
import app.anr.AnrChecker
import app.platform.EnvInfoProvider
import app.brivetec.player.ActivityTracker
import app.brivetec.player.AppStateObserver
import app.brivetec.player.PushDeviceSyncer
import androidx.lifecycle.ProcessLifecycleOwner
import app.brivetec.player.MemberManager
import app.device.DeviceInfoProvider
import app.event.EventMediator
import app.event.MapperTracker
import app.route.Route
import app.logging.Logger
import app.network.OkHttpClientFactory
import app.streaming.StreamingPluginInstaller
import app.route.UtmMeta
import app.torrevan.TorreVanRepository
import com.welsavo.app.brivetec.entity.torrevan.TorreVanProgress
import app.subscription.EventBus
import brivilix.BriviLixEnabledStore
import brivilix.BriviLixPlugin
import brivilix.BriviLixRemoteConfig
import com.welsavo.app.brivetec.di.appModule
import com.welsavo.app.brivetec.di.clientModule
import com.welsavo.app.brivetec.di.eventReceiverModule
import com.welsavo.app.brivetec.di.firebaseModule
import com.welsavo.app.brivetec.di.helperModule
import com.welsavo.app.brivetec.di.managerModule
import com.welsavo.app.brivetec.di.providerModule
import com.welsavo.app.brivetec.di.repoModule
import com.welsavo.app.brivetec.di.viewModelModule
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.chocomembersso.ChocoMemberSSORefactor
import com.google.firebase.analytics.FirebaseAnalytics
import com.parse.Parse
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.core.Observable as Observable3
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import tracking.Tracker
import tracking.facebook.FacebookPixelEventData
import tracking.facebook.FacebookPixelSender
import tracking.facebook.PixelEventMapper
import user.events.UserEventLogger

/**
 * The application: starts Koin and the start-up code, and gives the rest of the app its shared
 * objects through the companion.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // the response caches every HTTP client of the app shares
        OkHttpClientFactory.initCaches(this)
        // The test host builds a new App for each test in one process; a start left by an earlier
        // one is closed first. In the app's own process this finds nothing to close.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(modules)
        }
        // the older member sign-in module, once before anything else uses it: the app's HTTP client and the member database
        ChocoMemberSSORefactor.getInstance().initialize(this, OkHttpClientFactory.createClientNoContext(), GlobalContext.get().get())
        // events posted to the receiver reach the platforms registered with the mediator
        MobileEventReceiver.getInstance().register(eventMediator)
        registerActionLog()
        registerEventTrackers()
        startParse()
        registerActivityLifecycleCallbacks(ActivityTracker)
        // the app's foreground and background: missions refresh, and the push device is registered again
        val processLifecycle = ProcessLifecycleOwner.get().lifecycle
        processLifecycle.addObserver(GlobalContext.get().get<AppStateObserver>())
        GlobalContext.get().get<PushDeviceSyncer>().also(processLifecycle::addObserver).start()
        TrackerHolder.tracker.load(this) // the analytics client of the tracking plan (AnalyticsEvents)
        TrackerHolder.tracker.client?.let(StreamingPluginInstaller::installStreamingPlugin)
        AdInitializer.start(this) {}
        // the remote settings (the watch-history sync interval, the player's pause texts, ...)
        app.remoteconfig.RemoteConfigManager.instance.fetch()
        // Reports uncaught exceptions while the diagnostics config allows it. The app has no client
        // of that config, so the state an earlier run stored decides; constructing the plugin
        // installs its handler.
        BriviLixPlugin(
            this,
            packageName,
            BriviLixRemoteConfig(
                noRemoteConfig,
                DeviceInfoProvider(this).getContextInfo().appVersion.orEmpty(),
                BriviLixEnabledStore(this, packageName),
            ),
        )
        // An ANR of this process still in progress when the app starts is reported to the log.
        if (AnrChecker.isAnrRunning(this)) {
            Logger.w(TAG, "An ANR of this process is in progress at start.")
        } else {
            Logger.d(TAG, "No ANR of this process is in progress at start.")
        }
    }

    /**
     * The action log platform (id 10, as ActionLogEvent's events name it), registered when the app's
     * settings name its server, key, paths and schema; its providers are those ProviderModule binds.
     */
    private fun registerActionLog() {
        val host = EnvInfoProvider.server ?: return
        val apiKey = EnvInfoProvider.actionLogApiKey ?: return
        val tokenPath = EnvInfoProvider.actionLogTokenPath ?: return
        val targetPath = EnvInfoProvider.actionLogTargetPath ?: return
        val schema = EnvInfoProvider.actionLogSchema ?: return
        val koin = GlobalContext.get()
        eventMediator.register(
            10,
            ActionLogEventConverter(this, schema, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get()),
            ActionLogUploader.Builder().host(host.toString()).withToken(tokenPath, apiKey)
                .withTarget(targetPath, "application/json").client(OkHttpClientFactory.createClientNoContext())
                .batched().build(),
        )
    }

    /**
     * The trackers of the plain events that screens post to the receiver, each through the mapper
     * the tree gives for its platform: Firebase (FirebaseEventMapper to FirebaseEventLogger, on the
     * client FirebaseModule sets up), the Facebook pixel (PixelEventMapper to FacebookPixelSender)
     * and, when the app's settings name its server, path and version, the operation log
     * (UserEventLogger to HttpEventTracker). Those an earlier start registered are taken off first.
     */
    private fun registerEventTrackers() {
        val receiver = MobileEventReceiver.getInstance()
        eventTrackers.forEach(receiver::unregister)
        eventTrackers.clear()
        val koin = GlobalContext.get()
        koin.get<FirebaseAnalytics>()
        eventTrackers += MapperTracker(
            FirebaseEventMapper(koin.get()), FirebaseAnalyticsEventData::class.java, FirebaseEventLogger()::logEvent
        )
        eventTrackers += MapperTracker(
            PixelEventMapper(koin.get()), FacebookPixelEventData::class.java, FacebookPixelSender()::logEvent
        )
        operationLog()?.let { eventTrackers += it }
        eventTrackers.forEach(receiver::register)
    }

    /** The operation log's tracker, when the app's settings name its server, path and version. */
    private fun operationLog(): MapperTracker<*>? {
        val host = EnvInfoProvider.server ?: return null
        val targetPath = EnvInfoProvider.operationLogTargetPath ?: return null
        val version = EnvInfoProvider.operationLogVersion ?: return null
        val koin = GlobalContext.get()
        val targetUrl = host.resolve(targetPath)?.toString() ?: return null
        val uploader =
            HttpEventTracker(EventJsonTransformer(), OkHttpClientFactory.createClientNoContext(), targetUrl, "application/json")
        val factory = LogEventFactory(version, koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get())
        return MapperTracker(UserEventLogger(this, factory), LogEvent::class.java) { uploader.send(it) }
    }

    /**
     * Parse, on which the push receiver (receiver.ChocoParsePushBroadcastReceiver) tracks the
     * pushes opened, started when the app's settings name its application id, client key and path
     * on the server.
     */
    private fun startParse() {
        val host = EnvInfoProvider.server ?: return
        val applicationId = EnvInfoProvider.parseApplicationId ?: return
        val clientKey = EnvInfoProvider.parseClientKey ?: return
        val server = EnvInfoProvider.parseServerPath?.let(host::resolve) ?: return
        Parse.initialize(
            Parse.Configuration.Builder(this).applicationId(applicationId).clientKey(clientKey).server(server.toString()).build()
        )
    }

    /** No remote config reaches the app: a subscription is kept by nobody and never answered. */
    private val noRemoteConfig = object : EventBus {
        override fun subscribe(
            key: EventBus.Key,
            deliveryMode: EventBus.DeliveryMode,
            callback: EventBus.ConfigCallback,
        ) = Unit
    }

    fun getUserManager(): MemberManager = sessionBridge

    /** How long the polling of mission stickers goes on: one round, or until none is left to poll. */
    enum class PollingFrequency {
        ONCE,
        INFINITY,
    }

    companion object {

        /**
         * Koin modules loaded at start: the app's own bindings, then those of the di modules.
         */
        private val modules: List<Module>
            get() = listOf(appModule, eventReceiverModule, providerModule, managerModule, helperModule, firebaseModule, clientModule, repoModule, viewModelModule)

        private lateinit var instance: App

        /** UTM meta of the last tracked opening of each route. */
        private val routeUtmMeta = ConcurrentHashMap<Route, UtmMeta>()

        /** Events that screens post to the lobby's tabs. */
        private val events = PublishSubject.create<Any>()

        /** Hands the app's tracking events to the composer and transmitter of each platform. */
        @JvmStatic
        val eventMediator = EventMediator()

        /** The trackers [registerEventTrackers] gave the receiver at the last start. */
        private val eventTrackers = mutableListOf<MapperTracker<*>>()

        /** Builds tracking records and sends them through [eventMediator]. */
        @JvmStatic
        val tracker = Tracker(eventMediator)

        @JvmStatic
        val trackerRegistry: Tracker
            get() = tracker

        @JvmStatic
        val transmitter: Tracker
            get() = tracker

        @JvmStatic
        fun eventTracker(): Tracker = tracker

        @JvmStatic
        fun getInstance(): App = instance

        /** The member manager Koin holds: the signed-in user and the session's errors. */
        @JvmStatic
        val sessionBridge: MemberManager
            get() = GlobalContext.get().get()

        @JvmStatic
        val session: MemberManager
            get() = sessionBridge

        @JvmStatic
        val logTag: MemberManager
            get() = sessionBridge

        @JvmStatic
        val LOG_TAG: MemberManager
            get() = sessionBridge

        @JvmStatic
        fun memberManager(): MemberManager = sessionBridge

        @JvmStatic
        fun userManager(): MemberManager = sessionBridge

        @JvmStatic
        fun userRepository(): MemberManager = sessionBridge

        @JvmStatic
        val appContext: Context
            get() = instance.applicationContext

        @JvmStatic
        val pendingUtmMeta: Context
            get() = instance

        @JvmStatic
        fun pendingUtmMeta(): Context = instance

        /**
         * Keeps the UTM meta with which [route] is being opened, for the screen of that route to
         * read when it reports its view. A null meta clears what an earlier opening left.
         */
        @JvmStatic
        fun trackRoute(route: Route, utmMeta: UtmMeta?) {
            if (utmMeta == null) routeUtmMeta.remove(route) else routeUtmMeta[route] = utmMeta
        }

        @JvmStatic
        fun deleteLegacyFiles(route: Route, utmMeta: UtmMeta?) = trackRoute(route, utmMeta)

        /** The UTM meta [route] was last opened with, or null. */
        @JvmStatic
        fun utmMetaOf(route: Route): UtmMeta? = routeUtmMeta[route]

        @JvmStatic
        fun pendingDestination(route: Route): UtmMeta? = utmMetaOf(route)

        @JvmStatic
        fun pendingDestinationFor(route: Route): UtmMeta? = utmMetaOf(route)

        @JvmStatic
        fun routeEvent(route: Route): UtmMeta? = utmMetaOf(route)

        @JvmStatic
        fun getRoute(route: Route): UtmMeta? = utmMetaOf(route)

        @JvmStatic
        fun sceneEventFor(route: Route): UtmMeta? = utmMetaOf(route)

        @JvmStatic
        fun toSceneEvent(route: Route): UtmMeta? = utmMetaOf(route)

        @JvmStatic
        fun screenName(route: Route): UtmMeta? = utmMetaOf(route)

        @JvmStatic
        fun postEvent(event: Any) = events.onNext(event)

        @JvmStatic
        fun tabEvents(): Observable<TabEvent> = events.ofType(TabEvent::class.java)

        private const val TAG = "App"

        /** Pause between two rounds of mission sticker polling while it goes on. */
        private const val POLLING_INTERVAL_SECONDS = 30L

        @Volatile
        private var pollingFrequency = PollingFrequency.ONCE

        private var polling: Disposable? = null

        /** The delivered stickers not yet shown; an empty list once a screen has handled them. */
        private val missionStickers =
            BehaviorSubject.createDefault<List<TorreVanProgress>>(emptyList())

        /**
         * Polls the mission stickers of the repository Koin holds: completed ones are reported,
         * reported ones are asked whether they have been delivered. Delivered stickers reach
         * [pollingFinishMissionStickers]. [PollingFrequency.ONCE] polls one round;
         * [PollingFrequency.INFINITY] polls again after a pause as long as stickers are left to poll.
         * While a polling goes on, a new start only sets its frequency.
         */
        @JvmStatic
        @Synchronized
        fun pollingStart(frequency: PollingFrequency) {
            pollingFrequency = frequency
            if (polling?.isDisposed == false) return
            val repository: TorreVanRepository = GlobalContext.get().get()
            polling = Single.defer { pollMissionStickers(repository) }
                .repeatWhen { rounds -> rounds.delay(POLLING_INTERVAL_SECONDS, TimeUnit.SECONDS) }
                .takeUntil { pollingFrequency == PollingFrequency.ONCE || !hasStickersToPoll(repository) }
                .subscribeOn(Schedulers.io())
                .subscribe({ if (it.isNotEmpty()) missionStickers.onNext(it) }, {
                    Logger.e(TAG, "Mission sticker polling stopped.", it)
                })
        }

        /** Sets how long the polling goes on, and starts it when none goes on. */
        @JvmStatic
        fun setPollingFrequency(frequency: PollingFrequency) = pollingStart(frequency)

        /** The delivered stickers, as polling finds them, until a screen has handled them. */
        @JvmStatic
        fun pollingFinishMissionStickers(): Observable3<List<TorreVanProgress>> =
            missionStickers

        /** A screen has shown the delivered stickers. */
        @JvmStatic
        fun onMissionStickersHandled() = missionStickers.onNext(emptyList())

        private fun hasStickersToPoll(repository: TorreVanRepository): Boolean =
            repository.getCompletedStickers().isNotEmpty() || repository.getStickerProgresses().isNotEmpty()

        /**
         * One round: each sticker's call fails alone, without ending the round. Gives the stickers
         * delivered so far.
         */
        private fun pollMissionStickers(repository: TorreVanRepository): Single<List<TorreVanProgress>> {
            val reports = repository.getCompletedStickers().map {
                repository.fetchMissionProgress(it.userId, it.missionId).ignoreElement()
            }
            val deliveries = repository.getStickerProgresses().map {
                repository.getMissionProgressList(it.userId, it.missionId).ignoreElement()
            }
            return Completable.concat((reports + deliveries).map { call ->
                call.doOnError { Logger.e(TAG, "Mission sticker polling call failed.", it) }.onErrorComplete()
            }).andThen(Single.fromCallable { repository.getPollingStickers() })
        }
    }
}
