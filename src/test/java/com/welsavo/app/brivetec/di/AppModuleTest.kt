package com.welsavo.app.brivetec.di

import app.dao.FavoriteDramaDao
import app.dao.UserProfileDao
import app.dao.WatchRecordDao
import app.settings.preference.Preferences
import app.settings.preference.SharedPreferencesStore
import com.welsavo.app.brivetec.database.BriveTecDatabase
import com.welsavo.app.brivetec.databasemember.ChocoMemberDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class AppModuleTest {

    @Test
    fun koinHandsOutOneDatabaseAndItsDaos() {
        RuntimeEnvironment.getApplication()
        val koin = GlobalContext.get()
        val db = koin.get<BriveTecDatabase>()
        assertSame(db, koin.get<BriveTecDatabase>())
        assertSame(db.profileDao, koin.get<UserProfileDao>())
        assertSame(db.subscriptionDao, koin.get<WatchRecordDao>())
        assertSame(koin.get<ChocoMemberDatabase>().accountProfileDao(), koin.get<app.account.AccountProfileDao>())
        assertTrue(koin.get<Preferences>() is SharedPreferencesStore)

        // The app's database file opens at the current version, off the main thread as in the app.
        val favorites = Executors.newSingleThreadExecutor().submit<Int> {
            koin.get<FavoriteDramaDao>().getFavoriteDramas("nobody").size
        }.get()
        assertEquals(0, favorites)
        assertEquals(19, db.openHelper.readableDatabase.version)
    }
}
