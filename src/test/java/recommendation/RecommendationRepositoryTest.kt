package recommendation

import app.data.experiment.ExperimentRepository
import app.settings.preference.Preferences
import drama.FeedItem
import drama.FeedSection
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The recommendation shown after the last episode: fetched for the OFF group, kept per drama only
 * when it has dramas with an id, and removed from the cache once shown.
 */
@RunWith(RobolectricTestRunner::class)
class RecommendationRepositoryTest {

    private val groups = mutableListOf<String>()
    private val sections = mapOf(
        "d1" to FeedSection().apply {
            title = "More like this"
            type = "related"
            datas = listOf(FeedItem().apply { dramaId = "d7"; dramaName = "Seven" }, FeedItem())
        },
        "d2" to FeedSection().apply { title = "Empty"; datas = listOf(FeedItem()) },
    )
    private val api = object : ExperimentRepository {
        override fun fetchExperiment(dramaId: String, experimentGroup: String): Single<FeedSection> {
            groups += experimentGroup
            return Single.just(sections.getValue(dramaId))
        }
    }
    private val repository = RecommendationRepository(api, GlobalContext.get().get<Preferences>())

    @Test
    fun onlyRecommendationsWithDramasAreCachedAndRemovedOnceRead() {
        repository.refreshRecommendation("d1")
        repository.refreshRecommendation("d2")
        assertEquals(listOf("off", "off"), groups)

        val cached = repository.getCachedRecommendation("d1")!!
        assertEquals("More like this", cached.title)
        assertEquals(listOf("d7"), cached.dramaIds)
        assertEquals("Seven", cached.dramas.single().title)
        assertNull(repository.getCachedRecommendation("d2"))

        repository.removeCachedRecommendation("d1")
        assertNull(repository.getCachedRecommendation("d1"))
    }
}
