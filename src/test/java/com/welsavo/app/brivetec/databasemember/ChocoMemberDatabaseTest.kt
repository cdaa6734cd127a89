package com.welsavo.app.brivetec.databasemember

import androidx.room.Room
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChocoMemberDatabaseTest {

    @Test
    fun newestProfileIsReadWithItsIdentityProviders() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChocoMemberDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        try {
            assertNull(db.accountProfileDao().getProfile())
            val sql = db.openHelper.writableDatabase
            sql.execSQL(
                "INSERT INTO AccountProfile (AccountId, name, gender, emailVerified, isAppNoAds) VALUES (?, ?, ?, ?, ?)",
                arrayOf<Any?>("old", "Old", 0, 0, 0)
            )
            sql.execSQL(
                "INSERT INTO AccountProfile (AccountId, name, gender, emailVerified, isAppNoAds, subscriptionname, subscriptionexpiredAt, subscriptionbuyable) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any?>("a1", "Member", 1, 1, 1, "VIP", 1_700_000_000_000L, 1)
            )
            sql.execSQL(
                "INSERT INTO identity_providers (user_id, oauth_id, provider, display) VALUES (?, ?, ?, ?)",
                arrayOf<Any?>("a1", "line-1", "line", "Member L")
            )
            sql.execSQL("INSERT INTO LatestLoginWay (id, loginWay) VALUES (?, ?)", arrayOf<Any?>(1, 3))

            val profile = db.accountProfileDao().getProfile()!!
            assertEquals("Member", profile.name)
            assertEquals(true, profile.emailVerified)
            assertEquals("VIP", profile.subscription.name)
            assertEquals(1_700_000_000_000L, profile.subscription.expiredAt.time)
            assertEquals(listOf("line"), profile.identityProviders!!.map { it.provider })
            assertEquals(3, db.latestLoginWayDao().loginWay.loginWay)
            assertNull(db.accountActivateDao().activate)
        } finally {
            db.close()
        }
    }
}
