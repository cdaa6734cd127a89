package app.brivetec.player

import android.os.Looper
import app.profile.api.ProfileApi
import com.welsavo.app.brivetec.entity.account.ChildLock
import com.welsavo.app.brivetec.entity.account.ChildLock.AlertType
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ChildLockCheckerTest {

    /** A profile client whose member has [lock]. */
    private fun profileApi(lock: ChildLock) =
        Proxy.newProxyInstance(ProfileApi::class.java.classLoader, arrayOf(ProfileApi::class.java)) { _, method, _ ->
            if (method.name == "getChildLock") Single.just(lock) else throw UnsupportedOperationException(method.name)
        } as ProfileApi

    private fun alertFor(lock: ChildLock, members: MemberManager): AlertType? {
        var alert: AlertType? = null
        ChildLockChecker(profileApi(lock), members).checkChildLock { alert = it }
        shadowOf(Looper.getMainLooper()).idle()
        return alert
    }

    @Test
    fun aSignedInMemberIsAskedForThePinOnlyWhenTheLockIsOnAndHasOne() {
        val members = memberManager(profile("m1"))

        assertEquals(AlertType.INPUT, alertFor(ChildLock(isEnabled = true, isPinSet = true), members))
        assertEquals(AlertType.SETTINGS, alertFor(ChildLock(isEnabled = true, isPinSet = false), members))
        assertEquals(AlertType.SKIP, alertFor(ChildLock(isEnabled = false, isPinSet = true), members))
    }

    @Test
    fun nobodySignedInIsSentToLogInWhateverTheLock() {
        assertEquals(AlertType.LOGIN, alertFor(ChildLock(isEnabled = true, isPinSet = true), memberManager(null)))
    }

    @Test
    fun aSecondCheckStartedBeforeTheFirstAnswersGetsItsOwnAnswer() {
        val checker = ChildLockChecker(profileApi(ChildLock(isEnabled = true, isPinSet = true)), memberManager(profile("m1")))
        val alerts = mutableListOf<AlertType>()

        checker.checkChildLock { alerts += it }
        checker.checkChildLock { alerts += it }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(AlertType.INPUT, AlertType.INPUT), alerts)
    }
}
