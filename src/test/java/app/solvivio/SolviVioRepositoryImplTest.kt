package app.solvivio

import app.renewal.model.ApiRenewalEligibility
import app.renewal.remote.RenewalApi
import app.settings.preference.Preferences
import com.welsavo.app.brivetec.entity.solvivio.RenewalEligibility
import com.welsavo.app.brivetec.entity.solvivio.RenewalSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.SingleSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The renewal reminder: callers for one member share the request in flight, the expiry shown as a Taipei date, an
 * incomplete answer reported and hidden, and nothing fetched once it was shown today.
 */
@RunWith(RobolectricTestRunner::class)
class SolviVioRepositoryImplTest {

    private var answer = ApiRenewalEligibility()
    private var requests = 0
    private var pending: SingleSubject<ApiRenewalEligibility>? = null
    private val reported = mutableListOf<Throwable>()
    private val repository = SolviVioRepositoryImpl(
        object : RenewalApi {
            override fun fetchRenewalEligibility() = Single.defer { requests++; pending ?: Single.just(answer) }
        },
        GlobalContext.get().get<Preferences>(),
        reportError = { reported += it },
    )

    @Test
    fun theReminderIsFetchedOncePerMemberAndHiddenWhenIncompleteOrShown() {
        // 2026-02-28 16:30 UTC is 1 March 00:30 in Taipei.
        answer = ApiRenewalEligibility(isShow = true, source = "googleplay", expiredAt = 1_772_296_200_000L, productId = "p1")
        pending = SingleSubject.create()
        val waiting = listOf(repository.getEligibility("u1").test(), repository.getEligibility("u1").test())
        pending!!.onSuccess(answer)
        pending = null
        val first = waiting.map { it.values().single() }.distinct().single()

        assertEquals(1, requests)
        assertEquals(RenewalSource.GOOGLE_PLAY, first.source)
        assertEquals(3 to 1, first.expiredMonth to first.expiredDay)

        answer = ApiRenewalEligibility(isShow = true, source = "GooglePlay", expiredAt = 1L, productId = " ")
        assertEquals(RenewalEligibility.NOT_SHOW, repository.getEligibility("u2").blockingGet())
        assertEquals(1, reported.size)

        repository.markShown("u3")
        assertTrue(repository.getEligibility("u3").isEmpty.blockingGet())
    }
}
