package com.welsavo.app.brivetec.di

import android.app.Activity
import api.coupon.CouponApi
import app.navigation.Navigator
import app.navigation.RouterImpl
import app.network.OkHttpClientFactory
import app.platform.AccountInfo
import app.platform.EnvInfoProvider
import androidx.room.Room
import app.database.migrations.AddDramaEditorComment
import app.database.migrations.AddDramaEpisodeInfos
import app.database.migrations.AddOfflineErrorFields
import app.database.migrations.AddOfflineSubtitleAlwaysOn
import app.database.migrations.AddUserProfileContactFields
import app.database.migrations.CreateDramaEpisodes
import app.database.migrations.CreateDramasTables
import app.database.migrations.CreateFavoriteDramas
import app.database.migrations.CreateOfflineTables
import app.database.migrations.CreateUserTables
import app.database.migrations.CreateWatchRecords
import app.database.migrations.DropDramaEpisodes
import app.database.migrations.MigrateFavoriteDramas
import app.database.migrations.MigrateWatchRecords
import app.database.migrations.Migration13To14
import app.database.migrations.Migration17To18
import app.database.migrations.Migration18To19
import app.database.migrations.RecreateDramaEpisodes
import app.settings.preference.Preferences
import app.tracking2.AnalyticsEvents
import app.settings.preference.SharedPreferencesStore
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.databasemember.ChocoMemberDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import ui.impression.ScreenImpressionSource
import ui.impression.ScreenImpressionTracker
import com.welsavo.app.brivetec.App
import org.koin.core.qualifier.named
import android.content.Context
import app.cast.CastConnector
import app.drm2.DownloadEventPublisher
import app.error.ErrorInfoMapper
import app.error.NetworkErrorMapper
import app.event.EventTracker

/**
 * Bindings the code asks Koin for that none of the other modules of this package has.
 */
val appModule = module {
    // network: the account the API clients' token interceptors read, and the server they call
    factory { EnvInfoProvider { get<AccountInfo>() } }

    // Local stores: the Room database with its DAOs, and the settings store.
    single<BriveTecDatabase> {
        Room.databaseBuilder(androidContext(), BriveTecDatabase::class.java, BRIVETEC_DATABASE_NAME)
            .addMigrations(*BRIVETEC_DATABASE_MIGRATIONS)
            .build()
    }
    single { get<BriveTecDatabase>().episodeDao }
    single { get<BriveTecDatabase>().favoriteDao }
    single { get<BriveTecDatabase>().searchDao }
    single { get<BriveTecDatabase>().downloadDao }
    single { get<BriveTecDatabase>().progressDao }
    single { get<BriveTecDatabase>().profileDao }
    single { get<BriveTecDatabase>().subscriptionDao }
    single { get<BriveTecDatabase>().historyDao }
    single<Preferences> { SharedPreferencesStore(androidContext()) }

    // The member database with its DAOs.
    single<ChocoMemberDatabase> {
        Room.databaseBuilder(androidContext(), ChocoMemberDatabase::class.java, MEMBER_DATABASE_NAME)
            // the member screens read it on the main thread (HomeActivity, ChocoMemberSSORefactor.initialize)
            .allowMainThreadQueries().build()
    }
    single { get<ChocoMemberDatabase>().accountActivateDao() }
    single { get<ChocoMemberDatabase>().accountProfileDao() }
    single { get<ChocoMemberDatabase>().latestLoginWayDao() }

    // Screen impressions the trackers read.
    single<ScreenImpressionSource> { ScreenImpressionTracker() }

    // The analytics events the screens and providers report through (on TrackerHolder's client).
    single { AnalyticsEvents() }

    // The app's event tracker, asked for under the "tracker" name (lobby, deep links, watch records).
    single(named("tracker")) { App.tracker }

    // The navigator the screens route through, for the activity they pass.
    factory<Navigator> { (activity: Activity) -> RouterImpl(activity) }

    // Errors the view models show, and the event poster they report through.
    single<ErrorInfoMapper> { NetworkErrorMapper(get()) }
    single { EventTracker(App.eventMediator) }

    // The cast session helper, for the context the screen passes.
    factory { (context: Context) -> CastConnector(context) }

    // The progress events of downloads the screens follow.
    single { DownloadEventPublisher(get(), androidContext()) }

    // The coupon client CouponRepositoryImpl reads, on the host the first ScheduleRepositoryImpl named for it.
    factory<CouponApi> {
        retrofit2.Retrofit.Builder()
            .baseUrl("https://accounts.service.example")
            .client(OkHttpClientFactory.createClientNoContext())
            .addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.create())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()
            .create(CouponApi::class.java)
    }

    // What the FAST player screen injects
    single { core.VipStateProvider(get()) }
    factory { watchtime.WatchTimeRecorder() }
    factory { screentrack.ScreenTracker() }

    // The download queue; one download cache and manager for the app, the DownloadService's too.
    single {
        val databaseProvider = androidx.media3.database.StandaloneDatabaseProvider(androidContext())
        val cache = androidx.media3.datasource.cache.SimpleCache(
            java.io.File(androidContext().filesDir, app.drm2.DownloadPaths.getVideoDirectory()),
            androidx.media3.datasource.cache.NoOpCacheEvictor(),
            databaseProvider
        )
        download2.DownloadQueue(
            cache,
            androidx.media3.exoplayer.offline.DownloadManager(
                androidContext(), databaseProvider, cache,
                androidx.media3.datasource.DefaultHttpDataSource.Factory(),
                java.util.concurrent.Executors.newSingleThreadExecutor()
            ),
            app.drm2.DownloadFactory(
                androidContext(), get(), get(), get(), get(),
                app.error.DiskFullErrorMapper(androidContext(), get())
            ),
            app.drm2.DownloadStateProvider(get()),
            app.drm2.DownloadIdParser()
        )
    }
}

const val BRIVETEC_DATABASE_NAME = "brivetec.db"

const val MEMBER_DATABASE_NAME = "member.db"

/**
 * The project's migrations in version order, 1 to 19; a database made at any of these versions
 * opens at the current one.
 */
val BRIVETEC_DATABASE_MIGRATIONS = arrayOf(
    CreateWatchRecords.INSTANCE,
    CreateFavoriteDramas.INSTANCE,
    CreateDramasTables.INSTANCE,
    CreateDramaEpisodes.INSTANCE,
    MigrateWatchRecords.INSTANCE,
    RecreateDramaEpisodes.INSTANCE,
    MigrateFavoriteDramas.INSTANCE,
    CreateUserTables.INSTANCE,
    DropDramaEpisodes.INSTANCE,
    AddUserProfileContactFields.INSTANCE,
    AddDramaEpisodeInfos.INSTANCE,
    CreateOfflineTables.INSTANCE,
    Migration13To14.instance,
    AddOfflineSubtitleAlwaysOn.INSTANCE,
    AddOfflineErrorFields.INSTANCE,
    AddDramaEditorComment.INSTANCE,
    Migration17To18.instance,
    Migration18To19.instance,
)
