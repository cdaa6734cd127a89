package app.fast

import api.fast.ApiFast
import api.fast.ApiFastInfo
import api.service.ContentApi
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FastRepositoryImplTest {

    private fun repository(list: Single<List<ApiFast>>) = FastRepositoryImpl(object : ContentApi {
        override fun fetchContentById(fastId: Int): Single<ApiFastInfo> = Single.never()
        override fun fetchContentList(): Single<List<ApiFast>> = list
    })

    @Test
    fun onlyStartedChannelsOfAShownTypeAreListedAndAFailureListsNone() {
        val now = System.currentTimeMillis()
        val channels = listOf(
            ApiFast(id = 1, title = "On air", scheduleType = "selected", createdAt = now - 1_000),
            ApiFast(id = 2, title = "Not yet", scheduleType = "live", createdAt = now + 60_000),
            ApiFast(id = 3, title = "Other type", scheduleType = "radio", createdAt = now - 1_000),
            ApiFast(id = 4, title = null, scheduleType = "MARATHON", createdAt = now - 1_000),
        )

        val fasts = repository(Single.just(channels)).getAllFasts().blockingGet()

        assertEquals(listOf(1, 4), fasts.map { it.id })
        assertEquals("", fasts.last().title)
        assertEquals(emptyList<Any>(), repository(Single.error(RuntimeException("down"))).getAllFasts().blockingGet())
    }
}
